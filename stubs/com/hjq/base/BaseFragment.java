// Stand-in for the AndroidProject template base module (com.hjq.base): the fragment base class
// (layout inflation, attached activity, click helpers).
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements View.OnClickListener {

    private A mActivity;
    private View mRootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() <= 0) {
            return null;
        }
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        // Here initView and initData run as soon as the view exists, while the template's fragment
        // runs them on its first onResume.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public A getAttachActivity() {
        return mActivity;
    }

    public <V extends View> V findViewById(int id) {
        return mRootView != null ? mRootView.findViewById(id) : null;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }

    /** Makes this fragment the click listener of the views with these ids. */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /** Finishes the activity this fragment is attached to. */
    public void finish() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
