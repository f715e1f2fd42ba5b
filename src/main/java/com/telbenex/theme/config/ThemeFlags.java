/*
 * Compile-time switches for logging, debug, release, ads and caching, plus the default theme name;
 * as static final constants, changes take effect only after recompiling the code that reads them.
 */
package com.telbenex.theme.config;

public class ThemeFlags {

    public static final boolean ENABLE_LOG = false;

    public static final boolean FLAG_ENABLED = true;

    public static final boolean DEBUG_MODE = false;

    public static final boolean IS_RELEASE = true;

    public static final boolean SHOW_ADS = true;

    public static final boolean USE_CACHE = true;

    public static final String DEFAULT_THEME = "themedefault";

}
