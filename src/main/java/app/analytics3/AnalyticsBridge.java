/*
 * Adapts a zzdn object to the zzkk interface by pure delegation: every overridden method calls the
 * method of the same name on delegate with the same arguments and returns its result unchanged.
 * The class keeps no state beyond that one reference. Its behaviour on null arguments, null
 * results, threading and call order is therefore whatever delegate does.
 */
package app.analytics3;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.measurement.zzdn;
import com.google.android.gms.measurement.internal.zziu;
import com.google.android.gms.measurement.internal.zziv;
import com.google.android.gms.measurement.internal.zzkk;

import java.util.List;
import java.util.Map;

public final class AnalyticsBridge implements zzkk {
    /**
     * Set once in the constructor and never reassigned. If it is null, every forwarded call fails
     * with a NullPointerException.
     */
    public final zzdn delegate;

    public AnalyticsBridge(zzdn delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int zza(String eventName) {
        return this.delegate.zza(eventName);
    }

    @Override
    public final void zzb(String eventName) {
        this.delegate.zzb(eventName);
    }

    @Override
    public final void zzc(String eventName) {
        this.delegate.zzc(eventName);
    }

    @Override
    @Nullable
    public final String zzf() {
        return this.delegate.zzf();
    }

    @Override
    @Nullable
    public final String zzg() {
        return this.delegate.zzg();
    }

    @Override
    @Nullable
    public final String zzh() {
        return this.delegate.zzh();
    }

    @Override
    @Nullable
    public final String zzi() {
        return this.delegate.zzi();
    }

    /**
     * This zza takes no arguments and returns a long, unlike zza(String), which returns an int;
     * Java picks the overload from the argument list alone.
     */
    @Override
    public final long zza() {
        return this.delegate.zza();
    }

    @Override
    public final void zzb(String str, String str2, Bundle bundle) {
        this.delegate.zzb(str, str2, bundle);
    }

    @Override
    @Nullable
    public final Object zza(int type) {
        return this.delegate.zza(type);
    }

    @Override
    public final void zzb(zziu zziu) {
        this.delegate.zzb(zziu);
    }

    @Override
    public final List<Bundle> zza(@Nullable String str, @Nullable String str2) {
        return this.delegate.zza(str, str2);
    }

    @Override
    public final Map<String, Object> zza(@Nullable String str, @Nullable String str2, boolean z) {
        return this.delegate.zza(str, str2, z);
    }

    /**
     * The three-argument form allows a null second string and a null bundle. The four-argument
     * form below adds a long and allows no nulls. Both pass their arguments through untouched.
     */
    @Override
    public final void zza(String str, @Nullable String str2, @Nullable Bundle bundle) {
        this.delegate.zza(str, str2, bundle);
    }

    @Override
    public final void zza(String str, String str2, Bundle bundle, long j) {
        this.delegate.zza(str, str2, bundle, j);
    }

    @Override
    public final void zza(zziu zziu) {
        this.delegate.zza(zziu);
    }

    @Override
    public final void zza(Bundle bundle) {
        this.delegate.zza(bundle);
    }

    @Override
    public final void zza(zziv zziv) {
        this.delegate.zza(zziv);
    }
}
