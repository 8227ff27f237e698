/*
 * Lets the user search for a captain by the typed text and join the chosen result's team. A tap on
 * the toolbar's right button runs the search. The results replace the adapter's list, and the hint
 * layout switches between its empty and complete states. Tapping the tv_admin_user_wheat view in a
 * row sends a join request with that row's id. On success, the server's message is shown and the
 * screen closes.
 */
package com.elvevan.qqxq.feature.home.me

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.me.adapter.TeamSearchAdapter
import com.elvevan.qqxq.feature.home.me.entity.TeamSearchEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.ui.bean.TeamCaptainBean
import com.elvevan.qqxq.widget.HintLayout
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.ClearEditText

/**
 *    搜索长老
 */
class TeamSearchActivity : MyActivity(),StatusAction, BaseAdapter.OnChildClickListener,
    BaseAdapter.OnItemClickListener {

    /**
     * Created in initView, so it must exist before any search result or row tap reaches it.
     */
    private lateinit var mTeamSearchAdapter : TeamSearchAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_team_search
    }

    override fun initView() {
        mTeamSearchAdapter = TeamSearchAdapter(this)
        mTeamSearchAdapter.onItemClickListener = this
        // Only this child view leads to addTeam. A tap elsewhere on the row goes to onItemClick,
        // which does nothing.
        mTeamSearchAdapter.setOnChildClickListener(R.id.tv_admin_user_wheat,this)
        findViewById<WrapRecyclerView>(R.id.rv_search_team_list).adapter = mTeamSearchAdapter
    }

    override fun initData() {
    }

    override fun onRightClick(v: View) {
        // Only an empty string is rejected, so text made only of spaces is still sent as a search.
        if (findViewById<ClearEditText>(R.id.et_team_search_content).text.toString().isNotEmpty()){
            searChuser()
        }else{
            toast("搜索内容不能为空")
        }
    }

    private fun searChuser(){
        // The raw search text is passed as the user id parameter of the search API.
        EasyHttp.post(this).api(MeResquest.SearchTeamserApi().setUserId(findViewById<ClearEditText>(R.id.et_team_search_content).text.toString()))
            .request(object : com.hjq.http.listener.HttpCallback<HttpData<List<TeamSearchEntity>>>(this){
                override fun onSucceed(result: HttpData<List<TeamSearchEntity>>) {
                    var strList = ArrayList<TeamSearchEntity>()
                    // Results are copied into a new list and assigned, so each search replaces the
                    // earlier results instead of adding to them.
                    strList.addAll(result.data)
                    mTeamSearchAdapter.data = strList
                    if (strList.size == 0){
                        showEmpty()
                    }else{
                        showComplete()
                    } }})
    }

    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_search_team_hint)
    }

    override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
        // The tapped row's id is turned into a string and used as the uid for the join request.
        addTeam(mTeamSearchAdapter.getItem(position).id.toString())
    }

    private fun addTeam(uid : String?){
        EasyHttp.post(this).api(MeResquest.TeamAddApi().setUserId(uid))
            .request(object : com.hjq.http.listener.HttpCallback<HttpData<TeamCaptainBean>>(this){
                override fun onSucceed(result: HttpData<TeamCaptainBean>) {
                    // Shows the server's message and then finishes, which returns the user to the
                    // previous screen after a successful join.
                    toast(result.msg)
                    finish()
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
    }
}
