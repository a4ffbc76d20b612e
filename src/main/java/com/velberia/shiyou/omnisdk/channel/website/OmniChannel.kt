/*
 * Implements a channel that reports only the NO_LOGIN, NO_PAY and NO_SHARE function names as
 * supported, and whose only extra method is showScoreDialog, which runs the Google Play in-app
 * review. onCreate signals init success on the OmniBus straight away. The review runs as two
 * chained asynchronous tasks: requestReviewFlow yields a ReviewInfo that launchReviewFlow then
 * consumes. Every branch ends in exactly one ResponseCallback call, either onSuccess or onFailure
 * with a code and message pair. All logging is gated on DEBUG_MODE.
 */
package com.velberia.shiyou.omnisdk.channel.website

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.postInitSuccess
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.channel.Channel
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName

class OmniChannel : Channel() {
    /**
     * Suffix added to the "OmniSDK=> " prefix to form the log tag in every message here.
     */
    private val tag = "website_en Channel# "

    /**
     * True only for these three names; any other function name, including an empty one, yields
     * false.
     */
    override fun isSupported(functionName: String): Boolean {
        return functionName == ChannelFunctionName.NO_LOGIN.name
                || functionName == ChannelFunctionName.NO_PAY.name
                || functionName == ChannelFunctionName.NO_SHARE.name
    }

    /**
     * Only the exact string "showScoreDialog" is accepted; the match is case-sensitive.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        return "showScoreDialog" == methodName
    }

    /**
     * Posts init success on the bus immediately, with no channel-specific setup before it.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        OmniBus.postInitSuccess()
    }

    /**
     * The base implementation runs first, then this channel only logs in debug mode.
     */
    override fun openUserCenter(context: Context) {
        super.openUserCenter(context)
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "website not support")
        }
    }

    /**
     * Requests and launches the Google Play in-app review flow; the context must be an Activity.
     */
    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
        // The review flow is launched against an Activity, so any other Context fails at once with
        // code 4 and never reaches Play.
        if (context is Activity) {
            val manager = ReviewManagerFactory.create(context)
            // Asynchronous; the listener below runs once the request task completes, successfully
            // or not.
            val flow = manager.requestReviewFlow()
            flow.addOnCompleteListener {
                if (it.isSuccessful) {
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $tag", "requestReviewFlow success.")
                    }
                    // The ReviewInfo from the request is the required input to launchReviewFlow,
                    // so launching can only start inside this success branch.
                    val reviewInfo = it.result
                    // This local flow shadows the outer one and tracks the launch task.
                    val flow = manager.launchReviewFlow(context, reviewInfo)
                    flow.addOnCompleteListener {
                        if (it.isSuccessful) {
                            if (DEBUG_MODE) {
                                Log.d("OmniSDK=> $tag", "launchReviewFlow success")
                            }
                            if (it.isComplete) {
                                if (DEBUG_MODE) {
                                    Log.d("OmniSDK=> $tag", "task isComplete")
                                }
                                // Success here means the launch task completed.
                                callback.onSuccess()
                            } else if (it.isCanceled) {
                                if (DEBUG_MODE) {
                                    Log.d("OmniSDK=> $tag", "task cancel")
                                }
                                callback.onFailure(Pair(2, "cancel"))
                            } else {
                                if (DEBUG_MODE) {
                                    Log.d("OmniSDK=> $tag", "task fail")
                                }
                                callback.onFailure(Pair(3, "fail"))
                            }
                        } else {
                            if (DEBUG_MODE) {
                                Log.d("OmniSDK=> $tag", "launchReviewFlow fail")
                            }
                            // Code 1 is shared with a request failure that is not a
                            // ReviewException, so the message is what tells the two apart.
                            callback.onFailure(Pair(1, "launchReviewFlow failed"))
                        }
                    }
                } else if (it.exception is ReviewException) {
                    val reviewException = it.exception as ReviewException
                    // The Play error code is passed to the caller unchanged as the failure code.
                    val reviewErrorCode = reviewException.errorCode
                    if (DEBUG_MODE) {
                        Log.d(
                            "OmniSDK=> $tag",
                            "requestReviewFlow fail.Code:$reviewErrorCode，Msg:${(it.exception as ReviewException).message}"
                        )
                    }
                    // If the exception message is null, toString() sends the text "null".
                    callback.onFailure(Pair(reviewErrorCode, reviewException.message.toString()))
                } else {
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $tag", "requestReviewFlow fail.Code:${it.exception?.message}")
                    }
                    callback.onFailure(Pair(1, "requestReviewFlow failed"))
                }
            }
        } else {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "Params error.Context must current Activity")
            }
            callback.onFailure(Pair(4, "Params error.Context must current Activity"))
        }
    }
}
