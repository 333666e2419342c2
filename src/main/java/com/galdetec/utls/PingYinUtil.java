package com.galdetec.utls;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin through pinyin4j; other characters are kept as they are.
 */
public class PingYinUtil {

    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * First pinyin reading of c, or null when c is not a Chinese character.
     */
    static String toPinyin(char c, HanyuPinyinOutputFormat format) {
        try {
            String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (arr != null && arr.length > 0) {
                return arr[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            Logger.e("PingYinUtil", e.toString());
        }
        return null;
    }

    /**
     * Full pinyin, e.g. "张三" gives "zhangsan"; null gives "".
     */
    public static String getPingYin(String inputString) {
        StringBuilder sb = new StringBuilder();
        if (inputString == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        for (char c : inputString.trim().toCharArray()) {
            String py = toPinyin(c, format);
            sb.append(py != null ? py : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * The first letter of each character's pinyin, e.g. "张三" gives "zs"; never "" ("#" for an
     * empty or null name).
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder sb = new StringBuilder();
        if (chines != null) {
            HanyuPinyinOutputFormat format = format();
            for (char c : chines.trim().toCharArray()) {
                String py = toPinyin(c, format);
                sb.append(py != null ? py.charAt(0) : c);
            }
        }
        if (sb.length() == 0) {
            return "#";
        }
        return sb.toString();
    }
}
