/*
 * Collects a new user's profile (avatar, nickname, birthday, gender and city) and submits it
 * before opening the home screen. Callers launch it through start with a type extra. initData
 * reads that extra, prefills the name and avatar from the server when it is "wechat", and looks up
 * the last known location to fill mCity. Tapping the avatar leads to image selection and a square
 * UCrop, whose result comes back in onActivityResult as mImagePath. Committing runs
 * uploadAllImage, which uploads a cropped avatar first if there is one and then calls
 * setPerfectInfo, which checks the form, posts it, stores the returned nickname and avatar and
 * moves to HomeActivity.
 */
package com.elvevan.qqxq.feature.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.HomeActivity
import com.elvevan.qqxq.feature.home.dynamic.entity.ImageUrlEntity
import com.elvevan.qqxq.feature.login.entity.CharnameEntity
import com.elvevan.qqxq.feature.login.entity.LoginEntity
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.LoginRequest
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.other.ConstantUtils
import com.elvevan.qqxq.other.LocationUtils
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ImageSelectActivity
import com.elvevan.qqxq.ui.dialog.DateDialog
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.view.ClearEditText
import com.yalantis.ucrop.UCrop

import java.io.File
import java.net.URI
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PerfectInformationActivity : MyActivity() {
    /**
     * File URI string of the cropped avatar, empty until a crop succeeds. When it is not empty,
     * uploadAllImage uploads it before submitting.
     */
    private var mImagePath: String = ""
    /**
     * Avatar URL sent with the profile. It is filled by the upload response or by the prefill in
     * getCharname, and otherwise stays empty.
     */
    var mImageUrl: String = ""
    /**
     * City sent with the profile. It keeps this default unless getLastKnownLocation resolves an
     * address.
     */
    private var mCity = "全国"
    /**
     * 1 for woman and 0 for man, as set by the click handlers. Null means nothing is chosen yet,
     * and setPerfectInfo then refuses to submit.
     */
    private var mGender: Int? = null
    /**
     * Age and constellation are derived only in the birthday dialog listener and stay empty
     * otherwise.
     */
    private var mAge = ""
    private var mConstellation = ""

    companion object {
        fun start(
            type: String
        ) {
            // The "type" key is the one initData reads back.
            val bundle = Bundle()
            bundle.putString("type", type)
            ActivityUtils.startActivity(bundle, PerfectInformationActivity::class.java)
        }
    }

    /**
     * Launch type from the start extra; only "wechat" changes behaviour here.
     */
    private var mTpye: String = ""
    @SingleClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_perfect_info_face -> {
                // 选择图片
                ImageSelectActivity.start(this) { data ->
                    ConstantUtils.startUCrop(
                        this,
                        data[0],
                        1001,
                        1f,
                        1f
                    )
                }
            }
            R.id.et_perfect_info_birthday -> {
                DateDialog.Builder(this)
                    .setTitle(getString(R.string.date_title))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setDate(1009814400000L)
                    .setListener { _, year, month, day ->
                        (findViewById<View>(R.id.et_perfect_info_birthday) as AppCompatTextView).text =
                            "$year-$month-$day"
                        // The listener's month is 1-based, which is why month - 1 is used:
                        // Calendar months count from 0. For example, a pick of 1990-3-15 sets
                        // MONTH to 2. getZodiac takes the 1-based month as it comes.
                        val cal: Calendar = Calendar.getInstance()
                        cal.set(Calendar.YEAR, year)
                        cal.set(Calendar.MONTH, month - 1)
                        cal.set(Calendar.DAY_OF_MONTH, day)
                        mAge = ConstantUtils.BirthdayToAge(cal)
                        mConstellation = TimeUtils.getZodiac(month, day)
                    }
                    .show()
            }
            // Row and checkbox ids both lead here, so either tap selects. The other checkbox is
            // cleared so that only one gender shows as checked.
            R.id.rf_perfect_info_woman, R.id.iv_iperfect_info_woman_check -> {
                (findViewById<View>(R.id.iv_iperfect_info_woman_check) as AppCompatCheckBox).isChecked =
                    true
                (findViewById<View>(R.id.iv_iperfect_info_man_check) as AppCompatCheckBox).isChecked =
                    false;
                mGender = 1
            }
            R.id.rf_perfect_info_man, R.id.iv_iperfect_info_man_check -> {
                (findViewById<View>(R.id.iv_iperfect_info_woman_check) as AppCompatCheckBox).isChecked =
                    false
                (findViewById<View>(R.id.iv_iperfect_info_man_check) as AppCompatCheckBox).isChecked =
                    true
                mGender = 0
            }
            // Submission always goes through uploadAllImage, so a picked avatar is uploaded before
            // the profile is posted.
            R.id.btn_perfect_info_commit -> {
                uploadAllImage()

            }
            else -> {
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_perfect_information
    }

    override fun initView() {
        setOnClickListener(
            R.id.iv_perfect_info_face,
            R.id.et_perfect_info_birthday,
            R.id.rf_perfect_info_woman,
            R.id.iv_iperfect_info_woman_check,
            R.id.iv_iperfect_info_man_check,
            R.id.rf_perfect_info_man,
            R.id.btn_perfect_info_commit
        )
    }

    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // Calling toString on a missing extra gives the text "null", which simply fails the
            // "wechat" test.
            mTpye = bundle.getString("type").toString()
            if (mTpye == "wechat") {
                getCharname()
            }
        }
        // The location lookup runs for every launch type, after the prefill request has been
        // started.
        getLastKnownLocation()
    }

    fun getLastKnownLocation() {
        // Both fine and coarse permission must already be granted. Otherwise the method returns
        // and mCity keeps its default, since no permission is requested here.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        } else {
            val locationContext = applicationContext
            val locationManager = locationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only enabled providers are queried. Among their cached fixes, the one with the
            // smallest accuracy radius wins; for example, a 20 m fix replaces a 500 m one.
            // Providers with no cached fix are skipped.
            val providers = locationManager.getProviders(true)
            var location: Location? = null
            for (provider in providers) {
                val l = locationManager.getLastKnownLocation(provider) ?: continue
                if (location == null || l.accuracy < location.accuracy) {
                    location = l
                }
            }
            // When no enabled provider has a cached fix, fall back to the provider that best
            // matches a low-power, coarse criteria and take its cached fix, which may also be
            // null.
            if (location == null) {
                val criteria = Criteria()
                criteria.accuracy = Criteria.ACCURACY_COARSE
                criteria.isAltitudeRequired = false
                criteria.isBearingRequired = false
                criteria.isCostAllowed = true
                criteria.powerRequirement = Criteria.POWER_LOW
                val provider = locationManager.getBestProvider(criteria, true)
                if (!TextUtils.isEmpty(provider)) {
                    location = locationManager.getLastKnownLocation(provider!!)
                }
            }
            if (location != null) {
                // The coordinates are turned into an address; a null result resets the city to the
                // default.
                val address = LocationUtils.getAddress(location.latitude, location.longitude)
                if (address == null) {
                    mCity = "全国"
                } else {
                    // Uses the locality when it names a city ending in "市", otherwise the
                    // sub-administrative area, or the nationwide default when that is absent.
                    mCity = if (address.locality?.contains("市") == true) {
                        address.locality
                    } else {
                        address.subAdminArea ?: "全国"
                    }
                }
                // The location bar may not exist in this layout, so the lookup is checked for null
                // before its text is set.
                if (findViewById<SettingBar>(R.id.sb_dynamic_add_location) != null) {
                    findViewById<SettingBar>(R.id.sb_dynamic_add_location).setRightText(mCity)
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 matches the request code given to startUCrop in onClick, so only crop results are
        // handled here.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            val resultUri = if (data != null) UCrop.getOutput(data) else null
            // The stored value is the string form of the output URI, which uploadAllImage later
            // turns back into a File through java.net.URI.
            mImagePath = resultUri.toString()
            Glide.with(this)
                .load(mImagePath)
                .circleCrop()
                .into(findViewById<AppCompatImageView>(R.id.iv_perfect_info_face))
        }
    }

    private fun uploadAllImage() {
        if (!TextUtils.isEmpty(mImagePath)) {
            val file = File(URI(mImagePath))
            val builder = EasyConfig.getInstance().client.newBuilder()
            builder.readTimeout(30000, TimeUnit.MILLISECONDS)
            builder.writeTimeout(30000, TimeUnit.MILLISECONDS)
            builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
            // The upload is tagged with the "header" event. Its returned url becomes mImageUrl
            // before setPerfectInfo runs.
            EasyHttp.post(this)
                .api(CommonRequest.LocalUploadApi().setFile(file).setEvent("header"))
                .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {

                    override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                        // The loading dialog shown here is hidden by setPerfectInfo, either on a
                        // failed check or when the profile request finishes.
                        showDialog()
                        mImageUrl = data.getData().url
                        setPerfectInfo()
                    }

                    override fun onFail(e: java.lang.Exception) {
                        // On upload failure the profile is not submitted, and the user has to
                        // commit again.
                        hideDialog()
                        super.onFail(e)
                    }
                })
        } else {
            // Without a cropped image, the profile goes straight out with mImageUrl from the
            // prefill, or empty.
            setPerfectInfo()
        }
    }

    private fun getCharname() {
        // Prefill for the "wechat" launch type. show_header is displayed, while send_header is
        // what gets submitted as the avatar.
        EasyHttp.post(this)
            .api(CommonRequest.CharnameApi())
            .request(object :
                HttpCallback<HttpData<CharnameEntity>>(this) {

                override fun onSucceed(data: HttpData<CharnameEntity>) {
                    Glide.with(this@PerfectInformationActivity)
                        .load(data.data.show_header)
                        .circleCrop()
                        .into(findViewById<AppCompatImageView>(R.id.iv_perfect_info_face))
                    (findViewById<View>(R.id.et_perfect_info_nickname) as ClearEditText).setText(data.data.nickname)
                    mImageUrl = data.data.send_header
                }
            })
    }


    // 完善信息
    internal fun setPerfectInfo() {
        // Checks run in the order nickname, birthday, gender. The first missing value shows a
        // toast, closes any loading dialog and stops.
        if ((findViewById<View>(R.id.et_perfect_info_nickname) as ClearEditText).text!!.isEmpty()) {
            toast("请输入昵称")
            hideDialog()
            return
        }
        if ((findViewById<View>(R.id.et_perfect_info_birthday) as AppCompatTextView).text.isEmpty()) {
            toast("请选择出生日期")
            hideDialog()
            return
        }
        if (mGender == null) {
            toast("请选择性别")
            hideDialog()
            return
        }
        // Gender is saved locally before the request is sent, so it is stored even when the
        // request fails.
        SpConfigUtils.setGender(mGender!!)
        // Channel is fixed to "android". Age and constellation go as empty strings if the birthday
        // dialog never set them.
        EasyHttp.post(this)
            .api(
                LoginRequest.PerfectInfoApi()
                    .setNickname((findViewById<View>(R.id.et_perfect_info_nickname) as ClearEditText).text.toString())
                    .setBirthday((findViewById<View>(R.id.et_perfect_info_birthday) as AppCompatTextView).text.toString())
                    .setGender(mGender!!)
                    .setAvatar(mImageUrl)
                    .setAge(mAge)
                    .setConstellation(mConstellation)
                    .setCity(mCity)
                    .setChannel("android")

            )
            .request(object :
                HttpCallback<HttpData<LoginEntity>>(this) {
                override fun onSucceed(data: HttpData<LoginEntity>) {
                    hideDialog()
                    // The nickname and avatar returned by the server, not the typed ones, are what
                    // get saved locally.
                    SpConfigUtils.setNickName(data.data.userinfo.nickname)
                    SpConfigUtils.setAvatar(data.data.userinfo.avatar)
                    startActivity(HomeActivity::class.java)
                    // Finishing removes this screen, so going back from HomeActivity does not
                    // return to the form.
                    finish()
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    // On failure the form stays open with its entered values, so commit can be
                    // pressed again.
                    hideDialog()
                }
            })


    }
}
