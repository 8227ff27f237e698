/*
 * Binds each official notice into a row with a formatted creation time, a title and the content.
 * Notices of type 1 are text only. Any other type shows the image and its tap area, and loads the
 * image URL into it.
 */
package com.elvevan.qqxq.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.OfficialNoticeBean;

import java.util.List;

public class OfficialNoticeAdapter extends BaseQuickAdapter<OfficialNoticeBean.DataBean, BaseViewHolder> {

    public OfficialNoticeAdapter(int layoutResId, List<OfficialNoticeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OfficialNoticeBean.DataBean item) {

        if (item == null) {
            return;
        }
        // The creation time is in seconds, and multiplying by 1000L gives milliseconds for the
        // formatter. The long literal keeps the product in long, so 1,600,000,000 becomes
        // 1,600,000,000,000 without int overflow even if the getter returns int.
        helper.setText(R.id.official_notice_data, ConstantUtils.getDateToString(item.getCreatetime() * 1000L))
                .setText(R.id.official_notice_title, item.getTitle())
                .setText(R.id.official_notice_content, item.getContent());

        // Both branches set visibility explicitly because rows are recycled. A type 1 notice bound
        // into a row that last showed another type must hide what that row showed.
        if (item.getType() == 1) {
            helper.getView(R.id.official_notice_look_rl).setVisibility(View.GONE);
            helper.getView(R.id.official_notice_iv).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.official_notice_look_rl).setVisibility(View.VISIBLE);
            helper.getView(R.id.official_notice_iv).setVisibility(View.VISIBLE);
            ImageLoadHelper.glideShowImageWithUrl(mContext, item.getImage(), (ImageView) helper.getView(R.id.official_notice_iv));
        }
        // Registered for every row, so the adapter's child click listener receives it. A GONE view
        // cannot be tapped.
        helper.addOnClickListener(R.id.official_notice_look_rl);
    }
}
