// Stand-in for the Facebook SDK's SharePhotoContent (pictures to share).
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    @Override
    public Bundle toBundle() {
        if (photos.isEmpty()) {
            throw new IllegalArgumentException("A photo share needs at least one photo");
        }
        int[] widths = new int[photos.size()];
        int[] heights = new int[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).bitmap == null) {
                throw new IllegalArgumentException("Photo " + i + " has no bitmap");
            }
            widths[i] = photos.get(i).bitmap.getWidth();
            heights[i] = photos.get(i).bitmap.getHeight();
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", "photo");
        bundle.putIntArray("widths", widths);
        bundle.putIntArray("heights", heights);
        return bundle;
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder setPhotos(List<SharePhoto> photos) {
            this.photos.clear();
            this.photos.addAll(photos);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<>(photos));
        }
    }
}
