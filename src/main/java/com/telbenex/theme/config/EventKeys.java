/*
 * Defines string constants for event reporting. There are event names for theme screens,
 * notifications, back clicks and ad load, show, click and return, keys naming fields of event
 * data, and the digit strings 0 to 9 used as values. Every member is a public static final String,
 * so the values are compile-time constants copied into the code that uses them.
 */
package com.telbenex.theme.config;

public class EventKeys {
    // event id;
    public final static String EVENT_THEME_OPEN = "beautify_theme_open";
    public final static String EVENT_THEME_DETAIL= "beautify_theme_detail";
    public final static String EVENT_THEME_SET= "beautify_theme_set";
    public final static String EVENT_NOTIFICATION = "beautify_notification";
    public final static String EVENT_BACK_CLICK = "beautify_theme_back_click";

    // for ads
    public final static String EVENT_AD_LOAD = "beautify_theme_adSDK_LoadAD";
    /**
     * Ad event names share the beautify_theme_adSDK_ prefix and differ only in the action suffix.
     */
    public final static String EVENT_AD_SHOW = "beautify_theme_adSDK_showAD";
    public final static String EVENT_AD_CLICK = "beautify_theme_adSDK_clickAD";
    public final static String EVENT_AD_RETURN = "beautify_theme_adSDK_ReturnAD";

    // key of event data or event info;
    public final static String KEY_CONTEXT = "context";
    public final static String KEY_ACTION = "action";
    public final static String KEY_RESULT = "result";
    public final static String KEY_VALUE = "value";
    public final static String KEY_INLET  = "inlet";
    public final static String KEY_CLASS = "class";
    public final static String KEY_THEME_ID = "themeid";
    public final static String KEY_LOAD_TIME = "loadtime";
    public final static String KEY_CLICK = "click";
    public final static String KEY_CM_INSTALLED="cminstalled";
    public final static String KEY_CML_INSTALLED="cmlinstalled";
    public final static String KEY_HD_INSTALLED="hdinstalled";
    public final static String KEY_LOCKER_INSTALLED="lockerinstalled";
    public final static String KEY_BIG_THEME = "bigtheme";

    /**
     * values
     */
    public final static String CODE_0="0";
    public final static String CODE_1="1";
    public final static String CODE_2="2";
    public final static String CODE_3="3";
    public final static String CODE_4="4";
    public final static String CODE_5="5";
    public final static String CODE_6="6";
    public final static String CODE_7="7";
    public final static String CODE_8="8";
    public final static String CODE_9="9";

}
