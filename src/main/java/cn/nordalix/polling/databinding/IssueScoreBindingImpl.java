/*
 * Concrete binding for the score panel. It maps a 16-slot view array, then derives every
 * visibility and one suggestion string from the single int status. setStatus stores the value,
 * sets bit 0 and requests a rebind, while invalidateAll sets bit 1. When either bit is set,
 * executeBindings recomputes and applies all outputs at once. Each setVisibility call is followed
 * by VdsAgent.onSetViewVisibility with the same view and value.
 */
package cn.nordalix.polling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.polling.R;

import com.growingio.android.sdk.autoburry.VdsAgent;

import cn.nordalix.polling.BR;

public class IssueScoreBindingImpl extends IssueScoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 10 to 15 are found by id and exposed as fields with no binding expressions; slots
        // 0 to 9 are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_category, 10);
        sViewsWithIds.put(R.id.tv_hit, 11);
        sViewsWithIds.put(R.id.tv_score, 12);
        sViewsWithIds.put(R.id.ll_oper, 13);
        sViewsWithIds.put(R.id.tv_main_desc, 14);
        sViewsWithIds.put(R.id.rv_attachment, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout llRoot;
    @NonNull
    private final android.widget.TextView tvConfirm;
    @NonNull
    private final android.widget.TextView tvHitInfo;
    @NonNull
    private final android.widget.TextView tvRemark;
    /**
     * Starts fully set. Bit 0 is status and bit 1 is the full-refresh bit, as in the flag mapping
     * below.
     */
    private long mDirtyFlags = -1L;
    public IssueScoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private IssueScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field mapping: 3 tvCount, 4 tvSuggestion, 5 tvAction, 6 tvCategory, 7
        // cardAttach, 8 cardPhoto. The private llRoot, tvConfirm, tvHitInfo and tvRemark take
        // slots 0, 1, 2 and 9.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            );
        // Only the tag-mapped views have their tags reset; the id-mapped views are left as
        // inflated.
        this.tvCategory.setTag(null);
        this.tvSuggestion.setTag(null);
        this.tvCount.setTag(null);
        this.tvAction.setTag(null);
        this.cardPhoto.setTag(null);
        this.cardAttach.setTag(null);
        this.llRoot = (android.widget.LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvConfirm = (android.widget.TextView) bindings[1];
        this.tvConfirm.setTag(null);
        this.tvHitInfo = (android.widget.TextView) bindings[2];
        this.tvHitInfo.setTag(null);
        this.tvRemark = (android.widget.TextView) bindings[9];
        this.tvRemark.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 2 marks a full refresh. There are no included layouts to invalidate,
                // so hasPendingBindings checks only this flag.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.status == variableId) {
            setStatus((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStatus(int Status) {
        // Only the value and bit 0 change here; all view updates wait for executeBindings.
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.status);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setStatus call during the pass
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int status = mStatus;
        java.lang.String tvSuggestionAndroidStringPollingReduce = null;
        int tvActionAndroidViewVISIBLEViewGONE = 0;
        int tvCountAndroidViewVISIBLETvCountAndroidViewGONE = 0;
        int tvSuggestionAndroidViewVISIBLEViewGONE = 0;
        boolean statusOne = false;
        boolean statusNotZero = false;
        int statusTwoCardPhotoAndroidViewVISIBLEViewGONE = 0;
        boolean showHitInfo = false;
        boolean statusZero = false;
        int tvHitInfoAndroidViewVISIBLETvHitInfoAndroidViewINVISIBLE = 0;
        boolean statusMinusOne = false;
        boolean statusTwo = false;
        int cardAttachAndroidViewVISIBLEViewGONE = 0;

        // 0x3 means status or refresh. Both recompute everything, because every output depends
        // only on status.
        if ((dirtyFlags & 0x3L) != 0) {



                // read status == 0
                statusZero = (status) == (0);
                // read status == -1
                statusMinusOne = (status) == (-1);
                // read status != 0
                statusNotZero = (status) != (0);
                // read status == 2
                statusTwo = (status) == (2);
            // The bits from 0x4 upward are set only on the local copy, to record which branch each
            // comparison took. Of these, only 0x4000 (status is not 2) is read later.
            if((dirtyFlags & 0x3L) != 0) {
                if(statusZero) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusMinusOne) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusNotZero) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(statusTwo) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                }
            }

                // Worked example for status 0: only tvAction is shown. The suggestion, count,
                // category, photo, remark and attachment views are gone, and the hit row is
                // invisible.
                if (statusZero) {
                    tvActionAndroidViewVISIBLEViewGONE = android.view.View.VISIBLE;
                } else {
                    tvActionAndroidViewVISIBLEViewGONE = android.view.View.GONE;
                }
                if (statusMinusOne) {
                    tvCountAndroidViewVISIBLETvCountAndroidViewGONE = android.view.View.VISIBLE;
                } else {
                    tvCountAndroidViewVISIBLETvCountAndroidViewGONE = android.view.View.GONE;
                }
                // Status -1 picks polling_reduce and every other status picks
                // polling_reduce_again. The text is set even at status 0, where the suggestion is
                // hidden.
                if (statusMinusOne) {
                    tvSuggestionAndroidStringPollingReduce = this.tvSuggestion.getResources().getString(R.string.polling_reduce);
                } else {
                    tvSuggestionAndroidStringPollingReduce = this.tvSuggestion.getResources().getString(R.string.polling_reduce_again);
                }
                if (statusNotZero) {
                    tvSuggestionAndroidViewVISIBLEViewGONE = android.view.View.VISIBLE;
                } else {
                    tvSuggestionAndroidViewVISIBLEViewGONE = android.view.View.GONE;
                }
                // Only status 2 shows cardPhoto and tvRemark.
                if (statusTwo) {
                    statusTwoCardPhotoAndroidViewVISIBLEViewGONE = android.view.View.VISIBLE;
                } else {
                    statusTwoCardPhotoAndroidViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        // status == 1 is evaluated only when status is not 2. For status 2, statusOne stays false,
        // but showHitInfo is already true.
        if ((dirtyFlags & 0x4000L) != 0) {

                // read status == 1
                statusOne = (status) == (1);
        }
        // showHitInfo is true for statuses 1 and 2, which show tvConfirm, tvHitInfo and
        // cardAttach. Otherwise the two texts become INVISIBLE and keep their space, while
        // cardAttach is GONE. Example: status 1 shows the suggestion with polling_reduce_again,
        // tvConfirm, tvHitInfo and cardAttach, and hides tvAction, tvCount, tvCategory, cardPhoto
        // and tvRemark.
        if ((dirtyFlags & 0x3L) != 0) {

                // read status == 2 || status == 1
                showHitInfo = statusTwo || statusOne;
            if((dirtyFlags & 0x3L) != 0) {
                if(showHitInfo) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                }
            }

                if (showHitInfo) {
                    tvHitInfoAndroidViewVISIBLETvHitInfoAndroidViewINVISIBLE = android.view.View.VISIBLE;
                } else {
                    tvHitInfoAndroidViewVISIBLETvHitInfoAndroidViewINVISIBLE = android.view.View.INVISIBLE;
                }
                if (showHitInfo) {
                    cardAttachAndroidViewVISIBLEViewGONE = android.view.View.VISIBLE;
                } else {
                    cardAttachAndroidViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        // A status outside -1 to 2, say 5, shows only the suggestion with polling_reduce_again,
        // leaves the hit row invisible and hides the rest.
        if ((dirtyFlags & 0x3L) != 0) {

            // tvCategory shares tvCount's visibility, tvConfirm shares tvHitInfo's and tvRemark
            // shares cardPhoto's, so each pair appears and disappears together.
            this.tvCategory.setVisibility(tvCountAndroidViewVISIBLETvCountAndroidViewGONE);
            VdsAgent.onSetViewVisibility(this.tvCategory, tvCountAndroidViewVISIBLETvCountAndroidViewGONE);
            // The text goes through the data-binding TextView adapter rather than through setText
            // on the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSuggestion, tvSuggestionAndroidStringPollingReduce);
            this.tvSuggestion.setVisibility(tvSuggestionAndroidViewVISIBLEViewGONE);
            VdsAgent.onSetViewVisibility(this.tvSuggestion, tvSuggestionAndroidViewVISIBLEViewGONE);
            this.tvCount.setVisibility(tvCountAndroidViewVISIBLETvCountAndroidViewGONE);
            VdsAgent.onSetViewVisibility(this.tvCount, tvCountAndroidViewVISIBLETvCountAndroidViewGONE);
            this.tvAction.setVisibility(tvActionAndroidViewVISIBLEViewGONE);
            VdsAgent.onSetViewVisibility(this.tvAction, tvActionAndroidViewVISIBLEViewGONE);
            this.cardPhoto.setVisibility(statusTwoCardPhotoAndroidViewVISIBLEViewGONE);
            VdsAgent.onSetViewVisibility(this.cardPhoto, statusTwoCardPhotoAndroidViewVISIBLEViewGONE);
            this.cardAttach.setVisibility(cardAttachAndroidViewVISIBLEViewGONE);
            VdsAgent.onSetViewVisibility(this.cardAttach, cardAttachAndroidViewVISIBLEViewGONE);
            this.tvConfirm.setVisibility(tvHitInfoAndroidViewVISIBLETvHitInfoAndroidViewINVISIBLE);
            VdsAgent.onSetViewVisibility(this.tvConfirm, tvHitInfoAndroidViewVISIBLETvHitInfoAndroidViewINVISIBLE);
            this.tvHitInfo.setVisibility(tvHitInfoAndroidViewVISIBLETvHitInfoAndroidViewINVISIBLE);
            VdsAgent.onSetViewVisibility(this.tvHitInfo, tvHitInfoAndroidViewVISIBLETvHitInfoAndroidViewINVISIBLE);
            this.tvRemark.setVisibility(statusTwoCardPhotoAndroidViewVISIBLEViewGONE);
            VdsAgent.onSetViewVisibility(this.tvRemark, statusTwoCardPhotoAndroidViewVISIBLEViewGONE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): status
        flag 1 (0x2L): null
    flag mapping end*/
}
