package com.galdetec.utls;

/**
 * Gives the pinyin spelling used to sort names into A-Z sections.
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * Full pinyin of chs; "#" for null or empty input, so callers can always take the first
     * letter.
     */
    public String getSelling(String chs) {
        String py = PingYinUtil.getPingYin(chs);
        if (py.length() == 0) {
            return "#";
        }
        return py;
    }
}
