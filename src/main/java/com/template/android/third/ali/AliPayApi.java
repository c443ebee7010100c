/*
 * Runs an Alipay payment off the main thread and hands the outcome to one listener on the UI
 * thread. doPay stores the listener, starts a worker thread that calls PayTask.payV2, and posts
 * either the result map (what 1) or a failure signal (what 2) to a Handler. The Handler splits the
 * map into status, result and memo, or substitutes status "101", and handlerResult delivers these
 * on the UI thread, then clears the listener. A second doPay before the first returns replaces the
 * stored listener, so the first result reaches the newer listener.
 */
package com.template.android.third.ali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.template.android.util.JsonUtil;
import com.template.android.util.L;
import com.template.android.util.task.UIThread;

import java.util.Map;

public class AliPayApi {
    private static AliPayApi _this;
    private IPayListener payListener;

    /**
     * Creates the shared instance lazily, taking the class lock only while it is still null.
     */
    public static AliPayApi getInstance() {
        if (_this == null) {
            synchronized (AliPayApi.class) {
                if (_this == null) {
                    _this = new AliPayApi();
                }
            }
        }
        return _this;
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    String result = payResult.getResult();
                    String memo = payResult.getMemo();
                    handlerResult(resultStatus, result, memo);
                }
                break;
                case 2: {
                    // The pay call threw, so a fixed status "101" stands in for an SDK status.
                    handlerResult("101", "发起支付异常", "发起支付异常");
                }
                break;
            }
        }
    };

    /**
     * 发起支付宝支付
     *
     * @param orderInfo 订单信息
     */
    public void doPay(final Activity activity, final String orderInfo, IPayListener l) {
        this.payListener = l;
        //在子线程中调用支付
        new Thread(new Runnable() {
            public void run() {
                try {
                    PayTask payTask = new PayTask(activity);
                    L.v("AliPayApi=====>doPay\torderInfo:" + JsonUtil.toJson(orderInfo));
                    Map<String, String> result = payTask.payV2(orderInfo, true);
                    // 发送消息 返回结果
                    Message message = new Message();
                    message.what = 1;
                    message.obj = result;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                    // 发送消息 返回结果
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }

            }
        }).start();
    }

    /**
     * 支付结果回调
     */
    private void handlerResult(String resultStatus, String result, String memo) {
        L.v("AliPayApi=====>payResult \tresultStatus:" + resultStatus+"\tresult:"+result+"\tmemo:"+memo);
        UIThread.runOnUiThread(() -> {
            if(payListener != null){
                payListener.onResult(resultStatus, result, memo);
            }
            // Clearing after delivery means each doPay yields at most one callback.
            payListener = null;
        });
    }

    public interface IPayListener {
        void onResult(String resultStatus, String result, String memo);
    }
}
