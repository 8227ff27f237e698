/*
 * Drives a voice-room gift panel with four gift tabs (shop, backpack, VIP, CP), a horizontal row
 * of recipients, a quantity picker, a send button and a clear-backpack button. A tab tap sets
 * giftModelType, then clickGiftType restyles the tabs and swaps the quantity options, then an
 * EasyHttp request refills the gift adapter through setGiftData, which also resets checkGiftIndex.
 * Send builds one reused GiftDialogListenerEntity from the checked gift, the quantity label and
 * the checked recipients, and passes it to OnListener.onConfirm. Two seconds later it refetches
 * the wallet, and the backpack too on that tab. The host seeds the first state through
 * setGiftList, setUserList or setGiftCP before showing the dialog.
 */
package com.elvevan.qqxq.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.action.ToastAction;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.common.MyAdapter;
import com.elvevan.qqxq.feature.home.me.entity.WalletEntity;
import com.elvevan.qqxq.feature.home.room.dialog.InputNumDialog;
import com.elvevan.qqxq.feature.home.room.entity.GiftDialogListenerEntity;
import com.elvevan.qqxq.feature.home.room.entity.RoomGiftData;
import com.elvevan.qqxq.feature.home.room.entity.RoomGiftEntity;
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity.VoiceRoomGiftUser;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.GiftRequest.GiftListApi;
import com.elvevan.qqxq.http.request.MeResquest.MyPacksackApi;
import com.elvevan.qqxq.http.request.MeResquest.UserPropertyApi;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.dialog.MessageDialog;
import com.elvevan.qqxq.ui.popup.ListPopup;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.BasePopupWindow;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only the callback contract and the Builder, with no state of its own; all dialog state
 * lives in the Builder instance.
 */
public class GiftDialog {

    /**
     * Callbacks raised by the panel; the host does the real send, backpack clearing and recharge,
     * and the dialog only gathers the choices.
     */
    public interface OnListener {
        /**
         * chuan礼物
         *
         * @param entity
         */
        void onConfirm(BaseDialog dialog, GiftDialogListenerEntity entity);

        /**
         * Receives the chosen recipient id string, which is empty when the recipient row is
         * hidden, and the gift adapter's current list, so the host sees every backpack item shown.
         */
        void onClearBack(BaseDialog dialog, String userId, List<RoomGiftData> mAdapter);

        /**
         * Raised after the dialog has already been dismissed from the balance label tap.
         */
        void onReCharge();
    }

    /**
     * One builder serves as item-click listener for both recycler views; onItemClick tells them
     * apart by comparing the recycler view it receives with mGiftRecyclerView.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, ToastAction {

        /**
         * Created on demand by initInputTextMsgDialog, which discards any earlier instance first,
         * so each custom-quantity request gets a fresh dialog.
         */
        private InputNumDialog mInputNumDialog;

        private final RecyclerView mGiftRecyclerView;
        /**
         * Its list is replaced as a whole by setGiftList or setGiftData; the item at
         * checkGiftIndex is the one carrying the check flag that the view holder draws as the
         * selected background.
         */
        private final GiftAdapter mGiftAdapter;

        private final RecyclerView mUserRecyclerView;
        /**
         * Position 0 acts as a select-everyone toggle: the view holder draws it with the app icon,
         * and onItemClick checks or clears every entry when it is tapped.
         */
        private final AnchorsAdapter mAnchorsAdapter;

        private final TextView mGiftShop;
        private final TextView mGiftPacksack;
        private final TextView mGiftVip;
        private final TextView mGiftCp;
        /**
         * The send step reads this label back as the quantity, so its text is either a number
         * string from the popup or input dialog, or the 全部 marker resolved at send time.
         */
        private final TextView mGiftNum;

        private final TextView mGiftSend;

        private final TextView mUserPrice;
        private final TextView mBackPrice;
        private final TextView mClearGift;
        /**
         * Wraps the balance label; visible on the shop, VIP and CP tabs and hidden on the backpack
         * tab, where mBackPrice and mClearGift show instead.
         */
        private final LinearLayout mLlUserPrice;

        /**
         * Index of the checked gift in mGiftAdapter. A value of -1 means the current list came
         * back empty and there is nothing to send.
         */
        private int checkGiftIndex = 0;
        /**
         * Tab code: 0 shop, 1 backpack, 2 VIP, 3 CP. It picks the tab styling, the gift_kind sent,
         * which gift id field is used, and whether the backpack is refetched after a send.
         */
        private int giftModelType = 0;
        /**
         * Set to 0 when the first recipient entry clears everyone, and to the recipient count when
         * it checks everyone.
         */
        private int select = 0;
        /**
         * Becomes true when the first entry checks everyone and false when it clears them; single
         * taps leave it as it is. It is sent as wheatType 1 or 0.
         */
        private boolean isWheat = false;
        private String userId = "";

        /**
         * Set by setGiftCP to mark CP mode.
         */
        private boolean isCpGift = false;

        /**
         * One entity reused across sends, so fields not written by a given send keep their earlier
         * values; the recipient fields, for instance, are only written when the recipient row is
         * visible.
         */
        private GiftDialogListenerEntity mGiftDialogListenerEntity;

        private OnListener mListener;

        /**
         * Quantity options for the popup. clickGiftType replaces the list per tab, and it stays
         * empty until a tab style has been applied.
         */
        private List<String> mNumData = new ArrayList<>();

        /**
         * Inflates the layout, looks up the views and wires both adapters; the panel stays empty
         * until a setter or a tab tap loads data.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_gift);

            mGiftShop = findViewById(R.id.tv_gift_shop);
            mGiftPacksack = findViewById(R.id.tv_gift_packsack);
            mGiftVip = findViewById(R.id.tv_gift_vip);
            mGiftCp = findViewById(R.id.tv_gift_cp);
            mGiftSend = findViewById(R.id.tv_room_gift_send);
            mGiftNum = findViewById(R.id.tv_room_gift_num);
            mLlUserPrice = findViewById(R.id.ll_tv_room_user_price);

            mUserPrice = findViewById(R.id.tv_room_user_price);
            mBackPrice = findViewById(R.id.tv_room_back_price);
            mClearGift = findViewById(R.id.tv_room_gift_clear);

            // Every tab starts at quantity 1; switching tabs does not reset it.
            mGiftNum.setText("1");
            mGiftDialogListenerEntity = new GiftDialogListenerEntity();

            // Each of these ids is routed to onClick; taps on list items go through onItemClick
            // instead.
            setOnClickListener(R.id.tv_room_user_price, R.id.tv_gift_shop, R.id.tv_gift_packsack, R.id.tv_gift_vip, R.id.tv_gift_cp,
                    R.id.tv_room_gift_num, R.id.tv_room_gift_send, R.id.tv_room_gift_clear);


            mUserRecyclerView = findViewById(R.id.rl_anchors_list);
            mAnchorsAdapter = new AnchorsAdapter(context);
            mAnchorsAdapter.setOnItemClickListener(this);
            // Recipients scroll sideways in a single row.
            mUserRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mUserRecyclerView.setAdapter(mAnchorsAdapter);


            mGiftRecyclerView = findViewById(R.id.rl_gift_list);
            mGiftAdapter = new GiftAdapter(context);
            mGiftAdapter.setOnItemClickListener(this);
            mGiftRecyclerView.setAdapter(mGiftAdapter);
        }

        /**
         * Copies the given list, clears every item's check flag, then checks the first item and
         * points checkGiftIndex at it. The list itself is copied, but the flags are set on the
         * caller's item objects. The list must not be empty, because get(0) is called without a
         * size check.
         */
        public Builder setGiftList(List<RoomGiftData> data) {

            mGiftAdapter.clearData();
            //礼物列表
            List<RoomGiftData> mMyRoomGiftEntities = new ArrayList<>();
            mMyRoomGiftEntities.addAll(data);
            for (RoomGiftData mRoomGiftEntity : mMyRoomGiftEntities) {
                mRoomGiftEntity.setCheck(false);
            }
            checkGiftIndex = 0;
            mMyRoomGiftEntities.get(0).setCheck(true);
            mGiftAdapter.setData(mMyRoomGiftEntities);

            return this;
        }

        /**
         * Applies the shop tab styling without fetching, and loads the recipients. An empty list
         * hides the recipient row, which also makes send skip the recipient step. The balance
         * label is filled from the diamonds saved in SpConfigUtils.
         */
        public Builder setUserList(List<VoiceRoomGiftUser> users) {

            giftModelType = 0;

            clickGiftType();
            if (users.size() == 0) {
                mUserRecyclerView.setVisibility(View.GONE);
            } else {
                mUserRecyclerView.setVisibility(View.VISIBLE);
                mAnchorsAdapter.setData(users);
            }
            mUserPrice.setText(SpConfigUtils.getUserDiamond());

            return this;
        }

        /**
         * Hides the recipient row so that send skips recipient assembly, then applies the CP tab
         * styling; it does not fetch the CP gift list.
         */
        public Builder setGiftCP() {

            mUserRecyclerView.setVisibility(View.GONE);
            isCpGift = true;
            userId = userId;
            giftModelType = 3;

            clickGiftType();


            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Filled only by the clear-backpack branch when recipients are visible; otherwise
            // onClearBack receives the empty string.
            String userid = "";
            switch (view.getId()) {
                // Closes the panel first, then asks the host to open recharge.
                case R.id.tv_room_user_price://充值
                    dismiss();
                    mListener.onReCharge();
                    break;
                // Each tab sets giftModelType before clickGiftType reads it, then starts its
                // fetch. The shop and VIP tabs use the same list request with a different
                // setVipOnly argument.
                case R.id.tv_gift_shop:
                    giftModelType = 0;
                    clickGiftType();
                    getGiftList("0");
                    break;
                case R.id.tv_gift_packsack:
                    giftModelType = 1;
                    clickGiftType();
                    getMyPacksack();
                    break;
                case R.id.tv_gift_vip:
                    giftModelType = 2;
                    clickGiftType();
                    getGiftList("4");
                    break;
                case R.id.tv_gift_cp:
                    giftModelType = 3;
                    clickGiftType();
                    getGiftCPList();
                    break;
                // The popup is built from the current mNumData, so the options follow the active
                // tab, for example only the backpack tab offers 全部 and 自定义.
                case R.id.tv_room_gift_num://选择数量
                    new ListPopup.Builder(getContext())
                            .setList(mNumData)
                            .setGravity(Gravity.CENTER)
                            .setListener(new ListPopup.OnListener<String>() {
                                @Override
                                public void onSelected(BasePopupWindow popupWindow, int position, String s) {
                                    // The custom entry opens a number input dialog; the label is
                                    // updated later from that dialog's callback, not here.
                                    if (s.equals("自定义")) {
                                        initInputTextMsgDialog();
                                    } else if (s.equals("全部")) {
                                        mGiftNum.setText("全部");
                                    } else {
                                        mGiftNum.setText(s);
                                    }
                                }
                            })
                            .setXOffset(200)
                            .showAtLocation(mGiftNum);
                    break;
                case R.id.tv_room_gift_send:
                    // Backpack sends are marked kind "1" and all other tabs kind "0"; the kind
                    // later decides which id field of the gift is sent.
                    if (giftModelType == 1) {
                        mGiftDialogListenerEntity.setGift_kind("1");
                    } else {
                        mGiftDialogListenerEntity.setGift_kind("0");
                    }
                    // An empty gift list sets -1, so this guard stops a send with no
                    // selection.
                    if (checkGiftIndex == -1) {
                        toast("请选择礼物");
                        return;
                    }
                    // 全部 is resolved to the checked gift's own count. For example, a backpack gift
                    // whose getGift_num is 7 sends gift_num "7"; any other label text is sent
                    // exactly as shown.
                    if (mGiftNum.getText().toString().equals("全部")) {
                        mGiftDialogListenerEntity.setGift_num(mGiftAdapter.getItem(checkGiftIndex).getGift_num() + "");
                    } else {
                        mGiftDialogListenerEntity.setGift_num(mGiftNum.getText().toString());
                    }
                    // Recipients are gathered only while the row is visible; it is hidden after
                    // setGiftCP or an empty user list.
                    if (mUserRecyclerView.getVisibility() == View.VISIBLE) {

                        // A single entry counts as nobody to give to, so the panel closes with a
                        // toast instead of sending.
                        if (mAnchorsAdapter.getItemCount() == 1) {
                            dismiss();
                            toast("暂无可以赠送的人");
                            return;
                        }

                        // This local shadows the field of the same name and collects the checked
                        // ids for this send only.
                        String userId = "";
                        String updateType = "";
                        List<Integer> wheat_index = new ArrayList<>();
                        // Gathers the checked entries in list order. For example, checked ids 12
                        // and 34 named A and B give userId "12,34," with the trailing comma kept,
                        // names "A,B," and wheat_index holding both entries' getIndex values.
                        for (int i = 0; i < mAnchorsAdapter.getData().size(); i++) {
                            if (mAnchorsAdapter.getData().get(i).isGiftCheck()) {
                                if (mAnchorsAdapter.getData().get(i).getId() != "0") {
                                    userId += mAnchorsAdapter.getData().get(i).getId() + ",";
                                    updateType += mAnchorsAdapter.getData().get(i).getNickName() + ",";
                                    wheat_index.add(mAnchorsAdapter.getData().get(i).getIndex());
                                }
                            }
                        }
                        // Only the names lose their trailing comma; the id string is sent with it
                        // still in place.
                        if (updateType.endsWith(",")) {
                            updateType = updateType.substring(0, updateType.length() - 1);
                        }

                        // An empty id string means no entry passed both checks, so nothing is
                        // sent.
                        if (userId.isEmpty()) {
                            toast("请选择要赠送的人");
                            return;
                        }
                        // Splitting the names is used only to find the single-recipient case, in
                        // which allUser becomes that one name.
                        List<String> dataUserNick = Arrays.asList(updateType.split(","));

                        String GiftAllUser = updateType;

                        if (dataUserNick.size() == 1) {
                            GiftAllUser = dataUserNick.get(0);
                        }
                        mGiftDialogListenerEntity.setReceive_userid(userId);
                        mGiftDialogListenerEntity.setAllUser(GiftAllUser);
                        mGiftDialogListenerEntity.setWheat_index(wheat_index);
                        mGiftDialogListenerEntity.setWheatType(isWheat ? 1 : 0);
                    }

                    // Gift details are copied into the entity only when a listener exists to
                    // receive it.
                    if (mListener != null) {
                        mGiftDialogListenerEntity.setGift_image(mGiftAdapter.getItem(checkGiftIndex).getImage());
                        mGiftDialogListenerEntity.setGift_name(mGiftAdapter.getItem(checkGiftIndex).getName());
                        mGiftDialogListenerEntity.setGift_thumbimage(mGiftAdapter.getItem(checkGiftIndex).getThumbimage());
                        // Backpack rows are sent with their getGift_id value, while shop, VIP and
                        // CP rows are sent with their own getId value.
                        if (mGiftDialogListenerEntity.getGift_kind().equals("0")) {
                            mGiftDialogListenerEntity.setGift_id(mGiftAdapter.getItem(checkGiftIndex).getId() + "");
                        } else {
                            mGiftDialogListenerEntity.setGift_id(mGiftAdapter.getItem(checkGiftIndex).getGift_id() + "");
                        }
                        mListener.onConfirm(getDialog(), mGiftDialogListenerEntity);
                    }

                    // Runs 2000 ms after the send whatever the host did with it: it refetches the
                    // backpack counts on tab 1 and always refetches the wallet balance.
                    postDelayed(() -> {
                        if (giftModelType == 1) {
                            getMyPacksack();
                        }
                        getUserProperty();
                    }, 2000);
                    break;

                // Asks the host to clear the backpack after a confirmation, checking recipients
                // the same way as send but allowing at most one.
                case R.id.tv_room_gift_clear://清空背包

                    // An empty adapter, such as after an empty backpack response, stops the
                    // request before any dialog appears.
                    if (mGiftAdapter.getData().size() == 0) {
                        toast("暂无可以赠送的礼物");
                        return;
                    }
                    if (mUserRecyclerView.getVisibility() == View.VISIBLE) {

                        if (mAnchorsAdapter.getItemCount() == 1) {
                            dismiss();
                            toast("暂无可以赠送的人");
                            return;
                        }

                        String userId = "";
                        List<Integer> wheat_index = new ArrayList<>();
                        for (int i = 0; i < mAnchorsAdapter.getData().size(); i++) {
                            if (mAnchorsAdapter.getData().get(i).isGiftCheck()) {
                                if (mAnchorsAdapter.getData().get(i).getId() != "0") {
                                    userId += mAnchorsAdapter.getData().get(i).getId() + ",";
                                    wheat_index.add(mAnchorsAdapter.getData().get(i).getIndex());
                                }
                            }
                        }

                        // Clearing needs exactly one recipient, so two or more checked entries are
                        // refused before the empty-id check.
                        if (wheat_index.size() > 1) {
                            toast("只能选择1人");
                            return;
                        }

                        if (userId.isEmpty()) {
                            toast("请选择要赠送的人");
                            return;
                        }
                        userid = userId;
                    }
                    // The lambda below needs an effectively final copy, because userid is assigned
                    // conditionally above.
                    String finalUserid = userid;
                    // onClearBack fires only when the user confirms, and it is passed the whole
                    // adapter list rather than just the checked gift.
                    new MessageDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确定要清空背包礼物吗？")
                            .setListener(dialog -> {
                                if (mListener != null) {
                                    mListener.onClearBack(getDialog(), finalUserid, mGiftAdapter.getData());
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }

        /**
         * 设置礼物类型
         */
        public void clickGiftType() {

            // Only restyles the four tabs, swaps mNumData and toggles the balance and backpack
            // views; it neither fetches gifts nor resets the quantity label. The purchase tabs
            // also refresh the balance label from the diamonds saved in SpConfigUtils.
            switch (giftModelType) {
                case 0:
                    mNumData = Arrays.asList("1314", "520", "188", "66", "33", "10", "5", "1");
                    setSelectstyle(mGiftShop, R.mipmap.ic_gift_all_select);
                    setUnSelectstyle(mGiftPacksack, R.mipmap.ic_gift_backpack);
                    setUnSelectstyle(mGiftVip, R.mipmap.ic_gift_vip);
                    setUnSelectstyle(mGiftCp, R.mipmap.ic_gift_cp);
                    mLlUserPrice.setVisibility(View.VISIBLE);
                    mBackPrice.setVisibility(View.GONE);
                    mClearGift.setVisibility(View.GONE);
                    mUserPrice.setText(SpConfigUtils.getUserDiamond());
                    break;
                case 1:
                    // Only the backpack offers 全部 and 自定义, because its items carry an owned count
                    // that 全部 can resolve to.
                    mNumData = Arrays.asList("全部", "自定义", "1314", "520", "188", "66", "33", "10", "5", "1");
                    setUnSelectstyle(mGiftShop, R.mipmap.ic_gift_all);
                    setSelectstyle(mGiftPacksack, R.mipmap.ic_gift_backpack_select);
                    setUnSelectstyle(mGiftVip, R.mipmap.ic_gift_vip);
                    setUnSelectstyle(mGiftCp, R.mipmap.ic_gift_cp);
                    mLlUserPrice.setVisibility(View.GONE);
                    mBackPrice.setVisibility(View.VISIBLE);
                    mClearGift.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mNumData = Arrays.asList("1314", "520", "188", "66", "33", "10", "5", "1");
                    setUnSelectstyle(mGiftShop, R.mipmap.ic_gift_all);
                    setUnSelectstyle(mGiftPacksack, R.mipmap.ic_gift_backpack);
                    setSelectstyle(mGiftVip, R.mipmap.ic_gift_vip_select);
                    setUnSelectstyle(mGiftCp, R.mipmap.ic_gift_cp);
                    mLlUserPrice.setVisibility(View.VISIBLE);
                    mBackPrice.setVisibility(View.GONE);
                    mClearGift.setVisibility(View.GONE);
                    mUserPrice.setText(SpConfigUtils.getUserDiamond());
                    break;
                case 3:
                    mNumData = Arrays.asList("1314", "520", "188", "66", "33", "10", "5", "1");
                    setUnSelectstyle(mGiftShop, R.mipmap.ic_gift_all);
                    setUnSelectstyle(mGiftPacksack, R.mipmap.ic_gift_backpack);
                    setUnSelectstyle(mGiftVip, R.mipmap.ic_gift_vip);
                    setSelectstyle(mGiftCp, R.mipmap.ic_gift_cp_select);
                    mLlUserPrice.setVisibility(View.VISIBLE);
                    mBackPrice.setVisibility(View.GONE);
                    mClearGift.setVisibility(View.GONE);
                    mUserPrice.setText(SpConfigUtils.getUserDiamond());
                    break;
            }
        }

        /**
         * The selected look is white text with the given left drawable; setUnSelectstyle below
         * uses the black66 color. Both replace only the left compound drawable.
         */
        public void setSelectstyle(TextView textView, int resId) {
            textView.setTextColor(getColor(R.color.white));
            Drawable drawable = getContext().getResources().getDrawable(resId);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        public void setUnSelectstyle(TextView textView, int resId) {
            textView.setTextColor(getColor(R.color.black66));
            Drawable drawable = getContext().getResources().getDrawable(resId);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        /**
         * Gift taps move the single check mark; recipient taps either toggle one entry or, at
         * position 0, set every entry to the opposite of position 0's current state.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (recyclerView == mGiftRecyclerView) {
                // Tapping the gift that is already checked changes nothing.
                if (checkGiftIndex == position) {
                    return;
                }
                RoomGiftData item = mGiftAdapter.getItem(position);
                item.setCheck(true);
                mGiftAdapter.setItem(position, item);

                // The new item is checked before the old one is cleared. If checkGiftIndex were -1
                // (empty list), getItem would fail here, but that list has no items to tap in
                // that state.
                RoomGiftData itemCheck = mGiftAdapter.getItem(checkGiftIndex);
                itemCheck.setCheck(false);
                mGiftAdapter.setItem(checkGiftIndex, itemCheck);
                // A full refresh redraws both the newly checked row and the old one, after setItem
                // has updated each.
                mGiftAdapter.notifyDataSetChanged();
                checkGiftIndex = position;
            } else {
                // The decision uses position 0's own flag before the loop. If it was checked,
                // every checked entry, itself included, is cleared; otherwise every unchecked
                // entry is checked. select and isWheat are set on each changed entry.
                if (position == 0) {
                    boolean isCheck = mAnchorsAdapter.getItem(0).isGiftCheck();
                    for (int i = 0; i < mAnchorsAdapter.getData().size(); i++) {
                        VoiceRoomGiftUser item = mAnchorsAdapter.getItem(i);
                        if (isCheck) {
                            if (!item.isGiftCheck()) {
                                continue;
                            }
                            item.setGiftCheck(false);
                            mAnchorsAdapter.setItem(i, item);
                            select = 0;
                            isWheat = false;
                        } else {
                            if (item.isGiftCheck()) {
                                continue;
                            }
                            item.setGiftCheck(true);
                            mAnchorsAdapter.setItem(i, item);
                            select = mAnchorsAdapter.getItemCount();
                            isWheat = true;
                        }
                    }
                } else {
                    // A single tap flips only that entry; position 0's flag, select and isWheat
                    // stay as they were.
                    VoiceRoomGiftUser item = mAnchorsAdapter.getItem(position);
                    item.setGiftCheck(!item.isGiftCheck());
                    mAnchorsAdapter.setItem(position, item);
                }
            }
        }

        /**
         * Grid adapter for gift items; each row shows the name with an optional count, the price,
         * the thumbnail, a checked background and three flag badges.
         */
        private static class GiftAdapter extends MyAdapter<RoomGiftData> {

            private GiftAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public GiftAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new GiftAdapter.ViewHolder();
            }

            /**
             * Only delegates to the base class.
             */
            @Override
            public void setOnItemClickListener(@Nullable BaseAdapter.OnItemClickListener listener) {
                super.setOnItemClickListener(listener);
            }

            private final class ViewHolder extends BaseAdapter.ViewHolder {

                private final ImageView mImageView;

                private final TextView mName;
                private final TextView mNum;

                private final TextView mVip;
                private final TextView mCp;
                private final TextView mHot;
                private final LinearLayout mGift;

                private ViewHolder() {
                    super(R.layout.item_gift);
                    mGift = findViewById(R.id.ll_room_gift);
                    mImageView = findViewById(R.id.iv_room_gift_img);
                    mName = findViewById(R.id.tv_room_gift_name);
                    mNum = findViewById(R.id.tv_room_gift_price);
                    mVip = findViewById(R.id.tv_room_gift_vip);
                    mCp = findViewById(R.id.tv_room_gift_cp);
                    mHot = findViewById(R.id.tv_room_gift_hot);
                }

                @Override
                public void onBindView(int position) {

                    RoomGiftData item = getItem(position);

                    if (mName != null) {
                        // A non-zero count is appended to the name, for example a gift named Rose
                        // with getGift_num 3 shows "Rose  X3"; the shop lists show just the name
                        // when the count is 0.
                        if (item.getGift_num() != 0) {
                            mName.setText(item.getName() + "  X" + item.getGift_num());
                        } else {
                            mName.setText(item.getName());
                        }
                    }
                    if (mNum != null) {
                        mNum.setText(String.valueOf(item.getPrice()));
                    }
                    if (mGift != null) {
                        if (item.isCheck()) {
                            mGift.setBackgroundResource(R.drawable.bg_room_gift_check);
                        } else {
                            mGift.setBackgroundResource(R.drawable.bg_room_gift_check_no);
                        }
                    }
                    // Loads the thumbnail address, which is the same field that send copies into
                    // gift_thumbimage.
                    Glide.with(getContext())
                            .load(item.getThumbimage())
                            .into(mImageView);

                    // Each badge shows when its flag is non-zero and is hidden when the flag is 0.
                    if (mCp != null) {
                        mCp.setVisibility(item.getSpecialswitch() == 0 ? View.GONE : View.VISIBLE);
                    }
                    if (mHot != null) {
                        mHot.setVisibility(item.getHotswitch() == 0 ? View.GONE : View.VISIBLE);
                    }
                    if (mVip != null) {
                        mVip.setVisibility(item.getVip_only() == 0 ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Adapter for the recipient row; position 0 is drawn with the app icon rather than an
         * avatar.
         */
        private static class AnchorsAdapter extends MyAdapter<VoiceRoomGiftUser> {

            private AnchorsAdapter(Context context) {
                super(context);
            }

            @NonNull
            @Override
            public AnchorsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new AnchorsAdapter.ViewHolder();
            }

            private final class ViewHolder extends BaseAdapter.ViewHolder {

                private final ImageView mImageView;
                private final ImageView mCheck;

                private final TextView mName;

                private ViewHolder() {
                    super(R.layout.item_gift_anchors);
                    mImageView = findViewById(R.id.iv_room_gift_user_img);
                    mCheck = findViewById(R.id.iv_room_gift_user_bg);
                    mName = findViewById(R.id.tv_room_gift_user_num);
                }

                @Override
                public void onBindView(int position) {
                    VoiceRoomGiftUser item = getItem(position);
                    if (mName != null) {
                        mName.setText(item.getName());
                    }
                    // The check flag toggles the overlay image and swaps the name background
                    // between the chosen and not-chosen images.
                    if (item.isGiftCheck()) {
                        if (mCheck != null) {
                            mCheck.setVisibility(View.VISIBLE);
                        }
                        if (mName != null) {
                            mName.setBackgroundResource(R.mipmap.room_gift_choose_ic);
                        }
                    } else {
                        if (mCheck != null) {
                            mCheck.setVisibility(View.GONE);
                        }
                        if (mName != null) {
                            mName.setBackgroundResource(R.mipmap.room_gift_choose_not_ic);
                        }
                    }
                    if (position == 0) {
                        Glide.with(getContext())
                                .load(R.mipmap.ic_launcher_round)
                                .circleCrop()
                                .into(mImageView);
                    } else {

                        // An avatar field holding several comma-separated entries loads only the
                        // first one; a single entry is loaded as it is.
                        if (getItem(position).getAvatar().contains(",")) {
                            String[] s = getItem(position).getAvatar().split(",");
                            Glide.with(getContext())
                                    .load(s[0])
                                    .circleCrop()
                                    .into(mImageView);

                        } else {
                            Glide.with(getContext())
                                    .load(getItem(position).getAvatar())
                                    .circleCrop()
                                    .into(mImageView);
                        }


                    }
                }
            }
        }

        private void getMyPacksack() {
            // Asks for the first page of up to 50 "gift" backpack items. On success it adds up
            // price × count for the total label, for example price 10 × 3 plus price 5 × 2 shows
            // 40, then hands the list to setGiftData.
            EasyHttp.post(this)
                    .api(new MyPacksackApi()
                            .setListRows("50")
                            .setPage("1")
                            .setType("gift"))
                    .request(new OnHttpListener<HttpData<RoomGiftEntity>>() {

                        @Override
                        public void onSucceed(HttpData<RoomGiftEntity> result) {
                            if (result.getData().getData().size() > 0) {
                                int value = 0;
                                List<RoomGiftData> mMyRoomGiftEntities = new ArrayList<>();
                                mMyRoomGiftEntities.addAll(result.getData().getData());
                                for (int i = 0; i < mMyRoomGiftEntities.size(); i++) {
                                    RoomGiftData mRoomGiftEntity = mMyRoomGiftEntities.get(i);
                                    value += mRoomGiftEntity.getPrice() * mRoomGiftEntity.getGift_num();
                                }
                                mBackPrice.setText("礼物总价值:" + value);
                                setGiftData(result.getData().getData());
                            } else {
                                // An empty backpack clears the grid and sets checkGiftIndex to -1
                                // itself, without calling setGiftData.
                                mGiftAdapter.clearData();
                                checkGiftIndex = -1;
                                toast("暂无礼物");
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // Failure shows the exception message and leaves the grid and
                            // checkGiftIndex as they were.
                            ToastUtils.show(e.getMessage());

                        }
                    });
        }

        /**
         * 获取商店礼物
         *
         * @param type
         */
        private void getGiftList(String type) {
            // Fetches the first page of up to 50 gifts, filtered by the given setVipOnly value;
            // the shop tab passes "0" and the VIP tab passes "4".
            EasyHttp.post(this)
                    .api(new GiftListApi()
                            .setListRows(50)
                            .setPage(1)
                            .setVipOnly(type))
                    .request(new OnHttpListener<HttpData<RoomGiftEntity>>() {

                        @Override
                        public void onSucceed(HttpData<RoomGiftEntity> result) {
                            // The reply goes through setGiftData, which handles the empty case by
                            // setting checkGiftIndex to -1.
                            setGiftData(result.getData().getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }


        /**
         * 获取CP礼物
         */
        private void getGiftCPList() {
            // Same request and paging as getGiftList, but filtered with setType("cp") instead of a
            // setVipOnly value.
            EasyHttp.post(this)
                    .api(new GiftListApi()

                            .setListRows(50)
                            .setPage(1)
                            .setType("cp")
                    )
                    .request(new OnHttpListener<HttpData<RoomGiftEntity>>() {

                        @Override
                        public void onSucceed(HttpData<RoomGiftEntity> result) {
                            setGiftData(result.getData().getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }


        /**
         * 获取最新用户金额等属性
         */
        private void getUserProperty() {
            // Saves the returned money and score in SpConfigUtils and shows the money on the
            // balance label; a failure is ignored, so the label keeps its old value.
            EasyHttp.post(this)
                    .api(new UserPropertyApi()
                    )
                    .request(new OnHttpListener<HttpData<WalletEntity>>() {
                        @Override
                        public void onSucceed(HttpData<WalletEntity> result) {
                            if (result != null) {
                                SpConfigUtils.setUserDiamond(String.valueOf(result.getData().getMoney()));
                                SpConfigUtils.setUserInte(result.getData().getScore());
                                mUserPrice.setText(String.valueOf(result.getData().getMoney()));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                        }
                    });
        }


        /**
         * 礼物数据处理
         *
         * @param data
         */
        private void setGiftData(List<RoomGiftData> data) {

            // Replaces the grid contents and checks the first item at index 0. Unlike setGiftList,
            // it does not clear check flags the other items may carry. An empty list leaves the
            // grid cleared and sets checkGiftIndex to -1, which send then refuses.
            mGiftAdapter.clearData();
            //礼物列表
            List<RoomGiftData> mMyRoomGiftEntities = new ArrayList<>();
            mMyRoomGiftEntities.addAll(data);

            if (mMyRoomGiftEntities.size() > 0) {
                checkGiftIndex = 0;
                mMyRoomGiftEntities.get(0).setCheck(true);

                mGiftAdapter.setData(mMyRoomGiftEntities);
            } else {
                checkGiftIndex = -1;
            }
        }

        private void initInputTextMsgDialog() {
            //先关闭已有的数量输入框
            dismissInputDialog();
            if (mInputNumDialog == null) {
                mInputNumDialog = new InputNumDialog(getContext(), R.style.dialog_center);
                mInputNumDialog.setmOnTextSendListener(new InputNumDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        // A null text is ignored; anything else is put on the label as typed and
                        // later sent as gift_num.
                        if (msg != null) {
                            mGiftNum.setText(msg);
                        }
                    }

                    @Override
                    public void dismiss() {
                    }
                });
            }
            showInputTextMsgDialog();
        }

        /**
         * 关闭数量输入框
         */
        private void dismissInputDialog() {
            // Dismisses the dialog if it is showing, cancels it, and drops the reference so the
            // next request builds a new one.
            if (mInputNumDialog != null) {
                if (mInputNumDialog.isShowing()) {
                    mInputNumDialog.dismiss();
                }
                mInputNumDialog.cancel();
                mInputNumDialog = null;
            }
        }

        private void showInputTextMsgDialog() {
            // Requires mInputNumDialog to be set, which initInputTextMsgDialog does just before
            // calling this.
            mInputNumDialog.show();
        }
    }
}
