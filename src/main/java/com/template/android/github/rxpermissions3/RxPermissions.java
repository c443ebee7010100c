/*
 * Requests Android runtime permissions as an RxJava 1 Observable<Boolean>. It adds a platform
 * Fragment with no UI to the activity and calls requestPermissions on it. request emits true at
 * once when every permission is already held. Otherwise, on each subscription, it adds a new
 * PermissionsFragment that holds the subscriber. That fragment's result callback emits whether all
 * permissions were granted, completes, and removes the fragment. Nothing is requested until the
 * returned Observable is subscribed.
 */
package com.template.android.github.rxpermissions3;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

/**
 * 运行时权限请求（RxJava 1），通过无界面 Fragment 向系统申请。
 * 用系统 Fragment：结果由 Activity 直接交给该 Fragment，不经过 Activity.onRequestPermissionsResult
 * （BaseRNActivity 把它交给 RN，不调用 super）
 */
@SuppressWarnings("deprecation")
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    /**
     * The fragment's callback ignores any request code other than this one.
     */
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * 全部授权发射 true，否则发射 false，然后结束
     */
    public Observable<Boolean> request(String... permissions) {
        if (isGranted(permissions)) {
            return Observable.just(true);
        }
        return Observable.create(subscriber -> {
            PermissionsFragment fragment = new PermissionsFragment();
            fragment.subscriber = subscriber;
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // executePendingTransactions attaches the fragment right away, because
            // requestPermissions needs it attached to the activity.
            fragmentManager.executePendingTransactions();
            fragment.requestPermissions(permissions, REQUEST_CODE);
        });
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionsFragment extends Fragment {

        Subscriber<? super Boolean> subscriber;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Starts true only if there are results, so an empty result array counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // The fragment is removed before emitting, so a request does not leave its fragment
            // behind. A new fragment is added on every subscription.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Skips emitting when there is no subscriber or it has unsubscribed. For example, a
            // recreated fragment has a null subscriber field.
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.onNext(granted);
                subscriber.onCompleted();
            }
        }
    }
}
