/*
 * Handles the voice room's gift-giving record response in one of two modes, chosen by type. With
 * type 1 the records go to the record list adapter, and the refresh or load-more state of the
 * SmartRefreshLayout is closed according to the activity's Model string. Any other type fills the
 * single latest-gift banner from the first record instead. A null response changes nothing in
 * either mode.
 */
package com.elvevan.qqxq.feature.home.voiceroom

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.elvevan.qqxq.R
import com.elvevan.qqxq.feature.home.room.entity.GiftGiveRecordData
import com.elvevan.qqxq.feature.home.room.entity.GiftGiveRecordEntity
import com.elvevan.qqxq.helper.ImageLoadHelper
import com.elvevan.qqxq.http.model.HttpData
import com.hjq.http.listener.HttpCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class VoiceRoomActivityGetRoomGiftGiveRecordCallback(
    private val activity: VoiceRoomActivity,
    private val type: Int
) : HttpCallback<HttpData<GiftGiveRecordEntity>>(activity) {
    override fun onSucceed(data: HttpData<GiftGiveRecordEntity>?) {
        if (data != null) {
            // Type 1 is the paged list. The copy into a fresh mutable list gives addData its own
            // list rather than the response's.
            if (type == 1) {
                val data1: MutableList<GiftGiveRecordData> = arrayListOf()
                data1.addAll(data.data.data)
                activity.mGiftGiveRecordAdapter.addData(data1)
                // Only "Refresh" and "LoadMore" close an indicator and show a toast. Any other
                // Model value leaves the refresh layout as it is.
                when (activity.Model) {
                    "Refresh" -> {
                        activity.findViewById<SmartRefreshLayout>(R.id.rl_gift_give_record_refresh)
                            .finishRefresh()
                        activity.toast(activity.getString(R.string.common_refresh_complete))
                    }
                    "LoadMore" -> {
                        activity.findViewById<SmartRefreshLayout>(R.id.rl_gift_give_record_refresh)
                            .finishLoadMore()
                        activity.toast(activity.getString(R.string.common_load_complete))
                    }
                }
            } else {
                // Only the first record fills the banner. For example, a record with giftname Rose
                // and gift_num 3 shows "Rose x3". A null or empty list hides the banner.
                if (data.data.data != null && data.data.data.isNotEmpty()) {
                    activity.findViewById<LinearLayout>(R.id.ll_room_sender_gift).visibility = View.VISIBLE
                    activity.findViewById<AppCompatTextView>(R.id.tv_vioce_room_sender).text = data.data.data[0].ugu_nickname
                    activity.findViewById<AppCompatTextView>(R.id.tv_vioce_room_reciver).text = data.data.data[0].uru_nickname
                    activity.findViewById<AppCompatTextView>(R.id.tv_vioce_room_sender_gift_name).text = data.data.data[0].giftname + " x" + data.data.data[0].gift_num
                    ImageLoadHelper.glideShowImageWithUrl(
                        activity,
                        data.data.data[0].thumbimage,
                        activity.findViewById<AppCompatImageView>(R.id.iv_voice_room_sender_gift_icon)
                    )
                } else {
                    activity.findViewById<LinearLayout>(R.id.ll_room_sender_gift).visibility = View.GONE
                }
            }
        }
    }

}
