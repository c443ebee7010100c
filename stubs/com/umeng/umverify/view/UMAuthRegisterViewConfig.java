/*
 * Stand-in for Umeng one-key login's UMAuthRegisterViewConfig: Umeng one-key login is a carrier
 * sign-in service, not served from a public registry, and no carrier sign-in is possible here.
 */
package com.umeng.umverify.view;

import android.view.View;

public class UMAuthRegisterViewConfig {

    public interface RootViewId {
        int ROOT_VIEW_ID_BODY = 0;
    }

    public static class Builder {

        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public UMAuthRegisterViewConfig build() {
            return new UMAuthRegisterViewConfig();
        }
    }
}
