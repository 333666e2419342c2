package com.galdetec.http;

import java.io.File;
import java.io.IOException;

/**
 * Builds one multipart/form-data upload part by part and sends it with setEndUploud.
 */
public class HttpHelperZ {

    private final String url;
    private final SimpleMultipartEntity entity = new SimpleMultipartEntity();

    public HttpHelperZ(String url) {
        this.url = url;
    }

    public void setParamsData(String name, String value) {
        entity.addPart(name, value);
    }

    public void setParamsFile(String name, String fileName, File file) {
        entity.addPart(name, fileName, file);
    }

    /**
     * Sends the parts over HttpURLConnection and returns the response text.
     */
    public String setEndUploud() throws IOException {
        return HttpHelper.doUpload(url, entity);
    }
}
