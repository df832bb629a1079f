package androidx.databinding;

/**
 * The app's data binding mapper, which the data binding runtime (DataBindingUtil) loads under this name: the
 * combined app's mapper and, through its dependencies, every module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new cn.nordalix.combineapp.CombineDataBinderMapper());
    }
}
