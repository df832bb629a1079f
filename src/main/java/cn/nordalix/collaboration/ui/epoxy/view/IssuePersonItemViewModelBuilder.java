/*
 * Chainable setters that IssuePersonItemViewModel implements, each returning the builder; the
 * model's versions call onMutation before storing the value and return the model itself.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import cn.nordalix.publicui.entity.bo.vo.PersonSection;

import java.util.List;

public interface IssuePersonItemViewModelBuilder {
    IssuePersonItemViewModelBuilder isLastItem(boolean isLastItem);

    IssuePersonItemViewModelBuilder clickable(Boolean clickable);

    IssuePersonItemViewModelBuilder isKeyRequired(boolean isKeyRequired);

    IssuePersonItemViewModelBuilder personList(List<PersonSection> personList);

    IssuePersonItemViewModelBuilder nameTitle(CharSequence nameTitle);

    /**
     * Takes an Epoxy model click listener typed to this model and view; the model wraps it before
     * storing it as a View.OnClickListener.
     */
    IssuePersonItemViewModelBuilder listener(com.airbnb.epoxy.OnModelClickListener<IssuePersonItemViewModel, IssuePersonItemView> listener);

    IssuePersonItemViewModelBuilder id(CharSequence id);
}
