package android.databinding;

/**
 * Per-app component that carries binding adapters. This app declares none, so it is empty.
 */
public interface DataBindingComponent {
}
