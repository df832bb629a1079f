/*
 * Shows the app's album photos in a three-column grid that loads one page at a time, and lets the
 * user select photos to delete, return to the calling activity, or pass to another screen or
 * share. newInstance packs the settings into arguments, and onViewCreated reads them, registers
 * the ViewModel observers once, builds the adapter and requests page 0. Each albumList emission
 * either replaces or extends the grid and moves the page counter forward. Selection changes, loads
 * and deletes all end in updateButtons, which keeps the bottom buttons in step with the selection.
 */
package cn.nordalix.photo.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import cn.nordalix.bizcore.util.AppendedFileHelper
import cn.nordalix.bizcore.util.ProjectSelector
import cn.nordalix.photo.R
import cn.nordalix.photo.adapter.AlbumAdapter
import cn.nordalix.photo.vm.AlbumViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BaseConstant
import common.base.util.display.DensityUtil
import framework.service.core.api.locator.ServiceLocator
import kotlinx.android.synthetic.main.photo_fragment_album.*

class PhotoAppAlbumFragment: BaseFragment() {

  // Scoped to this fragment, so the same ViewModel and its LiveData outlive a recreated view.
  private val viewModel by lazy {
    ViewModelProviders.of(this).get(AlbumViewModel::class.java)
  }
  // Cached so that a later onCreateView hands back the same inflated view instead of building a
  // new one.
  private var rootView: View? = null
  // Index of the next page to request; while it is 0, the next emission replaces the list instead
  // of appending to it.
  private var page = 0
  private lateinit var emptyView: View
  private var maxCount = 5
  private var onlyShowAppAlbum = true
  private var cameraFeature = 3
  private lateinit var mAdapter: AlbumAdapter
  private var mTeamId = BaseConstant.COMMON_ID
  private var mProjectId = BaseConstant.COMMON_ID
  // readArguments runs on every onViewCreated, and this flag stops the observers from being
  // registered twice on the fragment lifecycle.
  private var observersAdded = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.photo_fragment_album, container, false)
    }
    return rootView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    readArguments()
    setupViews()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun readArguments() {
    // The fallbacks apply only when there is no arguments bundle; a bundle that lacks a key yields
    // 0 or false from Bundle instead.
    maxCount = arguments?.getInt("MAX") ?: 5
    onlyShowAppAlbum = arguments?.getBoolean("ONLY_SHOW_APP_ALBUM") ?: true
    cameraFeature = arguments?.getInt("camera_feature") ?: 3
    mTeamId = arguments?.getLong("TEAM_ID") ?: BaseConstant.COMMON_ID
    mProjectId = arguments?.getLong("PROJECT_ID") ?: BaseConstant.COMMON_ID
    if (observersAdded) return
    observersAdded = true
    viewModel.loading.observe(this, Observer {
      if (it) {
        LoadingDialog.getInstance().show(hostActivity)
      } else {
        LoadingDialog.getInstance().dismiss()
      }
    })
    // For example, a first emission of 20 items calls setList and sets page to 1, so the next
    // load-more asks for page 1.
    viewModel.albumList.observe(this, Observer {
      if (!ListUtils.isEmpty(it)) {
        if (page == 0) {
          mAdapter.setList(it)
        } else {
          mAdapter.addData(it)
          mAdapter.loadMoreModule.loadMoreComplete()
          mAdapter.notifyDataSetChanged()
        }
        page += 1
      } else {
        // An empty emission marks the end of paging, even when page is 0, which leaves the empty
        // view showing.
        mAdapter.loadMoreModule.loadMoreEnd()
        mAdapter.notifyDataSetChanged()
      }
      updateButtons()
    })
  }

  private fun setupViews() {
    emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint_2, null, false)
    // Each grid cell takes a third of the screen width
    mAdapter = AlbumAdapter(maxCount, DensityUtil.getScreenWidth(hostActivity) / 3)
    mAdapter.setEmptyView(emptyView)
    mAdapter.addChildClickViewIds(R.id.iv_photo, R.id.cb_select)
    // Requests whatever page value the last non-empty emission left behind.
    mAdapter.loadMoreModule.setOnLoadMoreListener { loadPage() }
    mAdapter.setOnItemChildClickListener { _, view, position ->
      when (view.id) {
        // Opens the gallery over every loaded photo, starting at the tapped position.
        R.id.iv_photo -> if (!ListUtils.isEmpty(mAdapter.data)) {
            CameraHelper.openMediaGallery(activity!!, position, ArrayList(mAdapter.data.map { it.photoInfo }))
          } else {
            ToastUtil.showFormattedToast(context, getString(R.string.loading_photo_failed))
          }
        R.id.cb_select -> updateButtons()
      }
    }
    rv_photo.layoutManager = GridLayoutManager(hostActivity, 3)
    rv_photo.adapter = mAdapter
    tv_delete.setOnClickListener { showDeleteConfirm() }
    // The album-only mode forwards or shares the selection; the other mode returns it to the
    // caller.
    tv_confirm.setOnClickListener {
      if (onlyShowAppAlbum) {
        sendToModule()
      } else {
        sendSelectionResult()
      }
    }
    // The first request always goes out with page 0.
    loadPage()
  }

  private fun showDeleteConfirm() {
    AlertDialog.Builder(context!!)
        .setTitle(R.string.hint)
        .setMessage(R.string.photo_delete_tip)
        .setPositiveButton(R.string.ok) { si, _ ->
          deleteSelected()
          // Reloads from page 0 so the grid reflects the deletion request.
          reset()
          si.dismiss()
        }
        .setNegativeButton(R.string.cancel) { di, _ ->
          di.dismiss()
        }
        .show()
  }

  private fun deleteSelected() {
    // Both lists come from the same selection, so they line up index by index.
    val uuidList = mAdapter.selectedPhotos.map{ it.uuid }
    val md5List = mAdapter.selectedPhotos.map{ it.photoInfo.md5 }
    if (uuidList.isEmpty() || md5List.isEmpty()) {
      ToastUtil.showToast(activity, R.string.photo_please_select_photo)
      return
    }
    viewModel.deleteAlbums(uuidList, md5List)
    // The selection is cleared and success is reported as soon as the request reaches the
    // ViewModel.
    mAdapter.clearSelection()
    ToastUtil.showToast(hostActivity, R.string.oper_success)
  }

  private fun loadPage() {
    viewModel.loadAlbumPage(page, cameraFeature)
  }

  private fun reset() {
    page = 0
    // Clearing before the reload keeps stale rows from mixing with the fresh page 0.
    mAdapter.data.clear()
    mAdapter.notifyDataSetChanged()
    loadPage()
  }

  private fun sendSelectionResult() {
    val files = ArrayList(mAdapter.selectedPhotos.map{it.photoInfo})
    val intent = Intent()
    val bundle = Bundle()
    bundle.putParcelableArrayList("media_info_array_list", files)
    intent.putExtras(bundle)
    // Hands the host activity result code 101 with the selected photo infos, then closes that
    // activity.
    activity?.setResult(101, intent)
    activity?.finish()
  }

  private fun sendToModule() {
    // Navigation happens only when the module is enabled and the team resolves to a project id
    // other than COMMON_ID; every other case falls through to sharing.
    if (viewModel.isModuleEnabled()) {
      val resolvedId = ProjectSelector.resolveProjectId(mTeamId)
      if (resolvedId != BaseConstant.COMMON_ID) {
        val files = ArrayList(mAdapter.selectedPhotos.map{it.photoInfo})
        val bundle = Bundle()
        bundle.putLong("TEAM_ID", mTeamId)
        bundle.putLong("PROJECT_ID", mProjectId)
        bundle.putParcelableArrayList("media_info_array_list", files)
        val postcard = ServiceLocator.getInstance().build("/combine/activity/add_issue_with_photo")
        postcard.with(bundle)
        postcard.navigation()
        return
      }
    }
    val files = mAdapter.selectedPhotos.map{it.photoInfo}
    // The callback shows the loading dialog with the given message while files are processed and
    // hides it when processing ends.
    AppendedFileHelper.shareFileList(activity!!, files) { isProcessing, msg ->
      if (isProcessing) {
        LoadingDialog.getInstance().showWithResource(activity, msg, false)
      } else {
        LoadingDialog.getInstance().dismiss()
      }
    }
  }

  private fun updateButtons() {
    val selected = mAdapter.selectedPhotos
    // The label shows the selection count; for example, with three photos selected, "3" is
    // formatted into the string that matches the mode.
    if (selected.isNotEmpty()) {
      tv_confirm.isEnabled = true
      tv_delete.visibility = View.VISIBLE
      tv_confirm.text = if (onlyShowAppAlbum) {
        getString(R.string.photo_ablum_send_confirm_with_num, selected.size.toString())
      } else {
        getString(R.string.photo_ablum_confirm_with_num, selected.size.toString())
      }
    } else {
      tv_confirm.isEnabled = false
      tv_delete.visibility = View.GONE
      tv_confirm.text = if (onlyShowAppAlbum) getString(R.string.photo_ablum_send_confirm) else getString(R.string.photo_ablum_confirm)
    }
  }

  companion object {
    /**
     * The keys must match the ones readArguments reads back.
     */
    fun newInstance(max: Int, onlyShowAppAlbum: Boolean, feature: Int,
                    teamId: Long, projectId: Long): PhotoAppAlbumFragment {
      val f = PhotoAppAlbumFragment()
      val bundle = Bundle()
      bundle.putInt("MAX", max)
      bundle.putBoolean("ONLY_SHOW_APP_ALBUM", onlyShowAppAlbum)
      bundle.putInt("camera_feature", feature)
      bundle.putLong("TEAM_ID", teamId)
      bundle.putLong("PROJECT_ID", projectId)
      f.arguments = bundle
      return f
    }
  }

}
