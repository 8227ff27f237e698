/*
 * Composes and publishes a post made of text capped at textNum characters, up to nine images or
 * one video, and a public/private switch that attaches the last known location and city when
 * public is chosen. mData backs the thumbnail grid and keeps an "image_add" placeholder while
 * fewer than nine entries are present. Item clicks open the selectors and long clicks delete
 * entries. The right bar button calls uploadAllImage, which uploads every entry and calls
 * pusDynamicAdd once the number of returned URLs in mImageUrlList equals the number of entries.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.adapter.DynamicAddImageAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.ImageUrlEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.other.LocationUtils
import com.elvevan.qqxq.permission.PermissionManager
import com.elvevan.qqxq.ui.activity.ImageSelectActivity
import com.elvevan.qqxq.ui.activity.VideoSelectActivity
import com.elvevan.qqxq.ui.dialog.MenuDialog
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.RegexEditText
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient

/**
 * Shared state: type is 0 for private and 1 for public and is sent as openswitch. latitude and
 * longitude stay 0.0 unless the public choice found a location, and city starts as 保密 and is sent
 * as the address. mVideoData stays empty until a video upload succeeds. The activity is its own
 * item click and long-click listener for the thumbnail adapter.
 */
class DynamicAddActivity : MyActivity(), BaseAdapter.OnItemClickListener,
    BaseAdapter.OnItemLongClickListener {


    /* 图片适配器 */
    private lateinit var mDynamicAddImageAdapter: DynamicAddImageAdapter

    // 0 私密  1 公开
    var type = 0

    // 已选的图片/视频路径，"image_add" 为添加按钮占位
    val mData: MutableList<String> = ArrayList()

    // 视频
    var mVideoData:String = ""

    /* 集合图片 */
    val mImageUrlList: MutableList<String> = mutableListOf()


    // 经度
    private var longitude = 0.0

    // 纬度
    private var latitude = 0.0

    // 城市
    var city = "保密"

    @SingleClick
    override fun onClick(view: View?) {
        when (view?.id) {
            // The radio button and its setting bar share one branch, so tapping either row gives
            // the same result.
            R.id.rb_dynamic_add_open, R.id.sb_dynamic_add_open -> {
                // 检查定位权限
                PermissionManager.requestLocationPermission(object : PermissionManager.PermissionListener {
                    // Going public takes effect only inside this callback; if the grant is
                    // refused, this code leaves type, coordinates and the location label as they
                    // were.
                    override fun onPermissionGranted(granted: Boolean) {
                        if (granted) {
                            // Runs before the label is set so the label shows the freshly resolved
                            // city; if no location is found, city keeps its previous value, which
                            // is 保密 at first.
                            getLastKnownLocation()
                            findViewById<RadioButton>(R.id.rb_dynamic_add_open).isChecked = true
                            findViewById<RadioButton>(R.id.rb_dynamic_add_privacy).isChecked = false
                            // Guards layouts without the location bar; the view is looked up again
                            // for the actual update.
                            if (findViewById<SettingBar>(R.id.sb_dynamic_add_location) != null) {
                                findViewById<SettingBar>(R.id.sb_dynamic_add_location).setRightText(city)
                            }
                            type = 1
                        }
                    }
                })

            }
            // Choosing private needs no permission and restores the private label.
            R.id.rb_dynamic_add_privacy, R.id.sb_dynamic_add_privacy -> {
                findViewById<RadioButton>(R.id.rb_dynamic_add_open).isChecked = false
                findViewById<RadioButton>(R.id.rb_dynamic_add_privacy).isChecked = true

                if (findViewById<SettingBar>(R.id.sb_dynamic_add_location) != null) {
                    findViewById<SettingBar>(R.id.sb_dynamic_add_location).setRightText("保密")
                }
                // Choosing private needs no permission and restores the private label. latitude
                // and longitude go back to 0.0.
                latitude = 0.0
                longitude = 0.0
                type = 0
            }
        }

    }

    override fun initView() {
        // 动态adapter
        mDynamicAddImageAdapter = DynamicAddImageAdapter(context)
        mDynamicAddImageAdapter.setOnItemClickListener(this)
        // 设置长按事件监听
        mDynamicAddImageAdapter.setOnItemLongClickListener(this)
        val mDetailsAddList = findViewById<WrapRecyclerView>(R.id.rl_dynamic_details_add_list)
        mDetailsAddList.adapter = mDynamicAddImageAdapter
        setOnClickListener(
            R.id.sb_dynamic_add_open,
            R.id.sb_dynamic_add_privacy,
            R.id.rb_dynamic_add_privacy,
            R.id.rb_dynamic_add_open
        )

        // 设置Edit变化监听
        findViewById<RegexEditText>(R.id.et_dynamic_add_conent).addTextChangedListener(object :
            TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Reads the field's current text rather than s, updates the counter and, above
            // textNum, truncates and restores the cursor. Example: pasting 30 characters into 190
            // gives 220; the text is cut to the first 200 and a cursor at 220 is clamped to 200.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val etText = findViewById<RegexEditText>(R.id.et_dynamic_add_conent).text!!
                val length: Int = etText.length
                findViewById<AppCompatTextView>(R.id.tv_dynamic_add_num).text = "${length}/$textNum"
                if (length > textNum) {
                    toast(getString(R.string.common_word_limit))
                    // 超过后只能删除不能添加（并且弹出toast）
                    val selEndIndex = Selection.getSelectionEnd(etText)
                    // 截取新字符串
                    val newStr = etText.toString().substring(0, textNum)
                    // setText fires onTextChanged again; that pass sees exactly textNum
                    // characters, which is not above the limit, so it does not truncate again.
                    findViewById<RegexEditText>(R.id.et_dynamic_add_conent).setText(newStr)
                    // The text is fetched again after setText so the selection is placed on the
                    // current Editable.
                    val newEt = findViewById<RegexEditText>(R.id.et_dynamic_add_conent).text!!
                    // 新字符串的长度
                    val newLen: Int = newEt.length
                    // 旧光标位置超过字符串长度 就移动到最新的边
                    var newSelEndIndex = selEndIndex
                    if (selEndIndex > newLen) {
                        newSelEndIndex = newEt.length
                    }
                    // 设置新光标所在的位置
                    Selection.setSelection(newEt, newSelEndIndex)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

    }

    override fun initData() {
        // 最多输入多少字
        findViewById<AppCompatTextView>(R.id.tv_dynamic_add_num).text = "0/$textNum"
        // Starts with no entries; onResume adds the placeholder afterwards.
        mData.clear()
    }

    /**
     * Runs on first display and on every return from a selector, re-adding the placeholder when it
     * is missing and fewer than nine entries exist. Example: with nine images nothing is added.
     */
    override fun onResume() {
        super.onResume()
        // 保持有一个添加按钮的icon在
        if (mData.size < 9 && !mData.contains("image_add")) {
            mData.add("image_add")
            // mDynamicAddImageAdapter is lateinit, so this line relies on initView having assigned
            // it.
            mDynamicAddImageAdapter.data = mData
        }
    }

    /**
     * [BaseBarActivity]
     */
    override fun onRightClick(view: View?) {
        // 上传所有图片到本地换取外链
        uploadAllImage()
    }

    /**
     * 获取位置所在城市
     */
    fun getLastKnownLocation() {
        // Both fine and coarse permission must be held; if either is missing, the method returns
        // silently and latitude, longitude and city keep their values.
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val mLocationManager =
            applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are asked, and only cached last-known fixes are used; no new fix
        // is requested.
        val providers = mLocationManager.getProviders(true)

        //使用的provider
        var bestLocation: Location? = null
        for (provider in providers) {
            // Providers with no cached location are skipped.
            val l: Location = mLocationManager.getLastKnownLocation(provider) ?: continue
            //取精度最高的定位信息
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                // A smaller accuracy value is a smaller error radius in meters, so the tightest
                // fix wins. Example: 5 m beats 30 m.
                bestLocation = l
            }
        }

        // Fallback: takes the cached fix of the best enabled provider matching coarse, low-power
        // criteria; the result can still be null.
        if (bestLocation == null) {
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE //精度要求
            criteria.isAltitudeRequired = false //海拔信息：否
            criteria.isBearingRequired = false //方位信息：否
            criteria.isCostAllowed = true //是否允许付费
            criteria.powerRequirement = Criteria.POWER_LOW //耗电量：低
            val providerName = mLocationManager.getBestProvider(criteria, true)
            // isEmpty also covers null; the inner null check is there for Kotlin's typing.
            if (!TextUtils.isEmpty(providerName)) {
                bestLocation = if (providerName != null) {
                    mLocationManager.getLastKnownLocation(providerName)
                } else {
                    null
                }
            }
        }
        if (bestLocation != null) {
            latitude = bestLocation.latitude
            longitude = bestLocation.longitude
            //获取城市信息
            val address = LocationUtils.getAddress(bestLocation.latitude, bestLocation.longitude)
            // Reset before geocoding, so a null address reports 保密.
            city = "保密"
            if (address != null) {
                city = address.locality ?: ""
                // A locality containing 市 (city) is kept; otherwise subAdminArea is used, or 保密
                // when that is null. Example: a null locality becomes "" and falls through to
                // subAdminArea.
                if (city.contains("市")) {
                    city = address.locality
                } else {
                    city = address.subAdminArea ?: "保密"
                }

            }

            if (findViewById<SettingBar>(R.id.sb_dynamic_add_location) != null) {
                findViewById<SettingBar>(R.id.sb_dynamic_add_location).setRightText(city)
            }
        }
    }

    /**
     * [BaseAdapter.OnItemClickListener]
     */
    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Only the placeholder reacts to taps; chosen images and videos do nothing here.
        if (mData[position] != "image_add") {
            return
        }
        // A size of 1 means only the placeholder is present, so the user may choose between video
        // and images; with entries present, only more images can be added.
        if (mData.size == 1) {
            // 弹出视屏和图片选择dialog
            showMoreDialog()
        } else if (mData.size > 9) {
            // 已经选满了，不能在继续添加
            val imageSelectMaxProtocol = String.format(
                this.getString(R.string.image_select_max_hint),
                9
            )
            toast(imageSelectMaxProtocol)
        } else {
            // 还能继续添加的情况
            // 先移除添加按钮占位
            mData.remove("image_add")
            // Requests nine minus the entries left after removing the placeholder. Example: four
            // images give a request for five. If the selection is empty, the placeholder is not
            // re-added here; onResume adds it back when it is missing.
            ImageSelectActivity.start(
                this, 9 - mData.size,
                ImageSelectActivity.OnImageSelectListener { data ->
                    if (data != null && data.isNotEmpty()) {
                        // 如果有增加的，就在去add进来
                        mData.addAll(data)
                        // At nine entries the placeholder is left out, capping the grid at nine.
                        if (mData.size < 9) {
                            mData.add("image_add")
                        }
                        mDynamicAddImageAdapter.data = mData
                    }
                })
        }
    }


    /**
     * [BaseAdapter.OnItemLongClickListener]
     */
    override fun onItemLongClick(recyclerView: RecyclerView, itemView: View, position: Int): Boolean {
        // Returning false leaves a long press on the placeholder unconsumed.
        if (mData[position] == "image_add") {
            return false
        }
        // 删除图片还是视屏
        if (mVideoData.isNotEmpty()) {
            // While a video URL is stored, a long press on any entry offers to delete the video
            // and resets the list to the lone placeholder.
            MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除这条视屏吗？")
                .setListener { dialog1 ->
                    mVideoData = ""
                    mData.clear()
                    mData.add("image_add")
                    mDynamicAddImageAdapter.setData(mData)
                }.show()

            return true
        }
        // 长按事件删除一条数据
        MessageDialog.Builder(this)
            .setTitle("提示")
            .setMessage("确定要删除张图片吗？")
            .setListener { dialog1 ->
                if (!mData.contains("image_add")) {
                    // Without the placeholder the list was full, so after the removal the
                    // placeholder is appended to allow adding again. position indexes mData as it
                    // was at the long press.
                    mData.removeAt(position)
                    mData.add("image_add")
                } else {
                    mData.removeAt(position)
                }
                mDynamicAddImageAdapter.data = mData
            }.show()
        return true
    }


    /**
     * 上传图片
     */
    private fun uploadAllImage() {
        // The placeholder is removed so only real paths are uploaded; an empty list restores it
        // and stops.
        try {
            // 先移除一个
            mData.remove("image_add")

            if (mData.size == 0) {
                toast("图片不能为空")
                mData.add("image_add")
                return
            }
            // Cleared so URLs from an earlier attempt are not counted toward this one.
            mImageUrlList.clear()
            for (i in mData) {
                val file = File(i)
                val builder: OkHttpClient.Builder = EasyConfig.getInstance().client.newBuilder()
                // 覆写 okhttp 请求超时时间
                builder.readTimeout(30000, TimeUnit.MILLISECONDS)
                builder.writeTimeout(30000, TimeUnit.MILLISECONDS)
                builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                // One upload per entry, each tagged with event "bbs" and all started inside the
                // loop, so mImageUrlList grows in the order the uploads succeed.
                val httpRequest = EasyHttp.post(this).api(
                    CommonRequest.LocalUploadApi().setFile(file)
                        .setEvent("bbs")
                )
                httpRequest.request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {
                    override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                        showDialog()
                        // 存入上传后的链接集合
                        mImageUrlList.add(data.data.url)
                        // Publishing starts when the URL count equals the entry count. Example:
                        // with three images, the third success calls pusDynamicAdd; if one upload
                        // fails, the count stays below three and pusDynamicAdd is not called from
                        // here.
                        if (mImageUrlList.size == mData.size) {
                            pusDynamicAdd()
                        }
                    }

                    /**
                     * 网络请求结束（成功、失败）
                     */
                    override fun onEnd(call: Call) {
                        super.onEnd(call)
                        // Runs after success or failure, pairing with the showDialog in onSucceed.
                        hideDialog()
                    }
                })
            }
        } catch (e: Exception) {
            // Catches only exceptions thrown while building or starting the requests; failures
            // reported through the callbacks do not reach it.
            ToastUtils.showShort("图片加载错误")
        }


    }


    /**
     * 发布动态
     */
    fun pusDynamicAdd() {
        // Each URL gets a ";" prefix. Example: URLs a and b give ";a;b", and no URLs give "".
        var imgs = ""
        for (url in mImageUrlList) {
            imgs += ";$url"
        }
        // Trimmed before sending; empty content is not rejected here.
        val content: String = findViewById<RegexEditText>(R.id.et_dynamic_add_conent).text.toString().trim()
        // latitude and longitude come from the last location fix when public is chosen, and are
        // "0.0" otherwise.
        EasyHttp.post(this).api(DynamicRequest.DynamicAddApi().setContent(content).setImages(imgs)
            .setLatitude(latitude.toString()).setLongitude(longitude.toString()).setAddress(city)
            .setOpenswitch(type.toString())
        ).request(object : HttpCallback<HttpData<*>>(this@DynamicAddActivity) {
            override fun onSucceed(data: HttpData<*>) {
                // Shows the server message and posts "update_dynamic" on LiveEventBus so observers
                // refresh before this screen closes.
                toast(data.msg)
                // 通知刷新动态列表
                LiveEventBus.get<Any>("update_dynamic").post("")
                finish()
            }

            /**
             * 网络请求结束（成功、失败）
             */
            override fun onEnd(call: Call) {
                super.onEnd(call)
                // Also hides the dialog shown while the images were uploading.
                hideDialog()
            }
        })


    }

    /**
     * 显示弹出选项
     */
    private fun showMoreDialog() {
        // Position 0 is video and position 1 is images, matching the branches below.
        val list: MutableList<String> = ArrayList()
        list.add("视频")
        list.add("图片")
        MenuDialog.Builder(context).setList(list).setCancel("取消").setListener { dialog, position, data ->
            when (position) {
                0 ->

                    VideoSelectActivity.start(
                        this@DynamicAddActivity,
                        VideoSelectActivity.OnVideoSelectListener { data: List<VideoSelectActivity.VideoBean> ->
                            val file = File(data[0].videoPath)
                            // Only the first selected video is used. Its local path goes into
                            // mData, and the uploaded URL goes separately into mVideoData.
                            mData.remove("image_add")
                            mData.add(data[0].videoPath)
                            showDialog()
                            val builder: OkHttpClient.Builder = EasyConfig.getInstance().client.newBuilder()
                            // 覆写 okhttp 请求超时时间
                            builder.readTimeout(30000, TimeUnit.MILLISECONDS)
                            builder.writeTimeout(30000, TimeUnit.MILLISECONDS)
                            builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                            val httpRequest = EasyHttp.post(this@DynamicAddActivity).api(
                                CommonRequest.LocalUploadApi().setFile(file).setEvent("bbs")
                            )
                            httpRequest.request(object : HttpCallback<HttpData<ImageUrlEntity>>(this@DynamicAddActivity) {
                                override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                                    // A non-empty mVideoData switches long press to whole-video
                                    // deletion.
                                    mVideoData = data.data.url
                                    hideDialog()
                                }
                                // On failure the dialog is hidden and a toast is shown, and
                                // mVideoData stays empty.
                                override fun onFail(e: Exception) {
                                    hideDialog()
                                    toast("上传失败")
                                    super.onFail(e); }})
                    })

                // The limit counts only real entries, ignoring the placeholder. Example: with no
                // entries, nine may be chosen.
                1 ->
                    // 总共只允许选择9张（减去已经选择的几张）
                    ImageSelectActivity.start(
                        this@DynamicAddActivity, 9 - mData.count { it != "image_add" },
                        ImageSelectActivity.OnImageSelectListener { data ->
                            if (data != null && data.isNotEmpty()) {
                                // 这里注意要删除add icon
                                mData.remove("image_add")
                                mData.addAll(data)
                                // Same nine-entry cap as onItemClick.
                                if (mData.size < 9) {
                                    mData.add("image_add")
                                }
                                mDynamicAddImageAdapter.data = mData
                            }
                        })

                else -> {}
            }
        }.show()

    }

    override fun getLayoutId(): Int
        = R.layout.activity_dynamic_add


    /**
     * Character cap used by the counter and the text watcher. It is set when the activity is
     * constructed, so it is ready before initView and initData read it.
     */
    private val textNum = 200

}
