/*
 * Stand-in for MSA's MdidSdkHelper: the MSA OAID SDK (device advertising id) is not served from a
 * public registry, and the code reaches it only after System.loadLibrary("msaoaidsec"), a native
 * Android library that fails to load here.
 * No certificate is accepted and the device is reported as not supported; the listener is never
 * called.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 0;

    // MSA 的 INIT_ERROR_DEVICE_NOSUPPORT
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static void setGlobalTimeout(long timeout) {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
