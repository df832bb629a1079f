// Stand-in for iFlytek MSC's SpeechRecognizer (iFlytek speech SDK, not served; speech recognition is not
// rebuilt): a recognizer that hears nothing. Listening reports, on the main thread, the SDK's "no speech"
// error to the listener. createRecognizer and setParameter are the SDK entry points the app's
// SpeechRecognizerFactory builds one with.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    /** The SDK's code for "no speech was heard". */
    static final int ERROR_NO_SPEECH = 10118;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(0);
        }
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Starts listening; returns 0 (started). */
    public int startListening(final RecognizerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ERROR_NO_SPEECH, "No speech was heard"));
            }
        });
        return 0;
    }

    public void stopListening() {
    }
}
