/*
 * Hosts a React Native component inside a fragment. newInstance packs the module name and launch
 * options into the arguments, and onInit reads them back before calling loadRNBundle. That method
 * sends the user to the splash screen, loads the view directly in developer-support mode, or loads
 * it only once the router check passes. loadRNView builds the delegate, puts its root view in the
 * container and forwards a resume that already happened. Failures show an error status whose click
 * reruns the whole check.
 */
package com.template.android.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.template.android.base.BaseRNFragment;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.util.L;
import com.template.android.util.router.RouterUtil;
import com.template.android.widget.StatusLayout;
import com.template.android.widget.TitleBar;
import com.ynjkeji.boxgo.mhdr.R;

public class RNFragment extends BaseRNFragment {
    private StatusLayout statusLayout;
    private FrameLayout rnView;
    private TitleBar titleBar;
    private ReactNativeHost curReactNativeHost;
    private String componentName;
    private Bundle launchOptions;

    /**
     * 构造RN Fragment
     *
     * @param moduleName    Route地址，注册在RN的AppRegistry.registerComponent('moduleName')
     * @param launchOptions 启动参数
     * @return RN Fragment
     */
    public static RNFragment newInstance(String moduleName, Bundle launchOptions) {
        // The keys written here must match the ones onInit reads back with getString and
        // getBundle.
        RNFragment fragment = new RNFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rn_module_name", moduleName);
        bundle.putBundle("rn_launch_options", launchOptions);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rn;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        rnView = mRootView.findViewById(R.id.rnView);
        titleBar = mRootView.findViewById(R.id.titleBar);
        // The title bar starts hidden and is shown only when loadError sets a status other than
        // None.
        titleBar.setVisibility(View.GONE);
        statusLayout = mRootView.findViewById(R.id.statusLayout);
        statusLayout.setStatus(StatusLayout.Status.None);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // 获取组件名称
        componentName = getArguments().getString("rn_module_name");
        launchOptions = getArguments().getBundle("rn_launch_options");
        L.v("BaseRNFragment=====> " + componentName);

        loadRNBundle();
    }

    private void loadRNBundle() {
        // Without a current host nothing can be rendered, so the user is sent to the splash screen
        // and no view state is touched.
        curReactNativeHost = RNInstanceManager.getCurReactNativeHost();
        if (curReactNativeHost == null) {
            // 返回启动页面
            RouterUtil.gotoSplash(mActivity);
            return;
        }

        // Debug模式下，直接加载，不验证Route
        if (curReactNativeHost.getUseDeveloperSupport()) {
            loadRNView();
            return;
        }

        // This check runs only outside developer-support mode; in that mode a null componentName
        // still goes straight to loadRNView.
        if (TextUtils.isEmpty(componentName)) {
            L.v("BaseRNFragment=====> No Module Name: " + componentName);
            // 返回启动页面
            RouterUtil.gotoSplash(mActivity);
            return;
        }

        //检测线上Router有无当前页面
        try {
            // A thrown exception is handled the same way as a route that is not found: both show
            // the Error status.
            if (RouterUtil.checkRNRouter(componentName)) {
                loadRNView();
            } else {
                loadError(StatusLayout.Status.Error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadError(StatusLayout.Status.Error);
        }
    }


    private void loadRNView() {
        titleBar.setVisibility(View.GONE);
        statusLayout.setStatus(StatusLayout.Status.None);

        //React Native Activity
        mDelegate = createReactActivityDelegate(curReactNativeHost, componentName, launchOptions);

        ReactRootView rnRootView = mDelegate.onCreate();
        if (rnRootView != null) {
            // Clearing the container first means only one root view is left when loadRNView runs
            // again after a retry.
            rnView.removeAllViews();
            rnView.addView(rnRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // When hasOnResume is already set but the delegate has not been resumed, onResume is
            // forwarded once here and recorded in hasRNOnResume so it is not repeated.
            if (hasOnResume && !hasRNOnResume) {
                mDelegate.onResume();
                hasRNOnResume = true;
            }
        }
    }

    private void loadError(StatusLayout.Status status) {
        // A null status is treated as None, which hides the title bar and clears the status
        // layout.
        if (status == null) {
            status = StatusLayout.Status.None;
        }

        titleBar.setVisibility(status == StatusLayout.Status.None ? View.GONE : View.VISIBLE);
        changeStatusBarTextColor(true);

        statusLayout.setStatus(status);
        if (status == StatusLayout.Status.Error) {
            statusLayout.setErrorText("当前页面不存在！");
            // The retry reruns all of loadRNBundle, including the host lookup and the router
            // check.
            statusLayout.setOnErrorClick(v -> loadRNBundle());
        }
    }
}
