/*
 * Runs the withdrawal screen: it loads the amount options, lets the user pick one or type a custom
 * amount, and submits the request against the bound account. initData fetches the options, appends
 * a custom entry at the end, and preselects the item at index. onResume reloads the bound account
 * on every return, so changes made in WithdrawAccountActivity show up here. The fields index and
 * score record the current choice, and each isSelect flag in the adapter must stay in step with
 * index. Commit is refused until accountID is non-empty, and it sends accountID with score.
 */
package com.elvevan.qqxq.feature.home.me

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.me.adapter.WithdrawalAdapter
import com.elvevan.qqxq.feature.home.me.entity.WithdrawalAccountEntity
import com.elvevan.qqxq.feature.home.me.entity.WithdrawalData
import com.elvevan.qqxq.feature.home.me.entity.WithdrawalEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.WalletRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.elvevan.qqxq.ui.dialog.InputDialog
import com.elvevan.qqxq.ui.dialog.MenuDialog
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView

/**
 *   desc    : 提现页面
 */


class WithdrawActivity : MyActivity(), BaseAdapter.OnItemClickListener {


    /**
     * Position of the selected item in the adapter. It starts at 0, so the first option is
     * preselected once the list loads.
     */
    private var index = 0
    private lateinit var mWithdrawalAdapter: WithdrawalAdapter
    /**
     * Holds the bound account's id as a string, and is empty when no account is bound; the commit
     * button checks this before sending.
     */
    private var accountID = ""
    /**
     * The amount string sent as score_num. It comes either from the selected option or from text
     * typed into the custom dialog.
     */
    private var score    = ""
    /**
     * The explain URL from the options response. While it is empty, the withdrawal-state link does
     * nothing.
     */
    private var mUrl     = ""
    /**
     * mName and mAccount are passed to WithdrawAccountActivity and stay empty strings until an
     * account has loaded.
     */
    private var mName    = ""
    private var mAccount = ""

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_withdrawal_add_account,
            R.id.tv_withdrawal_account    -> WithdrawAccountActivity.start(mName, mAccount)
            R.id.tv_withdrawal_state      -> {
                if (mUrl.isNotEmpty()) BrowserActivity.start(getActivity(), mUrl, "")
            }
            R.id.btn_withdrawal_commit    -> {
                // Precondition for submitting: getWithdrawalAccount must have found a bound
                // account.
                if (accountID.isEmpty()) {
                    toast("请先绑定提现账户")
                    return
                }
                getApplyScoreCash()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initView() {
        mWithdrawalAdapter = WithdrawalAdapter(getContext())
        mWithdrawalAdapter.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_withdrawal_list).apply {
            adapter = mWithdrawalAdapter
        }

        setOnClickListener(
            R.id.btn_withdrawal_commit,
            R.id.tv_withdrawal_add_account,
            R.id.tv_withdrawal_account,
            R.id.tv_withdrawal_state
        )
    }

    override fun initData() {
        findViewById<AppCompatTextView>(R.id.tv_withdrawal_number).apply {
            // Shows the value stored by SpConfigUtils.getUserInte rather than a fresh server
            // figure.
            text = SpConfigUtils.getUserInte()
        }
        getScoreCashNumList()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here, not in initData, refreshes the account line after returning from the
        // account screen.
        getWithdrawalAccount()
    }

    override fun onRightClick(v: View?) {
        showMoreDialog()
    }

    private fun showMoreDialog() {
        val list: MutableList<String> = mutableListOf<String>().apply {
            add("宝石明细")
            add("提现记录")
        }
        MenuDialog.Builder(this)
                .setList(list)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, string: String?) {
                        // Positions follow the order in which the list was built: 0 is the detail
                        // entry and 1 is the record entry.
                        when(position) {
                            0 -> {
                                startActivity(MyPointInfoActivity::class.java)
                            }
                            1 -> {
                                startActivity(WithdrawRecordActivity::class.java)
                            }
                        }
                    }

                    override fun onCancel(dialog: BaseDialog) {}

                }).show()
    }


    private fun getScoreCashNumList() {
        EasyHttp.post(this)
                .api(WalletRequest.ScoreCashNumListApi())
                .request(object : HttpCallback<HttpData<WithdrawalEntity>>(this) {
                    override fun onSucceed(result: HttpData<WithdrawalEntity>?) {
                        result?.let {
                            // The server options are copied and the custom entry is appended last,
                            // which is where onItemClick expects it. For example, 3 server options
                            // put the custom entry at position 3, with itemCount 4.
                            val list = mutableListOf<WithdrawalData>()
                            list.addAll(it.data.list)
                            list.add(WithdrawalData("自定义", false))
                            // Marks the item at index so the highlight and score agree. After a
                            // reload, index keeps its earlier value.
                            list[index].isSelect = true
                            mWithdrawalAdapter.data = list
                            score = list[index].score
                            mUrl  = it.data.explain
                        }
                    }
                })
    }

    private fun getWithdrawalAccount() {
        EasyHttp.post(this)
                .api(WalletRequest.GetWithdrawalAccountApi())
                .request(object : HttpCallback<HttpData<WithdrawalAccountEntity>>(this) {
                    override fun onSucceed(result: HttpData<WithdrawalAccountEntity>?) {
                        result?.let {
                            // A null data field means no account is bound, so the add prompt is
                            // shown and accountID is cleared. Otherwise the "name  account" line
                            // replaces the prompt.
                            if (it.data != null) {
                                findViewById<AppCompatTextView>(R.id.tv_withdrawal_add_account).visibility =
                                        View.GONE

                                findViewById<AppCompatTextView>(R.id.tv_withdrawal_account).visibility =
                                        View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.tv_withdrawal_account).text = "${it.data.name}  ${it.data.acctount}"
                                // The id is stored as a string because the apply request takes it
                                // in that form.
                                accountID = it.data.id.toString()
                                mName = it.data.name
                                mAccount = it.data.acctount
                            } else {
                                findViewById<AppCompatTextView>(R.id.tv_withdrawal_add_account).visibility =
                                        View.VISIBLE
                                findViewById<AppCompatTextView>(R.id.tv_withdrawal_account).visibility =
                                        View.GONE
                                accountID = ""
                            }
                        }
                    }
                })
    }

    private fun getApplyScoreCash() {
        // The request is built from the fields as they stand at tap time, so the current selection
        // decides the amount.
        val api = WalletRequest.ApplyScoreCashApi()
                .setWithdrawal_accountID(accountID)
                .setScore_num(score)
        EasyHttp.post(this)
                .api(api)
                .request(object : HttpCallback<HttpData<*>>(this) {
                    override fun onSucceed(result: HttpData<*>?) {
                        result?.let {
                            toast(it.msg)
                            // The screen closes only after a successful reply. On failure it stays
                            // open for another try.
                            finish()
                        }
                    }

                })
    }

    /**
     * Tapping the last item opens an amount dialog. Tapping any other item moves the selection,
     * and tapping the item that is already selected does nothing.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The last item is the custom amount entry
        if (position == mWithdrawalAdapter.itemCount - 1) {
            InputDialog.Builder(this)
                    .setTitle("设置金额")
                    .setHint("请输入提现金额")
                    .setInputTypeNUmber()
                    .setListener { dialog, content ->
                        if (index == position) {
                            mWithdrawalAdapter.getItem(position).apply {
                                isSelect = true
                                score = content
                            }.also {
                                mWithdrawalAdapter.setItem(position, it)
                            }
                        } else {
                            mWithdrawalAdapter.getItem(index).apply {
                                isSelect = false
                            }.also {
                                mWithdrawalAdapter.setItem(index, it)
                            }
                            mWithdrawalAdapter.getItem(position).apply {
                                isSelect = true
                                score = content
                            }.also {
                                mWithdrawalAdapter.setItem(position, it)
                            }
                        }
                        // index and score change only when the dialog confirms. Cancelling keeps
                        // the previous selection, even though the custom row was tapped.
                        score = content
                        index = position
                    }.show()
        } else if (index != position) {
            // setItem is called after each flag change so the adapter rebinds both the old row and
            // the new row.
            mWithdrawalAdapter.getItem(index).apply {
                isSelect = false
            }.also {
                mWithdrawalAdapter.setItem(index, it)
            }

            mWithdrawalAdapter.getItem(position).apply {
                isSelect = true
            }.also {
                mWithdrawalAdapter.setItem(position, it)
            }
            index = position
            // The score is read from the newly selected item, so the submit sends that option's
            // amount.
            score = mWithdrawalAdapter.getItem(index).score
        }
    }


}
