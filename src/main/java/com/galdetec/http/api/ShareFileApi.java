/*
 * Wraps the shared-file endpoints: a paged list with an optional first-page cache, fetching,
 * deleting, uploading and downloading a file, and looking up reviewers. Requests go out as JSON
 * through the inherited wrapPost or wrapUploadConnection, and the reply text lands in the
 * inherited responseStr field. parseToResut turns that text into a Result, and Gson parsers attach
 * the list or the single ShareFile. The network methods log any failure and rethrow it as an
 * HttpException with a fixed message, so the original cause reaches only the log; the cache reader
 * lets exceptions through unchanged.
 */
package com.galdetec.http.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.Result;
import com.galdetec.entity.ShareFile;
import com.galdetec.exception.HttpException;
import com.galdetec.http.FileDownloadCallBack;
import com.galdetec.http.HttpHelper;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFileApi extends BaseApi{
	
	
	/**
	 * 获取共享文件列表
	 * @param context
	 * @param pageIndex 页码
	 * @param pageSize 页容量
	 * @param cacheKey 获取缓存信息的key
	 * @return
	 * @throws HttpException
	 */
	public Result getShareFileList(boolean isNeedCache,Context context,int pageIndex, int pageSize,int customerId,String cacheKey) throws HttpException {
		// customerId is sent along with the paging fields. Caching happens only when isNeedCache
		// is set and pageIndex is 1, and only after the list has parsed, so an unparsable reply is
		// never stored.
		JSONObject jso=new JSONObject();
		Result rs;
		try {
			jso.put("page",pageIndex);
			jso.put("pageSize", pageSize);
			jso.put("customerId", customerId);
			responseStr =wrapPost("http://api.service.example/API/spot/shareResource/list.do", jso);
			rs=parseToResut(responseStr);
			if(rs.getCode()==0){
				rs.setList(parseShareFileList(responseStr));
				if(isNeedCache&&pageIndex==1){
					SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
					sharePreferencesUtil.setValues(cacheKey, responseStr);
				}
			}
			return rs;
		} catch (Exception e) {
			Logger.i("**********getShareFileListAsync*******", e.toString());
			throw new HttpException("获取共享文件失败");

		}
	}
	
	/**
	 * 获取共享文件列表缓存
	 * @param context
	 * @param cacheKey 获取缓存信息的key
	 * @return
	 * @throws Exception
	 */
	public Result getShareFileCacheList(Context context,String cacheKey) throws Exception{
			SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
			// The local responseStr shadows the inherited field, so reading the cache leaves the
			// last network reply untouched.
			String responseStr = sharePreferencesUtil.getStringValues(cacheKey);
			Result rs=parseToResut(responseStr);
			if(rs.getCode()==0){
				rs.setList(parseShareFileList(responseStr));
			}
			return rs;
	}
	
	/**
	 * 解析共享文件列表
	 * @param responseStr
	 * @return
	 * @throws JSONException
	 */
	private List<ShareFile> parseShareFileList(String responseStr)throws JSONException{
		// Returns null when errorcode is not 0; otherwise "ret" is read as text and deserialized
		// by Gson as a list of ShareFile.
		List<ShareFile> list = null;
		JSONObject jso_root = new JSONObject(responseStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			list = gson.fromJson(str_ret,
					new TypeToken<List<ShareFile>>() {
					}.getType());
		}
		return list;
	}
	
	/**
	 * 下载文件
	 * @throws HttpException 
	 */
	public void downloadShareFile(String indexStr,String savePath,FileDownloadCallBack fdcallback) throws HttpException{
		try {
			// Any exception from HttpHelper.downloadFile is logged and replaced by an
			// HttpException, so callers see only the fixed message.
			HttpHelper.downloadFile(indexStr, savePath, fdcallback);
		} catch (Exception e) {
			Logger.i("**********downloadShareFile*******", e.toString());
			throw new HttpException("下载文件失败");

		}
	}
	
	
	/**
	 * 删除共享文件
	 * @param id  共享文件ID
	 * @return
	 * @throws HttpException
	 */
	public Result delShareFile(int id)
		throws HttpException {
		JSONObject jso=new JSONObject();
		try {

			// The id is sent as a string here, whereas checkPeople sends it as a number.
			jso.put("id",String.valueOf(id));
			responseStr =wrapPost("http://api.service.example/API/spot/shareResource/delete.do", jso);
			return parseToResut(responseStr);
		} catch (Exception e) {
			Logger.i("**********delShareFile*******", e.toString());
			throw new HttpException("删除共享文件失败");

		}
	}
	
	
	/**
	 * 获取共享文件信息
	 * @param id 共享文件ID
	 * @return
	 * @throws HttpException
	 */
	public Result getShareFile(int id) throws HttpException{
		JSONObject jso=new JSONObject();
		try {
			jso.put("id",String.valueOf(id));
			responseStr =wrapPost("http://api.service.example/API/spot/shareResource/get.do", jso);
			Result rs=parseToResut(responseStr);
			// The Result code is not checked first, so on a non-zero errorcode the Result carries
			// a null object from parseShareFile.
			rs.setObj(parseShareFile(responseStr));
			return rs;
		} catch (Exception e) {
			Logger.i("**********getShareFile*******", e.toString());
			throw new HttpException("获取共享文件失败");

		}
	}
	
	/**
	 * 解析共享文件对象
	 * @param responeStr
	 * @return
	 * @throws JSONException
	 */
	public static ShareFile parseShareFile(String responeStr)
			throws JSONException   {
		// Public and static, so it can parse a reply without an instance. It returns null unless
		// errorcode is 0.
		ShareFile shareFile = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) {
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			shareFile = gson.fromJson(str_ret,
					new TypeToken<ShareFile>() {
					}.getType());
		}
		return shareFile;
	}
	
	/**
	 *  上传共享文件
	 * @param uploadFile ：File对象
	 * @param shareFile ： 共享文件对象
	 * @return 
	 * @throws HttpException
	 */
	public Result uploadShareFile(File uploadFile,ShareFile shareFile) throws HttpException {
		Gson gson = new Gson();
		try {
			// Gson turns the ShareFile into JSON, which then becomes a JSONObject sent alongside
			// the file. Gson leaves out null fields by default, so unset fields are not sent.
			String jsonStr=gson.toJson(shareFile);
			responseStr = wrapUploadConnection("http://api.service.example/API/spot/resource/upload.do", new JSONObject(jsonStr),uploadFile);
			return parseToResut(responseStr);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("**********uploadShareFile*******", e.getMessage());
			throw new HttpException("上传共享文件失败");

		}
	}
	
	/**
	 * 获取审阅人
	 * @param id
	 * @param isDownLoad
	 * @return
	 * @throws HttpException
	 */
	public Result checkPeople(int id,String isDownLoad) throws HttpException{
		JSONObject jso=new JSONObject();
		try {
			jso.put("id",id);
			// isDownLoad is passed through as the caller's string, unchanged.
			jso.put("isDownLoad",isDownLoad);
			responseStr =wrapPost("http://api.service.example/API/spot/shareResource/checkPeople.do", jso);
			return parseToResut(responseStr);
		} catch (Exception e) {
			Logger.i("**********checkPeople*******", e.toString());
			throw new HttpException("获取审阅人失败");

		}
	}
}
