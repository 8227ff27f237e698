/*
 * Runs a random partner-matching screen. Five seconds after opening, it asks the server for a
 * match of the requested type and gender. While it waits, it loops a searching sound and an SVGA
 * animation around the user's own avatar. On success it sends the partner a random greeting over
 * Tencent IM and shows a random compatibility score with sliding avatars. Five seconds later it
 * opens a text chat, or reports a call launch through the charge request and starts a voice or
 * video call. On an empty result or a failed request, a tips dialog offers another attempt or
 * leaving. All sound steps share mPlayer.
 */
package com.elvevan.qqxq.feature.home.index

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.dialog.MatchingTipsDialog
import com.elvevan.qqxq.feature.home.index.entity.MatchingPersonBean
import com.elvevan.qqxq.helper.ImageLoadHelper
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.IndexRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ChatImActivity
import com.elvevan.qqxq.ui.activity.ChatVideoActivity
import com.elvevan.qqxq.ui.activity.ChatVoiceActivity
import com.elvevan.qqxq.ui.activity.chatim.MessageInfoUtil
import com.elvevan.qqxq.ui.bean.ChargeInfoBean
import com.google.gson.Gson
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback

import java.util.Random

/**
 * Layout and lifecycle hooks come from MyActivity. Here initView sets up the matching visuals and
 * initData schedules the first match attempt.
 */
class MatchingActivity  : MyActivity(){
    /**
     * Match mode from the "type" extra. "word" leads to text chat, "voice" to a voice call, and
     * any other value, including the empty default, to a video call.
     */
    var  matchingType = ""
    /**
     * Holds the latest tips dialog so its next and leave handlers can dismiss it; each failure
     * replaces it with a new instance.
     */
    var matchDialog : MatchingTipsDialog? = null
    /**
     * Greeting texts filled in initData. matchPerson picks one at random, so the list must be set
     * before the first match request.
     */
    var mList:ArrayList<String>? = null
    /**
     * Sent as the gender filter. It stays "woman" only when the starting intent carries no extras.
     */
    private var gender:String="woman"
    /**
     * One player shared by the searching and success sounds; null means no player exists.
     */
    private var mPlayer:MediaPlayer? = null

    companion object{
        /**
         * Packs type and gender into the bundle keys that initData reads back.
         */
        fun start(type: String,gender:String){
            val bundle  = Bundle()
            bundle.putString("type",type)
            bundle.putString("gender",gender)
            ActivityUtils.startActivity(bundle, MatchingActivity::class.java)
        }
    }
    /**
     * Type 1 creates the looping searching sound, and any other value creates the success sound.
     * The call does nothing while a player already exists, so switching sounds needs stopPlay
     * first. Errors while creating or starting are printed and swallowed.
     */
    fun playMusic(type:Int){
        try {
            if(null==mPlayer){
                if(type==1){
                    mPlayer = MediaPlayer.create(applicationContext, R.raw.searching)
                }else{
                    mPlayer = MediaPlayer.create(applicationContext, R.raw.success)
                }
                mPlayer!!.setLooping(true) // 循环播放
                mPlayer!!.start()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Stops and releases the player and clears the field, so the next playMusic builds a fresh
     * one. With no player it does nothing.
     */
    fun stopPlay(){
        if (mPlayer !=null){
            mPlayer!!.stop()
            mPlayer!!.release()
            mPlayer = null
        }
    }
    /**
     * Decodes the matching animation from assets and, once ready, binds it to its view at frame 0.
     * A decode error is ignored and leaves the view empty. It also loads the user's saved avatar
     * as a circle and sets the title.
     */
    override fun initView() {
        val parser = SVGAParser( context)
        parser.decodeFromAssets("svga_matching.svga",object :SVGAParser.ParseCompletion{
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if( findViewById<SVGAImageView>(R.id.iv_svga_matching)!=null ){
                    findViewById<SVGAImageView>(R.id.iv_svga_matching).setVideoItem(videoItem);
                    findViewById<SVGAImageView>(R.id.iv_svga_matching).stepToFrame(0, true);

                }
            }

            override fun onError() {
            }

        })

        Glide.with(context).load(SpConfigUtils.getAvatar()).circleCrop().into(findViewById<ImageView>(
            R.id.iv_svga_head) )

        findViewById<TitleBar>(R.id.title_bar).setTitle("匹配中")

    }
    /**
     * Posts the match request with the current type and gender. A non-null result switches the
     * screen to the success state. A null result or a failed request stops the sound and shows the
     * retry dialog, whose next choice calls this method again after five seconds.
     */
    fun matchPerson(){
        val activity=this;
        EasyHttp.post(this)
            .api(IndexRequest.StarMatchMemberApi().setType(matchingType).setGender(gender))
            .request(object : HttpCallback<HttpData<MatchingPersonBean>>(this) {
                override fun onSucceed(result: HttpData<MatchingPersonBean>) {


                    if (result.getData()!=null){
                        findViewById<TitleBar>(R.id.title_bar).setTitle("匹配成功")
                        // Sends one of the seven greetings (index 0 to 6) as an IM text to the
                        // matched user's id before any animation starts.
                        sendImMsg( mList!!.get(  Random().nextInt( mList!!.size) ),result.getData()!!.id.toString() )

                        runOnUiThread {
                            // Stopping first lets playMusic(2) below create the success player,
                            // since playMusic does nothing while the searching player exists.
                            stopPlay()

                            findViewById<SVGAImageView>(R.id.iv_svga_matching).setVisibility( View.GONE )
                            findViewById<AppCompatImageView>(R.id.iv_svga_head).setVisibility( View.GONE )
                            findViewById<TextView>(R.id.matching_load_tv).setVisibility( View.GONE )
                            findViewById<RelativeLayout>(R.id.match_score_rl).setVisibility( View.VISIBLE )
                            // nextInt(20) yields 0 to 19, so the score runs from 80 to 99.
                            val score=Random().nextInt(20)+80
                            findViewById<TextView>(R.id.match_score).setText( ""+score)
                            if (SpConfigUtils.getPlaneSound()){
                                playMusic(2)
                            }
                            // Labels come in bands of five. For example, 87 falls in 85 to 89 and
                            // gets the second label, while 95 to 99 reach the final else.
                            if (score>=80&&score<85){
                                findViewById<TextView>(R.id.score_type).setText( "青梅竹马")
                            }else if(score>=85&&score<90){
                                findViewById<TextView>(R.id.score_type).setText( "连枝比翼")
                            }else if(score>=90&&score<95){
                                findViewById<TextView>(R.id.score_type).setText( "碧海青天")
                            }else{
                                findViewById<TextView>(R.id.score_type).setText( "天作之合")
                            }
                            var  alphaAnimation: Animation  = AlphaAnimation(0.1f, 1f);
                            alphaAnimation.setDuration(1500)
                            findViewById<ImageView>(R.id.matching_success_iv).setImageResource( R.mipmap.star_win )
                            findViewById<ImageView>(R.id.matching_success_iv).setAnimation(alphaAnimation)

                            // Both avatar views are built in code as 160 by 160 pixels and pinned
                            // to the parent's left edge, so their final positions come only from
                            // the translate animations.
                            val  mHeadIv = ImageView(activity);
                            mHeadIv.setLayoutParams(RelativeLayout.LayoutParams(160, 160).apply {
                                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            })
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                activity,SpConfigUtils.getAvatar(),mHeadIv
                            )

                            val  otherHeadIv = ImageView(activity);
                            otherHeadIv.setLayoutParams(RelativeLayout.LayoutParams(160, 160).apply {
                                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                            })
                            ImageLoadHelper.glideShowCircleImageWithUrl(
                                activity,result.getData()!!.avatar,otherHeadIv
                            )

                            // Own avatar slides from x 0 to half the screen width minus 150, at a
                            // fixed y of 130, and fill-after keeps it there. On a 1080-wide screen
                            // it stops at 390, with its right edge at 550.
                            val  mTranslateAnimation: Animation =  TranslateAnimation(0f, (ScreenUtils.getScreenWidth()/2-150).toFloat(), 130f, 130f)
                            mTranslateAnimation.setDuration(1500)
                            mTranslateAnimation.setRepeatCount(0)
                            mTranslateAnimation.setFillAfter(true);
                            mHeadIv.setAnimation( mTranslateAnimation)

                            // Partner avatar slides in from the right screen edge to the centre.
                            // At width 1080 it moves from 1080 to 540, overlapping the user's
                            // avatar, which ends at 550, by 10 pixels.
                            val  mTranslateAnimation2: Animation =  TranslateAnimation((ScreenUtils.getScreenWidth()).toFloat(),(ScreenUtils.getScreenWidth()/2).toFloat(), 130f, 130f)
                            mTranslateAnimation2.setDuration(1500)
                            mTranslateAnimation2.setRepeatCount(0)
                            mTranslateAnimation2.setFillAfter(true);
                            otherHeadIv.startAnimation( mTranslateAnimation2)


                            findViewById<RelativeLayout>(R.id.rl_content).addView( mHeadIv)
                            findViewById<RelativeLayout>(R.id.rl_content).addView( otherHeadIv)


                            // The five-second delay keeps the score and avatars on screen before
                            // the page moves on.
                            getHandler().postDelayed({
                                // Only text mode opens chat and finishes here. Voice and video go
                                // through charge, which finishes the page after starting the call,
                                // or on any failure not about recharging.
                                when(matchingType){
                                    "word" ->{
                                        val  intent = Intent(getActivity(), ChatImActivity::class.java)
                                        intent.putExtra("chat_user_id", ""+result.getData()!!.id)
                                        intent.putExtra("chat_user_name", result.getData()!!.nickname)
                                        startActivity(intent)
                                        finish()
                                    }
                                    "voice" ->{
                                        charge("voice",""+result.getData()!!.id,result.getData()!!.avatar,result.getData()!!.nickname)
                                    }
                                    else -> {
                                        charge("video",""+result.getData()!!.id,result.getData()!!.avatar,result.getData()!!.nickname)
                                    }
                                }
                            },5000)
                        }


                    }else{
                        // Reached when the request succeeds but carries no match data. It is
                        // handled the same way as onFail below.
                        toast( "匹配失败")
                        stopPlay()
                        runOnUiThread {
                            matchDialog = MatchingTipsDialog(activity, R.style.home_vip_dialog)
                            matchDialog!!.show()
                            matchDialog!!.setOnMatchingTipsListener(object :MatchingTipsDialog.OnMatchingTipsListener {
                                override fun next() {
                                    matchDialog!!.dismiss()
                                    if (SpConfigUtils.getPlaneSound()){
                                        playMusic(1)
                                    }
                                    // A retry waits five seconds, like the first attempt from
                                    // initData, while the restarted searching sound plays.
                                    getHandler().postDelayed({
                                        matchPerson()
                                    },5000)

                                }

                                override fun leave() {
                                    matchDialog!!.dismiss()
                                    finish()
                                }
                            })

                        }

                    }






                }

                // A network or server failure shows the same retry-or-leave dialog as an empty
                // result.
                override fun onFail(e: Exception) {
                    toast("匹配失败")
                    stopPlay()
                    runOnUiThread {

                        matchDialog = MatchingTipsDialog(activity, R.style.home_vip_dialog)
                        matchDialog!!.show()
                        matchDialog!!.setOnMatchingTipsListener(object :MatchingTipsDialog.OnMatchingTipsListener {
                            override fun next() {
                                matchDialog!!.dismiss()
                                if (SpConfigUtils.getPlaneSound()){
                                    playMusic(1)
                                }
                                getHandler().postDelayed({
                                    matchPerson()
                                },5000)


                            }

                            override fun leave() {
                                matchDialog!!.dismiss()
                                finish()
                            }
                        })


                    }

                }
            })
    }


    /**
     * Reads the match type and gender and starts the searching sound if enabled in settings. It
     * then fills the greeting list and schedules the first matchPerson five seconds later.
     */
    override fun initData() {
        val intent = getIntent()
        if (intent.extras != null) {
           // Prefixing with an empty string turns a missing key into the text "null" rather than a
           // null value. matchingType then falls into the video branch.
           matchingType = ""+ intent.extras!!.getString("type")
            this.gender = ""+ intent.extras!!.getString("gender")

        }
        if (SpConfigUtils.getPlaneSound()){
            playMusic(1)
        }

         // Seven greetings. The random index in matchPerson depends on this list being non-empty.
         mList= arrayListOf("终于在[速配星球]捕获到可爱的你啦，一起聊聊天吧~",
                                 "奇奇星遇！是什么缘分让我们在茫茫[速配星球]相遇呢？是爱吗？",
                                 "[速配星球]邂逅太难，好不容易匹配到，不要不理我哦~",
                                 "既然在[速配星球]相遇了，那就努力不要让彼此成为对方的过客！",
                                 "我们的匹配度打败了全世界95%的人，不聊几句太可惜了叭~",
                 "我们在[速配星球]匹配成功啦，互相推荐一首喜欢的歌吧~",
                                 "我们在[速配星球]匹配成功啦，听说主动聊天的人更加可爱吆~"
                             )
       getHandler().postDelayed({
            matchPerson()
        },5000)
    }

    /**
     * Sound stops whenever the page is paused and is not restarted here. Only a retry from the
     * dialog or the success state plays sound again.
     */
    override fun onPause() {
        super.onPause()
        stopPlay()
    }

    /**
     * Reports the "launch" node of a call from the current user to the matched one, with voice id
     * and total time set to "0". A non-null response opens ChatVoiceActivity for "voice" and
     * ChatVideoActivity otherwise, then finishes this page.
     */
    fun charge(type:String,toUserId:String,otherUserIcon:String,otherUserName:String){
        EasyHttp.post(this)
            .api(MeResquest.CallChargeApi()
                .setFromUserId(SpConfigUtils.getUserId())
                .setToUserId(toUserId)
                .setType(type)
                .setRocessNode("launch")
                .setVoiceId("0")
                .setTotalTime("0")
            )
            .request( object : OnHttpListener<HttpData<ChargeInfoBean>> {


                override fun onSucceed(resultData: HttpData<ChargeInfoBean>?) {
                    if (resultData != null) {
                        if (type.equals("voice")) {
                            val userInfo = ChatVoiceActivity.UserInfo();
                            userInfo.userId = SpConfigUtils.getUserId()
                            userInfo.userAvatar = SpConfigUtils.getAvatar()
                            userInfo.userName = SpConfigUtils.getNickName()

                            // The voice call takes the caller info plus a one-item list holding
                            // the partner.
                            val activeUserInfoList: MutableList<ChatVoiceActivity.UserInfo> = ArrayList()
                            val joinUser = ChatVoiceActivity.UserInfo();
                            joinUser.userId = toUserId
                            joinUser.userAvatar = otherUserIcon
                            joinUser.userName = otherUserName
                            activeUserInfoList.add(joinUser);
                            ToastUtils.showShort("语音呼叫:" + joinUser.userName);

                            ChatVoiceActivity.startCallSomeone(this@MatchingActivity, userInfo, activeUserInfoList);
                            finish();
                        } else {
                            val userInfo = ChatVideoActivity.UserInfo();
                            userInfo.userId = SpConfigUtils.getUserId()
                            userInfo.userType = 1
                            userInfo.userName = SpConfigUtils.getNickName()
                            userInfo.userAvatar = SpConfigUtils.getAvatar()
                            val joinUser = ChatVideoActivity.UserInfo();
                            joinUser.userId = toUserId
                            joinUser.userName = otherUserName
                            joinUser.userAvatar = otherUserIcon
                            val activeUserInfoList: MutableList<ChatVideoActivity.UserInfo> = ArrayList()
                            activeUserInfoList.add(joinUser)

                            // Unlike the voice path, the video call receives the partner both on
                            // its own and as the only list entry.
                            ChatVideoActivity.startCallSomeone(this@MatchingActivity, userInfo, joinUser, activeUserInfoList);
                            finish();
                        }

                    }
                }

                // If the message contains the recharge wording, the page stays open, shows a
                // low-balance toast and calls getRechargeNumList. Every other failure, including
                // one without a message, shows the message and closes the page.
                override fun onFail(e: Exception) {
                    val msg = e.message
                    if (msg != null && msg.contains("充值")) {
                        this to e.message
                        runOnUiThread {
                            toast("余额不足，请充值");
                            getRechargeNumList();
                        }
                    } else {
                        toast(e.message);
                        finish();
                    }
                }
            })
    }

    /**
     * Builds a text message with MessageInfoUtil, logs it as JSON, and sends it through the
     * Tencent IM message manager to the given user id.
     */
    fun sendImMsg(msg:String, id:String){
        val info = MessageInfoUtil.buildTextMessage( msg);

        Log.e("IM发送：",""+Gson().toJson(info));
        val data = info.timMessage
        // The offline push uses the sender's nickname as its title and the greeting as its body.
        val v2TIMOfflinePushInfo =  V2TIMOfflinePushInfo()
        v2TIMOfflinePushInfo.setTitle( SpConfigUtils.getNickName())
        v2TIMOfflinePushInfo.setDesc( msg)


        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("wow")

        // Arguments in order: message, receiver user id, no group id, default priority, not
        // limited to online users, the push info, and the callback.
        V2TIMManager.getMessageManager().sendMessage(data, id, null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT,false, v2TIMOfflinePushInfo,object:V2TIMSendCallback<V2TIMMessage>{
                override fun onProgress(p0: Int) {
                    Log.e("IM发送：",""+p0);
                }

                // Every error is logged with its code and text. Only code 20007 also shows the
                // user a toast.
                override fun onError(p0: Int, p1: String) {
                    Log.e("IM发送：","失败："+p0+"--"+p1);
                    if(p0==20007){
                        toast("已拉黑，不能发送消息");
                    }
                }

                override fun onSuccess(p0: V2TIMMessage?) {
                }

            });

    }

    /**
     * Supplies the layout that holds every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
       return R.layout.activity_matching
    }
}
