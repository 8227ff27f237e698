/*
 * Lets the signed-in user view and edit a profile screen: nickname, birthday, city, occupation,
 * signature, avatar and a photo wall capped at 8 images. initData loads the photo wall and the
 * profile from the server. The profile is kept in mUserInfoEntity, and each edit dialog changes
 * that entity in memory along with its label. Nothing is saved until the title bar's right button
 * calls setPerfectInfo, which posts the whole entity, caches the returned nickname and avatar,
 * pushes a packed profile to the IM SDK and closes the screen. Images go from the picker to the
 * cropper, then onActivityResult, then uploadAllImage, where the request code decides whether the
 * URL becomes the avatar or a photo-wall entry.
 */
package com.elvevan.qqxq.feature.home.me

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.dialog.HeightWeightDataDialog
import com.elvevan.qqxq.feature.home.dynamic.adapter.PhotoAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.ImageUrlEntity
import com.elvevan.qqxq.feature.home.dynamic.entity.PhotoData
import com.elvevan.qqxq.feature.home.dynamic.entity.PhotoEntity
import com.elvevan.qqxq.feature.home.dynamic.entity.UserInfoEntity
import com.elvevan.qqxq.feature.login.entity.LoginEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.DynamicRequest
import com.elvevan.qqxq.http.request.LoginRequest
import com.elvevan.qqxq.other.ConstantUtils
import com.elvevan.qqxq.other.OtherUtil
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ImagePreviewActivity
import com.elvevan.qqxq.ui.activity.ImageSelectActivity
import com.elvevan.qqxq.ui.dialog.AddressDialog
import com.elvevan.qqxq.ui.dialog.DateDialog
import com.elvevan.qqxq.ui.dialog.InputDialog
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar
import com.hjq.widget.layout.WrapRecyclerView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.yalantis.ucrop.UCrop
import okhttp3.Call
import java.io.File
import java.net.URI
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Acts as its own click and long-click listener for the photo-wall adapter, so both callbacks
 * check which RecyclerView fired before acting.
 */
class PersonalDataActivity : MyActivity(), BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener {

    /**
     * When fewer than 8 photos exist, the list starts with a placeholder whose file_path_image is
     * "image_add"; the click, long-click and delete code all test for that value.
     */
    lateinit var mPhotoAdapter: PhotoAdapter
    /**
     * Assigned only in getUserInfo's success callback. The click handlers and setPerfectInfo read
     * it, so they rely on that request having finished, otherwise the lateinit access throws.
     */
    private lateinit var mUserInfoEntity: UserInfoEntity

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_data
    }


    override fun initView() {
        mPhotoAdapter = PhotoAdapter(context)
        mPhotoAdapter.setOnItemClickListener(this)
        mPhotoAdapter.setOnItemLongClickListener(this)
        findViewById<WrapRecyclerView>(R.id.rv_personal_photo_list).adapter = mPhotoAdapter
        setOnClickListener(
            R.id.use_photo_rl,
            R.id.photo_rl,
            R.id.sb_personal_data_name,
            R.id.sb_personal_data_birthday,
            R.id.sb_personal_data_address,
            R.id.sb_personal_data_work,
            R.id.sb_personal_data_signature
        )

    }

    /**
     * The two requests run independently; loading the photo wall does not touch mUserInfoEntity.
     */
    override fun initData() {
        //获取照片墙
        getPhotoData()
        //获取用户信息
        getUserInfo()
    }

    @SingleClick
    override fun onClick(v: View?) {
        // Each branch edits one profile field in memory and in its label. Only the work branch
        // calls the server, and it only fetches the list of choices.
        when (v?.id) {
            //地址
            R.id.sb_personal_data_address -> {
                // Only the city is kept and province is dropped; a null city leaves both the
                // entity and the label unchanged.
                AddressDialog.Builder(this@PersonalDataActivity)
                    .setIgnoreArea()
                    .setListener(object : AddressDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            province: String?,
                            city: String?,
                            area: String?
                        ) {
                            city?.let {
                                mUserInfoEntity.city=it
                                findViewById<AppCompatTextView>(R.id.tv_personal_data_address).text =
                                    it
                            }
                        }
                    })

                    .show()

            }
            //职业
            R.id.sb_personal_data_work -> {
                getWorks()
            }
            //照片
            R.id.use_photo_rl -> {
                // Only the first selected image is cropped, with request code 1001 so
                // onActivityResult treats the result as the new avatar.
                ImageSelectActivity.start(this@PersonalDataActivity) { data ->
                    //裁剪
                    ConstantUtils.startUCrop(this@PersonalDataActivity, data[0], 1001, 1f, 1f)
                }

            }
            //生日
            R.id.sb_personal_data_birthday -> {
                DateDialog.Builder(this@PersonalDataActivity)
                    .setTitle(
                        getString(R.string.date_title)
                    )
                    .setConfirm(
                        getString(R.string.common_confirm)
                    )
                    .setCancel(
                        getString(R.string.common_cancel)
                    )
                    .setDate(1009814400000)
                    .setListener { _, year, month, day ->
                        val cal = Calendar.getInstance()
                        cal[Calendar.YEAR] = year
                        // The dialog reports a 1-based month while Calendar.MONTH is 0-based; for
                        // example month 3 sets Calendar.MONTH to 2.
                        cal[Calendar.MONTH] = month - 1
                        cal[Calendar.DAY_OF_MONTH] = day
                        // The stored birthday is not zero-padded, so month 3 and day 7 give
                        // "year-3-7", the form getUserInfo splits on "-". Age is derived from the
                        // Calendar, and the zodiac sign from the 1-based month and the day.
                        mUserInfoEntity.birthday ="$year-$month-$day"
                        mUserInfoEntity.age=ConstantUtils.BirthdayToAge(cal)
                        mUserInfoEntity.constellation=TimeUtils.getZodiac(month, day)
                        findViewById<AppCompatTextView>(R.id.tv_personal_data_birthday).text =
                            mUserInfoEntity.birthday +"    "+ mUserInfoEntity.age +"/"+ mUserInfoEntity.constellation
                    }
                    .show()

            }

            //修改名称
            R.id.sb_personal_data_name -> {
                InputDialog.Builder(this@PersonalDataActivity)
                    .setTitle("设置昵称")
                    .setContent(mUserInfoEntity.nickname)
                    .setInputNUmber()
                    .setConfirm(
                        getString(R.string.common_confirm)
                    )
                    .setCancel(
                        getString(R.string.common_cancel)
                    )
                    .setListener { dialog, content ->
                        val manageContent = OtherUtil.removeSpace(content)
                        // The nickname goes through OtherUtil.removeSpace before it is stored.
                        // setPerfectInfo later reads the nickname from this label, not from the
                        // entity.
                        mUserInfoEntity.nickname =manageContent
                        findViewById<AppCompatTextView>(R.id.tv_personal_data_name).text =OtherUtil.removeSpace(content)
                    }
                    .show()
            }
            //修改个性签名
            R.id.sb_personal_data_signature -> {
                InputDialog.Builder(this@PersonalDataActivity)
                    .setTitle("个性签名")
                    .setContent(mUserInfoEntity.bio)
                    .setHint("请设置个性签名")
                    .setConfirm(
                        getString(R.string.common_confirm)
                    )
                    .setCancel(
                        getString(R.string.common_cancel)
                    )
                    .setListener { dialog, content ->
                        val manageContent = OtherUtil.removeSpace(content)
                        // The signature stays in memory and in the label until the right-button
                        // save sends it.
                        mUserInfoEntity.bio =manageContent
                        findViewById<AppCompatTextView>(R.id.tv_personal_data_signature).text =
                            OtherUtil.removeSpace(
                                content
                            )
                    }
                    .show()
            }
            //头像预览，无头像时转去头像设置
            R.id.photo_rl -> {
                // Preview needs a non-empty avatar URL; otherwise the click is passed back into
                // onClick with the avatar setting bar's view.
                if (!TextUtils.isEmpty(mUserInfoEntity.avatar)) {
                    ImagePreviewActivity.start(getActivity(), mUserInfoEntity.avatar)
                } else {
                    onClick(findViewById<SettingBar>(R.id.sb_personal_data_avatar))
                }
            }
        }
    }

    override fun onRightClick(v: View) {
        super.onRightClick(v)
        // The right title-bar button is the only path that sends the edited profile to the server.
        setPerfectInfo()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled crops are ignored. Code 1001 comes from the avatar picker and 1002 from the
        // photo-wall placeholder. The crop output Uri is passed as a string, and uploadAllImage
        // turns it back into a File through java.net.URI.
        if (resultCode == RESULT_OK) {
            when (requestCode) {

                1001-> uploadAllImage(1,(if (data != null) UCrop.getOutput(data) else null).toString())

                1002 ->  uploadAllImage(2,(if (data != null) UCrop.getOutput(data) else null).toString())
            }
        }
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        // Fetches the profile for the cached user id, loads the avatar circle-cropped via Glide,
        // fills the labels, and caches the gender, which setUserInfo later packs into the IM
        // nickname.
        EasyHttp.post(this)
            .api(DynamicRequest.GetUserInfoApi().setUserId(SpConfigUtils.getUserId()))
            .request(object : HttpCallback<HttpData<UserInfoEntity>>(this) {
                override fun onSucceed(result: HttpData<UserInfoEntity>?) {
                    result?.let {
                        mUserInfoEntity = it.data
                        Glide.with(context)
                            .load(mUserInfoEntity.avatar)
                            .circleCrop()
                            .into(findViewById<AppCompatImageView>(R.id.iv_personal_data_avater))
                        findViewById<AppCompatTextView>(R.id.tv_personal_data_name).text = mUserInfoEntity.nickname
                        // The birthday is expected in the form "year-month-day" with three numeric
                        // parts. Fewer parts leave the calendar unset; parts that are not numbers
                        // throw an exception here.
                        val date = result.data.birthday.split("-")
                        val cal = Calendar.getInstance()
                        if (date.size >= 3) {
                            cal[Calendar.YEAR] = date[0].toInt()
                            cal[Calendar.MONTH] = date[1].toInt() - 1
                            cal[Calendar.DAY_OF_MONTH] = date[2].toInt()
                        }
                        // The label joins the server's birthday, age and constellation in the same
                        // layout the date dialog writes.
                        findViewById<AppCompatTextView>(R.id.tv_personal_data_birthday).text =
                            mUserInfoEntity.birthday +"    "+ mUserInfoEntity.age +"/"+ mUserInfoEntity.constellation
                        // A null city, work or bio leaves the layout's default text in place.
                        if (mUserInfoEntity.city!=null){
                            findViewById<AppCompatTextView>(R.id.tv_personal_data_address).text = mUserInfoEntity.city
                        }
                        if (mUserInfoEntity.work!=null){
                            findViewById<AppCompatTextView>(R.id.tv_personal_data_work).text = mUserInfoEntity.work
                        }
                        if (mUserInfoEntity.bio!=null){
                            findViewById<AppCompatTextView>(R.id.tv_personal_data_signature).text = mUserInfoEntity.bio
                        }
                        //存储性别
                        SpConfigUtils.setGender(mUserInfoEntity.gender)
                    }

                }

            })

    }


    /**
     * 上传图片
     *
     * @param type   1 为设置头像，2 为照片墙
     * @param imagePath
     */
    private fun uploadAllImage(type: Int, imagePath: String) {
        // The progress dialog is hidden in onEnd when the request finishes.
        showDialog()
        // File(URI) accepts only an absolute hierarchical file: URI and throws on anything else.
        val file = File(URI(imagePath))
        /*
        构建超时时间为30秒的客户端
         */
        val client = EasyConfig.getInstance().client.newBuilder().apply {
            readTimeout(30000, TimeUnit.MILLISECONDS)
            writeTimeout(30000, TimeUnit.MILLISECONDS)
            connectTimeout(30000, TimeUnit.MILLISECONDS)
        }
        // Both image types upload with event "header"; only the type argument decides what is done
        // with the response.
        EasyHttp.post(this)
            .api(CommonRequest.LocalUploadApi().setFile(file).setEvent("header"))
            .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this) {

                override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                    when (type) {
                        1 -> {
                            // The avatar uses fullurl so Glide can show it at once. It reaches the
                            // server profile only when setPerfectInfo sends the entity.
                            mUserInfoEntity.avatar=data.data.fullurl
                            Glide.with(this@PersonalDataActivity)
                                .load(mUserInfoEntity.avatar)
                                .circleCrop()
                                .into(findViewById<AppCompatImageView>(R.id.iv_personal_data_avater))
                        }
                        2 -> {
                            // Photo-wall uploads register the url field, not fullurl, with the
                            // server, which then triggers a reload of the wall.
                            setMyVideoImagePerson(data.data.url)
                        }
                    }
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    hideDialog()
                }
            })
    }

    /**
     * 保存个人信息
     */
    private fun setPerfectInfo() {
        // This label holds the loaded nickname, or the value last entered in the name dialog.
        val nickname = findViewById<AppCompatTextView>(R.id.tv_personal_data_name).text
        if(nickname.isEmpty()){
            toast("请输入昵称")
            hideDialog()
            return
        }
        // Every field is taken from the in-memory entity, so fields the user left unchanged are
        // resent with their loaded values.
        EasyHttp.post(this)
            .api(
                LoginRequest.PerfectInfoApi()
                    .setNickname(findViewById<AppCompatTextView>(R.id.tv_personal_data_name).text.toString())
                    .setGender(mUserInfoEntity.gender)
                    .setAvatar(mUserInfoEntity.avatar)
                    .setCity(mUserInfoEntity.city)
                    .setBirthday(mUserInfoEntity.birthday)
                    .setAge(mUserInfoEntity.age)
                    .setConstellation(mUserInfoEntity.constellation)
                    .setWork(mUserInfoEntity.work)
                    .setBio(mUserInfoEntity.bio)
            )
            .request(object : HttpCallback<HttpData<LoginEntity>>(this) {
                override fun onSucceed(data: HttpData<LoginEntity>) {
                    hideDialog()
                    // Prefs must be updated first, because setUserInfo reads the nickname and
                    // avatar from SpConfigUtils rather than from this response.
                    SpConfigUtils.setNickName(data.data.userinfo.nickname)
                    SpConfigUtils.setAvatar(data.data.userinfo.avatar)
                    //设置个人资料
                    setUserInfo()
                    // The screen closes right after the IM update starts; that update's callback
                    // only logs or shows a toast.
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    hideDialog()
                }

            })
    }

    /**
     * 设置个人信息
     */
    fun setUserInfo() {
        // Packs display data into the IM profile. The nickname becomes comma-separated fields read
        // from prefs, and faceUrl carries the avatar plus optional headwear.
        val info = V2TIMUserFullInfo()
        info.allowType = 1
        // A one-character level gets a leading zero, so wealth level "5" becomes "05"; longer
        // values such as "12" pass through unchanged.
        val powerfulness=if (SpConfigUtils.getLevelWealth().length==1){"0" +SpConfigUtils.getLevelWealth()}else{SpConfigUtils.getLevelWealth()}
        val charm=if (SpConfigUtils.getLevelCharm().length==1){ "0" +SpConfigUtils.getLevelCharm()}else {SpConfigUtils.getLevelCharm()}
        // A bubble of "0" is widened to "00"; any other stored value is used as is.
        val bubble = if (SpConfigUtils.getBubble()== "0"){"00"}else{SpConfigUtils.getBubble()}
        Log.e("用户信息",bubble)
        /**
         * 性别、财富、魅力、认证、会员 、气泡、昵称
         */
        info.nickname =SpConfigUtils.getGender().toString() +","+ powerfulness+","+ charm +","+ SpConfigUtils.getIsrealname()+","+ SpConfigUtils.getIsVIP()+","+ bubble+","+ SpConfigUtils.getNickName()
        info.selfSignature = "有个性，不签名"

        val headwear = SpConfigUtils.getHeadwear()
        // With no headwear, faceUrl is just the avatar; otherwise the headwear is appended after a
        // comma.
        if (headwear.isEmpty()){
            info.faceUrl = SpConfigUtils.getAvatar()
        }else{
            info.faceUrl = SpConfigUtils.getAvatar() + "," +SpConfigUtils.getHeadwear()
        }

        V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
            override fun onSuccess() {
                Log.e("IM设置：", "成功")
            }

            override fun onError(code: Int, desc: String) {
                toast("设置头像头失败$desc$code")
            }
        })
    }

    /**
     * 照片墙点击：添加图片或预览
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Tapping the placeholder opens the picker with request code 1002, unless the cap is
        // reached. Tapping a real photo opens the preview.
        if (recyclerView == findViewById<WrapRecyclerView>(R.id.rv_personal_photo_list)) {
            // The placeholder stays in the list, so one is subtracted from itemCount to count real
            // photos against the 8-photo cap.
            if (mPhotoAdapter.getItem(position).file_path_image=="image_add"){
                if (mPhotoAdapter.itemCount - 1!=8){
                    ImageSelectActivity.start(this@PersonalDataActivity) { data ->
                        ConstantUtils.startUCrop(this@PersonalDataActivity, data[0], 1002, 1f, 1f)
                    }
                }else{
                    toast(String.format(getString(R.string.image_select_max_hint),8))
                }
            }else{
                // The preview list leaves out the placeholder, so adapter positions must be
                // shifted to index it.
                val listImageInfo = ArrayList<String>()
                val lists: List<PhotoData> = mPhotoAdapter.data
                for (i in lists){
                    if (i.file_path_image!="image_add"){
                        listImageInfo.add(i.file_path_image)
                    }
                }
                //没有加号时位置无需偏移
                if (listImageInfo.size == 8){
                    ImagePreviewActivity.start(context,listImageInfo,position)
                }else{
                    ImagePreviewActivity.start(context,listImageInfo,position-1)
                }

            }


        }
    }

    /**
     * 照片墙删除
     */
    override fun onItemLongClick(recyclerView: RecyclerView?, itemView: View?, position: Int): Boolean {
        // The placeholder cannot be deleted, and returning false for it lets the long press fall
        // through. The item id is read by position only when the dialog is confirmed.
        if (recyclerView==findViewById<WrapRecyclerView>(R.id.rv_personal_photo_list)  &&mPhotoAdapter.getItem(position).file_path_image!="image_add"){
            MessageDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除这张图片吗？")
                .setListener { _ ->
                    setMyVideoImageDel(mPhotoAdapter.getItem(position).id.toString())
                }.show()
            return true
        }
        return false

    }

    /**
     * 获取照片墙
     */
    fun getPhotoData(){
        // Always requests page 1 with 8 rows of images, matching the cap checked in onItemClick.
        EasyHttp.post(this)
            .api(DynamicRequest.MyVideoImageApi()
                .setBeUserId(SpConfigUtils.getUserId())
                .setFlieType("image")
                .setSecurity("1")
                .setListRows("8")
                .setPage("1"))
            .request(object : HttpCallback<HttpData<PhotoEntity>>(this) {
                override fun onSucceed(data: HttpData<PhotoEntity>) {
                    // Clearing first keeps repeated reloads after an upload or delete from
                    // stacking entries.
                    mPhotoAdapter.clearData()
                    val list = ArrayList<PhotoData>()
                    // The placeholder goes first only when fewer than 8 photos came back, so a
                    // full wall shows no add tile.
                    if (data.data.data.size<8){
                        list.add(PhotoData(-1, "image_add", -1, -1, -1, "", -1))
                    }
                    list.addAll(data.data.data)
                    // The server's is_allowed value is handed to the adapter as its type before
                    // the list is set.
                    mPhotoAdapter.type = data.data.is_allowed
                    mPhotoAdapter.data = list

                }

            })
    }

    /**
     * 设置照片墙
     * @param file_path  图片的URL地址
     */
    fun setMyVideoImagePerson(file_path: String){
        // Registers an already uploaded image URL as a photo-wall entry, then reloads the wall on
        // success.
        EasyHttp.post(this)
            .api(
                DynamicRequest.MyVideoImagePersonApi()
                    .setFilePath(file_path)
                    .setFlieType("image")
                    .setSecurity("1")
            )
            .request(object : HttpCallback<HttpData<*>>(this) {

                override fun onSucceed(result: HttpData<*>) {
                    //上传完成后更新页面数据
                    getPhotoData()
                }
            })

    }

    private fun setMyVideoImageDel(id: String){
        EasyHttp.post(this)
            .api(DynamicRequest.MyVideoImageDelApi()
                .setId(id))
            .request(object : HttpCallback<HttpData<*>>(this) {
                override fun onSucceed(result: HttpData<*>) {
                    //删除完成后更新页面数据
                   if (mPhotoAdapter.getItem(0).file_path_image=="image_add"){
                       // When a placeholder is present, the last item is removed at once;
                       // getPhotoData then replaces the whole list anyway.
                       mPhotoAdapter.removeItem(mPhotoAdapter.itemCount-1)
                   }
                   getPhotoData()
                }
            })
    }

    /**
     * Fetches the occupation choices and shows them in a picker that starts at index 0.
     */
    private fun getWorks() {
        EasyHttp.post(this)
            .api(CommonRequest.WorksApi())
            .request(object : HttpCallback<HttpData<List<String>>>(this) {
                override fun onSucceed(result: HttpData<List<String>>) {
                    val listData = ArrayList<String>()
                    listData.addAll(result.data)
                    HeightWeightDataDialog.Builder(this@PersonalDataActivity).setTitle(
                        "请选择职业"
                    ).setData(listData, 0).setListener { _, data ->
                        mUserInfoEntity.work=data
                        findViewById<AppCompatTextView>(R.id.tv_personal_data_work).text =
                            data
                    }.show()
                }
            })
    }

}
