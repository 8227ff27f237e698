/*
 * Shows a vertical list of twenty rows built from empty strings, and hands out one shared instance
 * through getInstance; initData is empty, so nothing is fetched.
 */
package com.elvevan.qqxq.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.ui.adapter.RQWeekAdapter;

import java.util.ArrayList;
import java.util.List;

public class RQWeekFragment extends MyFragment<MyActivity> {


    /**
     * Created on the first getInstance call and reused afterwards, so every later call returns
     * this same fragment object.
     */
    private static RQWeekFragment instance;
    private RecyclerView rq_week_rv;
    private RQWeekAdapter rqWeekAdapter;
    private List<String> mList;

    public static RQWeekFragment getInstance(){
        if(instance==null){
            instance=new RQWeekFragment();
        }
        return instance;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rq_week;
    }

    @Override
    protected void initView() {
        // Twenty empty strings give the adapter twenty items, so the list draws twenty rows.
        mList=new ArrayList<>();
        for (int i = 0; i <20 ; i++) {
            mList.add("");
        }

        rq_week_rv=findViewById(R.id.rq_week_rv);
        if(rq_week_rv!=null){
            // With nested scrolling off, the list does not take part in the scroll of an enclosing
            // scrolling parent.
            rq_week_rv.setNestedScrollingEnabled(false);
            rq_week_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        rqWeekAdapter=new RQWeekAdapter(R.layout.item_rq_week,mList);
        if(rqWeekAdapter!=null){
            rqWeekAdapter.openLoadAnimation();
        }
        if(rq_week_rv!=null){
            rq_week_rv.setAdapter(rqWeekAdapter);
        }
    }

    @Override
    protected void initData() {

    }
}
