/*
 * Posts device location data and fetches the stored location list asynchronously, handing replies
 * to a Handler through LocationCallBack. Each request wraps a JSON body with wrapUserParam and
 * passes it to HttpHelper.postAsync, so these methods return before any reply arrives. The
 * callback's type chooses whether to decode a list: type 1 parses the "ret" array into Location
 * objects, while the add request uses the default 0 and finishes with a null Result.
 */
package com.galdetec.http.api;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.Location;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.http.HttpCallBack;
import com.galdetec.http.HttpHelper;
import com.galdetec.utls.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置信息获取的API
 */
public class LocationApi extends BaseApi
{

    public static void addLocationAsync(Handler handler, Location objLoaction) throws HttpException
    {
        Gson gson = new Gson();
        try
        {
            // The Location is serialized by Gson and then reparsed into a JSONObject so
            // wrapUserParam can take it.
            String jsonStr = gson.toJson(objLoaction);
            Logger.i("**********jsonStr*******", jsonStr);
            HttpHelper.postAsync("http://api.attendance.example/API/spot/location/add.do", wrapUserParam(new JSONObject(jsonStr)), new LocationCallBack(handler));
        }
        catch (JSONException e)
        {
            // This branch must precede the general Exception catch, since Java rejects catching a
            // subclass after its superclass; it only prints the trace, so a bad body is dropped
            // without an HttpException.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.i("**********addLocationAsync*******", e.getMessage());
            throw new HttpException("添加位置信息列表失败");
        }
    }

    public static void getLocationListAsync(Handler handler) throws HttpException
    {
        try
        {
            HttpHelper.postAsync("http://api.attendance.example/API/spot/location/list.do", wrapUserParam(new JSONObject()), new LocationCallBack(handler, 1));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.i("**********getLocationListAsync*******", e.getMessage());
            throw new HttpException("获取位置信息列表失败");
        }
    }

    /**
     * Returns null for a non-zero errorcode, otherwise the "ret" text decoded as a Location list.
     */
    private static List<Location> parseToList(String responeStr) throws Exception
    {
        List<Location> list = null;
        JSONObject jso_root = new JSONObject(responeStr);
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0)
        {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            list = gson.fromJson(str_ret, new TypeToken<List<Location>>()
            {
            }.getType());
        }
        return list;
    }

    static class LocationCallBack extends HttpCallBack
    {

        /**
         * Left at int's default 0 by the one-argument constructor; only 1 triggers list decoding.
         */
        private int type_;

        public LocationCallBack(Handler handler)
        {
            super(handler);
        }

        public LocationCallBack(Handler handler, int type)
        {
            super(handler);
            this.type_ = type;
        }

        @Override
        protected void onParse(String responseStr)
        {
            Result rs = null;
            try
            {
                // For any type but 1, rs stays null and onFinish receives null.
                if (type_ == 1)
                {
                    rs = new Result();
                    rs.setList(parseToList(responseStr));
                }
            }
            catch (Exception e)
            {
                // If parseToList throws, rs is already a fresh Result without a list, and onFinish
                // still runs after onFailed, so both are invoked.
                Logger.e("**********LocationCallBack*******", e.getMessage());
                // 调用onFailed
                super.onFailed(102, e.getMessage());
            }
            super.onFinish(rs);
        }
    }


}
