/*
 * Fragment counterpart of BaseActivity. onCreateView sets mActivity and a TAG made of the class
 * name and a timestamp, inflates the layout given by getLayoutId, runs onInitView and then onInit,
 * and registers on the event bus; onDestroy unregisters. Events whose sender equals TAG are
 * dropped before onReceiveMessageEvent.
 */
package com.template.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.template.android.bean.MessageEvent;
import com.template.android.third.EventBusUtil;
import com.template.android.util.L;
import com.template.android.util.SystemUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment implements View.OnClickListener{
    protected String TAG =null;
    protected    View mRootView;
    protected Activity mActivity;
    public BaseFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        // TAG is set here rather than in the constructor, so it gets a new timestamp each time the
        // view is recreated.
        setTAG();
        L.e("onCreateView===========> "+TAG);
        int resId = getLayoutId();
        if (resId != -1) {
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the container. When getLayoutId returns -1, mRootView is not assigned here and is
            // returned as it stands.
            mRootView = inflater.inflate(resId, null);
        }
        onInitView();
        onInit(savedInstanceState);
        EventBusUtil.register(this);
        return mRootView;
    }

    protected void changeStatusBarTextColor(boolean isDark) {
        SystemUtil.changeStatusBarTextColor(getActivity().getWindow(), isDark);
    }

    /**
     * Searches only the inflated root, returning null before onCreateView or when no root view
     * exists.
     */
    protected <T extends View> T findViewById(int id) {
        if (mRootView != null) {
            return mRootView.findViewById(id);
        }
        return null;
    }

    public int getLayoutId() {
        return -1;
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public void onInitView() {

    }

    public void hideLoading() {
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading UI is hidden before the event bus registration made in onCreateView is removed.
        hideLoading();
        EventBusUtil.unregister(this);
    }
    
    /**
     * eventBus接受广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (TAG.equals(messageEvent.getFrom())) {
            return;
        }
        switch (messageEvent.getEventType()) {

        }
        onReceiveMessageEvent(messageEvent);
    }

    protected void onReceiveMessageEvent(MessageEvent messageEvent) {

    }
    private void setTAG(){
        TAG = getClass().getSimpleName() + System.currentTimeMillis();
    }
}
