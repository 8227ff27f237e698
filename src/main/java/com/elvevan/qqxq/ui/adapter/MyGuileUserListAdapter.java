/*
 * Binds each team member entry into a list row: nickname, a tab-separated ID line and a round
 * avatar. A delete view is shown or hidden depending on the type string given at construction.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.TeamInfoBean;

import java.util.List;

public class MyGuileUserListAdapter extends BaseQuickAdapter<TeamInfoBean.DataBean, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime and must not be null, because convert calls equals on it
     * for every row.
     */
    private String mType;

    public MyGuileUserListAdapter(int layoutResId, List<TeamInfoBean.DataBean> data,String type) {
        super(layoutResId, data);
        mType=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamInfoBean.DataBean item) {

        if (item == null) {
            return;
        }
        helper.setText(R.id.team_user_name, item.getNickname())
                .setText(R.id.team_user_id, "ID\t" + item.getUnique_id());
        // The click is registered on every bind, but the adapter's child click listener only gets
        // taps while the view is visible.
        helper.addOnClickListener(R.id.tv_team_user_name_delete);
        // Only the exact value "guild" shows the delete view. Any other value hides it with GONE,
        // so it takes no layout space.
        if (mType.equals("guild")){
            helper.setVisible(R.id.tv_team_user_name_delete,true);
        }else {
            helper.setGone(R.id.tv_team_user_name_delete,false);
        }

        ImageLoadHelper.glideShowCircleImageWithUrl(mContext,
                item.getAvatar(), (ImageView) helper.getView(R.id.team_user_icon));
    }
}
