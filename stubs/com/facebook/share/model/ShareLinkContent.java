// Stand-in for the Facebook SDK's ShareLinkContent (a link with a title and description).
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;
    private final String title;
    private final String description;

    private ShareLinkContent(Builder builder) {
        this.contentUrl = builder.contentUrl;
        this.title = builder.title;
        this.description = builder.description;
    }

    @Override
    public Bundle toBundle() {
        if (contentUrl == null || contentUrl.toString().isEmpty()) {
            throw new IllegalArgumentException("A link share needs a content URL");
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", "link");
        bundle.putString("url", contentUrl.toString());
        bundle.putString("title", title);
        bundle.putString("description", description);
        return bundle;
    }

    public static final class Builder {
        private Uri contentUrl;
        private String title;
        private String description;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
