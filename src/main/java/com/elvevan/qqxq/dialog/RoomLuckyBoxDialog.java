/*
 * A bottom dialog for a paid lucky-box draw. It shows the stored diamond balance and lets the user
 * pick a primary ("normal") or advanced ("magic") box and a count of 1, 10 or 100. It checks the
 * stored balance against count times unit price, plays a short animation, then sends one draw
 * request per box and merges the wins into a result dialog before refreshing the balance from the
 * server. The click handler sets mType and mNumber, and setSmaahegg reads them when its delayed
 * call runs. Separately, broadcast notices are loaded into a flipper a second after show, and the
 * rules, own-records and totals buttons each fetch data and open their own dialog.
 */
package com.elvevan.qqxq.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.feature.home.me.WalletActivity;
import com.elvevan.qqxq.feature.home.me.entity.WalletEntity;
import com.elvevan.qqxq.feature.home.room.dialog.EggListDialog;
import com.elvevan.qqxq.feature.home.room.dialog.EggRulesDialog;
import com.elvevan.qqxq.feature.home.room.dialog.EggWinListDialog;
import com.elvevan.qqxq.feature.home.room.entity.EggEntity;
import com.elvevan.qqxq.feature.home.room.entity.EggTotalData;
import com.elvevan.qqxq.feature.home.room.entity.EggTotalEntity;
import com.elvevan.qqxq.feature.home.room.entity.EggWinData;
import com.elvevan.qqxq.feature.home.room.entity.EggWinEntity;
import com.elvevan.qqxq.http.glide.GlideApp;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.EggFrenzyRequest;
import com.elvevan.qqxq.http.request.IndexRequest;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.bean.AllBrodeCastBean;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a holder for the Builder, which both builds and drives the dialog.
 */
public class RoomLuckyBoxDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements ToastAction {

        /**
         * Balance label, filled from the stored preference at construction and from the server
         * after each finished batch.
         */
        private final TextView mMoney;
        /**
         * The selected state of mPrimary and mAdvanced mirrors mType, and the click handler keeps
         * exactly one of them selected.
         */
        private final ImageButton mPrimary;
        private final ImageButton mAdvanced;
        private final ImageView mBox;
        /**
         * Shows the looping GIF while a draw is pending and the static image otherwise.
         */
        private final ImageView mAnimation;
        private final ViewFlipper mViewFlipper;
        /**
         * The cost labels must agree with the balance thresholds in onClick: unit price 20 for
         * normal and 50 for magic, times 1, 10 or 100.
         */
        private final TextView mDiamond1;
        private final TextView mDiamond10;
        private final TextView mDiamond100;

        /**
         * Either "normal" or "magic" once the constructor runs, and sent as the draw type; the
         * empty initial value is always replaced.
         */
        private String mType = "";
        /**
         * Draw count (1, 10 or 100), read by setSmaahegg when the delayed call fires rather than
         * at the tap.
         */
        private int mNumber = 1;

        public Builder(@NonNull Activity activity) {
            super(activity);

            // Must run before the findViewById calls below, which look up views in this layout.
            setContentView(R.layout.dialog_room_lucky_box);
            setGravity(Gravity.BOTTOM);

            mMoney = findViewById(R.id.tv_lucky_box_money);
            mPrimary = findViewById(R.id.ib_lucky_box_primary);
            mAdvanced = findViewById(R.id.ib_lucky_box_advanced);
            mBox = findViewById(R.id.iv_lucky_box_box);
            mAnimation = findViewById(R.id.iv_lucky_box_animation);
            mViewFlipper = findViewById(R.id.vf_lucky_box_notice);
            mDiamond1 = findViewById(R.id.tv_lucky_box_num1);
            mDiamond10 = findViewById(R.id.tv_lucky_box_num10);
            mDiamond100 = findViewById(R.id.tv_lucky_box_num100);

            // Starts in the primary state, like a tap on the primary button, except that the box
            // image keeps its layout default.
            mType = "normal";
            mPrimary.setSelected(true);
            mAdvanced.setSelected(false);
            mDiamond1.setText("消耗20钻石");
            mDiamond10.setText("消耗200钻石");
            mDiamond100.setText("消耗2000钻石");

            // The same stored string is parsed as a double by the balance checks in onClick.
            mMoney.setText(SpConfigUtils.getUserDiamond());

            // Only the ids listed here reach onClick; a new clickable view must be added both here
            // and to the branch chain.
            setOnClickListener(R.id.iv_lucky_box_close,
                    R.id.tv_lucky_box_add_money,
                    R.id.tv_lucky_box_rules,
                    R.id.tv_lucky_box_win,
                    R.id.tv_lucky_box_list,
                    R.id.iv_lucky_box_num1,
                    R.id.iv_lucky_box_num10,
                    R.id.iv_lucky_box_num100,
                    R.id.ib_lucky_box_primary,
                    R.id.ib_lucky_box_advanced);
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.iv_lucky_box_close) {
                dismiss();
            } else if (viewId == R.id.tv_lucky_box_add_money) {
                // Opens the wallet screen without dismissing the dialog.
                startActivity(WalletActivity.class);
            } else if (viewId == R.id.tv_lucky_box_rules) {
                getRulesegg();
            } else if (viewId == R.id.tv_lucky_box_win) {
                getMyRecord();
            } else if (viewId == R.id.tv_lucky_box_list) {
                getTotalList();
            } else if (viewId == R.id.iv_lucky_box_num1) {
                // Set before the delayed draw so setSmaahegg reads the count just chosen.
                mNumber = 1;
                // The GIF starts before the balance check, so every shortfall branch has to put
                // the static image back.
                GlideApp.with(getContext())
                        .asGif()
                        .load(R.drawable.lucky_box_animation)
                        .into(mAnimation);
                // The stored balance is parsed and truncated toward zero: "19.9" becomes 19 and
                // fails the 20 check, while "20.0" passes. A non-numeric stored value makes
                // parseDouble throw NumberFormatException.
                if (mType.equals("normal")) {
                    if ((int) Double.parseDouble(SpConfigUtils.getUserDiamond()) < 20) {
                        toast("余额不足，请充值");
                        ((MyActivity)getActivity()).getRechargeNumList();
                        GlideApp.with(getContext())
                                .load(R.mipmap.lucky_box_animation_ic)
                                .into(mAnimation);
                        return;
                    }
                } else {
                    if ((int) Double.parseDouble(SpConfigUtils.getUserDiamond()) < 50) {
                        toast("余额不足，请充值");
                        ((MyActivity)getActivity()).getRechargeNumList();
                        GlideApp.with(getContext())
                                .load(R.mipmap.lucky_box_animation_ic)
                                .into(mAnimation);
                        return;
                    }
                }
                // The one-second delay lets the animation play first; the draw uses whatever
                // mNumber and mType hold when it runs.
                postDelayed(() -> setSmaahegg(), 1000);
            } else if (viewId == R.id.iv_lucky_box_num10) {
                // Ten boxes: the thresholds are 200 for normal and 500 for magic.
                mNumber = 10;
                GlideApp.with(getContext())
                        .asGif()
                        .load(R.drawable.lucky_box_animation)
                        .into(mAnimation);
                if (mType.equals("normal")) {
                    if ((int) Double.parseDouble(SpConfigUtils.getUserDiamond()) < 200) {
                        toast("余额不足，请充值");
                        ((MyActivity)getActivity()).getRechargeNumList();
                        GlideApp.with(getContext())
                                .load(R.mipmap.lucky_box_animation_ic)
                                .into(mAnimation);
                        return;
                    }
                } else {
                    if ((int)Double.parseDouble(SpConfigUtils.getUserDiamond()) < 500) {
                        toast("余额不足，请充值");
                        ((MyActivity)getActivity()).getRechargeNumList();
                        GlideApp.with(getContext())
                                .load(R.mipmap.lucky_box_animation_ic)
                                .into(mAnimation);
                        return;
                    }
                }
                postDelayed(() -> setSmaahegg(), 1000);
            } else if (viewId == R.id.iv_lucky_box_num100) {
                // A hundred boxes: the thresholds are 2000 and 5000, and passing leads to 100
                // separate draw requests.
                mNumber = 100;
                GlideApp.with(getContext())
                        .asGif()
                        .load(R.drawable.lucky_box_animation)
                        .into(mAnimation);
                if (mType.equals("normal")) {
                    if ((int) Double.parseDouble(SpConfigUtils.getUserDiamond()) < 2000) {
                        toast("余额不足，请充值");
                        ((MyActivity)getActivity()).getRechargeNumList();
                        GlideApp.with(getContext())
                                .load(R.mipmap.lucky_box_animation_ic)
                                .into(mAnimation);
                        return;
                    }
                } else {
                    if ((int) Double.parseDouble(SpConfigUtils.getUserDiamond()) < 5000) {
                        toast("余额不足，请充值");
                        ((MyActivity)getActivity()).getRechargeNumList();
                        GlideApp.with(getContext())
                                .load(R.mipmap.lucky_box_animation_ic)
                                .into(mAnimation);
                        return;
                    }
                }
                postDelayed(() -> setSmaahegg(), 1000);
            } else if (viewId == R.id.ib_lucky_box_primary) {
                // Switching box type also swaps the centre image and cost labels and stops any
                // running GIF.
                mPrimary.setSelected(true);
                mAdvanced.setSelected(false);
                mBox.setImageResource(R.mipmap.lucky_box_center_primary);
                mDiamond1.setText("消耗20钻石");
                mDiamond10.setText("消耗200钻石");
                mDiamond100.setText("消耗2000钻石");
                mType = "normal";
                GlideApp.with(getContext())
                        .load(R.mipmap.lucky_box_animation_ic)
                        .into(mAnimation);
            } else if (viewId == R.id.ib_lucky_box_advanced) {
                mPrimary.setSelected(false);
                mAdvanced.setSelected(true);
                mDiamond1.setText("消耗50钻石");
                mDiamond10.setText("消耗500钻石");
                mDiamond100.setText("消耗5000钻石");
                mBox.setImageResource(R.mipmap.lucky_box_center_advanced);
                // This value is sent to the draw API, so it must match what the server expects for
                // the advanced box.
                mType = "magic";
                GlideApp.with(getContext())
                        .load(R.mipmap.lucky_box_animation_ic)
                        .into(mAnimation);
            }
        }

        @Override
        public BaseDialog show() {
            // The notice list is requested one second after the dialog is shown; show itself
            // returns at once.
            postDelayed(() -> getAll(), 1000);
            return super.show();
        }

        private void getAll() {
            // Asks for the first page of 25 broadcast entries of type "all".
            EasyHttp.post(this)
                    .api(new IndexRequest.AllHostBrodeCastApi()
                            .setPage("1")
                            .setListRows("25")
                            .setType("all"))
                    .request(new OnHttpListener<HttpData<AllBrodeCastBean>>() {
                        @Override
                        public void onSucceed(HttpData<AllBrodeCastBean> result) {
                            // An empty or missing list leaves the flipper's current children in
                            // place.
                            if (result != null && result.getData().getData() != null) {
                                if (result.getData().getData().size() > 0) {
                                    // Cleared before refilling so a repeated load does not stack
                                    // duplicate notices.
                                    mViewFlipper.removeAllViews();
                                    for (AllBrodeCastBean.DataBean bean:result.getData().getData()) {
                                        View view = LayoutInflater.from(getContext())
                                                .inflate(R.layout.room_lucky_notice, null);
                                        TextView textView = view.findViewById(R.id.tv_toom_lucky_notice);
                                        // 开启文本跑马灯
                                        textView.setFocusable(true);
                                        textView.requestFocus();
                                        // Type 1 is labelled as a win from the magic ball; every
                                        // other type is labelled as a win from opening the box.
                                        if (bean.getType() == 1) {
                                            textView.setText("恭喜\t" + bean.getNickname() + "\t在 [魔法球] 中抽中巨额礼物\t-\t" + bean.getGift_name());
                                        } else {
                                            textView.setText("恭喜\t" + bean.getNickname() + "\t在 [开宝箱] 中获得巨额礼物\t-\t" + bean.getGift_name());
                                        }
                                        mViewFlipper.addView(view);
                                    }
                                    // With a single notice there is nothing to flip to, so
                                    // flipping only runs with two or more.
                                    if (mViewFlipper.getChildCount() > 1) {
                                        mViewFlipper.startFlipping();
                                    } else {
                                        mViewFlipper.stopFlipping();
                                    }
                                }
                            }
                        }

                        // Failures are silent; the flipper keeps whatever it showed before.
                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }

        /**
         * Fetches the first 20 of the user's own records and shows them in EggWinListDialog.
         */
        private void getMyRecord() {
            EasyHttp.post(this)
                    .api(new EggFrenzyRequest.MyRecordApi()
                            .setListRows(String.valueOf(20))
                            .setPage("1"))
                    .request(new OnHttpListener<HttpData<EggWinEntity>>() {
                        @Override
                        public void onSucceed(HttpData<EggWinEntity> result) {
                            if (result != null) {
                                // The dialog gets a fresh ArrayList rather than the response's own
                                // list object.
                                List<EggWinData> list = new ArrayList<>();
                                list.addAll(result.getData().getData());
                                new EggWinListDialog.Builder(getContext())
                                        .setList(list)
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        /**
         * The server returns a string, which EggRulesDialog receives as a URL.
         */
        private void getRulesegg() {
            EasyHttp.post(this)
                    .api(new EggFrenzyRequest.RuleseggApi())
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> result) {
                            if (result != null) {
                                new EggRulesDialog.Builder(getContext())
                                        .setUrl(result.getData())
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        /**
         * Fires mNumber independent draw requests, one per box; results are merged as they arrive
         * in any order. Each batch keeps its own count, list and total, so a new batch does not
         * disturb one whose responses are still arriving.
         */
        private void setSmaahegg() {
            // onDrawDone compares its counter against this copy, so a later tap that changes
            // mNumber cannot make a batch finish early or never finish.
            final int number = mNumber;
            final List<EggEntity> eggList = new ArrayList<>();
            // One-element arrays give the anonymous callbacks mutable shared counters while the
            // local references stay final.
            final long[] allPrice = {0};
            final int[] doneNumber = {0};
            for (int i = 0; i < number; i++) {
                // Each request carries the mType current at this moment; all requests in one loop
                // share it.
                EasyHttp.post(this)
                        .api(new EggFrenzyRequest.SmaaheggApi()
                                .setType(mType))
                        .request(new OnHttpListener<HttpData<EggEntity>>() {
                            @Override
                            public void onSucceed(HttpData<EggEntity> result) {
                                if (result != null) {
                                    // Prices add up across the batch, for example wins priced 10,
                                    // 10 and 5 give 25.
                                    allPrice[0] = result.getData().getPrice() + allPrice[0];
                                    // Wins are merged by id in order of first arrival. For ids A,
                                    // B, A the list becomes A with count 2 and B with count 1, and
                                    // A's slot holds the later entity object.
                                    if (eggList.size() > 0) {
                                        boolean isAdd = true;
                                        for (EggEntity bean:eggList) {
                                            if (bean.getId() == result.getData().getId()) {
                                                result.getData().setNumber(bean.getNumber() + 1);
                                                eggList.set(eggList.indexOf(bean), result.getData());
                                                isAdd = false;
                                                break;
                                            }
                                        }
                                        if (isAdd) {
                                            result.getData().setNumber(1);
                                            eggList.add(result.getData());
                                        }
                                    } else {
                                        result.getData().setNumber(1);
                                        eggList.add(result.getData());
                                    }
                                }
                                // Called even when the result is null, so every response counts
                                // toward finishing the batch.
                                onDrawDone();
                            }

                            @Override
                            public void onFail(Exception e) {
                                GlideApp.with(getContext())
                                        .load(R.mipmap.lucky_box_animation_ic)
                                        .into(mAnimation);
                                try {
                                    // A message that mentions recharging triggers the
                                    // insufficient-balance toast and recharge flow; any other
                                    // message is shown as is.
                                    if (e.getMessage().contains("充值")) {
                                        toast("余额不足，请充值");
                                        ((MyActivity)getActivity()).getRechargeNumList();
                                    } else {
                                        toast(e.getMessage());
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                // Failed draws count toward completion, so one failure does not
                                // leave the batch waiting forever.
                                onDrawDone();
                            }

                            // The result dialog opens once every draw of the batch has answered,
                            // whether it succeeded or failed. The balance is refreshed from the
                            // server only then; the local diamond value is not decremented per draw.
                            private void onDrawDone() {
                                doneNumber[0]++;
                                // For 10 draws with 7 successes and 3 failures, the tenth callback
                                // opens the result dialog with the 7 merged wins. If all draws
                                // fail, no dialog opens, but the balance is still refreshed.
                                if (doneNumber[0] == number) {
                                    GlideApp.with(getContext())
                                            .load(R.mipmap.lucky_box_animation_ic)
                                            .into(mAnimation);
                                    if (eggList.size() > 0) {
                                        new RoomLuckyBoxResultDialog.Builder(getContext())
                                                .setList(eggList)
                                                .setAllPrice(String.valueOf(allPrice[0]))
                                                .show();
                                    }
                                    getUserProperty();
                                }
                            }
                        });
            }
        }

        /**
         * Reloads money and score from the server and writes them to the preferences that the
         * constructor and the balance checks read.
         */
        private void getUserProperty() {
            EasyHttp.post(this)
                    .api(new MeResquest.UserPropertyApi())
                    .request(new OnHttpListener<HttpData<WalletEntity>>() {
                        @Override
                        public void onSucceed(HttpData<WalletEntity> result) {
                            if (result != null) {
                                SpConfigUtils.setUserDiamond(String.valueOf(result.getData().getMoney()));
                                SpConfigUtils.setUserInte(result.getData().getScore());
                                // Keeps the label in step with the stored value, so the next
                                // balance check matches what the user sees.
                                mMoney.setText(String.valueOf(result.getData().getMoney()));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }

        /**
         * Fetches the first 20 rows of the overall ranking and shows them in EggListDialog, with
         * toast on error, like getMyRecord.
         */
        private void getTotalList() {
            EasyHttp.post(this)
                    .api(new EggFrenzyRequest.TotalListApi()
                            .setListRows("20")
                            .setPage("1"))
                    .request(new OnHttpListener<HttpData<EggTotalEntity>>() {
                        @Override
                        public void onSucceed(HttpData<EggTotalEntity> result) {
                            if (result != null) {
                                List<EggTotalData> list = new ArrayList<>();
                                list.addAll(result.getData().getData());
                                new EggListDialog.Builder(getContext())
                                        .setList(list)
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }
}
