// Stand-in for facebook-gamingservices' GameRequestDialog (not served). It hands the request to
// the Facebook app for a result, and reads the app's answer (request id, recipients "to[i]",
// error) when the host activity forwards onActivityResult to the CallbackManager.
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestDialog {
    static final int REQUEST_CODE = 0xface + CallbackManagerImpl.RequestCodeOffset.GameRequest.ordinal();

    private final Activity activity;
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error_message");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("request") == null) {
                callback.onCancel();
            } else {
                List<String> to = new ArrayList<>();
                for (int i = 0; data.hasExtra("to[" + i + "]"); i++) to.add(data.getStringExtra("to[" + i + "]"));
                callback.onSuccess(new Result(data.getStringExtra("request"), to));
            }
            return true;
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent("com.facebook.platform.PLATFORM_ACTIVITY")
                .setPackage("com.facebook.katana")
                .putExtra("action", "apprequests")
                .putExtra("message", content.getMessage());
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(new FacebookException("Facebook app is not installed"));
        }
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
