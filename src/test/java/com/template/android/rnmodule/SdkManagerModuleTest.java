/*
 * Exercises the SDK manager module with the real WeChat and Alipay SDK libraries under
 * Robolectric. When WeChat is not installed, each WeChat call answers at once. After
 * installWeChat, calls wait until deliver starts the matching entry activity with a response
 * bundle; that activity hands the result to the waiting callback and finishes. Each answer is kept
 * as a list of its arguments in a CopyOnWriteArrayList, because the Alipay answer is awaited with
 * waitFor and not idle(), so it may be added from another thread.
 */
package com.template.android.rnmodule;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.*;
import android.os.Bundle;

import com.facebook.react.bridge.*;
import com.template.android.third.umeng.UMSDKUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ynjkeji.boxgo.mhdr.wxapi.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.template.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** sdkManager through the real WeChat and Alipay SDKs and the stand-ins; WeChat answers through its entry activities. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerModuleTest {

    /**
     * The arguments every WeChat call is expected to give when WeChat is missing: code -1 as a
     * string, plus a message.
     */
    private static final List<Object> NOT_INSTALLED = List.of("-1", "未安装微信");

    private ReactContext context;
    private RNSDKManagerModule sdk;
    private final List<List<Object>> answers = new CopyOnWriteArrayList<>();
    /**
     * Records each callback's arguments as one list, so code and payload are compared together.
     */
    private final Callback callback = args -> answers.add(Arrays.asList(args));

    @Before
    public void setUp() {
        reset();
        context = startRN();
        // A page is opened so that calls needing a current activity have one.
        openRNPage(context, "page/pay");
        sdk = context.getNativeModule(RNSDKManagerModule.class);
    }

    @Test
    public void weChatCallsAnswerNotInstalledWhereWeChatIsAbsent() {
        sdk.openWxLogin(callback);
        idle();
        sdk.share(Arguments.makeNativeMap(Map.of("type", "session", "url", "https://example.invalid/")), callback);
        idle();
        sdk.wxPay(Arguments.makeNativeMap(Map.of("prepayid", "wx-prepay")), callback);
        idle();
        sdk.gotoWxMini(Arguments.makeNativeMap(Map.of("userName", "gh_box", "type", "test")), callback);
        idle();
        sdk.share(Arguments.makeNativeMap(Map.of("title", "盲盒")), callback); // no type: refused before WeChat is asked
        // A share without a type answers with the integer -10, not a string, and needs no idle(),
        // because it is refused before any WeChat call.
        assertEquals(List.of(NOT_INSTALLED, NOT_INSTALLED, NOT_INSTALLED, NOT_INSTALLED, List.of(-10, "参数异常")), answers);
    }

    @Test
    public void weChatResponsesReachTheWaitingCallback() throws Exception {
        installWeChat();
        sdk.openWxLogin(callback);
        idle();
        assertTrue(answers.isEmpty()); // waiting for WeChat
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "auth-code-1";
        // The login answer is code 1 with the auth code, and the entry activity finishes itself
        // after passing the response on.
        assertTrue(deliver(WXEntryActivity.class, auth).isFinishing());

        sdk.wxPay(Arguments.makeNativeMap(Map.of("prepayid", "wx-prepay")), callback);
        idle();
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user cancel during pay is answered as -2 with null data.
        deliver(WXPayEntryActivity.class, pay);

        sdk.share(Arguments.makeNativeMap(Map.of("type", "timeLine")), callback);
        idle();
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        // A failed send during share is answered as -9 with null data.
        deliver(WXEntryActivity.class, share);
        assertEquals(List.of(List.of("1", "auth-code-1"), Arrays.asList("-2", null), Arrays.asList("-9", null)), answers);
    }

    @Test
    public void aliPayAnswersWithTheSdkResult() {
        JsModulesTest.seconds(10); // past the SDK's first seconds (it answers 5000 "重复请求" there)
        // An empty order gets no answer, so only one answer is expected after both calls.
        sdk.aliPay("", callback); // no order
        sdk.aliPay("app_id=2021000000000000&method=alipay.trade.app.pay&biz_content=%7B%7D&sign=x", callback);
        // The answer comes without idle(), so the test polls until it arrives.
        waitFor(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        assertEquals("4000", answers.get(0).get(0)); // the SDK's "payment failed": no Alipay here
    }

    @Test
    public void oneKeyLoginPushInfoAndFusedPayAnswer() {
        // With the keys missing, consent defaults to false and the WeChat option to shown, as the
        // static flags read after idle() show.
        sdk.openOneKeyLoginPage(Arguments.makeNativeMap(Map.of())); // keys missing: defaults
        idle();
        assertEquals("false true", UMSDKUtil.isConsentAgreement + " " + UMSDKUtil.isShowWX);
        // One-key login reports through an emitted event, not a callback; its code -9 comes with
        // the failure text in result.
        ReadableMap confirm = (ReadableMap) context.getEmittedEvents().stream()
                .filter(e -> e.name.equals("oneKeyLoginConfirmEvent")).findFirst().get().data;
        assertEquals("-9", confirm.getString("code"));
        assertTrue(confirm.getString("result").contains("600008")); // the stand-in's failure

        // Only the keys are checked, since their values depend on the environment.
        sdk.getPushClientInfo(args -> answers.add(List.of(((ReadableMap) args[0]).toHashMap().keySet())));
        sdk.fusedPay("", callback); // no order: no answer
        sdk.fusedPay("order-1", callback);
        idle();
        // fusedPay with an order answers -9 and an empty string, and the call with an empty order
        // adds nothing.
        assertEquals(List.of(List.of(Set.of("clientId", "channel")), List.of("-9", "")), answers);
    }

    /** WeChat installed, signed with the certificate the SDK checks WeChat against (read from the SDK's own class). */
    private static void installWeChat() throws Exception {
        // The certificate is found as hex text inside the SDK class's bytes; ISO-8859-1 maps each
        // byte to one char, so the regex sees the bytes unchanged.
        try (InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class")) {
            Matcher certificate = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            assertTrue(certificate.find());
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            // A Signature built from that hex text gives the package the same certificate the SDK
            // compares against.
            weChat.signatures = new Signature[]{new Signature(certificate.group())};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        }
    }

    /** WeChat's answer as it starts the entry activity: the SDK's Resp.toBundle and the extras its handleIntent checks. */
    private static Activity deliver(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response fields the SDK reads back when the entry activity handles
        // the intent.
        resp.toBundle(extras);
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The extras copy how WeChat starts the entry activity: the token key, content, SDK
        // version and package, plus a checksum the SDK's own channel computes over the same
        // content, version and package, so handleIntent accepts the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://sendresp")
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm") // checksum as the SDK's channel computes it
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a("weixin://sendresp", version, "com.tencent.mm"));
        // Building and setting up the entry activity runs its handling, and idle() then runs
        // anything it posted before the answer is checked.
        Activity activity = Robolectric.buildActivity(entry, intent).setup().get();
        idle();
        return activity;
    }
}
