/*
 * Shows one voice-recording text material fetched from the server and passes its id to the hosting
 * RecordingVoiceActivity while this page is the one on screen. initData turns the "index" argument
 * into Type, switches between the title/author views and the avatar view, then requests material;
 * each tap on "next" requests another. A successful response stores materialId and fills the
 * views. publishMateId runs from the response, onResume and setUserVisibleHint, and writes only
 * when the page is both resumed and visible, so whichever of these comes last delivers the id.
 */
package com.elvevan.qqxq.feature.home.index

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.common.MyFragment
import com.elvevan.qqxq.feature.home.index.entity.RecordingVoiceMaterialEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class RecordingVoiceFragment : MyFragment<MyActivity>() {
    // Material type sent to the server; replaced by the "index" argument in initData
    var Type = "recommend"

    // Id of the material this fragment shows; handed to the activity only while this page is shown
    private var materialId: String? = null

    companion object {
        /**
         * The index is stored as an Int argument and read back in initData as a string, so index 3
         * becomes Type "3".
         */
        fun newInstance(index: Int): RecordingVoiceFragment {
            val fragmentIndex = RecordingVoiceFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            fragmentIndex.arguments = bundle

            return fragmentIndex
        }
    }

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_recording_voice_next -> {
                getVoiceMaterial()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recording_voice
    }

    override fun initView() {
        setOnClickListener(R.id.tv_recording_voice_next)
    }

    override fun initData() {
        // With no arguments the nullable Int prints as "null"; with arguments but no "index" key,
        // getInt returns 0 and Type becomes "0".
        Type = arguments?.getInt("index").toString()
        // Type "3" shows the user's own avatar in place of title and author; every other value
        // shows title and author.
        if (Type == "3"){
            view!!.findViewById<AppCompatTextView>(R.id.tv_recording_voice_title).visibility = View.GONE
            view!!.findViewById<AppCompatTextView>(R.id.tv_recording_voice_author).visibility = View.GONE
            view!!.findViewById<AppCompatImageView>(R.id.iv_recording_voice_avatar).visibility = View.VISIBLE
        }else{
            view!!.findViewById<AppCompatTextView>(R.id.tv_recording_voice_title).visibility = View.VISIBLE
            view!!.findViewById<AppCompatTextView>(R.id.tv_recording_voice_author).visibility = View.VISIBLE
            view!!.findViewById<AppCompatImageView>(R.id.iv_recording_voice_avatar).visibility = View.GONE
        }
        // This first fetch runs after the view is created, which the view!! lookups in the
        // callback rely on.
        getVoiceMaterial()
    }

    override fun onResume() {
        super.onResume()
        publishMateId()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        publishMateId()
    }

    private fun publishMateId() {
        // Nothing is published until a successful response has set materialId.
        val id = materialId ?: return
        // Resume and visibility changes can arrive in either order, so both are checked here to
        // avoid handing over the id of an off-screen page.
        if (isResumed && userVisibleHint) {
            (attachActivity as RecordingVoiceActivity).mateId = id
        }
    }

    private fun getVoiceMaterial() {
        // Type is read when the request is built, so it must already be set by initData.
        EasyHttp.post(this)
            .api(IndexRequest.VoiceMaterialApi().setType(Type))
            .request(object :
                HttpCallback<HttpData<RecordingVoiceMaterialEntity>>(this) {
                override fun onSucceed(result: HttpData<RecordingVoiceMaterialEntity>) {
                    // Null data leaves the previous text and materialId in place and only shows a
                    // "no more" toast.
                    if (result.data != null){
                        materialId = result.data.id.toString()
                        publishMateId()
                        if (Type == "3"){
                            // For Type "3" the avatar comes from the locally saved user avatar,
                            // drawn as a circle, not from the response.
                            Glide.with(this@RecordingVoiceFragment)
                                .load(SpConfigUtils.getAvatar())
                                .circleCrop()
                                .into(view!!.findViewById<AppCompatImageView>(R.id.iv_recording_voice_avatar))
                        }else{
                            view!!.findViewById<AppCompatTextView>(R.id.tv_recording_voice_title).text = "《${result.data.title}》"
                            view!!.findViewById<AppCompatTextView>(R.id.tv_recording_voice_author).text = result.data.name
                        }
                        view!!.findViewById<AppCompatTextView>(R.id.tv_recording_voice_content).text = result.data.content
                    }else{
                        toast("没有更多了")
                    }
                }
            })
    }
}
