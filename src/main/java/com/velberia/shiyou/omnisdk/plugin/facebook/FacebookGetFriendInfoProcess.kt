/*
 * Fetches the signed-in user's Facebook friends and reports them to a ResultCallback as a JSON
 * list of FriendInfo. execute stores the callback. If the needed permissions are already granted
 * it requests the friend list directly; otherwise it first runs a login that asks for them and
 * requests only once they are granted. The Graph response is turned entry by entry into FriendInfo
 * objects. A missing array or a JSON error ends in onFailure, with ResponseCode defaults filling
 * any missing code or message.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.FriendInfo
import org.json.JSONArray
import org.json.JSONException

internal class FacebookGetFriendInfoProcess {

    private val tag = "FacebookGetFriendInfoProcess# "

    /**
     * Set by execute, and every callback helper reads it, so none of them may run before execute.
     */
    private lateinit var resultCallback: ResultCallback

    private val infoFields: String by lazy { getFriendInfoFields() }

    private val permissionsForFriendInfo: ArrayList<String> by lazy {
        ArrayList<String>().apply {
            add("public_profile")
            add("user_friends")
        }
    }

    /**
     * Cleared at the start of each request so that repeating execute on one instance does not
     * duplicate friends.
     */
    private val friendList: MutableList<FriendInfo> = ArrayList()

    private fun callbackCancelled() {
        LogUtils.e(tag, "callbackCancelled")
        resultCallback.onFailure(ResponseCode.cancelToGetFriendInfo)
    }

    /**
     * Code and message fall back separately, so a Graph error with code 190 and no message reports
     * 190 with the default failure message.
     */
    private fun callbackFailed(
        code: Int? = null,
        message: String? = null
    ) {
        LogUtils.e(tag, "callbackFailed : [ code = $code , message = $message ]")
        resultCallback.onFailure(
            (code ?: ResponseCode.failedToGetFriendInfo.first) to
                    (message ?: ResponseCode.failedToGetFriendInfo.second)
        )
    }

    private fun callbackSucceeded(result: String) {
        LogUtils.d(tag, "callbackSucceeded : $result")
        resultCallback.onSuccess(result)
    }

    private fun executeRequest() {
        friendList.clear()
        GraphRequest.newMyFriendsRequest(
            AccessToken.getCurrentAccessToken()
        ) { array, response ->
            onFriendListResponse(this, array, response)
        }.run {
            parameters =
                Bundle().apply {
                    // Asks for up to 5000 friends in the response; the fields list is computed
                    // once, on its first use here.
                    putString("limit", "5000")
                    LogUtils.d("parameters.fields", infoFields)
                    putString("fields", infoFields)
                }
            executeAsync()
        }
    }

    /**
     * process is always the instance that issued the request, so results go to its own list and
     * callback.
     */
    private fun onFriendListResponse(
        process: FacebookGetFriendInfoProcess,
        array: JSONArray?,
        p: GraphResponse?
    ) {
        try {
            LogUtils.d(tag, "Friend List(JSONArray) : $array")
            // A null array is treated as failure, using whatever error code and message the
            // response carries.
            if (null != array) {
                for (i in 0 until array.length()) {
                    (array.optJSONObject(i))?.run {
                        convertToFriendInfo(this)?.run {
                            process.friendList.add(this)
                        }
                    }
                }
                process.callbackSucceeded(process.friendList.toJson())
            } else {
                process.callbackFailed(p?.error?.errorCode, p?.error?.errorMessage)
            }
        } catch (e: JSONException) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            process.callbackFailed(null, e.message.toString())
        }
    }

    private fun login(activity: Activity) {
        FacebookLoginProcess(permissionsForFriendInfo).execute(
            activity,
            object : FacebookApiCallback<FacebookUserInfo> {

                override fun onCancel() {
                    callbackCancelled()
                }

                override fun onError(error: Pair<Int, String>) {
                    callbackFailed(error.first, error.second)
                }

                // Login can succeed while the user declines the friend permissions, so they are
                // checked again and a refusal is reported as a cancel.
                override fun onSuccess(value: FacebookUserInfo) {
                    if (permissionsForFriendInfo.granted)
                        executeRequest()
                    else
                        callbackCancelled()
                }

            }
        )
    }

    fun execute(activity: Activity, callback: ResultCallback) {
        resultCallback = callback
        if (permissionsForFriendInfo.granted)
            executeRequest()
        else
            login(activity)
    }

}
