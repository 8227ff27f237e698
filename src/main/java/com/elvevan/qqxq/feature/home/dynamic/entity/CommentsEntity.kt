/*
 * Pairs one Comments value with one Floor value as an immutable record.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class CommentsEntity(
    val comments: Comments,
    val floor: Floor
)
