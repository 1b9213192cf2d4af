package com.solvator.fxtoutiao.event;

/**
 * The symbol chart screen went full screen (status 1) or back (status 0).
 */
public class ChangeScreenStatus {

    private final int status;

    public ChangeScreenStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
