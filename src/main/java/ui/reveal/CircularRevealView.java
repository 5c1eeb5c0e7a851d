/*
 * Extends ViewBaseSuper and implements the RevealContract members that start and end the reveal
 * and that set or get its overlay drawable, scrim color and reveal info.
 */
package ui.reveal;

import widget.ViewBaseSuper;

import reveal.RevealContract;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * Circular reveal view; every method throws a {@link NullPointerException}.
 */
public class CircularRevealView extends ViewBaseSuper implements RevealContract {

    @Override
    public final void startReveal() {
        throw null;
    }

    @Override
    public final void endReveal() {
        throw null;
    }

    @Override
    public void setCircularRevealOverlayDrawable(@Nullable Drawable drawable) {
        throw null;
    }

    @Nullable
    public Drawable getCircularRevealOverlayDrawable() {
        throw null;
    }

    @Override
    public void setCircularRevealScrimColor(@ColorInt int color) {
        throw null;
    }

    @Override
    public int getCircularRevealScrimColor() {
        throw null;
    }

    /**
     * Takes a nullable RevealInfo, matching the nullable value that getRevealInfo declares it
     * returns.
     */
    @Override
    public void setRevealInfo(@Nullable RevealContract.RevealInfo revealInfo) {
        throw null;
    }

    @Nullable
    @Override
    public RevealContract.RevealInfo getRevealInfo() {
        throw null;
    }
}
