// Replacement for the TakePhoto library (outside code, not served): the crop size, with its builder.
package org.devio.takephoto.b;

import java.io.Serializable;

public class a_2 implements Serializable {
    public int width;
    public int height;
    public boolean withOwnCrop;

    public static class a_3 {
        private final a_2 options = new a_2();

        public a_3 a(int width) {
            options.width = width;
            return this;
        }

        public a_3 b(int height) {
            options.height = height;
            return this;
        }

        public a_3 a(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public a_2 a() {
            return options;
        }
    }
}
