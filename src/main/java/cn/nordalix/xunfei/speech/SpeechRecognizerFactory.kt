package cn.nordalix.xunfei.speech

import android.content.Context
import com.iflytek.cloud.SpeechRecognizer

/**
 * Makes the iFlytek recognizers of the audio screens. Each recognizer keeps the audio it hears as PCM
 * in the file it is made for, which the recognize screen encodes to MP3 afterwards.
 */
object SpeechRecognizerFactory {

    /**
     * Called once by the audio screen before any recognizer is made. The speech SDK of this build
     * needs no engine set-up, so there is nothing to do here.
     */
    @JvmStatic
    fun init(context: Context) {
    }

    @JvmStatic
    fun createRecognizer(context: Context, pcmFilePath: String): SpeechRecognizer {
        val recognizer = SpeechRecognizer.createRecognizer(context, null)
        recognizer.setParameter("asr_audio_path", pcmFilePath)
        return recognizer
    }
}
