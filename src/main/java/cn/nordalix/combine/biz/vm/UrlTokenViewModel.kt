/*
 * Adds the user's token to a request URL, shows the shared loading dialog, and sends the call
 * through CombineApiService with an EmptyResponseCallback. That callback closes the dialog and
 * turns the response into one call of successCallback or errorCallback. With no network, neither
 * callback runs; only the no-network dialog appears.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.network.response.HttpResponse
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UrlTokenViewModel : ViewModel() {
    fun fetchWithToken(activity: Activity, requestUrl: String, successCallback: () -> Unit, errorCallback: (String?) -> Unit) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            LoadingDialog.getInstance().show(activity)
            CombineApiService.getInstance(activity)
                    .fetchRequestInvitation(StringBuilder(requestUrl).append("&token=").append(UserPreferences.getInstance().token).toString(), EmptyResponseCallback(errorCallback, successCallback))
        } else {
            AlertDialogs.showNoNetworkDialog(activity)
        }
    }

    /**
     * Dismisses the singleton LoadingDialog on every outcome before calling back, so each call
     * expects a matching show.
     */
    class EmptyResponseCallback(private val errorCallback: (String?) -> Unit,
                                private val successCallback: () -> Unit) : Callback<HttpResponse<EmptyResponse>> {
        override fun onFailure(call: Call<HttpResponse<EmptyResponse>>, t: Throwable) {
            LoadingDialog.getInstance().dismiss()
            // The throwable's message may be null, which is why errorCallback takes String?.
            errorCallback(t.message)
        }

        override fun onResponse(call: Call<HttpResponse<EmptyResponse>>, response: Response<HttpResponse<EmptyResponse>>) {
            LoadingDialog.getInstance().dismiss()
            response.body()?.let {
                // A result of 0 in the body counts as success; any other value sends the server's
                // message to errorCallback.
                if (it.result == 0) {
                    successCallback()
                } else {
                    errorCallback(it.message)
                }
            } ?: errorCallback(response.message())
        }
    }
}
