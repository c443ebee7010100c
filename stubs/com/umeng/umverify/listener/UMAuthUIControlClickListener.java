/*
 * Stand-in for Umeng one-key login's UI click listener: Umeng one-key login is a carrier sign-in
 * service, not served from a public registry, and no carrier sign-in is possible here.
 * There is no authorization page, so it is never called.
 */
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {

    void onClick(String code, Context context, String jsonObj);
}
