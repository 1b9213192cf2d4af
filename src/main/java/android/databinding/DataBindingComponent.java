package android.databinding;

/**
 * The app's data binding component. The binding classes use no binding adapters that need an
 * instance, so it declares no getters.
 */
public interface DataBindingComponent {
}
