package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates by this name. It merges this app's module
 * mapper, which in turn brings in the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.peltatia.wallpaperframes.DataBinderMapperImpl());
  }
}
