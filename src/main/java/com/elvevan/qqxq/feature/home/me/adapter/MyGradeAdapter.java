/*
 * Lists levels from Levelinfo entries, showing for each the minimum experience needed and a level
 * badge image. A type string set by the caller through setType decides whether the badge comes
 * from the wealth set or the charm set. That string is read on every bind, so it has to be set
 * before the list is shown.
 */
package com.elvevan.qqxq.feature.home.me.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.Levelinfo;
import com.elvevan.qqxq.other.ConstantUtils;
import com.hjq.base.BaseAdapter;

/**
 * Declaration:  我的
 */
public class MyGradeAdapter extends MyAdapter<Levelinfo> {

    /**
     * Badge family for the rows. Only "wealth" is matched; any other value uses the charm images.
     */
    private String mType;
    
    public void setType(String type){
        this.mType = type;
    }
    

    public MyGradeAdapter(Context context) {
        super(context);
    }

    @Override
    public MyGradeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyGradeAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private  TextView mNum;
        private ImageView mImage;


        private ViewHolder() {
            super(R.layout.item_my_grade);

            mNum = findViewById(R.id.tv_my_grade_num);

            mImage = findViewById(R.id.iv_my_grade_img);
        }

        @Override
        public void onBindView(int position) {
            Levelinfo itemData = getItem(position);

            if (mNum != null) {
                // Concatenating with an empty string turns the value into a String. setText then
                // shows it as text instead of treating a number as a resource id.
                mNum.setText(""+itemData.getMin_needexp());
            }
            
            
            if (mType.equals("wealth")) {
                // The level is passed to ConstantUtils as a string, so level 3 becomes "3". The
                // returned value is used directly as a drawable resource for the badge.
                mImage.setImageResource(ConstantUtils.getWealth(""+getItem(position).getLevel()));
            }else{
                mImage.setImageResource(ConstantUtils.getCharm(""+getItem(position).getLevel()));
            }

        }
    }


}
