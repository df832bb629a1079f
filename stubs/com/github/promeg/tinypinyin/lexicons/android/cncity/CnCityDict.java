// Stand-in for TinyPinyin's CnCityDict (tinypinyin-lexicons-android-cncity, not served): a dictionary of
// Chinese place names whose characters are read otherwise than on their own (长沙 CHANG SHA, not ZHANG SHA).
// The table is this project's own.
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CnCityDict implements PinyinDict {
    private static final String[] TABLE = {
            "长沙", "CHANG SHA", "长春", "CHANG CHUN", "长治", "CHANG ZHI", "长汀", "CHANG TING",
            "长兴", "CHANG XING", "长葛", "CHANG GE", "长垣", "CHANG YUAN", "长寿", "CHANG SHOU",
            "长乐", "CHANG LE", "长泰", "CHANG TAI", "长安", "CHANG AN", "长宁", "CHANG NING",
            "长清", "CHANG QING", "长丰", "CHANG FENG", "长岭", "CHANG LING", "长白", "CHANG BAI",
            "长阳", "CHANG YANG", "长海", "CHANG HAI", "长武", "CHANG WU", "长子", "ZHANG ZI",
            "重庆", "CHONG QING", "厦门", "XIA MEN", "六安", "LU AN", "六合", "LU HE", "蚌埠", "BENG BU",
            "乐清", "YUE QING", "乐亭", "LAO TING", "成都", "CHENG DU", "都江堰", "DU JIANG YAN",
            "番禺", "PAN YU", "铅山", "YAN SHAN", "东阿", "DONG E", "会稽", "KUAI JI", "解州", "XIE ZHOU",
            "尉犁", "YU LI", "浚县", "XUN XIAN", "龟兹", "QIU CI", "枞阳", "ZONG YANG", "蔚县", "YU XIAN",
            "洪洞", "HONG TONG", "涡阳", "GUO YANG", "泌阳", "BI YANG", "繁峙", "FAN SHI", "单县", "SHAN XIAN",
    };
    private static CnCityDict instance;

    private final Map<String, String[]> words = new HashMap<>();

    private CnCityDict() {
        for (int i = 0; i < TABLE.length; i += 2) {
            words.put(TABLE[i], TABLE[i + 1].split(" "));
        }
    }

    /**
     * The context is not used here; TinyPinyin's dictionary reads its table from the app's assets
     * through it.
     */
    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }

    @Override
    public Set<String> words() {
        return words.keySet();
    }

    @Override
    public String[] toPinyin(String word) {
        return words.get(word);
    }
}
