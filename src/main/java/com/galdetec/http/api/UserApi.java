/*
 * Client calls for account and staff endpoints: registration, synchronous and Handler-based login,
 * logout, paged staff lists with an optional preference cache, staff save, lookup and role change,
 * customer followers, departments and password change. The synchronous calls build a request, post
 * it, turn the reply into a Result through parseToResut, and on success attach parsed entities
 * with setObj or setList. Register and both login forms post a parameter map through wrapParam and
 * HttpHelper; the other network calls post a JSONObject through wrapPost and keep the reply in the
 * inherited responseStr field, which therefore holds the last reply this instance received.
 * Failures are logged and mostly rethrown as HttpException; logout passes UserException through,
 * the password change returns null, and the async login reports through its callback.
 */
package com.galdetec.http.api;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdetec.entity.CustomerStatus;
import com.galdetec.entity.Department;
import com.galdetec.entity.Menu;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.http.HttpCallBack;
import com.galdetec.http.HttpHelper;
import com.galdetec.utls.LBSUtils;
import com.galdetec.utls.Logger;
import com.galdetec.utls.SharePreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends BaseApi {
	
    //用户客户端注册
    public Result register(String companyName, String phone, String password)throws HttpException {
    	
        // Sends companyName, phone and password as form parameters and returns only what
        // parseToResut builds, with no User attached. Any exception, including a reply that fails
        // to parse, becomes HttpException.
        final String url = "http://api.crm-host.example/API/spot/user/regist.do";
        Map<String, String> bsParams = new HashMap<String, String>();
        
        bsParams.put("companyName", companyName);
        bsParams.put("phone", phone);
        bsParams.put("password", password);
        
        try {
            String responseStr = HttpHelper.post(url, wrapParam(bsParams));
            Result rs = parseToResut(responseStr);
            return rs;
        } catch (Exception e) {
            Logger.e("**********login*************", e.getMessage());
            throw new HttpException("\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef");
        }
    }
    
	  
    //员工登陆
    public Result login(String username, String pw, String androidToken)throws HttpException {
    	
        // The same reply string is parsed twice: once into the Result and once by parseUser into a
        // User that becomes the Result's obj. When errorcode is not 0, parseUser returns null, so
        // obj is null while the Result still carries the server's answer. The device model from
        // LBSUtils is sent along with androidToken.
        final String url = "http://api.crm-host.example/API/spot/user/login.do";
        Map<String, String> bsParams = new HashMap<String, String>();
        bsParams.put("mobile", username);
        bsParams.put("password", pw);
        bsParams.put("androidToken", androidToken);
        bsParams.put("model", LBSUtils.getMobilePhoneModel());
        
        try {
            String responseStr = HttpHelper.post(url, wrapParam(bsParams));
            
            Result rs = parseToResut(responseStr);
            
            User user = parseUser(responseStr);
            
            
            rs.setObj(user);
            return rs;
        } catch (Exception e) {
            Logger.e("**********login*************", e.getMessage());
            throw new HttpException("\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef");
        }
    
    }
      
    /**
     * Posts only the platform marker. A UserException from the post or the parse is logged and
     * rethrown as is, so callers can tell it apart from the HttpException that wraps every other
     * failure.
     */
    public Result logout()throws UserException,HttpException {
    	
        final String url = "http://api.crm-host.example/API/spot/user/logout.do";
        
        JSONObject jso = new JSONObject();
        
        try {
        	jso.put("platform", "android");
        	responseStr = wrapPost(url, jso);
            Result rs = parseToResut(responseStr);
            return rs;
        }  catch (UserException ue) {
        	Logger.e("**********logout*************", ue.getMessage());
			throw ue;
        } catch (Exception e) {
            Logger.e("**********logout*************", e.getMessage());
            throw new HttpException("\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef");
        }
    
    }
    
    //不传androidToken参数
    public void loginAsync(String username , String pw  , Handler handler){
    	
    	// Returns at once; HttpHelper.postAsync runs the post and the outcome reaches the Handler
    	// through LoginCallBack with type 3, so a User is parsed and attached as in the
    	// synchronous login. Unlike login, no model is sent.
    	final String url = "http://api.crm-host.example/API/spot/user/login.do";
        Map<String, String> bsParams = new HashMap<String, String>();
        bsParams.put("mobile", username);
        bsParams.put("password", pw);
        
        HttpHelper.postAsync(url, wrapParam(bsParams), new LoginCallBack(handler,3));
    	
    }

    /**
     * Same as the overload above but also sends androidToken; model is still not sent.
     */
    public void loginAsync(String username , String pw , String androidToken , Handler handler){
    	
    	final String url = "http://api.crm-host.example/API/spot/user/login.do";
        Map<String, String> bsParams = new HashMap<String, String>();
        bsParams.put("mobile", username);
        bsParams.put("password", pw);
        bsParams.put("androidToken", androidToken);
        
        HttpHelper.postAsync(url, wrapParam(bsParams), new LoginCallBack(handler,3));
    	
    }
    
    
    
	 //type为3时解析登录用户
	 class LoginCallBack extends HttpCallBack{
		 
		 /**
		  * Picks what onParse builds: 3 adds the parsed User to the Result, while the default 0
		  * from the one-argument constructor leaves the Result bare.
		  */
		 private int type_ = 0;
		 LoginCallBack(Handler handler){
		    	super(handler);
		    }
		 
		 LoginCallBack(Handler handler,int type){
		    	super(handler);
		    	type_ = type;
		    }
		 
		 /**
		  * A Result, with the User when type_ is 3, goes to onFinish; an exception while parsing
		  * or finishing goes to onFailed with code 102 and the exception message.
		  */
		 @Override
		    protected void onParse(String responseStr) {
		        try{
		            Result rs = parseToResut(responseStr);		            
		            if(type_ == 3){
		            	User user = parseUser(responseStr);
		            	rs.setObj(user);
		            }
		            
		            super.onFinish(rs);
		        }catch(Exception e){
		        	Logger.e("**********LoginCallBack*******", e.getMessage());
		            super.onFailed(102, e.getMessage());
		        }
		        
		    }
	 }
   
    
    /**
     * Returns null when errorcode is not 0. Otherwise it requires ret.retB.userEntity,
     * ret.retB.menus and ret.retD.customerStatusEntityList, and a missing required key throws
     * JSONException, which login turns into HttpException and LoginCallBack into onFailed.
     */
    private static User parseUser(String responeStr) throws IOException,
	JSONException, Exception {
		User user = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) { // 提交成功
			JSONObject jso_ret = jso_root.getJSONObject("ret").getJSONObject(
					"retB");
			JSONObject jso_userEntity = jso_ret.getJSONObject("userEntity");
			JSONObject jso_ret_D = jso_root.getJSONObject("ret").getJSONObject(
					"retD");
			JSONArray jso_userEntity_lisStatus = jso_ret_D
					.getJSONArray("customerStatusEntityList");

			user = new User();
			// 基本信息
			user.setId(jso_userEntity.getInt("id"));
			user.setMobile(jso_userEntity.getString("mobile"));
			user.setRealname(jso_userEntity.getString("realname"));
			user.setPassword(jso_userEntity.getString("password"));
			user.setCompanyId(jso_userEntity.getInt("companyId"));
			user.setRoleIds(jso_userEntity.getString("roleIds"));

			user.setPosition(jso_userEntity.getString("position"));
			user.setAvatar(jso_userEntity.getString("avatar"));
			user.setSex(jso_userEntity.getString("sex"));
			user.setEmail(jso_userEntity.getString("email"));

			// Presence is tested on the whole reply text, but the value is read from retB, where
			// getString throws if the key is absent there.
			if (responeStr.indexOf("sessionCode") != -1) {
				user.setSessionCode(jso_ret.getString("sessionCode"));
			}

			// Read from userEntity as strings and converted with Integer.parseInt, so a value such
			// as "3.5" throws NumberFormatException.
			if (responeStr.indexOf("customerNum") != -1) {
				user.setCustomerNum(Integer.parseInt(jso_userEntity
						.getString("customerNum")));
			}
			if (responeStr.indexOf("instructionNum") != -1) {
				user.setInstructionNum(Integer.parseInt(jso_userEntity
						.getString("instructionNum")));
			}
			if (responeStr.indexOf("reportNum") != -1) {
				user.setReportNum(Integer.parseInt(jso_userEntity
						.getString("reportNum")));
			}
			// 菜单列表
			JSONArray jsa_menus = jso_ret.getJSONArray("menus");
			Menu menu;
			JSONObject jso_menu;
			List<Menu> menuList = new ArrayList<Menu>();
			String fuction = "";
			// Each menu id is appended to fuction with a trailing comma, so ids 3, 7 and 12 give
			// "3,7,12,".
			for (int j = 0; j < jsa_menus.length(); j++) {
				jso_menu = jsa_menus.optJSONObject(j);
				menu = new Menu();
				menu.setId(jso_menu.getInt("id"));
				menu.setAlias(jso_menu.getString("alias"));
				menu.setPermissionName(jso_menu.getString("permissionName"));
				menu.setIsMenu(jso_menu.getInt("isMenu"));
				menu.setIsUse(jso_menu.getInt("isUse"));
				menu.setSort(jso_menu.getInt("sort"));
				menu.setIcon(jso_menu.getString("icon"));
				menuList.add(menu);
				fuction += menu.getId()+",";
			}
			// Drops the final comma, turning "3,7,12," into "3,7,12"; with no menus the tag is the
			// empty string.
			if(fuction.length()>0){
				String functiontag = fuction.substring(0, fuction.length()-1);
				user.setFunctiontag(functiontag);
			}else{
				user.setFunctiontag(fuction);
			}
			user.setMenus(menuList);
			CustomerStatus customerStatus;
			JSONObject jsonob_status;
			List<CustomerStatus> lis_cstatus = new ArrayList<CustomerStatus>();
			// Statuses are set on the user only inside this branch; getJSONObject throws if an
			// entry is not an object.
			if (jso_userEntity_lisStatus != null) {
				for (int i = 0; i < jso_userEntity_lisStatus.length(); i++) {
					customerStatus = new CustomerStatus();
					jsonob_status = jso_userEntity_lisStatus.getJSONObject(i);

					customerStatus.setId(jsonob_status.getInt("id"));
					customerStatus.setAddTime(jsonob_status.getInt("addTime"));
					customerStatus.setCompanyId(jsonob_status
							.getInt("companyId"));
					customerStatus.setUpdateTime(jsonob_status
							.getInt("updateTime"));
					customerStatus.setDel(jsonob_status.getInt("del"));
					customerStatus.setStatusName(jsonob_status
							.getString("statusName"));
					customerStatus.setIsSign(jsonob_status.getInt("isSign"));
					lis_cstatus.add(customerStatus);
				}
				user.setLis_cstatus(lis_cstatus);

			}
		}
		return user;
	}
  
    
    /**
     * Paged staff list filtered by department name and name keyword. On code 0 the list is parsed
     * from ret; when isNeedCache is true and pageIndex is 1, the raw reply is also saved under
     * cacheKey so getEmployeeListFromCache can rebuild that page without a request. Later pages
     * and replies with a non-zero code are never cached.
     */
    public Result getStaffList(boolean isNeedCache , Context context , int pageIndex , int pageSize , 
    		String depName , String realnameLike , int isAll , String cacheKey)throws HttpException {

    	final String url = "http://api.crm-host.example/API/spot/staff/list/new.do";
    	JSONObject jso = new JSONObject();
    	 
    	try{
	        /**
	            page 当前页 
	            pageSize  每页数据 
	            depName 员工所属部门名称 
	            realnameLike 员工名字关键词 
	            isAll 是否获取所有员工（1为获取主管及下级，0为只获取主管直接下级） 
	         */
    		jso.put("page", pageIndex);
    		jso.put("pageSize", pageSize);
    		jso.put("depName", depName);
    		jso.put("realnameLike", realnameLike);
    		// isAll goes out as text, while page and pageSize are put as numbers.
    		jso.put("isAll", String.valueOf(isAll));

    		responseStr = wrapPost(url, jso);
    		Result rs = parseToResut(responseStr);
    		if(rs.getCode() == 0){
    			rs.setList(parseUserList(responseStr));
    			
    			if(isNeedCache){
	    			if(pageIndex == 1){
	    				SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil(context);
	    				sharePreferencesUtil.setValues(cacheKey, responseStr);
	    			}
    			}
    		}
    		
    		return rs;
    	}catch(Exception e){
    		 Logger.i("**********getStaffList*******", e.toString());
    		throw new HttpException("\u83b7\u53d6\u6211\u7684\u5458\u5de5\u5931\u8d25");
    	}
    }
    
    
    
  //取缓存的员工列表
    public Result getEmployeeListFromCache(Context context , String cacheKey) throws Exception{
    	// Reparses the reply saved by the cached getStaffList call, so cacheKey must match the one
    	// used there. Exceptions propagate unwrapped, unlike the network calls.
    	responseStr = new SharePreferencesUtil(context).getStringValues(cacheKey);
    	Result rs = parseToResut(responseStr);
		if(rs.getCode() == 0){
			rs.setList(parseUserList(responseStr));
		}
		return rs;
    }
    
 //获取所属客户联系人
    public Result getStaffList(int customerId , int pageIndex , int pageSize)throws HttpException {
        // Same endpoint queried by customerId instead of department and name filters; nothing is
        // cached.
        final String url = "http://api.crm-host.example/API/spot/staff/list/new.do";
        JSONObject jso = new JSONObject();
        try{
	        /**
	            page 当前页 
	            pageSize  每页数据 
	            customerId 客户ID 
	         */
    		jso.put("page", pageIndex);
    		jso.put("pageSize", pageSize);
    		jso.put("customerId", customerId);

    		responseStr = wrapPost(url, jso);
    		Result rs = parseToResut(responseStr);
    		
    		if(rs.getCode() == 0){
    			rs.setList(parseUserList(responseStr));
    		}
    		return rs;
    	}catch(Exception e){
    		 Logger.i("**********getStaffList*******", e.toString());
    		throw new HttpException("\u83b7\u53d6\u6211\u7684\u5458\u5de5\u5931\u8d25");
    	}
    }
    
    
    /**
     * Returns null when errorcode is not 0. getString coerces the ret value, an array included, to
     * its JSON text, which Gson maps onto User fields by name; the anonymous TypeToken keeps the
     * List<User> element type that erasure would otherwise lose.
     */
    @SuppressWarnings("unchecked")
	private List<User> parseUserList(String responseStr) throws JSONException {
		List<User> list = null;
		JSONObject jso_root = new JSONObject(responseStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) { // 提交成功
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			list = gson.fromJson(str_ret, new TypeToken<List<User>>() {
			}.getType());
		}
		return list;
	}
    
    /**
     * An id of 0 goes to the add endpoint and any other id to modify. The User is serialized by
     * Gson and reparsed into a JSONObject for wrapPost, so every field Gson writes is sent. On
     * code 0, ret is read back as a single User.
     */
    public Result saveStaff(User user) throws HttpException {

        String url = "";
    	Result rs;
    	Gson gson = new Gson();
    	
        try{
        	if(user.getId() == 0){
        		url = "http://api.crm-host.example/API/spot/staff/add.do";
        	}else{
        		url = "http://api.crm-host.example/API/spot/staff/modify.do";
        	}
            String jsonStr = gson.toJson(user);

        	responseStr = wrapPost(url, new JSONObject(jsonStr));
    		
        	rs = parseToResut(responseStr);
        	if(rs.getCode() == 0){
        		rs.setObj(parseUserSimple(responseStr));
        	}
    		return rs;
    	}catch(Exception e){
    		 Logger.e("********saveStaff********", e.toString());
    		throw new HttpException("\u4fdd\u5b58\u5458\u5de5\u4fe1\u606f\u5931\u8d25");
    	}
    }
    
    
    /**
     * checkStaff is compared as exact text: "false" reads ret into obj as one User, "true" reads
     * it into list, and any other value leaves both unset even on code 0. A null checkStaff makes
     * equals throw on code 0, which surfaces as HttpException.
     */
    public Result getStaff(int id , String checkStaff) throws HttpException {

    	final String url = "http://api.crm-host.example/API/spot/staff/get.do";
    	JSONObject jso = new JSONObject();
    	 
    	try{
	        /**
	            id 客户ID 
	            checkStaff true 职员   false
	         */

    		jso.put("id", String.valueOf(id));
    		jso.put("checkStaff", checkStaff);
    		
    		responseStr = wrapPost(url, jso);
    		Result rs = parseToResut(responseStr);
    		
    		if(rs.getCode() == 0){
    			if(checkStaff.equals("false")){
    				rs.setObj(parseUserSimple(responseStr));
    			}else if(checkStaff.equals("true")){
    				rs.setList(parseUserList(responseStr));
    			}
    			
    		}
    		return rs;
    	}catch(Exception e){
    		 Logger.e("********getStaff********", e.toString());
    		throw new HttpException("\u83b7\u53d6\u5458\u5de5\u4fe1\u606f\u5931\u8d25");
    	}
    }
    
    /**
     * roleIds is passed through unchanged; on code 0 the updated staff member is parsed from ret.
     */
    public Result modifyStaffRole(int id , String roleIds) throws HttpException {

    	final String url = "http://api.crm-host.example/API/spot/staff/role/modify.do";
    	JSONObject jso = new JSONObject();
    	 
    	try{
	        /**
	            roleIds 角色IDs ，多个逗号隔开 
	            id  员工ID
	         */

    		jso.put("roleIds", roleIds);
    		jso.put("id", String.valueOf(id));
    		
    		responseStr = wrapPost(url, jso);
    		Result rs = parseToResut(responseStr);
    		
    		if(rs.getCode() == 0){
    			rs.setObj(parseUserSimple(responseStr));
    		}
    		return rs;
    	}catch(Exception e){
    		 Logger.e("********modifyStaffRole********", e.toString());
    		throw new HttpException("\u4fee\u6539\u5458\u5de5\u89d2\u8272\u5931\u8d25");
    	}
    }

    /**
     * Flat form of parseUser: the fields sit directly under ret, departmentName is included, and
     * no menus, statuses, counts or session code are read. Null when errorcode is not 0.
     */
    private static User parseUserSimple(String responeStr) throws IOException,
	JSONException, Exception {
		User user = null;
		JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) { // 提交成功
			JSONObject jso_ret = jso_root.getJSONObject("ret");

			user = new User();
			user.setId(jso_ret.getInt("id"));
			user.setMobile(jso_ret.getString("mobile"));
			user.setRealname(jso_ret.getString("realname"));
			user.setPassword(jso_ret.getString("password"));
			user.setCompanyId(jso_ret.getInt("companyId"));
			user.setRoleIds(jso_ret.getString("roleIds"));

			user.setPosition(jso_ret.getString("position"));
			user.setAvatar(jso_ret.getString("avatar"));
			user.setSex(jso_ret.getString("sex"));
			user.setEmail(jso_ret.getString("email"));
			user.setDepartmentName(jso_ret.getString("departmentName"));
		}
		return user;
	}
    
    /**
     * Numeric ids here and in the other follower calls are sent as strings; on code 0 the
     * followers are parsed as Users.
     */
    public Result getFollowerList(int customerId)throws HttpException {

    	final String url = "http://api.crm-host.example/API/spot/customer/follower/list.do";
    	JSONObject jso = new JSONObject();
    	try{
	        /**
	            customerId  客户ID 
	         */
    		jso.put("customerId",String.valueOf(customerId));

    		responseStr = wrapPost(url, jso);
    		Result rs = parseToResut(responseStr);
    		if(rs.getCode() == 0){
    			rs.setList(parseUserList(responseStr));
    		}

    		return rs;
    	}catch(Exception e){
    		 Logger.i("**********getFollowerList*******", e.toString());
    		throw new HttpException("\u83b7\u53d6\u8054\u5408\u8ddf\u8fdb\u4eba\u5931\u8d25");
    	}
    }
    
    /**
     * Only the Result is returned; nothing is attached.
     */
    public Result delFollower(int id)throws HttpException {

    	final String url = "http://api.crm-host.example/API/spot/customer/follower/delete.do";
    	JSONObject jso = new JSONObject();
    	
    	try{
    		jso.put("id",String.valueOf(id));

    		responseStr = wrapPost(url, jso);
    		Result rs = parseToResut(responseStr);
    		return rs;
    	}catch(Exception e){
    		 Logger.e("********delFollower********", e.toString());
    		throw new HttpException("\u5220\u9664\u8054\u5408\u8ddf\u8fdb\u4eba\u8272\u5931\u8d25");
    	}
    }
    
    
    /**
     * Only the Result is returned; the name and avatar are sent as given.
     */
    public Result addFollower(int customerId ,int followersUserId, String realname , String avatar)throws HttpException {

    	final String url = "http://api.crm-host.example/API/spot/customer/follower/add.do";
    	JSONObject jso = new JSONObject();
    	
    	try{
	        /**
	            customerId  客户ID
	            followersUserId  跟进员工ID
	            realname  员工名称
	            avatar  员工头像
	         */
    		jso.put("customerId", String.valueOf(customerId));
    		jso.put("followersUserId", String.valueOf(followersUserId));
    		jso.put("realname", realname);
    		jso.put("avatar", avatar);

    		responseStr = wrapPost(url, jso);
    		Result rs = parseToResut(responseStr);
    		return rs;
    	}catch(Exception e){
    		 Logger.e("********addFollower********", e.toString());
    		throw new HttpException("\u6dfb\u52a0\u8054\u5408\u8ddf\u8fdb\u4eba\u5931\u8d25");
    	}
    }
    
    /**
     * 获取部门列表
     */
    public Result getDepartmentList()throws HttpException {

    	// Sends an empty JSON body; on code 0 the departments are mapped from ret.
    	final String url = "http://api.crm-host.example/API/spot/department/list.do";
    	JSONObject jso = new JSONObject();
    	try{
    		responseStr = wrapPost(url, jso);
    		 Result rs = parseToResut(responseStr);
    		 if(rs.getCode() == 0){
    			 rs.setList(parseDepartmentList(responseStr));
    		 }
    		 
    		return rs;
    	}catch(Exception e){
    		 Logger.e("********getDepartmentList********", e.toString());
    		throw new HttpException("\u83b7\u53d6\u90e8\u95e8\u4fe1\u606f\u5931\u8d25");
    	}
    }
    
    /**
     * Same errorcode-gated Gson mapping as parseUserList, with Department as the element type.
     */
    private static List<Department> parseDepartmentList(String responeStr) throws JSONException{
    	List<Department> list = null;
    	JSONObject jso_root = new JSONObject(responeStr);
		int errorcode = jso_root.getInt("errorcode");
		if (errorcode == 0) { // 提交成功
			Gson gson = new Gson();
			String str_ret = jso_root.getString("ret");
			  list = gson.fromJson(str_ret,new TypeToken<List<Department>>(){}.getType());
		}
		return list;
    }
    
    
    /**
     * Declares no exception: any failure is logged and leaves rs null, so callers must check for
     * null before reading the Result.
     */
    public Result setXiuGaiMiMa(String str_old_mima,String str_new_mima){
    	
    	final String url = "http://api.crm-host.example/API/spot/user/change/password.do";
    	JSONObject jso = new JSONObject();
    	Result rs = null;
    	
    	try{
    		jso.put("password", str_old_mima);
    		jso.put("newPassword", str_new_mima);

    		responseStr = wrapPost(url, jso);
    		rs = parseToResut(responseStr);
    	}catch(Exception e){
    		 Logger.e("********addFollower********", e.toString());
    	}
		return rs;

    }
}
