// Replacement for the TakePhoto library (outside code, not served): the compress limits (largest
// width and height, bytes), with their builder.
package org.devio.takephoto.model;

import java.io.Serializable;

public class LubanOptions implements Serializable {
    public int maxWidth;
    public int maxHeight;
    public int maxSize;

    public static class Builder {
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
