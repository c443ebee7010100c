/*
 * Receives WeChat SDK callbacks. Intents arriving in onCreate or onNewIntent are passed to the
 * shared IWXAPI with this activity as the event handler. Responses are mapped to WxSDK result
 * codes: "1" for success, "-2" for denied or cancelled, and "-9" for unsupported or any other
 * error. The activity finishes after every request or response callback.
 */
package com.template.android.third.wx.base;

import android.content.Intent;
import android.os.Bundle;

import com.template.android.base.BaseActivity;
import com.template.android.third.wx.WxSDK;
import com.template.android.util.JsonUtil;
import com.template.android.util.L;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Lets the SDK parse the intent and call back onReq or onResp on this activity.
        WxSDK.getWxApi().handleIntent(intent, this);
    }

    @Override
    protected boolean isScreenOrientationPortrait() {
        return false;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        L.v("WxSDK=====>onReq: \ttype: " + baseReq.getType() + "\t: baseReq" + JsonUtil.toJson(baseReq));
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        L.v("WxSDK=====>onResp: \ttype: " + baseResp.getType() + "\tbaseResp: " + JsonUtil.toJson(baseResp));
        int type = baseResp.getType();
        // default sits above ERR_UNSUPPORT and falls through into it, so any unrecognised error
        // code is also reported as "-9".
        switch (baseResp.errCode) {
            default:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                WxSDK.handleResult("-9" , baseResp.errStr);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                WxSDK.handleResult("-2" , baseResp.errStr);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // An ERR_OK response of a type not listed here sends no result, and the listener
                // stays set until the next request replaces it.
                if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    WxSDK.handleResult("1" , "");
                } else if (type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                    // On success the mini-program's extMsg becomes the result string, or "" if the
                    // response object is not the expected class.
                    WxSDK.handleResult("1", baseResp instanceof WXLaunchMiniProgram.Resp ? ((WXLaunchMiniProgram.Resp) baseResp).extMsg : "");
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    WxSDK.handleResult("1" , "");
                } else if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    // A successful login returns the authorization code from SendAuth.Resp as the
                    // result string.
                    WxSDK.handleResult("1", baseResp instanceof SendAuth.Resp ? ((SendAuth.Resp) baseResp).code : "");
                }
                break;
        }
        // Closes the activity whatever the outcome, including success types that produced no
        // result.
        finish();
    }
}
