/*
 * Lists report reasons as text rows in the item_room_type layout. Each ReportTypeEntity supplies
 * the name shown in the row and a flag that sets the row's selected state.
 */
package com.elvevan.qqxq.feature.home.dynamic.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.dynamic.entity.ReportTypeEntity;
import com.hjq.base.BaseAdapter;

public class ReportTypeAdapter extends MyAdapter<ReportTypeEntity> {

    public ReportTypeAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ReportTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new ReportTypeAdapter.ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private TextView mType;

        private ViewHolder() {

            super(R.layout.item_room_type);

            mType = findViewById(R.id.tv_room_type);

        }

        @Override
        public void onBindView(int position) {
            // If the lookup found no view, the row is left unbound.
            if(mType!=null){
                // Selection is written in both branches, so a recycled row drops the previous
                // item's state and always matches isSelected().
                if(getItem(position).isSelected()){
                    mType.setSelected(true);
                }else{
                    mType.setSelected(false);
                }
                mType.setText(getItem(position).getName());
            }

        }
    }

}
