// Stand-in for FastBle's BleScanRuleConfig (FastBle, not served): how long a scan lasts.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private final long scanTimeOut;

    BleScanRuleConfig(long scanTimeOut) {
        this.scanTimeOut = scanTimeOut;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /**
     * Timeout only, unlike FastBle's, which also filters UUID, name, MAC.
     */
    public static class Builder {
        private long scanTimeOut = 10000;

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(scanTimeOut);
        }
    }
}
