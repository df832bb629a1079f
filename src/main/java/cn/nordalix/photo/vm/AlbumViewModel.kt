/*
 * Holds the album screen's state. It pages album records from the album service, pairs each record
 * with photo info looked up by its media MD5, and posts the result to albumList. It also reports a
 * module flag and removes records. All three services are looked up through ARouter when the view
 * model is built.
 */
package cn.nordalix.photo.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.service.common.AppAlbumService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.photo.entity.AppAlbumEntity
import com.alibaba.android.arouter.launcher.ARouter

class AlbumViewModel : ViewModel() {
    private val fileResourceService =
        ARouter.getInstance().navigation(FileResourceService::class.java)
    private val appAlbumService =
        ARouter.getInstance().navigation(AppAlbumService::class.java)
    private val moduleService =
        ARouter.getInstance().navigation(ModuleService::class.java)

    val loading = MutableLiveData<Boolean>()
    val albumList = MutableLiveData<List<AppAlbumEntity>>()

    /**
     * Each record becomes one entry, in service order, and postValue delivers the list to
     * observers.
     */
    fun loadAlbumPage(page: Int, cameraFeature: Int) {
        val list = arrayListOf<AppAlbumEntity>()
        appAlbumService.queryPage(page, cameraFeature).forEach {
            val photoInfo = fileResourceService.getPhotoInfoByMd5(it.mediaMd5)
            list.add(AppAlbumEntity(it.uuid, photoInfo, it.update_at))
        }
        albumList.postValue(list)
    }

    fun isModuleEnabled(): Boolean {
        return moduleService.hasSourceTwoModules()
    }

    /**
     * 删除相册记录及对应的文件资源
     * @param uuidList 相册记录UUID集合
     * @param md5List 文件md5集合
     */
    fun deleteAlbums(uuidList: List<String>, md5List: List<String>) {
        // Resources are resolved from md5List and passed to saveAllResources before the records
        // are removed by UUID.
        fileResourceService.saveAllResources(fileResourceService.getFileResourcesByPaths(md5List))

        appAlbumService.deleteByUuids(uuidList)
    }
}
