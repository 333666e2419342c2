/*
 * Holds the string and int codes the managers compare against: task, comment, customer and user
 * codes, file extensions, cache folders under the SD root, sync flags and broadcast action names.
 * Most codes are strings, so callers compare them with equals.
 */
package com.galdetec.common;

import com.galdetec.entity.BaseEntity;

/**
 * 
 *         常量
 */
public class Constant extends BaseEntity {

	public static final String broadcast_taskmessage_in = "com.galdetec.lbs.bc.taskmessage";
	
	public static final String COMMENT_TYPE_1 = "1";// 订单
	public static final String COMMENT_TYPE_2 = "2";// 客户拜访日志
	
	public static final String TASK_TYPE_ORDER = "order";
	public static final String TASK_TYPE_SIGNIN = "signin";
	
	/**
	 * These values pick the upload API in uploadResAsync and name the cache subfolder in
	 * LoadResAsync, so changing one moves where its files are cached.
	 */
	public static final String TASK_TYPE_IMAGE ="image";
	public static final String TASK_TYPE_VIDEO ="video";
	public static final String TASK_TYPE_VOICE ="voice";
	public static final String TASK_TYPE_TEXT = "text";
	
	public static final String TASK_STATUS_0 = "0";//待审核
	public static final String TASK_STATUS_1 = "1";//通过
	public static final String TASK_STATUS_2 = "2";//未通过
	/**
	 * saveTaskLocal sets this status on each task it updates rather than inserts.
	 */
	public static final String TASK_STATUS_3 = "3";//已读
	public static final String TASK_STATUS_4 = "4";//删除

	public static final String USER_TYPE_5 = "5";
	public static final String USER_TYPE_10= "10";

	public static final String USER_ROLEID_1 = "1";// 市场销售
	public static final String USER_ROLEID_2 = "2";// 主管
	public static final String USER_ROLEID_3 = "3";// 企业负责人
	
	public static final String CUSTOMER_STATUS_0 = "0";
	public static final String CUSTOMER_STATUS_1 = "1";// 拜访
	public static final String CUSTOMER_STATUS_2 = "2";// 签约
	public static final String CUSTOMER_STATUS_3 = "3";// 签约(掉单)
	public static final String CUSTOMER_STATUS_4 = "4";// 到货
	public static final String CUSTOMER_STATUS_5 = "5";// 垫/赠/借/购

	public static final String CUSTOMER_QUERY_FLAG_0 = "0";// 我的客户
	public static final String CUSTOMER_QUERY_FLAG_1 = "1";// 已审核
	public static final String CUSTOMER_QUERY_FLAG_2 = "2";// 待审核
	public static final String CUSTOMER_QUERY_FLAG_3 = "3";// 未通过

	
	public static final int COMMON_PAGESIZE = 20;

	public static final int CALLBACK_CODE_0= 0;
	public static final String SHAREFILE_EXT_DOC = "doc";
	public static final String SHAREFILE_EXT_DOCX = "docx";
	public static final String SHAREFILE_EXT_JPG = "jpg";
	public static final String SHAREFILE_EXT_PNG = "png";
	public static final String SHAREFILE_EXT_PPT = "ppt";
	public static final String SHAREFILE_EXT_XLS = "xls";
	public static final String SHAREFILE_EXT_TXT = "txt";
	public static final String SHAREFILE_EXT_MP4 = "mp4";
	public static final String SHAREFILE_EXT_AMR = "amr";
	
	public static final String SHAREFILE_FOLDER = "/LBS_1.0/sharefile/";	
	
	/**
	 * uploadResAsync stores 1 on tasks saved after a successful upload and 0 on tasks saved while
	 * offline.
	 */
	public static final String RECORD_SYNC_1="1";
	public static final String RECORD_SYNC_0="0";
	
	public static final String SHAREFILE_STATUS_DOWNLOADING="downloading";
	public static final String SHAREFILE_STATUS_DOWNLOADED="downloaded";

	public static final String broadcast_sharefile_listrefresh = "com.galdetec.lbs.sharefile.listrefresh";
	
	/**
	 * LoadResAsync appends this folder, then the resource type, to the SD root; CONTACTS_FOLDER
	 * below is resolved the same way once, when ContactsManage loads.
	 */
	public static final String CACHE_FOLDER = "/LBS_1.0/";
	
	public static final String CONTACTS_FOLDER = "/LBS_1.0/contacts/";
	
	public static final String UPDATE_LIST_KEY = "updatelist";
	
	public static final String UPDATE_LIST_REFRESH = "2";// 顶部刷新
	
	public static final String UPDATE_LIST_PAGE = "3";//  底部分页加载
	
	public static final String HTTP_BACK_RS ="HBS";
	
	/**
	 * Unlike the others this field is not final, so any code can change it and every reader sees
	 * the new value.
	 */
	public static int CUSTOMER_Sort_tab = 0;
	
	public static final int CUSTOMER_Sort_up = 0;
	public static final int CUSTOMER_Sort_dow = 1;
	

}
