package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: merges the app's two mappers (app_au's lists the main one as
 * its dependency). They are added by package, as the runtime does for feature mappers, so a build
 * without them still starts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.melrovik.tobilaphone.mobile.android.app_au");
    addMapper("com.melrovik.tobilaphone.mobile.android");
  }
}
