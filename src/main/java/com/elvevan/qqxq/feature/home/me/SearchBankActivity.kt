/*
 * Lets the user search a paged list of banks and returns the chosen bank name to the screen that
 * opened it. A caller uses start, which opens the screen for a result and turns that result into a
 * call on OnBankSelectListener. Opening the screen, tapping search, and pulling to refresh all
 * clear the adapter, reset to page 1 and call getBanksData. Load-more asks for the next page of
 * 20. The Model field records which gesture started a request, so the HTTP callback knows which
 * refresh indicator to close.
 */
package com.elvevan.qqxq.feature.home.me

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.me.adapter.SearchBankAdapter
import com.elvevan.qqxq.feature.home.me.entity.BankData
import com.elvevan.qqxq.feature.home.me.entity.BanksEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.WalletRequest
import com.hjq.base.BaseActivity
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SearchBankActivity : MyActivity(), BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    companion object {

        /**
         * Passes the picked bank name from the result intent to the listener.
         */
        fun start(activity: BaseActivity, listener: OnBankSelectListener) {
            activity.startActivityForResult(
                Intent(activity, SearchBankActivity::class.java)
            ) { resultCode: Int, data: Intent? ->
                if (data == null) {
                    return@startActivityForResult
                }
                if (resultCode == Activity.RESULT_OK) {
                    // The key must match the one onItemClick writes.
                    val bankName = data.getStringExtra("balance_pay")!!
                    listener.onSelected(bankName)
                } else {
                    listener.onCancel()
                }
            }
        }
    }

    /**
     * Rows are appended page by page, and the list is cleared before each page-1 request.
     */
    private lateinit var mSearchBankAdapter: SearchBankAdapter
    private var Type = "recommend"
    /**
     * Holds "", "Refresh" or "LoadMore". The empty value makes the callbacks leave the refresh
     * layout alone.
     */
    private var Model: String = ""
    /**
     * 1-based page number sent with each request.
     */
    private var PageNum = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_search_bank
    }

    override fun initView() {
        mSearchBankAdapter = SearchBankAdapter(this)
        mSearchBankAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rl_bank_list).adapter = mSearchBankAdapter
        findViewById<SmartRefreshLayout>(R.id.rl_bank_list_refresh).setOnRefreshLoadMoreListener(
            this
        )
        setOnClickListener(R.id.tv_bank_search)
    }

    override fun initData() {
        // Clearing first is needed because onSucceed appends rather than replaces.
        mSearchBankAdapter.clearData()
        PageNum = 1
        Model = ""
        getBanksData()
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {

        setResult(RESULT_OK, Intent().putExtra("balance_pay", mSearchBankAdapter.getItem(position).bankName))
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_bank_search -> {
                mSearchBankAdapter.clearData()
                PageNum = 1
                Model = ""
                getBanksData()
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mSearchBankAdapter.clearData()
        PageNum = 1
        // The list is cleared before the fetch, so the appended result becomes the whole list.
        Model = "Refresh"
        getBanksData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only a full page of 20 rows means another page may exist
        if (mSearchBankAdapter.itemCount % 20 == 0) {
            // Example: 40 rows means two full pages, so page 3 is requested. With 35 rows, the
            // else branch stops loading.
            PageNum++
            Model = "LoadMore"
            getBanksData()
        } else {
            findViewById<SmartRefreshLayout>(R.id.rl_bank_list_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    private fun getBanksData() {
        // The keyword is read from the search box on every request, so load-more pages follow
        // whatever text is there at that moment.
        EasyHttp.post(this)
            .api(
                WalletRequest.BankListRecordApi().setListRows("20").setPage(PageNum.toString())
                    .setkeyWords(findViewById<EditText>(R.id.et_bank_name).text.toString())
            )
            .request(object : HttpCallback<HttpData<BanksEntity>>(this) {
                override fun onSucceed(data: HttpData<BanksEntity>) {
                    val list = mutableListOf<BankData>()
                    // Copies the response rows into a new list before appending them to the
                    // adapter.
                    list.addAll(data.data.data)
                    mSearchBankAdapter.addData(list)
                    when (Model) {
                        "Refresh" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_bank_list_refresh).finishRefresh()
                            toast(getString(R.string.common_refresh_complete))
                        }
                        "LoadMore" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_bank_list_refresh).finishLoadMore()
                            toast(getString(R.string.common_load_complete))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_bank_list_refresh).finishRefresh()
                        }
                        "LoadMore" -> {
                            // Steps back to the page that failed, so the next load-more requests
                            // that same page again.
                            PageNum--
                            findViewById<SmartRefreshLayout>(R.id.rl_bank_list_refresh).finishLoadMore()
                        }
                    }
                }
            })
    }

    interface OnBankSelectListener {
        /**
         * Has a no-op default, so implementers only have to supply onSelected.
         */
        fun onCancel() {}

        fun onSelected(data: String)

    }


}
