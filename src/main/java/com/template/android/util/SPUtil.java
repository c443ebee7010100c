/*
 * Wraps one private SharedPreferences file taken from the application instance. Each put fetches a
 * new Editor and calls apply, so the value is visible to reads at once while the disk write
 * happens later. Objects are stored as JSON strings through JsonUtil and read back the same way.
 */
package com.template.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.template.android.base.BaseApplication;

public class SPUtil {

    private static final String SP_NAME;

    static {
        SP_NAME = "sp_" + "com.example.boxapp.abc".replaceAll(".","_");
    }

    public static SharedPreferences getSharedPreferences(){
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(){
        return getSharedPreferences().edit();
    }

    public static void putBoolean(String key, boolean value){
        getEditor().putBoolean(key,value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue){
        return getSharedPreferences().getBoolean(key,defValue);
    }

    public static void putString(String key, String value){
        getEditor().putString(key,value).apply();
    }

    public static String getString(String key, String defValue){
        return getSharedPreferences().getString(key, defValue);
    }

    public static String getString(String key){
        return getString(key, null);
    }

    public static void putObject(String key, Object value){
        // A null value is stored as an empty string, which getObject later reads back as null
        // because parseJson returns null for empty text.
        putString(key,value==null?"":JsonUtil.toJson(value));
    }

    public static <T> T getObject(String key, Class<T> cls){
        try {
            // A missing key gives a null string, which parseJson turns into null without throwing.
            return JsonUtil.parseJson(getString(key), cls);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
