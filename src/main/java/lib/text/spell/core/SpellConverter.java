package lib.text.spell.core;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Pinyin spelling of Chinese text, for sorting and searching names.
 */
public final class SpellConverter {

    private SpellConverter() {
    }

    /**
     * True when c is a Chinese character that has a pinyin spelling.
     */
    public static boolean hasSpell(char c) {
        return Pinyin.isChinese(c);
    }

    /**
     * The pinyin of each Chinese character in text, joined by separator; other characters are
     * kept. Null gives "".
     */
    public static String toSpell(String text, String separator) {
        return text == null ? "" : Pinyin.toPinyin(text, separator);
    }
}
