/*
 * Shows a tag cloud of users fetched from MakeFriendApi and filtered by gender and age, and
 * tapping a tag opens that user's personal center. The word, voice and video buttons start
 * MatchingActivity with the chosen gender. Gender comes from a popup, or from ScreenDialog, which
 * also sets the age range and reloads the list. A looping background track is turned on and off by
 * a button, and that choice is saved in SpConfigUtils. Each onResume refreshes the remaining match
 * count and restarts music if the saved setting allows it; onPause always releases the player.
 */
package com.elvevan.qqxq.feature.home.index

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity
import com.elvevan.qqxq.feature.home.index.adapter.TagCloudViewAdapter
import com.elvevan.qqxq.feature.home.index.entity.MakeFriendBean
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.bean.PlaneNumerBean
import com.elvevan.qqxq.ui.dialog.ScreenDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import kotlinx.android.synthetic.main.fragment_index_planet.*
import java.util.Random

class PlanetActivity : MyActivity() {


    lateinit var mTagCloudViewAdapter: TagCloudViewAdapter
    /**
     * Holds the dialog only while it is open; it is set to null once a selection is made.
     */
    private var screenDialog: ScreenDialog? = null
    /**
     * As a val it never changes, so every list request sends this same select type.
     */
    private val mType = ""
    /**
     * Remains at its initial value until the popup or ScreenDialog sets "man" or "woman"; it is
     * used by both the list request and MatchingActivity.
     */
    private var gender = ""
    /**
     * The age bounds arrive as strings from ScreenDialog and are passed unchanged to
     * MakeFriendApi.
     */
    private var min_age = ""
    private var max_age = ""


    /**
     * The adapter displays this same list, so tag positions index into it, and any change to it
     * needs notifyDataSetChanged.
     */
    val mStarModelList = arrayListOf<MakeFriendBean.DataBean>()
    /**
     * The dialog's previous selections, starting at -1, are passed back so it reopens with the
     * earlier choice.
     */
    private var lastPosition = -1
    private var lastSexPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_index_planet
    }

    override fun isStatusBarEnabled(): Boolean {
        // Reverses whatever the base class returns for the status bar.
        return !super.isStatusBarEnabled()
    }

    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.star_text_ll -> {
                MatchingActivity.start("word", gender)
            }
            R.id.star_voice_ll -> {
                MatchingActivity.start("voice", gender)
            }
            R.id.star_video_ll -> {
                MatchingActivity.start("video", gender)
            }
            R.id.open_play -> {
                // isPlay starts as true, and saving the toggle lets onResume follow the user's
                // choice.
                if (isPlay) {
                    SpConfigUtils.setPlaneSound(false)
                    isPlay = false
                    stopPlay()
                    open_play.setImageResource(R.mipmap.star_voice_close)
                } else {
                    SpConfigUtils.setPlaneSound(true)
                    isPlay = true
                    playMusic()
                    open_play.setImageResource(R.mipmap.star_voice_open)
                }
            }
        }


    }

    override fun initView() {
        mTagCloudViewAdapter = TagCloudViewAdapter(this, mStarModelList)
        mTagCloudView.adapter = mTagCloudViewAdapter
        // The position indexes mStarModelList, the list the adapter is drawing.
        mTagCloudView.setOnTagClickListener { parent, view, position ->
            var userId = mStarModelList[position].id
            var  nickName = mStarModelList[position].nickname
            PersonalCenterActivity.start("${userId}");
        }
        setOnClickListener(R.id.open_play, R.id.star_text_ll, R.id.star_voice_ll, R.id.star_video_ll)
        // The count is only for display and is random: nextInt(1500) yields 0–1499, so the shown
        // value ranges from 500 to 1999.
        online_num.text = (500 + Random().nextInt(1500)).toString()


        screen_image.setOnClickListener { view ->
            showPopWindow()
        }
    }

    private fun showPopWindow() {
        val conentView =
            LayoutInflater.from(this).inflate(R.layout.chat_top_pop_sex_layout, null)
        val mPopWindow = PopupWindow(this)
        mPopWindow.contentView = conentView
        val chat_im_go_sex_man = conentView.findViewById<TextView>(R.id.chat_im_go_sex_man)
        val chat_im_go_sex_woman = conentView.findViewById<TextView>(R.id.chat_im_go_sex_woman)
        // A popup choice only changes gender; the list is not reloaded, so the choice takes effect
        // at the next matching start or the next list fetch.
        chat_im_go_sex_man.setOnClickListener { view ->
            gender = "man"
            mPopWindow.dismiss()
        }

        chat_im_go_sex_woman.setOnClickListener { view ->
            gender = "woman"
            mPopWindow.dismiss()
        }

        //设置弹出窗体的背景
        mPopWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.white_10_bg_shape))

        //设置弹出窗体外部可点击
        mPopWindow.setOutsideTouchable(true)

        // Opens directly below the filter icon, and tapping outside closes it.
        mPopWindow.showAsDropDown(screen_image)
    }

    /**
     * Runs on every onResume so the count stays current; the non-null assertion on result assumes
     * the server always returns data.
     */
    private fun getNum() {
        EasyHttp.post(this)
            .api(IndexRequest.MatchingNumApi())
            .request(object : HttpCallback<HttpData<PlaneNumerBean>>(this@PlanetActivity) {
                override fun onSucceed(result: HttpData<PlaneNumerBean>?) {
                    matching_num.text = "剩余" + result!!.data.num + "次"
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Releasing the player here stops the music in the background, and onResume creates a new
        // one.
        stopPlay()
    }

    override fun initData() {
        // The list is cleared first because getFriendList appends to it.
        mStarModelList.clear()
        getFriendList()
    }

    override fun onResume() {
        super.onResume()
        getNum()
        // Follows the saved setting rather than isPlay.
        if (SpConfigUtils.getPlaneSound()) {
            playMusic()
        }
    }

    fun showSelectDialog() {
        screenDialog = ScreenDialog(this!!.getActivity()!!, R.style.home_vip_dialog)
        screenDialog?.show()

        // Restores the earlier choices after show() so the dialog reopens where the user left it.
        screenDialog?.setLastPosition(lastPosition)
        screenDialog?.setLastSexPosition(lastSexPosition)
        screenDialog?.setOnScreenSelectListener { minAge, maxAge, position, sexPosition, sex ->
            lastPosition = position
            lastSexPosition = sexPosition
            min_age = minAge
            max_age = maxAge

            // Any value other than "男" becomes "woman".
            gender = if (sex == "男") {
                "man"
            } else {
                "woman"
            }

            // Reloads from scratch using the new gender and age filters.
            mStarModelList.clear()
            getFriendList()
            if (screenDialog != null && screenDialog!!.isShowing) {
                screenDialog!!.dismiss()
            }
            // Clearing the reference makes the next call build a new dialog.
            screenDialog = null
        }
    }

    private fun getFriendList() {
        EasyHttp.post(this)
            .api(
                MeResquest.MakeFriendApi().setListRows("70").setPage("1").setSelectType(mType)
                    .setGender(gender).setMaxAge(max_age).setMinAge(min_age)
            )
            .request(object : HttpCallback<HttpData<MakeFriendBean>>(this) {
                override fun onSucceed(result: HttpData<MakeFriendBean>?) {
                    // A null result appends nothing; result.data and its list are assumed to be
                    // non-null.
                    if (result != null) {
                        mStarModelList.addAll(result.data.data)
                        mTagCloudViewAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    private var mPlayer: MediaPlayer? = null
    private var isPlay = true
    private fun playMusic() {
        try {
            // The null check keeps repeated onResume calls from starting a second player, and
            // stopPlay sets it back to null so playback can start again.
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(applicationContext, R.raw.plane)
                mPlayer!!.setLooping(true)
                mPlayer!!.start()

            }
        } catch (e: Exception) {
            // Any failure here is only printed, and the music simply does not play.
            e.printStackTrace()
        }
    }

    private fun stopPlay() {
        // After release the player cannot be used again, so it is set to null, which lets
        // playMusic create a new one.
        if (mPlayer != null) {
            mPlayer!!.stop()
            mPlayer!!.release()
            mPlayer = null
        }
    }


}
