/*
 * Turns deep-link strings into screen launches. A link is parsed, and its query parameters become
 * string extras. Its path picks the target: a web page for http and https links, the main screen,
 * a named function in RouterFun, a native activity from the table filled by initRouter, or
 * otherwise a React Native module of that name. After the launch, the openStyle extra chooses the
 * transition animation. routerDeepLink is a separate entry that sends the link to the JS side, to
 * MainActivity or to the splash screen depending on app state.
 */
package com.template.android.util.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.template.android.activity.DebugActivity;
import com.template.android.activity.MainActivity;
import com.template.android.activity.RNActivity;
import com.template.android.activity.SplashActivity;
import com.template.android.activity.WebActivity;
import com.template.android.activity.log.LogListActivity;
import com.template.android.rnbase.RNEventManager;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.util.AppFrontBackHelper;
import com.ynjkeji.boxgo.mhdr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RouterUtil {

    /**
     * Maps native route names to activity classes, so a name must be added through initRouter
     * before links to it open a native screen.
     */
    private static HashMap<String, Class> routerMap = new HashMap<>();
    private static List<String> rnRouterList = new ArrayList<>();

    public static void initRouter() {

        registerRouter("debug", DebugActivity.class);
        registerRouter("logList", LogListActivity.class);
        registerRouter("web", WebActivity.class);

    }

    /**
     * Keeps the first class registered for a name; a later registration with the same name is
     * ignored.
     */
    private static void registerRouter(String name, Class cls) {

        if (!routerMap.containsKey(name)) {
            routerMap.put(name, cls);
        }

    }

    public static boolean checkRNRouter(String router) {
        return rnRouterList.contains(router);
    }

    /**
     * Adds a route name only once, so the list holds each name at most once.
     */
    public synchronized static void registerRNRouter(String router) {
        if (!rnRouterList.contains(router)) {
            rnRouterList.add(router);
        }
    }

    public static void cleanRNRouterRecord() {
        rnRouterList.clear();
    }

    /**
     * Calls exitAllActivityExceptSpecify with null, then starts the splash screen and fades to it
     * with style 3.
     */
    public static void gotoSplash(Activity activity) {
        ActivityUtil.exitAllActivityExceptSpecify(null);
        SplashActivity.startActivity(activity, null);
        pushAnim(activity, 3);
    }

    /**
     * When RN is ready and the app is in the foreground, the link goes to the JS side as a
     * RouterWillOpenEvent. In the background, MainActivity opens on main/home. Before RN is
     * initialized, the splash screen starts. Both of the last two carry the link under key_router.
     */
    public static void routerDeepLink(Context context, String deepLink) {
        Bundle bundle = null;
        if (context == null) {
            return;
        }

        bundle = new Bundle();
        bundle.putString("key_router", deepLink);
        if (RNInstanceManager.isRNInitialized()) {
            if (AppFrontBackHelper.isAppFront) {
                RNEventManager.sendEvent("RouterWillOpenEvent", deepLink);
            } else {
                MainActivity.startActivity(context, "main/home", bundle);
            }
        } else {
            SplashActivity.startActivity(context, bundle);
        }
    }

    public static void router(Activity activity, String deepLink) {
        router(activity, deepLink, null);
    }

    public static void router(Activity activity, String deepLink, Bundle bundle) {
        if (activity == null || TextUtils.isEmpty(deepLink)) {
            return;
        }

        // Parse or routing failures are printed and swallowed, so callers never receive an
        // exception from a bad link.
        try {
            router(activity, Uri.parse(deepLink), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void router(Activity activity, Uri uri, Bundle bundle) {

        if (activity == null || uri == null) {
            return;
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        // Query values are stored as strings and overwrite any caller extra that has the same key.
        Set<String> paramSet = uri.getQueryParameterNames();
        if (paramSet != null && paramSet.size() > 0) {
            for (String key : paramSet) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
        }
        String scheme = uri.getScheme();
        String path = uri.getPath();

        if (TextUtils.isEmpty(path) && !"http".equals(scheme) && !"https".equals(scheme)) { // 网址可以没有路径
            return;
        }

        // The whole link is passed to the web route as url, so a web link with an empty or null
        // path still resolves.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            bundle.putString("url", uri.toString());
            path = "web";
        }

        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        // For a main link, the id query value is removed from the extras and passed as the home id
        // instead.
        if ("main".equals(path)) {
            String id = bundle.getString("id");
            bundle.remove("id");
            gotoMain(activity, id, bundle);
            return;
        }

        if (path.startsWith("method")) {

            // Only the text after the last slash names the function; for example, the path
            // method/share calls RouterFun.doFun with share.
            RouterFun.doFun(activity, path.substring(path.lastIndexOf("/") + 1), bundle);

        } else if (routerMap.containsKey(path)) {
            gotoNative(activity, path, bundle);
        } else {
            // Any path that is not registered natively is treated as an RN module name.
            gotoRN(activity, path, bundle);
        }

        int openStyleValue = 0;
        try {
            String openStyle = bundle.getString("openStyle");

            if (TextUtils.isEmpty(openStyle)) {
                openStyle = "" + bundle.getInt("openStyle", 0);
            }

            openStyleValue = Integer.parseInt(openStyle);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        pushAnim(activity, openStyleValue);
    }

    /**
     * Style 3 fades, style 2 turns the animation off, and style 1 slides the screen in from the
     * bottom. Any other value keeps the system's default transition.
     */
    public static void pushAnim(Activity activity, int openStyle) {
        if (activity == null) {
            return;
        }
        if (openStyle == 3) {
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (openStyle == 2) {
            activity.overridePendingTransition(0, 0);
        } else if (openStyle == 1) {
            activity.overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
        }
    }

    /**
     * Matches pushAnim for closing, except that style 1 slides the screen out at the bottom.
     */
    public static void popAnim(Activity activity, int openStyle) {
        if (activity == null) {
            return;
        }
        if (openStyle == 3) {
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else if (openStyle == 2) {
            activity.overridePendingTransition(0, 0);
        } else if (openStyle == 1) {
            activity.overridePendingTransition(R.anim.fade_in, R.anim.bottom_out);
        }
    }

    private static void gotoMain(Context context, String homeId, Bundle extras) {
        MainActivity.startActivity(context, homeId, extras);
    }

    private static void gotoRN(Context context, String module, Bundle extras) {
        if (TextUtils.isEmpty(module)) {
            return;
        }
        RNActivity.startActivity(context, module, extras);
    }

    private static void gotoNative(Activity context, String router, Bundle extras) {

        gotoNative(context, router, -1, extras);
    }

    /**
     * A requestCode of -1 means no result is wanted, so plain startActivity is used. Launch
     * failures are printed rather than thrown.
     */
    private static void gotoNative(Activity context, String router, int requestCode, Bundle extras) {
        Class cls = routerMap.get(router);
        if (cls == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, cls);
            intent.putExtras(extras);
            if (requestCode != -1) {
                context.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
