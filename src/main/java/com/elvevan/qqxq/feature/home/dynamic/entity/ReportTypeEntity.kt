/*
 * Pairs a report type name with a mutable selection flag that starts false; data-class equality
 * compares both fields.
 */
package com.elvevan.qqxq.feature.home.dynamic.entity

data class ReportTypeEntity(val name: String, var isSelected: Boolean = false)
