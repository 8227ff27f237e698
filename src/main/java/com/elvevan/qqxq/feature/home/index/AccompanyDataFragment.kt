/*
 * Shows a paged list of accompany entries for the skill id passed in the arguments, with
 * pull-to-refresh, load-more and playback of each row's voice clip. initData reads the id and
 * makes the first request. Refresh and load-more set PageNum and Model before calling
 * getSysSkills, whose callback appends rows and closes the matching refresh state. mIndex records
 * which row is flagged as playing. mediaPlayer is created on demand by playAudio and released by
 * stopPlay, which refresh, load-more and every voice tap call first.
 */
package com.elvevan.qqxq.feature.home.index

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.action.StatusAction
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.index.adapter.AccompanyDataAdapter
import com.elvevan.qqxq.feature.home.index.entity.AccompanyData
import com.elvevan.qqxq.feature.home.index.entity.AccompanyEntity
import com.elvevan.qqxq.feature.home.order.SkillsDetailsActivity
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

class AccompanyDataFragment : MyFragment<MyActivity>(), StatusAction, BaseAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener, BaseAdapter.OnChildClickListener {

    companion object {
        /**
         * Stores the id under "index", the key initData reads with !!, so a fragment built without
         * this factory throws there.
         */
        fun newInstance(index: Int): AccompanyDataFragment {
            val accompanyDataFragment = AccompanyDataFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            accompanyDataFragment.arguments = bundle
            return accompanyDataFragment
        }
    }

    lateinit var mAccompanyDataAdapter: AccompanyDataAdapter
    private var mSkill = 0
    /**
     * "Refresh" or "LoadMore" picks which SmartRefreshLayout finish call the callback makes; the
     * initial value matches neither, so the first load closes no refresh state.
     */
    var Model = ""
    /**
     * One-based page sent with each request; page 1 is also the only page whose empty result shows
     * the empty hint.
     */
    var PageNum = 1
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Adapter position of the row whose play flag is set, or -1 when no row is flagged.
     */
    private var mIndex = -1


    override fun getLayoutId(): Int {
        return R.layout.fragment_accompany_data
    }

    override fun initView() {
        mAccompanyDataAdapter = AccompanyDataAdapter(context)
        mAccompanyDataAdapter.setOnChildClickListener(R.id.ll_accompany_data_voice, this)
        mAccompanyDataAdapter.setOnItemClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_accompany_data_list).run {
            adapter = mAccompanyDataAdapter
        }

        findViewById<SmartRefreshLayout>(R.id.rl_accompany_data_refresh).run {
            setOnRefreshLoadMoreListener(this@AccompanyDataFragment)
        }

    }

    override fun initData() {
        val index = arguments?.getInt("index")

        mSkill = index!!

        getSysSkills()
    }

    private fun getSysSkills() {
        EasyHttp.post(this)
            .api(OrderRequest.IndexAccompanyApi().setSkillId(mSkill.toString()).setListRows("20").setPage(PageNum.toString()))
            .request(object : HttpCallback<HttpData<AccompanyEntity>>(this) {
                override fun onSucceed(data: HttpData<AccompanyEntity>) {
                    // An empty later page keeps the existing list on screen instead of the empty
                    // hint.
                    if (PageNum == 1 && data.data.data.isEmpty()) {
                        showEmpty()
                    } else {
                        showComplete()
                    }

                    var mList = ArrayList<AccompanyData>()

                    mList.addAll(data.data.data)

                    // addData appends, so a refresh clears the adapter before requesting page 1 to
                    // keep old rows out.
                    mAccompanyDataAdapter.addData(mList)

                    when (Model) {
                        "Refresh" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_accompany_data_refresh).finishRefresh()
                            toast(getString(R.string.common_refresh_complete))
                        }
                        "LoadMore" -> {
                            findViewById<SmartRefreshLayout>(R.id.rl_accompany_data_refresh).finishLoadMore()
                            toast(getString(R.string.common_load_complete))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    when (Model) {
                        "Refresh" -> findViewById<SmartRefreshLayout>(R.id.rl_accompany_data_refresh).finishRefresh()
                        "LoadMore" -> {
                            // Rolls the page back after a failed load-more, so the next load-more
                            // asks for the same page again.
                            PageNum--
                            findViewById<SmartRefreshLayout>(R.id.rl_accompany_data_refresh).finishLoadMore()
                        }
                    }
                }
            })
    }

    override fun getHintLayout(): HintLayout {
        return findViewById(R.id.hl_accompany_data)
    }


    /**
     * Passes the row's id, its user_id as a string and the whole row serialized to JSON.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        SkillsDetailsActivity.start(
            mAccompanyDataAdapter.getItem(position).id,
            mAccompanyDataAdapter.getItem(position).user_id.toString(),
            Gson().toJson(mAccompanyDataAdapter.getItem(position))
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        stopPlay()
        mAccompanyDataAdapter.clearData()
        mIndex = -1
        PageNum = 1
        Model = "Refresh"
        getSysSkills()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        stopPlay()
        // Pages hold 20 rows (setListRows("20")), so a count that is not a multiple of 20 means
        // the last page came back short. For example, 40 rows request page 3, while 35 rows end
        // paging.
        if (mAccompanyDataAdapter.itemCount % 20 == 0) {
            Model = "LoadMore"
            PageNum++
            getSysSkills()
        } else {
            findViewById<SmartRefreshLayout>(R.id.rl_accompany_data_refresh).finishLoadMore()
            toast(getString(R.string.common_not_more_data))
        }
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        when (childView?.id) {
            R.id.ll_accompany_data_voice -> {
                stopPlay()
                // Three cases follow. If no row is flagged, the tapped row starts. If another row
                // is flagged, the tapped row starts and the old flag is cleared. If the tapped row
                // is the flagged one, it only clears its flag, and since stopPlay already ran, the
                // tap turns playback off.
                if (mIndex == -1) {
                    val item = mAccompanyDataAdapter.getItem(position)
                    playAudio(item.voice)
                    item.play = true
                    mAccompanyDataAdapter.setItem(position, item)
                    mIndex = position
                } else {
                    if (mIndex != position) {
                        val item = mAccompanyDataAdapter.getItem(position)
                        playAudio(item.voice)
                        item.play = true
                        mAccompanyDataAdapter.setItem(position, item)

                        val item1 = mAccompanyDataAdapter.getItem(mIndex)
                        item1.play = false
                        mAccompanyDataAdapter.setItem(mIndex, item1)
                        mIndex = position
                    } else {
                        val item = mAccompanyDataAdapter.getItem(position)
                        item.play = false
                        mAccompanyDataAdapter.setItem(position, item)
                        mIndex = -1
                    }
                }
            }
        }
    }

    /**
     * prepare() blocks until the clip is ready, and the completion listener restarts the clip so
     * it loops. Errors are printed and swallowed, and the caller still sets the row's play flag.
     */
    private fun playAudio(musicPath: String) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            mediaPlayer?.reset()
            // With no context no source is set, so prepare throws and the catch below handles it.
            context?.let { mediaPlayer?.setDataSource(it, Uri.parse(musicPath)) }
            mediaPlayer?.prepare()
            mediaPlayer?.start()
            mediaPlayer?.setOnCompletionListener {
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * Pauses without releasing and clears the row flag only when a player exists; onStop then
     * releases the player.
     */
    override fun onPause() {
        super.onPause()
        mediaPlayer?.let {
            it.pause()
            if (mIndex != -1) {
                val item = mAccompanyDataAdapter.getItem(mIndex)
                item.play = false
                mAccompanyDataAdapter.setItem(mIndex, item)
                mIndex = -1
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stopPlay()
    }

    /**
     * Nulling the field after release makes the next playAudio build a fresh player. If stop
     * throws, the error is only printed.
     */
    private fun stopPlay() {
        try {
            mediaPlayer?.let {
                it.stop()
                it.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
