// Stand-in for facebook-share's ShareDialog (facebook-share is not served). It hands the content
// to the Facebook app for a result, and reads the app's answer (completionGesture, postId, error)
// when the host activity forwards onActivityResult to the CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public final class ShareDialog {
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    /** The Share offset past the SDK's default callback request code base (0xface). */
    static final int REQUEST_CODE = 0xface + CallbackManagerImpl.RequestCodeOffset.Share.ordinal();

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error_message");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode != Activity.RESULT_OK || data == null
                    || "cancel".equals(data.getStringExtra("completionGesture"))) {
                callback.onCancel();
            } else {
                callback.onSuccess(new Sharer.Result(data.getStringExtra("postId")));
            }
            return true;
        });
    }

    public void show(ShareContent content) {
        Intent intent = content.toIntent().setPackage(FACEBOOK_PACKAGE);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(new FacebookException("Facebook app is not installed"));
        }
    }
}
