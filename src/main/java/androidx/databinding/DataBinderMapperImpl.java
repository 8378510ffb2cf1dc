package androidx.databinding;

/**
 * The root mapper that DataBindingUtil creates on first use; the data-binding compiler normally
 * writes it. It hands every layout to the app's own table.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obrino.file.opener.pptx.view.ppt.file.viewer.DataBinderMapperImpl());
    }
}
