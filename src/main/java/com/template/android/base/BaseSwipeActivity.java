/*
 * Adds swipe-to-close to activities through SwipeBackActivityHelper. onCreate builds the helper
 * unless isNeedSwipeBack returns false, and onPostCreate completes its setup. With no helper,
 * getSwipeBackLayout returns null and setSwipeBackEnable does nothing.
 */
package com.template.android.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.template.android.github.swipebacklayout.SwipeBackLayout;
import com.template.android.github.swipebacklayout.app.SwipeBackActivityHelper;

/**
 * 滑动后关闭activity
 */
public class BaseSwipeActivity extends AppCompatActivity {
    private SwipeBackActivityHelper mHelper;
    /**
     * 是否需要侧滑返回,默认开启
     */
    public boolean isNeedSwipeBack(){
        //vivo设备不开启侧滑返回
        return !isVivoDevice();
    }

    /**
     * Compares the device manufacturer with one name, ignoring case; a null manufacturer counts as
     * no match.
     */
    private boolean isVivoDevice(){
        String manufacturer = android.os.Build.MANUFACTURER;
        if (manufacturer!=null&&manufacturer.equalsIgnoreCase("vivo")){
            return true;
        }
        return false;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedSwipeBack()){
            mHelper = new SwipeBackActivityHelper(this);
            // The helper is started here and finished in onPostCreate, once the content view
            // exists.
            mHelper.onActivityCreate();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper!=null){
            mHelper.onPostCreate();
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // When the normal lookup finds nothing, the swipe layout is searched as well.
        if (v == null && getSwipeBackLayout() != null) {
            return getSwipeBackLayout().findViewById(id);
        }
        return super.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (mHelper!=null){
            return mHelper.getSwipeBackLayout();
        }
        return null;
    }

    public void setSwipeBackEnable(boolean enable) {
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEnableGesture(enable);
        }
    }

}
