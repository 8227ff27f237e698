/*
 * Builds a consent dialog whose text holds two tappable ranges. Each range asks the server for a
 * page address over EasyHttp and opens it in BrowserActivity, and a failed request shows its
 * message as a toast. Agree calls the listener's onConfirm and then dismisses the dialog. Disagree
 * dismisses it and finishes every activity tracked by ActivityStackManager.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.helper.ActivityStackManager;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.CommonRequest;
import com.elvevan.qqxq.ui.activity.BrowserActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

/**
 * 欢迎弹窗
 */
public class WelcomeDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> implements ToastAction {
        private final TextView mContent;
        private final Button mAgree;
        private final TextView mDisAgree;

        /**
         * Must be set through setListener before the agree button can be tapped, because onClick
         * calls it without a null check.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_welcom);
            mContent =  findViewById(R.id.tv_welcome_content);
            mAgree =  findViewById(R.id.btn_welcome_agree);
            mDisAgree =  findViewById(R.id.tv_welcome_disagree);

            setOnClickListener(R.id.btn_welcome_agree, R.id.tv_welcome_disagree);

            SpannableStringBuilder s1 = new SpannableStringBuilder();
            s1.append("在您使用奇奇星遇APP前，请您务必仔细阅读并透彻理解相关条款内容，在确认充分理解并同意后使用本软件相关产品或服务，点击同意即代表您已阅读并同意《隐私权政策》及《用户许可协议》，如果不同意，将可能影响使用本软件的产品和服务。我们将按照法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。");
            // The span offsets are fixed character indices into s1, with the end index excluded,
            // so they must be moved along with any edit to the text. Each range carries both a
            // ClickableSpan and a colour span.
            s1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    getUserAgreement();
                }
            }, 79, 87, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow00)), 79, 87, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    getArticles();
                }
            }, 71, 78, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow00)), 71, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mContent != null) {
                // Without LinkMovementMethod the TextView never delivers taps to the
                // ClickableSpans, and the two ranges would only be coloured text.
                mContent.setMovementMethod(LinkMovementMethod.getInstance());
                mContent.setText(s1);
            }
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_welcome_agree) {
                // onConfirm runs before dismiss, so the listener sees the dialog still showing.
                mListener.onConfirm();
                dismiss();
            } else if (viewId == R.id.tv_welcome_disagree) {
                dismiss();
                // Closes the dialog first, then finishes all activities on the stack, which ends
                // the app's visible UI.
                ActivityStackManager.getInstance().finishAllActivities();
            }
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        // 阅读用户协议
        private void getUserAgreement() {

            EasyHttp.post(this)
                    .api(new CommonRequest.UserAgreementApi())
                    .request(new OnHttpListener<HttpData<String>>() {

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            // The response payload is used directly as the page address opened in
                            // BrowserActivity.
                            BrowserActivity.start(getActivity(), data.getData(), "");
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Shows the exception's message as a toast.
                            toast(e.getMessage());
                        }
                    });
        }

        // 阅读隐私政策
        private void getArticles() {

            // Same flow as getUserAgreement, but it requests the articles endpoint with type "2".
            EasyHttp.post(this)
                    .api(new CommonRequest.ArticlesApi().setType("2"))
                    .request(new OnHttpListener<HttpData<String>>() {

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            BrowserActivity.start(getActivity(), data.getData(), "");
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });

        }

    }

    public interface OnListener {
        void onConfirm();
    }
}
