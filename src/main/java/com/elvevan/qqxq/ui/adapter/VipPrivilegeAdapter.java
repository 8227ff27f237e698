/*
 * Names each cell by looking up the string array at the cell's position, and falls back to the
 * item's own text.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;

import java.util.List;

/**
 * Grid of the VIP privileges; a cell's name comes from its position (vip_privilege_names), the
 * items themselves only give the grid its size.
 */
public class VipPrivilegeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public VipPrivilegeAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The array is read on every bind. With 5 names and 7 items, cells 5 and 6 show their own
        // strings, and so does a cell whose position is -1.
        String[] names = mContext.getResources().getStringArray(R.array.vip_privilege_names);
        int position = helper.getAdapterPosition();
        helper.setText(R.id.vip_privilege_item_name, position >= 0 && position < names.length ? names[position] : item);
    }
}
