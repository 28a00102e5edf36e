// Plain stand-in for the image-viewer library, used because no registry here serves it.
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** A full-screen viewer: a dialog showing one image of a list, loaded through the caller's loader. */
public final class StfalconImageViewer {

    private StfalconImageViewer() {
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> images;
        private final ImageLoader<T> imageLoader;
        private int startPosition;
        private boolean hiddenStatusBar = true;

        public Builder(@NonNull Context context, @NonNull List<T> images, @NonNull ImageLoader<T> imageLoader) {
            this.context = context;
            this.images = new ArrayList<>(images);
            this.imageLoader = imageLoader;
        }

        /** Which image of the list to show. */
        @NonNull
        public Builder<T> withStartPosition(int position) {
            startPosition = position;
            return this;
        }

        /** Whether the status bar is hidden while the viewer shows (true unless set). */
        @NonNull
        public Builder<T> withHiddenStatusBar(boolean value) {
            hiddenStatusBar = value;
            return this;
        }

        /** Shows the image at the start position in a full-screen dialog; Back closes it. */
        @SuppressWarnings("deprecation") // FLAG_FULLSCREEN: plain and enough for a dialog window
        public void show() {
            Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Window window = dialog.getWindow();
            if (window != null) {
                if (hiddenStatusBar) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            imageLoader.loadImage(imageView, images.get(startPosition));
            dialog.show();
        }
    }
}
