/*
 * Switches tab-style fragments inside one container. Callers register fragments under string keys
 * with putFragment. showFragment then hides the fragment of the current key, adds or shows the new
 * one, and records its key in curTabKey. Transactions are committed allowing state loss and
 * executed at once, so the fragment manager is up to date when a call returns. destroyAllFragment
 * removes every added fragment and resets both the map and the current key.
 */
package com.template.android.base;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用时需要自己getFragment，putFragment(String key)
 */
public class BaseFragmentActivity extends BaseActivity {
    protected Map<String, Fragment> fragmentMap = new HashMap<>();
    protected String curTabKey;

    public Fragment getCurFragment() {
        return getFragment(curTabKey);
    }

    public Fragment getFragment(String key) {
        return fragmentMap.get(key);
    }

    public void putFragment(String key, Fragment fragment) {
        // Compares references: putting the same instance again changes nothing, while a different
        // instance replaces the old entry.
        if (fragmentMap.get(key) == fragment) {
            return;
        }
        fragmentMap.put(key, fragment);
    }

    public void showFragment(int resId, String curKey, Fragment curFragment) {
        if (resId == -1 || curFragment == null || TextUtils.isEmpty(curKey)) {
            return;
        }
        // Re-selecting the current tab does nothing; with curTabKey "home" and curKey "home" the
        // method returns before any transaction.
        if (TextUtils.equals(curKey, this.curTabKey)) {
            return;
        }
        // Read before curTabKey is overwritten so the previous tab can be hidden. On the first
        // call curTabKey is null, HashMap returns null and nothing is hidden.
        Fragment lastFragment = fragmentMap.get(this.curTabKey);
        this.curTabKey = curKey;
        changeFragment(resId, curFragment, lastFragment);

    }

    /**
     * 销毁所有的fragment
     */
    public void destroyAllFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragmentMap.values()) {
            if (fragment != null && fragment.isAdded()) {
                ft.remove(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        // Runs the removals at once so the fragments are gone before the map and key are reset.
        getSupportFragmentManager().executePendingTransactions();

        fragmentMap.clear();
        curTabKey = null;
    }

    /**
     * 切换fragment
     */
    protected void changeFragment(int resId, Fragment curFragment, Fragment lastFragment) {
        // A one-element array wraps the single previous fragment; when there is none the slot
        // stays null and the hide loop skips it.
        Fragment[] lastFragments = new Fragment[1];
        if (lastFragment != null) {
            lastFragments[0] = lastFragment;
        }
        changeFragment(resId, curFragment, lastFragments, false);
    }


    protected void changeFragment(int resId, Fragment curFragment, Fragment[] lastFragments, boolean onlyFront) {
        if (resId == -1 || curFragment == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (lastFragments != null && lastFragments.length > 0) {
            for (Fragment lastFragment : lastFragments) {
                if (lastFragment != null) {
                    ft.hide(lastFragment);
                }
            }
        }
        // The first show adds the fragment into container resId; later shows only unhide it,
        // keeping its view and state.
        if (!curFragment.isAdded()) {
            ft.add(resId, curFragment);
        } else {
            ft.show(curFragment);
        }
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }


}
