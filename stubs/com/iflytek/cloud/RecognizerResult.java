// Stand-in for iFlytek MSC's RecognizerResult (iFlytek speech SDK, not served): the recognized text as the
// SDK's JSON string.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
