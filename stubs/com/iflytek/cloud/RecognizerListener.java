// Stand-in for iFlytek MSC's RecognizerListener (iFlytek speech SDK, not served; speech recognition is not
// rebuilt): how a recognizer reports to the app.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onEvent(int eventType, int arg1, int arg2, Bundle params);

    void onVolumeChanged(int volume, byte[] data);

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
