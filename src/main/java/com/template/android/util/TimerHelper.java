/*
 * Keeps one shared clock that, once started with a time value, adds 1000 to it every second and
 * passes the new value to each registered TimerLister. startTimer stores the value and schedules
 * the first tick on mHandler. Each handled tick schedules the next one until stopTimer sets isStop
 * and drops the pending ticks. Listeners sit in a copy-on-write list, so adding or removing one
 * during a callback does not disturb the loop in progress. Removing the last listener stops the
 * clock.
 */
package com.template.android.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimerHelper {
    private final int MSG = 1;
    private final int mCountdownInterval = 1000;
    private long curTime;

    private List<TimerLister> timerListerList;

    public interface TimerLister {

        void onResult(long curTime);
    }

    private static TimerHelper instance = null;

    private boolean isStop;

    private TimerHelper() {
        timerListerList = new CopyOnWriteArrayList<>();
    }

    /**
     * The lock is taken only while no instance exists, and the inner check stops a second waiting
     * thread from creating another one.
     */
    public static TimerHelper getInstance() {
        if (instance == null) {
            synchronized (TimerHelper.class) {
                if (instance == null) {
                    instance = new TimerHelper();
                }
            }
        }
        return instance;
    }

    private void callbackCurTime(long curTime) {
        for (TimerLister timerLister : timerListerList) {
            if (timerLister != null) {
                timerLister.onResult(curTime);
            }
        }
    }

    public void startTimer(long curTime) {
        L.v("TimerHelper=====> startTimer " + " curTime: " + curTime);
        if (curTime <= 0) {
            return;
        }

        // A new time within 2000 of the running clock is ignored while the clock runs. For
        // example, if the clock is at 10000, startTimer(11500) changes nothing, but
        // startTimer(13000) restarts it at 13000.
        if (Math.abs(curTime - this.curTime ) < 2 * 1000 && !isStop){
            return;
        }

        this.curTime = curTime;

        // Clearing pending ticks before scheduling keeps a single tick chain alive. Without this,
        // a restart would add a second chain and the time would advance twice per second.
        stopTimer();
        isStop = false;
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), mCountdownInterval); // 一秒后报 curTime + 1s
    }

    public void stopTimer() {
        isStop = true;
        mHandler.removeMessages(MSG);
    }


    public boolean isContainsListener(TimerLister timerLister) {
        return timerListerList.contains(timerLister);
    }

    public void addTimerListener(TimerLister timerListener) {
        if (timerListener != null && !isContainsListener(timerListener)) {
            timerListerList.add(timerListener);
        }
    }

    public void removeTimerListener(TimerLister timerLister) {
        if (timerLister != null && isContainsListener(timerLister)) {
            timerListerList.remove(timerLister);
        }
        if (timerListerList.isEmpty()) {
            stopTimer();
        }
    }

    /**
     * The handler is built with the no-argument constructor, so ticks and listener callbacks run
     * on the looper of the thread that first called getInstance.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (TimerHelper.this) {
                // A tick that arrives after a stop still advances the value, but it is neither
                // reported nor rescheduled.
                curTime += mCountdownInterval;
                if (!isStop) {
                    callbackCurTime(curTime);
                    sendMessageDelayed(obtainMessage(MSG), mCountdownInterval);
                }
            }
        }
    };

}
