package androidx.databinding;

/**
 * The component the data-binding compiler generates; the app binds no adapters of its own, so it is empty.
 */
public interface DataBindingComponent {
}
