// Replacement for the TakePhoto library (outside code, not served): a picked picture's file.
package org.devio.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    /**
     * The library's TImage also keeps the original path apart from this one.
     */
    public String getCompressPath() {
        return path;
    }
}
