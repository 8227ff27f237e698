/*
 * Binds one diamond ledger entry to each list row. The base class calls convert for every row with
 * the layout and list given to the constructor. convert turns the numeric record type into a fixed
 * label, signs the amount by record mode and formats the creation time. The adapter keeps no state
 * of its own.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.DiamondsInfoBean;

import java.util.List;

public class ConsumptionInfoAdapter extends BaseQuickAdapter<DiamondsInfoBean.DataBean,BaseViewHolder> {

    public ConsumptionInfoAdapter(int layoutResId, List<DiamondsInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder item, DiamondsInfoBean.DataBean model) {
        // A null entry returns at once and leaves the row's views as they already were.
        if (model==null)return;
        // Codes 14 and 15 share one label. Code 9, code 16 and any code not listed reach default
        // and leave the label untouched. Code 10 is labelled as chat spending here, whereas
        // DiamondsInfoAdapter labels it as chat income.
        switch (model.getRecord_type()){
            case 1:
                item.setText(R.id.tv_convert_detail_score,"充值钻石");
                break;
            case 2:
                item.setText(R.id.tv_convert_detail_score,"宝石兑换钻石");
                break;
            case 3:
                item.setText(R.id.tv_convert_detail_score,"赠送礼物");
                break;
            case 4:
                item.setText(R.id.tv_convert_detail_score,"魔法球");
                break;
            case 5:
                item.setText(R.id.tv_convert_detail_score,"购买道具");
                break;
            case 6:
                item.setText(R.id.tv_convert_detail_score,"礼物收入");
                break;
            case 7:
                item.setText(R.id.tv_convert_detail_score,"宝石提现");
                break;
            case 8:
                item.setText(R.id.tv_convert_detail_score,"手动充值");
                break;
            case 10:
                item.setText(R.id.tv_convert_detail_score,"聊天支出");
                break;
            case 11:
                item.setText(R.id.tv_convert_detail_score,"邀请收益");
                break;
            case 12:
                item.setText(R.id.tv_convert_detail_score,"钻石许愿");
                break;
            case 13:
                item.setText(R.id.tv_convert_detail_score,"陪玩订单");
                break;
            case 14:
            case 15:
                item.setText(R.id.tv_convert_detail_score,"钻石红包");
                break;
            case 17:
                item.setText(R.id.tv_convert_detail_score,"公会收入");
                break;
                default:
                    break;
        }
        // Only mode 1 gets a plus sign and every other mode gets a minus. For a price of 30, mode
        // 1 shows "+30" and mode 2 shows "-30".
        if (model.getRecord_mode()==1){
            item.setText(R.id.tv_convert_detail_diamonds,"+"+model.getRecord_price());
        }else {
            item.setText(R.id.tv_convert_detail_diamonds,"-"+model.getRecord_price());
        }
        // The long literal 1000L makes the product long even if createtime is an int. For example,
        // 1,700,000,000 becomes 1,700,000,000,000 with no int overflow.
        item.setText(R.id.tv_convert_detail_time,ConstantUtils.getDateToTime(model.getCreatetime()*1000L));
    }
}
