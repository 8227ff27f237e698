/*
 * Shows one ranking list. initData reads type, typeChild and RoomId from the arguments set by
 * newInstance, shows a loading dialog and posts a PopularityApi request with them. On success, up
 * to three top entries fill the three podium slots and are kept in mPopularListData, and entries
 * from the fourth on go to PopularListAdapter for the list below. Taps on a podium slot or on a
 * list row avatar open PersonalCenterActivity for that entry's user id, and onEnd hides the dialog
 * once the request finishes.
 */
package com.elvevan.qqxq.feature.home.index

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.index.adapter.PopularListAdapter
import com.elvevan.qqxq.feature.home.index.entity.PopularListData
import com.elvevan.qqxq.feature.home.index.entity.PopularListEntity
import com.elvevan.qqxq.helper.ImageLoadHelper
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.other.ConstantUtils
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import okhttp3.Call

/**
 * describe：主播排行 子页面
 */
class PopularListChildFragment : MyFragment<MyActivity>(),
    BaseAdapter.OnChildClickListener {

    /**
     * Created in initView; it holds only entries after the top three, so its position 0 is the
     * fourth-ranked entry.
     */
    lateinit var mPopularListAdapter: PopularListAdapter
    private var type: String = ""
    private var roomId: String = ""
    private var typeChild: String = ""

    /**
     * Top entries in podium order, index 0 for rl_popular_list_one through index 2 for
     * rl_popular_list_three; it holds only as many items as slots that were shown, and onClick
     * reads it by those indexes.
     */
    var mPopularListData: MutableList<PopularListData> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_popular_list_child
    }

    override fun initView() {
        mPopularListAdapter = PopularListAdapter(context)
        mPopularListAdapter.setOnChildClickListener(R.id.iv_popular_item_user_avatar, this)
        view.findViewById<WrapRecyclerView>(R.id.rv_popular_list).adapter = mPopularListAdapter
        setOnClickListener(R.id.rl_popular_list_one, R.id.rl_popular_list_two, R.id.rl_popular_list_three)
    }

    override fun initData() {
        // A missing argument becomes the text null through toString(), and that text is sent as
        // the request parameter.
        type = arguments?.getString("type").toString()
        typeChild = arguments?.getString("typeChild").toString()
        roomId = arguments?.getString("RoomId").toString()
        // The dialog opened here is closed in onEnd of the request callback.
        showDialog()
        getUserRelation()
    }

    /**
     * 点击前三名头像
     */
    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_popular_list_one -> {
                // The index matches the slot, and each slot is made visible in the same step that
                // adds its entry here.
                PersonalCenterActivity.start(mPopularListData[0].userId.toString())
            }
            R.id.rl_popular_list_two -> {
                PersonalCenterActivity.start(mPopularListData[1].userId.toString())
            }
            R.id.rl_popular_list_three -> {
                PersonalCenterActivity.start(mPopularListData[2].userId.toString())
            }
        }
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        when (childView?.id) {
            R.id.iv_popular_item_user_avatar -> {
                // The position is in the adapter's list, which starts after the top three, so
                // position 0 is the fourth-ranked user.
                PersonalCenterActivity.start(mPopularListAdapter.getItem(position).userId.toString())
            }
        }
    }

    private fun getUserRelation() {
        EasyHttp.post(this).api(
            IndexRequest.PopularityApi().setType(type).setTime(typeChild).setRoomId(roomId)
        ).request(object : HttpCallback<HttpData<PopularListEntity>>(this) {
            override fun onSucceed(result: HttpData<PopularListEntity>?) {
                result?.let {
                    val popularListData = mutableListOf<PopularListData>()
                    popularListData.addAll(it.data.data)
                    // All three slots start hidden, and each is shown only if the response has an
                    // entry for it, so fewer than three results leave the rest invisible.
                    view.findViewById<RelativeLayout>(R.id.rl_popular_list_one).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.rl_popular_list_two).visibility = View.INVISIBLE
                    view.findViewById<RelativeLayout>(R.id.rl_popular_list_three).visibility = View.INVISIBLE
                    // An empty result shows a toast and leaves onSucceed before the adapter or
                    // mPopularListData is touched.
                    when (popularListData.size) {
                        0 -> {
                            toast("暂无数据")
                            return
                        }
                    }
                    when {
                        popularListData.size >= 1 -> {
                            view.findViewById<RelativeLayout>(R.id.rl_popular_list_one).visibility = View.VISIBLE
                            // total is turned to Double and then truncated to Int, so 1234.9
                            // becomes 1234, before ConstantUtils.toW formats it.
                            view.findViewById<AppCompatTextView>(R.id.tv_popular_list_one_num).text =
                                ConstantUtils.toW(
                                    (popularListData[0].total).toDouble().toInt()
                                )
                            view.findViewById<AppCompatTextView>(R.id.tv_popular_list_one_name).text =
                                popularListData[0].nickname
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                attachActivity,
                                popularListData[0].avatar,
                                view.findViewById<AppCompatImageView>(R.id.iv_popular_list_one_avatar)
                            )
                            // Entries are added in rank order, so the first entry lands at index
                            // 0.
                            mPopularListData.add(popularListData[0])
                        }
                    }
                    when {
                        popularListData.size >= 2 -> {
                            view.findViewById<RelativeLayout>(R.id.rl_popular_list_two).visibility = View.VISIBLE
                            view.findViewById<AppCompatTextView>(R.id.tv_popular_list_two_num).text =
                                ConstantUtils.toW(
                                    (popularListData[1].total).toDouble().toInt()
                                )
                            view.findViewById<AppCompatTextView>(R.id.tv_popular_list_two_name).text =
                                ConstantUtils.getContent(popularListData[1].nickname)
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                attachActivity,
                                popularListData[1].avatar,
                                view.findViewById<AppCompatImageView>(R.id.iv_popular_list_two_avatar)
                            )
                            mPopularListData.add(popularListData[1])
                        }
                        else -> {
                            // Reached only with exactly one entry: removing it leaves the working
                            // list empty, so the method returns without calling addData.
                            popularListData.removeAt(0)
                            when (popularListData.size) {
                                0 -> {
                                    return
                                }
                            }
                        }
                    }
                    when {
                        popularListData.size >= 3 -> {
                            view.findViewById<RelativeLayout>(R.id.rl_popular_list_three).visibility = View.VISIBLE
                            view.findViewById<AppCompatTextView>(R.id.tv_popular_list_three_num).text =
                                ConstantUtils.toW(
                                    (popularListData[2].total).toDouble().toInt()
                                )
                            view.findViewById<AppCompatTextView>(R.id.tv_popular_list_three_name).text =
                                ConstantUtils.getContent(popularListData[2].nickname)
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                attachActivity,
                                popularListData[2].avatar,
                                view.findViewById<AppCompatImageView>(R.id.iv_popular_list_three_avatar)
                            )
                            mPopularListData.add(popularListData[2])
                            // With three or more entries, the top three are dropped from the
                            // working list, so with 5 entries only the 4th and 5th reach the
                            // adapter.
                            popularListData.removeAt(0)
                            popularListData.removeAt(0)
                            popularListData.removeAt(0)

                        }
                        else -> {
                            // Here the list has exactly two entries, both already on the podium,
                            // so removing index 0 twice leaves it empty before addData.
                            popularListData.removeAt(0)
                            popularListData.removeAt(0)
                        }
                    }
                    // Receives only entries ranked fourth and below; with exactly two or three
                    // results this adds an empty list.
                    mPopularListAdapter.addData(popularListData)
                }
            }

            override fun onEnd(call: Call) {
                // Closes the dialog opened in initData once the request has ended.
                super.onEnd(call)
                hideDialog()
            }
        })
    }

    companion object {
        fun newInstance(
            type: String,
            datetime: String,
            id: String
        ): PopularListChildFragment {
            // datetime is stored under typeChild, which initData reads back and sends to the API
            // through setTime.
            val fragmentCommitments = PopularListChildFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("typeChild", datetime)
            args.putString("RoomId", id)
            fragmentCommitments.arguments = args
            return fragmentCommitments
        }
    }
}
