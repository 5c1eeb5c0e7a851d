package androidx.databinding;

/** The component type the data-binding compiler generates for the app; this app declares no binding adapters on it. */
public interface DataBindingComponent {
}
