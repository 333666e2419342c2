package com.galdetec.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of resource indexes in one text column and reads it back.
 */
public class DaoUtil {

    private static final String SEPARATOR = ",";

    /**
     * null gives null; the items are joined with ",".
     */
    public static String list2String(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * null or "" gives an empty list.
     */
    public static List<String> string2List(String str) {
        List<String> list = new ArrayList<String>();
        if (str == null || str.length() == 0) {
            return list;
        }
        for (String s : str.split(SEPARATOR)) {
            list.add(s);
        }
        return list;
    }
}
