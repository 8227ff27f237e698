/*
 * Runs a lucky-ball draw inside a room: the user picks a "normal" or "magic" ball, then draws 1 or
 * 10 times, each draw being its own server request, and the results are merged by prize id and
 * shown in a result dialog before the wallet balance is refreshed. Picking a ball type swaps the
 * selector images, the centre animation (or a static image on an emulator) and the cost labels.
 * During a draw, the draw and type buttons are unclickable and touching outside does not cancel;
 * each balance rejection, round completion or current-round failure turns these back on. The menu
 * buttons fetch a leaderboard, the user's own records or the rules, and open them in their own
 * dialogs.
 */
package com.elvevan.qqxq.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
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
import com.elvevan.qqxq.feature.home.room.entity.EggTotalEntity;
import com.elvevan.qqxq.feature.home.room.entity.EggWinEntity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.EggFrenzyRequest;
import com.elvevan.qqxq.http.request.MeResquest;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.view.ScaleImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * describe:幸运球对话框
 */
public class RoomLuckyBallDialog {

    public static final class Builder
            extends BaseDialog.Builder<RoomLuckyBallDialog.Builder>
            implements ToastAction {



        /**
         * Animated background and centre ball; both are shown on a real device and hidden on an
         * emulator, where is_phone_iv shows a still image instead.
         */
        private SVGAImageView mIvRoomLuckyBallBg;
        private SVGAImageView mIvRoomLuckyBallCenter;

        /**
         * Type selectors; each click swaps both images, so the selected type shows its full image
         * and the other shows a mini one.
         */
        private ScaleImageView iv_lucky_ball_primary;
        private ScaleImageView iv_lucky_ball_advanced;

        /**
         * Draw buttons for 1, 10 and 40 draws; the 1 and 10 buttons are disabled while a draw is
         * running.
         */
        private ScaleImageView mIvLuckyBoxNum1;
        private ScaleImageView mIvLuckyBoxNum10;
        private ScaleImageView mIvLuckyBoxNum40;

        /**
         * Balance label, then the per-button cost labels, whose text changes with mType.
         */
        private final TextView mMoney;
        private final TextView mDiamond1;
        private final TextView mDiamond10;
        private final TextView mDiamond40;
        private ImageView is_phone_iv;

        /**
         * Ball type sent with each draw request; it also picks which balance threshold and which
         * animations apply ("normal" or "magic").
         */
        private String mType = "";
        /**
         * How many draw requests setSmaahegg fires; the draw button sets it just before the draw
         * starts.
         */
        private int mNumber = 1;
        /**
         * Counts the non-null successful responses in the current round; when it reaches mNumber,
         * the round is complete.
         */
        private int TimeNumber = 0;
        /**
         * Prizes of the current round, one entry per prize id, each carrying how many times it was
         * won.
         */
        private List<EggEntity> mEggList = new ArrayList<>();
        /**
         * Sum of getPrice() over every counted response in the current round.
         */
        private long mAllPrice = 0;
        /**
         * Round counter; each setSmaahegg call increments it, and callbacks holding an older value
         * return at once, so late responses cannot touch a newer round.
         */
        private int mRound = 0;

        public Builder(Activity activity) {
            super(activity);
            // The layout must be set before any findViewById below, or the lookups have nothing to
            // search.
            setContentView(R.layout.dialog_room_lucky_ball);
            mIvRoomLuckyBallBg = (SVGAImageView) findViewById(R.id.iv_room_lucky_ball_bg);
            is_phone_iv = (ImageView) findViewById(R.id.is_phone_iv);
            mIvRoomLuckyBallCenter = findViewById(R.id.iv_room_lucky_ball_center);

            iv_lucky_ball_primary =  findViewById(R.id.iv_lucky_ball_primary);
            iv_lucky_ball_advanced = findViewById(R.id.iv_lucky_ball_advanced);

            mMoney =  findViewById(R.id.tv_lucky_ball_money);
            mDiamond1 =  findViewById(R.id.tv_lucky_ball_num1);
            mDiamond10 = findViewById(R.id.tv_lucky_ball_num10);
            mDiamond40 =  findViewById(R.id.tv_lucky_ball_num40);

            // Starts from the cached balance string; getUserProperty replaces it after each
            // finished round.
            mMoney.setText(SpConfigUtils.getUserDiamond());

            // Default labels match the "normal" type set below: 20 per draw, so 10 draws cost 200
            // and 40 cost 800.
            mDiamond1.setText("消耗20钻石");
            mDiamond10.setText("消耗200钻石");
            mDiamond40.setText("消耗800钻石");

            // On a real device both SVGA views are visible and the background loops; on an
            // emulator only the still image is shown.
            if (!DeviceUtils.isEmulator()) {
                mIvRoomLuckyBallBg.setVisibility(View.VISIBLE);
                mIvRoomLuckyBallCenter.setVisibility(View.VISIBLE);
                is_phone_iv.setVisibility(View.GONE);
                playSvag(mIvRoomLuckyBallBg, "ball_background.svga");

            } else {
                mIvRoomLuckyBallBg.setVisibility(View.GONE);
                mIvRoomLuckyBallCenter.setVisibility(View.GONE);
                is_phone_iv.setVisibility(View.VISIBLE);
            }
            mType = "normal";
            // The centre idle animation is decoded even on an emulator, where its view is gone and
            // stays unseen.
            playSvag(mIvRoomLuckyBallCenter, "ball_blue_start.svga");

            // Registers this builder as click handler for all listed ids; onClick dispatches on
            // the view id.
            setOnClickListener(R.id.iv_lucky_ball_primary, R.id.iv_lucky_ball_advanced, R.id.tv_lucky_ball_add_money,
                    R.id.iv_lucky_box_num1, R.id.iv_lucky_box_num10,  R.id.iv_lucky_box_num40,
                    R.id.iv_lucky_box_menu1, R.id.iv_lucky_box_menu2, R.id.iv_lucky_box_menu3,
                    R.id.iv_lucky_box_menu4);

            // These button references are taken after listener registration but before any click
            // can arrive, so onClick can use them.
            mIvLuckyBoxNum1 = findViewById(R.id.iv_lucky_box_num1);
            mIvLuckyBoxNum10 = findViewById(R.id.iv_lucky_box_num10);
            mIvLuckyBoxNum40 =  findViewById(R.id.iv_lucky_box_num40);

        }
        @SingleClick(2000)
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked id; each branch handles one button.
            int viewId = view.getId();
            // Opens the wallet screen for topping up.
            if (viewId == R.id.tv_lucky_ball_add_money) {
                startActivity(WalletActivity.class);

            } else if (viewId == R.id.iv_lucky_ball_primary) {
                // Selects the normal ball: blue idle animation (or its still image) and costs of
                // 20, 200 and 800.
                mType = "normal";
                iv_lucky_ball_primary.setImageResource(R.mipmap.lucky_ball_primary);
                iv_lucky_ball_advanced.setImageResource(R.mipmap.magic_mini);

                if (!DeviceUtils.isEmulator()) {
                    playSvag(mIvRoomLuckyBallCenter, "ball_blue_start.svga");

                } else {
                    is_phone_iv.setImageResource(R.mipmap.nmor_bg);
                }

                mDiamond1.setText("消耗20钻石");
                mDiamond10.setText("消耗200钻石");
                mDiamond40.setText("消耗800钻石");
            } else if (viewId == R.id.iv_lucky_ball_advanced) {
                // Selects the magic ball: red idle animation (or its still image) and costs of 50,
                // 500 and 2000.
                mType = "magic";
                iv_lucky_ball_primary.setImageResource(R.mipmap.shuijing_mini);
                iv_lucky_ball_advanced.setImageResource(R.mipmap.lucky_ball_advanced);

                if (!DeviceUtils.isEmulator()) {
                    playSvag(mIvRoomLuckyBallCenter, "ball_red_start.svga");

                } else {
                    is_phone_iv.setImageResource(R.mipmap.magic_bg);
                }

                mDiamond1.setText("消耗50钻石");
                mDiamond10.setText("消耗500钻石");
                mDiamond40.setText("消耗2000钻石");
            } else if (viewId == R.id.iv_lucky_box_num1) {
                // Locks the UI before the balance check; each early return below must undo this
                // lock, as the insufficient-balance branches do.
                setCanceledOnTouchOutside(false);
                mIvLuckyBoxNum1.setClickable(false);
                mIvLuckyBoxNum10.setClickable(false);
                iv_lucky_ball_primary.setClickable(false);
                iv_lucky_ball_advanced.setClickable(false);

                // Must be set before setSmaahegg runs, since it fixes how many requests are sent
                // and when the round counts as done.
                mNumber = 1;

                if (mType.equals("normal")) {
                    // The cached balance is parsed as a double and truncated, so "19.9" becomes
                    // 19, which is below 20 and is refused.
                    int mm = (int) Double.parseDouble(SpConfigUtils.getUserDiamond());
                    // 20 is the single-draw cost of the normal ball; on refusal a toast asks for a
                    // top-up, the activity loads its recharge options, and the lock is lifted.
                    if (mm < 20) {
                        toast("余额不足，请充值");
                        ((MyActivity) getActivity()).getRechargeNumList();

                        setCanceledOnTouchOutside(true);
                        mIvLuckyBoxNum1.setClickable(true);
                        mIvLuckyBoxNum10.setClickable(true);
                        iv_lucky_ball_primary.setClickable(true);
                        iv_lucky_ball_advanced.setClickable(true);
                        return;
                    }
                    // Plays the blue "end" animation on a device before the draw begins.
                    if (!DeviceUtils.isEmulator()) {
                        playSvag(mIvRoomLuckyBallCenter, "ball_blue_end.svga");
                    }
                } else {
                    // The magic ball needs 50 for one draw; otherwise the same steps as the normal
                    // branch.
                    int mm = (int) Double.parseDouble(SpConfigUtils.getUserDiamond());
                    if (mm < 50) {
                        toast("余额不足，请充值");
                        ((MyActivity) getActivity()).getRechargeNumList();
                        setCanceledOnTouchOutside(true);
                        mIvLuckyBoxNum1.setClickable(true);
                        mIvLuckyBoxNum10.setClickable(true);
                        iv_lucky_ball_primary.setClickable(true);
                        iv_lucky_ball_advanced.setClickable(true);
                        return;
                    }
                    if (!DeviceUtils.isEmulator()) {
                        playSvag(mIvRoomLuckyBallCenter, "ball_red_end.svga");
                    }
                }

                // On a device the requests wait 2000 ms so the end animation can play first; on an
                // emulator they start at once.
                if (!DeviceUtils.isEmulator()) {
                    postDelayed(() -> setSmaahegg(), 2000);
                } else {
                    setSmaahegg();
                }

            } else if (viewId == R.id.iv_lucky_box_num10) {
                setCanceledOnTouchOutside(false);
                mIvLuckyBoxNum1.setClickable(false);
                mIvLuckyBoxNum10.setClickable(false);
                iv_lucky_ball_primary.setClickable(false);
                iv_lucky_ball_advanced.setClickable(false);

                // Ten draws; the thresholds below are ten times the single cost (200 for normal,
                // 500 for magic).
                mNumber = 10;

                if (mType.equals("normal")) {
                    int mm = (int) Double.parseDouble(SpConfigUtils.getUserDiamond());
                    if (mm < 200) {
                        toast("余额不足，请充值");
                        ((MyActivity) getActivity()).getRechargeNumList();
                        setCanceledOnTouchOutside(true);
                        mIvLuckyBoxNum1.setClickable(true);
                        mIvLuckyBoxNum10.setClickable(true);
                        iv_lucky_ball_primary.setClickable(true);
                        iv_lucky_ball_advanced.setClickable(true);
                        return;
                    }
                    if (!DeviceUtils.isEmulator()) {
                        playSvag(mIvRoomLuckyBallCenter, "ball_blue_end.svga");

                    }
                } else {
                    int mm = (int) Double.parseDouble(SpConfigUtils.getUserDiamond());
                    if (mm < 500) {
                        toast("余额不足，请充值");
                        ((MyActivity) getActivity()).getRechargeNumList();
                        setCanceledOnTouchOutside(true);
                        mIvLuckyBoxNum1.setClickable(true);
                        mIvLuckyBoxNum10.setClickable(true);
                        iv_lucky_ball_primary.setClickable(true);
                        iv_lucky_ball_advanced.setClickable(true);
                        return;
                    }
                    if (!DeviceUtils.isEmulator()) {
                        playSvag(mIvRoomLuckyBallCenter, "ball_red_end.svga");

                    }
                }
                if (!DeviceUtils.isEmulator()) {
                    // The ten-draw path waits 1800 ms rather than 2000 before sending its
                    // requests.
                    postDelayed(() -> setSmaahegg(), 1800);
                } else {
                    setSmaahegg();
                }

            } else if (viewId == R.id.iv_lucky_box_num40) {
                // The 40-draw button only shows a not-yet-open toast; no draw runs.
                toast("暂未开放");
            } else if (viewId == R.id.iv_lucky_box_menu1) {
                // Menu buttons: menu1 opens the leaderboard, menu3 the user's own records and
                // menu4 the rules.
                getTotalList();
            } else if (viewId == R.id.iv_lucky_box_menu3) {
                getMyRecord();
            } else if (viewId == R.id.iv_lucky_box_menu4) {
                getRulesegg();
            }

        }

        private void getTotalList() {
            // Requests page 1 with 20 rows; on success the inner data list is copied into a new
            // list for EggListDialog, and on failure the error message is toasted.
            EasyHttp.post(this)
                    .api(new EggFrenzyRequest.TotalListApi()
                            .setListRows("20")
                            .setPage("1"))
                    .request(new OnHttpListener<HttpData<EggTotalEntity>>() {
                        @Override
                        public void onSucceed(HttpData<EggTotalEntity> result) {
                            if (result != null) {
                                List mList = new ArrayList<>();
                                mList.addAll(result.getData().getData());
                                new EggListDialog.Builder(getContext())
                                        .setList(mList)
                                        .show();
                            }
                        }
                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        private void getMyRecord() {
            // Same page-1, 20-row request as getTotalList, but for the user's own wins, shown in
            // EggWinListDialog.
            EasyHttp.post(this)
                    .api(new EggFrenzyRequest.MyRecordApi()
                            .setListRows(String.valueOf(20))
                            .setPage("1"))
                    .request(new OnHttpListener<HttpData<EggWinEntity>>() {
                        @Override
                        public void onSucceed(HttpData<EggWinEntity> result) {
                            if (result != null) {
                                List mList = new ArrayList<>();
                                mList.addAll(result.getData().getData());
                                new EggWinListDialog.Builder(getContext())
                                        .setList(mList)
                                        .show();
                            }
                        }
                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        //获取规则
        private void getRulesegg() {
            // The rules request returns a string that is passed to EggRulesDialog as its URL.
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

        //砸蛋球
        private void setSmaahegg() {
            // Clears the previous round's total, prize list and counter before any new response
            // can arrive.
            mAllPrice = 0;//总价
            mEggList.clear();
            TimeNumber = 0;
            // Captured by every callback of this round; a later call increments mRound, so this
            // round's late responses are dropped.
            final int round = ++mRound;

            // Sends mNumber independent requests at once; their callbacks may arrive in any order,
            // so all bookkeeping is done per response.
            for (int i = 0; i < mNumber; i++) {
                EasyHttp.post(this)
                        .api(new EggFrenzyRequest.SmaaheggApi()
                                .setType(mType))
                        .request(new OnHttpListener<HttpData<EggEntity>>() {
                            @Override
                            public void onSucceed(HttpData<EggEntity> result) {
                                // Drops the response if a newer round has started since this
                                // request was sent.
                                if (round != mRound) {
                                    return;
                                }

                                if (result != null) {
                                    // The price is counted for each response before merging, so a
                                    // prize won twice adds its price twice.
                                    mAllPrice += result.getData().getPrice();

                                    TimeNumber = (TimeNumber + 1);

                                    // Merges by prize id; e.g. for responses A, B, A the list goes
                                    // [A×1], then [A×1, B×1], then the newest A entity with number
                                    // 2 replaces the old A at index 0.
                                    if (mEggList.size() > 0) {
                                        // 相同奖品累加数量，否则新增一项
                                        boolean[] isChongfu = {true};

                                        Iterator iterator = mEggList.iterator();

                                        while (iterator.hasNext()) {
                                            EggEntity mA = (EggEntity) iterator.next();
                                            // On a match, the new entity takes the old count plus
                                            // one and replaces the old entry at the same index, so
                                            // each id keeps one entry.
                                            if (mA.getId() == result.getData().getId()) {

                                                result.getData().setNumber(mA.getNumber() + 1);
                                                isChongfu[0] = false;
                                                mEggList.set(mEggList.indexOf(mA), result.getData());
                                                break;
                                            }
                                        }
                                        if (isChongfu[0]) {
                                            result.getData().setNumber(1);
                                            mEggList.add(result.getData());
                                        }

                                    } else {
                                        result.getData().setNumber(1);
                                        mEggList.add(result.getData());
                                    }

                                    // Once every request of the round has been counted, the idle
                                    // animation returns, the merged list and total are shown, the
                                    // balance is refreshed and the UI is unlocked.
                                    if (TimeNumber == mNumber) {
                                        TimeNumber = 0;

                                        if (mType.equals("normal")) {
                                            playSvag(mIvRoomLuckyBallCenter, "ball_blue_start.svga");
                                        } else {
                                            playSvag(mIvRoomLuckyBallCenter, "ball_red_start.svga");
                                        }

                                        new RoomLuckyBoxResultDialog.Builder(getContext())
                                                .setList(mEggList)
                                                .setAllPrice(String.valueOf(mAllPrice))
                                                .show();
                                        // Refreshing the balance here makes the next draw check
                                        // against the server value, not the stale cached one.
                                        getUserProperty();


                                        setCanceledOnTouchOutside(true);
                                        mIvLuckyBoxNum1.setClickable(true);
                                        mIvLuckyBoxNum10.setClickable(true);
                                        iv_lucky_ball_primary.setClickable(true);
                                        iv_lucky_ball_advanced.setClickable(true);

                                    }
                                } else {
                                    // A null result restores the idle animation but is not counted
                                    // toward TimeNumber.
                                    if (mType.equals("normal")) {
                                        playSvag(mIvRoomLuckyBallCenter, "ball_blue_start.svga");
                                    } else {
                                        playSvag(mIvRoomLuckyBallCenter, "ball_red_start.svga");
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // Failures from an older round are ignored as well.
                                if (round != mRound) {
                                    return;
                                }

                                // The first failure of the current round unlocks the UI and
                                // restores the idle animation; later successes of the same round
                                // are still counted.
                                setCanceledOnTouchOutside(true);
                                mIvLuckyBoxNum1.setClickable(true);
                                mIvLuckyBoxNum10.setClickable(true);
                                iv_lucky_ball_primary.setClickable(true);
                                iv_lucky_ball_advanced.setClickable(true);

                                if (mType.equals("normal")) {
                                    playSvag(mIvRoomLuckyBallCenter, "ball_blue_start.svga");
                                } else {
                                    playSvag(mIvRoomLuckyBallCenter, "ball_red_start.svga");
                                }

                                // A message containing "充值" (recharge) is handled like
                                // insufficient balance; if getMessage() returns null, contains
                                // throws a NullPointerException, which the catch logs.
                                try {
                                    if (e.getMessage().contains("充值")) {
                                        toast("余额不足，请充值");
                                        ((MyActivity) getActivity()).getRechargeNumList();
                                    } else {
                                        toast(e.getMessage());
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            }
        }

        private void getUserProperty() {
            // Fetches the wallet and writes money and score to SpConfigUtils, then updates the
            // balance label; failures are ignored, so the old value stays.
            EasyHttp.post(this)
                    .api(new MeResquest.UserPropertyApi())
                    .request(new OnHttpListener<HttpData<WalletEntity>>() {
                        @Override
                        public void onSucceed(HttpData<WalletEntity> result) {
                            if (result != null) {
                                SpConfigUtils.setUserDiamond(String.valueOf(result.getData().getMoney()));
                                SpConfigUtils.setUserInte(result.getData().getScore());
                                mMoney.setText(String.valueOf(result.getData().getMoney()));
                            }
                        }
                        @Override
                        public void onFail(Exception e) {
                        }
                    });
        }

        private void playSvag(SVGAImageView imageView, String ballStartSvg) {
            // Each call makes a new parser and decodes the named asset asynchronously; on success
            // the view gets the new animation and plays it from frame 0, and decode errors are
            // ignored.
            SVGAParser parser = new SVGAParser(getContext());
            parser.decodeFromAssets(ballStartSvg, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    if (imageView != null) {
                        imageView.setVideoItem(svgaVideoEntity);
                        imageView.stepToFrame(0, true);
                    }
                }
                @Override
                public void onError() {}
            }, null);
        }
    }


}
