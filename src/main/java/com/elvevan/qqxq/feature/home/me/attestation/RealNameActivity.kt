/*
 * Collects a user's real name, ID number and two ID-card images and submits them for verification.
 * start passes a "type" extra, and initData pre-fills the form from the server when it is "2".
 * Each image tap opens a picker, uploads the chosen file and keeps the returned URL in aimage or
 * bimage. The confirm button checks the name and ID number, then sends them together with those
 * URLs. The agreement text gets a clickable span that fetches an article address and opens it in
 * BrowserActivity.
 */
package com.elvevan.qqxq.feature.home.me.attestation

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.me.entity.UserCenterEntity
import com.elvevan.qqxq.feature.home.me.entity.VerifyInfoEntity
import com.elvevan.qqxq.feature.home.dynamic.entity.ImageUrlEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.ui.activity.BrowserActivity
import com.elvevan.qqxq.ui.activity.ImageSelectActivity
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.ClearEditText

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class RealNameActivity : MyActivity() {

    companion object {
        /**
         * Only "type" is put in the bundle, so when the screen is opened this way, mobile in
         * initData falls back to an empty string.
         */
        fun start(type: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            ActivityUtils.startActivity(bundle, RealNameActivity::class.java)
        }
    }

    private var mobile = ""
    /**
     * aimage and bimage hold the server URLs of the front and back images. They come from
     * getVerifyInfo or from the upload response, and setVerify sends them as they stand, even when
     * they are empty.
     */
    private var aimage = ""
    private var bimage = ""
    override fun initView() {
        setOnClickListener(R.id.iv_real_name_front, R.id.iv_real_name_verso, R.id.btn_real_name_confirm)
        findViewById<AppCompatTextView>(R.id.tv_real_name_hint).text = getString(R.string.identity_card_hint)
    }

    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // A missing extra becomes the text "null" through toString, so only an explicit "2"
            // triggers the pre-fill request.
            val type = bundle.getString("type").toString()
            mobile = bundle.getString("mobile").orEmpty()
            if (type == "2") {
                getVerifyInfo()
            }
        }
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.real_name_agreement))
        // The span covers characters 9 up to 15, exclusive. The agreement string must be at least
        // 15 characters long, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                getArticles()
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<AppCompatTextView>(R.id.tv_real_name_agreement).text = builder
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow00)), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<AppCompatTextView>(R.id.tv_real_name_agreement).movementMethod = LinkMovementMethod.getInstance()
        // The text is assigned again after the colour span and LinkMovementMethod are in place.
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        findViewById<AppCompatTextView>(R.id.tv_real_name_agreement).text = builder
    }

    private fun getVerifyInfo() {
        EasyHttp.post(this)
            .api(MeResquest.VerifyInfoApi())
            .request(object : HttpCallback<HttpData<VerifyInfoEntity>>(this) {
                // The stored image URLs are kept in aimage and bimage as well as displayed, so
                // confirming without picking new images resubmits the existing ones.
                override fun onSucceed(result: HttpData<VerifyInfoEntity>?) {
                    if (result != null) {
                        findViewById<ClearEditText>(R.id.et_real_name_name).setText(result.data.info.truename)
                        findViewById<ClearEditText>(R.id.et_real_name_ID).setText(result.data.info.idcard)
                        aimage = result.data.info.aimage
                        bimage = result.data.info.bimage
                        Glide.with(this@RealNameActivity)
                            .load(aimage)
                            .into(findViewById<AppCompatImageView>(R.id.iv_real_name_front))
                        Glide.with(this@RealNameActivity)
                            .load(bimage)
                            .into(findViewById<AppCompatImageView>(R.id.iv_real_name_verso))
                        toast(result.data.info.msg)
                    }
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name
    }

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_real_name_front -> {
                // Only the first selected path is used. The number passed to uploadAllImage, 1 for
                // the front and 2 for the back, chooses which field and view the result updates.
                ImageSelectActivity.start(this) { data ->
                    showDialog()
                    uploadAllImage(data[0], 1)
                }
            }
            R.id.iv_real_name_verso -> {
                ImageSelectActivity.start(this) { data ->
                    showDialog()
                    uploadAllImage(data[0], 2)
                }
            }
            R.id.btn_real_name_confirm -> {
                setVerify()
            }
        }
    }

    private fun uploadAllImage(s: String, type: Int) {
        val file = File(s)
        val builder: OkHttpClient.Builder = EasyConfig.getInstance().getClient().newBuilder()
        builder.readTimeout((30 * 1000).toLong(), TimeUnit.MILLISECONDS)
        builder.writeTimeout((30 * 1000).toLong(), TimeUnit.MILLISECONDS)
        builder.connectTimeout((30 * 1000).toLong(), TimeUnit.MILLISECONDS)
        EasyHttp.post(this)
            .api(
                CommonRequest.LocalUploadApi()
                    .setFile(file)
                    .setEvent("verify")
            )
            .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {
                // The returned URL is stored for submission, but the image view is loaded from the
                // local path s rather than from that URL.
                override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                    hideDialog()
                    when (type) {
                        1 -> {
                            aimage = data.data.url
                            Glide.with(this@RealNameActivity)
                                .load(s)
                                .into(findViewById<AppCompatImageView>(R.id.iv_real_name_front))
                        }
                        2 -> {
                            bimage = data.data.url
                            Glide.with(this@RealNameActivity)
                                .load(s)
                                .into(findViewById<AppCompatImageView>(R.id.iv_real_name_verso))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // The loading dialog opened in onClick is closed on failure as well as on
                    // success.
                    hideDialog()
                    super.onFail(e)
                }
            })
    }

    private fun setVerify() {
        // The checks run in order and stop at the first failure: an empty name first, then an ID
        // that fails the exact 18-digit check. Each failure shows a toast and sends nothing.
        if (findViewById<ClearEditText>(R.id.et_real_name_name).text.toString().isEmpty()) {
            toast("真实姓名不能为空")
            return
        }
        if (!RegexUtils.isIDCard18Exact(findViewById<ClearEditText>(R.id.et_real_name_ID).text.toString())) {
            toast("请输入正确的身份证号")
            return
        }
        EasyHttp.post(this)
            .api(
                MeResquest.VerifyApi()
                    .setTruename(findViewById<ClearEditText>(R.id.et_real_name_name).text.toString())
                    .setIdcard(findViewById<ClearEditText>(R.id.et_real_name_ID).text.toString())
                    .setAimage(aimage)
                    .setBimage(bimage)
            )
            .request(object : HttpCallback<HttpData<UserCenterEntity>>(this) {
                // The screen closes only after a non-null response, showing the server's message.
                override fun onSucceed(result: HttpData<UserCenterEntity>?) {
                    if (result != null) {
                        toast(result.msg)
                        finish()
                    }
                }
            })

    }

    /**
     * Article type "1" is requested, and the returned string data is passed straight to
     * BrowserActivity.start.
     */
    private fun getArticles() {
        EasyHttp.post(this)
            .api(CommonRequest.ArticlesApi().setType("1"))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onSucceed(result: HttpData<String>?) {
                    if (result != null) {
                        BrowserActivity.start(context, result.data, "")
                    }
                }
            })
    }
}
