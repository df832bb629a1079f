/*
 * Describes one full-width photo-attachment row for an Epoxy list. Chained setters record values
 * on this model, and addTo checks that config, moduleLocalName and photoInfos were set. buildView
 * creates a BasicAddPhotoRow in code, and bind copies the stored values onto it; when given a
 * previous model of the same class, bind pushes only the values that differ. handlePostBind then
 * runs the row's own setup calls once every field is in place, and unbind drops the row's two
 * callbacks. Each setter calls onMutation before writing, so values belong before the model is
 * added, and equals and hashCode cover the same values so Epoxy can tell changed rows from
 * unchanged ones.
 */
package cn.nordalix.publicui.ui.epoxy.view;

import android.view.ViewGroup;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.widget.media.MediaConfig;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;
import java.util.List;

public class BasicAddPhotoRowModel extends EpoxyModel<BasicAddPhotoRow> implements GeneratedModel<BasicAddPhotoRow>, BasicAddPhotoRowBuilder {
    /**
     * Records which required attributes were given a value: bit 0 for config, bit 1 for
     * moduleLocalName and bit 9 for photoInfos. No other bit is set in this class.
     */
    private final BitSet assignedFlags = new BitSet(13);
    private String moduleLocalName;
    private MediaConfig config;
    private int resourceType = 0;
    private int resourceBizType = 0;
    private boolean showAlbum = false;
    private long projectId = 0;
    private int cameraFeature = 0;
    private String nameTitle = null;
    /**
     * Boxed so that "not given" stays null; comparisons use equals rather than ==.
     */
    private Integer minNum = null;
    private List<PhotoInfo> photoInfos;
    private boolean isKeyRequired = false;
    /**
     * Both row callbacks default to null and take part in equals, hashCode and diff binding only
     * by whether they are null.
     */
    private BasicAddPhotoRow.PhotoListListener onPhotoCountChangeListener = null;
    private BasicAddPhotoRow.AuditTextListener onAudioToTextListener = null;
    /**
     * Lifecycle listeners: the bound listener is called from handlePostBind and the unbound
     * listener from unbind, each only when non-null. The two visibility listeners appear here only
     * in equals and hashCode, by null-ness.
     */
    private OnModelBoundListener<BasicAddPhotoRowModel, BasicAddPhotoRow> onModelBoundListener;
    private OnModelUnboundListener<BasicAddPhotoRowModel, BasicAddPhotoRow> onModelUnboundListener;
    private OnModelVisibilityStateChangedListener<BasicAddPhotoRowModel, BasicAddPhotoRow> onModelVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<BasicAddPhotoRowModel, BasicAddPhotoRow> onModelVisibilityChangedListener;

    @Override
    public void addTo(EpoxyController modelCollector) {
        // The required checks run after the base add. A missing value throws IllegalStateException
        // naming the field; for example, a model given config and moduleLocalName but no photo
        // list fails on bit 9.
        super.addTo(modelCollector);
        addWithDebugValidation(modelCollector);
        if (!assignedFlags.get(1)) {
            throw new IllegalStateException("A value is required for moduleLocalName");
        }
        if (!assignedFlags.get(0)) {
            throw new IllegalStateException("A value is required for config");
        }
        if (!assignedFlags.get(9)) {
            throw new IllegalStateException("A value is required for setPhotoInfos");
        }
    }

    @Override
    protected BasicAddPhotoRow buildView(ViewGroup apppkg) {
        // Builds the row from the parent's context, filling the parent's width and wrapping its
        // content height.
        BasicAddPhotoRow v = new BasicAddPhotoRow(apppkg.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }


    /**
     * Sets a stable ID for this model.
     *
     * @param stableId A stable ID.
     */
    public BasicAddPhotoRowModel withStableId(long stableId) {
        // Goes to the base id(long) directly; id(long) below routes here, so the two do not call
        // each other in a loop.
        super.id(stableId);
        return this;
    }


    @Override
    public void handlePreBind(EpoxyViewHolder holder, BasicAddPhotoRow previouslyBoundModel, int position) {
        // Epoxy's check fails if this model's state changed between being added to the controller
        // and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(BasicAddPhotoRow object) {
        // Full bind: every value is written whatever the view held before, so a recycled row keeps
        // nothing from its previous model. minNum may still be null here and is passed on as is.
        super.bind(object);
        object.title = nameTitle;
        object.photoListener = onPhotoCountChangeListener;
        object.categoryId = cameraFeature;
        object.auditTextListener = onAudioToTextListener;
        object.fileDir = moduleLocalName;
        object.minPhotoNum = minNum;
        object.canEdit = showAlbum;
        object.resourceBizType = resourceBizType;
        // Star visibility is applied through a method call, while most other values are plain
        // field writes.
        object.setStarsVisible(isKeyRequired);
        object.mediaConfig = config;
        object.projectId = projectId;
        object.setPhotoInfos(photoInfos);
        object.resourceType = resourceType;
    }


    @Override
    public void bind(BasicAddPhotoRow object, EpoxyModel previousModel) {
        // A previous model of another class gives nothing to compare against, so the full bind is
        // used instead.
        if (!(previousModel instanceof BasicAddPhotoRowModel)) {
            bind(object);
            return;
        }
        BasicAddPhotoRowModel that = (BasicAddPhotoRowModel) previousModel;
        super.bind(object);
        // Each block writes a value only when it differs from the previous model's value, using
        // null-checked equals for objects. For example, cameraFeature 3 before and 3 now leaves
        // categoryId untouched.
        if (nameTitle != null ? !nameTitle.equals(that.nameTitle) : that.nameTitle != null) {
            object.title = nameTitle;
        }
        // Listeners are compared only by null-ness, so replacing one non-null listener with
        // another non-null one does not reassign photoListener in this path.
        if ((onPhotoCountChangeListener == null) != (that.onPhotoCountChangeListener == null)) {
            object.photoListener = onPhotoCountChangeListener;
        }
        if (cameraFeature != that.cameraFeature) {
            object.categoryId = cameraFeature;
        }
        if ((onAudioToTextListener == null) != (that.onAudioToTextListener == null)) {
            object.auditTextListener = onAudioToTextListener;
        }
        if (moduleLocalName != null ? !moduleLocalName.equals(that.moduleLocalName) : that.moduleLocalName != null) {
            object.fileDir = moduleLocalName;
        }
        if (minNum != null ? !minNum.equals(that.minNum) : that.minNum != null) {
            object.minPhotoNum = minNum;
        }
        if (showAlbum != that.showAlbum) {
            object.canEdit = showAlbum;
        }
        if (resourceBizType != that.resourceBizType) {
            object.resourceBizType = resourceBizType;
        }
        if (isKeyRequired != that.isKeyRequired) {
            object.setStarsVisible(isKeyRequired);
        }
        if (config != null ? !config.equals(that.config) : that.config != null) {
            object.mediaConfig = config;
        }
        if (projectId != that.projectId) {
            object.projectId = projectId;
        }
        // List equality compares elements in order, so a new list holding equal PhotoInfo entries
        // in the same order skips setPhotoInfos.
        if (photoInfos != null ? !photoInfos.equals(that.photoInfos) : that.photoInfos != null) {
            object.setPhotoInfos(photoInfos);
        }
        if (resourceType != that.resourceType) {
            object.resourceType = resourceType;
        }
    }

    @Override
    public void handlePostBind(BasicAddPhotoRow object, int position) {
        // Order matters: the bound listener sees the fully filled row, the check then confirms
        // neither bind nor the listener changed this model, and only then does the row's own setup
        // run.
        OnModelBoundListener<BasicAddPhotoRowModel, BasicAddPhotoRow> listener = onModelBoundListener;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
        // These three row calls come after every value has been assigned, so each of them works
        // with this model's values.
        object.prepareSavePaths();
        object.initMediaAdapter();
        object.refreshTitle();
    }

    @Override
    public void unbind(BasicAddPhotoRow object) {
        // Clearing both callbacks keeps a recycled row from holding on to this model's listeners.
        super.unbind(object);
        OnModelUnboundListener<BasicAddPhotoRowModel, BasicAddPhotoRow> listener = onModelUnboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
        object.photoListener = null;
        object.auditTextListener = null;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the whole span makes the row take a full grid line; with 4 columns it spans
        // all 4.
        return totalSpanCount;
    }

    /**
     * @param moduleLocalName 必填  Default: null
     */
    public BasicAddPhotoRowModel moduleLocalName(String moduleLocalName) {
        // Null is rejected before the flag is set, so bit 1 stays clear and addTo still fails if
        // only null was ever passed.
        if (moduleLocalName == null) {
            throw new IllegalArgumentException("moduleLocalName cannot be null");
        }
        // onMutation runs before the write so that Epoxy can reject changes to a model that has
        // already been added.
        assignedFlags.set(1);
        onMutation();
        this.moduleLocalName = moduleLocalName;
        return this;
    }


    /**
     * @param config 必填  Default: null
     */
    @Override
    public BasicAddPhotoRowModel setOnMediaSelectListener(MediaConfig config) {
        // Hands the MediaConfig to config, so the same null check and bit 0 apply.
        config(config);
        return this;
    }

    /**
     * @param config 必填  Default: null
     */
    public BasicAddPhotoRowModel config(MediaConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config cannot be null");
        }
        assignedFlags.set(0);
        onMutation();
        this.config = config;
        return this;
    }


    /**
     * Show album or not
     */
    public BasicAddPhotoRowModel showAlbum(boolean showAlbum) {
        // Optional values have no flag bit; if they are never set, the field defaults from the
        // declarations stand.
        onMutation();
        this.showAlbum = showAlbum;
        return this;
    }

    /**
     * @param projectId projectId
     */
    public BasicAddPhotoRowModel projectId(long projectId) {
        onMutation();
        this.projectId = projectId;
        return this;
    }

    /**
     * @param cameraFeature camera feature
     */
    public BasicAddPhotoRowModel cameraFeature(int cameraFeature) {
        onMutation();
        this.cameraFeature = cameraFeature;
        return this;
    }

    /**
     * @param nameTitle nameTitle 选填
     */
    public BasicAddPhotoRowModel nameTitle(String nameTitle) {
        onMutation();
        this.nameTitle = nameTitle;
        return this;
    }

    /**
     * @param minNum 选填  Default: null
     */
    public BasicAddPhotoRowModel minNum(Integer minNum) {
        onMutation();
        this.minNum = minNum;
        return this;
    }

    /**
     * @param photoInfos 必填
     */
    @Override
    public BasicAddPhotoRowModel setPhotoList(List photoInfos) {
        // The raw List goes to photoInfos without an element check; the null check and bit 9 still
        // apply.
        photoInfos(photoInfos);
        return this;
    }

    /**
     * @param photoInfos 必填
     */
    public BasicAddPhotoRowModel photoInfos(List<PhotoInfo> photoInfos) {
        // A null list throws before bit 9 is set, leaving the required check in addTo unsatisfied.
        if (photoInfos == null) {
            throw new IllegalArgumentException("photoInfos cannot be null");
        }
        assignedFlags.set(9);
        onMutation();
        this.photoInfos = photoInfos;
        return this;
    }

    public BasicAddPhotoRowModel isKeyRequired(boolean isKeyRequired) {
        onMutation();
        this.isKeyRequired = isKeyRequired;
        return this;
    }

    /**
     * @param onPhotoCountChangeListener Listener for photo count changes 允许为空 null
     */
    public BasicAddPhotoRowModel onPhotoCountChangeListener(BasicAddPhotoRow.PhotoListListener onPhotoCountChangeListener) {
        onMutation();
        this.onPhotoCountChangeListener = onPhotoCountChangeListener;
        return this;
    }

    /**
     * @param onAudioToTextListener 语音转字词 允许为空 null
     */
    public BasicAddPhotoRowModel onAudioToTextListener(BasicAddPhotoRow.AuditTextListener onAudioToTextListener) {
        onMutation();
        this.onAudioToTextListener = onAudioToTextListener;
        return this;
    }


    /**
     * @param resourceBizType BizType
     */
    @Override
    public BasicAddPhotoRowModel setMinCount(int resourceBizType) {
        // Stores the given int as resourceBizType.
        resourceBizType(resourceBizType);
        return this;
    }

    public BasicAddPhotoRowModel resourceBizType(int resourceBizType) {
        onMutation();
        this.resourceBizType = resourceBizType;
        return this;
    }

    @Override
    public BasicAddPhotoRowModel setMaxCountValue(Integer maxNum) {
        // Stores the given Integer as minNum; null is accepted and clears it.
        minNum(maxNum);
        return this;
    }

    @Override
    public BasicAddPhotoRowModel setTitle(CharSequence title) {
        // Passes the CharSequence to stableId, so it becomes the model's Epoxy id; no title field
        // is written.
        stableId(title);
        return this;
    }

    /**
     * Sets a stable ID for this model.
     *
     * @param id A stable ID.
     */
    public BasicAddPhotoRowModel stableId(CharSequence id) {
        super.id(id);
        return this;
    }


    @Override
    public EpoxyModel id(long id) {
        // Overrides the base id(long) to route through withStableId, which calls super.id and
        // returns this model.
        return withStableId(id);
    }

    /**
     * @param photoTitle 必填  Default: null
     */
    @Override
    public BasicAddPhotoRowModel setPhotoTitle(String photoTitle) {
        // Stores photoTitle as moduleLocalName, so it sets bit 1 and rejects null in the same way.
        moduleLocalName(photoTitle);
        return this;
    }

    /**
     * @param resourceType resourceType
     */
    @Override
    public BasicAddPhotoRowModel setMaxCount(int resourceType) {
        // Stores the given int as resourceType.
        resourceType(resourceType);
        return this;
    }

    public BasicAddPhotoRowModel resourceType(int resourceType) {
        onMutation();
        this.resourceType = resourceType;
        return this;
    }

    /**
     * @param hint 选填
     */
    @Override
    public BasicAddPhotoRowModel setHint(String hint) {
        // Stores hint as nameTitle; null is accepted.
        nameTitle(hint);
        return this;
    }

    /**
     * @param isEditable Show album or not
     */
    @Override
    public BasicAddPhotoRowModel setEditable(boolean isEditable) {
        // Stores isEditable as showAlbum, which bind writes to the row's canEdit.
        showAlbum(isEditable);
        return this;
    }

    /**
     * @param photoId projectId
     */
    @Override
    public BasicAddPhotoRowModel setPhotoId(long photoId) {
        // Stores photoId as projectId.
        projectId(photoId);
        return this;
    }

    /**
     * @param addPhotoCameraCategoryId camera feature
     */
    @Override
    public BasicAddPhotoRowModel setPhotoCount(int addPhotoCameraCategoryId) {
        // Stores the given int as cameraFeature, which bind writes to the row's categoryId.
        cameraFeature(addPhotoCameraCategoryId);
        return this;
    }

    /**
     * @param requestRows 语音转字词 允许为空 null
     */
    @Override
    public BasicAddPhotoRowModel setOnAddPhotoListener(BasicAddPhotoRow.AuditTextListener requestRows) {
        // Stores the listener as onAudioToTextListener, which bind writes to the row's
        // auditTextListener.
        onAudioToTextListener(requestRows);
        return this;
    }

    @Override
    public BasicAddPhotoRowModel setShowAddButton(boolean isShow) {
        // Stores isShow as isKeyRequired, which bind passes to setStarsVisible.
        isKeyRequired(isShow);
        return this;
    }

    /**
     * @param changeListener Listener for photo count changes 允许为空 null
     */
    @Override
    public BasicAddPhotoRowModel setOnPhotoDeleteListener(BasicAddPhotoRow.PhotoListListener changeListener) {
        // Stores the listener as onPhotoCountChangeListener, which bind writes to the row's
        // photoListener.
        onPhotoCountChangeListener(changeListener);
        return this;
    }



    @Override
    protected int getDefaultLayout() {
        // No layout resource is inflated for this model; views come only from buildView.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }


    // View type for the programmatically created view
    @Override
    protected int getViewType() {
        // Reports 0 as the view type, since there is no layout id to use.
        return 0;
    }

    @Override
    public String toString() {
        return "BasicAddPhotoRowModel_{" +
                "config_MediaAdapterConfig=" + config +
                ", moduleLocalName_String=" + moduleLocalName +
                ", resourceType_Int=" + resourceType +
                ", resourceBizType_Int=" + resourceBizType +
                ", showAlbum_Boolean=" + showAlbum +
                ", projectId_Long=" + projectId +
                ", cameraFeature_Int=" + cameraFeature +
                ", nameTitle_String=" + nameTitle +
                ", minNum_Integer=" + minNum +
                ", photoInfos_List=" + photoInfos +
                ", isKeyRequired_Boolean=" + isKeyRequired +
                ", onPhotoCountChangeListener_OnPhotoCountChangeListener=" + onPhotoCountChangeListener +
                ", onAudioToTextListener_OnAudioToTextListener=" + onAudioToTextListener +
                "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Base equality comes first, then the lifecycle listeners by null-ness, then every
        // attribute. Listener objects themselves are never compared, only whether they are
        // present.
        if (this == o) return true;
        if (!(o instanceof BasicAddPhotoRowModel)) return false;
        if (!super.equals(o)) return false;

        BasicAddPhotoRowModel that = (BasicAddPhotoRowModel) o;

        if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
            return false;
        }
        if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
            return false;
        }
        if (config != null ? !config.equals(that.config) : that.config != null) {
            return false;
        }
        if (moduleLocalName != null ? !moduleLocalName.equals(that.moduleLocalName) : that.moduleLocalName != null) {
            return false;
        }
        if (resourceType != that.resourceType) {
            return false;
        }
        if (resourceBizType != that.resourceBizType) {
            return false;
        }
        if (showAlbum != that.showAlbum) {
            return false;
        }
        if (projectId != that.projectId) {
            return false;
        }
        if (cameraFeature != that.cameraFeature) {
            return false;
        }
        if (nameTitle != null ? !nameTitle.equals(that.nameTitle) : that.nameTitle != null) {
            return false;
        }
        if (minNum != null ? !minNum.equals(that.minNum) : that.minNum != null) {
            return false;
        }
        if (photoInfos != null ? !photoInfos.equals(that.photoInfos) : that.photoInfos != null) {
            return false;
        }
        if (isKeyRequired != that.isKeyRequired) {
            return false;
        }
        if ((onPhotoCountChangeListener == null) != (that.onPhotoCountChangeListener == null)) {
            return false;
        }
        return (onAudioToTextListener == null) == (that.onAudioToTextListener == null);

    }

    @Override
    public int hashCode() {
        // Combines the same values as equals with the multiplier 31, so models that are equal also
        // hash alike, and Epoxy can use the hash to spot changes.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (config != null ? config.hashCode() : 0);
        result = 31 * result + (moduleLocalName != null ? moduleLocalName.hashCode() : 0);
        result = 31 * result + resourceType;
        result = 31 * result + resourceBizType;
        result = 31 * result + (showAlbum ? 1 : 0);
        // Folds the long into an int by XOR-ing its high and low halves: for a projectId whose
        // high word is 1 and low word is 5, the result is 5 ^ 1 = 4.
        result = 31 * result + (int) (projectId ^ (projectId >>> 32));
        result = 31 * result + cameraFeature;
        result = 31 * result + (nameTitle != null ? nameTitle.hashCode() : 0);
        result = 31 * result + (minNum != null ? minNum.hashCode() : 0);
        result = 31 * result + (photoInfos != null ? photoInfos.hashCode() : 0);
        result = 31 * result + (isKeyRequired ? 1 : 0);
        result = 31 * result + (onPhotoCountChangeListener != null ? 1 : 0);
        result = 31 * result + (onAudioToTextListener != null ? 1 : 0);
        return result;
    }

}
