package androidx.databinding.library.baseAdapters;

/**
 * The adapters library's variable ids as the app's build gives them: the same ids as the app's
 * BR (com.melrovik.tobilaphone.mobile.android.BR), with the names the code reads.
 */
public class BR {
  public static final int _all = com.melrovik.tobilaphone.mobile.android.BR._all;
  public static final int name = com.melrovik.tobilaphone.mobile.android.BR.name;
}
