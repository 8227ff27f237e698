/*
 * Shows one top-level ("floor") comment of a post with its replies, and lets the user reply to it,
 * reply to a single reply, post under the id the screen was opened with, or like. initData reads
 * the id from the extras, then reads the last known location synchronously, then loads the
 * comments. The location is not needed for loading; its latitude, longitude and city are only
 * attached to comments posted later. Every successful post or like calls getDynamicComments again,
 * which redraws the header and replaces the whole reply list.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.adapter.CommentDetailsAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.CommentsChildData
import com.elvevan.qqxq.feature.home.dynamic.entity.CommentsEntity
import com.elvevan.qqxq.feature.home.room.dialog.InputTextMsgDialog
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.other.LocationUtils
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.layout.WrapRecyclerView

class DynamicCommentDetailsActivity : MyActivity(),BaseAdapter.OnItemClickListener {
    /**
     * Id put into the extras by start(); stays 0 if the extras are missing. It is used for the
     * comments query, the like request and the reply target of the message-count view.
     */
    private var id_2 :Int=0
    /**
     * Stays 0.0, with longitude, until getLastKnownLocation finds a fix; both are sent as strings
     * with each posted comment.
     */
    private var latitude= 0.0
    private var longitude= 0.0
    lateinit var mCommentDetailsAdapter: CommentDetailsAdapter
    private var mInputTextMsgDialog: InputTextMsgDialog? = null
    /**
     * Nothing in this class changes it, so every load asks for page 1 with up to 20 rows.
     */
    private var PageNum = 1
    private var Model = ""
    /**
     * Id of the floor comment from the last successful load; it is the reply target of the send
     * bar, and stays "" until the first load succeeds.
     */
    var CommentId = ""
    /**
     * 位置信息
     */
    private var city = "保密"
    companion object{
        /**
         * Stores the id under "id", the same key initData reads back.
         */
        fun start(id:Int){
            val bundle = Bundle()
            bundle.putInt("id",id)
            ActivityUtils.startActivity(bundle,DynamicCommentDetailsActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_comment_details
    }

    override fun initView() {
        mCommentDetailsAdapter = CommentDetailsAdapter(this)
        mCommentDetailsAdapter.setOnItemClickListener(this)
        // Reply rows route their taps to onItemClick through the listener registered above.
        findViewById<WrapRecyclerView>(R.id.rl_dynamic_details_comments_list).adapter=mCommentDetailsAdapter
        //发布
        setOnClickListener(R.id.ll_comment_details_send,R.id.tv_comment_details_message,R.id.tv_comment_details_like)
    }

    override fun initData() {
        val bundle= intent.extras
        if (bundle!=null){
            // getInt falls back to 0 when the key is absent.
            id_2=bundle.getInt("id")
        }
        getLastKnownLocation()
        getDynamicComments()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // The three reply paths each use a different target: the send bar uses the floor id
            // (CommentId), the message count uses id_2, and a tapped reply row uses that reply's
            // own id.
            R.id.ll_comment_details_send->{
                initInputTextMsgDialog(CommentId)
            }
            R.id.tv_comment_details_message->{
                initInputTextMsgDialog(id_2.toString())
            }
            R.id.tv_comment_details_like->{
                setDynamicLike()
            }
        }
    }

    /**
     * 用来获取定位信息
     */
    fun getLastKnownLocation() {
        // Both fine and coarse permission must already be granted; nothing is requested here. If
        // either is missing, latitude and longitude stay 0.0 and city stays "保密".
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //获取LocationManager 实例
            val locationManager =
                applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only enabled providers are checked.
            val providers = locationManager.getProviders(true)
            var bestLocation: Location? = null
            for (provider in providers) {
                val l = locationManager.getLastKnownLocation(provider)
                if (l != null) {
                    // Accuracy is a radius in metres, so the smaller value wins; with fixes of 15
                    // m and 40 m, the 15 m fix is kept.
                    if (bestLocation == null || l.accuracy < bestLocation.accuracy) {
                        //这里得到的是一个定位精度最高的一个定位
                        bestLocation = l
                    }
                }
            }
            // When no enabled provider has a cached fix, this asks for one provider that matches
            // coarse, low-power criteria and reads that provider's cached fix.
            if (null == bestLocation) {
                val criteria = Criteria()
                criteria.setAccuracy(Criteria.ACCURACY_COARSE) //低精度
                criteria.isAltitudeRequired = false //不需要海拨
                criteria.isBearingRequired = false //不需要方向
                criteria.isCostAllowed = true //经济花费
                criteria.powerRequirement = Criteria.POWER_LOW //低功耗
                val bestProvider = locationManager.getBestProvider(criteria, true)
                // isEmpty also rejects null; the inner null check lets the compiler treat
                // bestProvider as non-null.
                if (!TextUtils.isEmpty(bestProvider)) {
                    if (bestProvider != null) {
                        bestLocation = locationManager.getLastKnownLocation(bestProvider)
                    }
                }
            }
            if (bestLocation != null) {
                latitude = bestLocation.latitude
                longitude = bestLocation.longitude
                val address =
                    LocationUtils.getAddress(bestLocation.latitude, bestLocation.longitude)
                if (address == null) {
                    city = "保密"
                }else{
                    // A locality containing "市", such as "杭州市", is used as is; otherwise
                    // subAdminArea is used, and if that is null, "保密".
                    city = if (address.locality?.contains("市") == true) {
                        address.locality
                    } else {
                        address.subAdminArea ?: "保密"
                    }
                }
                // The location bar may not exist in this layout, so findViewById can return null;
                // the check skips the update in that case.
                if (null != findViewById<SettingBar>(R.id.sb_dynamic_add_location)){
                    findViewById<SettingBar>(R.id.sb_dynamic_add_location).setRightText(city)
                }
            }
        }
    }

    /**
     * 获取动态评论
     */
    fun getDynamicComments(){
        // Loads the floor comment and its replies for id_2, using type "bbscomment".
        EasyHttp.post(this)
            .api(DynamicRequest.DynamicCommentsApi()
                .setId(id_2.toString())
                .setListRows("20")
                .setPage(PageNum.toString())
                .setType("bbscomment")
            ).request(object :HttpCallback<HttpData<CommentsEntity>>(this){
                override fun onSucceed(result: HttpData<CommentsEntity>?) {
                    if (result!=null){
                        // Saved so the send bar replies to the floor comment shown in the header.
                        CommentId = result.data.floor.id.toString()
                        Glide.with(context).load(result.data.floor.avatar)
                            .circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_comment_details_avatar))
                        findViewById<AppCompatTextView>(R.id.tv_comment_details_name).text=result.data.floor.nickname
                        // createtime is in seconds, so it is multiplied by 1000 to get
                        // milliseconds; substring(0,10) keeps the date part of the library's
                        // default "yyyy-MM-dd HH:mm:ss" pattern.
                        findViewById<AppCompatTextView>(R.id.tv_comment_details_address).text=TimeUtils.millis2String(result.data.floor.createtime*1000).substring(0,10)
                        findViewById<AppCompatTextView>(R.id.tv_comment_details_content).text=result.data.floor.content
                        findViewById<AppCompatTextView>(R.id.tv_comment_details_like).text=result.data.floor.likes_num.toString()
                        findViewById<AppCompatTextView>(R.id.tv_comment_details_message).text=result.data.floor.comments_num.toString()
                        // setData replaces the adapter contents rather than appending, so a reload
                        // after posting does not duplicate rows.
                        val list : MutableList<CommentsChildData> = ArrayList()
                        list.addAll(result.data.comments.data)
                        mCommentDetailsAdapter.setData(list)
                        // is_like 0 gets dynamic_like_ic; any other value gets dynamic_unlike_ic.
                        val nav_up : Drawable? = if (result.data.floor.is_like == 0) {
                            ContextCompat.getDrawable(this@DynamicCommentDetailsActivity, R.mipmap.dynamic_like_ic)
                        } else {
                            ContextCompat.getDrawable(this@DynamicCommentDetailsActivity, R.mipmap.dynamic_unlike_ic)
                        }
                        /** 这一步必须要做,否则不会显示. */
                        findViewById<AppCompatTextView>(R.id.tv_comment_details_like).setCompoundDrawablesWithIntrinsicBounds(
                            nav_up,
                            null,
                            null,
                            null
                        )
                    }
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Replies to the tapped reply by passing its id as the target.
        initInputTextMsgDialog(mCommentDetailsAdapter.getItem(position).id.toString())
    }

    /**
     * 发表评论
     * @param content 评论文本
     */
    private fun setDynamicComment(Id: String,content: String) {
        // Posts the comment with the current location fields; on success it shows the server
        // message and reloads the screen.
        EasyHttp.post(this)
            .api(
                DynamicRequest.DynamicCommentApi()
                    .setId(Id)
                    .setContent(content)
                    .setLatitude(latitude.toString())
                    .setLongitude(longitude.toString())
                    .setAddress(city)
                    .setType("bbscomment")
            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>?) {
                    if (null != result) {
                        toast(result.msg)
                        getDynamicComments()
                    }
                }
            })
    }

    /**
     * Sends a like for id_2 (not for CommentId), then shows the server message and reloads the
     * screen so the count and icon refresh.
     */
    private fun setDynamicLike() {
        EasyHttp.post(this)
            .api(
                DynamicRequest.DynamicLikeApi()
                    .setId(id_2.toString())
                    .setType("bbscomment")
            )
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>?) {
                    if (null != result) {
                        toast(result.msg)
                        getDynamicComments()
                    }
                }
            })
    }

    /**
     * 初始化输入框
     */
    private fun initInputTextMsgDialog(id:String) {
        // The old dialog is always discarded, so the null check below always passes and a new
        // listener captures the current target id. A reused dialog would keep sending replies to
        // the id captured the first time.
        dismissInputDialog()
        if (null == mInputTextMsgDialog) {
            mInputTextMsgDialog =
                InputTextMsgDialog(this, R.style.dialog_center)
            mInputTextMsgDialog!!.setmOnTextSendListener(object: InputTextMsgDialog.OnTextSendListener {
                override fun onTextSend(msg: String?) {
                    if (null != msg) {
                        setDynamicComment(id,msg)
                    }
                }
                // The dialog's dismiss callback needs no action here.
                override fun dismiss() {}
            })
        }
        showInputTextMsgDialog()
    }

    /**
     * Dismisses the dialog if it is showing, then cancels it and drops the reference, so the next
     * call builds a fresh one.
     */
    private fun dismissInputDialog() {
        if (null != mInputTextMsgDialog) {
            if (mInputTextMsgDialog!!.isShowing) {
                mInputTextMsgDialog!!.dismiss()
            }
            mInputTextMsgDialog!!.cancel()
            mInputTextMsgDialog = null
        }
    }
    /**
     * Does nothing when no dialog has been built.
     */
    private fun showInputTextMsgDialog() {
        if (null == mInputTextMsgDialog) {
            return
        }
        mInputTextMsgDialog!!.show()
    }
}
