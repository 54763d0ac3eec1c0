// Replacement for the TakePhoto library (outside code, not served): the pick options, with their builder.
package org.devio.takephoto.b;

public class k {
    public boolean withOwnGallery;
    public boolean correctImage;

    public static class a_2 {
        private final k options = new k();

        public a_2 a(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public a_2 b(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public k a() {
            return options;
        }
    }
}
