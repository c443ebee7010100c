/*
 * Stand-in for Umeng one-key login's UMTokenRet: Umeng one-key login is a carrier sign-in service,
 * not served from a public registry, and no carrier sign-in is possible here.
 * fromJson parses the result JSON it is given ({"code":..,"msg":..,"token":..}); null when it is
 * not JSON.
 */
package com.umeng.umverify.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UMTokenRet {

    private String code;
    private String token;

    public static UMTokenRet fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            UMTokenRet ret = new UMTokenRet();
            ret.code = object.optString("code", null);
            ret.token = object.optString("token", null);
            return ret;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
