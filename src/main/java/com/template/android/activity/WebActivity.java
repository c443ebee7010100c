/*
 * Shows a web page by hosting a single WebFragment in the R.id.web_fragment container. On init it
 * first gathers the launching intent's extras and its "url" value, then attaches the fragment. If
 * the fragment manager already holds a WebFragment in that container, that one is reused;
 * otherwise a new one is built from the URL and extras and added.
 */
package com.template.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.template.android.activity.fragment.WebFragment;
import com.template.android.base.BaseActivity;
import com.ynjkeji.boxgo.mhdr.R;

public class WebActivity extends BaseActivity {

    private WebFragment mFragment;
    private String mUrl;
    private Bundle mBundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        initParams();

        initFragment();
    }

    //region initialize=====================================================

    private void initParams() {
        try {
            // Created before the intent is read, so the fragment still gets a non-null bundle when
            // there is no intent or reading it throws.
            mBundle = new Bundle();

            Intent intent = getIntent();
            if (intent != null) {
                mUrl = intent.getStringExtra("url");

                // Every extra, such as "showBack", is forwarded so the fragment can read it from
                // its arguments; newInstance then writes "url" into this same bundle.
                mBundle.putAll(intent.getExtras());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    /**
     * 加载Fragment
     */
    private void initFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager has already restored the fragment
        // here; adding another would stack two web views in the container.
        Fragment fragment = fragmentManager.findFragmentById(R.id.web_fragment);
        if (fragment != null && fragment instanceof WebFragment) {
            mFragment = (WebFragment) fragment;
        } else {
            // If the intent had no "url" extra, mUrl is null and the fragment is created with a
            // null URL.
            mFragment = WebFragment.newInstance(mUrl, mBundle);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.web_fragment, mFragment);
            transaction.commit();
        }
    }

    //region 生命周期=======================================================

    @Override
    protected void onResume() {
        super.onResume();

        changeStatusBarTextColor(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //endregion
}
