/*
 * Binds ten issue values onto a detail screen built from five included child layouts (condition,
 * category, description, area, repair), a submit button and a time label. Each setter records its
 * value and a dirty bit. executeBindings then asks the IssueRepository presenter for an existence
 * check, a category path and two texts for the area row. It writes the results to this layout's
 * views or into child bindings, and flushes the children last. invalidateAll and
 * hasPendingBindings also reach every child, so one call covers the whole tree.
 */
package cn.nordalix.polling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.nordalix.polling.BR;
import cn.nordalix.polling.R;
import cn.nordalix.polling.biz.presenter.issue.IssueRepository;
import cn.nordalix.polling.ui.widget.issue.IssueStateView;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class IssueDetailBinding extends IssueStateBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    private final cn.nordalix.polling.databinding.IssueCategoryBaseBinding categoryBinding;
    private final cn.nordalix.polling.databinding.IssueConditionBaseBinding conditionBinding;
    private final cn.nordalix.polling.databinding.IssueDescBaseBinding descBinding;
    private final LinearLayout rootLayout;
    private final IssueItemBinding areaBinding;
    private final cn.nordalix.polling.databinding.IssueRepairBinding repairBinding;
    // one bit per variable; 0x400 requests a full rebind
    private long mDirtyFlags = -1L;

    public IssueDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots are filled: 0 is the root, 1 to 7 are views of this layout, 8 to 12 are
        // the child bindings, and 13 and 14 are the views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_IDS));
    }

    private IssueDetailBinding(DataBindingComponent bindingComponent, final View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[7]
                , (CardView) bindings[5]
                , (CardView) bindings[3]
                , (CardView) bindings[2]
                , (CardView) bindings[4]
                , (CardView) bindings[6]
                , (IssueStateView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[1]);
        this.btnSubmit.setTag((Object) null);
        this.cardCondition.setTag((Object) null);
        this.cardCategory.setTag((Object) null);
        this.cardDesc.setTag((Object) null);
        this.cardArea.setTag((Object) null);
        this.cardRepair.setTag((Object) null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // Each child binding sits in its own slot, and setContainedBinding registers it under this
        // binding.
        this.conditionBinding = (cn.nordalix.polling.databinding.IssueConditionBaseBinding) bindings[8];
        this.setContainedBinding(this.conditionBinding);
        this.categoryBinding = (cn.nordalix.polling.databinding.IssueCategoryBaseBinding) bindings[9];
        this.setContainedBinding(this.categoryBinding);
        this.descBinding = (cn.nordalix.polling.databinding.IssueDescBaseBinding) bindings[10];
        this.setContainedBinding(this.descBinding);
        this.areaBinding = (IssueItemBinding) bindings[11];
        this.setContainedBinding(this.areaBinding);
        this.repairBinding = (cn.nordalix.polling.databinding.IssueRepairBinding) bindings[12];
        this.setContainedBinding(this.repairBinding);
        this.tvTime.setTag((Object) null);
        this.setRootTag(root);
        // This call comes after all children are assigned, because invalidateAll calls into each
        // of them.
        this.invalidateAll();
    }

    @Override
    public void setStatus(int status) {
        // Bits are status 1, hitCount 2, remark 4, presenter 8, timestamp 0x10, description 0x20,
        // mVisible 0x40, score 0x80, mSelected 0x100 and updateTime 0x200.
        this.mStatus = status;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.status);
        super.requestRebind();
    }

    @Override
    public void setHitCount(Integer hitCount) {
        super.mHitCount = hitCount;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BR.hitCount);
        super.requestRebind();
    }

    @Override
    public void setRemark(String remark) {
        super.mRemark = remark;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(BR.remark);
        super.requestRebind();
    }

    @Override
    public void setPresenter(IssueRepository presenter) {
        super.mPresenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setTimestamp(Long timestamp) {
        super.mTimestamp = timestamp;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(BR.timestamp);
        super.requestRebind();
    }

    @Override
    public void setDescription(String description) {
        super.mDescription = description;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(BR.description);
        super.requestRebind();
    }

    @Override
    public void setSelected(boolean selected) {
        // setSelected writes mVisible under bit 0x40 and BR.visible, and setVisible writes
        // mSelected under bit 0x100 and BR.selected. setVariable routes those ids the same way, so
        // below 0x40 drives the button colors and 0x100 drives the area texts.
        super.mVisible = selected;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    public void setScore(Integer score) {
        super.mScore = score;
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(BR.score);
        super.requestRebind();
    }

    @Override
    public void setVisible(boolean visible) {
        super.mSelected = visible;
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
        }
        this.notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    public void setUpdateTime(Long updateTime) {
        super.mUpdateTime = updateTime;
        synchronized (this) {
            this.mDirtyFlags |= 0x200L;
        }
        this.notifyPropertyChanged(BR.updateTime);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are taken and cleared under the lock, so a setter running during this pass
            // marks its bit for the next pass instead of losing it.
            this.mDirtyFlags = 0L;
        }
        int status = super.mStatus;
        Integer hitCount = super.mHitCount;
        String remark = super.mRemark;
        IssueRepository presenter = super.mPresenter;
        Long timestamp = super.mTimestamp;
        String description = super.mDescription;
        boolean visible = super.mVisible;
        Integer score = super.mScore;
        boolean selected = super.mSelected;
        Long updateTime = super.mUpdateTime;
        String categoryPathName = null;
        int tvTimeVisibility = 0;
        // Mask 0x60d is status, remark, presenter, updateTime and the full bit, which are the
        // inputs of checkIssueExists.
        if ((dirtyFlags & 0x7bfL) != 0 && (dirtyFlags & 0x60dL) != 0) {
            boolean exists = false;
            // Without a presenter, exists stays false and the time label gets 8 (GONE); for
            // example, a full rebind before setPresenter hides it.
            if (presenter != null) {
                exists = presenter.checkIssueExists(status, updateTime, remark);
            }
            if ((dirtyFlags & 0x60dL) != 0) {
                dirtyFlags |= exists ? 0x1000L : 0x800L;
            }
            if (!exists) {
                tvTimeVisibility = 8;
            }
        }
        // Mask 0x428 is presenter, description and the full bit. categoryPathName stays null
        // without a presenter, and the category child then receives null.
        if ((dirtyFlags & 0x428L) != 0 && presenter != null) {
            categoryPathName = presenter.getCategoryPathName(description);
        }
        int btnBackgroundColor = 0;
        int btnTextColor = 0;
        // Mask 0x440 is the mVisible bit or a full rebind. true picks a red background with white
        // text, and false picks lightgray with second_text_color; both are resolved through
        // btnSubmit.
        if ((dirtyFlags & 0x440L) != 0) {
            if ((dirtyFlags & 0x440L) != 0) {
                dirtyFlags |= visible ? 0x4000L : 0x2000L;
                dirtyFlags |= visible ? 0x10000L : 0x8000L;
            }
            btnBackgroundColor = visible ? ViewDataBinding.getColorFromResource(this.btnSubmit, R.color.red) : ViewDataBinding.getColorFromResource(this.btnSubmit, R.color.lightgray);
            btnTextColor = visible ? ViewDataBinding.getColorFromResource(this.btnSubmit, R.color.white) : ViewDataBinding.getColorFromResource(this.btnSubmit, R.color.second_text_color);
        }
        String textWithFlag = null;
        String displayText = null;
        // Mask 0x518 (presenter, timestamp, mSelected, full) gates getTextWithFlag, and 0x58a
        // (hitCount, presenter, score, mSelected, full) gates getDisplayText. Each text stays null
        // without a presenter.
        if ((dirtyFlags & 0x59aL) != 0) {
            if ((dirtyFlags & 0x518L) != 0) {
                if (presenter != null) {
                    textWithFlag = presenter.getTextWithFlag(timestamp, selected);
                }
            }
            if ((dirtyFlags & 0x58aL) != 0) {
                if (presenter != null) {
                    displayText = presenter.getDisplayText(hitCount, score, selected);
                }
            }
        }
        if ((dirtyFlags & 0x440L) != 0) {
            ViewBindingAdapter.setBackground(this.btnSubmit, Converters.convertColorToDrawable(btnBackgroundColor));
            this.btnSubmit.setTextColor(btnTextColor);
        }
        // Only a full rebind pushes these constant false values. Values later set directly on the
        // children are not overwritten until the next invalidateAll.
        if ((0x400L & dirtyFlags) != 0) {
            this.conditionBinding.setChecked(false);
            this.descBinding.setEditable(false);
            this.areaBinding.setRequired(false);
        }
        if ((dirtyFlags & 0x428L) != 0) {
            // Derived values reach the children through their setters, which only mark the
            // children dirty; the executeBindingsOn calls at the end write them.
            this.categoryBinding.setText(categoryPathName);
        }
        if ((dirtyFlags & 0x518L) != 0) {
            this.areaBinding.setMainText(textWithFlag);
        }
        if ((dirtyFlags & 0x58aL) != 0) {
            this.areaBinding.setSubText(displayText);
        }
        if ((dirtyFlags & 0x60dL) != 0) {
            this.tvTime.setVisibility(tvTimeVisibility);
            VdsAgent.onSetViewVisibility(this.tvTime, tvTimeVisibility);
        }
        // The children are flushed last, so they apply every value set above in the same pass; the
        // repair child is flushed even though nothing here sets its values.
        ViewDataBinding.executeBindingsOn(this.conditionBinding);
        ViewDataBinding.executeBindingsOn(this.categoryBinding);
        ViewDataBinding.executeBindingsOn(this.descBinding);
        ViewDataBinding.executeBindingsOn(this.areaBinding);
        ViewDataBinding.executeBindingsOn(this.repairBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own flags are checked first, then each child in turn, and the check
            // returns at the first one with work left.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.conditionBinding.hasPendingBindings()) {
            return true;
        }
        if (this.categoryBinding.hasPendingBindings()) {
            return true;
        }
        if (this.descBinding.hasPendingBindings()) {
            return true;
        }
        if (this.areaBinding.hasPendingBindings()) {
            return true;
        }
        if (this.repairBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nulls are accepted for hitCount, timestamp, score and updateTime, but they throw on
        // unboxing for status, visible and selected.
        if (BR.status == variableId) {
            setStatus((Integer) variable);
        } else if (BR.hitCount == variableId) {
            setHitCount((Integer) variable);
        } else if (BR.remark == variableId) {
            setRemark((String) variable);
        } else if (BR.presenter == variableId) {
            setPresenter((IssueRepository) variable);
        } else if (BR.timestamp == variableId) {
            setTimestamp((Long) variable);
        } else if (BR.description == variableId) {
            setDescription((String) variable);
        } else if (BR.visible == variableId) {
            setSelected((Boolean) variable);
        } else if (BR.score == variableId) {
            setScore((Integer) variable);
        } else if (BR.selected == variableId) {
            setVisible((Boolean) variable);
        } else if (BR.updateTime == variableId) {
            setUpdateTime((Long) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x400L;
        }
        // Each child is reset too, so after this call every child reports pending bindings until
        // the next pass.
        this.conditionBinding.invalidateAll();
        this.categoryBinding.invalidateAll();
        this.descBinding.invalidateAll();
        this.areaBinding.invalidateAll();
        this.repairBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Each setIncludes entry ties a card slot (2 to 6) to its child layout and to the slot its
        // binding fills (8 to 12); VIEW_IDS then adds the two views found by id.
        INCLUDES = new ViewDataBinding.IncludedLayouts(15);
        INCLUDES.setIncludes(2, new String[]{"polling_layout_issue_condition"}, new int[]{8}, new int[]{R.layout.polling_layout_issue_condition});
        INCLUDES.setIncludes(3, new String[]{"polling_layout_issue_category"}, new int[]{9}, new int[]{R.layout.polling_layout_issue_category});
        INCLUDES.setIncludes(4, new String[]{"polling_layout_issue_desc"}, new int[]{10}, new int[]{R.layout.polling_layout_issue_desc});
        INCLUDES.setIncludes(5, new String[]{"polling_layout_issue_area"}, new int[]{11}, new int[]{R.layout.polling_layout_issue_area});
        INCLUDES.setIncludes(6, new String[]{"polling_layout_issue_repair"}, new int[]{12}, new int[]{R.layout.polling_layout_issue_repair});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.issue_state, 13);
        VIEW_IDS.put(R.id.tv_audit, 14);
    }
}
