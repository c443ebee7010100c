/*
 * Activity base class that attaches a swipe-back helper. It creates the helper in onCreate,
 * forwards onPostCreate to it, and lets findViewById fall back to the helper when the normal
 * lookup finds nothing.
 */
package com.template.android.github.swipebacklayout.app;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created only after super.onCreate, so calls made before that point see a
        // null helper.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The null check on the helper covers lookups made before onCreate has assigned it.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }
        return v;
    }

}
