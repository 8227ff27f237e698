/*
 * Lets the user create a voice room: it loads room types into a selectable list, takes a cover
 * image and a name, uploads the cover, then creates the room with the returned URL. TypeIndex is
 * the shared state that ties together the list highlight, the initial selection and the type id
 * sent on creation. The create path runs in a fixed order: onClick validates, then uploadAllImage
 * posts the file, its success calls CreatRoom, and CreatRoom's success stores the room id and
 * either opens the room or, when AppConfig.xToast is set, hands off through LiveEventBus events.
 */
package com.elvevan.qqxq.feature.home.room

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.entity.ImageUrlEntity
import com.elvevan.qqxq.feature.home.room.adapter.RoomTypeAdapter
import com.elvevan.qqxq.feature.home.room.entity.RoomInfo
import com.elvevan.qqxq.feature.home.room.entity.RoomTypeEntityItem
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomActivity
import com.elvevan.qqxq.feature.home.voiceroom.VoiceRoomEnterEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.http.request.RoomRequest
import com.elvevan.qqxq.other.OtherUtil
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.activity.ImageSelectActivity
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.WrapRecyclerView
import com.hjq.widget.view.ClearEditText
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File
import java.util.concurrent.TimeUnit

class RoomCreateActivity :MyActivity(), BaseAdapter.OnItemClickListener{

    /**
     * Index into the adapter's data of the selected room type. It starts at 0 so the first type is
     * marked when the list loads, and onItemClick keeps it in step with the single item whose
     * isSelected is true.
     */
    var TypeIndex = 0
        get() = field
        set(value) {
            field = value
        }


    lateinit var mRoomTypeAdapter: RoomTypeAdapter

    /**
     * Stays empty until an image is picked. onClick refuses to start while it is empty, and
     * uploadAllImage reads it as a file path.
     */
    private var ImagePath=""
    override fun getLayoutId()=R.layout.activity_room_create

    /**
     *是否要获取状态栏颜色
     */
    override fun isStatusBarEnabled(): Boolean =!super.isStatusBarEnabled()

    override fun initView() {
        setOnClickListener(R.id.btn_room_start,R.id.iv_room_creat_image)
        mRoomTypeAdapter= RoomTypeAdapter(context)
        mRoomTypeAdapter.setOnItemClickListener(this)
        val mRecyclerView = findViewById<WrapRecyclerView>(R.id.rv_room_type_list)
        mRecyclerView.adapter=mRoomTypeAdapter
    }

    override fun initData() {
        getRoomType()
    }
    private fun getRoomType(){
        EasyHttp.post(this)
            .api(RoomRequest.RoomTypeApi())
            .request(object : HttpCallback<HttpData<List<RoomTypeEntityItem>>>(this){
                override fun onSucceed(model: HttpData<List<RoomTypeEntityItem>>?) {
                    if(model!=null){
                        val arr:ArrayList<RoomTypeEntityItem> = ArrayList()
                        arr.addAll(model.data)
                        // Marks the item at TypeIndex before the list reaches the adapter, so the
                        // highlight starts where onItemClick expects the old selection to be.
                        arr[TypeIndex].isSelected=true
                        mRoomTypeAdapter.addData(arr)
                    }
                }
            })
    }
    @SingleClick
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_room_start -> {
                if(ImagePath.isEmpty()){
                    toast("请选择封面")
                    return
                }
                if(findViewById<ClearEditText>(R.id.et_room_creat_name).text.toString().isEmpty()){
                    toast("请输入房间名")
                    return
                }
                uploadAllImage()
            }
            R.id.iv_room_creat_image ->{
                ImageSelectActivity.start(this) { data ->
                    ImagePath=data[0]
                    Glide.with(this
                    ).load(data[0]).into(findViewById<AppCompatImageView>(R.id.iv_room_creat_image))
                }
            }
        }
    }

    /**
     * 上传房间封面
     */
    private fun uploadAllImage() {
        val file = File(ImagePath)
        val httpClientBuilder =
            EasyConfig.getInstance().client.newBuilder()
        httpClientBuilder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
        httpClientBuilder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
        httpClientBuilder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
        EasyHttp.post(this)
            .api(CommonRequest.LocalUploadApi()
                .setFile(file)
                .setEvent("roomcover"))
            .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this){
                override fun onSucceed(model: HttpData<ImageUrlEntity>) {
                    // Shows the loading dialog only after the upload succeeds, keeping it up while
                    // the room is created. CreatRoom's callbacks hide it.
                    showDialog()
                    CreatRoom(model.data.url)
                }
                override fun onFail(e: Exception?) {
                    hideDialog()
                    super.onFail(e)
                }
            })
    }



    @SuppressLint("CheckResult")
    internal fun CreatRoom(cover: String?) {
        EasyHttp.post(this)
            .api(RoomRequest.CreatRoomApi()
                .setRoomName(OtherUtil.removeSpace(findViewById<ClearEditText>(R.id.et_room_creat_name).text.toString()))
                .setRoomImage(cover)
                .setRoomTypeId(mRoomTypeAdapter.data?.get(TypeIndex)?.id.toString()))
            .request(object :HttpCallback<HttpData<RoomInfo>>(this){
                override fun onSucceed(model: HttpData<RoomInfo>?) {
                    if(model!=null){
                        hideDialog()
                        val data = model.data
                        // Saves the new room id before any navigation happens.
                        SpConfigUtils.setRoomId(data!!.id.toString())

                        // With xToast off, the room opens directly with entry value 0 and this
                        // screen closes.
                        if(!com.elvevan.qqxq.other.AppConfig.xToast){
                            VoiceRoomActivity.start(VoiceRoomEnterEntity(0, data.id.toString()))
                            finish()
                        }else{
                            // If the new id equals xToastRoomID, a close/open event is posted, the
                            // bottom navigation switches to home_index and the screen finishes
                            // without asking. Otherwise a confirmation dialog is shown first.
                            if(com.elvevan.qqxq.other.AppConfig.xToastRoomID==data.id.toString()){
                                LiveEventBus.get<Any>("XTaost_close_Open").post("")
                                this@RoomCreateActivity.activity.findViewById<BottomNavigationView>(R.id.bv_home_navigation).setSelectedItemId(R.id.home_index)
                                finish()
                            }else
                            MessageDialog.Builder(this@RoomCreateActivity.activity)
                                .setMessage("创建该房间，并退出当前房间")
                                .setConfirm("确定")
                                .setListener{  dialog: BaseDialog?->
                                    LiveEventBus.get<Any>("XTaost_close_enter_room").post(data.id)
                                    // Runs only after the dialog is confirmed and the new room id
                                    // is posted on the enter-room event. It then switches the
                                    // bottom navigation to home_index and closes this screen.
                                    this@RoomCreateActivity.activity.findViewById<BottomNavigationView>(R.id.bv_home_navigation)?.setSelectedItemId(R.id.home_index)
                                    finish()
                                }
                                .show()
                        }


                    }
                }
                // Hides the loading dialog after the default failure handling has run.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    hideDialog()
                }
            })
    }


    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Clicking the already selected item does nothing. For example, with TypeIndex 0 and a
        // click on 2, item 2 is marked, item 0 is cleared, both rows redraw and TypeIndex becomes
        // 2. TypeIndex must still hold the old position while it is cleared, so it is updated
        // last.
        if(position!=TypeIndex){
            mRoomTypeAdapter.getItem(position).isSelected=true
            mRoomTypeAdapter.notifyItemChanged(position)
            mRoomTypeAdapter.getItem(TypeIndex).isSelected=false
            mRoomTypeAdapter.notifyItemChanged(TypeIndex)
            TypeIndex=position
        }
    }

}
