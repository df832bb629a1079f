/*
 * Declares the shared surface of the description layout binding: a ClearableEditText input, an
 * audio icon, a MyMp3LinearLayout, a MyRecorderRelativeLayout, two lists and an empty-hint text.
 * The constructor sets each of them once as a final field. Subclasses store and apply the editable
 * flag through setEditable.
 */
package cn.nordalix.polling.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.edittext.ClearableEditText;

import com.nordalix.audiorecordsdk.layout.MyMp3LinearLayout;
import com.nordalix.audiorecordsdk.layout.MyRecorderRelativeLayout;

public abstract class IssueDescBaseBinding extends ViewDataBinding {
    /**
     * Holds the last value passed to setEditable, for the subclass to apply on rebind.
     */
    protected boolean editable;
    public final ClearableEditText searchInput;
    public final ImageView audioIcon;
    public final MyMp3LinearLayout mp3Layout;
    public final MyRecorderRelativeLayout recorderLayout;
    public final RecyclerView itemList;
    public final RecyclerView attachmentList;
    public final TextView emptyHint;

    protected IssueDescBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ClearableEditText searchInput
            , ImageView audioIcon
            , MyMp3LinearLayout mp3Layout
            , MyRecorderRelativeLayout recorderLayout
            , RecyclerView itemList
            , RecyclerView attachmentList
            , TextView emptyHint) {
        super(bindingComponent, root, localFieldCount);
        this.searchInput = searchInput;
        this.audioIcon = audioIcon;
        this.mp3Layout = mp3Layout;
        this.recorderLayout = recorderLayout;
        this.itemList = itemList;
        this.attachmentList = attachmentList;
        this.emptyHint = emptyHint;
    }

    /**
     * IssueDetailBinding calls this with false on each of its full rebinds.
     */
    public abstract void setEditable(boolean editable);
}
