/*
 * Inflates the given layout for each string in the list. Convert writes nothing, so every row
 * shows the layout unchanged.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RQWeekAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

   public RQWeekAdapter(int layoutResId, List<String> data){
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {


    }
}
