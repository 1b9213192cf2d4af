/*
 * Holds a single boolean token-error flag, set and read through its accessor pair.
 */
package com.solvator.fxtoutiaobase.user.event;

public class LoginoutEvent {
    private boolean isTokenError;

    public boolean isTokenError() {
        return isTokenError;
    }

    public void setTokenError(boolean tokenError) {
        isTokenError = tokenError;
    }
}
