package app.process;

import android.content.pm.PackageManager;

/** The flags for resolving the Custom Tabs service on API 33. */
public final class PackageFlags {
    private PackageFlags() {
    }

    public static PackageManager.ResolveInfoFlags getFlags() {
        return PackageManager.ResolveInfoFlags.of(0);
    }
}
