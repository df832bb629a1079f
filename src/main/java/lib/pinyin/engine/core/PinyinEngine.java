package lib.pinyin.engine.core;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Sets up the pinyin converter with its extra dictionaries.
 */
public final class PinyinEngine {

    private PinyinEngine() {
    }

    public static Pinyin.Config newConfig() {
        return Pinyin.newConfig();
    }

    public static void init(Pinyin.Config config) {
        Pinyin.init(config);
    }
}
