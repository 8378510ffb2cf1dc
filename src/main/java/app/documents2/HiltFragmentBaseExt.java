package app.documents2;

/**
 * Only combines the component-injector interfaces; it adds no members.
 */
public abstract class HiltFragmentBaseExt implements ComponentInjector,
        dagger.hilt.android.internal.managers.c_2.a_2, vd.a_2 {
}
