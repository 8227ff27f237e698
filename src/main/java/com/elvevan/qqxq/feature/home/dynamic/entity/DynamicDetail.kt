/*
 * Wraps a single DynamicInfo as the body of a detail result.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class DynamicDetail(
    val info: DynamicInfo
)
