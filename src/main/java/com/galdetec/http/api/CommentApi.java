/*
 * Posts and fetches comments on top of BaseApi. Each call signs its JSON through wrapPost, stores
 * the raw reply in responseStr, and returns the parsed envelope. Any failure becomes an
 * HttpException with a fixed message.
 */
package com.galdetec.http.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.Comment;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.http.Urls;
import com.galdetec.utls.Logger;

import java.util.List;

import org.json.JSONObject;

public class CommentApi extends BaseApi {

    /**
     * Gson serializes the comment into the request body, so the comment's field names become the
     * JSON keys the server receives.
     */
    public Result addComment(Comment comment) throws HttpException {
        Gson gson = new Gson();
        try {
            String jsonStr = gson.toJson(comment);
            responseStr = wrapPost(Urls.COMMENT_ADD_ONE, new JSONObject(
                    jsonStr));
            return parseToResut(responseStr);
        } catch (Exception e) {
            Logger.e("********addComment********", e.toString());
            throw new HttpException("保存留言失败");
        }
    }

    /**
     * refId is sent as a string. The attached list is null whenever errorcode is not 0, so check
     * the Result code before using it.
     */
    public Result getCommentList(int refId, String refType)
            throws HttpException {
        JSONObject jso = new JSONObject();
        try {
            jso.put("refId", String.valueOf(refId));
            jso.put("refType", refType);
            responseStr = wrapPost(Urls.COMMENT_LIST, jso);
            Result rs = parseToResut(responseStr);
            rs.setList(parseCommentList(responseStr));
            return rs;
        } catch (Exception e) {
            Logger.i("**********getCommentList*******", e.toString());
            throw new HttpException("获取留言失败");
        }
    }

    /**
     * 解析
     *
     * @param responeStr
     * @return
     * @throws Exception
     */
    private static List<Comment> parseCommentList(String responeStr)
            throws Exception {
        // The ret field is read as a JSON array of comments, using a TypeToken to keep the List
        // element type.
        List<Comment> list = null;
        JSONObject jso_root = new JSONObject(responeStr);
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0) {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            list = gson.fromJson(str_ret, new TypeToken<List<Comment>>() {
            }.getType());

        }
        return list;
    }
}
