package androidx.databinding;

/**
 * The mapper DataBindingUtil loads; it adds the app's layout table.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.obrino.file.opener.pptx.view.ppt.file.viewer.DataBinderMapperImpl());
    }
}
