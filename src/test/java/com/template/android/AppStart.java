/*
 * Walks the start path with one shared field, current, which always holds the last activity
 * launched. launch turns an explicit Intent into a fully set-up activity and prints it.
 * followStartedActivities drains the application's record of started intents and launches each one
 * in turn. print uses walk to gather the visible titles, texts, tabs and React root views of a
 * view tree. withText finds the button the simulated user taps. The test ends by asserting that
 * MainActivity is the screen left open and is not finishing.
 */
package com.template.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.template.android.activity.MainActivity;
import com.template.android.base.BaseApplication;
import com.template.android.rnbase.RNInstanceManager;
import com.template.android.rnmodule.RNConfigModule;
import com.template.android.widget.TitleBar;
import com.template.android.widget.navigation.NavigationItemLayout;
import com.template.android.widget.navigation.NavigationLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android starts it and prints each screen it reaches:
 * {@code mvn -B -q -ntp test -Dtest=AppStart}. Not named *Test, so the normal suite skips it.
 * It plays only the host's part: Android (the Application named in the manifest, the launcher activity, the
 * activities the app starts), the user (accepts the consent dialog) and, where the JS bundle would make its first
 * call, configure.loadAppPage on the module of the RN host the app itself created. No JS runs here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppStart {

    /**
     * Read when the test object is constructed, so it holds whatever BaseApplication.getInstance
     * returns at that moment.
     */
    private final BaseApplication app = BaseApplication.getInstance();
    /**
     * Set only by launch; the consent dialog print and the finishing check both read it.
     */
    private Activity current;

    @Test
    public void start() {
        System.out.println("== Application: " + app.getClass().getName());

        // The launcher activity is resolved from the package's manifest entry rather than named,
        // so the test follows whichever activity the manifest declares.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveActivity(launcher, 0);
        // launch reads getComponent, so the resolved class is set explicitly. The flags match a
        // start from the home screen.
        launcher.setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launch(launcher);

        // Expects the launcher activity to have shown a dialog; if none was shown this is null and
        // the next line throws.
        Dialog consent = ShadowDialog.getLatestDialog();
        print("dialog on " + current.getClass().getSimpleName(), null, consent.getWindow().getDecorView());
        View agree = withText(consent.getWindow().getDecorView(), "同意");
        System.out.println("-- the user taps \"同意\"");
        // checkedPerformClick fails unless the view is shown and enabled, so a hidden "同意" button
        // cannot be tapped by mistake.
        shadowOf(agree).checkedPerformClick();
        followStartedActivities();

        // This chain only works once consent has led the app to create its RN host and a current
        // React context.
        ReactContext rn = RNInstanceManager.getCurReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        System.out.println("-- the app created its RN host; the JS bundle's first call: configure.loadAppPage()");
        // Calls the native method directly, as the bundle's first call would, then follows
        // whatever screens it starts.
        rn.getNativeModule(RNConfigModule.class).loadAppPage();
        followStartedActivities();

        assertEquals(MainActivity.class, current.getClass());
        assertFalse(current.isFinishing());
    }

    private void launch(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity; a
            // missing class becomes an AssertionError.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start, resume and visible before it is
            // printed.
            current = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        TestSupport.idle();
        print(current.getClass().getName(), current, current.getWindow().getDecorView());
    }

    /** Android's part: each activity the app starts is created and shown. */
    private void followStartedActivities() {
        TestSupport.idle();
        Intent next;
        // Each call removes one recorded intent. The loop therefore ends only when every start has
        // been followed, including starts made by activities launched inside the loop.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Finishing is only reported; the previous activity is not destroyed here.
            if (current.isFinishing()) {
                System.out.println("-- " + current.getClass().getSimpleName() + " finished");
            }
            launch(next);
        }
    }

    private static void print(String screen, Activity activity, View root) {
        System.out.println("== Screen: " + screen);
        List<String> titles = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        walk(root, titles, texts, tabs);
        // The dialog print passes a null activity, so no title line is written for it.
        if (activity != null) {
            System.out.println("   title: " + activity.getTitle() + (titles.isEmpty() ? "" : " " + titles));
        }
        System.out.println("   texts: " + texts);
        if (!tabs.isEmpty()) {
            System.out.println("   tabs:  " + tabs);
        }
    }

    private static void walk(View view, List<String> titles, List<String> texts, List<String> tabs) {
        // isShown is false when this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // The checks are separate ifs, so a single view can add to more than one list.
        if (view instanceof TitleBar) {
            CharSequence title = ((TitleBar) view).getTitleTextView().getText();
            if (title.length() > 0) {
                titles.add(title.toString());
            }
        }
        if (view instanceof NavigationLayout) {
            for (NavigationItemLayout item : ((NavigationLayout) view).getItemLayoutList()) {
                tabs.add(item.getTabInfo().text + (item.isSelected() ? " (selected)" : ""));
            }
        }
        if (view instanceof ReactRootView) {
            texts.add("<RN root view: " + ((ReactRootView) view).getJSModuleName() + ">");
        }
        // Empty texts are left out, so blank labels do not pad the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), titles, texts, tabs);
            }
        }
    }

    private static View withText(View view, String text) {
        // Depth-first, the first shown TextView whose text equals the argument wins. contentEquals
        // compares characters, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown view in the tree carries the text.
        return null;
    }
}
