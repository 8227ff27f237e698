/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more. initView attaches
 * the adapter and registers the activity as the refresh/load-more listener, and initData loads the
 * first page. onRefresh and onLoadMore set PageNum and Model and then call getWithdrawalRecord.
 * Its callback appends the rows to the adapter, switches between the empty and complete states,
 * and uses Model to close the matching refresh-layout animation. Every new request must set Model
 * and PageNum before the call, because the callbacks read them to decide how to finish.
 */
package com.elvevan.qqxq.feature.home.me

import androidx.recyclerview.widget.RecyclerView

import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.me.adapter.WithdrawRecordAdapter
import com.elvevan.qqxq.feature.home.me.entity.WithdrawRecordEntity
import com.elvevan.qqxq.feature.home.me.entity.WithdrawRecordItem
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.WalletRequest
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class WithdrawRecordActivity : MyActivity(), StatusAction, OnRefreshLoadMoreListener {
    lateinit var mWithdrawRecordAdapter: WithdrawRecordAdapter
    /**
     * Holds "Refresh" or "LoadMore" for the request in flight; during the first load from initData
     * it is still empty, so neither when branch runs and no finish call or toast is made.
     */
    private var Model: String = ""
    /**
     * A 1-based page number, sent as text. The page size of 20 is written both in the request and
     * in the check in onLoadMore, so the two values must change together.
     */
    private var PageNum: Int = 1
    override fun initView() {
        mWithdrawRecordAdapter = WithdrawRecordAdapter(this)
        findViewById<RecyclerView>(R.id.rv_withdraw_record_list).adapter = mWithdrawRecordAdapter
        findViewById<SmartRefreshLayout>(R.id.el_withdraw_record_smart).setOnRefreshLoadMoreListener(
            this
        )
    }

    override fun initData() {
        getWithdrawalRecord()
    }

    private fun getWithdrawalRecord() {
        EasyHttp.post(this)
            .api(
                WalletRequest.WithdrawalRecordApi()
                    .setListRows("20")
                    .setPage(PageNum.toString())
            )
            .request(object : HttpCallback<HttpData<WithdrawRecordEntity>>(this) {
                override fun onSucceed(result: HttpData<WithdrawRecordEntity>?) {
                    if (result != null) {
                        val mRoomList = ArrayList<WithdrawRecordItem>()
                        mRoomList.addAll(result.data.data)
                        // The empty state is shown only when the first page has no rows; an empty
                        // later page keeps the rows already loaded and shows complete.
                        if (PageNum == 1 && mRoomList.size == 0) {
                            showEmpty()
                        } else {
                            showComplete()
                        }
                        // The adapter only appends rows, so a refresh depends on onRefresh having
                        // cleared it first, or the old rows would appear twice.
                        mWithdrawRecordAdapter.addData(mRoomList)
                        when (Model) {
                            "Refresh" -> {
                                findViewById<SmartRefreshLayout>(R.id.el_withdraw_record_smart).finishRefresh()
                                LiveEventBus.get<Any>("refreshRoomListEnd").post("")
                                toast(getString(R.string.common_refresh_complete))
                            }
                            "LoadMore" -> {
                                findViewById<SmartRefreshLayout>(R.id.el_withdraw_record_smart).finishLoadMore()
                                LiveEventBus.get<Any>("loadRoomListEnd").post("")
                                toast(getString(R.string.common_load_complete))
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> findViewById<SmartRefreshLayout>(R.id.el_withdraw_record_smart).finishRefresh()
                        "LoadMore" -> {
                            // This undoes the increment made in onLoadMore, so the next load-more
                            // asks for the same page again instead of skipping it.
                            PageNum--
                            findViewById<SmartRefreshLayout>(R.id.el_withdraw_record_smart).finishLoadMore()
                        }
                    }
                }
            })
    }
    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_withdraw_record_hint)

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mWithdrawRecordAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getWithdrawalRecord()
    }

    /**
     * For example, 40 rows gives 40 % 20 = 0, so page 3 is requested, while 37 rows means the last
     * page was short and loading stops. With 0 rows the remainder is also 0, so a request is still
     * made.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A full page (20 rows) means more data may follow
        if (mWithdrawRecordAdapter.itemCount % 20 == 0) {
            // PageNum is raised before the request and is rolled back if the request fails.
            PageNum++
            Model = "LoadMore"
            getWithdrawalRecord()
        } else {
            findViewById<SmartRefreshLayout>(R.id.el_withdraw_record_smart).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_record
    }

}
