package com.galdetec.http;

import java.util.LinkedHashMap;

/**
 * Form fields of one request, in insertion order; HttpHelper sends them URL-encoded in UTF-8.
 */
public class BaseParams extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;

}
