package com.solvator.fxtoutiao.event;

/**
 * 空操作，不携带任何数据的Event事件
 */

public class EmptyEvent
{
}
