/*
 * Runs a room search screen where the user finds rooms either by typing a term and pressing the
 * title bar's right button, or by tapping a room-type tag loaded at startup. Every search path
 * sets the shared key_words, PageNum and Model fields and then calls searchRoom. Its callback
 * reads those fields to decide whether to replace or append results and which refresh-layout
 * animation to finish. Clearing the input brings back the tag panel, and a successful response
 * hides it in favour of the result list. Tapping a result goes through startRoom, which branches
 * on AppConfig.xToast and AppConfig.xToastRoomID.
 */
package com.elvevan.qqxq.feature.home.room

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.index.adapter.IndexRoomAdapter
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomEntity
import com.elvevan.qqxq.feature.home.index.entity.IndexRoomItem
import com.elvevan.qqxq.feature.home.room.adapter.RoomTypeAdapter
import com.elvevan.qqxq.feature.home.room.entity.RoomTypeEntityItem
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.http.request.RoomRequest
import com.elvevan.qqxq.other.AppConfig
import com.elvevan.qqxq.other.OtherUtil
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_room_search.*

class RoomSearchActivity : MyActivity(), BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener, StatusAction {

    internal lateinit var mIndexRoomAdapter: IndexRoomAdapter
    internal lateinit var mRoomTypeAdapter: RoomTypeAdapter
    // Term sent by searchRoom with spaces removed. The search button and tag clicks overwrite it
    // first, but a refresh before either of them would send this default.
    private var key_words:String = "recommend"
    // Either "Refresh", "LoadMore" or empty. searchRoom's callback compares it to finish the
    // matching animation on rl_search_room_refresh and pick its toast; an empty value finishes
    // nothing and shows no toast.
    internal var Model =  ""
    // One-based page number sent with each search. A value of 1 makes the response replace the
    // list instead of appending to it.
    internal var PageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_room_search
    }

    override fun initView() {
        // One activity-level listener serves both adapters; onItemClick tells them apart by
        // RecyclerView id.
        mRoomTypeAdapter = RoomTypeAdapter(context)
        mRoomTypeAdapter.setOnItemClickListener(this)
        rv_room_search_type.adapter = mRoomTypeAdapter
        mIndexRoomAdapter = IndexRoomAdapter(context)
        mIndexRoomAdapter.setOnItemClickListener(this)
        rv_search_room_list.adapter = mIndexRoomAdapter
        rl_search_room_refresh.setOnRefreshLoadMoreListener(this)
        et_search_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Only an empty input changes the panels, switching back to the tag view. Typing text
            // starts no search; that waits for the right button.
            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                if(s.isEmpty()){
                    fl_room_search.visibility = View.VISIBLE
                    fl_room_search_result.visibility = View.GONE
                }
            }

        })
    }

    override fun initData() {
        getRoomType()
    }


    // The list is cleared and the page reset before the input is checked, so an empty input leaves
    // an empty list plus a toast. Model is left untouched here.
    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        mIndexRoomAdapter.clearData()
        PageNum = 1
        key_words = et_search_content.text.toString()
        if (key_words.isNotEmpty()){
            searchRoom()
        }else{
            toast("搜索内容不能为空")
        }
    }

    /**
     * 获取房间标签
     */
    private fun getRoomType() {
        // Called once from initData. The tags are appended to the adapter, so calling it again
        // would duplicate them.
        EasyHttp.post(this)
                .api(RoomRequest.RoomTypeApi())
                .request(object : HttpCallback<HttpData<List<RoomTypeEntityItem>>>(this@RoomSearchActivity) {
                    override fun onSucceed(result: HttpData<List<RoomTypeEntityItem>>?) {
                        if (result != null) {
                            val mRoomTypeEntityItemList = ArrayList<RoomTypeEntityItem>()
                            mRoomTypeEntityItemList.addAll(result.data)
                            mRoomTypeAdapter.addData(mRoomTypeEntityItemList)
                        }
                    }
                })
    }

    /**
     * 根据标签搜索房间
     */
    private fun searchRoom(){
        // Pages are 20 rows. onLoadMore relies on that same size when it checks whether another
        // page can exist.
        EasyHttp.post(this)
                .api(IndexRequest.SearchRoomApi().setKeyWords(OtherUtil.removeSpace(key_words)).setListRows("20").setPage(PageNum.toString()))
                .request(object : HttpCallback<HttpData<IndexRoomEntity>>(this@RoomSearchActivity) {
                    override fun onSucceed(result: HttpData<IndexRoomEntity>?) {
                        if (result != null) {
                            // Any non-null response swaps the tag panel for the result panel, even
                            // one whose data turns out to be missing.
                            fl_room_search.visibility = View.GONE
                            fl_room_search_result.visibility = View.VISIBLE
                            val mIndexRoomItemList = ArrayList<IndexRoomItem>()

                            // A missing payload finishes a pending refresh or load-more and
                            // returns early.
                            if(result.data==null){
                                if (Model == "Refresh") rl_search_room_refresh.finishRefresh()
                                else if (Model == "LoadMore") rl_search_room_refresh.finishLoadMore()
                                toast("暂无更多数据")
                                return
                            }
                            mIndexRoomItemList.addAll(result.data.data)
                            // Only the first page clears the adapter and chooses the complete or
                            // empty status view. Later pages just append and leave the status as
                            // it is.
                            if(PageNum==1){
                                mIndexRoomAdapter.clearData()
                                if(mIndexRoomItemList.size>0)showComplete()
                                else showEmpty()
                            }
                            mIndexRoomAdapter.addData(mIndexRoomItemList)

                            //刷新
                            if (Model == "Refresh"){
                                rl_search_room_refresh.finishRefresh()
                                toast(getString(R.string.common_refresh_complete))
                            }
                            //加载更多
                            else if (Model == "LoadMore") {
                                rl_search_room_refresh.finishLoadMore()
                                toast(getString(R.string.common_load_complete))
                            }
                        }
                    }
                })

    }



    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        when (recyclerView?.id) {
            R.id.rv_room_search_type -> {
                // A tag click acts like a fresh search. Model is cleared so the callback shows no
                // refresh or load-more toast, and the tag name is mirrored into the input field.
                mIndexRoomAdapter.clearData()
                PageNum = 1
                Model = ""
                key_words = mRoomTypeAdapter.getItem(position).name
                et_search_content.setText(mRoomTypeAdapter.getItem(position).name)
                searchRoom()
            }
            R.id.rv_search_room_list -> {
                val roomEntity = mIndexRoomAdapter.getItem(position)
                startRoom(roomEntity)
            }
            else -> {
                return
            }
        }

    }

    // Keeps the current key_words and reloads from page 1; the callback then replaces the list.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        PageNum = 1
        Model = "Refresh"
        searchRoom()
    }

    // Whether more pages exist is inferred from the item count. With 40 items, 40 % 20 == 0, so
    // page 3 is requested. With 35 items the last page was short, so loading stops. When the count
    // is a multiple of 20 but the server has nothing more, the callback's null-data branch
    // finishes the load instead.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        Model = "LoadMore"
        if (mIndexRoomAdapter.itemCount != 0) {
            if(mIndexRoomAdapter.itemCount % 20 == 0){
                PageNum += 1
                Model = "LoadMore"
                searchRoom()
            }else{
                rl_search_room_refresh.finishLoadMore()
                toast(getString(R.string.common_not_more_data))
            }
        } else {
            rl_search_room_refresh.finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    /**
     * 进入房间
     */
    private fun startRoom(entity: IndexRoomItem) {
        // When xToast is off, the room id is handed to setBeForeEnterRoom. Otherwise, tapping the
        // room already held in xToastRoomID posts to "XTaost_close_Open". Any other room asks for
        // confirmation first, and on confirm its id is posted to "XTaost_close_enter_room".
        if (!AppConfig.xToast) {
            setBeForeEnterRoom(entity.id)
        } else {
            if (AppConfig.xToastRoomID == entity.id.toString()) {
                LiveEventBus.get<Any>("XTaost_close_Open").post("")
            } else {
                if (AppConfig.xToastRoomID == entity.id.toString()) {
                    LiveEventBus.get<Any>("XTaost_close_Open").post("")
                } else {
                    MessageDialog.Builder(getActivity())
                            .setMessage("进入该房间，并退出当前房间")
                            .setConfirm("确定")
                            .setListener { dialog1 ->
                                LiveEventBus.get<Any>("XTaost_close_enter_room").post(entity.id)
                            }
                            .show()
                }
            }
        }
    }

    // Supplies the view with id hl_search_room_hint to satisfy StatusAction, whose showComplete
    // and showEmpty are called from searchRoom.
    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_search_room_hint)
    }

}
