package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.util.Log
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.gamingservices.GameRequestDialog
import com.facebook.share.model.GameRequestContent
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback

/**
 * Sends a game request with inviteMessage, logging in first when no user is logged in. The result
 * goes to the ResultCallback given to execute.
 */
internal class FacebookInviteProcess(private val inviteMessage: String) {

    private val tag = "FacebookInviteProcess# "
    private lateinit var resultCallback: ResultCallback

    private lateinit var inviteDialog: GameRequestDialog

    /**
     * A cancel is still delivered through onFailure, using the cancelToInvite code and message.
     */
    private fun callbackCancelled() {
        val cancelToInvite = ResponseCode.cancelToInvite
        callbackFailed(cancelToInvite.first, cancelToInvite.second)
    }

    private fun callbackFailed(code: Int? = null, message: String? = null) {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> $tag", "invite failed : [ code = $code , message = $message ]")
        }
        resultCallback.onFailure(
            (code ?: ResponseCode.failedToInvite.first) to
                (message ?: ResponseCode.failedToInvite.second)
        )
    }

    private fun callbackSucceeded(data: String) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "invite successfully, resultData = $data")
        }
        resultCallback.onSuccess(data)
    }

    private fun invite() {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "start to invite: $inviteMessage")
        }
        val gameRequestContent = GameRequestContent.Builder().apply {
            setMessage(inviteMessage)

        }.build()

        inviteDialog.show(gameRequestContent)
    }

    private fun login(activity: Activity) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "login firstly")
        }
        // Only the default login permissions are requested, since sending an invite asks for no
        // extra ones.
        FacebookLoginProcess().execute(
            activity,
            object : FacebookApiCallback<FacebookUserInfo> {
                override fun onCancel() {
                    callbackCancelled()
                }

                override fun onError(error: Pair<Int, String>) {
                    callbackFailed(error.first, error.second)
                }

                override fun onSuccess(result: FacebookUserInfo) {
                    invite()
                }
            })
    }


    fun execute(activity: Activity, callback: ResultCallback) {
        this.resultCallback = callback
        // A new dialog is bound to this activity on every execute. It must exist before invite()
        // runs, including after login.
        inviteDialog = GameRequestDialog(activity)

        // If there is no callback manager, no callback is registered, so dialog results never
        // reach resultCallback.
        FacebookApi.instance.callbackManager?.let {
            inviteDialog.registerCallback(
                it,
                object : FacebookCallback<GameRequestDialog.Result> {
                    override fun onCancel() {
                        callbackCancelled()
                    }

                    // The code is always failedToInvite. A null exception message falls back to
                    // the default message.
                    override fun onError(error: FacebookException) {
                        callbackFailed(
                            ResponseCode.failedToInvite.first,
                            error.message
                        )
                    }

                    override fun onSuccess(result: GameRequestDialog.Result) {
                        // An empty string is returned when the result has no recipients list.
                        val recipientIds = result.requestRecipients?.toJson() ?: ""
                        if (DEBUG_MODE) {
                            Log.d("OmniSDK=> $tag", "recipientIds : $recipientIds")
                        }

                        callbackSucceeded(recipientIds)
                    }

                })
        }

        if (FacebookApi.instance.isLoggedIn) {
            invite()
        } else {
            login(activity)
        }
    }
}
