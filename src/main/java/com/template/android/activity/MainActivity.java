/*
 * Home screen with four tabs. Each tab is a React Native fragment, created the first time its key
 * is shown and then stored with putFragment and reused through getFragment. The launch intent's
 * homeId picks the first tab shown, and its key_router extra, if present, is passed to RouterUtil.
 * startActivity uses CLEAR_TOP and SINGLE_TOP, so an existing instance gets onNewIntent instead,
 * which switches tabs and routes the same way. Key-up events go first to the current fragment when
 * it is a BaseRNFragment.
 */
package com.template.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.template.android.activity.fragment.RNFragment;
import com.template.android.base.BaseFragmentActivity;
import com.template.android.base.BaseRNFragment;
import com.template.android.base.Config;
import com.template.android.util.router.RouterUtil;
import com.template.android.widget.navigation.MainNavigation;
import com.ynjkeji.boxgo.mhdr.R;

import java.util.Arrays;
import java.util.List;

/**
 * 首页：底部4个Tab，每个Tab为一个RN页面
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Order matters: a key's index here is the start index given to the navigation bar. For
     * example, homeId "main/boxList" selects index 2.
     */
    private static final List<String> TAB_KEYS = Arrays.asList("main/home", "main/goodsList", "main/boxList", "main/mine");

    private MainNavigation mainNavigation;

    public static void startActivity(Context context, String homeId, Bundle extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing home instance and reuses
        // it. The new extras then arrive through onNewIntent instead of recreating the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task to start into, so NEW_TASK is needed there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Set after the caller's extras, so a homeId inside extras is overwritten. A null homeId
        // is stored as it is and leads to the first tab.
        intent.putExtra("homeId", homeId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        mainNavigation = findViewById(R.id.mainNavigation);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        Config.initInMainActivity(this);

        // indexOf returns -1 for a null or unknown homeId. Math.max then clamps it to 0, the home
        // tab.
        int index = TAB_KEYS.indexOf(getIntent().getStringExtra("homeId"));
        mainNavigation.initBMNavigation(Math.max(index, 0), (tabKey, animation) -> {
            showTab(tabKey);
            return false;
        });

        // A route carried in the launch intent is opened after the tabs are set up.
        String keyRouter = getIntent().getStringExtra("key_router");
        if (!TextUtils.isEmpty(keyRouter)) {
            RouterUtil.router(this, keyRouter);
        }
    }

    private void showTab(String tabKey) {
        Fragment fragment = getFragment(tabKey);
        if (fragment == null) {
            // Each tab fragment gets the current intent's extras, so launch extras reach the RN
            // page. A fragment is built once per key and reused on later switches.
            fragment = RNFragment.newInstance(tabKey, getIntent().getExtras());
            putFragment(tabKey, fragment);
        }
        showFragment(R.id.fragmentContainer, tabKey, fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent. This includes the extras given
        // to tabs that are created after this point.
        setIntent(intent);

        String homeId = intent.getStringExtra("homeId");
        if (!TextUtils.isEmpty(homeId)) {
            // An empty homeId leaves the current tab as it is. Unlike in onInit, the value is
            // passed on as a key, not turned into an index.
            mainNavigation.getNavigationLayout().tabChange(homeId);
        }

        String keyRouter = intent.getStringExtra("key_router");
        if (!TextUtils.isEmpty(keyRouter)) {
            RouterUtil.router(this, keyRouter);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up goes to the visible RN fragment first. The default handling runs only if that
        // fragment does not consume the event.
        Fragment fragment = getCurFragment();
        if (fragment instanceof BaseRNFragment && ((BaseRNFragment) fragment).onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
