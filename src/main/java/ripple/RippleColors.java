/*
 * Provides static helpers for ripple colors. One substitutes a transparent list for a missing
 * ripple color and warns on older platforms, and the other tests whether a state set holds enabled
 * plus an interaction state.
 */
package ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class RippleColors {
    // state_enabled, state_pressed
    public static final int[] enabledPressedState = {16842910, 16842919};

    @VisibleForTesting
    public static final String logTag = RippleColors.class.getSimpleName();

    @NonNull
    public static ColorStateList ensureVisibleDefault(@Nullable ColorStateList rippleColor) {
        if (rippleColor != null) {
            // The warning fires only on SDK 27 or lower, and only when the default color is fully
            // transparent while the enabled-pressed color is not, for example default alpha 0 with
            // pressed alpha 64.
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(rippleColor.getDefaultColor()) == 0 && Color.alpha(rippleColor.getColorForState(enabledPressedState, 0)) != 0) {
                Log.w(logTag, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return rippleColor;
        }
        // A null input yields a list whose color is 0, fully transparent, for every state.
        return ColorStateList.valueOf(0);
    }

    public static boolean hasActiveState(@NonNull int[] states) {
        boolean hasEnabledState = false;
        boolean hasPressedState = false;
        for (int state : states) {
            // state_enabled
            if (state == 16842910) {
                hasEnabledState = true;
            // state_focused, state_pressed, state_hovered
            } else if (state == 16842908 || state == 16842919 || state == 16843623) {
                hasPressedState = true;
            }
        }
        // True needs both flags: {enabled, focused} gives true, while {pressed} alone or {enabled}
        // alone gives false; order and duplicates in states do not matter.
        if (hasEnabledState && hasPressedState) {
            return true;
        }
        return false;
    }
}
