package com.aw.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the repackaged Glide image loader, which is not served: a URL loads on its own
 * thread into the ImageView.
 */
public class Glide {
    private String url;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView imageView) {
        final String source = url;
        // A new thread on every call, with no cache and no cancelling of an earlier load into the
        // same view, unlike Glide.
        new Thread(() -> {
            try (InputStream in = new URL(source).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                imageView.post(() -> imageView.setImageBitmap(bitmap));
            } catch (IOException e) {
                android.util.Log.e("Glide", "load failed: " + source, e);
            }
        }).start();
    }
}
