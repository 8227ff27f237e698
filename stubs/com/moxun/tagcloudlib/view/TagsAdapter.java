// Stand-in for TagCloudView (com.moxun.tagcloudlib.view.TagsAdapter): supplies the tag views of a
// TagCloudView and tells it when they change.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagsAdapter {

    interface OnDataSetChangeListener {
        void onChange();
    }

    private OnDataSetChangeListener mListener;

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    public abstract void onThemeColorChanged(View view, int themeColor);

    /** Makes the cloud take every tag view anew. */
    public final void notifyDataSetChanged() {
        if (mListener != null) {
            mListener.onChange();
        }
    }

    void setOnDataSetChangeListener(OnDataSetChangeListener listener) {
        mListener = listener;
    }
}
