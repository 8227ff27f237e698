/*
 * The rank shown is the row's adapter position plus two, not a value from the data: row 0 shows 2
 * and row 9 shows 11. This only holds while the first-placed user is kept out of this list. Each
 * contribution total is formatted through ConstantUtils.toW.
 */
package com.elvevan.qqxq.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.TopListBean;

import java.util.List;

/**
 * 房间贡献榜第二名起的各行：名次、昵称、贡献值和头像
 */
public class TopListAdapter extends BaseQuickAdapter<TopListBean.DataBean, BaseViewHolder> {

    public TopListAdapter(int layoutResId, List<TopListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopListBean.DataBean item) {
        // Null entries are skipped.
        if (item == null) {
            return;
        }
        // 第一名显示在列表上方，列表从第二名开始
        helper.setText(R.id.tv_popular_item_user_number, String.valueOf(helper.getAdapterPosition() + 2))
                .setText(R.id.tv_popular_item_user_name, item.getNickname())
                .setText(R.id.tv_popular_item_user_grade, ConstantUtils.toW(item.getTotal()));
        ImageLoadHelper.glideShowCircleImageWithUrl(mContext, item.getAvatar(),
                (ImageView) helper.getView(R.id.iv_popular_item_user_avatar));
    }
}
