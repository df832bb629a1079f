/*
 * Epoxy model that carries a list of LotAreaInfo and a checked-change listener to an
 * IssueLotOperateView built in code. Binding assigns the list straight to the view's lotAreaInfos
 * field and the listener through its setter. handlePostBind then calls updateLotList, so the view
 * acts on its list after every bind, whether or not the list changed. Setters run onMutation
 * first, and the pre- and post-bind checks report changes made after the model was added. Over a
 * previous model of the same class only differing attributes are reassigned; unbind detaches the
 * listener.
 */
package cn.nordalix.collaboration.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.collaboration.entity.bo.LotAreaInfo;

import java.util.List;

public class IssueLotOperateViewModel extends com.airbnb.epoxy.EpoxyModel<IssueLotOperateView>
        implements com.airbnb.epoxy.GeneratedModel<IssueLotOperateView>, IssueLotOperateViewModelBuilder {

    private com.airbnb.epoxy.OnModelBoundListener<IssueLotOperateViewModel, IssueLotOperateView> boundListener;
    private com.airbnb.epoxy.OnModelUnboundListener<IssueLotOperateViewModel, IssueLotOperateView> unbindListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<IssueLotOperateViewModel, IssueLotOperateView> visibilityStateListener;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<IssueLotOperateViewModel, IssueLotOperateView> visibilityListener;
    /**
     * Stored by reference: the caller's list is kept and handed to the view as is, and compared
     * with List.equals, element by element.
     */
    private List<LotAreaInfo> lotAreaInfoList = null;
    /**
     * Compared only by null-ness in equals, hashCode and the diffing bind.
     */
    private IssueLotOperateView.OnCheckedChangedListener onCheckedChangedListener = null;

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController controller) {
        super.addTo(controller);
        // Enrolls the model for the add-time checks run in handlePreBind and handlePostBind.
        addWithDebugValidation(controller);
    }

    @Override
    protected IssueLotOperateView buildView(ViewGroup parent) {
        IssueLotOperateView view = new IssueLotOperateView(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, IssueLotOperateView view, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(IssueLotOperateView view) {
        super.bind(view);
        view.setOnCheckedChangedListener(onCheckedChangedListener);
        // Only the field is set here; the view is told to act on the list later, in
        // handlePostBind.
        view.lotAreaInfos = lotAreaInfoList;
    }

    @Override
    public void bind(IssueLotOperateView view, com.airbnb.epoxy.EpoxyModel previousModel) {
        if (!(previousModel instanceof IssueLotOperateViewModel)) {
            bind(view);
            return;
        }

        IssueLotOperateViewModel that = (IssueLotOperateViewModel) previousModel;
        super.bind(view);
        if ((onCheckedChangedListener == null) != (that.onCheckedChangedListener == null)) {
            view.setOnCheckedChangedListener(onCheckedChangedListener);
        }
        // Skipped when the lists are equal by content, which includes the same instance passed
        // again; updateLotList in handlePostBind still runs either way.
        if ((lotAreaInfoList != null) ? !lotAreaInfoList.equals(that.lotAreaInfoList) : that.lotAreaInfoList != null) {
            view.lotAreaInfos = lotAreaInfoList;
        }
    }

    @Override
    public void handlePostBind(IssueLotOperateView view, int position) {
        if (boundListener != null) boundListener.onModelBound(this, view, position);
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);

        // Runs after every bind, full or diffing, and after the validation, so the view acts on
        // whatever lotAreaInfos holds at that point.
        view.updateLotList();
    }

    @Override
    public void unbind(IssueLotOperateView view) {
        super.unbind(view);
        if (unbindListener != null) unbindListener.onModelUnbound(this, view);
        // Detaches the listener so a recycled view stops reporting to this model's listener;
        // lotAreaInfos keeps its value until the next bind.
        view.setOnCheckedChangedListener(null);
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public int getSpanSize(int itemWidth, int totalSpanSize, int position) {
        return itemWidth;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof IssueLotOperateViewModel)) return false;
        if (!super.equals(o)) return false;
        IssueLotOperateViewModel that = (IssueLotOperateViewModel) o;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unbindListener == null) != (that.unbindListener == null)) return false;
        if ((visibilityStateListener == null) != (that.visibilityStateListener == null)) return false;
        if ((visibilityListener == null) != (that.visibilityListener == null)) return false;
        // The list counts by content, so changing it in place after addTo changes both this result
        // and hashCode, which the bind-time checks report.
        if ((lotAreaInfoList != null) ? !lotAreaInfoList.equals(that.lotAreaInfoList) : that.lotAreaInfoList != null) return false;
        if ((onCheckedChangedListener == null) != (that.onCheckedChangedListener == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unbindListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateListener != null ? 1 : 0);
        result = 31 * result + (visibilityListener != null ? 1 : 0);
        // Example: with only the list set, the listener steps add 0, and the result moves with
        // every change to the list's elements.
        result = 31 * result + (lotAreaInfoList != null ? lotAreaInfoList.hashCode() : 0);
        result = 31 * result + (onCheckedChangedListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IssueLotOperateViewModel_{" +
                "lotAreaInfoList_List=" + lotAreaInfoList +
                ", onCheckedChangedListener_OnCheckedChangedListener=" + onCheckedChangedListener +
                "}" + super.toString();
    }

    public IssueLotOperateViewModel setLotAreaInfoList(List<LotAreaInfo> lotAreaInfoList) {
        onMutation();
        this.lotAreaInfoList = lotAreaInfoList;
        return this;
    }

    @Override
    public IssueLotOperateViewModel lotAreaInfoList(List list) {
        setLotAreaInfoList(list);
        return this;
    }

    public IssueLotOperateViewModel setOnCheckedChangedListener(IssueLotOperateView.OnCheckedChangedListener onCheckedChangedListener) {
        onMutation();
        this.onCheckedChangedListener = onCheckedChangedListener;
        return this;
    }

    @Override
    public IssueLotOperateViewModel onCheckedChangedListener(IssueLotOperateView.OnCheckedChangedListener onCheckedChangedListener) {
        setOnCheckedChangedListener(onCheckedChangedListener);
        return this;
    }

    @Override
    public IssueLotOperateViewModel id(CharSequence id) {
        setId(id);
        return this;
    }

    @Override
    public com.airbnb.epoxy.EpoxyModel id(long id) {
        setId(id);
        return this;
    }

    /**
     * Calls the base id directly; going through id(CharSequence) would loop back here.
     */
    public IssueLotOperateViewModel setId(CharSequence id) {
        super.id(id);
        return this;
    }

    public IssueLotOperateViewModel setId(long id) {
        super.id(id);
        return this;
    }
}
