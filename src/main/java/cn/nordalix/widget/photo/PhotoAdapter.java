/*
 * Backs a grid of photo cells with a private copy of a PhotoInfo list, in which showType 2 marks a
 * photo and showType 1 marks the "add" placeholder. The constructor fills option defaults and
 * calls ensureAddPlaceholder. addPhoto and the delete button both change the list, call
 * ensureAddPlaceholder again and then notifyDataSetChanged, so the placeholder follows the photo
 * count. getView binds each cell, cancels any download still tied to a recycled image view, and
 * routes taps to the event, click and load listeners. showPhoto chooses between local files, plain
 * URLs and downloaded files.
 */
package cn.nordalix.widget.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizbase.util.ImageLoader;
import cn.nordalix.util.common.FileUtils;
import cn.nordalix.widget.R;
import cn.nordalix.widget.gridview.NoScrollGridView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import common.base.util.display.DensityUtil;
import common.base.util.ui.StorageInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PhotoAdapter extends BaseAdapter {
    /**
     * Items shown in order, photos and placeholders alike; getUploadedPhotos and its callers
     * filter the placeholder out.
     */
    private List<PhotoInfo> photos;
    /**
     * Self-reference handed to listeners from the anonymous handlers, where plain this would be
     * the handler object.
     */
    private PhotoAdapter adapter;
    /**
     * Last image view that rendered the placeholder; ensureAddPlaceholder reads a non-null value
     * as "a placeholder is already in the list" and clears it once five or more items are present.
     */
    private ImageView addPhotoView;
    /**
     * Delete button revealed by the latest long press, hidden again by clearDeleteTarget.
     */
    private ImageView deleteTargetView;
    private Context context;
    private OnPhotoLoadListener photoLoadListener;
    private OnPhotoEventListener photoEventListener;
    private OnPhotoClickListener itemClickListener;
    private PhotoOptions options;

    @Override
    public int getCount() {
        return photos.size();
    }

    public PhotoAdapter(Context context, List<PhotoInfo> photos) {
        this(context, photos, null);
    }

    /**
     * Null option fields get defaults of 58 for maxCount and false for deletable and editable, so
     * later unboxing of isDeletable() and isEditable() cannot meet null. Copying photos into a new
     * list keeps adds and removes from touching the caller's list.
     */
    public PhotoAdapter(Context context, List<PhotoInfo> photos, PhotoOptions options) {
        this.options = options;
        if (this.options == null) {
            this.options = new PhotoOptions();
        }
        if (this.options.getMaxCount() == null) {
            this.options.setMaxCount(58);
        }
        if (this.options.isDeletable() == null) {
            this.options.setDeletable(false);
        }
        if (this.options.isEditable() == null) {
            this.options.setEditable(false);
        }
        this.adapter = this;
        this.context = context;
        this.photos = new ArrayList<>();
        this.photos.addAll(photos);

        // Runs after the copy, so in a deletable adapter the placeholder is appended behind the
        // given photos.
        ensureAddPlaceholder();
    }

    @Override
    public PhotoInfo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class PhotoViewHolder {
        RelativeLayout container;
        ImageView deleteButton;
        ImageView photoImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        // View-holder reuse: a new cell is inflated once and its children are cached in the tag,
        // and a recycled cell reads them back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_photo, null);
            holder = new PhotoViewHolder();
            holder.photoImage = convertView.findViewById(R.id.iv_photo_item);
            holder.container = convertView.findViewById(R.id.rl_photo_item);
            holder.deleteButton = convertView.findViewById(R.id.iv_photo_delete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // While the grid is only measuring, the cell is returned unbound, so no image loads and no
        // listener is set during that pass.
        if (parent instanceof NoScrollGridView) {
            if ((((NoScrollGridView) parent).isOnMeasure())) {
                return convertView;
            }
        }
        // The cell's side is options.getMaxCount() converted from dp, so the default of 58 gives
        // square cells 58 dp wide.
        int imageSize = DensityUtil.dp2px(context, options.getMaxCount());
        StorageInfo.setViewSize(holder.container, imageSize, imageSize);

        final PhotoViewHolder holder2 = holder;

        final PhotoInfo info = getItem(position);

        // A recycled image view may still carry, under this tag key, the download started for its
        // previous item; disposing it stops that result from landing on the new item.
        Object pending = holder.photoImage.getTag(R.id.iv_photo_item);
        if (pending instanceof Disposable) {
            ((Disposable) pending).dispose();
        }

        // showType 1：添加按钮，2：照片
        if (info.getShowType() == 1) {
            // Clears any bitmap left from a recycled photo cell so only the add background shows;
            // recording the view tells ensureAddPlaceholder that a placeholder exists.
            holder.photoImage.setImageBitmap(null);
            holder.photoImage.setBackgroundResource(R.drawable.bg_add_photo);
            addPhotoView = holder.photoImage;
            holder.deleteButton.setVisibility(View.GONE);
        } else if (info.getShowType() == 2) {
            showPhoto(info, holder.photoImage);
        }

        // showType is read from the item captured at bind time. A tap on the placeholder asks the
        // event listener to add a photo, and a tap on a photo reports its position to the click
        // listener.
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (info.getShowType() == 1) {
                    if (PhotoAdapter.this.photoEventListener != null) {
                        PhotoAdapter.this.photoEventListener.onAddClick(PhotoAdapter.this.adapter);
                    }
                } else if (info.getShowType() == 2) {
                    if (itemClickListener != null) {
                        itemClickListener.onPhotoClick(PhotoAdapter.this.adapter, position);
                    }
                }
            }
        });

        holder.photoImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only photos in a deletable adapter reveal their delete button; returning true
                // consumes the long press, so no click follows it.
                if (options.isDeletable() && info.getShowType() == 2) {
                    holder2.deleteButton.setVisibility(View.VISIBLE);
                    deleteTargetView = holder2.deleteButton;
                    return true;
                }
                return false;
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Hides the revealed button, removes the bound position, lets a placeholder return
                // once fewer than five items remain, and then tells the listener which index was
                // removed. Example: deleting index 1 of five photos leaves four, and since
                // addPhotoView was cleared at five, a placeholder is appended.
                clearDeleteTarget();
                photos.remove(position);
                ensureAddPlaceholder();
                notifyDataSetChanged();
                if (photoEventListener != null) {
                    photoEventListener.onDeleteClick(adapter, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Downloads the URL to a file on the IO scheduler and loads that file on the main thread,
     * passing the file to the load listener. Any error shows the placeholder and reports the URL.
     * The subscription is stored on the view so getView can dispose of it when the view is reused.
     */
    private void loadRemotePhoto(final PhotoInfo info, final ImageView view) {
        Disposable task = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                File file = ImageLoader.INSTANCE.downloadFile(context, info.getUrl());
                emitter.onNext(file);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        ImageLoader.INSTANCE.loadFilePath(context, file.getAbsolutePath(), view);
                        if (PhotoAdapter.this.photoLoadListener != null) {
                            PhotoAdapter.this.photoLoadListener.onPhotoLoaded(PhotoAdapter.this.adapter, info, file);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ImageLoader.INSTANCE.loadPlaceholder(context, view);
                        if (PhotoAdapter.this.photoLoadListener != null) {
                            PhotoAdapter.this.photoLoadListener.onPhotoLoadFailed(info.getUrl(), throwable);
                        }
                    }
                });
        view.setTag(R.id.iv_photo_item, task);

    }

    /**
     * Only deletable adapters get a placeholder. At five or more items the recorded view is
     * dropped, so a later removal can append a new placeholder. Below five, one is appended only
     * while addPhotoView is null, that is, until getView has rendered a placeholder.
     */
    private void ensureAddPlaceholder() {
        if (options.isDeletable()) {
            if (photos.size() >= 5) {
                addPhotoView = null;
            } else {
                if (addPhotoView == null) {
                    PhotoInfo photo = new PhotoInfo();
                    photo.setShowType(1);
                    photos.add(photo);
                }
            }
        }
    }

    /**
     * Paths of real photos only, skipping empty ones, so the result can be shorter than
     * getUploadedPhotos().
     */
    public ArrayList<String> getPaths() {
        List<PhotoInfo> uploadedPhotos = getUploadedPhotos();
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoInfo photo : uploadedPhotos) {
            if (!TextUtils.isEmpty(photo.getPath())) {
                paths.add(photo.getPath());
            }
        }
        return paths;
    }

    /**
     * True when no showType 2 item exists, even if a placeholder is present.
     */
    public boolean isPhotoListEmpty() {
        return this.getUploadedPhotos().size() <= 0;
    }

    public void clearDeleteTarget() {
        if (deleteTargetView != null) {
            deleteTargetView.setVisibility(View.GONE);
        }
        deleteTargetView = null;
    }

    /**
     * A path that is a regular file wins over the URL. Without one, an empty URL shows the
     * placeholder, an editable adapter downloads the URL to a file through loadRemotePhoto, and
     * otherwise the URL is loaded directly, in which case the load listener is not called.
     */
    private void showPhoto(PhotoInfo photo, ImageView view) {
        // 本地
        if (FileUtils.isRegularFile(photo.getPath())) {
            ImageLoader.INSTANCE.loadFilePath(context, photo.getPath(), view);
        } else { // 远程
            if (TextUtils.isEmpty(photo.getUrl())) {
                ImageLoader.INSTANCE.loadPlaceholder(context, view);
            } else {
                // 需要下载图片
                if (options.isEditable()) {
                    loadRemotePhoto(photo, view);
                } else {
                    ImageLoader.INSTANCE.loadUrl(context, photo.getUrl(), view);
                }
            }
        }
    }

    // 获取已上传的照片的 MD5
    public List<String> getMd5s() {
        // Skips photos whose MD5 is empty and keeps list order.
        List<PhotoInfo> uploadedPhotos = getUploadedPhotos();
        List<String> md5s = new ArrayList<>();
        for (PhotoInfo photo : uploadedPhotos) {
            if (!TextUtils.isEmpty(photo.getMd5())) {
                md5s.add(photo.getMd5());
            }
        }
        return md5s;
    }

    /**
     * Entries with showType 2, in list order; the placeholder and any other show type are left
     * out.
     */
    public List<PhotoInfo> getUploadedPhotos() {
        List<PhotoInfo> uploadedPhotos = new ArrayList<>();
        for (PhotoInfo photo : photos) {
            if (photo.getShowType() == 2) {
                uploadedPhotos.add(photo);
            }
        }
        return uploadedPhotos;
    }

    /**
     * The new photo goes into the placeholder entry. At
     * index 4 it replaces that entry, so the fifth photo takes the placeholder's slot. Earlier, it
     * is inserted before it. Example: 2 photos + placeholder → inserted at 2, and the placeholder
     * moves to 3. 4 photos + placeholder → index 4 is replaced, leaving 5 photos and no
     * placeholder.
     */
    public void addPhoto(PhotoInfo photo) {
        int i = 0;
        boolean addSuccess = false;
        for (; i < photos.size(); i++) {
            if (photos.get(i).getShowType() == 1) {
                if (i == 4) {
                    photos.set(i, photo);
                } else {
                    photos.add(i, photo);
                }
                addSuccess = true;
                break;
            }
        }
        // No placeholder was found, as happens when the adapter is not deletable or already holds
        // five items, so the photo is appended at the end.
        if (!addSuccess) {
            photos.add(photo);
        }

        ensureAddPlaceholder();
        notifyDataSetChanged();
    }

    public void setOnPhotoEventListener(OnPhotoEventListener photoEventListener) {
        this.photoEventListener = photoEventListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.itemClickListener = photoClickListener;
    }

    public void setOnPhotoLoadListener(OnPhotoLoadListener photoLoadListener) {
        this.photoLoadListener = photoLoadListener;
    }

    /**
     * Add taps and deletions; onDeleteClick receives the index that has already been removed from
     * the list.
     */
    public interface OnPhotoEventListener {
        void onAddClick(PhotoAdapter adapter);

        void onDeleteClick(PhotoAdapter adapter, int position);
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(PhotoAdapter adapter, int position);
    }

    /**
     * Called only from loadRemotePhoto, that is, for editable adapters showing a URL without a
     * local file.
     */
    public interface OnPhotoLoadListener {
        void onPhotoLoaded(PhotoAdapter adapter, PhotoInfo photo, File file);
        void onPhotoLoadFailed(String url, Throwable throwable);
    }
}
