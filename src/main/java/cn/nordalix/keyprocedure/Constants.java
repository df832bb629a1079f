package cn.nordalix.keyprocedure;

/**
 * Constants of the key-procedure screens.
 */
public class Constants {
    /**
     * The id read from an intent that carries none (the same value as KeyProcedureConfig.DEFAULT_ID).
     */
    public static final long INVALID_LONG_VALUE = -1L;
}
