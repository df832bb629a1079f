// Stand-in for TinyPinyin's PinyinDict (com.github.promeg.pinyinhelper, not served): words whose pinyin the
// converter takes from the dictionary instead of reading character by character.
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {
    Set<String> words();

    /** The word's syllables, upper case, one per character. */
    String[] toPinyin(String word);
}
