/*
 * Fetches the signed-in user's Facebook profile fields and reports them as JSON through a
 * ResultCallback. execute stores the callback and sends a Graph "me" request at once if the needed
 * permissions are already granted. Otherwise it first runs a login that asks for them.
 * handleGraphResult handles the asynchronous response and ends in the success or failure helper.
 * execute must run before any helper, since they all read the lateinit resultCallback.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphResponse
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import org.json.JSONObject

internal class FacebookGetSocialInfoProcess {

    private val tag = "FacebookGetSocialInfoProcess# "
    private lateinit var resultCallback: ResultCallback

    /**
     * Computed once per instance and used both to choose permissions and as the Graph request's
     * fields parameter, so the two stay consistent.
     */
    private val infoFields by lazy {
        getSocialInfoFields()
    }

    // Requesting the gender field needs the extra user_gender permission
    private val permissionsForSocialInfo: ArrayList<String> by lazy {
        // public_profile is always requested, and the gender match ignores case: fields
        // "id,name,gender" give [public_profile, user_gender], while "id,name" give only
        // [public_profile].
        arrayListOf<String>().also { permissions ->
            permissions.add("public_profile")
            infoFields.apply {
                if (this.contains("gender", true)) {
                    permissions.add("user_gender")
                }
            }
        }
    }

    private fun callbackCancelled() {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> $tag", "callbackCancelled")
        }
        resultCallback.onFailure(ResponseCode.cancelToGetSocialInfo)
    }

    /**
     * A null code or message falls back to the matching half of
     * ResponseCode.failedToGetSocialInfo, so a Graph error with only a message still reports the
     * default code.
     */
    private fun callbackFailed(code: Int? = null, message: String? = null) {
        if (DEBUG_MODE) {
            Log.e("OmniSDK=> $tag", "callbackFailed : [ code = $code , message = $message ]")
        }
        resultCallback.onFailure(
            (code ?: ResponseCode.failedToGetSocialInfo.first) to
                (message ?: ResponseCode.failedToGetSocialInfo.second)
        )
    }

    private fun callbackSucceeded(data: String) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "callbackSucceeded : $data")
        }
        resultCallback.onSuccess(data)
    }

    /**
     * Uses the current access token and passes infoFields as the fields parameter; the result
     * arrives in the lambda, and the returned task is ignored by callers here.
     */
    private fun executeRequest(): GraphRequestAsyncTask {
        val graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken()) { jsonObject, graphResponse ->
            handleGraphResult(jsonObject, graphResponse)
        }
        graphRequest.parameters = Bundle().apply {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> parameters.fields", infoFields)
            }
            putString("fields", infoFields)
        }
        return graphRequest.executeAsync()
    }

    private fun handleGraphResult(jsonObject: JSONObject?, response: GraphResponse?) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "Socail Info(JSONObject) : $jsonObject")
        }
        // id is null when no object came back and empty when the object has no id; validResultData
        // decides from this alone whether to convert.
        val id = jsonObject?.optString("id", "")

        if (validResultData(id)) {
            val resultData = convertToSocialInfo(jsonObject!!)

            if (resultData != null) {
                callbackSucceeded(resultData.toJson())
            } else {
                // Conversion returned null, so both default failure values are used.
                callbackFailed()
            }
        } else {
            // When the response carries no error, both values are null and the defaults apply.
            callbackFailed(response?.error?.errorCode, response?.error?.errorMessage)
        }
    }

    private fun login(activity: Activity) {

        FacebookLoginProcess(permissionsForSocialInfo).execute(
            activity,
            object : FacebookApiCallback<FacebookUserInfo> {
                override fun onCancel() {
                    callbackCancelled()
                }

                override fun onError(error: Pair<Int, String>) {
                    callbackFailed(error.first, error.second)
                }

                override fun onSuccess(result: FacebookUserInfo) {
                    // Permissions are checked again after login; if they are still not granted,
                    // the outcome is reported as a cancellation rather than a failure.
                    if (permissionsForSocialInfo.granted) {
                        executeRequest()
                    } else {
                        callbackCancelled()
                    }
                }
            })
    }


    fun execute(activity: Activity, callback: ResultCallback) {
        this.resultCallback = callback

        if (permissionsForSocialInfo.granted) {
            executeRequest()
        } else {
            login(activity)
        }
    }
}
