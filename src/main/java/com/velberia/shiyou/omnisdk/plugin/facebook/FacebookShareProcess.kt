/*
 * Shares one ShareParam through Facebook's share dialog and reports the outcome to a
 * ResponseCallback. execute must run first, because it stores the callback, creates the dialog,
 * and registers a result listener on FacebookApi's callback manager when one exists. It then sends
 * the share type to the image or link path. Each path either shows the dialog, whose cancel, error
 * and success events feed callbackFailed or callbackSucceeded, or fails at once with a specific
 * code when the dialog cannot show that content or the content is empty.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.velberia.shiyou.omnisdk.basic.toBitmap
import com.velberia.shiyou.omnisdk.basic.toUri
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.entity.ShareImageType
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.ShareType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps one ShareParam for its lifetime, and each execute call replaces the stored callback and
 * dialog.
 */
class FacebookShareProcess(private val shareParam: ShareParam) {
    private val tag = "FacebookShareProcess# "
    /**
     * Assigned only in execute, so the helpers below throw UninitializedPropertyAccessException if
     * they run first.
     */
    private lateinit var shareCallback: ResponseCallback
    private lateinit var shareDialog: ShareDialog

    /**
     * A null part falls back to the matching part of failedToShare. For example, onError with a
     * null message yields failedToShare's own code and message.
     */
    private fun callbackFailed(failure: Pair<Int?, String?> = ResponseCode.failedToShare) {
        if (DEBUG_MODE)
            Log.e("OmniSDK=> $tag", "share failed : $failure")
        val code = failure.first ?: ResponseCode.failedToShare.first
        val message = failure.second ?: ResponseCode.failedToShare.second
        shareCallback.onFailure(Pair(code, message))
    }

    private fun callbackSucceeded() {
        if (DEBUG_MODE)
            Log.d("OmniSDK=> $tag", "share successfully")
        shareCallback.onSuccess()
    }

    private fun shareImageContent() {
        if (DEBUG_MODE)
            Log.d("OmniSDK=> $tag", "shareImageContent() called")
        // When the dialog cannot show photo content, facebookSdkFailedToShare is reported and no
        // photo is built.
        if (ShareDialog.canShow(SharePhotoContent::class.java)) {
            // The photo is built and shown in a coroutine launched on the main dispatcher, so
            // shareImageContent returns before the dialog appears and the outcome arrives later.
            CoroutineScope(Dispatchers.Main).launch {
                val photoBuilder = SharePhoto.Builder()
                when (shareParam.imageType) {
                    // NETWORK images are attached as a bitmap, while every other type is attached
                    // as a URL.
                    ShareImageType.NETWORK -> {
                        val bitmap = shareParam.imageUri.toBitmap()
                        photoBuilder.setBitmap(bitmap)
                    }
                    ShareImageType.LOCAL, ShareImageType.SCREENSHOT -> {
                        val uri = shareParam.imageUri.toUri()
                        photoBuilder.setImageUrl(uri)
                    }
                    else -> {
                        photoBuilder.setImageUrl(shareParam.imageUri.toUri())
                    }
                }
                val photo = photoBuilder.build()
                if (DEBUG_MODE)
                    Log.i("OmniSDK=> $tag", "photo, bitmap :${photo.bitmap}, imageUrl :${photo.imageUrl}")
                // When the conversion gave neither a bitmap nor a URL, sharedContentIsInvalid is
                // reported and the dialog is not shown.
                if (photo.bitmap == null && photo.imageUrl == null)
                    callbackFailed(ResponseCode.sharedContentIsInvalid)
                else {
                    val content = SharePhotoContent.Builder().addPhoto(photo).build()
                    shareDialog.show(content)
                }
            }
        } else callbackFailed(ResponseCode.facebookSdkFailedToShare)
    }

    private fun shareLinkContent() {
        if (DEBUG_MODE)
            Log.d("OmniSDK=> $tag", "shareLinkContent() called")
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            // A link that is empty or only whitespace is rejected before Uri.parse runs.
            if (shareParam.link.isNotBlank()) {
                val content: ShareLinkContent =
                    shareParam.link.let {
                        ShareLinkContent.Builder().setContentUrl(Uri.parse(it)).build()
                    }
                shareDialog.show(content)
            } else
                callbackFailed(ResponseCode.sharedContentIsInvalid)
        } else callbackFailed(ResponseCode.facebookSdkFailedToShare)
    }

    fun execute(activity: Activity, callback: ResponseCallback) {
        shareCallback = callback
        shareDialog = ShareDialog(activity)
        // When callbackManager is null, no listener is registered, so only the immediate failures
        // in this class reach shareCallback.
        FacebookApi.instance.callbackManager?.let {
            shareDialog.registerCallback(it, object : FacebookCallback<Sharer.Result> {
                // A cancel is reported as a failure with the default failedToShare pair.
                override fun onCancel() {
                    callbackFailed()
                }

                // Keeps failedToShare's code but carries the SDK's message, which falls back to
                // the default message when null.
                override fun onError(error: FacebookException) {
                    val message = error.message
                    callbackFailed(Pair(ResponseCode.failedToShare.first, message))
                }

                override fun onSuccess(result: Sharer.Result) {
                    callbackSucceeded()
                }
            })
        }
        // Registration comes before this dispatch, so the listener is in place before any dialog
        // shows. A type other than the three listed does nothing and never calls the callback.
        when (shareParam.type) {
            ShareType.IMAGE -> shareImageContent()
            ShareType.LINK ->
                shareLinkContent()
            // GROUP_LINK fails immediately with the default failedToShare pair.
            ShareType.GROUP_LINK -> {
                if (DEBUG_MODE)
                    Log.e("OmniSDK=> $tag", "Facebook Does NOT support GROUP_LINK share")
                callbackFailed()
            }
            else -> {
            }
        }
    }
}
