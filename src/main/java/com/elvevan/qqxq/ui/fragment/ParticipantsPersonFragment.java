/*
 * Fragment that only inflates the participants layout, with no view setup or data loading.
 * getInstance creates one shared instance on the first call and returns it on every later call.
 */
package com.elvevan.qqxq.ui.fragment;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;

public class ParticipantsPersonFragment extends MyFragment<MyActivity> {
    private static ParticipantsPersonFragment instance;
    public static ParticipantsPersonFragment getInstance(){
        if (instance==null){
            instance=new ParticipantsPersonFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_particpants_person;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


}
