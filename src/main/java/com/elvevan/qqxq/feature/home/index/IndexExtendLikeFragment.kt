/*
 * Shows a paged list of users for one like type, which is read from the "type" argument.
 * getPropstoreUser asks LikeListApi for 20 rows of page PageNum and appends them to the adapter.
 * Pull-to-refresh clears the list and reloads page 1, and load-more asks for the next page. Model
 * records which gesture started a request, so the callback can close the matching indicator. When
 * page 1 comes back empty, a panel is shown, and its text and button depend on the type and on
 * whether a voice recording is stored. Tapping a row opens that user's personal center, and
 * tapping its hello view opens a chat.
 */
package com.elvevan.qqxq.feature.home.index

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.index.adapter.IndexExtendLikeAdapter
import com.elvevan.qqxq.feature.home.index.entity.ExtendLikeData
import com.elvevan.qqxq.feature.home.index.entity.ExtendLikeEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ChatImActivity
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_index_extend_like.*

class IndexExtendLikeFragment  : MyFragment<MyActivity>() ,
    BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener{
    companion object {
        fun newInstance( type: String): IndexExtendLikeFragment {
            val fragment = IndexExtendLikeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
    // Replaced in initView from the "type" argument; "1" and "2" are the values passed in.
    private var Type: String? = "recommend"
    // Starts as "", so the first load from initData matches no branch in the callback and closes
    // no indicator.
    var Model: String? = ""
    // A 1-based page number; onRefresh resets it and onLoadMore raises it.
    private var PageNum = 1
    lateinit var mIndexExtendLikeAdapter: IndexExtendLikeAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_index_extend_like
    }

    override fun initView() {
        // If arguments are missing, calling toString on null gives the text "null", so Type is
        // never null after this line.
        Type = arguments?.getString("type").toString();
        mIndexExtendLikeAdapter = IndexExtendLikeAdapter(context)
        mIndexExtendLikeAdapter!!.setOnItemClickListener(this)
        mIndexExtendLikeAdapter.setOnChildClickListener(R.id.hello) { recyclerView, childView, position ->
            val intent = Intent(activity, ChatImActivity::class.java)
            intent.putExtra("chat_user_id", mIndexExtendLikeAdapter.getItem(position)!!.user_id.toString())
            intent.putExtra("chat_user_name", mIndexExtendLikeAdapter.getItem(position)!!.nickname)
            startActivity(intent)
        }
        rv_index_extend_like_list.setAdapter(mIndexExtendLikeAdapter)
        rl_index_extend_like_refresh.setOnRefreshLoadMoreListener(this);
        // Type "1" and a stored voice get the same text, and only the third case asks the user to
        // record.
        if (Type == "1"){
            index_extend_not_data_tip_jump.text = "去寻找";
            index_extend_not_data_tip_tv.text="有时候，缘分是需要主动出击的哦!";
        } else if (!TextUtils.isEmpty(SpConfigUtils.getMyVoice())){
            index_extend_not_data_tip_jump.text = "去寻找";
            index_extend_not_data_tip_tv.text="有时候，缘分是需要主动出击的哦!";
        } else {
            index_extend_not_data_tip_jump.text = "去录制";
            index_extend_not_data_tip_tv.text="需要录制声音才能获得别人的喜欢哦!";
        }
        // The checks run again at click time, so a voice saved after initView leads to finish even
        // though the label still says record.
        index_extend_not_data_tip_jump.setOnClickListener {
            if (Type == "1"){
                finish()
            }else if (!TextUtils.isEmpty(SpConfigUtils.getMyVoice())){
                finish()
            } else{
                startActivity(RecordingVoiceActivity::class.java)
            }
        }
    }

    override fun initData() {
        getPropstoreUser()
    }
    private fun  getPropstoreUser(){
        EasyHttp.post(this)
            .api(IndexRequest.LikeListApi().setListRows("20").setPage(PageNum.toString()).setLikeType(Type!!))
            .request(object : HttpCallback<HttpData<ExtendLikeEntity?>?>(this) {
                override fun onSucceed(data: HttpData<ExtendLikeEntity?>?) {
                    val mList: MutableList<ExtendLikeData> = ArrayList()
                    // Any null level in the reply throws at this line, and then nothing is added
                    // and no indicator is closed.
                    mList.addAll(data!!.data!!.data!!)
                    // addData appends, so a refresh depends on onRefresh having cleared the list
                    // first.
                    mIndexExtendLikeAdapter!!.addData(mList)

                    // The empty panel is judged only on the page number the server reports: an
                    // empty page 1 shows it, and every later page hides it.
                    if (data.data!!.current_page == 1) {
                        if (mList.size == 0) {
                            index_extend_not_data.visibility= View.VISIBLE
                        } else {
                            index_extend_not_data.visibility= View.GONE
                        }
                    } else {
                        index_extend_not_data.visibility= View.GONE
                    }
                    when (Model) {
                        "Refresh" -> {
                            rl_index_extend_like_refresh.finishRefresh()
                            toast(getString(R.string.common_refresh_complete))
                        }
                        "LoadMore" -> {
                            rl_index_extend_like_refresh.finishLoadMore()
                            toast(getString(R.string.common_load_complete))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> rl_index_extend_like_refresh.finishRefresh(false)
                        "LoadMore" -> {
                            // Rolls back the page, so a failed request for page 3 leaves PageNum
                            // at 2 and the next load-more asks for page 3 again.
                            PageNum--
                            rl_index_extend_like_refresh.finishLoadMore(false)
                        }
                    }
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        PersonalCenterActivity.start(mIndexExtendLikeAdapter.getItem(position)!!.user_id.toString())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The list is cleared before the request, so a failed refresh leaves it empty.
        mIndexExtendLikeAdapter.clearData()
        PageNum = 1
        Model = "Refresh"
        getPropstoreUser()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only a full last page (20 rows) can have another page after it
        if (mIndexExtendLikeAdapter!!.itemCount % 20 == 0) {
            // With 40 rows, 40 % 20 is 0, so page 3 is requested. With 35 rows the list stops. An
            // empty list also passes this check.
            PageNum++
            Model = "LoadMore"
            getPropstoreUser()
        } else {
            // Closes the indicator as a success, since there is simply no more to load.
            rl_index_extend_like_refresh.finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }
}
