/*
 * Gets one call for each permission, or one failure call if the request cannot start.
 */
package com.solvator.fxtoutiaobase.permission;

/**
 * 权限申请结果
 */
public interface IPermission {
    void onRequestPermission(Permission permission);

    void onRequestFailure(Throwable throwable);
}
