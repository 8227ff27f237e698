/*
 * Lets the user apply for a skill, or edit an earlier application, for the skill id passed in the
 * launch bundle. On start it fetches the skill's details, fills the header views and a price list
 * in steps of 10, and restores the saved voice, image, text and price when the user has already
 * applied. A picked image or finished recording is uploaded at once; each upload reply gives a
 * server path (mImgUrl, mVoiceUrl) that is sent with the application and a full URL (mLookImgUrl,
 * mPlayVoiceUrl) used for preview and playback. The confirm button posts the application only when
 * no recording is running and image, voice and text are all present, then closes the screen. One
 * MediaPlayer plays the voice back; it is paused in onPause and released in onDestroy.
 */
package com.elvevan.qqxq.feature.home.order

import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.entity.ImageUrlEntity
import com.elvevan.qqxq.feature.home.order.entity.SysSkillinfoEntity
import com.elvevan.qqxq.helper.AudioPlayer
import com.elvevan.qqxq.helper.TimeUtils
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.OrderRequest
import com.elvevan.qqxq.other.OtherUtil
import com.elvevan.qqxq.ui.activity.ImagePreviewActivity
import com.elvevan.qqxq.ui.activity.ImageSelectActivity
import com.elvevan.qqxq.ui.dialog.MenuDialog
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_apply_for_skills_info.*
import okhttp3.Call

class ApplyForSkillsInfoActivity : MyActivity() {
    /**
     * Stays 0 when the activity is started without extras, and in that case no skill details are
     * requested.
     */
    private var skillId: Int = 0
    /**
     * Play and stop icons for the play label; both get their bounds in initData before any
     * playback can swap them.
     */
    private lateinit var drawableplay: Drawable
    private lateinit var drawablestop: Drawable
    /**
     * True from a successful start() until completion, error or stopPlay; it decides whether a tap
     * on the play label starts or stops playback.
     */
    private var isPlay = false
    /**
     * Assigned only in getSysSkillinfo's success callback; reading it before then throws, so the
     * preview tap checks isInitialized first.
     */
    lateinit var mSysSkillinfoEntity: SysSkillinfoEntity
    override fun getLayoutId(): Int {
        return R.layout.activity_apply_for_skills_info
    }

    override fun initView() {
        // Without extras, no request is made and the views keep their layout defaults.
        val bundle = intent.extras
        if (bundle != null) {
            skillId = bundle.getInt("id")
            getSysSkillinfo()
        }
        setOnClickListener(
            R.id.ll_skills_info_img,
            R.id.iv_skills_info_img,
            R.id.iv_skills_info_img_uplod,
            R.id.iv_skills_info_start,
            R.id.tv_skills_info_start,
            R.id.tv_skills_info_play,
            R.id.btn_skills_info_confirm,
            R.id.ll_skills_info_price
        )
    }

    override fun initData() {
        // onClick's record branch uses this recorder, so it must exist before the first tap.
        mAudioPlayer = AudioPlayer()
        mAudioPlayer.setOnAudioStatusUpdateListener(object : AudioPlayer.OnAudioStatusUpdateListener {
            /**
             * 录音中...
             *
             * @param db 当前声音分贝
             * @param time 录音时间
             */
            override fun onUpdate(db: Double, time: Long) {
                // Converts the elapsed milliseconds to whole seconds by truncation, e.g. 30400 ms
                // becomes 30, which reaches the cap below.
                tv_skills_info_time.text = TimeUtils.long2String(time)
                soundTime = (time / 1000).toInt()
                // Caps a recording at 30 whole seconds by stopping it here and resetting the
                // record label.
                if (soundTime >= 30) {
                    isTranscribe = false
                    mAudioPlayer.stopRecord() // 结束录音（保存录音文件）
                    tv_skills_info_start.text = "点击录制6-30s"
                }
            }

            /**
             * 录音结束
             *
             * @param filePath 保存路径
             */
            override fun onStop(filePath: String?) {
                tv_skills_info_time.text = TimeUtils.long2String(0)
                // soundTime still holds the last value from onUpdate, so anything under 5 whole
                // seconds (4999 ms gives 4) is rejected with a toast, and mVoiceUrl keeps whatever
                // voice was uploaded before.
                if (soundTime < 5) {
                    toast("说话时间太短")
                    return
                }
                // A null path skips the upload.
                filePath?.let { setVoice(it) }
            }
        })

        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is given
        // its own minimum size here; the !! throws if the resource cannot be loaded.
        drawablestop =                                   //获取控件左侧Drawable并设置大小
            ContextCompat.getDrawable(this, R.mipmap.extend_playstop)!!
        val minimumWidth = drawablestop.minimumWidth
        val minimumHeight = drawablestop.minimumHeight
        drawablestop.setBounds(0, 0, minimumWidth, minimumHeight)

        drawableplay =                                   //获取控件左侧Drawable并设置大小
            ContextCompat.getDrawable(this, R.mipmap.extend_start)!!
        val drawableWidth = drawableplay.minimumWidth
        val drawableHeight = drawableplay.minimumHeight
        drawableplay.setBounds(0, 0, drawableWidth, drawableHeight)
    }

    /**
     * Loads the skill definition and, when the user has applied before, their earlier answers,
     * then fills every view and sets mPrice.
     */
    private fun getSysSkillinfo() {
        EasyHttp.post(this)
            .api(OrderRequest.SysSkillinfoApi().setSkillId(skillId.toString()))
            .request(object : HttpCallback<HttpData<SysSkillinfoEntity>>(this) {
                override fun onSucceed(data: HttpData<SysSkillinfoEntity>) {
                    mSysSkillinfoEntity = data.data
                    mPrices.clear()
                    // Default price for a new application; it is replaced by the saved price for
                    // an existing one further down.
                    mPrice = data.data.min_price
                    // Builds choices from min to max in steps of 10 using integer division: min
                    // "20", max "55" gives (55-20)/10 = 3, so i runs 0..3 and the list is 20, 30,
                    // 40, 50. If max is below min by 10 or more the range is empty, and both
                    // prices must parse as whole numbers.
                    for (i in 0..(data.data.max_price.toInt() - data.data.min_price.toInt()) / 10) {
                        mPrices.add((data.data.min_price.toInt() + i * 10).toString())
                    }

                    Glide.with(context).load(data.data.skill_ico).into(iv_skills_info_ic)
                    Glide.with(context).load(data.data.skill_img).centerCrop().into(iv_skills_info_img)
                    tv_skills_info_explain.text = data.data.skill_explain
                    tv_skills_info_price_unit.text = "钻石/" + data.data.price_unit
                    title = data.data.skill_name

                    // A value of 1 marks an existing application, so its saved answers are
                    // restored; any other value shows the screen in record mode with no answers.
                    if (data.data.is_already == 1) {
                        // No saved voice: show the timer and record button and hide the play
                        // label.
                        if (data.data.voice.isEmpty()) {
                            tv_skills_info_time.visibility = View.VISIBLE
                            iv_skills_info_start.visibility = View.VISIBLE
                            tv_skills_info_play.visibility = View.GONE
                            tv_skills_info_start.text = "点击录制6-30s"
                        } else {
                            // The same saved value serves both as the path sent back on
                            // resubmission and as the playback source, and voice_second is
                            // restored so that resubmitting without re-recording sends the stored
                            // duration.
                            mVoiceUrl = data.data.voice
                            mPlayVoiceUrl = data.data.voice
                            tv_skills_info_time.visibility = View.GONE
                            iv_skills_info_start.visibility = View.GONE
                            tv_skills_info_play.visibility = View.VISIBLE
                            tv_skills_info_start.text = "点击可重新录制"
                            soundTime = data.data.voice_second
                        }

                        if (data.data.img.isNotEmpty()) {
                            // A non-empty mLookImgUrl makes a tap on the upload image open the
                            // preview instead of the picker.
                            mImgUrl = data.data.img
                            mLookImgUrl = data.data.img_url
                            Glide.with(context).load(data.data.img_url).centerInside().into(iv_skills_info_img_uplod)
                        }

                        // The saved text and price overwrite the defaults set above.
                        et_skills_info_word.setText(data.data.word)
                        mPrice = data.data.price
                    } else {
                        tv_skills_info_time.visibility = View.VISIBLE
                        iv_skills_info_start.visibility = View.VISIBLE
                        tv_skills_info_play.visibility = View.GONE
                        tv_skills_info_start.text = "点击录制6-30s"
                    }
                    // Shows min_price, or the saved price for an existing application.
                    tv_skills_info_price.text = mPrice
                }
            })
    }

    /**
     * 申请技能
     */
    private fun spplySkill() {
        // Sends the stored server paths, the text passed through OtherUtil.removeSpace, the chosen
        // price and the duration in seconds; on success it shows the server message and closes the
        // screen.
        EasyHttp.post(this)
            .api(
                OrderRequest.SkillApplyApi().setSkillId(skillId.toString())
                    .setSkillImg(mImgUrl)
                    .setSkillVoice(mVoiceUrl)
                    .setWord(OtherUtil.removeSpace(et_skills_info_word.text))
                    .setPrice(mPrice)
                    .setVoiceSecond(soundTime.toString())
            )
            .request(object : HttpCallback<HttpData<SysSkillinfoEntity>>(this) {
                override fun onSucceed(data: HttpData<SysSkillinfoEntity>) {
                    toast(data.msg)
                    finish()
                }
            })
    }

    // 录音类
    private lateinit var mAudioPlayer: AudioPlayer

    // 播放

    private var mediaPlayer: MediaPlayer? = null
    // 是否正在录音
    private var isTranscribe = false

    // 录音时长（秒）
    var soundTime: Int = 0

    // 刊登图片
    var mImgUrl: String = ""
    /**
     * Empty until an image exists; the upload-image tap opens the picker while empty and the
     * preview otherwise.
     */
    var mLookImgUrl: String = ""

    // 录音
    var mVoiceUrl: String = ""
    /**
     * Full URL used only for playback, while mVoiceUrl is what the application sends.
     */
    var mPlayVoiceUrl: String = ""

    // 技能费用
    var mPrice: String = ""
    /**
     * Cleared and rebuilt by every successful detail request; the price menu indexes into it, so
     * it is empty until that request succeeds.
     */
    val mPrices: MutableList<String> = ArrayList()

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            // 刊登图片
            R.id.ll_skills_info_img -> {
                ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: MutableList<String>) {
                        // Only the first selected path is uploaded.
                        uploadImage(data[0])
                    }
                })
            }
            // 大图
            R.id.iv_skills_info_img -> {
                // Depends on mSysSkillinfoEntity having been set by getSysSkillinfo. Until that
                // request succeeds, the tap is ignored.
                if (::mSysSkillinfoEntity.isInitialized) {
                    ImagePreviewActivity.start(this, mSysSkillinfoEntity.skill_img)
                }
            }
            // 查看图片
            R.id.iv_skills_info_img_uplod -> {
                if (mLookImgUrl.isEmpty()) {
                    ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {
                        override fun onSelected(data: MutableList<String>) {
                            uploadImage(data[0])
                        }
                    })
                } else {
                    ImagePreviewActivity.start(this, mLookImgUrl)
                }
            }
            // 录音
            R.id.tv_skills_info_start, R.id.iv_skills_info_start -> {
                // The same two views toggle recording on and off, with isTranscribe tracking which
                // state is active.
                if (isTranscribe) {
                    isTranscribe = false
                    mAudioPlayer.stopRecord() // 结束录音（保存录音文件）
                } else {
                    // While recording, the timer and record button are shown and the play label is
                    // hidden, so old audio cannot be played during a new take.
                    tv_skills_info_time.visibility = View.VISIBLE
                    iv_skills_info_start.visibility = View.VISIBLE
                    tv_skills_info_play.visibility = View.GONE
                    tv_skills_info_start.text = "点击可结束录制"
                    isTranscribe = true
                    mAudioPlayer.startRecord()
                }
            }
            // 播放
            R.id.tv_skills_info_play -> {
                if (!isPlay) {
                    playAudio(mPlayVoiceUrl)
                } else {
                    stopPlay()
                }
            }
            // 金额选择
            R.id.ll_skills_info_price -> {
                // The tapped entry becomes mPrice and is shown in the price label.
                MenuDialog.Builder(this)
                    .setList(mPrices)
                    .setListener(MenuDialog.OnListener<String> { dialog, position, _ ->
                        mPrice = mPrices[position]
                        tv_skills_info_price.text = mPrice
                    })
                    .show()
            }
            // 确定
            R.id.btn_skills_info_confirm -> {
                // Checks run in this order and the first failure shows a toast and stops, so the
                // application is sent only with a finished recording, an uploaded image, an
                // uploaded voice and non-empty text.
                if (isTranscribe) {
                    toast("正在录制声音，无法提交")
                    return
                }
                if (mImgUrl.isEmpty()) {
                    toast("请上传技能图片")
                    return
                }
                if (mVoiceUrl.isEmpty()) {
                    toast("请录制语音介绍")
                    return
                }
                if (et_skills_info_word.text.isEmpty()) {
                    toast("请输入文字介绍")
                    return
                }
                spplySkill()
            }
        }
    }


    /**
     * 上传图片
     */
    private fun uploadImage(path: String) {
        // The progress dialog opened here is closed in onEnd, which runs after the request ends,
        // whether it succeeded or not.
        showDialog()
        val imagefile = File(path)
        val build = EasyConfig.getInstance().client.newBuilder()
        build.readTimeout(30000, TimeUnit.MILLISECONDS)
        build.writeTimeout(30000, TimeUnit.MILLISECONDS)
        build.connectTimeout(30000, TimeUnit.MILLISECONDS)
        // The "skill" event tag is what separates this upload from the voice upload in setVoice.
        EasyHttp.post(this)
            .api(CommonRequest.LocalUploadApi().setFile(imagefile).setEvent("skill"))
            .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {
                override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                    mImgUrl = data.data.url
                    mLookImgUrl = data.data.fullurl
                    // Shows the local file just picked, so no second download is needed for the
                    // thumbnail.
                    Glide.with(context).load(path).centerInside().into(iv_skills_info_img_uplod)
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    hideDialog()
                }
            })
    }


    /**
     * 上传录音
     */
    private fun setVoice(path: String) {
        // Uploads a finished recording the same way uploadImage uploads a picture, tagged with the
        // "voice" event instead.
        showDialog()
        val file = File(path)
        val build = EasyConfig.getInstance().client.newBuilder()
        build.readTimeout(30000, TimeUnit.MILLISECONDS)
        build.writeTimeout(30000, TimeUnit.MILLISECONDS)
        build.connectTimeout(30000, TimeUnit.MILLISECONDS)
        EasyHttp.post(this)
            .api(CommonRequest.LocalUploadApi().setFile(file).setEvent("voice"))
            .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {
                override fun onSucceed(data: HttpData<ImageUrlEntity>) {

                    mVoiceUrl = data.data.url
                    mPlayVoiceUrl = data.data.fullurl

                    // After a successful upload the play label replaces the record controls and
                    // the label invites a new take.
                    tv_skills_info_time.visibility = View.GONE
                    iv_skills_info_start.visibility = View.GONE
                    tv_skills_info_play.visibility = View.VISIBLE
                    tv_skills_info_start.text = "点击可重新录制"

                    // Reads the duration from the uploaded file so that soundTime matches what the
                    // server holds. The remote URL is prepared asynchronously and the player is
                    // released once the duration is read or loading fails.
                    val mp = MediaPlayer()
                    try {
                        mp.setDataSource(mPlayVoiceUrl)
                        mp.setOnPreparedListener { p ->
                            soundTime = p.duration / 1000
                            p.release()
                        }
                        mp.setOnErrorListener { p, _, _ ->
                            p.release()
                            true
                        }
                        mp.prepareAsync()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        mp.release()
                    }

                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    hideDialog()
                }
            })
    }

    /**
     * Does nothing when no player exists; otherwise it releases the player and clears the
     * reference so the next playAudio creates a fresh one.
     */
    private fun stopPlay() {
        mediaPlayer?.let { player ->
            player.stop()
            player.release()
            mediaPlayer = null
            isPlay = false
            tv_skills_info_play.setCompoundDrawables(
                drawableplay,
                null,
                null,
                null
            )
        }
    }

    /**
     * Reuses the current player or creates one, then resets it so a new source can be set.
     */
    private fun playAudio(musicPath: String?) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            mediaPlayer!!.run {
                reset()
                setDataSource(
                    this@ApplyForSkillsInfoActivity,
                    Uri.parse(musicPath)
                )
                // prepare() is synchronous, so the main thread waits while a remote URL is
                // buffered.
                prepare()
                start()
                // Set only after start() succeeds; if setDataSource or prepare throws an
                // IOException, the trace is printed and isPlay stays false.
                isPlay = true
                tv_skills_info_play.setCompoundDrawables(
                    drawablestop,
                    null,
                    null,
                    null
                )
                // On completion only the icon and flag are reset and the player is kept, so the
                // next play reuses it through reset().
                setOnCompletionListener {
                    tv_skills_info_play.setCompoundDrawables(
                        drawableplay,
                        null,
                        null,
                        null
                    )
                    isPlay = false
                }
                // Returning false lets MediaPlayer also call the completion listener after this
                // error handler runs.
                setOnErrorListener { mp, what, extra ->
                    toast("播放出错")
                    tv_skills_info_play.setCompoundDrawables(
                        drawableplay,
                        null,
                        null,
                        null
                    )
                    isPlay = false
                    false
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses any active playback and shows the play icon while the screen is not in front.
        mediaPlayer?.let {
            it.pause()
            tv_skills_info_play.setCompoundDrawables(
                drawableplay,
                null,
                null,
                null
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the player when the screen is destroyed.
        mediaPlayer?.let {
            it.stop()
            it.release()
        }
    }

    companion object {
        /**
         * Puts the skill id under the "id" key that initView reads, then starts this screen
         * through ActivityUtils.
         */
        fun start(id: Int) {
            val bundle = Bundle()
            bundle.putInt("id", id)
            ActivityUtils.startActivity(bundle, ApplyForSkillsInfoActivity::class.java)
        }
    }
}
