package com.telbenex.launcher.theme.service;

/** The launcher's theme service: applies the theme with this key, answering whether it was applied. */
interface ManagerBinder {
    boolean applyTheme(String themeKey);
}
