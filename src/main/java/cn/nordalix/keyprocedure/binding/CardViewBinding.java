/*
 * Data binding base holding three CardViews and a TextView, set once by a subclass through the
 * protected constructor.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardViewBinding extends ViewDataBinding {

    public final CardView checkManifestLayout;

    public final CardView requestCheckLayout;

    public final CardView checkTrackLayout;

    public final TextView noPermissionText;

    /**
     * All three cards share the CardView type, so swapping two of them here would still compile;
     * CardViewBindingImpl passes them in this exact order.
     */
    protected CardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CardView checkManifestLayout, CardView requestCheckLayout, CardView checkTrackLayout, TextView noPermissionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkManifestLayout = checkManifestLayout;
        this.requestCheckLayout = requestCheckLayout;
        this.checkTrackLayout = checkTrackLayout;
        this.noPermissionText = noPermissionText;
    }
}
