package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity

import androidx.annotation.NonNull

import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback
import com.velberia.shiyou.omnisdk.api.entity.ShareParam

//============================= Social [社交] ==================================
interface ISocial {
    /**
     * 分享
     * @param activity    调用方窗口
     * @param channel     分享渠道
     * @param param       分享参数
     * @param callback    分享结果回调
     */
    fun share(activity: Activity, @NonNull channel: String, param: ShareParam, callback: ResponseCallback)

    /**
     * 邀请
     * @param activity  调用方窗口
     * @param channel   渠道
     * @param text      邀请文本
     * @param callback  回调接口
     */
    fun invite(activity: Activity, @NonNull channel: String, @NonNull text: String, callback: ResultCallback)

    /**
     * 获取社交消息
     * @param activity  调用方窗口
     * @param channel   渠道
     * @param callback  回调接口
     */
    fun getSocialInfo(activity: Activity, @NonNull channel: String, callback: ResultCallback)

    /**
     * 获取好友信息
     * @param activity  调用方窗口
     * @param channel   渠道
     * @param callback  回调接口
     */
    fun getFriendInfo(activity: Activity, @NonNull channel: String, callback: ResultCallback)
}
