/*
 * Declares social calls: inviting a friend by id and fetching friend or social info. Each returns
 * nothing and answers through a ResultCallback.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback

interface ISocial {

    fun invite(activity: Activity, friendId: String, listener: ResultCallback)

    fun getFriendInfo(activity: Activity, listener: ResultCallback)

    fun getSocialInfo(activity: Activity, listener: ResultCallback)
}
