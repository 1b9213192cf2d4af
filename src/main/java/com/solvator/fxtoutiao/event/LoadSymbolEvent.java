/*
 * Carries no data; the event's class alone identifies what happened.
 */
package com.solvator.fxtoutiao.event;

public class LoadSymbolEvent{

}
