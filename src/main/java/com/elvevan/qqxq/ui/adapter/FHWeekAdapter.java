/*
 * Backs a list of strings with the given item layout. convert changes nothing, so each row keeps
 * the layout as inflated.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FHWeekAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public FHWeekAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
