// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served): the component
// type the generated bindings pass around. The app declares no binding adapters of its own, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
