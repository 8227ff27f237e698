// Stand-in for the AndroidProject template base module (com.hjq.base): the activity base class
// (layout set-up, click and handler helpers, results delivered to callbacks).
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.base.action.HandlerAction;

import java.util.Random;

public abstract class BaseActivity extends AppCompatActivity implements HandlerAction, View.OnClickListener {

    /** Callbacks of startActivityForResult(Intent, OnActivityCallback), by request code. */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initLayout() {
        // This only sets the layout, while the template's base activity also hides the soft
        // keyboard when the content area is tapped.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    /** The content frame that holds the layout. */
    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** Makes this activity the click listener of the views with these ids. */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // Request codes have to fit in the lower 16 bits.
        int requestCode;
        do {
            requestCode = new Random().nextInt(0xffff) + 1;
        } while (mActivityCallbacks.get(requestCode) != null);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityCallback callback = mActivityCallbacks != null ? mActivityCallbacks.get(requestCode) : null;
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        removeCallbacks();
        super.onDestroy();
    }

    public interface OnActivityCallback {

        void onActivityResult(int resultCode, Intent data);
    }

    /** A text extra of the intent that started this screen (null when absent) */
    public String getString(String name) {
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.getString(name);
    }
}
