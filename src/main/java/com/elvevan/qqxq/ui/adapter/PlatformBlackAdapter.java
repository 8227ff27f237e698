/*
 * Lists platform-banned users, writing the nickname, unique id and forbid time into three text
 * views of each row.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.bean.PlatformBlackBean;

import java.util.List;

public class PlatformBlackAdapter extends BaseQuickAdapter<PlatformBlackBean, BaseViewHolder> {

    public PlatformBlackAdapter(int layoutResId, List<PlatformBlackBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatformBlackBean item) {
        if(item==null){
            return;
        }
        // Appending "" makes the id a String, so the CharSequence overload of setText is called
        // whatever the id's type. An int argument would be taken as a string resource id.
        helper.setText(R.id.platform_black_userid, item.getNickname())
                .setText(R.id.platform_black_username, item.getUnique_id()+"")
                .setText(R.id.platform_black_time, item.getForbidtime());

    }
}
