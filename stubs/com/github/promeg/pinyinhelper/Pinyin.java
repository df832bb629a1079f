// Stand-in for TinyPinyin's Pinyin (com.github.promeg.pinyinhelper, not served): converts Chinese characters to
// pinyin, upper case, without tones ("重庆" -> "CHONGQING", or "CHONG QING" with " " as separator).
// Characters come from the platform ICU transliterator "Han-Latin" (it reads each run of Chinese characters
// as a whole); words of the dictionaries given to init come from the dictionary, longest word first. Other
// characters are kept as they are. Each character's (or syllable's) text is joined with the separator.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;

public final class Pinyin {
    private static Transliterator transliterator;
    private static volatile List<PinyinDict> dicts = new ArrayList<>();

    private Pinyin() {
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Takes the configuration's dictionaries (none for null). */
    public static void init(Config config) {
        dicts = config == null ? new ArrayList<PinyinDict>() : new ArrayList<>(config.dicts);
    }

    public static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        return read(String.valueOf(c)).get(0);
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        List<String> units = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (!isChinese(c)) {
                units.add(String.valueOf(c));
                i++;
                continue;
            }
            String[] word = dictionaryWordAt(str, i);
            if (word != null) {
                for (int k = 1; k < word.length; k++) {
                    units.add(word[k]);
                }
                i += word[0].length();
                continue;
            }
            int end = i + 1;
            while (end < str.length() && isChinese(str.charAt(end)) && dictionaryWordAt(str, end) == null) {
                end++;
            }
            units.addAll(read(str.substring(i, end)));
            i = end;
        }
        StringBuilder result = new StringBuilder();
        for (int k = 0; k < units.size(); k++) {
            if (k > 0) {
                result.append(separator);
            }
            result.append(units.get(k));
        }
        return result.toString();
    }

    /** The longest dictionary word starting at the index: the word, then its syllables; or null. */
    private static String[] dictionaryWordAt(String str, int index) {
        String[] best = null;
        for (PinyinDict dict : dicts) {
            for (String word : dict.words()) {
                if ((best == null || word.length() > best[0].length()) && str.startsWith(word, index)) {
                    String[] syllables = dict.toPinyin(word);
                    if (syllables != null && syllables.length == word.length()) {
                        best = new String[syllables.length + 1];
                        best[0] = word;
                        System.arraycopy(syllables, 0, best, 1, syllables.length);
                    }
                }
            }
        }
        return best;
    }

    /** The syllables of a run of Chinese characters, one per character. */
    private static List<String> read(String chinese) {
        List<String> syllables = new ArrayList<>();
        for (String s : transliterate(chinese).trim().split("\\s+")) {
            if (!s.isEmpty()) {
                syllables.add(s);
            }
        }
        if (syllables.size() != chinese.length()) {
            syllables.clear();
            for (int i = 0; i < chinese.length(); i++) {
                syllables.add(transliterate(chinese.substring(i, i + 1)).trim());
            }
        }
        return syllables;
    }

    private static synchronized String transliterate(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
        }
        return transliterator.transliterate(text);
    }
}
