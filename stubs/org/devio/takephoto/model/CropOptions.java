// Replacement for the TakePhoto library (outside code, not served): the crop size, with its builder.
package org.devio.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {
    public int width;
    public int height;
    public boolean withOwnCrop;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int width) {
            options.width = width;
            return this;
        }

        public Builder setOutputY(int height) {
            options.height = height;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
