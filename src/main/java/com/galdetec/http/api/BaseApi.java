/*
 * Shared base for the API clients: it signs JSON request bodies with the logged-in user's session,
 * sends them as form posts or multipart uploads, and parses the server's JSON envelope. Each
 * signed call reads the current user from UserManage, writes userId and companyId into the
 * caller's JSONObject, and adds token = MD5(URL-encoded JSON + sessionCode). When isFont is true,
 * the send methods also store url, body and file in the RequestContainer singleton, which
 * reRequest replays. Responses carry errorcode, msg and ret; ret becomes an object only when
 * errorcode is 0, and errorcode 5 signals the logout handler.
 */
package com.galdetec.http.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.common.UserManage;
import com.galdetec.entity.Multimedia;
import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.entity.User;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.http.BaseParams;
import com.galdetec.http.HttpHelper;
import com.galdetec.http.HttpHelperZ;
import com.galdetec.http.RequestContainer;
import com.galdetec.http.SimpleMultipartEntity;
import com.galdetec.http.Urls;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.EncryptUtils;
import com.galdetec.utls.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {
    // 查询
    public static final int TYPE_LIST = 1;
    // 新增
    public static final int TYPE_ADD = 2;
    // 登录
    public static final int TYPE_LOGIN = 3;

    /**
     * Raw body of the latest call made through this instance. uploadFile, simpleUploadFile and
     * subclass methods such as CommentApi's overwrite it, and it is null before the first call.
     */
    public String responseStr = null;

    /**
     * When true, wrapPost, wrapUpload and wrapUploadConnection overwrite the shared
     * RequestContainer with their request so reRequest can repeat it. Set it to false to send a
     * request without replacing the stored one.
     */
    public boolean isFont = true;

    /**
     * 重新发送RequestContainer中保存的上一次请求(url,jso,file)
     *
     * @return
     * @throws IOException
     * @throws ClientProtocolException
     * @throws Exception
     */
    public String reRequest() throws ClientProtocolException, IOException, Exception {
        // The container is a single shared instance, so this replays whatever request any instance
        // with isFont true sent last. The body is signed again on the way out, so the token is
        // recomputed from the user's current sessionCode.
        RequestContainer rc = RequestContainer.getInstance();
        // A stored file selects the multipart path. A request stored by wrapUploadConnection is
        // therefore replayed through wrapUpload and HttpHelper, not through HttpHelperZ.
        if(rc.file != null)
            return wrapUpload(rc.url, rc.jso, rc.file);
        else
            return wrapPost(rc.url, rc.jso);
    }

    /**
     * 格式化请求参数格式
     *
     * @param bsParams
     * @return
     */
    protected static BaseParams wrapParam(Map<String, String> bsParams) {
        // Builds an unsigned data parameter: Gson turns the map into JSON and JSONObject reads it
        // back. No userId, companyId or token is added.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(bsParams);
        BaseParams bp = new BaseParams();
        try {
            bp.put("data", new JSONObject(jsonStr).toString());
        } catch (JSONException e) {
            // On a parse failure the stack trace is printed, and bp comes back without a data
            // entry instead of throwing.
            e.printStackTrace();
        }
        return bp;
    }

    /**
     * 在请求参数中插入:<br/>
     * token=MD5(URL编码后的json串+sessionCode)<br/>
     * sessionCode和userId、companyId为内存当前用户登录时从服务器上取回的
     *
     * @param jso
     * @return
     * @throws JSONException
     * @throws UserException
     * @throws UnsupportedEncodingException
     */
    protected static BaseParams wrapUserAndCompanyParam(JSONObject jso) throws JSONException,
            UnsupportedEncodingException, UserException {
        // The ids are written into the caller's own JSONObject before it is serialized, so both
        // data and token cover them, and the caller sees the added keys afterwards. For
        // {"refId":"7"}, data becomes that object plus userId and companyId as strings, and the
        // token is the MD5 of its URL-encoded text followed by sessionCode.
        User user = UserManage.getUser();
        int userid = user.getId();
        int companyid = user.getCompanyId();
        String sessionCode = user.getSessionCode();
        jso.put("userId", String.valueOf(userid));
        jso.put("companyId", String.valueOf(companyid));
        BaseParams bp = new BaseParams();
        bp.put("data", jso.toString());
        // The hash covers the UTF-8 URL-encoded form (for example { becomes %7B), while the data
        // parameter carries the raw JSON.
        bp.put("token",
                EncryptUtils.MD5(URLEncoder.encode(jso.toString(), "UTF-8")
                        + sessionCode));
        return bp;
    }

    /**
     * 在请求参数中插入:<br/>
     * token=MD5(URL编码后的json串+sessionCode)<br/>
     * sessionCode和userId为内存当前用户登录时从服务器上取回的
     *
     * @param jso
     * @return
     * @throws JSONException
     * @throws UserException
     * @throws UnsupportedEncodingException
     */
    protected static BaseParams wrapUserParam(JSONObject jso) throws JSONException,
            UnsupportedEncodingException, UserException {
        // Same signing as wrapUserAndCompanyParam, but only userId is added to the body.
        User user = UserManage.getUser();
        int userid = user.getId();
        String sessionCode = user.getSessionCode();
        jso.put("userId", String.valueOf(userid));
        BaseParams bp = new BaseParams();
        bp.put("data", jso.toString());
        bp.put("token",
                EncryptUtils.MD5(URLEncoder.encode(jso.toString(), "UTF-8")
                        + sessionCode));
        return bp;
    }

    /**
     * The stored jso is the same object that wrapUserAndCompanyParam then extends, so the recorded
     * request already holds userId and companyId. Signing it again on replay simply overwrites
     * them.
     */
    public String wrapPost(String uri, JSONObject jso) throws IOException, JSONException, UserException {
        if (isFont) {
            RequestContainer rc = RequestContainer.getInstance();
            rc.url = uri;
            rc.jso = jso;
            // Clears any file left by an earlier upload so that reRequest takes the post branch
            // for this request.
            rc.file = null;
        }
        BaseParams bp = wrapUserAndCompanyParam(jso);
        return HttpHelper.post(uri, bp);
    }

    /**
     * 带session对传输内容含有中文的属性进行Urlencode编码加密
     *
     * @param jsonStr
     * @param file
     * @return
     * @throws JSONException
     * @throws UnsupportedEncodingException
     * @throws UserException
     */
    protected static SimpleMultipartEntity wrapSessionParam(String jsonStr,
                                                            File file)
            throws JSONException, UnsupportedEncodingException, UserException {
        // Signs jsonStr exactly as given and adds no ids, so the caller must already include
        // whatever the server expects.
        String sessionCode = UserManage.getUser().getSessionCode();
        SimpleMultipartEntity entity = new SimpleMultipartEntity();
        entity.addPart("data", jsonStr);
        entity.addPart("token",
                EncryptUtils.MD5(URLEncoder.encode(jsonStr, "UTF-8")
                        + sessionCode));
        // The file goes in a second part that is also named data, after the text data part and the
        // token.
        entity.addPart("data", file, true);
        return entity;
    }

    /**
     * 带session对传输内容含有中文的属性进行Urlencode编码加密
     *
     * @param jso
     * @param file
     * @return
     * @throws JSONException
     * @throws UnsupportedEncodingException
     * @throws UserException
     */
    protected static SimpleMultipartEntity wrapUserAndCompanyParam(
            JSONObject jso, File file) throws JSONException,
            UnsupportedEncodingException, UserException {
        // Multipart counterpart of the post signer: the same ids and token, then the file appended
        // under the part name data.
        User user = UserManage.getUser();
        jso.put("userId", String.valueOf(user.getId()));
        jso.put("companyId", String.valueOf(user.getCompanyId()));
        String sessionCode = user.getSessionCode();
        SimpleMultipartEntity entity = new SimpleMultipartEntity();
        entity.addPart("data", jso.toString());
        entity.addPart("token",
                EncryptUtils.MD5(URLEncoder.encode(jso.toString(), "UTF-8")
                        + sessionCode));
        entity.addPart("data", file, true);
        return entity;
    }

    public String wrapUpload(String uri, JSONObject jso, File f) throws JSONException,
            UnsupportedEncodingException, UserException, ClientProtocolException, IOException {
        // Records the request together with its file, then signs it and sends it as a
        // SimpleMultipartEntity through HttpHelper.doUpload.
        if (isFont) {
            RequestContainer rc = RequestContainer.getInstance();
            rc.url = uri;
            rc.jso = jso;
            rc.file = f;
        }
        return HttpHelper.doUpload(uri, wrapUserAndCompanyParam(jso, f));
    }

    /**
     * 通过HttpHelperZ上传
     *
     * @param uri
     * @param jso
     * @param f
     * @return
     * @throws JSONException
     * @throws UnsupportedEncodingException
     * @throws UserException
     * @throws ClientProtocolException
     * @throws IOException
     */
    public String wrapUploadConnection(String uri, JSONObject jso, File f) throws JSONException,
            UnsupportedEncodingException,
            UserException, ClientProtocolException, IOException {

        if (isFont) {
            RequestContainer rc = RequestContainer.getInstance();
            rc.url = uri;
            rc.jso = jso;
            rc.file = f;
        }
        // Adds the same ids and token as wrapUserAndCompanyParam(JSONObject, File), built inline
        // here because HttpHelperZ assembles the body instead of a SimpleMultipartEntity.
        User user = UserManage.getUser();
        jso.put("userId", String.valueOf(user.getId()));
        jso.put("companyId", String.valueOf(user.getCompanyId()));
        String sessionCode = user.getSessionCode();


        //构造httpUploadHelper,准备请求http_url
        HttpHelperZ httpUpload = new HttpHelperZ(uri);

        //添加文本参数
        httpUpload.setParamsData("data", jso.toString());
        // The token must come after the ids are put, since it hashes the same jso.toString() text
        // that was sent as data just above.
        httpUpload.setParamsData("token",
                EncryptUtils.MD5(URLEncoder.encode(jso.toString(), "UTF-8") + sessionCode));
        //添加文件参数
        httpUpload.setParamsFile("data", f.getName(), f);

        //返回处理
        String result = httpUpload.setEndUploud();
        // The body string from setEndUploud is returned unparsed.
        return result;
    }

    /**
     * Throws JSONException when the body is not JSON at all; a JSON body with missing fields is
     * handled inside parseResultJson.
     */
    public Result parseToResut(String responeStr) throws JSONException {
        return parseResultJson(new JSONObject(responeStr));
    }

    /**
     * Maps errorcode and msg onto a Result. Code 1 takes no extra action, and code 5 sends message
     * 1 to the application's logout handler. Both fields are read before either is set, so
     * {"errorcode":5} without msg fails at getString and ends in the catch as code 500, with no
     * logout message sent.
     */
    public Result parseResultJson(JSONObject jsonObj) {
        Result res = new Result();

        try {
            int errorcode = jsonObj.getInt("errorcode");
            String msg = jsonObj.getString("msg");
            res.setCode(errorcode);
            res.setMessage(msg);
            if (errorcode == 1) {
            } else if (errorcode == 5) {
                LBSApplication.getInstance().getLogoutHandler()
                        .sendEmptyMessage(1);
            }
        } catch (Exception e) {
            res.setCode(500);
            res.setMessage("服务端异常");
        }

        return res;
    }

    /**
     * Returns a Task only when errorcode is 0, built from the ret field by Gson. Any other code
     * gives null, and a missing errorcode throws JSONException.
     */
    public static Task parseToTask(String responeStr) throws JSONException {
        Task t = null;

        JSONObject jso_root = new JSONObject(responeStr);
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0) {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            t = gson.fromJson(str_ret, new TypeToken<Task>() {
            }.getType());
        }
        return t;
    }

    /**
     * Serializes the task with Gson, uploads it with the file, and returns the envelope Result
     * with the parsed Task as its obj (null when errorcode is not 0). Every failure, including
     * JSON and network errors, is logged and rethrown as an HttpException with a fixed message, so
     * the cause does not reach the caller.
     */
    public Result uploadFile(String url, File file, Task task)
            throws HttpException {
        Gson gson = new Gson();
        try {
            String jsonStr = gson.toJson(task);
            responseStr = wrapUpload(url, new JSONObject(jsonStr), file);
            Result rs = parseToResut(responseStr);
            rs.setObj(parseToTask(responseStr));
            return rs;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("**********uploadFile*******", e.getMessage());
            throw new HttpException("上传文件信息失败");
        }
    }

    /**
     * The type string chooses the endpoint: "voice" goes to SIMPLE_VOICE_UPLOAD, while an
     * unmatched value such as "doc" falls through to SIMPLE_FILE_UPLOAD. A null type fails at
     * equals with a NullPointerException before the try, so it is not turned into an
     * HttpException.
     */
    public Result simpleUploadFile(File file, String type)
            throws HttpException {
        JSONObject jso = new JSONObject();
        String url = "";
        if (type.equals("image")) {
            url = Urls.SIMPLE_IMAGE_UPLOAD;
        } else if (type.equals("voice")) {
            url = Urls.SIMPLE_VOICE_UPLOAD;
        } else if (type.equals("video")) {
            url = Urls.SIMPLE_VIDEO_UPLOAD;
        } else {
            url = Urls.SIMPLE_FILE_UPLOAD;
        }
        try {
            // The body holds only type; wrapUpload then adds userId and companyId and signs it.
            jso.put("type", type);
            responseStr = wrapUpload(url, jso, file);
            Result rs = parseToResut(responseStr);
            rs.setObj(parseMultimedia(responseStr));
            return rs;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("**********simpleUploadFile*******", e.getMessage());
            throw new HttpException("上传文件信息失败");
        }
    }

    /**
     * Same envelope rule as parseToTask: a Multimedia built from ret when errorcode is 0,
     * otherwise null.
     */
    public static Multimedia parseMultimedia(String responeStr)
            throws JSONException {
        Multimedia multimediat = null;

        JSONObject jso_root = new JSONObject(responeStr);
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0) {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            multimediat = gson.fromJson(str_ret,
                    new TypeToken<Multimedia>() {
                    }.getType());
        }
        return multimediat;
    }

    /**
     * Opens a stream for the given address through HttpHelper and returns it still open, so
     * closing it falls to the caller.
     */
    public static InputStream getRes(String indexStr, String type)
            throws IOException {
        InputStream is = HttpHelper.getInputStream(indexStr);
        return is;
    }

}
