/*
 * Shows a bottom-sheet dialog for choosing and sending gifts, with four tabs (shop, bag, VIP, CP),
 * a paged gift grid, a count picker and the user's diamond balance. Tapping a tab records a
 * gift-type code and asks the host through onSelectGiftListener for the matching gifts; the host
 * then supplies them with setGiftList, which restyles the tabs, swaps the adapter data and clears
 * the selection. Tapping a grid item marks it as the single selected gift. The send button hands
 * the selected gift, the count string and the type code to the listener. The fields list, dataBean
 * and number carry that state between these steps, and setGiftList keeps list the same object that
 * the adapter shows.
 */
package com.elvevan.qqxq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.aop.SingleClick;
import com.elvevan.qqxq.helper.PagerGridLayoutManager;
import com.elvevan.qqxq.helper.PagerGridSnapHelper;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.elvevan.qqxq.ui.adapter.ChatGiftAdapter;
import com.elvevan.qqxq.ui.bean.ChatGiftListBean;
import com.elvevan.qqxq.ui.popup.ListPopup;
import com.hjq.base.BaseDialog;
import com.hjq.base.BasePopupWindow;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class ChatGiftDialog extends Dialog implements PagerGridLayoutManager.PageListener , View.OnClickListener{
    private RecyclerView mGiftRecyclerView;
    private TextView mGiftShop,mGiftPacksack,mGiftSend;
    private TextView tv_gift_vip,tv_gift_cp;
    private TextView mUserPrice;
    TextView mGiftNum;

    /**
     * Count sent with a gift, kept as text; starts at "1", is changed by the count popup or custom
     * input, and is reset to "1" by setGiftList.
     */
    String number = "1";
    /**
     * Type code sent with a gift: "0" shop, "1" bag, "2" VIP, "3" CP, set by the tab clicks; these
     * differ from the selectType values that setGiftList takes.
     */
    private String giftType = "0";

    private onSelectGiftListener onSelectGiftListener;
    private List<ChatGiftListBean.DataBean> list;
    private ChatGiftAdapter chatGiftAdapter;
    private Context context;
    /**
     * Currently selected gift; null until an item is tapped and cleared again by setGiftList.
     */
    private ChatGiftListBean.DataBean dataBean;

    public void setOnSelectGiftListener(ChatGiftDialog.onSelectGiftListener onSelectGiftListener) {
        this.onSelectGiftListener = onSelectGiftListener;
    }

    public ChatGiftDialog(Context context) {
        super(context);
    }

    /**
     * This constructor stores the list and context; onCreate gives the list to the adapter, and
     * the count popup and setGiftList use context.
     */
    public ChatGiftDialog(Context context, int themeResId, List<ChatGiftListBean.DataBean> list) {
        super(context, themeResId);
        this.list = list;
        this.context = context;
    }

    protected ChatGiftDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_chat_gift_layout);

        mGiftRecyclerView = findViewById(R.id.rl_gift_list);
        mGiftShop = findViewById(R.id.tv_gift_shop);
        mGiftPacksack = findViewById(R.id.tv_gift_packsack);
        mGiftSend = findViewById(R.id.tv_room_gift_send);
        tv_gift_vip = findViewById(R.id.tv_gift_vip);
        tv_gift_cp = findViewById(R.id.tv_gift_cp);
        mGiftNum = findViewById(R.id.tv_room_gift_num);
        mUserPrice = findViewById(R.id.tv_room_user_price);

        // Label and number both start at "1", so sending without touching the picker sends one
        // gift.
        mGiftNum.setText("1");
        mUserPrice.setText(SpConfigUtils.getUserDiamond());

        mGiftShop.setOnClickListener(this);
        mGiftPacksack.setOnClickListener(this);
        mGiftNum.setOnClickListener(this);
        mGiftSend.setOnClickListener(this);
        tv_gift_vip.setOnClickListener(this);
        tv_gift_cp.setOnClickListener(this);

        // Lays the gifts out in pages; this dialog is its page listener, and both of its page
        // callbacks do nothing.
        PagerGridLayoutManager pageGridLayoutManager = new PagerGridLayoutManager(2, 4, 1);
        mGiftRecyclerView.setLayoutManager(pageGridLayoutManager);
        pageGridLayoutManager.setPageListener(this); //设置监听

        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(mGiftRecyclerView);

        chatGiftAdapter = new ChatGiftAdapter(R.layout.item_gift, list);
        chatGiftAdapter.openLoadAnimation();
        mGiftRecyclerView.setAdapter(chatGiftAdapter);

        chatGiftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every select flag before setting the tapped one, so at most one gift is
                // marked; dataBean then points at that same item.
                dataBean = null;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(0);
                }
                list.get(position).setSelect(1);
                dataBean = list.get(position);
                // Redraws the grid so the new highlight shows.
                chatGiftAdapter.replaceData(list);
            }
        });


        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimations);
        setCancelable(true);//设置点击空白处是否取消弹窗
        setCanceledOnTouchOutside(true);//点击空白处是否消失
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        // The four tab cases set giftType first, so a later send carries the type of the tab last
        // tapped.
        switch (view.getId()) {
            case R.id.tv_gift_shop:
                giftType = "0";
                onSelectGiftListener.selectShop();
                break;
            case R.id.tv_gift_packsack:
                giftType = "1";
                onSelectGiftListener.selectBag();
                break;
            case R.id.tv_gift_vip:
                giftType = "2";
                onSelectGiftListener.vipGift();
                break;
            case R.id.tv_gift_cp:
                giftType = "3";
                onSelectGiftListener.cpGift();
                break;
            case R.id.tv_room_gift_num:

                // Popup entries map to positions 0 to 9: position 0 is "全部", 1 is "自定义", and the
                // rest are fixed counts passed on as their text.
                new ListPopup.Builder(getContext())
                        .setList("全部", "自定义", "1314", "520", "188", "66", "33", "10", "5", "1")
                        .setGravity(Gravity.CENTER)
                        .addOnShowListener(popupWindow -> {
                        })
                        .addOnDismissListener(popupWindow -> {
                        })
                        .setListener(this::onGiftNumSelected)
                        .setXOffset(150)
                        .setYOffset(50)
                        .showAtLocation(mGiftNum);
                break;
            case R.id.tv_room_gift_send:
                // Nothing is sent until a grid item has been tapped since the last setGiftList.
                if (dataBean == null) {
                    ToastUtils.show("请选择礼物");
                    return;
                } else {
                    // With "全部" chosen the count becomes the selected gift's own gift_num, e.g. a
                    // gift with 7 in stock sends "7"; otherwise the last picked number is used.
                    if (mGiftNum.getText().equals("全部")) {
                        number = dataBean.getGift_num() + "";
                    }
                    onSelectGiftListener.sendGift(dataBean, number, giftType);
                }
        }
    }

    /**
     * Position 0 changes only the label and leaves number as it was, since send reads the label
     * for that case; position 1 opens a text input whose confirmed content becomes number as
     * typed; any other position takes the popup entry's text, e.g. position 3 gives "520".
     */
    private void onGiftNumSelected(BasePopupWindow popupWindow, int position, String number) {
        if (position == 0) {
            mGiftNum.setText("全部");
        } else if (position == 1) {
            new InputDialog.Builder(context)
                    .setTitle("提示")
                    .setHint("请输入数量")
                    .setConfirm(context.getString(R.string.common_confirm))
                    .setCancel(context.getString(R.string.common_cancel))
                    .setListener(new InputDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            ChatGiftDialog.this.number = content;
                            mGiftNum.setText(ChatGiftDialog.this.number);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            this.number = number;
            mGiftNum.setText(number);
        }
    }

    /**
     * Replaces the gift list and highlights the tab that matches selectType: 1 for shop, 2 for
     * bag, 3 for VIP, anything else for CP. The adapter type is 2 only for the bag, and 1 for all
     * other tabs. The count label and the number go back to "1", and no gift stays selected.
     */
    public void setGiftList(List<ChatGiftListBean.DataBean> gifts, int selectType) {
        // Keeps list the same object the adapter shows, so the item click indexes the gifts
        // currently on screen.
        this.list = gifts;
        number = "1";
        dataBean = null;
        if (selectType == 1) {
            mGiftShop.setTextColor(context.getResources().getColor(R.color.white));
            mGiftPacksack.setTextColor(context.getResources().getColor(R.color.black66));
            tv_gift_vip.setTextColor(context.getResources().getColor(R.color.black66));
            tv_gift_cp.setTextColor(context.getResources().getColor(R.color.black66));

            tv_gift_cp.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_cp), null, null, null);
            mGiftShop.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_all_select), null, null, null);
            mGiftPacksack.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_backpack), null, null, null);
            tv_gift_vip.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.r_gift_vip_no), null, null, null);

            // The adapter type is set before the new data so items are drawn in the right mode.
            chatGiftAdapter.setType(1);
            chatGiftAdapter.setNewData(gifts);
            mGiftNum.setText("1");

        } else if (selectType == 2) {
            mGiftShop.setTextColor(context.getResources().getColor(R.color.black66));
            mGiftPacksack.setTextColor(context.getResources().getColor(R.color.white));

            tv_gift_vip.setTextColor(context.getResources().getColor(R.color.black66));
            tv_gift_cp.setTextColor(context.getResources().getColor(R.color.black66));

            tv_gift_cp.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_cp), null, null, null);
            mGiftShop.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_all), null, null, null);
            mGiftPacksack.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_backpack_select), null, null, null);
            tv_gift_vip.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.r_gift_vip_no), null, null, null);

            chatGiftAdapter.setType(2);
            chatGiftAdapter.setNewData(gifts);
            mGiftNum.setText("1");

        } else if (selectType == 3) {
            tv_gift_vip.setTextColor(context.getResources().getColor(R.color.white));

            mGiftShop.setTextColor(context.getResources().getColor(R.color.black66));
            mGiftPacksack.setTextColor(context.getResources().getColor(R.color.black66));
            mGiftShop.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_all), null, null, null);

            tv_gift_cp.setTextColor(context.getResources().getColor(R.color.black66));

            tv_gift_cp.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_cp), null, null, null);
            mGiftPacksack.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_backpack), null, null, null);
            tv_gift_vip.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.r_gift_vip), null, null, null);

            chatGiftAdapter.setType(1);
            chatGiftAdapter.setNewData(gifts);
            mGiftNum.setText("1");

        } else {
            tv_gift_vip.setTextColor(context.getResources().getColor(R.color.black66));

            mGiftShop.setTextColor(context.getResources().getColor(R.color.black66));
            mGiftPacksack.setTextColor(context.getResources().getColor(R.color.black66));
            mGiftShop.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_all), null, null, null);

            tv_gift_cp.setTextColor(context.getResources().getColor(R.color.white));

            tv_gift_vip.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.r_gift_vip_no), null, null, null);
            mGiftPacksack.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_backpack), null, null, null);
            tv_gift_cp.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.ic_gift_cp_select), null, null, null);

            chatGiftAdapter.setType(1);
            chatGiftAdapter.setNewData(gifts);
            mGiftNum.setText("1");
        }
    }

    /**
     * Both page callbacks are required by PageListener; the dialog does nothing on page changes.
     */
    @Override
    public void onPageSizeChanged(int pageSize) {
    }

    @Override
    public void onPageSelect(int pageIndex) {
    }


    /**
     * Host callbacks: the four tab methods fire after giftType is updated, and sendGift receives
     * the selected gift, the count text and the type code.
     */
    public interface onSelectGiftListener {

        void selectShop();

        void selectBag();

        void vipGift();

        void cpGift();

        void sendGift(ChatGiftListBean.DataBean dataBean, String number, String giftType);

        void toRecharge();

    }
}
