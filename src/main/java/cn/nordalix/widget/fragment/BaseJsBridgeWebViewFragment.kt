package cn.nordalix.widget.fragment

import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.js.JsCallNativeMessage
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.JsBridgeUtils
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.util.common.FileChooser
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.R
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.image.ImageDownloader
import common.base.util.log.Logger

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

/**
 * BridgeWebView 处理框架
 **/
abstract class BaseJsBridgeWebViewFragment: BaseFragment() {
    /**
     * Read by updateToolbar; while false the toolbar stays hidden even when the page can go back.
     */
    private var showToolbar = false
    /**
     * Implemented by the host context, not the fragment; updateToolbar forwards each non-null page
     * title to it.
     */
    interface TitleListener {
        fun onTitleChanged(title: String)
    }

    private val handlerName = "jsCallNative"
    /**
     * Lazy, and it dereferences activity with !!, so its first use must happen while the fragment
     * is attached.
     */
    private val fileChooser by lazy { FileChooser(activity!!) }

    /**
     * Pending WebView upload callback, held from onShowFileChooser until a result arrives; it is
     * answered and then set to null, so a later result finds nothing pending.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Set just before the camera is started and read back when the capture result comes in.
     */
    private var cameraImagePath: String? = null

    private lateinit var webViewRoot: FrameLayout

    /**
     * Null before onCreateView and after destroyWebView; requireWebView turns that null into an
     * exception.
     */
    var webView: BridgeWebView? = null
        private set

    lateinit var progressBar: ProgressBar

    lateinit var emptyView: TextView

    lateinit var toolbar: RelativeLayout
    lateinit var backButton: RelativeLayout
    lateinit var titleView: TextView

    var fileDownloader: ImageDownloader? = null

    /**
     * Maps an absolute file path to a URL on the local prefix and back; shouldInterceptRequest
     * strips the same prefix to reach the file.
     */
    companion object LocalHostUrls {
        const val Prefix = "https://localhost"

        fun toLocalHostUrl(filePath: String): String {
            return "${Prefix}$filePath"
        }

        /**
         * substringAfter returns the whole input when the prefix is absent, so a non-local URL
         * comes back unchanged.
         */
        fun toFilePath(localHostPath: String): String {
            return localHostPath.substringAfter(Prefix)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_base_js_bridge_webview, container,false)
        webViewRoot = view.findViewById(R.id.fl_webview_root)
        // Releases any WebView left from an earlier view of this fragment before creating the new
        // one.
        destroyWebView()
        webView = BridgeWebView(context).apply {
            webViewRoot.addView(this)
        }
        progressBar = view.findViewById<View>(R.id.pb_loading) as ProgressBar
        emptyView = view.findViewById<View>(R.id.tv_empty_view) as TextView
        toolbar = view.findViewById<View>(R.id.rl_toolbar) as RelativeLayout
        backButton = view.findViewById<View>(R.id.rl_back) as RelativeLayout
        titleView = view.findViewById<View>(R.id.tv_title) as TextView
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        initData()
        // Runs on every view creation, so files uploaded from a previous page are removed before
        // new ones are written.
        clearUploadDirectory()
    }

    private fun clearUploadDirectory() {
        try {
            // Exceptions, including a null context, are only printed; a failed cleanup does not
            // stop the view from being set up.
            val path = getUploadTmpDir(context!!)
            val fileDir = File(path)
            FileUtils.deleteRecursively(fileDir)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The WebView is released on detach rather than in onDestroyView, which only calls super.
        destroyWebView()
        fileDownloader?.shutdown()
    }

    protected abstract fun initData()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Detaches the view from its parent before destroying it and always clears the webView field,
     * even when one of the steps throws.
     */
    private fun destroyWebView() {
        webView?.apply {
            try {
                if (parent != null) {
                    (parent as ViewGroup).removeView(this)
                }
                removeAllViews()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    destroy()
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
            webView = null
        }
    }

    private fun initWebView() {
        webView?.apply {
            settings?.setDomStorageEnabled(true)
        }
        webView?.apply {
            setWebChromeClient(object : WebChromeClient(){
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    progressBar.progress = newProgress
                    super.onProgressChanged(view, newProgress)
                }

                // Returning true means this fragment now owns filePathCallback and answers it
                // later, with URIs or with null.
                override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                    fileCallback = filePathCallback
                    showFileChooser(fileChooserParams)
                    return true
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    Logger.debug("title:${view?.title},url:${view?.url}")
                    // Passes view.title rather than the title argument, so the toolbar shows the
                    // WebView's current title.
                    updateToolbar(view, view?.title)
                }

                override fun onPermissionRequest(request: PermissionRequest?) {
                    // Only a page of the app's own server may use the camera and microphone; a
                    // request from any other origin goes to the default handler, which denies it.
                    if (request != null && !isOwnServerOrigin(request.origin)) {
                        // A null request skips this check and goes on to the permission prompt
                        // below.
                        super.onPermissionRequest(request)
                        return
                    }
                    PermissionHelper.applyCameraAndAudioPermissions(activity!!, {
                        // Grants every resource the page asked for, then requests storage with
                        // empty callbacks.
                        request?.grant(request.resources)
                        PermissionHelper.applyStoragePermission(activity!!, {

                        }, {

                        })
                    }, {
                        ToastUtil.showToast(activity, R.string.please_allow_camera_and_record_audio_permission)
                        // When the user refuses, the default handler answers the request.
                        super.onPermissionRequest(request)
                    })
                }
            })
        }
        webView?.let { webView ->
            webView.setDownloadListener { url: String?, _: String, _: String, _: String, _: Long ->
                if (fileDownloader == null) fileDownloader = ImageDownloader()
                // Each download URL, whatever its type, goes to a single lazily created downloader
                // that onDetach shuts down.
                fileDownloader!!.downloadImage(context, url)
            }
            webView.registerHandler(handlerName) { data: String, function: CallBackFunction ->
                Logger.debug("js call native")
                val nativeMsg: JsCallNativeMessage = JsBridgeUtils.parseNativeMessage(data)
                // A message without an action is only logged and the JavaScript callback is never
                // invoked.
                if (nativeMsg.action == null) {
                    Logger.error("js call native error")
                } else {
                    handleJsCall(nativeMsg, function)
                }
            }
            // 这里针对长按事件返回true，消费掉长按事件。
            webView.setOnLongClickListener { true }
            webView.webViewClient = object : BridgeWebViewClient(webView) {
                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    // The bar is shown on each page start and hidden on finish, while
                    // onProgressChanged updates its value in between.
                    progressBar.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    progressBar.visibility = View.VISIBLE
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // On M and above the request-based overload below handles errors, so this one
                    // acts only on older versions.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        showLoadErrorPage(view, failingUrl)
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    super.onReceivedError(view, request, error)
                    // Sub-resource failures such as a missing image are ignored; only a failed
                    // page load shows the error view.
                    if (request.isForMainFrame) {
                        showLoadErrorPage(view, request.url.toString())
                    }
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    if (null != handler) {
                        // Every SSL error cancels the load; there is no path that proceeds.
                        handler.cancel()
                    }
                }
                override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                    if (url.startsWith(Prefix) && localPaths.isNotEmpty() && (localPaths.any{url.contains(it)})){
                        Logger.debug("shouldInterceptRequest = $url")
                        try {
                            // Yields the absolute path, e.g. "/data/web/a.png"; the MIME type is
                            // taken from the URL's extension and may be null.
                            val path = url.substring(Prefix.length)
                            val file = File(path)
                            // The canonical check rejects a URL that contains a registered path
                            // but resolves elsewhere through "..".
                            if (file.exists() && isInsideLocalPaths(file)) {
                                val stream = FileInputStream(file)
                                val bis = BufferedInputStream(stream)
                                val extension = MimeTypeMap.getFileExtensionFromUrl(url)
                                val typeMap = MimeTypeMap.getSingleton()
                                val mimeType = typeMap.getMimeTypeFromExtension(extension)
                                // Any failure to open the file falls through to the default
                                // handling below.
                                return WebResourceResponse(mimeType, "UTF-8", bis)
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                    return super.shouldInterceptRequest(view, url)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // URLs with the bridge scheme go to BridgeWebViewClient, which handles the
                    // bridge's message traffic.
                    if (url.startsWith("yy://return/") || url.startsWith("yy://")) {
                        // 部分消息需要跳转到native中处理
                        return super.shouldOverrideUrlLoading(view, url)
                    }

                    // Also matches https; other schemes such as tel: or mailto: are handed to the
                    // system as a view intent.
                    if (!url.startsWith("http")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            startActivity(intent)
                        } catch (e: Exception) {

                        }
                        // Returns true even when no app can open the URL, so the WebView never
                        // tries to load such schemes itself.
                        return true
                    }

                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
        }

        backButton.setOnClickListener {
            webView?.goBack()
        }
    }

    /**
     * The second argument is the failing URL; tapping the error view hides it and reloads that
     * URL.
     */
    private fun showLoadErrorPage(view: WebView?, description: String?) {
        emptyView.visibility = View.VISIBLE
        // Blanks the WebView's own error page so only the native empty view is visible.
        view!!.loadUrl("javascript:document.body.innerHTML=\" \"")
        emptyView.setOnClickListener {
            emptyView.visibility = View.GONE
            description?.let { description ->
                webView?.loadUrl(description)
            }
        }
    }

    open fun updateToolbar(view: WebView?, title: String?) {
        if (showToolbar && view != null && view.canGoBack()) {
            toolbar.visibility = View.VISIBLE
            titleView.text = title
        } else {
            toolbar.visibility = View.GONE
        }
        // Only a host context implementing TitleListener is notified.
        if (title != null && context != null && context is TitleListener) {
            (context as TitleListener).onTitleChanged(title)
        }
    }

    fun setShowToolbar(showToolbar: Boolean) {
        this.showToolbar = showToolbar
    }

    /**
     * 保存需要做拦截到本地文件的路径,目录或者文件
     */
    private val localPaths = arrayListOf<String>()
    /**
     * Entries may be directories or files; each one widens what shouldInterceptRequest will serve
     * from disk.
     */
    fun addLocalPath(path: String){
        localPaths.add(path)
    }

    /**
     * Compares canonical paths and adds a separator to the base, so with base "/data/web" the file
     * "/data/web/a.png" passes but "/data/webx/a.png" does not.
     */
    private fun isInsideLocalPaths(file: File): Boolean {
        val target = file.canonicalPath
        return localPaths.any {
            val base = File(it).canonicalPath
            val basePrefix = if (base.endsWith(File.separator)) base else base + File.separator
            target == base || target.startsWith(basePrefix)
        }
    }

    /**
     * The app's own server is its service host (the enterprise host, else the default host) or
     * its default host; an origin is one of them when scheme, host and port all match.
     */
    private fun isOwnServerOrigin(origin: Uri): Boolean {
        // Uri.getPort is -1 when no port is written, so two URLs match only when both give the
        // same explicit port or both give none.
        return listOf(ServerConfigHelper.getServiceHost(), UserPreferences.getDefaultHost()).any {
            val own = Uri.parse(it)
            origin.scheme.equals(own.scheme, true) && origin.host.equals(own.host, true) && origin.port == own.port
        }
    }

    fun requireWebView(): BridgeWebView {
        // Throws a NullPointerException before onCreateView or after the WebView has been
        // destroyed.
        return webView!!
    }

    fun loadUrl(url: String) {
        requireWebView().loadUrl(url)
    }

    fun respondSuccess(webViewCallback: CallBackFunction) {
        // Sends a fixed success string back to the page's JavaScript callback.
        webViewCallback.onCallBack("call native succeed, default response data from Android")
    }

    /**
     * Called on the bridge handler for every message whose action is non-null.
     */
    abstract fun handleJsCall(nativeMsg: JsCallNativeMessage, webViewCallback: CallBackFunction)

    private fun showFileChooser(fileChooserParams: WebChromeClient.FileChooserParams) {
        // The dialog position "which" indexes this array: 0 starts the camera, 1 picks files.
        val items = arrayOf(getString(R.string.take_photo), getString(R.string.file))

        val dialogBuilder = AlertDialog.Builder(hostActivity).apply {
            setItems(items) { dialogInterface, which ->
                when (which) {
                    0 -> {
                        // A new path per capture, so cameraImagePath always points at the latest
                        // requested photo.
                        cameraImagePath = createTempImagePath()
                        TakePhotoHelper.startCameraCapture(this@BaseJsBridgeWebViewFragment.context!!, this@BaseJsBridgeWebViewFragment, cameraImagePath)
                    }
                    1 -> {
                        val acceptTypes = fileChooserParams.acceptTypes
                        val mimeTypes = convertAcceptTypes(acceptTypes)
                        val allowMultiSelect = (fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
                        // Image-only pages use the album picker, limited to 25 items for multiple
                        // mode and 1 otherwise.
                        if (mimeTypes.isAllImageTypes()) {
                            val maxSelectCount = if (allowMultiSelect) 25 else 1
                            TakePhotoHelper.openAlbum(activity!!, maxSelectCount)
                        } else {
                            val selected = fileChooser.chooseFiles(mimeTypes, null, allowMultiSelect)
                            // When the file chooser cannot start, the gallery picker is launched
                            // instead.
                            if (!selected) {
                                TakePhotoHelper.pickImageFromGallery(this@BaseJsBridgeWebViewFragment, "")
                            }
                        }
                    }
                }
            }
            // Not cancelable, so leaving the dialog goes through the cancel button, which answers
            // the pending callback with null.
            setCancelable(false)
            setNegativeButton(R.string.cancel) { dialogInterface, i ->
                clearFileCallback()
                dialogInterface.dismiss()
            }
        }
        // The dialog appears only after camera permission is granted; a refusal answers the
        // pending callback with null.
        PermissionHelper.applyCameraPermission(activity!!, {
            dialogBuilder.show()
            PermissionHelper.applyStoragePermission(activity!!, {

            }, {

            })
        }, {
            clearFileCallback()
            ToastUtil.showToast(activity, R.string.please_allow_camera_permission)
        })
    }

    /**
     * Splits a single comma-joined entry, so [".png,.jpg"] gives "image/png" and "image/jpeg";
     * dotted extensions are mapped through MimeTypeMap and dropped when unknown.
     */
    private fun convertAcceptTypes(acceptTypes: Array<String>): List<String> {
        val result = mutableListOf<String>()
        val types = if (acceptTypes.size == 1 && acceptTypes[0].contains(",")) {
            acceptTypes[0].split(",")
        } else {
            acceptTypes.toList()
        }
        val typeMap = MimeTypeMap.getSingleton()
        types.forEach { acceptType ->
            if (acceptType.trim().startsWith(".")) {
                val ext = acceptType.trim().substring(1)
                val mimeType = typeMap.getMimeTypeFromExtension(ext)
                if (mimeType != null && !result.contains(mimeType)) {
                    result.add(mimeType)
                }
            } else {
                if (typeMap.getExtensionFromMimeType(acceptType) != null && !result.contains(acceptType)) {
                    result.add(acceptType)
                } else {
                    result.add(acceptType)
                }
            }
        }
        return result
    }

    /**
     * Stops at the first non-image type; an empty list returns false, so a page with no accept
     * types uses the file chooser.
     */
    private fun List<String>.isAllImageTypes(): Boolean {
        var isAll = false
        for (mimeType in this) {
            isAll = mimeType.startsWith("image/")
            if (!isAll) {
                break
            }
        }
        return isAll
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            111 -> {
                // The camera result returns the photo written to cameraImagePath as one URI.
                if (resultCode == Activity.RESULT_OK && fileCallback != null) {
                    val imageFile = File(cameraImagePath)
                    val imageUri = Uri.fromFile(imageFile)
                    fileCallback!!.onReceiveValue(arrayOf(imageUri))
                    fileCallback = null
                } else {
                    clearFileCallback()
                }
            }
            112 -> {
                if (resultCode == Activity.RESULT_OK){
                    // Returns the single URI carried by the result intent.
                    fileCallback!!.onReceiveValue(arrayOf(data?.data!!))
                    fileCallback = null
                }else{
                    clearFileCallback()
                }
            }
            103 -> {
                // Reads the selected media list and keeps only entries whose path is a regular
                // file.
                if (resultCode == 101 || resultCode == 102) {
                    val photos = data?.getParcelableArrayListExtra<PhotoInfo>("media_info_array_list")
                    val fileUriList = mutableListOf<Uri>()

                    photos?.let {
                        for (photo in it) {
                            if (FileUtils.isRegularFile(photo.path)) {
                                val fileUri = Uri.fromFile(File(photo.path))
                                fileUriList.add(fileUri)
                            }
                        }
                    }
                    fileCallback!!.onReceiveValue(fileUriList.toTypedArray())
                    fileCallback = null
                } else {
                    clearFileCallback()
                }
            }
            else -> {
            }
        }
        // Runs after the branches above; since they already set fileCallback to null, the clear in
        // the else branch only affects a callback that is still pending.
        if (fileChooser.handleActivityResult(requestCode, resultCode, data)) {
            val selectedFiles = fileChooser.chosenFiles
                    .filter {
                        // Missing files and directories are left out of the URIs given to the
                        // page.
                        it.exists() && it.isFile
                    }
                    .map {
                        Uri.fromFile(it)

                    }
            fileCallback!!.onReceiveValue(selectedFiles.toTypedArray())
            fileCallback = null
        } else {
            clearFileCallback()
        }
    }

    private fun clearFileCallback() {
        // Passing null tells the WebView the upload was cancelled, so the page can open a new file
        // chooser later.
        fileCallback?.onReceiveValue(null)
        fileCallback = null
    }

    private fun createTempImagePath(): String {
        val dir = getUploadTmpDir(context!!)
        // For example, a capture at millisecond 1234 becomes "1234_tmp.jpg" in the upload temp
        // directory.
        return File(dir, System.currentTimeMillis().toString() + "_tmp.jpg").path
    }

    private fun getUploadTmpDir(context: Context): String {
        // The returned path ends with a separator and lives under the app root directory given by
        // FileDirs, which clearUploadDirectory empties.
        val dir = FileDirs.getRootDir(context) + File.separator + "webview_upload_tmp" + File.separator
        FileUtils.createParentDirs(dir)
        return dir
    }

}
