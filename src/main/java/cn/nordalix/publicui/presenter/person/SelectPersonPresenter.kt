/*
 * Implements the person-selection contract by passing every lookup to a SelectPersonService that
 * ARouter resolves from the scene path. Local loads return the service's users directly.
 * getUserListFromNetwork delivers its result later through the nullable view. The view is the only
 * mutable state; onEvent clears it, and the safe calls then drop any result that arrives
 * afterwards.
 */
package cn.nordalix.publicui.presenter.person

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SelectPersonPresenter(
        private var view: SelectPersonView?,
        scene: String?
) : SelectPersonContract {


    /**
     * Resolved once at construction; the unchecked as cast throws if the scene route does not
     * yield a SelectPersonService.
     */
    private val service = ARouter.getInstance().build(scene).navigation() as SelectPersonService

    override fun loadUsersByTags(args: ArrayList<String>): List<User> {
        return service.findUsersByArgs(args)
    }

    override fun getUserListFromNetwork(context: Context, args: List<SelectPersonTagInfo>) {

        // When offline, no dialog is shown and the view at once gets an empty string and an empty
        // list rather than an error.
        if (NetworkUtil.isNetworkAvailable(context)) {
            LoadingDialog.getInstance().show(context)
            // Wraps the callback-based service call in a Single. It subscribes on the io scheduler
            // and delivers the title and list on the main thread. The view is updated before the
            // dialog is dismissed, and failures go to ErrorConsumer.
            Single.create(SingleOnSubscribe<Pair<String, ArrayList<User>>> { e ->
                service.loadUsersForTags(args) {title, useList -> e.onSuccess(Pair(title, useList))}
                }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Pair<String, ArrayList<User>>> { view?.onUsersLoaded(it.first, it.second)
                      LoadingDialog.getInstance().dismiss()}, ErrorConsumer())

        } else {
            view?.onUsersLoaded("", ArrayList<User>())
        }
    }


    override fun loadUsersFromLocal(args: ArrayList<String>): List<User> {
        return service.findUsersByScope(args)
    }


    override fun buildUserIdString(userList: List<User>): String {
        // An empty list yields an empty string without calling joinLongIds; otherwise the users'
        // ids are passed in list order.
        return if (ListUtils.isEmpty(userList)) "" else SqlUtils.joinLongIds(userList.map { it.id })
    }


    override fun loadUsersByIds(userIdList: List<Long>, customUserData: String): List<User> {
        return service.findUsersByIds(userIdList, customUserData)
    }

    override fun loadUsersByGroups(args: ArrayList<String>): List<User> {
        return service.findUsersByFilter(args)
    }


    /**
     * Errors are printed and the loading dialog is dismissed; the view is not notified.
     */
    private class ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            LoadingDialog.getInstance().dismiss()
        }
    }

    override fun onEvent() {
        view = null
    }
}
