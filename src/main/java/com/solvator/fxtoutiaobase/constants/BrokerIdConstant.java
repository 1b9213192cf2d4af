/*
 * Six int ids, numbered 1 to 6 with no gaps; each value stays distinct.
 */
package com.solvator.fxtoutiaobase.constants;

public class BrokerIdConstant {
    public static final int PICO = 1;
    public static final int JF = 2;
    public static final int DEMO = 3;
    public static final int FH = 4;
    public static final int KVB = 5;
    public static final int KVB_MINI = 6;
}
