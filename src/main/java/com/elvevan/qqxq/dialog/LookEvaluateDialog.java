/*
 * Shows one review in a full-width dialog at the bottom of the screen: the reviewer's round
 * avatar, name and skill, the review text and a star rating. The seven-argument constructor only
 * stores the values as strings; onCreate applies them after the layout exists.
 */
package com.elvevan.qqxq.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.widget.RatingBarView;

public class LookEvaluateDialog extends Dialog {

    /**
     * Only the seven-argument constructor sets these fields; the other constructors leave context
     * and every text value null.
     */
    private Context context;
    private String skillName,name,userIcon,content,num;
    private ImageView evaluate_dialog_user_icon;
    private TextView evaluate_dialog_user_name;
    private TextView evaluate_dialog_user_skill;
    private RatingBarView evaluate_ratingbar;
    private TextView evaluate_dialog_content;
    public LookEvaluateDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Note the argument order: name, userIcon, skillName, content, num. This differs from the
     * order the fields are declared in.
     */
    public LookEvaluateDialog(@NonNull Context context, int themeResId,String name,String userIcon,String skillName,String content,String num) {
        super(context, themeResId);
        this.context = context;
        this.name = name;
        this.skillName = skillName;
        this.userIcon  = userIcon;
        this.content  = content;
        this.num  = num;

    }

    protected LookEvaluateDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_look_evaluate);
        evaluate_dialog_user_icon = findViewById(R.id.evaluate_dialog_user_icon);
        evaluate_dialog_user_name = findViewById(R.id.evaluate_dialog_user_name);
        evaluate_dialog_user_skill = findViewById(R.id.evaluate_dialog_user_skill);
        evaluate_ratingbar = findViewById(R.id.evaluate_ratingbar);
        evaluate_dialog_content = findViewById(R.id.evaluate_dialog_content);
        findViewById(R.id.evaluate_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Values are pushed into the views here because the views are found only after
        // setContentView above.
        evaluate_dialog_user_skill.setText(skillName);
        evaluate_dialog_user_name.setText(name);
        evaluate_dialog_content.setText(content);
        ImageLoadHelper.glideShowCircleImageWithUrl(context,userIcon,evaluate_dialog_user_icon);
        // num must be a numeric string: for example "4.5" gives setStar(4.5f). parseFloat throws
        // on null or non-numeric text.
        evaluate_ratingbar.setStar(Float.parseFloat(num));

        // Back or a tap outside dismisses the dialog. The width is stretched to the window and the
        // dialog is anchored to the bottom. Attribute changes take effect only when they are
        // passed back to setAttributes.
        Window window = this.getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }
}
