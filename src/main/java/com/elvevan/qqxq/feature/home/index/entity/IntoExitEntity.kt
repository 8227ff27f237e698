/*
 * Wraps a single Int room_userid value in a data class.
 */
package com.elvevan.qqxq.feature.home.index.entity

data class IntoExitEntity(val room_userid: Int)
