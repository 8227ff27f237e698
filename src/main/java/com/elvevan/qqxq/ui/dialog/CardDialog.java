/*
 * Shows a greeting-card dialog for chatting with one user: a header with that user's nickname,
 * avatar, age and gender badge, and an editable greeting that starts as one of six preset lines
 * picked at random. A text watcher keeps a character counter against a 40-character limit as the
 * user edits. Tapping send passes the current text and the user's id to the registered
 * OnCardSendMsgListener, while tapping close or outside dismisses the dialog. All views are bound
 * in onCreate, so methods that touch them, such as clear, work only after the dialog has been
 * shown.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.feature.home.index.entity.IndexExtendData;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.hjq.toast.ToastUtils;

import java.util.Random;

/**
 * 文字卡片聊天弹窗
 */
public class CardDialog extends Dialog {
    private EditText card_im_content;//编辑内容
    private TextView card_im_text_number;//编辑文字长度
    private ImageView card_im_close;//关闭弹窗
    private ImageView card_im_user_icon;//用户头像
    private TextView card_im_user_name;//用户昵称
    private TextView card_im_age_sex;//用户性别与年龄
    private ImageView card_iv_send;//发送卡片聊天
    private OnCardSendMsgListener onCardSendMsgListener;
    private Context context;
    private IndexExtendData indexExtendData;
    /**
     * Set by the watcher to the whole field text as it was just before each edit.
     */
    private String temp = "";//临时记录编辑内容

    /**
     * Position in hello picked in onCreate, from 0 to hello.length - 1 (0 to 5 for the six lines).
     */
    private int index = 0;
    //默认发送数据
    private String[] hello = {"声音就像爱情，遇见很关键，太早或太晚，都不行~",
            "快不快乐，高不高兴，遇到好听的声音，好像已经不重要了。",
            "余音绕梁，三日不绝；此曲只应天上有，人间难得几回闻。",
            "这清脆的声音，婉转动听，让人沉醉其中。",
            "这声音，余音袅袅，不绝如缕，醉了醉了！",
            "我已经沉醉在了你的声音中，流连、沉沦！"};

    public CardDialog(Context context) {
        super(context);
    }

    /**
     * This constructor stores the user data and context; with the other constructors
     * indexExtendData stays null and onCreate skips the user header.
     */
    public CardDialog(Context context, int themeResId, IndexExtendData indexExtendData) {
        super(context, themeResId);
        this.indexExtendData = indexExtendData;
        this.context = context;
    }

    protected CardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnCardSendMsgListener(CardDialog.OnCardSendMsgListener onCardSendMsgListener) {
        this.onCardSendMsgListener = onCardSendMsgListener;
    }

    /**
     * card_im_content is bound in onCreate, so this works only once the dialog has been created;
     * the watcher then shows 0/40.
     */
    public void clear() {
        card_im_content.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card_im);

        card_im_close = (ImageView) findViewById(R.id.card_im_close);
        card_im_user_icon = (ImageView) findViewById(R.id.card_im_user_icon);
        card_im_user_name = (TextView) findViewById(R.id.card_im_user_name);
        card_im_age_sex = (TextView) findViewById(R.id.tv_card_im_age_sex);
        card_im_content = (EditText) findViewById(R.id.card_im_content);
        card_im_text_number = (TextView) findViewById(R.id.card_im_text_number);
        card_iv_send = (ImageView) findViewById(R.id.card_iv_send);
        //随机选取
        index = new Random().nextInt(hello.length);
        //默认文本
        card_im_content.setText(hello[index]);
        // Puts the cursor after the last character so typing continues the preset greeting.
        card_im_content.setSelection(hello[index].length());

        //发送
        card_iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true only for zero-length text, so text made only of spaces
                // is still sent.
                if (TextUtils.isEmpty(card_im_content.getText().toString())) {
                    ToastUtils.show("打招呼内容不能为空");
                } else {
                    // The id is turned into a string by concatenation, so an id of 123 is passed
                    // as "123".
                    onCardSendMsgListener.sendMsg(card_im_content.getText().toString(), "" + indexExtendData.getId());
                }
            }
        });
        //最多可输入40个字
        card_im_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured before the change is applied, so it holds the previous text.
                temp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (card_im_text_number != null) {
                    // Counter display never goes past 40: with 45 characters it shows 40/40 and a
                    // toast appears; with 12 characters it shows 12/40.
                    if (editable.toString().length() > 40) {
                        ToastUtils.show("最多能输入40个字符");
                        card_im_text_number.setText("40/40");
                    } else {
                        card_im_text_number.setText(editable.toString().length() + "/40");
                    }

                }
            }
        });

        if (indexExtendData != null) {
            if (card_im_user_name != null) {
                card_im_user_name.setText(indexExtendData.getNickname());
            }
            ImageLoadHelper.glideShowCircleImageWithUrl(context, indexExtendData.getAvatar(), card_im_user_icon);
            if (card_im_age_sex != null) {
                card_im_age_sex.setText(indexExtendData.getAge() + "");
                // A gender of 0 gets the men badge; any other value gets the women badge.
                if (indexExtendData.getGender() == 0) {
                    card_im_age_sex.setBackgroundResource(R.mipmap.arrow_men_ic);
                } else {
                    card_im_age_sex.setBackgroundResource(R.mipmap.arrow_women_ic);

                }
            }
        }

        //关闭弹窗
        if (card_im_close != null){
            card_im_close.setOnClickListener(view -> dismiss());
        }

        // Window settings are applied after setContentView, so the dialog opens centred, with the
        // DialogAnimations style, and can be cancelled by back or an outside touch.
        Window window = getWindow();
        setCancelable(true);//设置点击空白处是否取消弹窗
        setCanceledOnTouchOutside(true);//点击空白处是否消失
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    /**
     * 发送文字/卡片打招呼
     */
    public interface OnCardSendMsgListener {

        /**
         * userId is the string form of the shown user's id.
         */
        void sendMsg(String msg, String userId);

    }

}
