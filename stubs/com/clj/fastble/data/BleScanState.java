// Stand-in for FastBle's BleScanState (FastBle, not served).
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE, STATE_SCANNING
}
