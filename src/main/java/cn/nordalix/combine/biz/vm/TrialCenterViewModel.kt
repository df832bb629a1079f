/*
 * Lists trial centers and moves the signed-in session into a trial-center account, then back out
 * of it on logout. A switch builds a LoginPrepareBO, either from the fetched server list when a
 * group code is given or from the saved preferences. loginWithPrepare then requests the trial
 * login, saves the result, re-points the database and HTTP layer, and opens the main screen. The
 * first switch also stores the user's own session, which restoreLoginSession replays after logout.
 * loadingState is shared by the load and switch flows and is reset on every early return and in
 * each request's doFinally.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.bizbase.util.GrowingIoHelper
import cn.nordalix.bizbase.util.push.PushManager
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.entity.biz.LoginPrepareBO
import cn.nordalix.bizcore.entity.biz.LoginSuccessfulBO
import cn.nordalix.bizcore.entity.biz.ServerInfo
import cn.nordalix.bizcore.entity.biz.TrialCenterInfo
import cn.nordalix.bizcore.helper.ServerResourceHelper
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.response.TrialCenterLoginInfoResponse
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.util.common.AppInfoUtil
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.Pair
import common.base.util.log.Logger
import common.ui.dialog.listener.ConfirmDialogListener

class TrialCenterViewModel : ViewModel() {

    /**
     * True while a load or switch request is running. It is cleared on the no-network return and
     * in each request's doFinally.
     */
    val loadingState = MutableLiveData<Boolean>()

    /**
     * Gets an empty list when there is no network or the request fails, so observers always
     * receive a value.
     */
    val trialCenterInfos = MutableLiveData<List<TrialCenterInfo>>()

    /**
     * The activity is cast to LifecycleOwner below, so passing an activity that is not one throws
     * ClassCastException.
     */
    fun loadTrialCenterInfo(activity: Activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            trialCenterInfos.value = emptyList()
            loadingState.value = false
            return
        }
        loadingState.value = true

        // The request runs on the io scheduler and is observed on the main thread. It is disposed
        // with the activity's lifecycle, and doFinally clears loading after success, error or
        // disposal.
        CombineApiService.getInstance(activity).fetchTrialCenterList(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity as LifecycleOwner)
            .doFinally {
                loadingState.value = false
            }
            .subscribe({
                trialCenterInfos.value = it
            }) {
                it.printStackTrace()
                trialCenterInfos.value = emptyList()
                // Confirming the error dialog calls the whole method again, so network
                // availability is checked again before the retry.
                BizExceptionHelper.showExceptionDialog(
                    activity,
                    BizExceptionHelper.toBizException(it, null),
                    true,
                    true,
                    object : ConfirmDialogListener {
                        override fun onConfirm(dialog: DialogInterface) {
                            loadTrialCenterInfo(activity)
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    }
                )
            }
    }

    /**
     * A non-empty groupCode sends the login to the server that the code resolves to. Otherwise the
     * login reuses the server and enterprise fields already saved in preferences.
     */
    fun changeToTrialCenterAccount(activity: Activity, centerProjectId: Long, groupCode: String?) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            loadingState.value = false
            return
        }
        loadingState.value = true

        if (!TextUtils.isEmpty(groupCode)) {
            fetchServers(
                onSuccess = { servers ->
                    val (server, enterpriseId) = findServerForGroup(groupCode!!, servers)
                    if (server != null) {
                        // The server's host is registered with both HTTP services before the login
                        // call, so the login request that loginWithServer starts is made after the
                        // switch.
                        switchServer(activity, server.host)
                    }
                    loginWithServer(activity, centerProjectId, server, enterpriseId)
                },
                onError = { message ->
                    showChangeAccountFailure(activity, message)
                    loadingState.value = false
                }
            )
        } else {
            val preferences = UserPreferences.getInstance()
            // The third argument takes the same position that server.id takes in loginWithServer
            // and that buildLoginSuccessfulBo reads back as serverId. Here the saved enterprise id
            // fills that position.
            val loginPrepareBO = LoginPrepareBO(
                "",
                "",
                preferences.getEnterpriseId(),
                preferences.getEnterpriseHost()
            )
            // The enterpriseId field is then replaced with the value from getEnterpriseId2(). The
            // resource url, version and useServerId flag are carried over unchanged from the saved
            // session.
            loginPrepareBO.enterpriseId = preferences.getEnterpriseId2()
            loginPrepareBO.enterpriseResUrl = preferences.getEnterpriseResUrl()
            loginPrepareBO.enterpriseResVer = preferences.getEnterpriseResVer()
            loginPrepareBO.useServerId = preferences.getUseServerId()
            loginWithPrepare(activity, centerProjectId, loginPrepareBO)
        }
    }

    // 组织编码可能为 “企业ID + 分隔符 + 服务器ID”，否则按服务器ID匹配
    private fun findServerForGroup(groupCode: String, servers: List<ServerInfo>): Pair<ServerInfo?, String> {
        // Example with a separator of "|": "E1|S2" returns the server whose id is "S2" together
        // with enterprise id "E1". A plain "S2" returns that server with "", or null with "S2"
        // when no server has that id.
        val separator = ServerConfigHelper.getSeparator()
        // With limit 0, every part is kept, but only the first two are read, so any text after a
        // second separator is ignored.
        val parts = groupCode.split(separator, limit = 0)
        return if (parts.size >= 2) {
            val enterpriseId = parts[0]
            val serverId = parts[1]
            val server = servers.find { it.id == serverId }
            Pair(server, enterpriseId)
        } else {
            val server = servers.find { it.id == groupCode }
            // When no server id matches, the whole code is treated as the enterprise id and the
            // caller falls back to the default server.
            Pair(server, if (server != null) "" else groupCode)
        }
    }

    /**
     * With a server, its id, host and resource url and version go into the login. Without one, the
     * default server id and host are used and the resource fields stay unset. Both branches set
     * useServerId to true.
     */
    private fun loginWithServer(activity: Activity, centerProjectId: Long, server: ServerInfo?, enterpriseId: String) {
        if (server != null) {
            val loginPrepareBO = LoginPrepareBO(
                "",
                "",
                server.id,
                server.host
            )
            loginPrepareBO.enterpriseId = enterpriseId
            loginPrepareBO.enterpriseResUrl = ServerResourceHelper.getResourceUrl(server)
            loginPrepareBO.enterpriseResVer = ServerResourceHelper.getResourceVersion(server)
            loginPrepareBO.useServerId = true
            loginWithPrepare(activity, centerProjectId, loginPrepareBO)
        } else {
            val preferences = UserPreferences.getInstance()
            val loginPrepareBO = LoginPrepareBO(
                "",
                "",
                preferences.getDefaultServerId(),
                UserPreferences.getDefaultHost()
            )
            loginPrepareBO.enterpriseId = enterpriseId
            loginPrepareBO.useServerId = true
            loginWithPrepare(activity, centerProjectId, loginPrepareBO)
        }
    }

    /**
     * Results are delivered on the main thread, so both callbacks may touch LiveData and show
     * dialogs. Only the error message is passed on, and it may be null.
     */
    private fun fetchServers(
        onSuccess: (List<ServerInfo>) -> Unit,
        onError: (String?) -> Unit
    ) {
        CommonBizHttpService.getInstance().getEnterpriseList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { servers ->
                    selectServerById(servers)
                    onSuccess(servers)
                },
                { error -> onError(error.message) }
            )
    }

    /**
     * The match is by host, not by id. It stores the id of the server whose host equals the saved
     * default host. If no host matches, defaultServerId is left unchanged.
     */
    private fun selectServerById(servers: List<ServerInfo>) {
        val host = UserPreferences.getDefaultHost()
        val currentServer = servers.find { it.host == host }
        if (currentServer != null) {
            UserPreferences.getInstance().defaultServerId = currentServer.id
        }
    }

    private fun loginWithPrepare(activity: Activity, centerProjectId: Long, loginPrepareBO: LoginPrepareBO) {
        // The enterprise id sent with the request comes from the saved preferences, not from
        // loginPrepareBO. The prepare object only shapes the session saved after success.
        CombineApiService.getInstance(activity).fetchTrialCenterLogin(
            centerProjectId, UserPreferences.getInstance().getEnterpriseId(), Schedulers.io()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity as LifecycleOwner)
            .doFinally {
                // Clears loading on success, on failure, and when the activity lifecycle disposes
                // the request.
                loadingState.value = false
            }
            .subscribe(
                { response: TrialCenterLoginInfoResponse ->
                    handleLoginSuccess(
                        activity,
                        buildLoginSuccessfulBo(response.user, response.token, loginPrepareBO)
                    )
                },
                {
                    it.printStackTrace()
                    BizExceptionHelper.showExceptionDialog(
                        activity,
                        BizExceptionHelper.toBizException(it, null),
                        true,
                        true,
                        object : ConfirmDialogListener {
                            override fun onConfirm(dialog: DialogInterface) {
                                // The retry reuses the same loginPrepareBO, so the target server
                                // and enterprise fields stay as first resolved.
                                loginWithPrepare(activity, centerProjectId, loginPrepareBO)
                            }

                            override fun onCancel(dialog: DialogInterface) {
                                dialog.dismiss()
                            }
                        }
                    )
                }
            )
    }

    private fun buildLoginSuccessfulBo(
        user: User,
        token: String,
        loginPrepareBO: LoginPrepareBO
    ): LoginSuccessfulBO {
        // The user and token come from the login response. The server, enterprise and resource
        // fields are copied from the prepare object.
        return LoginSuccessfulBO().apply {
            this.user = user
            this.token = token
            serverId = loginPrepareBO.serverId
            serverHost = loginPrepareBO.serverHost
            enterpriseId = loginPrepareBO.enterpriseId
            enterpriseResVer = loginPrepareBO.enterpriseResVer
            enterpriseResUrl = loginPrepareBO.enterpriseResUrl
            useServerId = loginPrepareBO.useServerId
            // This writes to preferences as a side effect while the object is built. Only when no
            // trial-center user info is saved (the first trial entered), the user's own session is
            // kept for the way back and the default server id is reset to the saved server id.
            if(TextUtils.isEmpty(UserPreferences.getInstance().getTrialCenterUserInfo())){
                UserPreferences.getInstance().saveTrialCenterUserInfo(UserPreferences.getInstance().getLoginInfo())
                UserPreferences.getInstance().defaultServerId= UserPreferences.getInstance().getEnterpriseId()
            }
        }
    }

    private fun handleLoginSuccess(activity: Activity, loginSuccessfulBO: LoginSuccessfulBO) {
        // This must run first, because the following lines read the user id and token back from
        // preferences. The !! throws if no token was saved.
        UserPreferences.getInstance().saveLoginInfo(loginSuccessfulBO)
        DbManager.getInstance().switchProject(UserPreferences.getInstance().getUserId())
        CommonBizHttpService.init(UserPreferences.getInstance().getToken()!!)
        Logger.debug("调用刷新common http service token")
        LoadingDialog.getInstance().dismiss()
        // When the device clock deviates from server time, entering the main screen waits for the
        // calibration dialog's button. The return stops a second navigation.
        if (ServerTimeHelper.isTimeDeviated()) {
            ServerTimeHelper.showTimeCalibrationDialog(activity) { _: DialogInterface?, _: Int ->
                enterMainActivity(activity)
            }
            return
        }
        enterMainActivity(activity)
    }
    private fun showChangeAccountFailure(context: Context, message: String?) {
        // A null error message falls back to the generic change-account failure text.
        val finalMessage = message ?: context.getString(R.string.combine_trial_center_change_accout_failure)
        AlertDialog.Builder(context)
            .setTitle(R.string.hint)
            .setMessage(finalMessage)
            .setNegativeButton(R.string.ok, DialogInterface.OnClickListener { dialog1, _ -> dialog1.dismiss() })
            .show()
    }
    // 退出到登录界面
    private fun navigateToLogin(){
        // Opens the login route used when there is no saved session to return to, or when
        // restoring it fails.
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build("/login/activity/login")
            .navigation()
    }

    private fun switchServer(context: Context, serverId: String) {
        // The parameter named serverId receives a host, as passed from changeToTrialCenterAccount.
        CommonBizHttpService.setHost(serverId)
        CombineApiService.register(serverId, context)
        Logger.info("切换服务器到：$serverId")
    }

    private fun restoreLoginSession(activity: Activity) {
        try{
            val trialCenterUserInfoStr = UserPreferences.getInstance().getTrialCenterUserInfo()
            if (!TextUtils.isEmpty(trialCenterUserInfoStr)) {
                // The saved string is the login info stored on the first trial switch. It is
                // parsed back into a LoginSuccessfulBO and replayed through the normal success
                // path.
                val loginSuccessfulBO = Gson().fromJson(trialCenterUserInfoStr, LoginSuccessfulBO::class.java)
                handleLoginSuccess(activity, loginSuccessfulBO)
                // This is cleared only after handleLoginSuccess returns, so the next trial switch
                // saves the restored session afresh. If the parse or the replay throws, the value
                // stays and the catch sends the user to login.
                UserPreferences.getInstance().saveTrialCenterUserInfo(null)
            }else{
                navigateToLogin()
            }
        }catch (e:Exception){
            e.printStackTrace()
            navigateToLogin()
        }
    }

    /**
     * 进入首页
     */
    private fun enterMainActivity(activity: Activity) {
        val preferences = UserPreferences.getInstance()
        // The current user id is set before the sync service starts and before navigation, so both
        // run for the account just saved.
        val userId = preferences.getUserId()
        val sharedPrefs = SharedPrefs.getInstance()
        sharedPrefs.setCurrentUserId(userId)
        startSyncService(activity)
        // The main screen route is read from manifest meta-data. If it is absent or empty, only a
        // toast is shown and the activity stays open.
        val mainActivityPath = AppInfoUtil.getMetaData(activity, "cn.nordalix.login.ui.activity.LoginActivity.MAIN_ACTIVITY_PATH")
        if (!TextUtils.isEmpty(mainActivityPath)) {
            navigateToPath(activity, mainActivityPath)
        } else {
            ToastUtil.showFormattedToast(activity, "没有找到跳转目标")
        }
    }

    private fun startSyncService(context: Context) {
        // Class.forName throws ClassNotFoundException if the sync service class is not on the
        // classpath.
        val intentBuilder = Intent(context, Class.forName("cn.nordalix.bizsync.base.SyncControlService"))
        // The host, token and user id are read at call time, so they reflect the login info saved
        // just before.
        intentBuilder.putExtra("HOST", ServerConfigHelper.getServiceHost())
        intentBuilder.putExtra("TOKEN", UserPreferences.getInstance().getToken())
        intentBuilder.putExtra("USER_ID", UserPreferences.getInstance().getUserId())
        context.startService(intentBuilder)
    }

    /**
     * callback runs in doFinally after success or failure, but not when there is no network,
     * because the method returns before subscribing.
     */
    fun logout(activity: Activity, callback: () -> Unit) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        CommonBizHttpService.getInstance().logout()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { callback() }
            .subscribe({ resp: EmptyResponse ->
                Logger.info("logout succeed")
                // Push, analytics and sync are reset before the saved pre-trial session is
                // restored, so none of them keep the trial account.
                PushManager.getInstance(activity).clearNotifications()
                PushManager.getInstance(activity).resetPush()
                GrowingIoHelper.clearUserId()
                TeldaRoHelper.logout()
                AnalyticsHelper.onProfileSignOff()
                val intent = Intent(activity, Class.forName("cn.nordalix.bizsync.base.SyncControlService"))
                activity.stopService(intent)
                restoreLoginSession(activity)
            }
            ) { err: Throwable ->
                if (!TextUtils.isEmpty(err.message)) {
                    Logger.info(err.message)
                }
            }
    }

    private fun navigateToPath(activity: Activity, path: String) {
        // onArrival finishes the current activity once the route opens. onLost keeps it open and
        // tells the user that login succeeded but the target was not found.
        val callback = object : com.alibaba.android.arouter.facade.callback.NavCallback() {
            override fun onLost(postcard: com.alibaba.android.arouter.facade.Postcard?) {
                super.onLost(postcard)
                ToastUtil.showFormattedToast(activity,"登录成功，但没有找到跳转目标")
            }

            override fun onArrival(postcard: com.alibaba.android.arouter.facade.Postcard) {
                activity.finish()
            }
        }
        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .build(path)
        // NEW_TASK with CLEAR_TASK starts the destination in a fresh task and removes the existing
        // activities from the back stack.
        postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        postcard.navigation(activity, callback)
    }
}
