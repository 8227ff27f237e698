/*
 * Pairs a share icon Drawable with its display name and platform string.
 */
package com.elvevan.qqxq.feature.home.room.entity

import android.graphics.drawable.Drawable

data class ShareEntity(
    var mShareIcon : Drawable,
    var mShareName : String,
    var mSharePlatform : String
)
