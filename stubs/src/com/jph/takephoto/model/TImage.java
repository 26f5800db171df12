// Stand-in for the TakePhoto library (com.jph.takephoto); covers only what this app calls.
package com.jph.takephoto.model;

/**
 * One picked picture: the file as picked (or cropped) and the file to use after compression,
 * which is the same file when nothing was compressed.
 */
public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
