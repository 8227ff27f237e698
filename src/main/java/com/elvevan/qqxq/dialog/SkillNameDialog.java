/*
 * A full-width dialog anchored to the bottom that lists a user's skills and reports the one
 * tapped. Only the constructor taking a theme and a list stores the context and data, and onCreate
 * uses them to build a linear list backed by SkillNameAdapter. Tapping a row passes that row's
 * entity to onSelectSkillListener and closes the dialog, so the listener must be set before a row
 * is tapped. The window can be cancelled, including by a touch outside it, and uses its own
 * animation style.
 */
package com.elvevan.qqxq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.order.entity.UserSkillsEntity;
import com.elvevan.qqxq.ui.adapter.SkillNameAdapter;

import java.util.List;

public class SkillNameDialog extends Dialog {
    private RecyclerView skill_name_rv;
    private TextView skill_name_submit;
    private SkillNameAdapter skillNameAdapter;
    private Context context;
    private List<UserSkillsEntity> mList;

    /**
     * Assigned through the setter below and read on every row tap.
     */
    private onSelectSkillListener onSelectSkillListener;

    public void setOnSelectSkillListener(SkillNameDialog.onSelectSkillListener onSelectSkillListener) {
        this.onSelectSkillListener = onSelectSkillListener;
    }

    public interface onSelectSkillListener {
        void select(UserSkillsEntity myskillBean);
    }

    public SkillNameDialog(Context context) {
        super(context);
    }

    /**
     * The only constructor that fills context and mList, which onCreate reads for the layout
     * manager and the adapter; with the other constructors both stay null.
     */
    public SkillNameDialog(Context context, int themeResId, List<UserSkillsEntity> mList) {
        super(context, themeResId);
        this.context = context;
        this.mList = mList;
    }

    protected SkillNameDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_skill_name);
        skill_name_rv = (RecyclerView) findViewById(R.id.skill_name_rv);
        skill_name_submit = (TextView) findViewById(R.id.skill_name_submit);
        skill_name_rv.setLayoutManager(new LinearLayoutManager(context));
        skillNameAdapter = new SkillNameAdapter(R.layout.item_skill_name, mList);
        // Turns on BaseQuickAdapter's entrance animation for rows as they appear.
        skillNameAdapter.openLoadAnimation();
        skill_name_rv.setAdapter(skillNameAdapter);
        skillNameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the entity at the tapped position from the adapter's current data, then
                // reports it before dismissing.
                UserSkillsEntity mySkillBean = (UserSkillsEntity) adapter.getData().get(position);
                onSelectSkillListener.select(mySkillBean);
                dismiss();
            }
        });




        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        // The attributes are written back with setAttributes below, which is what applies the full
        // width and bottom gravity to the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度铺满全屏
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

    }


}
