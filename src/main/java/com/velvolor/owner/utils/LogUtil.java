/*
 * Static logging helpers that write every message under one shared tag, each calling the matching
 * android.util.Log level only while SWITCH is true; logD and logE both emit at error level.
 */
package com.velvolor.owner.utils;

import android.util.Log;

/**
 * 打印日志工具类
 */
public class LogUtil
{

    //控制是否、开启log
    public static final boolean SWITCH = true;
    //默认打印log标签
    public static final String LOG_TAG = "app_log";

    // verbose
    public static void logV(String log)
    {
        // SWITCH is a compile-time constant, so setting it to false lets the compiler drop these
        // log calls entirely.
        if (SWITCH)
        {
            Log.v(LOG_TAG, log);
        }
    }

    // info
    public static void logI(String log)
    {
        if (SWITCH)
        {
            Log.i(LOG_TAG, log);
        }
    }

    // debug，以error级别输出
    public static void logD(String log)
    {
        if (SWITCH)
        {
            Log.e(LOG_TAG,log);
        }
    }

    // warn
    public static void logW(String log)
    {
        if (SWITCH)
        {
            Log.w(LOG_TAG, log);
        }
    }

    // error
    public static void logE(String log)
    {
        if (SWITCH)
        {
            Log.e(LOG_TAG,log);

        }
    }
}
