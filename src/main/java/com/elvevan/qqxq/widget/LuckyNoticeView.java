/*
 * Shows a rotating list of prize broadcasts in a ViewFlipper. init sets a 3000 ms flip interval
 * and in/out animations. addNotice replaces all child views with one inflated item per notice, and
 * its background and message depend on the notice type.
 */
package com.elvevan.qqxq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.ui.bean.AllBrodeCastBean;

import java.util.List;

public class LuckyNoticeView extends ViewFlipper {
	private Context mContext;
	/**
	 * Holds the list that was passed in, not a copy.
	 */
	private List<AllBrodeCastBean.DataBean> mNotices;

	/**
	 * This constructor runs init, so the flip interval, animations and mContext are set as in the
	 * XML constructor.
	 */
	public LuckyNoticeView(Context context) {
		super(context);
		init(context);
	}

	public LuckyNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors call this, so mContext is set before addNotice runs.
	 */
	private void init(Context context) {
		mContext = context;
		setFlipInterval(3000);
		Animation animationIn = AnimationUtils.loadAnimation(mContext, R.anim.notice_in);
		setInAnimation(animationIn);
		Animation animationOut = AnimationUtils.loadAnimation(mContext, R.anim.notice_out);
		setOutAnimation(animationOut);
	}

	public void addNotice(List<AllBrodeCastBean.DataBean> notices) {
		mNotices = notices;
		// Old items are removed, so calling this again replaces the notices instead of appending
		// to them.
		removeAllViews();
		for (int i = 0; i < mNotices.size(); i++) {
			// Inflating with a null parent drops the root's XML layout params, and addView then
			// gives the item default params.
			LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_room_list_vrocast, null);
			AllBrodeCastBean.DataBean notice = mNotices.get(i);
			// A null entry stops the whole loop. Items added before it stay, and later ones are
			// skipped.
			if (notice == null) {
				return;
			}
			//1为魔法球，其他为宝箱
			if (notice.getType() ==1) {
				itemView.setBackgroundResource(R.drawable.fd_shape_bg);
			((TextView) itemView.findViewById(R.id.brocast_tv_content)).setText("恭喜"+"\t"+notice.getNickname()
						+ "\t" + "在 [魔法球] 中抽中巨额礼物" + "\t" + "-"+"\t" + notice.getGift_name());
			} else {
				itemView.setBackgroundResource(R.drawable.bx_shape_bg);
				((TextView) itemView.findViewById(R.id.brocast_tv_content)).setText("恭喜"+"\t"+notice.getNickname()
						+ "\t" + "在 [开宝箱] 中获得巨额礼物" + "\t" + "-"+"\t" + notice.getGift_name());
			}
			// Avatar and gift images load asynchronously into circular image views.
			ImageLoadHelper.glideShowCircleImageWithUrl(mContext, notice.getAvatar(), (ImageView) itemView.findViewById(R.id.all_cast_user_icon));
			ImageLoadHelper.glideShowCircleImageWithUrl(mContext, notice.getGift_img(), (ImageView) itemView.findViewById(R.id.all_cast_goods_icon));
			// The tag stores the notice's index in mNotices.
			itemView.setTag(i);
			addView(itemView);
		}
	}
}
