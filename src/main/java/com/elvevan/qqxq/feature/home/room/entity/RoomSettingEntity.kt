/*
 * One room setting option: an integer image, a name and a nullable check flag.
 */
package com.elvevan.qqxq.feature.home.room.entity

class RoomSettingEntity(var image: Int, var name: String, var isCheck: Boolean? = null)
