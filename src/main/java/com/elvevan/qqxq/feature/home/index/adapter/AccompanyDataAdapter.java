/*
 * Fills each companion-list row from an AccompanyData item: avatar, nickname, an order count with
 * the number coloured, description, price, and a voice clip area. The bind path is split by two
 * fields. isPlay chooses between the pause icon with an animated wave and the start icon with a
 * still wave. Gender chooses the wave image, the age badge background and the voice bar
 * background. Playback state is read from the item on every bind, so a row only changes its look
 * when its item is updated and the row is bound again. Most views are null-checked before use, but
 * mPlay, mPlayimg and mAvatar are not.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.index.entity.AccompanyData;
import com.hjq.base.BaseAdapter;

/**
 * 陪伴列表
 */
public class AccompanyDataAdapter extends MyAdapter<AccompanyData> {


    public AccompanyDataAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private ImageView mPlay, mPlayimg, mAvatar;
        private TextView mName, mAge, mNum, mContent, mPrice, mPriceUnit, mTime;
        private LinearLayout mVoiceBg;

        {
            mPlay = (ImageView) findViewById(R.id.iv_accompany_data_voice_content);
            mPlayimg = (ImageView) findViewById(R.id.iv_accompany_data_voice_image);
            mAvatar = (ImageView) findViewById(R.id.iv_accompany_data_avatar);
            mName = (TextView) findViewById(R.id.tv_accompany_data_name);
            mAge = (TextView) findViewById(R.id.tv_accompany_data_age);
            mNum = (TextView) findViewById(R.id.tv_accompany_data_num);
            mContent = (TextView) findViewById(R.id.tv_accompany_data_content);
            mPrice = (TextView) findViewById(R.id.tv_accompany_data_price);
            mPriceUnit = (TextView) findViewById(R.id.tv_accompany_data_price_unit);
            mTime = (TextView) findViewById(R.id.tv_accompany_data_voice_time);
            mVoiceBg = (LinearLayout) findViewById(R.id.ll_accompany_data_voice);
        }

        private ViewHolder() {
            super(R.layout.item_accompany_data);
        }

        @Override
        public void onBindView(int position) {
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .centerCrop()
                    .into(mAvatar);
            if (mName != null) {
                mName.setText(getItem(position).getNickname());
            }
            String allStr = "服务" + getItem(position).getOrder_count() + "单";
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(allStr);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            int start = allStr.indexOf("" + getItem(position).getOrder_count());
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yellow03));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text later inserted at
            // either end of the span.
            builder.setSpan(yellowSpan, start, start + ("" + getItem(position).getOrder_count()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mNum != null) {
                mNum.setMovementMethod(LinkMovementMethod.getInstance());
                mNum.setText(builder);
            }

            if (mContent != null) {
                mContent.setText(getItem(position).getWord());
            }
            if (mPrice != null) {
                mPrice.setText(getItem(position).getPrice());
            }
            if (mPriceUnit != null) {
                mPriceUnit.setText("钻" + "/" + getItem(position).getPrice_unit());
            }
            // When the item is playing, the start icon is swapped for the pause icon and a
            // gender-specific wave is shown. Gender 0 gets the man wave, and any other value gets
            // the woman wave.
            if (getItem(position).isPlay()) {
                mPlay.setImageResource(R.drawable.video_play_pause_ic);
                if (getItem(position).getGender() == 0) {
                    Glide.with(getContext())
                            .load(R.drawable.voice_sound_wave_man_ic)
                            .circleCrop()
                            .into(mPlayimg);
                } else {
                    Glide.with(getContext())
                            .load(R.drawable.voice_sound_wave_woman_ic)
                            .circleCrop()
                            .into(mPlayimg);
                }
            } else {
                // When the item is not playing, the start icon and one shared wave from mipmap are
                // shown, whatever the gender.
                mPlay.setImageResource(R.drawable.video_play_start_ic);
                Glide.with(getContext())
                        .load(R.mipmap.voice_sound_wave_ic)
                        .circleCrop()
                        .into(mPlayimg);
            }


            if (mAge != null) {
                // Appending "" makes the int age a string, because TextView.setText(int) would
                // read the number as a string resource id.
                mAge.setText(getItem(position).getAge() + "");
                // Gender 0 selects the men backgrounds, and every other value selects the women
                // ones. The voice bar background is set only inside this block, so it is updated
                // only when mAge exists.
                if (getItem(position).getGender() == 0) {
                    mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
                    if (mVoiceBg != null) {
                        mVoiceBg.setBackgroundResource(R.mipmap.arrow_voice_men);
                    }
                } else {
                    mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
                    if (mVoiceBg != null) {
                        mVoiceBg.setBackgroundResource(R.mipmap.arrow_voice_women);
                    }
                }
            }

            if (mTime != null) {
                // Adds a closing quote mark after the seconds, so 8 displays as 8”.
                mTime.setText(getItem(position).getVoice_second() + "”");
            }
        }
    }
}
