/*
 * A bottom-anchored, full-width review dialog shows a user's avatar, name and skill. It lets the
 * user pick a star count and type a comment, then hands both to an OnEvaluateListener on submit.
 * The five-argument constructor stores the display strings, and onCreate binds them into the views
 * it looks up. The rating listener keeps selectStar current, and the submit click reads it
 * together with the text field. The dialog stays open until the close button, an outside touch,
 * back, or a submit with non-empty text.
 */
package com.elvevan.qqxq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.widget.RatingBarView;
import com.hjq.toast.ToastUtils;

/**
 * desc : 评价dialog
 */
public class EvaluateDialog extends Dialog {
    private Context context;
    private OnEvaluateListener onEvaluateListener;

    public void setOnEvaluateListener(OnEvaluateListener onEvaluateListener) {
        this.onEvaluateListener = onEvaluateListener;
    }

    /**
     * Receives the entered review text and the star count, exactly as the submit click reads them.
     */
    public interface OnEvaluateListener {
        void confirm(String con,int num);
    }

    private ImageView evaluate_dialog_user_icon;//用户头像
    private TextView evaluate_dialog_user_name;//用户昵称
    private TextView evaluate_dialog_user_skill;//技能
    private RatingBarView evaluate_ratingbar;//星级
    private EditText evaluate_dialog_content;//说点啥
    private TextView evaluate_dialog_confirm;//提交评价

    private String userIcon;//用户头像
    private String name;//用户名称
    private String skillName;//技能

    private float num = 5;//默认星级
    /**
     * Star count sent on submit. It starts at 5 to match the bar's initial setStar(5), so
     * submitting without touching the bar reports 5.
     */
    private int selectStar=5;//选中几颗星

    public EvaluateDialog(@NonNull Context paramContext) {
        super(paramContext);
    }

    /**
     * Only this constructor stores the context and the three display strings that onCreate binds;
     * the other two constructors leave them null.
     */
    public EvaluateDialog(@NonNull Context paramContext,
                int paramInt,String name,String userIcon,String skillName) {
        super(paramContext, paramInt);
        this.context = paramContext;
        this.name = name;
        this.skillName = skillName;
        this.userIcon = userIcon;
    }

    protected EvaluateDialog(@NonNull Context paramContext, boolean paramBoolean,
                             DialogInterface.OnCancelListener paramOnCancelListener) {
        super(paramContext, paramBoolean, paramOnCancelListener);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.dialog_evaluate);
        evaluate_dialog_user_icon=findViewById(R.id.evaluate_dialog_user_icon);
        evaluate_dialog_user_name=findViewById(R.id.evaluate_dialog_user_name);
        evaluate_dialog_user_skill=findViewById(R.id.evaluate_dialog_user_skill);
        evaluate_ratingbar=findViewById(R.id.evaluate_ratingbar);
        evaluate_dialog_content=findViewById(R.id.evaluate_dialog_content);
        evaluate_dialog_confirm=findViewById(R.id.evaluate_dialog_confirm);
        //关闭
        findViewById(R.id.evaluate_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        evaluate_dialog_user_skill.setText(skillName);
        evaluate_dialog_user_name.setText(name);

        //星级评价
        evaluate_ratingbar.setStar(5);
        evaluate_ratingbar.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                Log.e("选中星星",ratingCount+"");
                // The cast truncates a fractional rating, so 3.5 is reported as 3.
                selectStar= (int) ratingCount;
            }
        });

        //头像
        ImageLoadHelper.glideShowCircleImageWithUrl(context,userIcon,evaluate_dialog_user_icon);

        //提交
        evaluate_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length string counts as empty here, so text made of spaces passes
                // and is submitted as typed.
                if(TextUtils.isEmpty(evaluate_dialog_content.getText().toString())){
                    ToastUtils.show("请输入您的评价");
                }else {
                    //提交评价
                    onEvaluateListener.confirm(evaluate_dialog_content.getText().toString(),selectStar);
                    // The dialog closes only on this branch; with empty text it stays open and
                    // shows the toast instead.
                    dismiss();
                }
            }
        });

        // 获取对话框所在的窗体
        Window dialogWindow = this.getWindow();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Width and gravity below only take effect once the modified attributes are written back
        // with setAttributes.
        dialogWindow.setWindowAnimations(R.style.DialogAnimations);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }
}
