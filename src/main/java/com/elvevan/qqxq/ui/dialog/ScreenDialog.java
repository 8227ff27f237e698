/*
 * Shows a filter dialog pinned to the bottom of the screen with two grids of choices, built in
 * onCreate: six age ranges and two sexes. Tapping a chip stores its list index and its values in
 * fields and redraws that grid. Tapping the commit view hands the current age bounds, both indexes
 * and the sex label to the registered listener. setLastPosition and setLastSexPosition restore an
 * earlier pick into the same fields, but they use the adapters and lists made in onCreate, so they
 * work only after the dialog has been created.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.adapter.ScreenFriendAdapter;
import com.elvevan.qqxq.ui.bean.ScreenValueBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenDialog extends Dialog {
    private onScreenSelectListener onScreenSelectListener;
    private TextView screen_commit_bg, screen_sex_man, screen_sex_woman;
    private RecyclerView recyclerView, screen_sex_rv;
    private ScreenFriendAdapter screenFriendAdapter,sexValueAdapter;
    //默认不选择
    private int lastPosition = -1;
    //默认选择 不选择
    private String min_age = "", max_age = "";
    //默认不选择
    private int lastSexPosition = -1;
    /**
     * Label text of the picked sex entry; null until a sex is picked, and null again after
     * setLastSexPosition(-1).
     */
    private String sex;
    /**
     * Age choices in display order; lastPosition and the listener's lastPosition are indexes into
     * this list.
     */
    private List<ScreenValueBean> screenValueBeanList;
    private List<ScreenValueBean> sexValueBean;
    /**
     * Scratch reference reused while building both lists; each entry gets a fresh instance, so the
     * lists hold distinct objects.
     */
    private ScreenValueBean screenValueBean;
    /**
     * Set only by the two-argument constructor and passed to both GridLayoutManagers in onCreate.
     */
    private Context context;

    public void setOnScreenSelectListener(onScreenSelectListener onScreenSelectListener) {
        this.onScreenSelectListener = onScreenSelectListener;
    }

    /**
     * Restores an age pick from an index into the age list. For example, 1 gives min_age "18" and
     * max_age "25". Any index outside 0..5 other than -1 throws from the list lookup.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
        screenFriendAdapter.setmPosition(lastPosition);
        // With -1, the adapter is cleared and min_age and max_age go back to empty.
        if (lastPosition!=-1){
            min_age = screenValueBeanList.get(lastPosition).getMinAge();
            max_age = screenValueBeanList.get(lastPosition).getMaxAge();
        } else {
            min_age = "";
            max_age = "";
        }
        screenFriendAdapter.notifyDataSetChanged();
    }

    /**
     * Restores a sex pick: 0 sets sex to the first entry's label and 1 to the second. Any other
     * index except -1 throws from the list lookup.
     */
    public void setLastSexPosition(int lastSexPosition) {
        this.lastSexPosition = lastSexPosition;
        sexValueAdapter.setmPosition(lastSexPosition);
        // With -1, the highlight is cleared and sex goes back to null, as when nothing was
        // ever picked.
        if (lastSexPosition !=-1){
            sex = sexValueBean.get(lastSexPosition).getValue();
        } else {
            sex = null;
        }
        sexValueAdapter.notifyDataSetChanged();
    }

    public ScreenDialog(Context context) {
        super(context);
    }

    public ScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected ScreenDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_dialog);
        recyclerView = findViewById(R.id.screen_rv);
        screen_commit_bg = findViewById(R.id.screen_commit_bg);
        screen_sex_rv = findViewById(R.id.screen_sex_rv);


        // Entry 0 has empty bounds, so picking it reports the same min_age and max_age as no pick,
        // but lastPosition 0 instead of -1.
        screenValueBeanList = new ArrayList<>();
        screenValueBean = new ScreenValueBean();
        screenValueBean.setMinAge("");
        screenValueBean.setMaxAge("");
        screenValueBean.setValue("全部");
        screenValueBeanList.add(screenValueBean);


        screenValueBean = new ScreenValueBean();
        screenValueBean.setMinAge("18");
        screenValueBean.setMaxAge("25");
        screenValueBean.setValue("18-25岁");
        screenValueBeanList.add(screenValueBean);

        screenValueBean = new ScreenValueBean();
        screenValueBean.setMinAge("26");
        screenValueBean.setMaxAge("30");
        screenValueBean.setValue("26-30岁");
        screenValueBeanList.add(screenValueBean);

        screenValueBean = new ScreenValueBean();
        screenValueBean.setMinAge("31");
        screenValueBean.setMaxAge("35");
        screenValueBean.setValue("31-35岁");
        screenValueBeanList.add(screenValueBean);

        screenValueBean = new ScreenValueBean();
        screenValueBean.setMinAge("36");
        screenValueBean.setMaxAge("40");
        screenValueBean.setValue("36-40岁");
        screenValueBeanList.add(screenValueBean);

        // The last range has an empty max_age, so only the lower bound "40" is reported.
        screenValueBean = new ScreenValueBean();
        screenValueBean.setMinAge("40");
        screenValueBean.setMaxAge("");
        screenValueBean.setValue("40岁以上");
        screenValueBeanList.add(screenValueBean);

        // Sex entries carry only a label; the sex click handler never reads their empty age
        // fields.
        sexValueBean = new ArrayList<>();
        screenValueBean = new ScreenValueBean();
        screenValueBean.setMinAge("");
        screenValueBean.setMaxAge("");
        screenValueBean.setValue("男");
        sexValueBean.add(screenValueBean);
        screenValueBean = new ScreenValueBean();
        screenValueBean.setMinAge("");
        screenValueBean.setMaxAge("");
        screenValueBean.setValue("女");
        sexValueBean.add(screenValueBean);

        // With four columns, the six age entries fill one row of four and a second row of two, and
        // both sex entries share one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        screen_sex_rv.setLayoutManager(new GridLayoutManager(context, 4));
        sexValueAdapter = new ScreenFriendAdapter(R.layout.item_screen_text, sexValueBean);
        sexValueAdapter.openLoadAnimation();
        screen_sex_rv.setAdapter(sexValueAdapter);
        sexValueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the index and the label together so the commit handler reports a matching
                // pair. notifyDataSetChanged then rebinds every item with the new position.
                lastSexPosition = position;
                sexValueAdapter.setmPosition(lastSexPosition);
                sex = sexValueBean.get(position).getValue();
                sexValueAdapter.notifyDataSetChanged();
            }
        });
        screenFriendAdapter = new ScreenFriendAdapter(R.layout.item_screen_text, screenValueBeanList);
        screenFriendAdapter.openLoadAnimation();
        recyclerView.setAdapter(screenFriendAdapter);
        screenFriendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Index and both bounds are updated together from the same entry, so the listener
                // never gets bounds from one range and the index of another.
                lastPosition = position;
                screenFriendAdapter.setmPosition(position);
                min_age = screenValueBeanList.get(position).getMinAge();
                max_age = screenValueBeanList.get(position).getMaxAge();
                screenFriendAdapter.notifyDataSetChanged();
            }
        });


        screen_commit_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the values as they stand, including -1 indexes, empty bounds and a null
                // sex if nothing was picked. The dialog stays open after the call.
                onScreenSelectListener.select(min_age, max_age, lastPosition,lastSexPosition,sex);
            }
        });


        final Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        setCancelable(true);//点击返回键有效
        setCanceledOnTouchOutside(true);//点击外部有效
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division runs first: a 1920-pixel screen gives 1920 / 4 * 2 = 960, half the
        // height. A 1923-pixel screen also gives 960, since the remainder is dropped.
        params.height = ScreenUtils.getScreenHeight() / 4 * 2;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);


    }

    /**
     * Receives, in this order from the commit tap: the age bounds, the age index, the sex index
     * (in the parameter named sex) and the sex label.
     */
    public interface onScreenSelectListener {
        void select(String min_age, String max_age, int lastPosition,int sex , String sexString);
    }
}
