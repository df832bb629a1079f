/*
 * Records a voice clip with a hold-to-record button, showing a waveform and elapsed time, and
 * hands the result to AudioRecordActivity. Pressing starts RecordManager writing to the directory
 * prefix plus the current millis. Releasing stops it, and the recorder's complete callback renames
 * the file after its MD5 and finishes the activity with the AudioInfo. Cancelling, or destroying
 * the view mid-recording, goes through reportPageView, which sets isStopped so complete returns
 * early and discards the file. Listeners are wired in onViewCreated, once the binding exists.
 */
package cn.nordalix.publicui.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.nordalix.publicui.R
import cn.nordalix.publicui.binding.RecordAudioBinding
import cn.nordalix.publicui.ui.activity.AudioRecordActivity
import cn.nordalix.publicui.ui.widget.RecordAudioButton
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.widget.fragment.BaseFragment
import com.nordalix.audiorecordsdk.manager.RecordCallback
import com.nordalix.audiorecordsdk.manager.RecordManager
import com.nordalix.audiorecordsdk.domain.AudioInfo
import java.io.File

class RecordAudioFragment : BaseFragment() {
    private var binding: RecordAudioBinding? = null
    private val audioRecorder = RecordManager()
    private var audioInfo: AudioInfo? = null
    private var audioFilePath: String? = null
    /**
     * Reset to false on each start; complete checks it so a discarded recording is neither renamed
     * nor returned.
     */
    private var isStopped = false
    /**
     * Read lazily from the arguments set by newInstance, giving "" when the key is absent; missing
     * arguments throw here.
     */
    private val fileNamePrefix: String by lazy {
        arguments!!.getString("audio_dir_path", "")
    }

    companion object {
        fun newInstance(audioFileDirPath: String): RecordAudioFragment {
            return RecordAudioFragment().apply {
                arguments = Bundle().apply {
                    putString("audio_dir_path", audioFileDirPath)
                }
            }
        }
    }

    private val recordCallback = object : RecordCallback {

        override fun onStateChanged() {
        }

        override fun onProgress(millis: Long) {
            // Whole seconds: 57300 ms gives 57, shown as 3 seconds left; 54999 ms gives 54, shown
            // as "54″".
            val second = (millis / 1000).toInt()
            // Past 54 seconds, show the remaining time of the 60 second limit
            if (second > 54) {
                binding?.tvTimer?.text = getString(R.string.record_audio_second_be_left, 60 - second)
            } else {
                binding?.tvTimer?.text = "$second″"
            }
        }

        override fun complete() {
            if (isStopped) {
                return
            }
            renameRecordFile()
            (activity as? AudioRecordActivity)?.finishWithResult(audioInfo, null)
        }
    }

    private fun initListeners() {
        audioRecorder.setWaveView(binding!!.audioWave)
        audioRecorder.prepareWave(context)
        audioRecorder.setListener(recordCallback)
        binding!!.viewRecordBtn.setRecordListener(object : RecordAudioButton.RecordListener {
            override fun onRecordStart() {
                // A second press while already recording is ignored.
                if (audioRecorder.isRecording) {
                    return
                }
                if (fileNamePrefix == null) {
                    return
                }
                binding!!.cvRecordWaveAndTime.visibility = View.VISIBLE
                val createTime = System.currentTimeMillis()
                audioInfo = AudioInfo()
                audioInfo?.createTime = createTime
                // No separator is inserted, so prefix "/a/" and time 12345 give "/a/12345".
                audioFilePath = fileNamePrefix + createTime
                audioRecorder.startRecording(audioFilePath)
                isStopped = false
                updateActivityRecordingState(false)
            }

            override fun onRecordCancel() {
                reportPageView()
                binding!!.cvRecordWaveAndTime.visibility = View.GONE
                // Resets the timer text to the zero state through the same progress callback, 100
                // ms later.
                binding!!.tvTimer.postDelayed({
                    recordCallback.onProgress(0)
                }, 100)
                updateActivityRecordingState(true)
            }

            override fun onRecordEnd() {
                audioRecorder.stopRecording()
                updateActivityRecordingState(true)
            }

            // Swaps the wave-and-time card for the release-to-cancel hint while the finger is in
            // the cancel state.
            override fun onCancelStateChanged(show: Boolean) {
                if (show) {
                    binding!!.cvReleaseCancelHint.visibility = View.VISIBLE
                    binding!!.cvRecordWaveAndTime.visibility = View.GONE
                } else {
                    binding!!.cvReleaseCancelHint.visibility = View.GONE
                    binding!!.cvRecordWaveAndTime.visibility = View.VISIBLE
                }
            }
        })
    }

    // Renames the recorded file after its MD5 and stores the new name and path in the audio info
    private fun renameRecordFile() {
        val oldFile = File(audioFilePath)
        // If the file is missing, audioInfo is returned without md5 or path.
        if (oldFile.exists()) {
            val name = FileMd5Util.getMd5(oldFile)
            // Same directory, with the MD5 as the file name, e.g. "/a/12345" becomes "/a/"
            // followed by the MD5.
            audioFilePath = "${oldFile.parent}${File.separator}$name"
            val newFile = File(audioFilePath)
            if (oldFile.renameTo(newFile)) {
                oldFile.delete()
                audioInfo?.md5 = name
                audioInfo?.path = audioFilePath
            } else {
                Log.i("tag", "重命名失败")
                // With audioInfo nulled, complete finishes the activity with a null result.
                audioInfo = null
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RecordAudioBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Leaving mid-recording discards the clip.
        if (audioRecorder.isRecording) {
            reportPageView()
        }
        // The timer code uses binding?., so progress arriving after this point changes nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    fun reportPageView() {
        isStopped = true
        audioRecorder.discardRecording(audioFilePath)
    }

    /**
     * Called with false when recording starts and true when it ends or is cancelled, hiding the
     * host tabs only while recording.
     */
    private fun updateActivityRecordingState(isRecording: Boolean) {
        (activity as? AudioRecordActivity)?.setTabsVisible(isRecording)
    }
}
