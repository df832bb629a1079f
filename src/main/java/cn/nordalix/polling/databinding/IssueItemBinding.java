/*
 * Declares the shared surface of the area-row binding, which IssueAreaBinding implements and
 * IssueDetailBinding holds as a child. It exposes two icons, two inner layouts, a title text and a
 * value text, plus three bindable values (main text, sub text and the required flag) that
 * subclasses store and apply on rebind.
 */
package cn.nordalix.polling.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IssueItemBinding extends ViewDataBinding {
    /**
     * Written by the setters; IssueAreaBinding sends mainText to titleView and subText to
     * valueView.
     */
    protected String mainText;
    protected String subText;
    protected boolean required;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final LinearLayout areaLayout;
    public final LinearLayout planLayout;
    public final TextView titleView;
    public final TextView valueView;


    protected IssueItemBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView leftIcon
            , ImageView rightIcon
            , LinearLayout areaLayout
            , LinearLayout planLayout
            , TextView titleView
            , TextView valueView) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.areaLayout = areaLayout;
        this.planLayout = planLayout;
        this.titleView = titleView;
        this.valueView = valueView;
    }


    public abstract void setMainText(String mainText);


    public abstract void setSubText(String subText);


    public abstract void setRequired(boolean required);
}
