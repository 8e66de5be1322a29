/*
 * Helpers that let an ImageView load GIF resources and URIs as GifDrawable and apply GIF view
 * attributes from XML. initImageView builds GifImageViewAttributes, whose constructor tries to
 * load the android:src and android:background resources through setResource; only ids whose GIF
 * load failed are kept, so the caller can load them another way. After that, a loop count from XML
 * is applied to whichever GIF drawables the view now holds. getDensityScale gives the ratio
 * between a resource's density and the screen's.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class f {
    /**
     * Returns screen dpi divided by the resource's density. A resource in a default-density folder
     * maps to 160, so on a 480 dpi screen the scale is 480 / 160 = 3.0; a density-independent
     * resource becomes 0 and yields 1.0.
     */
    static float getDensityScale(Resources res, int id) {
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        int resourceDensity = value.density;
        if (resourceDensity == TypedValue.DENSITY_DEFAULT) {
            resourceDensity = DisplayMetrics.DENSITY_DEFAULT;
        } else if (resourceDensity == TypedValue.DENSITY_NONE) {
            resourceDensity = 0;
        }
        int targetDensity = res.getDisplayMetrics().densityDpi;
        if (resourceDensity <= 0 || targetDensity <= 0) {
            return 1.0f;
        } else {
            return (float) targetDensity / resourceDensity;
        }
    }

    /**
     * Only resources of these types are tried as GIFs; android:src or android:background pointing
     * elsewhere is left alone.
     */
    static final List<String> SUPPORTED_RESOURCE_TYPE_NAMES = Arrays.asList(new String[]{"raw", "drawable", "mipmap"});

    static GifImageViewAttributes initImageView(ImageView view, AttributeSet set, int defStyleAttr, int defStyleRes) {
        // Without XML attributes, or inside the layout editor, nothing is loaded and defaults are
        // returned: both ids 0 and loop count -1.
        if (set != null && !view.isInEditMode()) {
            GifImageViewAttributes attributes = new GifImageViewAttributes(view, set, defStyleAttr, defStyleRes);
            int loopCount = attributes.mLoopCount;
            // -1 means no loop count was given, so only values of 0 or more are applied. This runs
            // after the attributes constructor so it reaches the GIFs it just set.
            if (loopCount >= 0) {
                applyLoopCount(loopCount, view.getDrawable());
                applyLoopCount(loopCount, view.getBackground());
            }
            return attributes;
        }
        return new GifImageViewAttributes();
    }

    static void applyLoopCount(int loopCount, Drawable drawable) {
        // Drawables that are not GifDrawable, including null, are skipped.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(loopCount);
        }
    }

    /**
     * Returns false for a null URI or when decoding throws, so the caller can fall back to
     * ImageView's own URI handling.
     */
    static boolean setGifImageUri(ImageView view, Uri uri) {
        if (uri != null) {
            try {
                view.setImageDrawable(new GifDrawable(view.getContext().getContentResolver(), uri));
                return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * src selects the image drawable, otherwise the background; API 16 and later use
     * setBackground. Returns true only when decoding and setting succeeded.
     */
    static boolean setResource(ImageView view, boolean src, int resId) {
        Resources res = view.getResources();
        if (res != null) {
            try {
                GifDrawable drawable = new GifDrawable(res, resId);
                if (src) {
                    view.setImageDrawable(drawable);
                } else if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(drawable);
                } else {
                    //noinspection deprecation
                    view.setBackgroundDrawable(drawable);
                }
                return true;
            } catch (IOException | Resources.NotFoundException ignored) {
            }
        }
        return false;
    }

    static class GifImageViewAttributes extends GifViewAttributes {
        /**
         * Nonzero only when a supported resource id failed to load as a GIF.
         */
        final int mSourceResId;
        final int mBackgroundResId;

        GifImageViewAttributes() {
            mSourceResId = 0;
            mBackgroundResId = 0;
        }

        GifImageViewAttributes(ImageView view, AttributeSet set, int defStyleAttr, int defStyleRes) {
            super(view, set, defStyleAttr, defStyleRes);
            mSourceResId = getResourceId(view, set, true);
            mBackgroundResId = getResourceId(view, set, false);

        }

        private static int getResourceId(ImageView view, AttributeSet set, boolean src) {
            // Reads the resource id from the android namespace src or background attribute; 0 when
            // it is absent or not a resource reference.
            int resourceId = set.getAttributeResourceValue("http://schemas.android.com/apk/res/android", src ? "src" : "background", 0);
            if (resourceId > 0) {
                String typeName = view.getResources().getResourceTypeName(resourceId);
                // On success the drawable is already set and 0 is returned; an id comes back only
                // for a supported type whose GIF load failed. Unsupported types also return 0.
                if (SUPPORTED_RESOURCE_TYPE_NAMES.contains(typeName)) {
                    if (!f.setResource(view, src, resourceId)) {
                        return resourceId;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * mLoopCount is -1 when no loop count is given. freezesAnimation defaults to false.
     */
    static class GifViewAttributes {
        /**
         * Read from XML only by the attribute-reading constructor; otherwise it stays false.
         */
        boolean freezesAnimation = false;
        final int mLoopCount;

        GifViewAttributes() {
            mLoopCount = -1;
        }

        GifViewAttributes(View view, AttributeSet set, int defStyleAttr, int defStyleRes) {
            TypedArray typedArray = view.getContext().obtainStyledAttributes(set, R.styleable.GifView, defStyleAttr, defStyleRes);
            freezesAnimation = typedArray.getBoolean(R.styleable.GifView_freezesAnimation, false);
            // Defaults to -1 when the attribute is missing, the value initImageView treats as "no
            // loop count".
            mLoopCount = typedArray.getInt(R.styleable.GifView_loopCount, -1);
            typedArray.recycle();
        }
    }
}
