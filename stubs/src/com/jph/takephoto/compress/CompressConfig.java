// Stand-in for the TakePhoto library (com.jph.takephoto); covers only what this app calls.
package com.jph.takephoto.compress;

/**
 * Limits for a compressed picture: neither side above maxPixel, and, with quality compression
 * on, at most maxSize bytes of JPEG. Unset, the size has no limit and the sides stop at 1200 px.
 */
public class CompressConfig {
    /**
     * Unset, the library limits a compressed picture to 100 * 1024 bytes, not to Integer.MAX_VALUE
     * as this stub does.
     */
    private int maxSize = Integer.MAX_VALUE;
    private int maxPixel = 1200;
    private boolean qualityCompress = true;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isQualityCompress() {
        return qualityCompress;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int bytes) {
            config.maxSize = bytes;
            return this;
        }

        public Builder setMaxPixel(int px) {
            config.maxPixel = px;
            return this;
        }

        public Builder enableQualityCompress(boolean enable) {
            config.qualityCompress = enable;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
