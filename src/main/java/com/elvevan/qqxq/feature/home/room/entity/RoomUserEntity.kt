/*
 * Room user with editable id, name, avatar and a nullable type code.
 */
package com.elvevan.qqxq.feature.home.room.entity

class RoomUserEntity(
    var userId: String = "",
    var userName: String = "",
    var userAvatar: String = "",
    var type: Int? = null
) {
    var TYPE_IDEL = 0
        private set
    val TYPE_IN_SEAT = 1
    val TYPE_WAIT_AGREE = 2
}
