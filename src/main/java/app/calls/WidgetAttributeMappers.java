/*
 * More static one-call wrappers around Android platform APIs: view-inspector PropertyMapper
 * registrations that return the assigned property id, plus forwarding calls for shortcut persons,
 * call redirection and building window insets. Nothing is stored between calls.
 */
package app.calls;

import android.app.Person;
import android.content.pm.ShortcutInfo;
import android.telecom.CallRedirectionService;
import android.view.WindowInsets;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

public final class WidgetAttributeMappers {
    public static int mapTitleMarginTop(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("titleMarginTop", i);
    }

    public static int mapContentInsetLeft(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("contentInsetLeft", i);
    }

    public static int mapMenu(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("menu", i);
    }

    public static int mapSubtitle(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("subtitle", i);
    }

    /**
     * Like mapTextOn, this registers a fixed attribute id instead of one passed in by the caller.
     */
    public static int mapImeOptions(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("imeOptions", 16843364);
    }

    public static int mapDrawableTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("drawableTint", i);
    }

    /**
     * mapIntEnum takes an IntFunction that turns the stored int value into the name the inspector
     * shows, so the caller supplies that value-to-name mapping.
     */
    public static int mapAutoSizeTextType(PropertyMapper propertyMapper, int i, IntFunction intFunction) {
        return propertyMapper.mapIntEnum("autoSizeTextType", i, intFunction);
    }

    public static int mapOrientation(PropertyMapper propertyMapper, IntFunction intFunction) {
        return propertyMapper.mapIntEnum("orientation", 16842948, intFunction);
    }

    /**
     * The new builder starts from the values of the given insets, so setters applied afterwards
     * change only what they set.
     */
    public static WindowInsets.Builder createWindowInsetsBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void applyPersons(ShortcutInfo.Builder builder, Person[] personArr) {
        builder.setPersons(personArr);
    }

    /**
     * Tells the redirection service to place the call as dialed, without redirecting it.
     */
    public static void placeUnmodifiedCall(CallRedirectionService callRedirectionService) {
        callRedirectionService.placeCallUnmodified();
    }

    public static int mapTextOn(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("textOn", 16843044);
    }

    public static int mapCheckMarkTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("checkMarkTintMode", i);
    }

    /**
     * Registered as a boolean, unlike the int and object mappings around it.
     */
    public static int mapMeasureWithLargestChild(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapBoolean("measureWithLargestChild", i);
    }

    public static int mapThumbTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("thumbTintMode", i);
    }

    public static int mapSwitchMinWidth(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapInt("switchMinWidth", i);
    }
}
