package util;

import android.content.pm.PackageManager;

/** The flags for reading Chrome's application info on API 33. */
public final class ChromeSupport {
    private ChromeSupport() {
    }

    public static PackageManager.ApplicationInfoFlags getChromeFlags() {
        return PackageManager.ApplicationInfoFlags.of(0);
    }
}
