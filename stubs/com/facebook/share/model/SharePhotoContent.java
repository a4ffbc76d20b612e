// Stand-in for facebook-share's SharePhotoContent (facebook-share is not served): photos to share.
// A bitmap-only photo is not carried in the intent (too large for it); its image URL is.
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    @Override
    public Intent toIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*");
        for (SharePhoto photo : photos) {
            Uri uri = photo.getImageUrl();
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                break;
            }
        }
        return intent;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
