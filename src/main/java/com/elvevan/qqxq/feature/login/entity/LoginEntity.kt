/*
 * Wraps exactly one non-null Userinfo, so the user fields sit one level below it.
 */
package com.elvevan.qqxq.feature.login.entity

data class LoginEntity(
    val userinfo: Userinfo
)
