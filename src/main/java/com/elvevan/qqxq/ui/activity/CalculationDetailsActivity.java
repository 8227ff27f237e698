/*
 * Shows the calculation breakdown for one record. The "id" extra from the launching intent is
 * posted to the calculation details API, and the response fills four text views, a rule line and a
 * list of buy records. loadDetails writes into the views and adapter that initView creates. A
 * failed request leaves the screen as the layout defines it.
 */
package com.elvevan.qqxq.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.R;
import com.elvevan.qqxq.common.MyActivity;
import com.elvevan.qqxq.http.model.HttpData;
import com.elvevan.qqxq.http.request.CommonRequest;
import com.elvevan.qqxq.ui.adapter.CalculationDetailsAdapter;
import com.elvevan.qqxq.ui.bean.CalculaDetailsBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class CalculationDetailsActivity extends MyActivity {
    private RecyclerView jsxq_rv;
    private TextView calculation_details_result, calculation_details_person, calculation_details_user, calculation_details_gd, calculation_details_rule;
    private CalculationDetailsAdapter calculationDetailsAdapter;
    private List<CalculaDetailsBean.BuyListBean> mList;
    private String id;

    @Override
    protected void initView() {
        // If the extra is absent, id is null and is passed to setId unchanged.
        id = getIntent().getStringExtra("id");
        jsxq_rv = findViewById(R.id.jsxq_rv);
        calculation_details_result = findViewById(R.id.calculation_details_result);
        calculation_details_person = findViewById(R.id.calculation_details_person);
        calculation_details_user = findViewById(R.id.calculation_details_user);
        calculation_details_gd = findViewById(R.id.calculation_details_gd);
        calculation_details_rule = findViewById(R.id.calculation_details_rule);
        jsxq_rv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        // The adapter starts on the empty mList; setNewData later swaps in the response's list.
        calculationDetailsAdapter = new CalculationDetailsAdapter(R.layout.item_calcution_details, mList);
        calculationDetailsAdapter.openLoadAnimation();
        jsxq_rv.setAdapter(calculationDetailsAdapter);
    }

    @Override
    protected void initData() {
        loadDetails();
    }

    private void loadDetails() {
        EasyHttp.post(this)
                .api(new CommonRequest.CalculationDetailsApi()
                        .setId(id))
                .request(new OnHttpListener<HttpData<CalculaDetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<CalculaDetailsBean> result) {
                        if (result != null && result.getData() != null) {
                            // Concatenating with "" turns each value into text, so a null field
                            // shows as "null" rather than throwing.
                            calculation_details_result.setText("" + result.getData().getGo_code());
                            calculation_details_person.setText("" + result.getData().getCount_time());
                            calculation_details_user.setText("" + result.getData().getTotal_need_people());
                            calculation_details_gd.setText("" + result.getData().getStart_code());
                            // The rule text needs at least one buy record, because it embeds the
                            // buytime of entry 0. With no records the layout's default text stays.
                            if (result.getData().getBuy_list() != null && !result.getData().getBuy_list().isEmpty()) {
                                calculation_details_rule.setText("截止该宝箱最后参与许愿时间(" + result.getData().getBuy_list().get(0).getBuytime() + ")全服宝箱的最后100个参与许愿时间记录取值之和");
                            }
                            // The list is replaced even when the rule text was not updated.
                            calculationDetailsAdapter.setNewData(result.getData().getBuy_list());
                        }
                    }

                    // Errors are swallowed, so the views keep their current content.
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calculation_details;
    }
}
