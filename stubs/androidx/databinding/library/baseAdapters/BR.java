// Stand-in for androidx.databinding.library.baseAdapters.BR (data binding adapters library, not served): the
// id that means "every property" in property change notifications.
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
