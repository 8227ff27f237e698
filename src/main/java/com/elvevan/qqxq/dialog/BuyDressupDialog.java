/*
 * Builds a dialog for buying or gifting a dress-up item (avatar frame, mount or chat bubble) for a
 * chosen number of days. The caller fills the preview with setHeadUrl, setCarUrl or setBubbleUrl,
 * then calls setGiftName and setGiftPrice, which decides whether buying is allowed at all. A
 * day-count list starts with one checked 10-day entry; Index tracks the checked row, and
 * onItemClick moves the check and recomputes the shown total. The buy and give buttons dismiss the
 * dialog and pass the checked row's day count, as text, to the OnListener.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * describe : 购买头像或气泡
 */
public class BuyDressupDialog {

    /**
     * Callbacks run after the dialog is dismissed; duration is the checked day count as decimal
     * text, for example "10".
     */
    public interface OnListener {

        void onBuyConfirm(BaseDialog dialog,String duration);

        void onGiveConfirm(BaseDialog dialog,String duration);
    }

    /**
     * Renders each DayNumEntity as a day-count chip: a yellow background with black text when
     * checked, gray with gray text otherwise.
     */
    private static class DayNumAdapter extends MyAdapter<DayNumEntity> {

        private DayNumAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter.ViewHolder {

            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_dress_up_buy);
                mName = findViewById(R.id.tv_dress_up_buy_num);
            }

            @Override
            public void onBindView(int position) {
                DayNumEntity item = getItem(position);
                if (mName != null) {
                    // isCheck is a Boolean that is unboxed here, so every entity given to the
                    // adapter needs a non-null flag.
                    if (item.isCheck) {
                        mName.setBackgroundResource(R.drawable.dress_up_buy_yellow);
                        mName.setTextColor(Color.BLACK);
                    } else {
                        mName.setBackgroundResource(R.drawable.dress_up_buy_gray);
                        mName.setTextColor(Color.GRAY);
                    }
                    mName.setText(item.getNum() + "天");
                }
            }
        }
    }


    public static final class Builder extends BaseDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        private final RelativeLayout mAvatarLayout;//头像
        private final LinearLayout mCarLayout;//座驾
        private final ImageView mAvatar;//头像
        private final SVGAImageView svgaImageView;//svga 头像播放器
        private final ImageView mCar;//座驾
        private final ImageView mBubble;//气泡
        private final TextView mGiftName;//礼物名称
        private final TextView mGiftPrice;//礼物价格
        private TextView tv_dress_up_buy_give;//赠送
        private TextView tv_dress_up_buy;//购买

        private final DayNumAdapter mDayNumAdapter;
        private final RecyclerView recyclerView;


        /**
         * Backing list for the adapter; the constructor adds one checked 10-day entry, so Index 0
         * starts out pointing at a checked row.
         */
        private List<DayNumEntity> mData = new ArrayList<>();

        //标记点击位置 下标
        private int Index = 0;
        //单价
        private int Price = 0;
        //价格类型0商城物品 1活动物品
        private int method = 0;

        //座驾礼物seg播放地址
        private String mGiftSvgaUrl = "";

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_buy_dress_up);
            setGravity(Gravity.CENTER);
            mAvatarLayout = findViewById(R.id.rl_buy_dress_up_avatar);

            mAvatar = findViewById(R.id.iv_buy_dress_up_avatar);
            svgaImageView = findViewById(R.id.iv_buy_dress_up_svga_head);

            mCarLayout = findViewById(R.id.ll_buy_dress_up_car);
            mCar = findViewById(R.id.iv_buy_dress_up_car);
            tv_dress_up_buy_give = findViewById(R.id.tv_dress_up_buy_give);//赠送
            mBubble = findViewById(R.id.iv_buy_dress_up_bubble);
            tv_dress_up_buy = findViewById(R.id.tv_dress_up_buy);//购买
            mGiftName = findViewById(R.id.tv_buy_dress_up_gift_name);
            mGiftPrice = findViewById(R.id.tv_buy_dress_up_gift_price);
            setOnClickListener(R.id.iv_dress_up_buy_close,R.id.ll_buy_dress_up_car,R.id.tv_dress_up_buy_give, R.id.tv_dress_up_buy);
            mDayNumAdapter = new DayNumAdapter(context);
            mDayNumAdapter.setOnItemClickListener(this);
            recyclerView = findViewById(R.id.rv_dress_up_buy_list);
            recyclerView.setAdapter(mDayNumAdapter);
            // Default option: 10 days, already checked, matching the initial Index of 0 and the
            // ten-times total shown by setGiftPrice.
            mData.add(new DayNumEntity(10, true));
            mDayNumAdapter.setData(mData);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        //设置头像地址
        public Builder setHeadUrl(String url) throws MalformedURLException {

            // The circular image always comes from the avatar saved in SpConfigUtils; the url
            // argument is used only as the SVGA animation source below.
            mAvatarLayout.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(SpConfigUtils.getAvatar()).circleCrop().into(mAvatar);

            SVGAParser parser = new SVGAParser(getContext());
            parser.init(getContext());
            parser.setFrameSize(105, 105);
            // new URL throws MalformedURLException for an unparsable url, after the avatar section
            // is already visible and loaded. On success the animation is attached and played from
            // frame 0; onError leaves the SVGA view as it was.
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    svgaImageView.setVideoItem(svgaVideoEntity);
                    svgaImageView.stepToFrame(0, true);
                }

                @Override
                public void onError() {
                }
            }, null);

            return this;
        }

        //设置座驾地址
        public Builder setCarUrl(String url, String svgaUrl) {
            mCarLayout.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(url).circleCrop().into(mCar);
            // Stored only for the preview opened by tapping the mount area in onClick; it stays
            // empty until this is called.
            mGiftSvgaUrl = svgaUrl;
            return this;
        }


        //设置气泡地址
        public Builder setBubbleUrl(String url) {
            mBubble.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(url).into(mBubble);
            return this;
        }

        //设置礼物名称
        public Builder setGiftName(String name) {
            mGiftName.setText(name);
            return this;
        }

        //设置礼物价格
        public Builder setGiftPrice(int type, int price) {
            // Type 0 is a shop item priced per day. Any other value marks an event item: the give
            // button is hidden and buy does nothing.
            method = type;
            if (method==0){
                // Shows the total for the default 10-day option, e.g. price 6 displays 60. Price
                // keeps the per-day figure for onItemClick.
                mGiftPrice.setText(price*10+"");
                Price = price;
                tv_dress_up_buy.setText("购买");
                tv_dress_up_buy_give.setVisibility(View.VISIBLE);
            }else {
                mGiftPrice.setText("活动专属");
                tv_dress_up_buy.setText("活动获得");
                tv_dress_up_buy_give.setVisibility(View.GONE);
            }

            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_dress_up_buy_close://关闭
                    dismiss();
                    break;
                case R.id.tv_dress_up_buy_give://赠送
                    dismiss();
                    //listener conform
                    if (mListener != null) {
                        // Reads the row at Index, so the duration is the currently checked option,
                        // e.g. "10" for the default.
                        mListener.onGiveConfirm(getDialog(), mDayNumAdapter.getItem(Index).getNum()+"");
                    }
                    break;
                case R.id.tv_dress_up_buy://头像 购买 座驾购买 气泡购买
                    //活动商品直接返回
                    if (method!=0){
                        return;
                    }
                    dismiss();
                    //listener conform
                    if (mListener != null) {
                        mListener.onBuyConfirm(getDialog(),mDayNumAdapter.getItem(Index).getNum()+"");
                    }
                    break;
                case R.id.ll_buy_dress_up_car://座驾
                    // Opens the full gift preview with the SVGA url stored by setCarUrl; a
                    // MalformedURLException is caught and nothing is shown.
                    try {
                        //直接打开大礼物预览页面
                        new GiftPreviewDialog.Builder(getActivity())
                                .setGiftUrl(mGiftSvgaUrl)
                                .show();
                    } catch (MalformedURLException e) {
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // A tap on the row that is already checked changes nothing. Otherwise the new row is
            // checked and the total becomes Price times its day count (e.g. 6 per day over 10 days
            // shows 60). The old row is then unchecked, and both rows go back through setItem so
            // they redraw.
            if (position != Index) {
                DayNumEntity item = mDayNumAdapter.getItem(position);
                item.isCheck = true;
                // 设置常亮为选中状态
                mGiftPrice.setText((Price * item.getNum())+"");
                mDayNumAdapter.setItem(position, item);
                // 取消之前的选中状态
                DayNumEntity itemO = mDayNumAdapter.getItem(Index);
                itemO.isCheck = false;
                mDayNumAdapter.setItem(Index, itemO);

                // Updated last because the lines above still need the old Index to find the row to
                // uncheck.
                Index = position;
            }
        }

    }

    //购买天数Bean
    private static class DayNumEntity {

        private int num;
        private Boolean isCheck;

        public DayNumEntity(int num, Boolean isCheck) {
            this.num = num;
            this.isCheck = isCheck;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public Boolean getCheck() {
            return isCheck;
        }

        public void setCheck(Boolean check) {
            isCheck = check;
        }
    }

}
