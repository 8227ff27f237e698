/*
 * Shows a paged list of diamond detail entries in a pull-to-refresh RecyclerView. It needs
 * initView to have run before initData, because initData starts the first request and the response
 * handler writes into the adapter that initView creates. The shared page counter decides which
 * page is requested. It also decides whether the response replaces the list (page 1) or is
 * appended to it. Refresh resets the counter to 1 and load-more increments it before calling
 * getDiamondsInfo, and every response path ends the matching refresh or load-more animation.
 */
package com.elvevan.qqxq.feature.home.me

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.WalletRequest
import com.elvevan.qqxq.ui.adapter.DiamondsInfoAdapter
import com.elvevan.qqxq.ui.bean.DiamondsInfoBean
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 *    desc   : 明细
 */
class MyPointInfoActivity : MyActivity() {
    lateinit var mDiamondsAdapter: DiamondsInfoAdapter
    private lateinit var mList: ArrayList<DiamondsInfoBean.DataBean>
    /**
     * Page to request next, starting at 1; any value of 1 or below is handled as a refresh and
     * anything larger as a load-more.
     */
    var page = 1

    override fun initData() {
        getDiamondsInfo()
        findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).setOnRefreshListener { refreshLayout: RefreshLayout ->
            page = 1
            getDiamondsInfo()
        }
        findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            page += 1
            getDiamondsInfo()
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.exchange_sy_info_rv).layoutManager = LinearLayoutManager(
            this
        )
        // Initial empty list handed to the adapter so the RecyclerView has data to bind before the
        // first response arrives.
        mList = ArrayList()
        mDiamondsAdapter = DiamondsInfoAdapter(
            R.layout.item_convert_detail,
            mList
        )
        mDiamondsAdapter.openLoadAnimation()
        findViewById<RecyclerView>(R.id.exchange_sy_info_rv).adapter = mDiamondsAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_point_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    private fun getDiamondsInfo() {
        // Requests 20 rows of the current page; the page value is read here, so the listeners must
        // update page before calling this method.
        EasyHttp.post(this)
            .api(
                WalletRequest.DiamondsInfoApi().setPage(page.toString()).setListRows("20")
            )
            .request(object : HttpCallback<HttpData<DiamondsInfoBean>>(this) {
                // A non-empty list replaces the adapter data on page 1 and is appended on any
                // later page. A null result, null data or empty list adds nothing but still ends
                // the animation, so the layout does not keep spinning.
                override fun onSucceed(result: HttpData<DiamondsInfoBean>?) {
                    if (result != null) {
                        if (result.data != null) {
                            if (result.data.data != null && result.data.data.size > 0) {
                                if (page <= 1) {
                                    findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh()
                                    mDiamondsAdapter.setNewData(result.data.data)
                                } else {
                                    findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore()
                                    mDiamondsAdapter.addData(result.data.data)
                                }
                            } else {
                                if (page <= 1) {
                                    findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh()
                                } else {
                                    findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore()
                                }
                            }
                        } else {
                            if (page <= 1) {
                                findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh()
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore()
                            }
                        }
                    } else {
                        if (page <= 1) {
                            findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore()
                        }
                    }
                }

                // Passing false marks the refresh or load-more as failed. On a load-more the
                // counter is stepped back, so a failure on page 3 leaves page at 2 and the next
                // pull asks for page 3 again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (page <= 1) {
                        findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishRefresh(false)
                    } else {
                        page -= 1
                        findViewById<SmartRefreshLayout>(R.id.exchange_sy_smart).finishLoadMore(false)
                    }
                }
            })
    }
}
