/*
 * Constant tables for GifView and GifTextureView styleable attributes: each int array holds
 * attribute ids, and the named int constants are index positions into those arrays.
 */
package pl.droidsonroids.gif;

public final class i {

    public static final class a {
        /**
         * Index 0 and 1 select the first and second entries of the GifView array below.
         */
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;
        /**
         * Same indexing scheme for the GifTextureView array.
         */
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifTextureView = {
                2130903275,
                2130903307
        };
        public static final int[] GifView = {
                2130903273,
                2130903401
        };
    }
}
