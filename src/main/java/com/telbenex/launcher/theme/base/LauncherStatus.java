/*
 * Results of checking the installed launcher; ThemeDetail picks its button text from these.
 */
package com.telbenex.launcher.theme.base;

/**
 * 启动器状态：未安装、需要更新、可应用主题、大主题需要更新
 */
public enum LauncherStatus {
    UnInstall, NeedUpdate, CanApply, BigThemeNeedUpdate
}
