/*
 * Sends attendance requests to a remote server and turns the JSON replies into Result objects for
 * leave, overtime and business-trip records, their approvals, and company attendance statistics.
 * Each list reader posts a page/pageSize body through the inherited wrapPost, checks the reply
 * with parseToResut, and on code 0 fills the Result from the reply's "ret" field through one of
 * the private Gson helpers. Successful first pages and the two summaries are written as raw reply
 * text through SharePreferencesUtil under a key chosen by the caller. Each cache reader re-parses
 * that stored text with the same helper as its network twin, so both paths give the same shape.
 * Network methods write the reply into the inherited responseStr field, which every call on one
 * instance shares.
 */
package com.galdetec.http.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.ObjKQinAllShenPi;
import com.galdetec.entity.ObjKQinChuChai;
import com.galdetec.entity.ObjKQinJiaBan;
import com.galdetec.entity.ObjKQinQingJ;
import com.galdetec.entity.ObjNowKaoQin;
import com.galdetec.entity.ObjNowKaoQinLishiLis;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 考勤的接口
 */
public class KQinApi extends BaseApi {

    /**
     * 获取自己的请假列表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public Result getKQinLeaveList(Context context, int pageIndex, int pageSize, String cacheKey) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            // Page numbers travel as strings, not JSON numbers: pageIndex 1 and pageSize 20 give
            // the body {"page":"1","pageSize":"20"}.
            jso.put("page", String.valueOf(pageIndex));
            jso.put("pageSize", String.valueOf(pageSize));

            // The reply goes into the inherited responseStr field rather than a local, so the next
            // call on the same instance overwrites it; parseToResut then builds the Result whose
            // code decides what follows.
            responseStr = wrapPost("http://api.attendance.example/API/spot/leave/record/self/list.do", jso);
            Result rs = parseToResut(responseStr);
            // Only a zero code fills the list; any other code returns the Result as parseToResut
            // built it, with no list attached and the cache left untouched.
            if (rs.getCode() == 0) {
                // parseVisitList parses the same reply text a second time to pull the "ret" array
                // out as ObjKQinQingJ items.
                rs.setList(parseVisitList(responseStr));
                // Only page 1 is stored, so the cache holds the latest successful first page; a
                // call with pageIndex 2 returns its list but leaves the page-1 reply under
                // cacheKey unchanged.
                if (pageIndex == 1) {
                    SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
                    sharePreferencesUtil.setValues(cacheKey, responseStr);
                }
            }
            return rs;
        } catch (Exception ex) {
            // Any failure while building the body, sending the request or parsing is logged and
            // replaced by an HttpException with a fixed message, so callers lose the original
            // exception type and cause.
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 缓存的自己请假列表
     * @param context
     * @param cacheKey
     * @return
     * @throws Exception
     */
    public Result getKQinLeaveCacheList(Context context, String cacheKey) throws Exception {
        // Reads back the raw reply saved by getKQinLeaveList; the cacheKey must match the one used
        // on that network call, or a different entry is read.
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
        String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
        // Unlike the network path there is no try block, so parse errors reach the caller as
        // whatever the parser throws rather than as HttpException.
        Result rs = parseToResut(responseStr);
        if (rs.getCode() == 0) {
            rs.setList(parseVisitList(responseStr));
        }
        return rs;
    }

    /**
     * 获取下级的审批列表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public Result getKQinShenPiLeaveList(Context context, int pageIndex, int pageSize, String cacheKey) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            jso.put("page", String.valueOf(pageIndex));
            jso.put("pageSize", String.valueOf(pageSize));

            // Same flow as getKQinLeaveList against the audit endpoint, parsed with the same
            // ObjKQinQingJ helper; it needs a cacheKey distinct from the own-leave list, or its
            // first page overwrites that cache entry.
            responseStr = wrapPost("http://api.attendance.example/API/spot/leave/record/audit/list.do", jso);
            Result rs = parseToResut(responseStr);
            if (rs.getCode() == 0) {
                rs.setList(parseVisitList(responseStr));
                // Caching follows the same page-1 rule as the own-leave list.
                if (pageIndex == 1) {
                    SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
                    sharePreferencesUtil.setValues(cacheKey, responseStr);
                }
            }
            return rs;
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 下级的请假审批列表的缓存
     *
     * @param context
     * @param cacheKey
     * @return
     * @throws Exception
     */
    public Result getKQinShenPiLeaveListFromCache(Context context, String cacheKey) throws Exception {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
        // Returns the page-1 approval reply saved by getKQinShenPiLeaveList under the same key;
        // parse errors propagate unwrapped.
        String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
        Result rs = parseToResut(responseStr);
        if (rs.getCode() == 0) {
            rs.setList(parseVisitList(responseStr));
        }
        return rs;
    }

    /**
     * Shared by the own-leave and leave-approval methods and their cache readers, so both
     * endpoints must return "ret" as an array of ObjKQinQingJ-shaped objects.
     */
    private static List<ObjKQinQingJ> parseVisitList(String responeStr) throws Exception {
        List<ObjKQinQingJ> objKQinList = null;
        JSONObject jso_root = new JSONObject(responeStr);
        // errorcode is read from the raw JSON separately from parseToResut; getInt throws if the
        // key is missing, and a non-zero value leaves the result null, which callers pass straight
        // to setList.
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0) {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            // The anonymous TypeToken subclass keeps the List<ObjKQinQingJ> element type for Gson,
            // which a plain List.class would lose to type erasure.
            objKQinList = gson.fromJson(str_ret, new TypeToken<List<ObjKQinQingJ>>() {
            }.getType());
        }
        return objKQinList;

    }

    /**
     * 获取自己的加班列表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public Result getKQinJiaBanList(Context context, int pageIndex, int pageSize, String cacheKey) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            jso.put("page", String.valueOf(pageIndex));
            jso.put("pageSize", String.valueOf(pageSize));

            // Own overtime list: same paging, code check and page-1 caching as the leave list, but
            // "ret" is decoded into ObjKQinJiaBan items.
            responseStr = wrapPost("http://api.attendance.example/API/spot/overtime/work/self/list.do", jso);
            Result rs = parseToResut(responseStr);
            if (rs.getCode() == 0) {
                rs.setList(parseJiaBanList(responseStr));
                // Writes the raw reply only for the first page, as in the leave lists.
                if (pageIndex == 1) {
                    SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
                    sharePreferencesUtil.setValues(cacheKey, responseStr);
                }
            }
            return rs;
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 自己加班列表的缓存
     *
     * @param context
     * @param cacheKey
     * @return
     * @throws Exception
     */
    public Result getKQinJiaBanCacheList(Context context, String cacheKey) throws Exception {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
        // Pairs with getKQinJiaBanList and must use the same cacheKey; the stored text is decoded
        // by parseJiaBanList exactly as the live reply was.
        String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
        Result rs = parseToResut(responseStr);
        if (rs.getCode() == 0) {
            rs.setList(parseJiaBanList(responseStr));
        }
        return rs;
    }

    /**
     * 获取需要审批的加班列表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public Result getKQinJiaBanShenPiList(Context context, int pageIndex, int pageSize, String cacheKey) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            jso.put("page", String.valueOf(pageIndex));
            jso.put("pageSize", String.valueOf(pageSize));

            // Overtime requests awaiting approval; the reply has the same shape as the own
            // overtime list, so the same parser is used.
            responseStr = wrapPost("http://api.attendance.example/API/spot/overtime/work/audit/list.do", jso);
            Result rs = parseToResut(responseStr);
            if (rs.getCode() == 0) {
                rs.setList(parseJiaBanList(responseStr));
                // A separate cacheKey from the own overtime list keeps the two first pages from
                // replacing each other.
                if (pageIndex == 1) {
                    SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
                    sharePreferencesUtil.setValues(cacheKey, responseStr);
                }
            }
            return rs;
        } catch (Exception ex) {
            Logger.e("**********getKQinJiaBanShenPiList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 需要审批的加班列表的缓存
     *
     * @param context
     * @param cacheKey
     * @return
     * @throws Exception
     */
    public Result getKQinJiaBanShenPiListFromCache(Context context, String cacheKey) throws Exception {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
        // Reads the approval page saved by getKQinJiaBanShenPiList; failures are not wrapped in
        // HttpException.
        String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
        Result rs = parseToResut(responseStr);
        if (rs.getCode() == 0) {
            rs.setList(parseJiaBanList(responseStr));
        }
        return rs;
    }

    /**
     * Same steps as parseVisitList with ObjKQinJiaBan as the element type: null on a non-zero
     * errorcode, otherwise the decoded "ret" array.
     */
    private static List<ObjKQinJiaBan> parseJiaBanList(String responeStr) throws Exception {
        List<ObjKQinJiaBan> objKQinJiaBan = null;
        JSONObject jso_root = new JSONObject(responeStr);
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0) {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            objKQinJiaBan = gson.fromJson(str_ret, new TypeToken<List<ObjKQinJiaBan>>() {
            }.getType());
        }
        return objKQinJiaBan;

    }

    /**
     * 获取自己的出差列表
     *
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public Result getKQinChuChaiList(Context context, int pageIndex, int pageSize, String cacheKey) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            jso.put("page", String.valueOf(pageIndex));
            jso.put("pageSize", String.valueOf(pageSize));

            // Own business-trip list, following the same paging and caching rules, with "ret"
            // decoded into ObjKQinChuChai items.
            responseStr = wrapPost("http://api.attendance.example/API/spot/biz/travel/self/list.do", jso);
            Result rs = parseToResut(responseStr);
            if (rs.getCode() == 0) {
                rs.setList(parseChuChaiList(responseStr));
                // As elsewhere, later pages are returned but never stored.
                if (pageIndex == 1) {
                    SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
                    sharePreferencesUtil.setValues(cacheKey, responseStr);
                }
            }
            return rs;
        } catch (Exception ex) {
            Logger.e("**********getKQinChuChaiList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 获取自己的出差缓存列表
     *
     * @param context
     * @param cacheKey
     * @return
     * @throws Exception
     */
    public Result getKQinChuChaiCacheList(Context context, String cacheKey) throws Exception {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
        // Reads the page-1 trip reply saved by getKQinChuChaiList under the same key.
        String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
        Result rs = parseToResut(responseStr);
        if (rs.getCode() == 0) {
            rs.setList(parseChuChaiList(responseStr));
        }
        return rs;
    }

    /**
     * 获取下级需要审批的出差记录
     *
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public Result getKQinChuChaiShenPiList(Context context, int pageIndex, int pageSize, String cacheKey) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            jso.put("page", String.valueOf(pageIndex));
            jso.put("pageSize", String.valueOf(pageSize));

            // Trip requests awaiting approval use the same parser as the caller's own trips, so
            // both replies must share one item shape.
            responseStr = wrapPost("http://api.attendance.example/API/spot/biz/travel/audit/list.do", jso);
            Result rs = parseToResut(responseStr);
            if (rs.getCode() == 0) {
                rs.setList(parseChuChaiList(responseStr));
                if (pageIndex == 1) {
                    SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
                    sharePreferencesUtil.setValues(cacheKey, responseStr);
                }
            }
            return rs;
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 获取需要审批出差列表的缓存
     *
     * @param context
     * @param cacheKey
     * @return
     * @throws Exception
     */
    public Result getKQinChuChaiShenPiCacheList(Context context, String cacheKey) throws Exception {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
        // Reads the approval page saved by getKQinChuChaiShenPiList; parse errors reach the caller
        // directly.
        String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
        Result rs = parseToResut(responseStr);
        if (rs.getCode() == 0) {
            rs.setList(parseChuChaiList(responseStr));
        }
        return rs;
    }

    /**
     * Same decoding as the other list helpers with ObjKQinChuChai as the element type.
     */
    private static List<ObjKQinChuChai> parseChuChaiList(String responeStr) throws Exception {
        List<ObjKQinChuChai> objKQinChuChai = null;
        JSONObject jso_root = new JSONObject(responeStr);
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0) {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            objKQinChuChai = gson.fromJson(str_ret, new TypeToken<List<ObjKQinChuChai>>() {
            }.getType());
        }
        return objKQinChuChai;

    }

    /**
     * 发送请假
     *
     * @param typeOfLeave 请假类型
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param content     内容
     * @param totalDays   总时间（天）
     * @param id          申请id
     * @return
     * @throws HttpException
     */
    public Result addKQinQingJia(int typeOfLeave, int startTime, int endTime, String content, double totalDays, int id) throws HttpException {
        JSONObject jso = new JSONObject();
        try {
            // Every field of a submission is sent as a string.
            jso.put("typeOfLeave", String.valueOf(typeOfLeave));
            jso.put("startTime", String.valueOf(startTime));
            jso.put("endTime", String.valueOf(endTime));
            // String.valueOf on a null content yields the text "null" rather than leaving the key
            // out.
            jso.put("content", String.valueOf(content));
            // totalDays uses Double's string form, so half a day is sent as "1.5"-style text and a
            // whole 2 days as "2.0".
            jso.put("totalDays", String.valueOf(totalDays));
            jso.put("id", String.valueOf(id));
            responseStr = wrapPost("http://api.attendance.example/API/spot/leave/record/item.do", jso);

            // Submissions return parseToResut's Result as is; no list or object is attached and
            // nothing is cached.
            return parseToResut(responseStr);
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }

    }

    /**
     * 发送加班
     *
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param id         申请id
     * @param totalHours 总时间（小时）
     * @param content    内容
     * @return
     * @throws HttpException
     */
    public Result addKQinJiaBan(int startTime, int endTime, int id, double totalHours, String content) throws HttpException {
        JSONObject jso = new JSONObject();
        try {
            jso.put("startTime", String.valueOf(startTime));
            jso.put("endTime", String.valueOf(endTime));
            jso.put("id", String.valueOf(id));
            // totalHours is likewise sent in Double's string form, for example 3 hours as "3.0".
            jso.put("totalHours", String.valueOf(totalHours));
            jso.put("content", String.valueOf(content));
            // Same string-only body as the leave submission, posted to the overtime item endpoint.
            responseStr = wrapPost("http://api.attendance.example/API/spot/overtime/work/item.do", jso);
            return parseToResut(responseStr);
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }

    }

    /**
     * 发送出差
     *
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param departure   出发地
     * @param destination 目的地
     * @param id          申请id
     * @param content     内容
     * @return
     * @throws HttpException
     */
    public Result addKQinChuChai(int startTime, int endTime, String departure, String destination, int id, String content) throws HttpException {
        JSONObject jso = new JSONObject();
        try {
            jso.put("startTime", String.valueOf(startTime));
            jso.put("endTime", String.valueOf(endTime));
            // departure and destination go through String.valueOf, so a null place is sent as the
            // text "null".
            jso.put("departure", String.valueOf(departure));
            jso.put("destination", String.valueOf(destination));
            jso.put("id", String.valueOf(id));
            jso.put("content", String.valueOf(content));
            responseStr = wrapPost("http://api.attendance.example/API/spot/biz/travel/item.do", jso);
            return parseToResut(responseStr);
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 获取所有审批的汇总
     *
     * @return
     * @throws HttpException
     */
    public Result getKQinShenPiAllList(Context context, String cacheKey) throws HttpException {

        // No paging: the body is an empty JSON object.
        JSONObject jso = new JSONObject();
        try {
            responseStr = wrapPost("http://api.attendance.example/API/spot/audit/list.do", jso);
            Result rs = parseToResut(responseStr);
            if (rs.getCode() == 0) {
                // The summary is a single ObjKQinAllShenPi stored with setObj, so this Result
                // carries an object instead of a list.
                rs.setObj(parseAllShenPiList(responseStr));

                // Every successful reply is cached here, not only a first page, since there is
                // only one page.
                SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
                sharePreferencesUtil.setValues(cacheKey, responseStr);

            }
            return rs;
        } catch (Exception ex) {
            Logger.e("**********getKQinShenPiAllList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 获取所有需要审批的缓存
     *
     * @param context
     * @param cacheKey
     * @return
     * @throws Exception
     */
    public Result getKQinShenPiAllCacheList(Context context, String cacheKey) throws Exception {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
        // Reads the summary saved by getKQinShenPiAllList and decodes it the same way.
        String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
        Result rs = parseToResut(responseStr);
        if (rs.getCode() == 0) {
            rs.setObj(parseAllShenPiList(responseStr));
        }
        return rs;
    }

    /**
     * Decodes "ret" as a single JSON object rather than an array; returns null on a non-zero
     * errorcode.
     */
    private static ObjKQinAllShenPi parseAllShenPiList(String responeStr) throws Exception {
        ObjKQinAllShenPi objKQinAllShenPi = null;
        JSONObject jso_root = new JSONObject(responeStr);
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0) {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            objKQinAllShenPi = gson.fromJson(str_ret, new TypeToken<ObjKQinAllShenPi>() {
            }.getType());
        }
        return objKQinAllShenPi;

    }

    /**
     * 获取当天的考勤统计
     *
     * @return
     * @throws HttpException
     */
    public Result getKQinShenPiNow(Context context, String cacheKey) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            // Today's company attendance figures; like the approval summary it posts an empty body
            // and caches every successful reply under cacheKey.
            responseStr = wrapPost("http://api.attendance.example/API/spot/company/statistic/present/day/get.do", jso);
            Result rs = parseToResut(responseStr);
            if (rs.getCode() == 0) {

                rs.setObj(parseAllShenPiNow(responseStr));

                SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
                sharePreferencesUtil.setValues(cacheKey, responseStr);

            }
            return rs;
        } catch (Exception ex) {
            Logger.e("**********getKQinShenPiNow*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 获取当天考勤统计的缓存数据
     *
     * @param context
     * @param cacheKey
     * @return
     * @throws Exception
     */
    public Result getKQinShenPiCacheNow(Context context, String cacheKey) throws Exception {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
        // Reads the day statistics saved by getKQinShenPiNow; errors are not wrapped.
        String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
        Result rs = parseToResut(responseStr);
        if (rs.getCode() == 0) {
            rs.setObj(parseAllShenPiNow(responseStr));
        }
        return rs;
    }

    /**
     * Same decoding as parseAllShenPiList with ObjNowKaoQin as the target type.
     */
    private static ObjNowKaoQin parseAllShenPiNow(String responeStr) throws Exception {
        ObjNowKaoQin objNowKaoQin = null;
        JSONObject jso_root = new JSONObject(responeStr);
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0) {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            objNowKaoQin = gson.fromJson(str_ret, new TypeToken<ObjNowKaoQin>() {
            }.getType());
        }
        return objNowKaoQin;

    }

    /**
     * 获取考勤统计记录
     *
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpException
     */
    public Result getKQinShenPiList(Context context, int pageIndex, int pageSize, String cacheKey) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            jso.put("page", String.valueOf(pageIndex));
            jso.put("pageSize", String.valueOf(pageSize));

            // Paged history of company statistics, with the same page-1 caching rule as the record
            // lists.
            responseStr = wrapPost("http://api.attendance.example/API/spot/company/statistic/list.do", jso);
            Result rs = parseToResut(responseStr);
            if (rs.getCode() == 0) {
                // "ret" is an ObjNowKaoQinLishiLis wrapper and only its company statistic list
                // goes into the Result; the helper's value is used without a null check, so a null
                // there ends in an exception that the catch turns into HttpException.
                rs.setList(parseAllShenPiNowLis(responseStr).getCompanyStatisticList());
                if (pageIndex == 1) {
                    SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
                    sharePreferencesUtil.setValues(cacheKey, responseStr);
                }
            }
            return rs;
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }
    }

    /**
     * 获取考勤统计记录的缓存数据
     *
     * @param context
     * @param cacheKey
     * @return
     * @throws Exception
     */
    public Result getKQinShenPiListFromCache(Context context, String cacheKey) throws Exception {
        SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
        String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
        Result rs = parseToResut(responseStr);
        if (rs.getCode() == 0) {
            // Same unwrapping as the network path; here a null helper result throws straight to
            // the caller.
            rs.setList(parseAllShenPiNowLis(responseStr).getCompanyStatisticList());
        }
        return rs;
    }

    /**
     * Decodes "ret" as one wrapper object; callers pull the list out of it themselves.
     */
    private static ObjNowKaoQinLishiLis parseAllShenPiNowLis(String responeStr) throws Exception {
        ObjNowKaoQinLishiLis objNowKaoQinLishiLis = null;
        JSONObject jso_root = new JSONObject(responeStr);
        int errorcode = jso_root.getInt("errorcode");
        if (errorcode == 0) {
            Gson gson = new Gson();
            String str_ret = jso_root.getString("ret");
            objNowKaoQinLishiLis = gson.fromJson(str_ret, new TypeToken<ObjNowKaoQinLishiLis>() {
            }.getType());
        }
        return objNowKaoQinLishiLis;

    }

    /**
     * 审批请假
     *
     * @param id        请假申请id
     * @param status    审批状态
     * @param auditMemo 审批意见
     * @return
     * @throws HttpException
     */
    public Result KQinQingjiaShenPiDone(int id, int status, String auditMemo) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            // An approval decision posts the record id, a numeric status and the memo, all as
            // strings; a null auditMemo is sent as "null".
            jso.put("id", String.valueOf(id));
            jso.put("status", String.valueOf(status));
            jso.put("auditMemo", String.valueOf(auditMemo));

            // The returned Result is parseToResut's, with nothing cached.
            responseStr = wrapPost("http://api.attendance.example/API/spot/leave/record/audit.do", jso);
            return parseToResut(responseStr);
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }

    }

    /**
     * 审批加班
     *
     * @param id        加班申请id
     * @param status    审批状态
     * @param auditMemo 审批意见
     * @return
     * @throws HttpException
     */
    public Result KQinJiaBanShenPiDone(int id, int status, String auditMemo) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            // Same body as the leave approval, posted to the overtime audit endpoint.
            jso.put("id", String.valueOf(id));
            jso.put("status", String.valueOf(status));
            jso.put("auditMemo", String.valueOf(auditMemo));
            responseStr = wrapPost("http://api.attendance.example/API/spot/overtime/work/audit.do", jso);
            return parseToResut(responseStr);
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }

    }

    /**
     * 审批出差
     *
     * @param id        出差申请id
     * @param status    审批状态
     * @param auditMemo 审批意见
     * @return
     * @throws HttpException
     */
    public Result KQinChuChaiShenPiDone(int id, int status, String auditMemo) throws HttpException {
        JSONObject jso = new JSONObject();
        try {

            // Same body again, posted to the business-trip audit endpoint.
            jso.put("id", String.valueOf(id));
            jso.put("status", String.valueOf(status));
            jso.put("auditMemo", String.valueOf(auditMemo));
            responseStr = wrapPost("http://api.attendance.example/API/spot/biz/travel/audit.do", jso);
            return parseToResut(responseStr);
        } catch (Exception ex) {
            Logger.e("**********getVisitList*******", ex.toString());
            throw new HttpException("网络请求异常");
        }

    }

}
