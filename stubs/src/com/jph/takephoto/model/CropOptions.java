// Stand-in for the TakePhoto library (com.jph.takephoto); covers only what this app calls.
package com.jph.takephoto.model;

/**
 * Aspect ratio of a crop, aspectX wide to aspectY high; the centre of the picture is kept.
 */
public class CropOptions {
    private int aspectX = 1;
    private int aspectY = 1;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        /**
         * Accepted and ignored: this stand-in always crops by itself.
         */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
