/*
 * Holds a fixed channel id string and a tracking switch set to false at compile time.
 */
package com.telbenex.theme.config;

public class AppConstants {

    public static final String CHANNEL_ID = "0024025";


    public static final boolean ENABLE_TRACKING = false;

}
