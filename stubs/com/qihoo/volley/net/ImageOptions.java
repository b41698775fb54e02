/*
 * Stand-in for the maker's volley wrapper library (com.qihoo.volley), written from its callers:
 * options of one image load: the drawables shown while loading and on failure, and the largest
 * size the image is decoded to (0 = full size).
 */
package com.qihoo.volley.net;

public class ImageOptions {
    final int imageOnLoading;
    final int imageOnFail;
    final int maxWidth;
    final int maxHeight;

    ImageOptions(Builder b) {
        imageOnLoading = b.imageOnLoading;
        imageOnFail = b.imageOnFail;
        maxWidth = b.maxWidth;
        maxHeight = b.maxHeight;
    }

    public static class Builder {
        int imageOnLoading;
        int imageOnFail;
        int maxWidth;
        int maxHeight;

        public Builder setImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder setImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public Builder setImageSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
