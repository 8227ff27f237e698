/*
 * Holds one room entry from a room list response, mapped from snake_case JSON keys.
 */
package com.elvevan.qqxq.ui.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each property from the JSON key given in its SerializedName.
 */
data class RoomItemData(
    @SerializedName("id")
    var id: Int,
    @SerializedName("room_image")
    var roomImage: String,
    @SerializedName("room_name")
    var roomName: String,
    @SerializedName("room_unique_id")
    var roomUniqueId: Int,
    @SerializedName("totalflow")
    var totalflow: String
)
