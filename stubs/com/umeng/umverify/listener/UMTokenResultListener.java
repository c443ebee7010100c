/*
 * Stand-in for Umeng one-key login's UMTokenResultListener: Umeng one-key login is a carrier
 * sign-in service, not served from a public registry, and no carrier sign-in is possible here.
 */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
