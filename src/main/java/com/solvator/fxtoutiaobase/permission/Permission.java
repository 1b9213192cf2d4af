/*
 * Immutable result for one permission: its name and whether it was granted.
 */
package com.solvator.fxtoutiaobase.permission;

/**
 * 一项权限的申请结果
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
