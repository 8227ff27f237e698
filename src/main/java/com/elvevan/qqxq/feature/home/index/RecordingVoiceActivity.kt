/*
 * Records a voice clip by press-and-hold, plays it back, and uploads it, while showing tabs of
 * voice types loaded from the server. Pressing the record button starts AudioPlayer once audio
 * permission is granted, and releasing it stops recording. AudioPlayer's update callback drives
 * the timer and the progress bar. Its stop callback either rejects a clip under 5 seconds or
 * starts a MediaPlayer on the file and shows the end panel, whose buttons toggle playback, discard
 * the clip or send it. Sending uploads the file first, then saves the returned URL with mateId and
 * the duration, and finishes the activity on success.
 */
package com.elvevan.qqxq.feature.home.index

import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.dynamic.entity.ImageUrlEntity
import com.elvevan.qqxq.feature.home.index.entity.VoiceTypeEntity
import com.elvevan.qqxq.helper.AudioPlayer
import com.elvevan.qqxq.helper.TimeUtils
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.other.FileUtil
import com.elvevan.qqxq.permission.PermissionManager
import com.hjq.base.BaseFragmentAdapter
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import kotlinx.android.synthetic.main.activity_recording_voice.*
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

class RecordingVoiceActivity:MyActivity() {
    /**
     * Assigned only in onStop once a clip of at least 5 seconds is kept, so it stays uninitialized
     * until then.
     */
    lateinit var player:MediaPlayer
    lateinit var  audioPlayer: AudioPlayer
    lateinit var mRecordingVoiceAdapter:BaseFragmentAdapter<MyFragment<*>>
    /**
     * Whole seconds: taken from the recording timer while recording, then replaced by the played
     * file's duration; this is the value sent as the voice length.
     */
    private var soundTime = 0
    /**
     * Path of the kept recording; empty when nothing is kept, and the repeat action deletes that
     * file and resets the path.
     */
    private var voicePath = ""
    var mateId=""
    override fun getLayoutId(): Int {
        return R.layout.activity_recording_voice
    }

    override fun initView() {
        mRecordingVoiceAdapter = BaseFragmentAdapter<MyFragment<*>>(this)
        // The end panel stays hidden until onStop accepts a clip.
        fl_record_end.visibility=View.GONE
        setOnClickListener(R.id.iv_record_repeat,R.id.tv_record_repeat,R.id.iv_record_record,R.id.tv_record_record,R.id.iv_record_send,R.id.tv_record_send)
        audioPlayer=AudioPlayer()
        audioPlayer.setOnAudioStatusUpdateListener(object :AudioPlayer.OnAudioStatusUpdateListener{
            override fun onUpdate(db: Double, time: Long) {
                tv_recording_voice_time.text= TimeUtils.long2String(time)
                // Integer division truncates, so 4999 ms gives 4 and that clip is later rejected
                // as too short.
                soundTime = (time/1000).toInt()
                // recordings are capped at 30 seconds
                if (soundTime>=30){
                    audioPlayer.stopRecord()
                    tv_recording_voice_hint.text="长按录制"
                }
                // Scales milliseconds to progress, so 15000 ms gives 49 and 30000 ms gives 99.
                iv_recording_voice_progress.setProgress((time*3.33/1000).toInt())

            }

            override fun onStop(filePath: String?) {
              // A clip under 5 whole seconds is rejected: progress resets, the end panel stays
              // hidden and the path is not stored.
              if (soundTime<5){
                  toast("说话时间太短")
                  iv_recording_voice_progress.setProgress(0)
                        return
              }else{
                  if (filePath!=null){
                      voicePath = filePath!!
                      player= MediaPlayer()
                      player?.setDataSource(filePath!!)
                      player?.prepare()
                      player?.start()
                      // Duration is in milliseconds, so 12400 gives 12 seconds.
                      soundTime = player?.duration!!/1000

                  }
              }

                fl_record_end.visibility=View.VISIBLE
                iv_record_record.setImageResource(R.mipmap.record_record)
            }

        })

        // Returning true consumes the gesture, which keeps ACTION_UP delivered to this listener
        // after ACTION_DOWN.
        iv_recording_voice_start.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    tv_recording_voice_hint.text="松开保存"
                    // Recording starts only inside the permission callback, and only when
                    // permission is granted.
                    PermissionManager.requestAudioPermission(object :PermissionManager.PermissionListener{
                        override fun onPermissionGranted(granted: Boolean) {
                            if (granted){
                                audioPlayer.startRecord()
                            }
                        }
                    })
                }
                MotionEvent.ACTION_UP ->{
                    audioPlayer.stopRecord()
                    tv_recording_voice_hint.text="长按录制"
                }
            }
            true
        }
    }

    override fun initData() {
        getVoiceType()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lateinit check avoids touching a player that no accepted clip ever created.
        if (::player.isInitialized) {
            player.release()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Toggles playback and swaps the icon and label to show the next available action.
            R.id.iv_record_record,R.id.tv_record_record->{
                if (player.isPlaying){
                    player.pause()
                    iv_record_record.setImageResource(R.mipmap.record_play)
                    tv_record_record.text="点击播放"
                }else{
                    player.start()
                    iv_record_record.setImageResource(R.mipmap.record_record)
                    tv_record_record.text="点击暂停"
                }
            }
            // Discards the clip: the player is released, the file is deleted, and the UI returns
            // to the recording state.
            R.id.iv_record_repeat,R.id.tv_record_repeat->{
                player.stop()
                player.release()
                fl_record_end.visibility=View.GONE
                if (voicePath.isNotEmpty()) {
                    FileUtil.deleteFile(voicePath)
                }
                voicePath=""
                iv_recording_voice_progress.setProgress(0)

            }
            R.id.iv_record_send,R.id.tv_record_send->{
                // The player is paused before uploading. The file at voicePath is what gets
                // sent.
                player.pause()
                setVoice()

            }
        }
    }

    /**
     * Upload is the first of two requests, and its returned URL is passed to setMyVoice. The
     * dialog shown here is hidden on upload failure, or when the save request ends.
     */
    private fun setVoice(){
        val file = File(voicePath)
        showDialog()
        val builder: OkHttpClient.Builder = EasyConfig.getInstance().getClient().newBuilder()
        builder.readTimeout(30000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(30000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
        EasyHttp.post(this)
            .api(CommonRequest.LocalUploadApi().setFile(file).setEvent("voice"))
            .request(object : com.hjq.http.listener.HttpCallback<HttpData<ImageUrlEntity>>(this) {
                override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                    // Chains the save request, so the dialog stays visible across both calls.
                    setMyVoice(data.data.url)
                }
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    hideDialog()
                }
            })
    }

    /**
     * Saves the uploaded URL with mateId and soundTime as a string. The activity closes only on
     * success, while onEnd hides the dialog when the request ends.
     */
    internal fun setMyVoice(url:String){
        EasyHttp.post(this)
            .api(IndexRequest.SaveMyVoiceApi().setMyVoice(url).setMateId(mateId).setVoiceSecond(soundTime.toString()))
            .request(object :HttpCallback<HttpData<*>>(this){
                override fun onSucceed(data: HttpData<*>) {
                    toast("录制成功")
                    finish()
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    hideDialog()
                }
            })
    }

    /**
     * Builds one tab per voice type returned by the server; a null list adds no tabs.
     */
    private fun getVoiceType(){
        EasyHttp.post(this)
            .api(IndexRequest.VoiceTypeApi())
            .request(object : HttpCallback<HttpData<List<VoiceTypeEntity>>>(this){
                override fun onSucceed(result: HttpData<List<VoiceTypeEntity>>) {
                    if (result.data!=null) {
                        val topInfoList: MutableList<VoiceTypeEntity> = ArrayList<VoiceTypeEntity>()
                        // Iteration runs over this copy, not over result.data itself.
                        topInfoList.addAll(result.data)
                        for (topInfoEntity in topInfoList) {
                            // Each fragment receives the type id, and its tab title is the type
                            // name.
                            mRecordingVoiceAdapter.addFragment(RecordingVoiceFragment.newInstance(topInfoEntity.id),topInfoEntity.name)
                            // The adapter and tab linkage are reapplied after every added
                            // fragment, so the pager holds all types once the loop ends.
                            vp_recording_voice.adapter=mRecordingVoiceAdapter
                            tb_recording_voice.getTabAt(0)?.select()
                            tb_recording_voice.setupWithViewPager(vp_recording_voice)
                        }
                    }
                }
            })
    }
}
