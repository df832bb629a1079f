/*
 * Binds the issue description layout to a single editable flag. The public constructor lets
 * mapBindings fill a nine-slot array using the root's tag and the VIEW_IDS table, and the private
 * constructor hands slots 1 to 7 to the base binding and keeps the root and the add-audio text
 * itself. setEditable and invalidateAll set dirty bits under a lock and request a rebind.
 * executeBindings then takes and clears those bits and switches the views between input mode and
 * log mode.
 */
package cn.nordalix.polling.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.polling.BR;
import cn.nordalix.polling.R;
import cn.nordalix.widget.edittext.ClearableEditText;

import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout;
import com.nordalix.audiorecordsdk.layout.MyRecorderRelativeLayout;

/**
 * Binds the description block (polling_layout_issue_desc). Bits: 1 editable, 2 full rebind. Editable shows
 * the input (text, photos, audio) and hides the log list; not editable shows the logs only.
 */
public class LayoutIssueDescBinding extends IssueDescBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_IDS;
    private final LinearLayout rootLayout;
    private final TextView addAudioView;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 2 before
     * any binding pass.
     */
    private long mDirtyFlags = -1L;

    public LayoutIssueDescBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root is tagged (0) and the other views are found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
    }

    private LayoutIssueDescBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because this binding observes no fields; only the plain
        // editable variable drives it.
        super(bindingComponent, root, 0
                , (ClearableEditText) bindings[1]
                , (ImageView) bindings[2]
                , (MyMp3LinearLayout) bindings[3]
                , (MyRecorderRelativeLayout) bindings[4]
                , (RecyclerView) bindings[5]
                , (RecyclerView) bindings[6]
                , (TextView) bindings[7]);
        this.rootLayout = (LinearLayout) bindings[0];
        // mapBindings located the root through this tag; the field now holds the view, so the tag
        // is cleared.
        this.rootLayout.setTag((Object) null);
        this.addAudioView = (TextView) bindings[8];
        this.setRootTag(root);
        // Sets bit 2 so the first binding pass applies visibility for whatever editable holds at
        // that moment.
        this.invalidateAll();
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
        synchronized (this) {
            // OR keeps a pending bit 2; for example, flags of 2 become 3.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.editable);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the same lock the setters use, so a change made
        // during this pass sets a fresh bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean editable = this.editable;
        // Mask 3 covers both bits. A fresh binding (2), a setEditable call (1), or both (3) apply
        // the visibility; 0 skips it.
        if ((dirtyFlags & 3L) != 0) {
            int inputVisibility = editable ? View.VISIBLE : View.GONE;
            this.searchInput.setVisibility(inputVisibility);
            this.attachmentList.setVisibility(inputVisibility);
            this.addAudioView.setVisibility(inputVisibility);
            this.mp3Layout.setVisibility(inputVisibility);
            // This is the inverse of the input views: editable true gives inputs VISIBLE and the
            // list GONE, and false gives the reverse.
            this.itemList.setVisibility(editable ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.editable == variableId) {
            // The value is unboxed, so a null variable throws NullPointerException.
            setEditable((Boolean) variable);
        } else {
            // Any other id returns false so the caller knows it was not handled.
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops a pending bit 1, but bit 2 alone still passes mask 3.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        INCLUDES = null;
        // Keys are view ids; values are the slots in the bindings array that the private
        // constructor casts.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.et_add_desc, 1);
        VIEW_IDS.put(R.id.iv_description, 2);
        VIEW_IDS.put(R.id.linl_desc_mp3s, 3);
        VIEW_IDS.put(R.id.linl_desc_record, 4);
        VIEW_IDS.put(R.id.rv_desc, 5);
        VIEW_IDS.put(R.id.rv_add_photo, 6);
        VIEW_IDS.put(R.id.tv_empty_data, 7);
        VIEW_IDS.put(R.id.tv_desc_add_audio, 8);
    }
}
