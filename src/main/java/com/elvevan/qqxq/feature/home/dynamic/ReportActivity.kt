/*
 * Runs one form for either a report or app feedback. It reads a type and an id from the launch
 * extras, loads the server's reasons into a single-choice list, caps the description at textNum
 * characters and lets the user attach up to three images. mData holds the local image paths plus
 * an "image_add" entry, which the image adapter shows as the add tile; the click handlers, the
 * long-click handler and onResume all keep that entry in step with the image count. On commit the
 * entry is dropped and each image is uploaded. Once every upload has returned a URL, the URLs are
 * joined with ";" and sent with the reason and description in one commit request.
 */
package com.elvevan.qqxq.feature.home.dynamic

import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.dynamic.adapter.DynamicAddImageAdapter
import com.elvevan.qqxq.feature.home.dynamic.adapter.ReportTypeAdapter
import com.elvevan.qqxq.feature.home.dynamic.entity.ImageUrlEntity
import com.elvevan.qqxq.feature.home.dynamic.entity.ReportTypeEntity
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.CommonRequest
import com.elvevan.qqxq.ui.activity.ImageSelectActivity
import com.elvevan.qqxq.ui.dialog.MessageDialog
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import kotlinx.android.synthetic.main.activity_report.*
import okhttp3.Call
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 举报/问题反馈
 */
class ReportActivity : MyActivity(), BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener {




    private lateinit var mDynamicAddImageAdapter: DynamicAddImageAdapter
    lateinit var mReportTypeAdapter: ReportTypeAdapter

    /**
     * Position of the chosen reason in mReportTypeAdapter. getReportReason marks it selected when
     * the list loads, and getReportCommit sends that item's name, so it must stay inside the
     * loaded list.
     */
    var TypeIndex = 0
    /** 上传的图片数据  */
    val mData: MutableList<String> = ArrayList()

    /** 上传成功的图片数据  */
    val mImageUrlList: MutableList<String> = ArrayList()

    /**
     * Limit used both by the counter text and by the truncation in the text watcher.
     */
    private val textNum=100

    /**
     * "app" selects the feedback wording; any other value, including an empty one, gets the report
     * wording. The value is sent unchanged as the type on commit.
     */
    private var mTpye:String=""
    private var mId:String=""
    companion object{
        /**
         * The "type" and "id" extras are read back in initData; the id is later sent as the
         * relation id of the report.
         */
        fun start(type:String,id:String){
            val bundle= Bundle()
            bundle.putString("type",type)
            bundle.putString("id",id)
            ActivityUtils.startActivity(bundle,ReportActivity::class.java)
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_report
    }

    override fun initView() {
        mReportTypeAdapter= ReportTypeAdapter(context)
        mReportTypeAdapter.setOnItemClickListener(this)
        rv_report_list.adapter=mReportTypeAdapter

        mDynamicAddImageAdapter =DynamicAddImageAdapter(context)
        mDynamicAddImageAdapter.setOnItemClickListener(this)
        mDynamicAddImageAdapter.setOnItemLongClickListener(this)
        rl_report_image_list.adapter=mDynamicAddImageAdapter
        setOnClickListener(R.id.btn_report_commit)

        et_report_conent.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            // Refreshes the counter on every edit. Past the limit it keeps the first textNum
            // characters and puts the cursor back, clamped to the new length, so a cursor at 103
            // ends at 100. setText calls this watcher again, but the length then equals textNum,
            // so it does not loop.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val editText = et_report_conent.text
                val length: Int = editText!!.length
                tv_report_num.text="$length/$textNum"
                if (length > textNum) {
                    toast(getString(R.string.common_word_limit))
                    val selEndIndex: Int = Selection.getSelectionEnd(editText)
                    val str = editText.toString()
                    //截取新字符串
                    val newStr = str.substring(0, textNum)
                    et_report_conent.setText(newStr)
                    val newEditText = et_report_conent.text
                    val newStart = if (selEndIndex > newEditText!!.length) newEditText.length else selEndIndex
                    Selection.setSelection(newEditText as Spannable, newStart)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun initData() {
        // With no extras, mTpye and mId stay empty. A missing key becomes the text "null" through
        // Kotlin's nullable toString.
        val bundle=intent.extras
        if(bundle!=null){
            mTpye=bundle.getString("type").toString()
            mId=bundle.getString("id").toString()
        }
        if(mTpye=="app"){
            title="问题反馈"
            rightTitle=""
            report_jbyy.setText("反馈原因")
            report_wtjt.setText("反馈截图(选填,提供反馈)")
        }else{
            title="举报"
            rightTitle="举报须知"
            report_jbyy.setText("举报原因")
            report_wtjt.setText("证据截图(选填,提供反馈)")
        }
        getReportReason()
        tv_report_num.setText("0/$textNum")
        // The form starts with no images; onResume then adds the add tile.
        mData.clear()
    }

    override fun onResume() {
        super.onResume()
        // The contains check stops a second add tile from being added each time the screen
        // resumes, for example after returning from the image picker.
        if (mData.size < 3 && !mData.contains("image_add")) {
            mData.add("image_add")
            mDynamicAddImageAdapter.setData(mData)
        }
    }

    override fun onRightClick(v: View?) {
        super.onRightClick(v)
        getReportNotice()
    }
    override fun onClick(v: View?) {
        if(v!=null){
            when(v.id){
                R.id.btn_report_commit->{
                    // Only the description is required; images are optional, and the reason
                    // defaults to TypeIndex.
                    if(et_report_conent.text.toString().isNullOrEmpty()){
                        toast("请描述举报内容")
                        return
                    }
                    uploadAllImage()
                }
            }
        }
    }

    @SingleClick
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if(recyclerView!=null){
            when(recyclerView.id){
                R.id.rl_report_image_list->{
                    if (mData.get(position) == "image_add") {
                        // With the placeholder in the list, the image count is mData.size - 1.
                        if (mData.size - 1 >= 3) {
                            val string: String = getString(R.string.image_select_max_hint)
                            val s: String = String.format(string, 3)
                            toast(s)
                        } else {
                            // Asks for only as many images as the free slots. While the
                            // placeholder is present, mData.size counts it too, e.g. 1 image +
                            // placeholder gives 3 - (2 - 1) = 2 more.
                            ImageSelectActivity.start(this, 3 - (mData.size - 1)
                            ) { data ->
                                if (!data.isEmpty()) {
                                    // The tile entry is removed before the new paths are appended,
                                    // so it is always last when it is re-added. It comes back only
                                    // while there are fewer than three images: one image plus two
                                    // picked gives three, and the tile stays hidden.
                                    mData.remove("image_add")
                                    mData.addAll(data)
                                    if (mData.size < 3) {
                                        mData.add("image_add")
                                    }
                                } else {
                                    mData.add("image_add")
                                }
                                mDynamicAddImageAdapter.setData(mData)
                            }
                        }
                    }
                }
                R.id.rv_report_list->{
                    // Marks the new row selected and the old one unselected, and passes each to
                    // setItem so both rows redraw. A tap on the row that is already chosen changes
                    // nothing.
                    if(position!=TypeIndex){
                        mReportTypeAdapter.getItem(position).isSelected=true
                        mReportTypeAdapter.setItem(position, mReportTypeAdapter.getItem(position))

                        mReportTypeAdapter.getItem(TypeIndex).isSelected=false
                        mReportTypeAdapter.setItem(TypeIndex, mReportTypeAdapter.getItem(TypeIndex))

                        TypeIndex=position
                    }
                }
            }
        }

    }

    /**
     * Turns the returned strings into unselected entries, preselects the one at TypeIndex (0 at
     * first) and appends them to the adapter.
     */
    private fun getReportReason(){
        EasyHttp.post(this)
            .api(CommonRequest.ReportReasonApi())
            .request(object :HttpCallback<HttpData<List<String>>>(this@ReportActivity){
                override fun onSucceed(result: HttpData<List<String>>?) {
                    if(result!=null){
                        val reason= ArrayList<String>()
                        reason.addAll(result.data)
                        val typeList=ArrayList<ReportTypeEntity>()
                        for(item in reason){
                            typeList.add(ReportTypeEntity(item,false))
                        }
                        typeList.get(TypeIndex).isSelected=true
                        mReportTypeAdapter.addData(typeList)
                    }
                }
            })
    }

    /**
     * Removing the tile first means only real paths are uploaded and counted. With no images, the
     * commit goes out at once with an empty image string.
     */
    private fun uploadAllImage(){
        try {
            mData.remove("image_add")
            mImageUrlList.clear()
            var image =""

            if(mData.size==0){
                getReportCommit(image)
            }else{
                for (path in mData) {

                    val file = File(path)

                    // 设置读取和写入超时时间
                    val httpClient = EasyConfig.getInstance().getClient().newBuilder()
                    httpClient.readTimeout(30000, TimeUnit.MILLISECONDS)
                    httpClient.writeTimeout(30000, TimeUnit.MILLISECONDS)
                    httpClient.connectTimeout(30000, TimeUnit.MILLISECONDS)
                    // Uploads run concurrently, and each success appends "url;" in the order the
                    // replies arrive, so two images give "a;b;". The commit fires only when the
                    // number of returned URLs equals mData.size, so a failed upload means no
                    // commit is sent.
                    EasyHttp.post(this)
                        .api(CommonRequest.LocalUploadApi().setFile(file).setEvent("report"))
                        .request(object : HttpCallback<HttpData<ImageUrlEntity>>(this@ReportActivity) {
                            override fun onSucceed(data: HttpData<ImageUrlEntity>) {
                                showDialog()
                                mImageUrlList.add(data.data.url)
                                image=image+""+data.data.url+";"
                                // 所有图片上传完成后再提交举报
                                if (mImageUrlList.size == mData.size) {
                                    getReportCommit(image)
                                }
                            }

                            // Hides the progress dialog when each upload request ends, whether it
                            // succeeded or not.
                            override fun onEnd(call: Call?) {
                                super.onEnd(call)
                                hideDialog()
                            }
                        })
                }
            }
        }catch (e:Exception){
            ToastUtils.showShort("图片加载错误")
        }



    }

     /**
      * Sends the type, relation id, name of the chosen reason, description text and the joined URL
      * string. On a reply it shows the server message and closes the screen.
      */
     fun getReportCommit(image:String){
        EasyHttp.post(this)
            .api(CommonRequest.ReportCommitApi().setType(mTpye).setRelationid(mId).setReaspon(mReportTypeAdapter.getItem(TypeIndex).name).setDescribe(et_report_conent.text.toString()).setImage(image))
            .request(object : HttpCallback<HttpData<*>>(this@ReportActivity)
            {
                override fun onSucceed(result: HttpData<*>?) {
                    if(result!=null){
                        toast(result.msg)
                        finish()
                    }
                }
            })
    }

    /**
     * Called from the right title. It shows the returned text with every space removed, in a
     * start-aligned dialog that has a confirm button and no cancel button. Exceptions while
     * building the dialog are printed rather than thrown.
     */
    private fun getReportNotice(){
        EasyHttp.post(this)
            .api(CommonRequest.ReportNoticeApi())
            .request(object :HttpCallback<HttpData<String>>(this@ReportActivity){
                override fun onSucceed(result: HttpData<String>?) {
                    if(result!=null){
                        try {
                            MessageDialog.Builder(activity)
                                .setGravity(Gravity.START)
                                .setMessage(result.data.replace(" ",""))
                                .setTitle("举报须知")
                                // 确定按钮文本
                                .setConfirm("知晓了")
                                .setCancel(null)
                                .show()
                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

    override fun onItemLongClick(recyclerView: RecyclerView?, itemView: View?, position: Int): Boolean {
        // Returning false leaves the long press on the add tile unconsumed.
        if (mData.get(position) == "image_add") {
            return false
        }
        MessageDialog.Builder(this)
            .setTitle("提示")
            .setMessage("确定要删除张图片吗？")
            .setListener { // 列表已满（无添加项）时，删除后补回添加项
                // When three images fill the list, there is no tile to show. After a deletion it
                // is appended again so the add tile comes back. The position was captured at the
                // long press and is used when the user confirms.
                if (!mData.contains("image_add")) {
                    mData.removeAt(position)
                    mData.add("image_add")
                } else {
                    mData.removeAt(position)
                }
                mDynamicAddImageAdapter.setData(mData)
            }
            .show()

        return true
    }

}
