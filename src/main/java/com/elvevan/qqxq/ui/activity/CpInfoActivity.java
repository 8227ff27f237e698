/*
 * Shows a pairing for the user named by the "chat_user_id" intent extra. initView reads that id
 * and wires the click handlers, and initData calls getCpInfo, which posts the id to
 * MeResquest.CpInfoApi as the be-user id. On success the response is stored in bean and the views
 * are filled. One of two layouts is shown, depending on whether becp_user_info is present. bean
 * and nickName are set only by that callback and are read by the title bar's right button and the
 * chat buttons. Until a response arrives, both are null.
 */
package com.elvevan.qqxq.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.index.CPListActivity;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.ui.bean.CpInfoBean;
import com.elvevan.qqxq.ui.dialog.CpInfoDialog;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;

public class CpInfoActivity extends MyActivity {
    private TitleBar cp_info_titlebar;
    private TextView cp_info_xdz,cp_info_self_name,cp_info_other_name,cp_info_day,cp_info_nomrl_tv,cp_info_list;
    private ImageView cp_info_self_icon,cp_info_other_icon;
    private LinearLayout cp_info_nomrl_ll,cp_info_have_ll;
    /**
     * Full response data handed to CpInfoDialog from the title bar's right button; null until a
     * successful response.
     */
    private CpInfoBean bean;
    /**
     * otherId comes from the intent and is used both for the request and in chat intents; nickName
     * is filled from be_user_info in the callback.
     */
    private String otherId,nickName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_info;
    }

    @Override
    protected void initView() {
        cp_info_titlebar = findViewById(R.id.cp_info_titlebar);
        cp_info_xdz = findViewById(R.id.cp_info_xdz);
        cp_info_self_icon = findViewById(R.id.cp_info_self_icon);
        cp_info_other_icon = findViewById(R.id.cp_info_other_icon);
        cp_info_self_name = findViewById(R.id.cp_info_self_name);
        cp_info_other_name = findViewById(R.id.cp_info_other_name);
        cp_info_have_ll = findViewById(R.id.cp_info_have_ll);
        cp_info_nomrl_ll = findViewById(R.id.cp_info_nomrl_ll);
        cp_info_day = findViewById(R.id.cp_info_day);
        cp_info_nomrl_tv = findViewById(R.id.cp_info_nomrl_tv);
        cp_info_list = findViewById(R.id.cp_info_list);
        // Read once here; the request and both chat intents use this value.
        otherId = getIntent().getStringExtra("chat_user_id");
        cp_info_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CPListActivity without extras.
                startActivity(new Intent(CpInfoActivity.this,CPListActivity.class));
            }
        });
        cp_info_titlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // The dialog receives bean as it is at the moment of the tap.
                CpInfoDialog cpInfoDialog = new CpInfoDialog(CpInfoActivity.this,R.style.home_vip_dialog,bean);
                cpInfoDialog.show();
                // Opens the same chat screen with the same extras as a tap on cp_info_nomrl_tv.
                cpInfoDialog.setOnOpenIntimacyListener(() -> {
                    Intent intent = new Intent(getActivity(),ChatImActivity.class);
                    intent.putExtra("chat_user_id",otherId);
                    intent.putExtra("chat_user_name",nickName);
                    startActivity(intent);
                });
            }
        });
        // Sends the id from the intent and the nickname from the last response as "chat_user_id"
        // and "chat_user_name".
        cp_info_nomrl_tv.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(),ChatImActivity.class);
            intent.putExtra("chat_user_id",otherId);
            intent.putExtra("chat_user_name",nickName);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        getCpInfo();
    }

    private void getCpInfo(){
        PostRequest request = EasyHttp.post(this)
                .api(new MeResquest.CpInfoApi()
                        .setBeUserId(otherId));
        request.request(new OnHttpListener<HttpData<CpInfoBean>>() {
            @Override
            public void onSucceed(HttpData<CpInfoBean> result) {
                // result, its getData() and getBe_user_info() are null-checked before being
                // dereferenced below.
                if (result != null && result.getData() != null && result.getData().getBe_user_info() != null) {
                    // Kept for the dialog; later calls within this callback read the same object
                    // through result.getData().
                    bean = result.getData();
                    // runOnUiThread posts the view updates to the UI thread, or runs them at once
                    // if the callback is already on it.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            cp_info_self_name.setText(result.getData().getBe_user_info().getNickname());
                            // The be-user's nickname is what both chat intents send as
                            // "chat_user_name".
                            nickName = result.getData().getBe_user_info().getNickname();
                            ImageLoadHelper.glideShowCircleImageWithUrl(CpInfoActivity.this,result.getData().getBe_user_info().getAvatar(),cp_info_self_icon);
                            // If becp_user_info is present, the filled layout shows the partner's
                            // name, avatar, days and value; otherwise the other layout shows a
                            // placeholder image, an empty name and the value "0".
                            if (result.getData().getBecp_user_info() != null) {
                                cp_info_have_ll.setVisibility(View.VISIBLE);
                                cp_info_nomrl_ll.setVisibility(View.GONE);
                                cp_info_other_name.setText(result.getData().getBecp_user_info().getNickname());
                                ImageLoadHelper.glideShowCircleImageWithUrl(CpInfoActivity.this,result.getData().getBecp_user_info().getAvatar(),cp_info_other_icon);
                                // Concatenating with "" turns the build-days value into text for
                                // setText.
                                cp_info_day.setText(""+result.getData().getCouple_info().getBuild_days());
                                // replace removes every ".00" substring, so "125.00" becomes
                                // "125", while "125.50" is left as it is.
                                cp_info_xdz.setText(bean.getCouple_info().getCompany_value().replace(".00",""));
                            }else{
                                cp_info_have_ll.setVisibility(View.GONE);
                                cp_info_nomrl_ll.setVisibility(View.VISIBLE);
                                cp_info_other_icon.setImageResource(R.mipmap.homepage_intimacy_who);
                                cp_info_other_name.setText("");
                                cp_info_xdz.setText("0");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }
}
