package app.documents2;

/**
 * Only combines the Hilt-related interfaces; it declares no members.
 */
public abstract class HiltFragmentBase implements rd.a_2, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3, vd.a_2 {
}
