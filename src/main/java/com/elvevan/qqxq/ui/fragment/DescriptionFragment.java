/*
 * Screen fragment that only inflates the description layout; it has no view setup and loads no
 * data of its own.
 */
package com.elvevan.qqxq.ui.fragment;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;

public class DescriptionFragment extends MyFragment<MyActivity> {
    private static DescriptionFragment instance;

    /**
     * Creates one shared instance on the first call, and every later call returns that same
     * object.
     */
    public static DescriptionFragment getInstance(){
        if (instance==null){
            instance=new DescriptionFragment();
        }
        return instance;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_description;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


}
