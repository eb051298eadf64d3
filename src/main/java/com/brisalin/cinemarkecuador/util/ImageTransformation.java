/*
 * Builds a Picasso transformation that rescales the loaded bitmap to the ImageView's current
 * width, with the height following the source's aspect ratio. The cache key includes that width,
 * so images scaled for different widths are cached apart.
 */
package com.brisalin.cinemarkecuador.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

/**
 * Scales an image to the width of its view, keeping the aspect ratio. The view must be laid out.
 */
public class ImageTransformation {

    public static Transformation getTransformation(final ImageView imageView) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = imageView.getWidth();
                // The source is returned untouched when the view is not laid out yet (width 0),
                // when the source has no width, or when the widths already agree.
                if (targetWidth <= 0 || source.getWidth() == 0 || targetWidth == source.getWidth()) {
                    return source;
                }
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                // For example, a 400x300 source in a 200px view gives a ratio of 0.75 and a height
                // of 150. The result is truncated but kept at least 1.
                int targetHeight = Math.max(1, (int) (targetWidth * aspectRatio));
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso expects the source to be recycled when a different bitmap is returned;
                // createScaledBitmap can hand back the source itself, and that one must stay
                // usable.
                if (result != source) {
                    source.recycle();
                }
                return result;
            }

            @Override
            public String key() {
                return "transformation" + imageView.getWidth();
            }
        };
    }
}
