/*
 * Shows an invite leaderboard screen: one request loads the user's own invite summary, another
 * loads a ranking for the selected period ("total", "day", "week" or "month"). The first three
 * ranked entries fill fixed podium views and the rest go to the RecyclerView. Each period tab
 * recolours the tabs, swaps in a fresh list, stores the period in the type field and requests
 * again; the response callback compares against that field to drop replies for periods no longer
 * selected. The remaining buttons open the consumption screen or the invite-info screen, or open a
 * share dialog with the link kept from the summary reply. The response handlers write into views
 * and the adapter bound in initView, so those must exist before any reply lands.
 */
package com.elvevan.qqxq.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.me.entity.MyIninviteEntity;
import com.elvevan.qqxq.helper.ImageLoadHelper;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.ui.adapter.InviteFriendListAdapter;
import com.elvevan.qqxq.ui.bean.InviteRankBean;
import com.elvevan.qqxq.ui.dialog.ShareDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends MyActivity{

    private TextView invite_total;
    private TextView invite_day;
    private TextView invite_week;
    private TextView invite_month;
    private RecyclerView invite_friend_list_rv;
    private InviteFriendListAdapter inviteFriendListAdapter;
    /**
     * Holds the ranked entries after the first three. onClick replaces it with a new empty list on
     * each tab tap, and the ranking success handler refills it and passes it to the adapter.
     */
    private List<InviteRankBean.DataBean> mList;
    /**
     * The selected period, kept in step with the highlighted tab; it starts at "total", and
     * getInviteList's callback reads it to decide whether a reply is still current.
     */
    private String type="total";
    private TextView invite_one_user_name;
    private TextView invite_one_user_number;
    private TextView invite_one_user_diamonds;
    private TextView invite_two_user_name;
    private TextView invite_two_user_number;
    private TextView invite_two_user_diamonds;
    private TextView invite_three_user_name;
    private TextView invite_three_user_number;
    private TextView invite_three_user_diamonds;
    private TextView invite_mine_invite;
    private TextView invite_mine_info;
    private TextView invite_mine_share;
    private TextView member_num;
    private TextView invite_scorenum;
    /**
     * Set only in getMyIninvite's success handler and passed to ShareDialog; it stays null until
     * that reply has arrived.
     */
    private String inviteUrl;
    private ImageView invite_one_user_icon;
    private ImageView invite_two_user_icon;
    private ImageView invite_three_user_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView() {

        invite_mine_invite=(TextView) findViewById(R.id.invite_mine_invite);
        invite_mine_info=(TextView) findViewById(R.id.invite_mine_info);
        invite_mine_share=(TextView) findViewById(R.id.invite_mine_share);
        member_num=(TextView) findViewById(R.id.tv_invite_mine_member_num);
        invite_scorenum=(TextView) findViewById(R.id.tv_invite_mine_invite_scorenum);
        invite_friend_list_rv=(RecyclerView) findViewById(R.id.invite_friend_list_rv);
        invite_day=(TextView) findViewById(R.id.invite_day);
        invite_week=(TextView) findViewById(R.id.invite_week);
        invite_month=(TextView) findViewById(R.id.invite_month);
        invite_total=(TextView) findViewById(R.id.invite_total);

        invite_one_user_icon=(ImageView) findViewById(R.id.invite_one_user_icon);
        invite_one_user_name=(TextView) findViewById(R.id.invite_one_user_name);
        invite_one_user_number=(TextView) findViewById(R.id.invite_one_user_number);
        invite_one_user_diamonds=(TextView) findViewById(R.id.invite_one_user_diamonds);
        invite_two_user_icon=(ImageView) findViewById(R.id.invite_two_user_icon);
        invite_two_user_name=(TextView) findViewById(R.id.invite_two_user_name);
        invite_two_user_number=(TextView) findViewById(R.id.invite_two_user_number);
        invite_two_user_diamonds=(TextView) findViewById(R.id.invite_two_user_diamonds);
        invite_three_user_icon=(ImageView) findViewById(R.id.invite_three_user_icon);
        invite_three_user_number=(TextView) findViewById(R.id.invite_three_user_number);
        invite_three_user_name=(TextView) findViewById(R.id.invite_three_user_name);
        invite_three_user_diamonds=(TextView) findViewById(R.id.invite_three_user_diamonds);

        mList=new ArrayList<>();
        invite_friend_list_rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts out bound to the same empty mList; later data reaches it through
        // setNewData.
        inviteFriendListAdapter=new InviteFriendListAdapter(R.layout.invite_friend_list_item,mList);

        inviteFriendListAdapter.openLoadAnimation();
        invite_friend_list_rv.setAdapter(inviteFriendListAdapter);

        // Highlights the total tab at start, matching the initial value of type.
        setColor(invite_total,invite_week,invite_month,invite_day);

        // Registers the four period tabs and the three action buttons; all seven are handled in
        // onClick.
        setOnClickListener(R.id.invite_day,R.id.invite_week,R.id.invite_month,R.id.invite_total,
                R.id.invite_mine_invite,R.id.invite_mine_info,R.id.invite_mine_share);

    }


    /**
     * The first argument gets the highlight colour and the other three get the plain colour, so
     * callers pass the tab being selected first and its three siblings in any order.
     */
    private void setColor(TextView textView,TextView textView1,TextView textView2,TextView textView3){
        textView.setTextColor(Color.parseColor("#FF4801"));
        textView1.setTextColor(Color.parseColor("#EAB82F"));
        textView2.setTextColor(Color.parseColor("#EAB82F"));
        textView3.setTextColor(Color.parseColor("#EAB82F"));
    }

    @Override
    protected void initData() {
        // Two independent requests: the personal summary, and the ranking for the period held in
        // type, which is "total" at this point.
        getMyIninvite();
        getInviteList(type);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.invite_day:
                // Each period tab follows the same order: highlight, drop the old list, record the
                // new period in type, then request. The field must be set before the request so
                // that the callback's period check accepts this reply and rejects older ones.
                setColor(invite_day,invite_week,invite_month,invite_total);
                // A fresh list here means an empty ranking reply later shows an empty RecyclerView
                // rather than the previous period's rows.
                mList=new ArrayList<>();
                type="day";
                getInviteList("day");
                break;
            case R.id.invite_total:
                setColor(invite_total,invite_day,invite_week,invite_month);
                mList=new ArrayList<>();
                type="total";
                getInviteList("total");
                break;
            case R.id.invite_week:
                setColor(invite_week,invite_day,invite_total,invite_month);
                mList=new ArrayList<>();
                type="week";
                getInviteList("week");
                break;
            case R.id.invite_month:
                setColor(invite_month,invite_day,invite_week,invite_total);
                mList=new ArrayList<>();
                type="month";
                getInviteList("month");
                break;
            case R.id.invite_mine_invite:
                startActivity(ConsumptionActivity.class);
                break;
            case R.id.invite_mine_info:
                startActivity(InviteFriendInfoActivity.class);
                break;
            case R.id.invite_mine_share:

                // Shares whatever inviteUrl holds at tap time; the dialog is built anew on each
                // tap.
                ShareDialog.Builder builder=new ShareDialog.Builder(this);
                builder.setShareUrl(inviteUrl).show();

                break;

            default:
                break;
        }



    }



    /*获取我的邀请*/
    private void getMyIninvite(){

        // Shows the invited member count and the invite score, turning the numbers into text by
        // concatenating them with an empty string, and keeps the invite link for the share button.
        // Nothing is changed when the reply object is null.
        EasyHttp.post(this)
                .api(new MeResquest.MyIninviteApi())
                .request(new HttpCallback<HttpData<MyIninviteEntity>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyIninviteEntity> data) {
                        if (data != null){

                            member_num.setText(""+data.getData().getMember_num());
                            invite_scorenum.setText(""+data.getData().getInvite_scorenum());
                            inviteUrl=data.getData().getInvite_url();
                        }
                    }
                });
    }




    /**
     * Requests page 1 with 20 rows for the given period. The parameter is final so the callback
     * can compare it with the type field when the reply lands. For example, tapping day and then
     * quickly tapping week leaves type at "week", so the day reply that arrives later is dropped.
     */
    private void getInviteList(final String type){

        EasyHttp.post(this)
                .api(new MeResquest.IninviteListMemberApi()
                        .setListRows("20")
                        .setPage("1")
                        .setType(type))
                .request(new OnHttpListener<HttpData<InviteRankBean>>() {
                    @Override
                    public void onSucceed(HttpData<InviteRankBean> data) {

                        // A response for a period other than the one currently selected is
                        // ignored. If the outer data or its list is null, the views stay as they
                        // were.
                        if (!type.equals(InviteFriendActivity.this.type)) {
                            return;
                        }
                        if (data.getData() != null){
                            if (data.getData().getData() != null && data.getData().getData().size()>0){
                                // The list size decides how many podium slots get real entries: 1
                                // fills the first slot, 2 fills two, and 3 or more fill all three.
                                // Unused slots are reset to the placeholder image and empty text,
                                // so names from an earlier period don't linger.
                                if (data.getData().getData().size()==1){

                                    ImageLoadHelper.glideShowCircleImageWithUrl(InviteFriendActivity.this,data.getData().getData().get(0).getAvatar(),invite_one_user_icon);
                                    // The invite count and the reward are wrapped in fixed label
                                    // text on either side of the value.
                                    invite_one_user_number.setText("共邀请了"+data.getData().getData().get(0).getInvite_num()+"人");
                                    // Only the literal ".00" is stripped from the reward, so
                                    // "12.00" becomes "12" while "12.50" is shown unchanged.
                                    invite_one_user_diamonds.setText("奖励"+data.getData().getData().get(0).getTotal_price().replace(".00","")+"钻石");
                                    invite_one_user_name.setText(data.getData().getData().get(0).getNickname());

                                    ImageLoadHelper.glideShowImageWithResourceyuanxing(InviteFriendActivity.this, R.mipmap.homepage_intimacy_who,invite_two_user_icon);
                                    invite_two_user_number.setText("");
                                    invite_two_user_name.setText("");
                                    invite_two_user_diamonds.setText("");


                                    ImageLoadHelper.glideShowImageWithResourceyuanxing(InviteFriendActivity.this, R.mipmap.homepage_intimacy_who,invite_three_user_icon);
                                    invite_three_user_number.setText("");
                                    invite_three_user_name.setText("");
                                    invite_three_user_diamonds.setText("");

                                }else if (data.getData().getData().size()==2){

                                    ImageLoadHelper.glideShowCircleImageWithUrl(InviteFriendActivity.this,data.getData().getData().get(0).getAvatar(),invite_one_user_icon);
                                    invite_one_user_number.setText("共邀请了"+data.getData().getData().get(0).getInvite_num()+"人");
                                    invite_one_user_name.setText(data.getData().getData().get(0).getNickname());
                                    invite_one_user_diamonds.setText("奖励"+data.getData().getData().get(0).getTotal_price().replace(".00","")+"钻石");

                                    ImageLoadHelper.glideShowCircleImageWithUrl(InviteFriendActivity.this,data.getData().getData().get(1).getAvatar(),invite_two_user_icon);
                                    invite_two_user_number.setText("共邀请了"+data.getData().getData().get(1).getInvite_num()+"人");
                                    invite_two_user_name.setText(data.getData().getData().get(1).getNickname());
                                    invite_two_user_diamonds.setText("奖励"+data.getData().getData().get(1).getTotal_price().replace(".00","")+"钻石");

                                    ImageLoadHelper.glideShowImageWithResourceyuanxing(InviteFriendActivity.this, R.mipmap.homepage_intimacy_who,invite_three_user_icon);
                                    invite_three_user_number.setText("");
                                    invite_three_user_name.setText("");
                                    invite_three_user_diamonds.setText("");

                                }else {
                                    ImageLoadHelper.glideShowCircleImageWithUrl(InviteFriendActivity.this,data.getData().getData().get(0).getAvatar(),invite_one_user_icon);
                                    invite_one_user_number.setText("共邀请了"+data.getData().getData().get(0).getInvite_num()+"人");
                                    invite_one_user_name.setText(data.getData().getData().get(0).getNickname());
                                    invite_one_user_diamonds.setText("奖励"+data.getData().getData().get(0).getTotal_price().replace(".00","")+"钻石");

                                    ImageLoadHelper.glideShowCircleImageWithUrl(InviteFriendActivity.this,data.getData().getData().get(1).getAvatar(),invite_two_user_icon);
                                    invite_two_user_number.setText("共邀请了"+data.getData().getData().get(1).getInvite_num()+"人");
                                    invite_two_user_name.setText(data.getData().getData().get(1).getNickname());
                                    invite_two_user_diamonds.setText("奖励"+data.getData().getData().get(1).getTotal_price().replace(".00","")+"钻石");

                                    ImageLoadHelper.glideShowCircleImageWithUrl(InviteFriendActivity.this,data.getData().getData().get(2).getAvatar(),invite_three_user_icon);
                                    invite_three_user_number.setText("共邀请了"+data.getData().getData().get(2).getInvite_num()+"人");
                                    invite_three_user_name.setText(data.getData().getData().get(2).getNickname());
                                    invite_three_user_diamonds.setText("奖励"+data.getData().getData().get(2).getTotal_price().replace(".00","")+"钻石");

                                }



                                // Entries from index 3 onward go to the list. For example, 5
                                // entries put indexes 3 and 4 in the RecyclerView, and with 3 or
                                // fewer entries the list stays empty.
                                mList.clear();
                                for (int i=3;i<data.getData().getData().size();i++){
                                    mList.add(data.getData().getData().get(i));
                                }
                                inviteFriendListAdapter.setNewData(mList);
                            }else {
                                // For an empty or missing ranking, mList is still the empty list
                                // set up before the request, so the RecyclerView shows no rows and
                                // all three podium slots go back to the placeholder.
                                inviteFriendListAdapter.setNewData(mList);

                                    ImageLoadHelper.glideShowImageWithResourceyuanxing(InviteFriendActivity.this, R.mipmap.homepage_intimacy_who,invite_one_user_icon);
                                    invite_one_user_number.setText("");
                                    invite_one_user_name.setText("");
                                    invite_one_user_diamonds.setText("");

                                ImageLoadHelper.glideShowImageWithResourceyuanxing(InviteFriendActivity.this, R.mipmap.homepage_intimacy_who,invite_two_user_icon);
                                invite_two_user_number.setText("");
                                invite_two_user_name.setText("");
                                invite_two_user_diamonds.setText("");

                                ImageLoadHelper.glideShowImageWithResourceyuanxing(InviteFriendActivity.this, R.mipmap.homepage_intimacy_who,invite_three_user_icon);
                                invite_three_user_number.setText("");
                                invite_three_user_name.setText("");
                                invite_three_user_diamonds.setText("");




                            }
                        }
                    }
                    // A failed ranking request leaves the podium and the list as they were.
                    @Override
                    public void onFail(Exception e) {
                    }
                });

    }

}
