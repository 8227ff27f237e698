/*
 * Supplies the tag cloud library with one view per MakeFriendBean.DataBean in the list given to
 * the constructor. The library asks getCount for the number of tags and getView for each one.
 * getView inflates layout_3d_item on every call, sets the marker shape by gender and shows the
 * nickname. Every tag reports the same popularity, and theme color changes are ignored.
 */
package com.elvevan.qqxq.feature.home.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.index.entity.MakeFriendBean;
import com.moxun.tagcloudlib.view.TagsAdapter;

import java.util.List;

public class TagCloudViewAdapter extends TagsAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference, so getCount, getItem and getView see its contents at the
     * moment they are called.
     */
    private List<MakeFriendBean.DataBean> mList;

    public TagCloudViewAdapter(Context context, List<MakeFriendBean.DataBean> list){
        mContext = context;
        mList = list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor)
    {

    }

    @Override
    public int getCount(){
        return mList.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent){
        MakeFriendBean.DataBean bean = mList.get(position);
        ViewHolder holder = new ViewHolder();
        // A new view is inflated on every call with no parent, so no view is reused. The holder is
        // stored as the view's tag but is never read back in this class.
        View view = inflater.inflate(R.layout.layout_3d_item, null);
        if (view != null) {
            holder.iv_star_icon = (TextView) view.findViewById(R.id.iv_star_icon);
            holder.tv_star_name = (TextView) view.findViewById(R.id.tv_star_name);
            view.setTag(holder);
        }
        if (holder.iv_star_icon != null) {
            // Gender 1 selects the women shape; every other value selects the man shape.
            if (bean.getGender()==1){
                holder.iv_star_icon.setBackground(mContext.getResources().getDrawable(R.drawable.shape_plant_women));
            }else {
                holder.iv_star_icon.setBackground(mContext.getResources().getDrawable(R.drawable.shape_plant_man));
            }

        }
        if (holder.tv_star_name != null) {
            holder.tv_star_name.setText(bean.getNickname());
        }
        return view;
    }

    @Override
    public Object getItem(int position){
        return mList.get(position);
    }

    @Override
    public int getPopularity(int position)
    {
        // The same value is returned for every position, so no tag is weighted above another.
        return 7;
    }

    class ViewHolder {
        private TextView iv_star_icon;
        private TextView tv_star_name;
    }
}
