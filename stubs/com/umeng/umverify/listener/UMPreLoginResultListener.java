/*
 * Stand-in for Umeng one-key login's UMPreLoginResultListener: Umeng one-key login is a carrier
 * sign-in service, not served from a public registry, and no carrier sign-in is possible here.
 */
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
