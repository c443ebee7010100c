/*
 * Static logging entry points that take a message and an optional tag, plus a settable debug flag.
 */
package com.template.android.util;

/**
 * 日志处理
 */
public class L {

    private static boolean isDebug;

    public static void setIsDebug(boolean isDebug){
        L.isDebug = isDebug;
    }

    public static void v(String tag, String msg){
    }

    public static void v(String msg){
    }

    public static void e(String msg){
    }

}
