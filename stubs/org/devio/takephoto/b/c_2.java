// Replacement for the TakePhoto library (outside code, not served): the compress limits (largest
// width and height, bytes), with their builder.
package org.devio.takephoto.b;

import java.io.Serializable;

public class c_2 implements Serializable {
    public int maxWidth;
    public int maxHeight;
    public int maxSize;

    public static class a_2 {
        private final c_2 options = new c_2();

        public a_2 b(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public a_2 a(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public a_2 c(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public c_2 a() {
            return options;
        }
    }
}
