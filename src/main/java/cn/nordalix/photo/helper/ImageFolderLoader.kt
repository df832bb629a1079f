/*
 * Queries MediaStore for images, newest first: either all of them, or only those whose data path
 * contains the given string. On an IO thread, it groups the rows that still exist on disk into
 * folders by parent directory and puts an extra folder holding every image first. The listener is
 * then called on the main thread. The query starts from the constructor through initLoader, and
 * the loader is destroyed after its first delivery.
 */
package cn.nordalix.photo.helper

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import cn.nordalix.photo.R
import cn.nordalix.photo.entity.ImageFolder
import cn.nordalix.photo.entity.ImageItem
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 描述：加载设备上的图片
 * @param host Activity
 * @param path 加载指定路径下的图片
 * @param listener 监听图片数据是否已经加载到内存中
 */
class ImageFolderLoader(
    private val host: FragmentActivity?,
    private val path: String?,
    private val listener: FoldersLoadedListener
) : LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Called once per load, on the main thread, with the "all" folder first when any image
     * survived.
     */
    interface FoldersLoadedListener {
        fun onFoldersLoaded(images: List<ImageFolder>)
    }

    /**
     * Shared by the IO-thread build and the main-thread callback; the callback hands this same
     * list to the listener rather than the emitted value.
     */
    private val folders = ArrayList<ImageFolder>()
    /**
     * With a null host there is no loader manager, so nothing is queried and the listener is never
     * called.
     */
    private var loaderManager: LoaderManager? = host?.supportLoaderManager

    /**
     * No path means the unfiltered query; otherwise the path travels to onCreateLoader in a bundle
     * under KEY_PATH.
     */
    init {
        if (path == null) {
            loaderManager?.initLoader(MEDIA_ALL, null, this)
        } else {
            val bundle = Bundle()
            bundle.putString(KEY_PATH, path)
            loaderManager?.initLoader(MEDIA_PATH, bundle, this)
        }
    }

    override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor> {
        return when (id) {
            MEDIA_ALL -> CursorLoader(
                host!!,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                null, null,
                "${PROJECTION[COLUMN_ADD_TIME]} DESC"
            )

            // The selection argument wraps the path in % wildcards, so "DCIM" matches any data
            // path containing it, such as /storage/emulated/0/DCIM/Camera/a.jpg.
            MEDIA_PATH -> CursorLoader(
                host!!,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                PROJECTION[COLUMN_PATH] + " like ?",
                arrayOf("%" + (if (bundle != null) bundle!!.getString(KEY_PATH) else null) + "%"),
                "${PROJECTION[COLUMN_ADD_TIME]} DESC"
            )

            else -> CursorLoader(host!!)
        }
    }

    override fun onLoadFinished(loader: Loader<Cursor>, result: Cursor?) {
        Single.create(object : SingleOnSubscribe<ArrayList<ImageFolder>> {
            override fun subscribe(emitter: SingleEmitter<ArrayList<ImageFolder>>) {
                // Cleared first so a repeated delivery does not append duplicate folders.
                folders.clear()
                if (result != null) {
                    val itemList = ArrayList<ImageItem>()
                    while (result.moveToNext()) {
                        val name = result.getString(result.getColumnIndexOrThrow(PROJECTION[COLUMN_NAME]))
                        val path = result.getString(result.getColumnIndexOrThrow(PROJECTION[COLUMN_PATH]))

                        val f = File(path)
                        // Rows whose file is missing or empty are dropped from both the "all" list
                        // and the per-folder lists.
                        if (!f.exists() || f.length() <= 0) {
                            continue
                        }

                        val size = result.getLong(result.getColumnIndexOrThrow(PROJECTION[COLUMN_SIZE]))
                        val width = result.getInt(result.getColumnIndexOrThrow(PROJECTION[COLUMN_WIDTH]))
                        val height = result.getInt(result.getColumnIndexOrThrow(PROJECTION[COLUMN_HEIGHT]))
                        val mimeType = result.getString(result.getColumnIndexOrThrow(PROJECTION[COLUMN_MIME_TYPE]))
                        val addTime = result.getLong(result.getColumnIndexOrThrow(PROJECTION[COLUMN_ADD_TIME]))

                        val imageItem = ImageItem()
                        imageItem.name = name
                        imageItem.path = path
                        imageItem.size = size
                        imageItem.width = width
                        imageItem.height = height
                        imageItem.mimeType = mimeType
                        imageItem.addTime = addTime
                        itemList.add(imageItem)
                        val imageFolder = ImageFolder()
                        // The folder is identified by the image's parent directory name and
                        // absolute path.
                        val folderFile = File(path).parentFile
                        imageFolder.name = folderFile?.name
                        imageFolder.path = folderFile?.absolutePath

                        // Merging into an existing folder depends on ImageFolder.equals matching
                        // this new instance against the stored one.
                        if (folders.contains(imageFolder)) {
                            val currentImageFolder = folders[folders.indexOf(imageFolder)]
                            val images = currentImageFolder.images
                            images?.add(imageItem)
                        } else {
                            // Because rows arrive newest first, a folder's cover is its newest
                            // surviving image.
                            val itemModelList = ArrayList<ImageItem>()
                            itemModelList.add(imageItem)
                            imageFolder.cover = imageItem
                            imageFolder.images = itemModelList
                            folders.add(imageFolder)
                        }
                    }
                    // The "all" folder is added only when at least one image passed the file
                    // check. It goes in at index 0, and its cover is the newest image; otherwise
                    // an empty list is emitted.
                    if (result.count > 0 && itemList.size > 0) {
                        val allImageFolder = ImageFolder()
                        // Falls back to an empty name when host or its resources are null.
                        allImageFolder.name = host?.resources?.getString(R.string.photo_all) ?: ""
                        allImageFolder.path = "/"
                        allImageFolder.cover = itemList[0]
                        allImageFolder.images = itemList
                        folders.add(0, allImageFolder)
                    }
                }
                emitter.onSuccess(folders)
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<ImageFolder>> {
                listener.onFoldersLoaded(folders)
                // Destroys the same loader id that init started, so this loader produces no
                // further deliveries. On an error, the stack trace is only printed and the
                // listener is not called.
                loaderManager?.destroyLoader(if (path == null) MEDIA_ALL else MEDIA_PATH)
            },
                Consumer<Throwable> { it.printStackTrace() })
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // do nothing
    }

    companion object {

        //////////////////////////////PATH////////////////////////////////////////////////////////////
        private const val KEY_PATH = "path"

        /**
         * Loader ids; onCreateLoader and the destroy call in onLoadFinished must use the same
         * values.
         */
        private const val MEDIA_ALL = 0
        private const val MEDIA_PATH = 1

        /**
         * Index constants into PROJECTION; each must match the position of its column in that
         * array.
         */
        private const val COLUMN_NAME = 0     //展示的名称
        private const val COLUMN_PATH = 1     //文件的路径
        private const val COLUMN_SIZE = 2     //文件的大小
        private const val COLUMN_WIDTH = 3    //图片的宽度
        private const val COLUMN_HEIGHT = 4   //图片的高度
        private const val COLUMN_MIME_TYPE = 5    //图片的类型
        private const val COLUMN_ADD_TIME = 6     //图片创建的时间

        private val PROJECTION = arrayOf(
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATE_ADDED
        )
    }
}
