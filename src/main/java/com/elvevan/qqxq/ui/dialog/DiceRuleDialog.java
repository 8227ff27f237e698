/*
 * Shows a list of dice rule entries in a dialog that fills the width and nearly all of the screen
 * height, and passes button taps back to the caller through DiceRuleListener. The three-argument
 * constructor stores the context, the list and the mode. onCreate runs when the dialog is first
 * shown: it builds the views, picks which action buttons appear from the mode, and attaches the
 * adapter. Callers must set the listener before any action button is tapped, and may call setData
 * only after the dialog has been shown, because the adapter is created in onCreate.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.ui.adapter.DiceRuleAdapter;
import com.elvevan.qqxq.ui.bean.DiceRuleBean;

import java.util.List;

public class DiceRuleDialog extends Dialog {

    private Context context;
    private RecyclerView dice_rule_rv;
    private TextView dice_rule_close;
    private TextView dice_rule_refresh;
    private TextView dice_rule_play;
    private TextView dice_rule_start;
    private List<DiceRuleBean> mList;
    private DiceRuleListener diceRuleListener;
    private DiceRuleAdapter diceRuleAdapter;
    /**
     * Button mode read in onCreate: 1 shows refresh and play, 2 shows only start, and any other
     * value hides all three. The other constructors leave it at 0, so they always take the last
     * branch.
     */
    private int type;

    public void setDiceRuleListener(DiceRuleListener diceRuleListener) {
        this.diceRuleListener = diceRuleListener;
    }

    public DiceRuleDialog(@NonNull Context context) {
        super(context);
    }

    public DiceRuleDialog(@NonNull Context context, int themeResId, List<DiceRuleBean> mList, int type) {
        super(context, themeResId);
        this.context = context;
        this.mList = mList;
        this.type = type;
    }

    protected DiceRuleDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Replaces the list the adapter shows. The adapter is created in onCreate, so this works only
     * once the dialog has been shown.
     */
    public void setData(List<DiceRuleBean> list) {
        diceRuleAdapter.setNewData(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dicerule);
        dice_rule_rv = findViewById(R.id.dice_rule_rv);
        dice_rule_close = findViewById(R.id.dice_rule_close);
        dice_rule_refresh = findViewById(R.id.dice_rule_refresh);
        dice_rule_play = findViewById(R.id.dice_rule_play);
        dice_rule_start = findViewById(R.id.dice_rule_start);
        if (type == 1) {
            dice_rule_refresh.setVisibility(View.VISIBLE);
            dice_rule_play.setVisibility(View.VISIBLE);
            dice_rule_start.setVisibility(View.GONE);
        } else if (type == 2) {
            dice_rule_refresh.setVisibility(View.GONE);
            dice_rule_play.setVisibility(View.GONE);
            dice_rule_start.setVisibility(View.VISIBLE);
        } else {
            dice_rule_refresh.setVisibility(View.GONE);
            dice_rule_play.setVisibility(View.GONE);
            dice_rule_start.setVisibility(View.INVISIBLE);
        }

        dice_rule_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The refresh, start and play handlers call the listener without a null check, so
        // setDiceRuleListener has to be called before these buttons are tapped.
        dice_rule_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diceRuleListener.refresh();
            }
        });

        dice_rule_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diceRuleListener.start();
            }
        });

        dice_rule_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diceRuleListener.play();
            }
        });

        // Uses the context stored by the three-argument constructor, and the adapter starts with
        // the list passed there; the other constructors leave both null.
        dice_rule_rv.setLayoutManager(new LinearLayoutManager(context));
        diceRuleAdapter = new DiceRuleAdapter(R.layout.dice_rule_item, mList);
        diceRuleAdapter.openLoadAnimation();

        dice_rule_rv.setAdapter(diceRuleAdapter);

        Window window = getWindow();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is in pixels: the screen height minus 100. For example, a 2340-pixel screen gives
        // 2240, which leaves a strip at the top. With bottom gravity the dialog sits against the
        // bottom edge.
        layoutParams.height = ScreenUtils.getScreenHeight() - 100;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

    }

    public interface DiceRuleListener {
        void start();

        void play();

        void refresh();
    }
}
