/*
 * Stand-in for android-gif-drawable's GifDrawable: android-gif-drawable is served, but its decoder
 * is a native Android library that cannot load on a JVM (GifDrawable throws
 * ExceptionInInitializerError here).
 * It opens the asset (IOException when it is missing), tracks start/stop, and draws nothing.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {

    private boolean mIsRunning;

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        assets.open(assetName).close();
    }

    @Override
    public void start() {
        mIsRunning = true;
    }

    @Override
    public void stop() {
        mIsRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
