// Stand-in for facebook-share's ShareContent (facebook-share is not served): base of the contents
// that a share dialog shows; each turns itself into the intent for the Facebook app.
package com.facebook.share.model;

import android.content.Intent;

public abstract class ShareContent {
    public abstract Intent toIntent();
}
