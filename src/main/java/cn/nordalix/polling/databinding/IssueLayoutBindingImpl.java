/*
 * Concrete binding for the issue form. It maps an 11-slot view array in which slots 1 to 5 are the
 * section cards and slots 6 to 10 are the layouts included inside them, then drives those included
 * bindings from its own variables. Each setter stores its value, sets one bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears the bits, asks the presenter only for
 * strings whose inputs changed, hands them to the included bindings and runs each included
 * binding's own pass.
 */
package cn.nordalix.polling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.polling.BR;
import cn.nordalix.polling.R;
import cn.nordalix.polling.biz.presenter.issue.IssueRepository;

public class IssueLayoutBindingImpl extends IssueLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and each setIncludes call places one included layout in slot N+5
        // under card N, so card 1 holds slot 6 and card 5 holds slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"polling_layout_issue_condition"}, 
            new int[] {6}, 
            new int[] {R.layout.polling_layout_issue_condition});
        sIncludes.setIncludes(2, 
            new String[] {"polling_layout_issue_category"}, 
            new int[] {7}, 
            new int[] {R.layout.polling_layout_issue_category});
        sIncludes.setIncludes(3, 
            new String[] {"polling_layout_issue_desc"}, 
            new int[] {8}, 
            new int[] {R.layout.polling_layout_issue_desc});
        sIncludes.setIncludes(4, 
            new String[] {"polling_layout_issue_area"}, 
            new int[] {9}, 
            new int[] {R.layout.polling_layout_issue_area});
        sIncludes.setIncludes(5, 
            new String[] {"polling_layout_issue_repair"}, 
            new int[] {10}, 
            new int[] {R.layout.polling_layout_issue_repair});
        // No views are looked up by id here; views come only from tags and includes.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final IssueConditionBaseBinding mboundView1;
    @NonNull
    private final IssueCategoryBaseBinding mboundView2;
    @NonNull
    private final IssueDescBaseBinding mboundView3;
    @NonNull
    private final IssueItemBinding mboundView4;
    @NonNull
    private final IssueRepairBinding mboundView5;
    /**
     * Starts with every bit set, so the binding counts as pending before the constructor runs
     * invalidateAll. Bits 0 to 5 track the six variables and bit 6 (0x40) is the full-refresh bit,
     * as listed in the flag mapping below.
     */
    private long mDirtyFlags = -1L;
    public IssueLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private IssueLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order is fixed by the layout: condition 1, category 2, description 3, area 4,
        // repair 5. Swapping slots would attach a different card to each field.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[5]
            );
        // The tags only served mapBindings; resetting them leaves the views untagged once wired.
        this.cardArea.setTag(null);
        this.cardCategory.setTag(null);
        this.cardCondition.setTag(null);
        this.cardDesc.setTag(null);
        this.cardRepair.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (IssueConditionBaseBinding) bindings[6];
        setContainedBinding(mboundView1);
        this.mboundView2 = (IssueCategoryBaseBinding) bindings[7];
        setContainedBinding(mboundView2);
        this.mboundView3 = (IssueDescBaseBinding) bindings[8];
        setContainedBinding(mboundView3);
        this.mboundView4 = (IssueItemBinding) bindings[9];
        setContainedBinding(mboundView4);
        this.mboundView5 = (IssueRepairBinding) bindings[10];
        setContainedBinding(mboundView5);
        setRootTag(root);
        // Sets the refresh bit, so the first pass pushes every value, including the fixed checked
        // and editable flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them in: bit 6 alone matches every mask in
                // executeBindings, so all outputs are recomputed.
                mDirtyFlags = 64L;
        }
        // Included bindings are invalidated too, because their own passes run from
        // executeBindings.
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or any of the five included ones still has
            // dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare; otherwise it casts the value to
        // the setter's parameter type.
        boolean variableSet = true;
        if (BR.description == variableId) {
            setDescription((String) variable);
        }
        else if (BR.hitCount == variableId) {
            setHitCount((Integer) variable);
        }
        else if (BR.score == variableId) {
            setScore((Integer) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((IssueRepository) variable);
        }
        else if (BR.timestamp == variableId) {
            setTimestamp((Long) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDescription(@Nullable String Description) {
        // All six setters share this shape: store the value, mark one bit, notify property
        // observers, then request a rebind. The bit decides which outputs the next pass
        // recomputes.
        this.mDescription = Description;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.description);
        super.requestRebind();
    }

    @Override
    public void setHitCount(@Nullable Integer HitCount) {
        this.mHitCount = HitCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.hitCount);
        super.requestRebind();
    }

    @Override
    public void setScore(@Nullable Integer Score) {
        this.mScore = Score;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.score);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable IssueRepository Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setTimestamp(@Nullable Long Timestamp) {
        this.mTimestamp = Timestamp;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.timestamp);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is no field change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter called during the pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so the whole pass works on one snapshot.
        java.lang.String description = mDescription;
        java.lang.Integer hitCount = mHitCount;
        java.lang.Integer score = mScore;
        cn.nordalix.polling.biz.presenter.issue.IssueRepository presenter = mPresenter;
        java.lang.Long timestamp = mTimestamp;
        boolean selected = mSelected;
        java.lang.String categoryName = null;
        java.lang.String presenterGetDisplayTextHitCountScoreFalse = null;
        java.lang.String filterEssay = null;

        // 0x5f covers every bit except selected, so a change to selected alone skips all presenter
        // calls.
        if ((dirtyFlags & 0x5fL) != 0) {

            // The category text depends on description, presenter or refresh (0x49), and 0x4e
            // covers hitCount, score, presenter and refresh. With a null presenter all three
            // derived strings stay null and are still passed on.
            if (((dirtyFlags & 0x49L) != 0)) {
                    categoryName = (presenter) != null ? presenter.getCategoryPathName(description) : null;
            }
            if (((dirtyFlags & 0x4eL) != 0)) {
                    presenterGetDisplayTextHitCountScoreFalse = (presenter) != null ? presenter.getDisplayText(hitCount, score, false) : null;
            }
            // 0x58 is presenter, timestamp and refresh. Example: after only setTimestamp the flags
            // are 0x10. That passes 0x5f and 0x58 but fails 0x49 and 0x4e, so only getTextWithFlag
            // runs and only setMainText is called.
            if (((dirtyFlags & 0x58L) != 0)) {
                    filterEssay = (presenter) != null ? presenter.getTextWithFlag(timestamp, false) : null;
            }
        }
        // Bit 6 is set only by invalidateAll, so the checked and editable values are pushed on a
        // full refresh and on no other pass.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView1.setChecked(true);
            this.mboundView3.setEditable(true);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.mboundView2.setText(categoryName);
        }
        // The area include takes three inputs: required from selected (0x60), main text from
        // timestamp (0x58) and sub text from hitCount and score (0x4e). Each is set only when its
        // bits are dirty.
        if ((dirtyFlags & 0x60L) != 0) {

            this.mboundView4.setRequired(selected);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            this.mboundView4.setMainText(filterEssay);
        }
        if ((dirtyFlags & 0x4eL) != 0) {

            this.mboundView4.setSubText(presenterGetDisplayTextHitCountScoreFalse);
        }
        // Included bindings run after their variables are set above, so each child pass sees this
        // pass's values.
        ViewDataBinding.executeBindingsOn(this.mboundView1);
        ViewDataBinding.executeBindingsOn(this.mboundView2);
        ViewDataBinding.executeBindingsOn(this.mboundView3);
        ViewDataBinding.executeBindingsOn(this.mboundView4);
        ViewDataBinding.executeBindingsOn(this.mboundView5);
    }
    /* flag mapping
        flag 0 (0x1L): description
        flag 1 (0x2L): hitCount
        flag 2 (0x4L): score
        flag 3 (0x8L): presenter
        flag 4 (0x10L): timestamp
        flag 5 (0x20L): selected
        flag 6 (0x40L): null
    flag mapping end*/
}
