/*
 * Runs the egg-smashing screen. It shows the cached diamond balance, lets the user pick a normal
 * or magic egg and a draw count of 1 or 10, and sends one smash request per draw. onClick writes
 * the shared fields type and Number, and setSmaahegg reads them, so the egg and count must be
 * chosen before a draw starts. setSmaahegg checks the cached balance, merges the parallel
 * responses into mEggList and opens a summary once all requests have answered and at least one has
 * succeeded. After that, getUserProperty reloads the balance from the server.
 */
package com.elvevan.qqxq.feature.home.room.egg

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.elvevan.qqxq.R
import com.elvevan.qqxq.aop.SingleClick
import com.elvevan.qqxq.common.MyActivity
import com.elvevan.qqxq.feature.home.me.WalletActivity
import com.elvevan.qqxq.feature.home.room.dialog.EggGiftDialog
import com.elvevan.qqxq.feature.home.room.dialog.EggListDialog
import com.elvevan.qqxq.feature.home.room.dialog.EggRulesDialog
import com.elvevan.qqxq.feature.home.room.dialog.EggWinListDialog
import com.elvevan.qqxq.feature.home.room.entity.EggEntity
import com.elvevan.qqxq.feature.home.room.entity.EggTotalEntity
import com.elvevan.qqxq.feature.home.room.entity.EggWinEntity
import com.elvevan.qqxq.feature.home.me.entity.WalletEntity
import com.elvevan.qqxq.helper.ImageLoadHelper
import com.elvevan.qqxq.http.model.HttpData
import com.elvevan.qqxq.http.request.EggFrenzyRequest
import com.elvevan.qqxq.http.request.MeResquest
import com.elvevan.qqxq.sp.SpConfigUtils
import com.elvevan.qqxq.ui.popup.EggListPopup
import com.hjq.base.BaseDialog
import com.hjq.base.BasePopupWindow
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class EggFrenzyActivity : MyActivity(), View.OnClickListener {

    /**
     * Counts successful smash responses in the current batch; it is reset when a batch starts and
     * again in showSummary.
     */
    public var TimeNumber=0
    /**
     * Holds either "normal" or "magic". It is sent as the SmaaheggApi type and picks the per-draw
     * cost of 100 or 1000 in the balance check.
     */
    private var type:String="normal"
    override fun getLayoutId(): Int {
        return R.layout.activity_egg_frenzy
    }

    override fun initView() {
        Glide.with(context).load(SpConfigUtils.getAvatar()).circleCrop().into(findViewById<AppCompatImageView>(R.id.iv_egg_list_avatar))
        Glide.with(context).load(R.mipmap.egg_ordinary_hammer_ic).into(findViewById<AppCompatImageView>(R.id.iv_egg_hammer))
        Glide.with(context).load(R.drawable.egg_egg_ic).centerCrop().into(findViewById<ImageView>(R.id.iv_egg_egg))

        // Every view listed here routes to onClick, where its id selects the action.
        setOnClickListener(R.id.tv_show_egg_list,R.id.ll_egg_ordinary_hammer,R.id.ll_egg_magic_hammer,2131297179,R.id.tv_egg_num,R.id.tv_add_money,R.id.tv_egg_rules,R.id.tv_egg_win
            ,R.id.egg_fd_ll,R.id.egg_bd_ll)

    }

    override fun initData() {
        statusBarConfig.statusBarDarkFont(false).init()
        // Shows the cached balance string, which only changes when getUserProperty stores a fresh
        // value.
        findViewById<AppCompatTextView>(R.id.tv_egg_list_money).text=SpConfigUtils.getUserDiamond()

    }

    override fun onLeftClick(v: View) {
        super.onLeftClick(v)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    @SingleClick
    override fun onClick(v: View?) {
        // A null view ends the handler without doing anything.
        val v_id = v?.id ?: return
        when (v_id) {
            R.id.ll_egg_ordinary_hammer ->{
                // The loading dialog opens before setSmaahegg, which hides it on a failed balance
                // check or on the first response.
                Number=1
                showDialog()
                setSmaahegg()

            }
            R.id.ll_egg_magic_hammer ->{
                Number=10
                showDialog()
                setSmaahegg()
            }
            R.id.tv_egg_rules->{
                getRulesegg()
            }
            R.id.egg_fd_ll ->{

                // Switching the egg kind changes type and the price labels but leaves Number as it
                // is; the 100 and 1000 labels match the multipliers in setSmaahegg.
                findViewById<ImageView>(R.id.egg_fd_iv).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.egg_bd_iv).visibility=View.GONE
                type="normal"
                findViewById<AppCompatTextView>(R.id.egg_one_price).setText("100")
                findViewById<AppCompatTextView>(R.id.egg_ten_price).setText("1000")

                ImageLoadHelper.glideShowGifNotDiskWithRe(this,R.drawable.egg_egg_ic, findViewById<ImageView>(R.id.iv_egg_egg))

            }
            R.id.egg_bd_ll->{

                findViewById<ImageView>(R.id.egg_fd_iv).visibility=View.GONE
                findViewById<ImageView>(R.id.egg_bd_iv).visibility=View.VISIBLE
                type="magic"
                findViewById<AppCompatTextView>(R.id.egg_one_price).setText("1000")
                findViewById<AppCompatTextView>(R.id.egg_ten_price).setText("10000")

                ImageLoadHelper.glideShowGifNotDiskWithRe(this,R.drawable.egg_magic_ic, findViewById<ImageView>(R.id.iv_egg_egg))
            }
            R.id.tv_show_egg_list -> {
                getTotalList()
            }
            R.id.tv_egg_num -> {
                // Choosing from this popup only sets Number and the label text; it does not start
                // a draw.
                EggListPopup.Builder(context)
                    .setList(*arrayOf("抽1次", "抽10次"))
                    .setGravity(Gravity.CENTER)
                    .addOnShowListener { popupWindow ->
                        findViewById<AppCompatTextView>(R.id.tv_egg_num).setCompoundDrawablesWithIntrinsicBounds(null,null,context.resources.getDrawable(R.mipmap.egg_num_up_ic),null)
                    }
                    .addOnDismissListener { popupWindow: BasePopupWindow ->
                        findViewById<AppCompatTextView>(R.id.tv_egg_num).setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.mipmap.egg_num_down_ic), null)
                    }
                    .setListener { popupWindow: BasePopupWindow, position: Int, s: String ->
                        findViewById<AppCompatTextView>(R.id.tv_egg_num).setText(s)
                        // Position 0 ("抽1次") gives 1 and any other position gives 10.
                        Number = if (position == 0) 1 else 10
                    }
                    .showAsDropDown(findViewById(R.id.tv_egg_num))
            }
            R.id.tv_add_money ->{
                startActivity(WalletActivity::class.java)
            }
            R.id.tv_egg_win->{
                getMyRecordApi()
            }
        }
    }

    /**
     * 获取砸蛋总列表
     */
    private fun getTotalList() {

        // Asks for the first page of 20 rows; a null result opens no dialog.
        EasyHttp.post(this)
            .api(EggFrenzyRequest.TotalListApi().setListRows("20").setPage("1"))
            .request(object : HttpCallback<HttpData<EggTotalEntity>>(this@EggFrenzyActivity){

                override fun onSucceed(result: HttpData<EggTotalEntity>?) {
                    result?.let {
                        var list= ArrayList(it.data.data)
                        EggListDialog.Builder(this@EggFrenzyActivity).setList(list).show()
                    }
                }
            })
    }

    /**
     * Per-batch results hold one entry per distinct gift id, whose number field counts how often
     * that gift was drawn; the list is cleared at the start of each batch.
     */
    private var mEggList: MutableList<EggEntity> = ArrayList()
    /**
     * Sets the draws per batch, which is also the number of parallel requests and the multiplier
     * in the balance check.
     */
    private var Number:Int=1
    /**
     * Starts a batch of Number smash requests of the current type after checking the cached
     * balance, and shows one summary for the whole batch.
     */
    public fun setSmaahegg() {


        if (type=="normal"){
            // The balance string is parsed as a double and truncated: "950.5" becomes 950, and for
            // a normal ten-draw 950 < 10*100 = 1000, so no request is sent.
            val mUserDiamond = SpConfigUtils.getUserDiamond()
            if (mUserDiamond.toDouble().toInt() < Number*100){
                hideDialog()
                toast("余额不足，请充值")
                getRechargeNumList()
                return
            }
        }
        else{
            val mUserDiamond = SpConfigUtils.getUserDiamond()
            if (mUserDiamond.toDouble().toInt() < Number*1000){
                hideDialog()
                toast("余额不足，请充值")
                getRechargeNumList()
                return
            }
        }
        // mFailNumber and mAllPrice are locals captured by this batch's callbacks, so each batch
        // counts its own failures and total.
        mEggList.clear()
        TimeNumber = 0
        var mFailNumber = 0
        var mAllPrice = 0L
        fun showSummary() {
            // Reset before showing the dialog so the next batch, started from
            // onConfirm, counts from zero again.
            TimeNumber=0

            // Shows the merged gift list with the summed price as text.
            EggGiftDialog.Builder(this@EggFrenzyActivity)
                .setList(mEggList)
                .setAllPrice(mAllPrice.toString())
                .setListener(object : EggGiftDialog.OnListener {

                    override fun onConfirm(dialog: BaseDialog?) {

                        // Confirming the result dialog starts another batch
                        // with the same type and Number, which re-checks the
                        // cached balance first.
                        setSmaahegg()
                    }

                }).show()
            // Reloads the balance from the server after the summary opens.
            getUserProperty()
        }
        // All Number requests go out at once and may answer in any order, so completion is decided
        // by counters, not by the loop index.
        for (i in 1..Number) {

            EasyHttp.post(this)
                .api(EggFrenzyRequest.SmaaheggApi().setType(type))
                .request(object : HttpCallback<HttpData<EggEntity>>(this@EggFrenzyActivity) {
                    override fun onSucceed(result: HttpData<EggEntity>?) {
                        // Hides the loading dialog on every response, so it goes away when the
                        // first one arrives.
                        hideDialog()
                        result?.let {

                            // Adds each success's gift price to the batch total; for example,
                            // prices 5, 20 and 5 give "30".
                            mAllPrice += it.data.price.toLong()
                            TimeNumber++

                            if (mEggList.size > 0) {
                                // When a matching id is found, the new response takes the old
                                // entry's slot with number + 1, and return@run skips the append
                                // below. For draws A, B, A this ends with A at 2 and B at 1.
                                run {
                                    mEggList.forEach {
                                        if (it.id == result.data.id) {
                                            result.data.number = it.number + 1
                                            mEggList.set(mEggList.indexOf(it), result.data)
                                            return@run
                                        }
                                    }
                                    // 列表中没有同一礼物时新增一项
                                    result.data.number = 1
                                    mEggList.add(result.data)
                                }
                            } else {
                                // The first success of a batch always starts the list with a count
                                // of 1.
                                result.data.number = 1
                                mEggList.add(result.data)
                            }

                            // Each of the Number parallel requests bumps TimeNumber on success;
                            // the summary dialog opens once successes plus failures reach Number,
                            // e.g. 10 responses for a ten-draw.
                            if (TimeNumber + mFailNumber == Number){
                                showSummary()
                            }
                        }
                    }

                    // Failures count toward completion too, but the summary opens only if at least
                    // one draw succeeded, so a batch where every request fails shows no summary.
                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        hideDialog()
                        mFailNumber++
                        if (TimeNumber > 0 && TimeNumber + mFailNumber == Number) {
                            showSummary()
                        }
                        try {
                            // A message containing "充值" is treated as a balance shortage and opens
                            // the recharge list. A null exception or message makes the !! throw,
                            // which the catch prints.
                            if (e!!.message!!.contains("充值")){
                                toast("余额不足，请充值")
                                getRechargeNumList()
                            }
                            else{
                                toast(e.message)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                })
        }
    }

    private fun getMyRecordApi() {
        // Fetches the first 20 rows of the user's own draw record and shows them in
        // EggWinListDialog.
        EasyHttp.post(this)
            .api(EggFrenzyRequest.MyRecordApi().setListRows("20").setPage("1"))
            .request(object : HttpCallback<HttpData<EggWinEntity>>(this@EggFrenzyActivity) {

                override fun onSucceed(result: HttpData<EggWinEntity>?) {
                    result?.let {
                        var list= ArrayList(it.data.data)
                        EggWinListDialog.Builder(this@EggFrenzyActivity).setList(list).show()
                    }
                }
            })
    }

    /**
     * 彩蛋的规则和介绍
     */
    private fun getRulesegg(){
        // The rules come back as a string that is handed to EggRulesDialog as its URL.
        EasyHttp.post(this)
            .api(EggFrenzyRequest.RuleseggApi())
            .request(object : HttpCallback<HttpData<String>>(this@EggFrenzyActivity) {

                override fun onSucceed(result: HttpData<String>?) {
                    result?.let {

                      EggRulesDialog.Builder(getActivity())
                          .setUrl(it.data)
                          .show()
                    }
                }
            })
    }

    /**
     * 刷新用户数据
     */
    public fun getUserProperty(){
        // Saves the server's money and score to SpConfigUtils and writes the money to the balance
        // label, so later balance checks read the updated value.
        EasyHttp.post(this)
            .api(MeResquest.UserPropertyApi())
            .request(object : HttpCallback<HttpData<WalletEntity>>(this@EggFrenzyActivity){
                override fun onSucceed(data: HttpData<WalletEntity>?) {
                    data?.let {
                        SpConfigUtils.setUserDiamond(data.data.money.toString())
                        SpConfigUtils.setUserInte(data.data.score)
                        findViewById<AppCompatTextView>(R.id.tv_egg_list_money).text=data.data.money.toString()
                    }
                }
            })
    }
}
