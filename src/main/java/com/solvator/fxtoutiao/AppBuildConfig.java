package com.solvator.fxtoutiao;

/**
 * 构建配置
 */
public class AppBuildConfig {
    /**
     * 调试构建：显示服务器切换，输出日志
     */
    public static final boolean DEBUG_MODE = true;
}
