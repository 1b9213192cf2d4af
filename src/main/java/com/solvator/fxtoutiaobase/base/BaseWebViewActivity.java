/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.solvator.fxtoutiaobase.base;

public class BaseWebViewActivity {
}
