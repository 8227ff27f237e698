/*
 * Shows filter values as selectable entries, highlighting the one row whose adapter position
 * equals the stored index.
 */
package com.elvevan.qqxq.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.bean.ScreenValueBean;

import java.util.List;

public class ScreenFriendAdapter extends BaseQuickAdapter<ScreenValueBean,BaseViewHolder> {


    public ScreenFriendAdapter(int layoutResId, List<ScreenValueBean> data) {
        super(layoutResId, data);

    }
    /**
     * Starts at -1, so no bound row is highlighted until an index is set. The field is public and
     * can also be set through setmPosition.
     */
    public int Position=-1;


    /**
     * Only stores the index, and rows change look on their next bind. Callers must therefore
     * refresh the adapter after calling it.
     */
    public void setmPosition(int position){
        this.Position=position;
    }

    @Override
    protected void convert(BaseViewHolder helper,ScreenValueBean item) {
        if(item==null){
            return;
        }
        helper.setText(R.id.screen_value_tv,item.getValue());
        // Both branches set the background and the text color, so a recycled row that was selected
        // loses its highlight.
        if(Position == helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.screen_value_tv,R.drawable.screen_select_bg);
            helper.setTextColor(R.id.screen_value_tv,Color.WHITE);
        } else {
            helper.setTextColor(R.id.screen_value_tv, Color.parseColor("#FF888888"));
            helper.setBackgroundRes(R.id.screen_value_tv, R.drawable.screen_select_no_bg);
        }
    }
}
