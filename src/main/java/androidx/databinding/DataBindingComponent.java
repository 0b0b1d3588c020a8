package androidx.databinding;

/**
 * The component type the data-binding runtime passes around; an app build normally generates it.
 * This app has no instance binding adapters, so it declares no methods.
 */
public interface DataBindingComponent {
}
