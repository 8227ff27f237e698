package com.elvevan.qqxq.feature.home.voiceroom

//动画页面的数据
data class AnimationEntity(var index: Int, var darwable: Int)
