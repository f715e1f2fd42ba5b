/*
 * Reports stats events by writing one log line for each event.
 */
package com.telbenex.launcher.theme.base.stats;

import android.util.Log;

/**
 * 统计上报：每个事件以一行写入日志，内容为事件id及其key=value对
 */
public class ThemeStats {

    private static final String TAG = "ThemeStats";

    public static void report(boolean debug, String eventId, String... keyValuePairs) {
        StringBuilder line = new StringBuilder(eventId);
        // Pairs are read two at a time and a trailing odd key is dropped, so report(false, "e",
        // "a", "1", "b") logs "e a=1".
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            line.append(' ').append(keyValuePairs[i]).append('=').append(keyValuePairs[i + 1]);
        }
        Log.println(debug ? Log.DEBUG : Log.INFO, TAG, line.toString());
    }
}
