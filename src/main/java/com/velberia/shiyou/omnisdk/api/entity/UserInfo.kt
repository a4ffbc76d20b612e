package com.velberia.shiyou.omnisdk.api.entity

import o9.c

/**
 * extData and verifySign are the only nullable fields; every other property, including
 * verifyTimestamp, must be supplied at construction.
 */
data class UserInfo(
    @c("uid")
    val uid: String,            //玩家在统一登录系统的uid
    @c("cpUid")
    val cpUid: String,          //玩家在第三方渠道的用户ID
    @c("type")
    val type: Int,              //用户的登录方式
    @c("token")
    val tokenId: String,        //用户的令牌标识
    @c("showName")
    val showName: String,       //用户的显示名字
    @c("certification")
    val certification: String,  //令牌的接口名字
    @c("isRelated")
    val isRelated: Boolean,     //是否已关联
    @c("ext")
    val extData: Any?,          //扩展数据
    @c("verifySign")
    val verifySign: String?,    //用于CP方服务器校验
    @c("verifyTimestamp")
    val verifyTimestamp: Long   //登录时间戳
)
