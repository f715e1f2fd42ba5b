/*
 * Callback receiving a success flag, a result string and an array of string parameters.
 */
package com.telbenex.theme.config;

public interface ResultCallback {

    public void onResult(boolean success, String returnData, String[] params);
}
