/*
 * Fragment that shows a vertical list built from twenty locally made placeholder entries; no data
 * is fetched. getInstance hands out one shared instance. initView fills the list, sets up the
 * RecyclerView, creates the adapter, enables the adapter's load animation and attaches it.
 */
package com.elvevan.qqxq.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.common.MyFragment;
import com.elvevan.qqxq.ui.adapter.FHWeekAdapter;

import java.util.ArrayList;
import java.util.List;

public class FHWeekFragment extends MyFragment<MyActivity> {
    /**
     * Holds the object that getInstance returns; it stays null until the first call.
     */
    private static FHWeekFragment instance;
    private List<String> mList;
    private FHWeekAdapter rqWeekAdapter;
    private RecyclerView fh_week_rv;
    public static FHWeekFragment getInstance(){
        if (instance==null){
            instance=new FHWeekFragment();
        }
        return instance;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fh_week;
    }

    @Override
    protected void initView() {
        // Twenty empty strings are added, so the adapter renders twenty rows of item_fh_week
        // whatever text they hold.
        mList=new ArrayList<>();
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");

        fh_week_rv = (RecyclerView) findViewById(R.id.fh_week_rv);
        if (fh_week_rv!=null){
            // Nested scrolling is switched off, so this list does not take part in nested
            // scrolling with an enclosing scroll parent.
            fh_week_rv.setNestedScrollingEnabled(false);
            fh_week_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        rqWeekAdapter = new FHWeekAdapter(R.layout.item_fh_week,mList);
        if (rqWeekAdapter!=null){
            rqWeekAdapter.openLoadAnimation();
        }
        if (fh_week_rv!=null){
            fh_week_rv.setAdapter(rqWeekAdapter);
        }
    }

    @Override
    protected void initData() {

    }


}
