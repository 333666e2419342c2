/*
 * Uploads the current position synchronously: ObjMap is turned into JSON by Gson and posted to the
 * same location-add endpoint that LocationApi calls asynchronously.
 */
package com.galdetec.http.api;

import com.google.gson.Gson;
import com.galdetec.entity.ObjMap;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.utls.Logger;

import org.json.JSONObject;

/**
 * 地图接口，上传定位位置
 */
public class MapApi extends BaseApi
{
    /**
     * 添加当前定位地址
     * @param objMap
     * @return
     * @throws HttpException
     */
    public Result updateMapInformation(ObjMap objMap) throws HttpException
    {
        Gson gson = new Gson();
        try
        {
            String jsonStr = gson.toJson(objMap);
            responseStr = wrapPost("http://api.attendance.example/API/spot/location/add.do", new JSONObject(jsonStr));

            return parseToResut(responseStr);
        }
        catch (Exception ex)
        {
            // Any failure becomes an HttpException with a fixed message, dropping the original
            // cause.
            Logger.e("********addComment********", ex.toString());
            throw new HttpException("保存留言失败");
        }
    }

}
