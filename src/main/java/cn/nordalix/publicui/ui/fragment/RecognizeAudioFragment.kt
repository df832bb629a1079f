/*
 * Runs speech recognition, shows the recognized text live in an editable field, and lets the user
 * return either the text alone or the text plus an MP3 of the recording to AudioRecordActivity.
 * Pressing the recognize button starts listening with recognizerListener. Each partial result is
 * merged into resultMap by its sn value, with replace-type results first removing the range they
 * supersede. The joined text is then redrawn, with animated dots while speech continues. End of
 * speech, an error or the button's end event swaps the button for the save bar. Saving with audio
 * encodes the temporary PCM to MP3 off the main thread and renames it to its MD5, and resetState
 * clears everything for a new attempt.
 */
package cn.nordalix.publicui.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import common.base.util.keyboard.KeyboardUtils
import common.base.util.log.Logger
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.util.SpeechResultParser
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.RecognizeAudioBinding
import cn.nordalix.publicui.ui.activity.AudioRecordActivity
import cn.nordalix.publicui.ui.widget.RecognizeAudioButton
import cn.nordalix.publicui.ui.widget.SaveRecognizeResultLayout
import cn.nordalix.publicui.util.AudioWaveHelper
import cn.nordalix.publicui.util.SoftKeyboardObserver
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.xunfei.speech.SpeechRecognizerFactory
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.nordalix.audiorecordsdk.domain.AudioInfo
import com.nordalix.audiorecordsdk.encoder.Mp3Encoder
import com.nordalix.audiorecordsdk.record.PCMFormat
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

/**
 * Create through newInstance, so that the arguments hold the directory path and the text-only
 * flag.
 */
class RecognizeAudioFragment : BaseFragment() {

    /**
     * tmp/tmp_recognize_audio.pcm
     */
    private val tmpPcmFilePath: String by lazy {
        // The same path is handed to the recognizer factory, read by the MP3 encoder, and deleted
        // by resetState.
        FileDirs.getTmpDir(context) + "tmp_recognize_audio.pcm"
    }

    /**
     * {fileNamePrefix}/md5
     */
    private val fileNamePrefix: String by lazy {
        // Throws if the fragment has no arguments. Saved MP3s are placed in this directory under
        // their MD5 as the file name.
        arguments!!.getString(ARG_AUDIO_DIR_PATH, "")
    }

    /**
     * 是否只需要识别文本结果
     */
    private val isOnlyNeedTextResult: Boolean by lazy {
        // False when the flag or the arguments are absent. In text-only mode, saving skips MP3
        // encoding entirely.
        arguments?.getBoolean(ARG_ONLY_NEED_TEXT_RESULT, false) ?: false
    }

    /**
     * tmp/tmp_recognize_audio_out
     */
    private val tmpMp3FilePath: String by lazy {
        // Encoder output. It lives only until saveAudioInfo renames it, and resetState deletes any
        // leftover.
        FileDirs.getTmpDir(context) + "tmp_recognize_audio_out"
    }

    /**
     * Kept as a separate Lazy so onDestroyView can check isInitialized rather than create a
     * recognizer only to stop it.
     */
    private val audioRecognizerDelegate = lazy {
        SpeechRecognizerFactory.createRecognizer(context!!, tmpPcmFilePath)
    }
    private val audioRecognizer: SpeechRecognizer by audioRecognizerDelegate

    private val waveformHelper = AudioWaveHelper()

    /**
     * Current suffix for the dots animation, which cycles through one, two and three dots.
     */
    private var dotsSuffix = "."
    private var recognizeDisposable: Disposable? = null
    /**
     * Maps each result's sn to its text. mutableMapOf keeps insertion order, and resultText relies
     * on that order when joining.
     */
    private val resultMap = mutableMapOf<String, String>()

    /**
     * Set by saveAudioInfo after a successful rename and passed as-is to finishWithResult. It is
     * null if the rename failed.
     */
    private var audioInfo: AudioInfo? = null

    private var binding: RecognizeAudioBinding? = null
    /**
     * Throws once binding has been cleared in onDestroyView, so the recognizer callbacks check
     * binding before using it.
     */
    private val viewBinding
        get() = binding!!

    private val recognizerListener = object : RecognizerListener {

        override fun onBeginOfSpeech() {
            Logger.debug("recognize onBeginOfSpeech")
            binding ?: return
            // Speech detected: shows the message card, stops the wave and starts the dots timer.
            // The timer runs until refreshResultView, resetState or onDestroyView disposes it.
            viewBinding.cvRecordMessage.visibility = View.VISIBLE
            waveformHelper.stopWave()
            startDotsAnimation()
        }

        override fun onEndOfSpeech() {
            Logger.debug("recognize onEndOfSpeech")
            binding ?: return
            // The recognizer ended on its own, so the button is reset to match and the save bar
            // replaces it.
            ToastUtil.showToastCentered(context, getString(R.string.for_10_second_no_speech_auto_stop), 0)
            viewBinding.viewRecognizeBtn.reset()
            showSaveActionBar()
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, params: Bundle?) {
            Logger.debug("recognize onEvent eventType = $eventType ${params?.toString()}")
        }

        override fun onVolumeChanged(volume: Int, p1: ByteArray?) {
            // Decodes the bytes as little-endian 16-bit samples: the low byte is masked to
            // unsigned and the high byte is sign-extended and shifted. For example, bytes 0x34
            // then 0x12 give 0x1234. An odd trailing byte is dropped by size / 2.
            p1?.let { data ->
                val shortArr = ShortArray(data.size / 2)
                shortArr.indices.forEach { i ->
                    shortArr[i] = ((data[i * 2].toInt() and 0xFF) + (data[i * 2 + 1].toShort().toInt() shl 8)).toShort()
                }
                waveformHelper.collectPeaks(shortArr, shortArr.size)
            }
        }

        override fun onResult(result: RecognizerResult?, isLast: Boolean) {
            Logger.debug("recognize onResult isLast = $isLast")
            binding ?: return
            // Every partial result is merged and the whole text redrawn, with dots still
            // animating. Only the last result switches to the final result view.
            appendResult(result)
            showResultText(resultText)
            if (isLast) {
                refreshResultView()
            }
        }

        override fun onError(error: SpeechError?) {
            Logger.error("recognize onError" + error?.getPlainDescription(true))
            binding ?: return
            viewBinding.viewRecognizeBtn.reset()
            ToastUtil.showToastCentered(context, getString(R.string.recognize_error_hint), 0)
            showSaveActionBar()
            refreshResultView()
            // An error with nothing recognized returns the screen to its initial state instead of
            // leaving an empty save bar.
            if (viewBinding.etRecognizeResult.text.isNullOrBlank()) {
                resetState()
            }
        }
    }

    private fun setupViews() {
        with(viewBinding) {
            audioWave.setAdjustOffsetMultiple(2.8f)
            waveformHelper.setWaveView(audioWave)
            // Start hides the activity's tabs and begins listening. End stops listening and shows
            // the save bar without waiting for onEndOfSpeech.
            viewRecognizeBtn.setMRecognizeBtnListener(object : RecognizeAudioButton.RecognizeBtnListener {

                override fun onRecognizeStart() {
                    notifyActivityRecording(false)
                    audioRecognizer.startListening(recognizerListener)
                }

                override fun onRecognizeEnd() {
                    audioRecognizer.stopListening()
                    showSaveActionBar()
                    Logger.debug("recognize viewRecognizeBtn onStopRecognize")
                }

                override fun onRecognizeProgress(second: Long) {
                    // The value is divided by 1000 and truncated, so 12500 shows 12″.
                    val sec = (second / 1000).toInt()
                    viewBinding.tvTimer.text = "$sec″"
                }
            })

            llSaveActionBar.actionListener = object : SaveRecognizeResultLayout.ActionListener {
                override fun onSaveAudioAndText() {
                    // Text-only mode returns the text with no audio, and refuses when the field is
                    // blank.
                    if (isOnlyNeedTextResult) {
                        if (viewBinding.etRecognizeResult.text.isNullOrBlank()) {
                            ToastUtil.showToast(context, R.string.can_not_recognize_result)
                            return
                        }
                        (activity as? AudioRecordActivity)?.run {
                            this.finishWithResult(null, viewBinding.etRecognizeResult.text.toString())
                        }
                    } else {
                        (Completable.create {
                                // 生成Mp3文件
                                val encoder = Mp3Encoder(16000, 1, PCMFormat.PCM_16BIT)
                                // Encodes the whole temporary PCM file as 16000 Hz, mono, 16-bit
                                // into the temporary MP3. saveAudioInfo then moves it to its MD5
                                // name, and both steps run on the io scheduler.
                                encoder.encode(File(tmpPcmFilePath), File(tmpMp3FilePath))
                                saveAudioInfo()
                                it.onComplete()
                            }
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())).bindToLifecycle(this@RecognizeAudioFragment).doOnSubscribe {
                            // The loading dialog shows on subscribe, and DismissLoadingAction in
                            // doFinally hides it after either completion or error. bindToLifecycle
                            // ties the chain to the fragment's lifecycle.
                            LoadingDialog.getInstance().show(context)
                        }.doFinally(DismissLoadingAction).subscribe(Action {
                            (activity as? AudioRecordActivity)?.run {
                                // Runs on the main thread after encoding. audioInfo is null here
                                // if the rename failed.
                                this.finishWithResult(audioInfo, viewBinding.etRecognizeResult.text.toString())
                            }
                        }, Consumer {
                            // Any exception thrown by encoding or renaming ends up here.
                            ToastUtil.showToast(context, R.string.save_failed)
                            it.printStackTrace()
                        })
                    }
                }

                override fun onSaveTextOnly() {
                    (activity as? AudioRecordActivity)?.run {
                        // There is no blank check here; refreshResultView disables this button
                        // when the result is blank.
                        this.finishWithResult(null, viewBinding.etRecognizeResult.text.toString())
                    }
                }

                override fun onCancel() {
                    resetState()
                }
            }
            llSaveActionBar.setOnlyNeedTextResult(isOnlyNeedTextResult)
            // Showing or hiding the keyboard toggles the save bar's decorations and the toolbar
            // style, then recomputes the message margin because the bar's height changes.
            SoftKeyboardObserver.setListener(
                activity!!,
                object : SoftKeyboardObserver.OnSoftKeyBoardChangeListener {
                    override fun onKeyboardHidden(height: Int) {
                        viewBinding.llSaveActionBar.setShowOvalBtn(true)
                        viewBinding.llSaveActionBar.setClickToEditHintVisible(true)
                        viewBinding.llSaveActionBar.setTopSpaceGone(false)
                        adjustMessageMargin()
                        val activity = activity as? BaseTitleActivity
                        activity?.resetActionBar()
                    }

                    override fun onKeyboardShown(height: Int) {
                        viewBinding.llSaveActionBar.setShowOvalBtn(false)
                        viewBinding.llSaveActionBar.setClickToEditHintVisible(false)
                        viewBinding.llSaveActionBar.setTopSpaceGone(true)
                        adjustMessageMargin()
                        val activity = activity as? BaseTitleActivity
                        activity?.resetToolbarStyle()
                    }
                }
            )

            // Sets the initial margin once the views have been measured.
            adjustMessageMargin()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching, because the framework attaches the returned root.
        binding = RecognizeAudioBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Stops listening only if the recognizer was ever created. The dots timer is disposed and
        // binding cleared before the base call, so late callbacks see a null binding and return.
        if (audioRecognizerDelegate.isInitialized()) {
            audioRecognizer.stopListening()
        }
        disposeDotsTimer()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private val resultText: String
        get() {
            // Concatenates the values in key insertion order. An empty map gives an empty string.
            val resultBuffer = StringBuffer()
            resultMap.keys.forEach {
                resultBuffer.append(resultMap[it])
            }
            return resultBuffer.toString()
        }

    private fun showResultText(text: String) {
        // Moves the cursor to the end and scrolls to the bottom, so the newest text stays visible.
        viewBinding.etRecognizeResult.setText(text)
        viewBinding.etRecognizeResult.setSelection(viewBinding.etRecognizeResult.length())
        viewBinding.svInputRoot.fullScroll(View.FOCUS_DOWN)
    }

    private fun notifyActivityRecording(recording: Boolean) {
        val activity = activity as? AudioRecordActivity
        // The argument goes straight to setTabsVisible: false hides the tabs while recognizing,
        // and resetState passes true to restore them.
        activity?.setTabsVisible(recording)
    }

    private fun appendResult(results: RecognizerResult?) {
        results ?: return
        // The text comes from the shared parser, while sn, pgs and rg are read separately from the
        // same JSON. These three stay empty if parsing fails.
        val text = SpeechResultParser.parseRecognizedText(results.resultString)
        var sn = ""
        var pgs = ""
        var rg = ""

        try {
            val resultJson = JSONObject(results.resultString)
            sn = resultJson.optString("sn")
            pgs = resultJson.optString("pgs")
            rg = resultJson.optString("rg")

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // A replace result supersedes an earlier range of sentence numbers. For example, rg
        // "[2,4]" removes keys 2, 3 and 4 before this result is stored, so the replacement lands
        // at the end of the map's order.
        if ("rpl" == pgs) { // 替换
            rg?.replace("[", "")?.replace("]", "")?.split(",")
                ?.run {
                    val start = this[0].toInt()
                    val end = this[1].toInt()
                    (start..end)
                        .forEach { key ->
                            resultMap.remove("" + key)
                        }
                }
        }

        // A repeated sn overwrites the earlier text but keeps its original position in the order.
        resultMap[sn] = text
    }

    /**
     * 刷新识别结果内容。
     */
    private fun refreshResultView() {
        // Final display: stops the dots, makes the field editable and shows the text without a
        // suffix. A blank result disables the text-only save and swaps the field for the no-result
        // hint.
        disposeDotsTimer()
        viewBinding.etRecognizeResult.isFocusableInTouchMode = true
        viewBinding.llSaveActionBar.resetSaveButton()

        showResultText(resultText)
        val emptyRecognizeResult = viewBinding.etRecognizeResult.text.isNullOrBlank()
        viewBinding.llSaveActionBar.setOnlySaveTextBtnEnable(!emptyRecognizeResult)
        viewBinding.llSaveActionBar.setClickToEditHintVisible(!emptyRecognizeResult)
        if (emptyRecognizeResult) {
            viewBinding.etRecognizeResult.visibility = View.GONE
            viewBinding.tvNoRecognizeResultHint.visibility = View.VISIBLE
        }
    }

    /**
     * 重置语音识别状态。
     *
     * 收起软键盘，置空 [resultMap] 与识别结果输入框，隐藏无识别结果提示，显示识别按钮，
     * 并删除临时的 pcm 与 mp3 文件。
     */
    private fun resetState() {
        // Also restarts the wave, zeroes the timer text and shows the activity's tabs again.
        disposeDotsTimer()
        KeyboardUtils.hideSoftInput(context, viewBinding.root)
        viewBinding.cvRecordMessage.visibility = View.GONE
        waveformHelper.startWave()
        viewBinding.tvTimer.text = resources.getString(R.string.record_audio_time_zero)
        resultMap.clear()
        with (viewBinding.etRecognizeResult) {
            setText("")
            clearFocus()
            isFocusableInTouchMode = false
        }
        viewBinding.viewRecognizeBtn.visibility = View.VISIBLE
        // Both bottom controls switch between VISIBLE and INVISIBLE, so each keeps its measured
        // height for adjustMessageMargin.
        viewBinding.llSaveActionBar.visibility = View.INVISIBLE
        viewBinding.etRecognizeResult.visibility = View.VISIBLE
        viewBinding.tvNoRecognizeResultHint.visibility = View.GONE

        notifyActivityRecording(true)
        // Deletes the temporary audio so the next recognition starts with fresh files.
        FileUtils.deleteFile(tmpPcmFilePath)
        FileUtils.deleteFile(tmpMp3FilePath)
    }

    private fun saveAudioInfo() {
        val tmpMp3File = File(tmpMp3FilePath)
        // Runs on the io thread. If no MP3 exists, audioInfo is left unchanged. Otherwise the file
        // is renamed to the directory, a separator and its MD5 hash.
        if (tmpMp3File.exists()) {
            val md5 = FileMd5Util.getMd5(tmpMp3File)
            val newFilePath = fileNamePrefix + File.separator + md5
            val isRenameSuccess = tmpMp3File.renameTo(File(newFilePath))
            if (isRenameSuccess) {
                tmpMp3File.delete()
            }
            //保存音频记录对象
            if (isRenameSuccess) {
                // The record carries the creation time, the MD5 and the new path.
                audioInfo = AudioInfo()
                audioInfo?.createTime = System.currentTimeMillis()
                audioInfo?.md5 = md5
                audioInfo?.path = newFilePath
            } else {
                Log.i("tag", "重命名失败")
                audioInfo = null
            }
        }
    }

    private fun disposeDotsTimer() {
        recognizeDisposable?.dispose()
    }

    private fun adjustMessageMargin() {
        // Posted so that measuredHeight is read after the pending layout. The card's bottom margin
        // is set to the height of whichever bottom control is shown, and requestLayout applies it.
        viewBinding.root.post {
            if (viewBinding.viewRecognizeBtn.visibility == View.VISIBLE) {
                (viewBinding.cvRecordMessage.layoutParams as RelativeLayout.LayoutParams).bottomMargin = viewBinding.viewRecognizeBtn.measuredHeight
            } else {
                (viewBinding.cvRecordMessage.layoutParams as RelativeLayout.LayoutParams).bottomMargin = viewBinding.llSaveActionBar.measuredHeight
            }
            viewBinding.root.requestLayout()
        }
    }

    private fun showSaveActionBar() {
        // Stops the wave if it is still running, then swaps the button for the save bar.
        waveformHelper.stopIfRunning()
        viewBinding.viewRecognizeBtn.visibility = View.INVISIBLE
        viewBinding.llSaveActionBar.visibility = View.VISIBLE
    }

    private fun startDotsAnimation() {
        // Emits every 400 ms until disposed or until the lifecycle ends. Each tick redraws the
        // text plus the current suffix, then advances it: "." to "..", ".." to "...", "..." back
        // to ".", and any other value to "...".
        recognizeDisposable = Observable.timer(400, TimeUnit.MILLISECONDS).repeat().bindToLifecycle(this)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                showResultText(resultText + dotsSuffix)
                dotsSuffix = when (dotsSuffix) {
                    "." -> ".."
                    ".." -> "..."
                    "..." -> "."
                    else -> "..."
                }
            })
    }

    companion object {
        /**
         * Packs the two values that fileNamePrefix and isOnlyNeedTextResult read lazily.
         */
        fun newInstance(audioFileDirPath: String, onlyNeedTextResult: Boolean): RecognizeAudioFragment {
            val fragment = RecognizeAudioFragment()
            val args = Bundle()
            args.putString(ARG_AUDIO_DIR_PATH, audioFileDirPath)
            args.putBoolean(ARG_ONLY_NEED_TEXT_RESULT, onlyNeedTextResult)
            fragment.arguments = args
            return fragment
        }

        private const val ARG_AUDIO_DIR_PATH = "audio_dir_path"
        private const val ARG_ONLY_NEED_TEXT_RESULT = "audio_recognize_only_text_result"
    }

}
