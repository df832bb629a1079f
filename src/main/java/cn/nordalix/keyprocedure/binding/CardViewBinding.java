package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes three cards and a no-task text view; all are final and set once in the constructor.
 */
public abstract class CardViewBinding extends ViewDataBinding {

    public final CardView cardDoRequestCheck;

    public final CardView cardFollowAction;

    public final CardView cardManifest;

    public final TextView textNoTask;

    /**
     * Subclasses must pass the cards in this parameter order; each argument is cast to this type.
     */
    protected CardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CardView cardDoRequestCheck, CardView cardFollowAction, CardView cardManifest, TextView textNoTask) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardDoRequestCheck = cardDoRequestCheck;
        this.cardFollowAction = cardFollowAction;
        this.cardManifest = cardManifest;
        this.textNoTask = textNoTask;
    }
}
