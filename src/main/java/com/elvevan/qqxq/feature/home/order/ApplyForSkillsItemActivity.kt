/*
 * Shows a paged list of accompany entries for one skill, with pull-to-refresh, load-more, a
 * details screen on item tap and per-row voice clip playback. Callers open it through start(),
 * whose extras initView reads before wiring the adapter and refresh listener; initData then loads
 * page 1. onRefresh and onLoadMore set PageNum and Model before calling getSysSkills, whose
 * callbacks append rows and close the matching refresh-layout state by Model. mIndex holds the row
 * flagged as playing (-1 for none) and is shared by onChildClick, the player's prepared listener,
 * onRefresh and onPause.
 */
package com.elvevan.qqxq.feature.home.order

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.index.adapter.AccompanyDataAdapter
import com.elvevan.qqxq.feature.home.index.entity.AccompanyData
import com.elvevan.qqxq.feature.home.index.entity.AccompanyEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.OrderRequest
import com.elvevan.qqxq.widget.HintLayout
import com.google.gson.Gson
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class ApplyForSkillsItemActivity: MyActivity(), StatusAction,
    OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {
    /**
     * Skill id read from the "id" extra and sent with every request; it stays 0 when the activity
     * has no extras.
     */
    private var mSkill:Int =0
    /**
     * Created lazily by playAudio; stopPlay stops, releases and nulls it before each voice tap.
     */
    private var mediaPlayer: MediaPlayer? = null
    lateinit var mAccompanyDataAdapter: AccompanyDataAdapter
    /**
     * Set to "Refresh" or "LoadMore" by the refresh listeners; while it is empty, as on the first
     * load, the request callbacks finish no refresh-layout state.
     */
    var Model = ""
    /**
     * One-based page number sent with each request; pages hold 20 rows.
     */
    var PageNum = 1
    /**
     * Adapter position of the row whose play flag is set, or -1 when none is.
     */
    private var mIndex = -1


    override fun getLayoutId(): Int {
       return  R.layout.activity_apply_for_skills_item
    }

    companion object {
        /*
        启动
         */
        fun start ( skillID:Int,name:String) {
            // Keys "id" and "SKILL_NAME" must match the ones initView reads back.
            val intent = Bundle()
            intent.putInt("id",skillID)
            intent.putString("SKILL_NAME",name)
            ActivityUtils.startActivity(intent,ApplyForSkillsItemActivity::class.java )
        }

    }

    override fun initView() {
        // Without extras, mSkill keeps 0 and the title stays unchanged.
        intent.extras?.let {
            mSkill =  it.getInt("id")
           title =  it.getString("SKILL_NAME")
        }
        mAccompanyDataAdapter = AccompanyDataAdapter(context)
        mAccompanyDataAdapter.setOnChildClickListener(R.id.ll_accompany_data_voice,this)
        mAccompanyDataAdapter.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_skills_item_list).let {
            it.setAdapter(mAccompanyDataAdapter)
        }
        findViewById<SmartRefreshLayout>(R.id.rl_skills_item_refresh).setOnRefreshLoadMoreListener(this)

    }

    override fun initData() {

        getSysSkills()
    }
    /**
     * Posts skillId, a list size of "20" and the current PageNum, so with PageNum 3 the request
     * asks for rows 41 to 60.
     */
    private fun getSysSkills(){
        EasyHttp.post(this)
            .api(OrderRequest.IndexAccompanyApi().setSkillId(mSkill.toString()).setListRows("20").setPage(PageNum.toString()))
            .request(object : HttpCallback<HttpData<AccompanyEntity>>(this) {

                override fun onSucceed(data: HttpData<AccompanyEntity>) {
                    // The empty hint is shown only when page 1 returns no rows; an empty later
                    // page keeps the list visible.
                    if (PageNum == 1 && data.data.data.isEmpty()){
                        this@ApplyForSkillsItemActivity.showEmpty()
                    }else {
                        this@ApplyForSkillsItemActivity.showComplete()
                    }
                    var list:MutableList<AccompanyData> = mutableListOf()
                    list.addAll(data.data.data)
                    // Rows are appended, so a refresh depends on onRefresh clearing the adapter
                    // before the request.
                    mAccompanyDataAdapter.addData(list)
                    when(Model){
                        ("Refresh") -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_skills_item_refresh).finishRefresh()
                            this@ApplyForSkillsItemActivity.toast(this@ApplyForSkillsItemActivity.getString(R.string.common_refresh_complete))
                        }
                        ("LoadMore") -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_skills_item_refresh).finishLoadMore()
                            this@ApplyForSkillsItemActivity.toast(this@ApplyForSkillsItemActivity.getString(R.string.common_load_complete))
                        }
                        else->{
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when(Model){
                        ("Refresh") -> findViewById<SmartRefreshLayout>(R.id.rl_skills_item_refresh).finishRefresh(false)
                        ("LoadMore") -> {
                            // Undoes the increment from onLoadMore so the next load-more retries
                            // the same page.
                            PageNum--
                            findViewById<SmartRefreshLayout>(R.id.rl_skills_item_refresh).finishLoadMore(false)
                        }
                        else->{
                        }
                    }
                }

            })

    }
    /**
     * [OnRefreshLoadMoreListener]
     *
     * 刷新监听
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The adapter is cleared and mIndex reset so no stale position points into the reloaded
        // list.
        mAccompanyDataAdapter.clearData()
        mIndex = -1
        PageNum=1
        Model = "Refresh"
        getSysSkills()

    }

    /**
     * [OnRefreshLoadMoreListener]
     *
     * 加载更多监听
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only full pages so far suggest more data: 40 rows request page 3, while 35 rows end with
        // the no-more-data toast; 0 rows also pass the check.
        if ( mAccompanyDataAdapter.itemCount%20==0){
            PageNum++
            Model = "LoadMore"
            getSysSkills()
        }else {
            findViewById<SmartRefreshLayout>(R.id.rl_skills_item_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    /**
     * [StatusAction]
     *
     * 自定义提示布局的获取实现
     */
    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_skills_item_data)
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int,) {
        // Passes the row id (asserted non-null), its user_id as text and the whole row serialized
        // to JSON by Gson.
        SkillsDetailsActivity.start( mAccompanyDataAdapter.getItem(position).id!!,mAccompanyDataAdapter.getItem(position).user_id.toString(),Gson().toJson(mAccompanyDataAdapter.getItem(position)))
    }

    /**
     * [OnChildClickListener]
     * 子项被点击时回调
     */
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int,) {
        when (childView?.id) {
            (R.id.ll_accompany_data_voice) -> {
                //判断两种状态 第一种 首次播放
                stopPlay()
                // stopPlay has already released any player, so each tap plays on a new
                // MediaPlayer; mIndex -1 means no row is flagged yet.
                if (mIndex == -1){
                    var item = mAccompanyDataAdapter.getItem(position)
                    playAudio(item.voice)
                    item.apply {
                        this.play = true
                    }
                    mAccompanyDataAdapter.setItem(position,item)
                    mIndex = position
                }else {
                    // 第二种 正在播放 与 之前其他播放冲突
                    if (mIndex != position){
                        // Tapping a different row flags the new row as playing, clears the flag on
                        // the row at mIndex and moves mIndex to the new position.
                        var item = mAccompanyDataAdapter.getItem(position)
                        playAudio(item.voice)
                        item.apply {
                            this.play = true
                        }
                        mAccompanyDataAdapter.setItem(position,item)
                        item = mAccompanyDataAdapter.getItem(mIndex)
                        item.apply {
                            this.play = false
                        }
                        mAccompanyDataAdapter.setItem(mIndex,item)
                        mIndex = position
                    }else{
                        //相同 position
                        var item = mAccompanyDataAdapter.getItem(position)
                        // Tapping the playing row again only stops it: stopPlay already ended the
                        // audio, so the flag is cleared and mIndex returns to -1.
                        item.apply {
                            this.play = false
                        }
                        mAccompanyDataAdapter.setItem(position,item)
                        mIndex = -1
                    }
                }
            }
            else->{}
        }

    }
    private fun stopPlay() {
        if(mediaPlayer != null){
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }
    /**
     * 播放音乐
     * @param musicPath
     */
    private fun playAudio(musicPath: String?) {
        // The clip is prepared asynchronously and starts once ready, unless the row was cleared meanwhile.
        try {
            // Called only after stopPlay, so a new player is created here; reset matters only if
            // an existing player were reused.
            if (mediaPlayer == null) mediaPlayer = MediaPlayer()
            mediaPlayer?.reset()
            getContext()?.let { mediaPlayer?.setDataSource(it, Uri.parse(musicPath)) }
            // mIndex is set by onChildClick after this call returns, which the check relies on
            // because preparation finishes later.
            mediaPlayer?.setOnPreparedListener { if (mIndex != -1) it.start() }
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            // Failures are only printed; the row keeps its play flag and mIndex its position.
            e.printStackTrace()
        }
    }
    override fun onPause() {
        super.onPause()
        // The player is paused, not released; the flagged row is cleared so the list stops showing
        // it as playing.
        if (mediaPlayer != null) {
            mediaPlayer?.pause()
            if (mIndex!=-1){
                // Guards against an mIndex past the end of the adapter, in which case the flag and
                // mIndex are left as they are.
                if (mIndex<=mAccompanyDataAdapter.itemCount-1){
                    var item = mAccompanyDataAdapter.getItem(mIndex)
                    item.apply {
                        this.play = false
                    }
                    mAccompanyDataAdapter.setItem(mIndex,item)
                    mIndex = -1
                }
            }
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases any remaining player when the screen is destroyed.
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }
}
