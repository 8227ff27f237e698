/*
 * Fills the dress-up mall grid from DressupMallData items, one item_dress_up_mall cell per entry.
 * The caller sets a type string through setType, and onBindView reads it for every cell to pick
 * how the thumbnail is cropped. Each bind writes the name and a price label that depends on how
 * the item is obtained. It also shows or hides the VIP and activity badges.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.DressupMallData;
import com.hjq.base.BaseAdapter;

/**
 * Declaration: 装扮商城
 */
public class DressupMallAdapter extends MyAdapter<DressupMallData> {
    
    /**
     * Category of items shown. "bubble" keeps the thumbnail uncropped in shape, and any other
     * value gets a circular crop. It starts null and is compared with equals on every bind, so
     * setType has to run before the first bind.
     */
    private String mType;
    
    public void setType(String type){
        this.mType = type;
    }


    public DressupMallAdapter(Context context) {
        super(context);
    }

    @Override
    public DressupMallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DressupMallAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ImageView mImage;
        private TextView mName;
        private TextView mPrice;
        private TextView mVip;
        private TextView mHd;


        private ViewHolder() {
            super(R.layout.item_dress_up_mall);

            mImage = findViewById(R.id.iv_dress_up_img);
            mName = findViewById(R.id.tv_dress_up_name);
            mPrice = findViewById(R.id.tv_dress_up_price);
            mVip = findViewById(R.id.tv_dress_up_vip);
            mHd = findViewById(R.id.tv_dress_up_hd);
        }

        @Override
        public void onBindView(int position) {
            DressupMallData itemData = getItem(position);

            if (mName != null) {
                mName.setText(itemData.getProp_name());
            }
            
            if (mPrice != null) {
                // When get_method is 0, the price string is parsed and shown per ten days. Any
                // other value replaces the price with a fixed text, and the same test further down
                // shows the mHd badge.
                if (itemData.getGet_method() == 0) {
                    // The cast applies after the multiply, so the fraction is kept. For example
                    // "2.5" becomes 25, shown as "25/10天".
                    mPrice.setText((int)(Double.parseDouble(itemData.getProp_price())*10)+"/10天");
                }else{
                    mPrice.setText("活动获得");
                }
            }

            // "bubble" thumbnails use centerCrop with dontTransform, so no circle is applied.
            // Every other type is cropped to a circle.
            if(mType.equals("bubble")){
                Glide.with(getContext())
                        .load(itemData.getProp_thumbimage())
                        .centerCrop()
                        .dontTransform()
                        .into(mImage);
            }else{
                Glide.with(getContext())
                        .load(itemData.getProp_thumbimage())
                        .circleCrop()
                        .into(mImage);

            }
            
            if (mVip != null) {
                // A vip_only of 0 hides the VIP badge and every other value shows it. Both states
                // are set on each bind because holders are reused for other positions.
                if (itemData.getVip_only() == 0) {
                    mVip.setVisibility(View.GONE);
                }else{
                    mVip.setVisibility(View.VISIBLE);
                }
            }

            
            if (mHd != null) {
                // This uses the same get_method test as the price, so the badge is visible exactly
                // when the price text is replaced by the fixed text.
                if (itemData.getGet_method() == 0) {
                    mHd.setVisibility(View.GONE);
                }else{
                    mHd.setVisibility(View.VISIBLE);
                }
            }
            

        }
    }
}
