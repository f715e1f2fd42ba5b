/*
 * Keeps app settings in the private "cm_config" SharedPreferences file. Each getInstance call
 * builds a new wrapper, but every wrapper reads and writes that same file, so a value set through
 * one is seen by the others.
 */
package com.cm.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置，保存在SharedPreferences中
 */
public class CmConfig {

    private static final String PREFS_NAME = "cm_config";

    private static final String KEY_BIG_THEME_PROMPT = "big_theme_prompt_enabled";

    private final SharedPreferences prefs;

    private CmConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CmConfig getInstance(Context context) {
        return new CmConfig(context);
    }

    public boolean isBigThemePromptEnabled() {
        // Defaults to true, so the prompt stays on until it is turned off.
        return prefs.getBoolean(KEY_BIG_THEME_PROMPT, true);
    }

    public void setBigThemePromptEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_BIG_THEME_PROMPT, enabled).apply();
    }
}
