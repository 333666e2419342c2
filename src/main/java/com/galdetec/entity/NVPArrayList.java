/*
 * List of HTTP name-value pairs that drops any pair whose value StringUtils.isEmpty reports as
 * empty, so parameters without a value never reach the request.
 */
package com.galdetec.entity;

import com.galdetec.utls.StringUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求数据提交参数工具类
 */
public class NVPArrayList extends ArrayList<NameValuePair> {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean add(NameValuePair object) {

        // A rejected pair returns false without being added, matching the List contract for an
        // unchanged list.
        if (!StringUtils.isEmpty(object.getValue()))
            return super.add(object);

        else
            return false;

    }

    /**
     * Goes through the filtering add above, so empty values are dropped here too.
     */
    public boolean add(String key, String value) {
        return add(new BasicNameValuePair(key, value));
    }
}
