/*
 * Feeds room entries to the project's MyAdapter list, creating one ViewHolder per row that
 * inflates the room item layout and finds its five views once. On bind it loads the round room
 * image, then fills the name, a prefixed ID line, a formatted total and a rank number from the
 * item at that position.
 */
package com.elvevan.qqxq.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.RoomItemData;
import com.hjq.base.BaseAdapter;

public class RoomListAdapter extends MyAdapter<RoomItemData> {

    public RoomListAdapter(Context context) {
        super(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row uses the same holder and layout.
        return new ViewHolder();
    }
    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private ImageView mIcon;
        private  TextView mName;
        private  TextView mId;
        private  TextView mTotal;
        private TextView mNum;
        private ViewHolder() {
            super(R.layout.item_room_list_layout);
            // Views are found once per holder and reused on every bind. The null checks in
            // onBindView let a layout lacking some of these ids still bind.
            mIcon=findViewById(R.id.item_room_icon);
            mName=findViewById(R.id.item_room_name);
            mId=findViewById(R.id.item_room_id);
            mTotal=findViewById(R.id.item_room_total);
            mNum=findViewById(R.id.item_room_no);
        }

        @Override
        public void onBindView(int position) {
            ImageLoadHelper.glideShowCircleImageWithUrl(getContext(),getItem(position).getRoomImage(),mIcon);
            if (mName!=null)mName.setText(getItem(position).getRoomName());
            if (mId!=null)mId.setText("房间ID:"+getItem(position).getRoomUniqueId());
            // The total is parsed as a decimal and truncated to whole units; a missing or
            // non-numeric total is shown blank.
            if (mTotal!=null){
                try {
                    // Casting the double truncates toward zero and saturates at the int range. For
                    // example, "12345.9" becomes 12345, "-2.9" becomes -2 and "1e12" becomes
                    // 2147483647 before toW is applied.
                    mTotal.setText(ConstantUtils.toW((int) Double.parseDouble(getItem(position).getTotalflow())));
                } catch (NullPointerException | NumberFormatException e) {
                    mTotal.setText("");
                }
            }
            // the first three rooms are shown separately, so the list numbering starts at 4
            if (mNum!=null)mNum.setText((position+4)+"");
        }
    }
}
