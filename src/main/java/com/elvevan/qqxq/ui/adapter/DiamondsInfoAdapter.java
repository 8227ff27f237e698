/*
 * Binds one diamond ledger entry to each row, in the same way as ConsumptionInfoAdapter. The
 * record type picks a fixed label, the record mode picks the amount's sign, and createtime is
 * scaled and formatted with getDateToTime. The only label that differs from that adapter is the
 * one for code 10. The adapter holds no state; the base class drives convert for each row.
 */
package com.elvevan.qqxq.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvevan.qqxq.R;
import com.elvevan.qqxq.other.ConstantUtils;
import com.elvevan.qqxq.ui.bean.DiamondsInfoBean;

import java.util.List;

public class DiamondsInfoAdapter extends BaseQuickAdapter<DiamondsInfoBean.DataBean,BaseViewHolder> {

    public DiamondsInfoAdapter(int layoutResId, List<DiamondsInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder item, DiamondsInfoBean.DataBean model) {
        // A null entry returns before any view is changed.
        if (model==null)return;
        // Codes 14 and 15 fall through to a shared label. Codes 9, 16 and any value above 17 hit
        // default, which sets nothing, so the label keeps its current text.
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
                // This label differs from the one ConsumptionInfoAdapter shows for the same code
                // 10.
                item.setText(R.id.tv_convert_detail_score,"聊天收益");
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
        // Any mode other than 1, including 0 or a negative value, gets a minus. So mode 1 with
        // price 120 shows "+120", and mode 3 with price 120 shows "-120".
        if (model.getRecord_mode()==1){
            item.setText(R.id.tv_convert_detail_diamonds,"+"+model.getRecord_price());
        }else {
            item.setText(R.id.tv_convert_detail_diamonds,"-"+model.getRecord_price());
        }
        // createtime is multiplied by 1000L as a long before formatting. For example,
        // 1,600,000,000 becomes 1,600,000,000,000.
        item.setText(R.id.tv_convert_detail_time,ConstantUtils.getDateToTime(model.getCreatetime()*1000L));
    }
}
