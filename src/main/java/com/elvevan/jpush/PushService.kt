/*
 * Subclasses JCommonService without adding any behaviour.
 */
package com.elvevan.jpush

import cn.jpush.android.service.JCommonService

class PushService :JCommonService() {
}
