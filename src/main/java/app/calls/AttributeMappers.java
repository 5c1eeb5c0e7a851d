/*
 * Static one-call wrappers around Android platform APIs, with no state kept between calls. Most
 * pass a property name and a caller-supplied attribute id to a view-inspector PropertyMapper and
 * return the property id it assigns. The mapper method chosen (mapInt, mapBoolean, mapObject,
 * mapResourceId, mapGravity) fixes how that property's value is typed. The rest forward directly
 * to shortcut, call-redirection, window-insets and role APIs.
 */
package app.calls;

import android.app.role.RoleManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Insets;
import android.telecom.CallRedirectionService;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.inspector.PropertyMapper;

public final class AttributeMappers {
    /**
     * The returned id is what later reads of this property are keyed by, so callers keep it; the
     * int argument is the attribute id registered alongside the name.
     */
    public static int mapTrackTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("trackTintMode", i);
    }

    /**
     * mapBoolean declares splitTrack as a boolean-valued property, unlike the object-typed tint
     * mappings around it.
     */
    public static int mapSplitTrack(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapBoolean("splitTrack", i);
    }

    public static int mapTitleMarginStart(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("titleMarginStart", i);
    }

    public static int mapContentInsetEndWithActions(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("contentInsetEndWithActions", i);
    }

    /**
     * Unlike the other mappers this takes no attribute id from the caller; it registers the fixed
     * constant below through the gravity-specific mapping.
     */
    public static int mapGravity(PropertyMapper propertyMapper) {
        return propertyMapper.mapGravity("gravity", 16842927);
    }

    public static int mapBackgroundTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("backgroundTintMode", i);
    }

    public static void setLongLivedShortcut(ShortcutInfo.Builder builder, boolean z) {
        builder.setLongLived(z);
    }

    public static void cancelRedirectedCall(CallRedirectionService callRedirectionService) {
        callRedirectionService.cancelCall();
    }

    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void applyDisplayCutout(WindowInsets.Builder builder, DisplayCutout displayCutout) {
        builder.setDisplayCutout(displayCutout);
    }

    /**
     * Asks RoleManager whether the call-redirection role exists on this device; it says nothing
     * about whether this app holds the role.
     */
    public static boolean isCallRedirectionAvailable(RoleManager roleManager) {
        return roleManager.isRoleAvailable("android.app.role.CALL_REDIRECTION");
    }

    public static int mapAutoSizeStepGranularity(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("autoSizeStepGranularity", i);
    }

    public static int mapContentInsetStartWithNavigation(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("contentInsetStartWithNavigation", i);
    }

    public static int mapCollapseContentDescription(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("collapseContentDescription", i);
    }

    /**
     * mapResourceId makes the inspector treat popupTheme's value as a resource reference rather
     * than a plain int.
     */
    public static int mapPopupTheme(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapResourceId("popupTheme", i);
    }

    public static int mapCheckMarkTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("checkMarkTint", i);
    }

    public static int mapDividerPadding(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("dividerPadding", i);
    }

    public static int mapQueryHint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("queryHint", i);
    }

    public static int mapThumbTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("thumbTint", i);
    }
}
