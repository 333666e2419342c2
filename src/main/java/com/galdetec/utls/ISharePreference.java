/*
 * Holds public string constants, one or more per feature area as grouped by the comments below, so
 * every caller refers to a store by the same constant rather than a literal. Each value is its
 * constant's name in lower case.
 */
package com.galdetec.utls;

//SharePreference 名字
public class ISharePreference {

	// 应用分享参数
	public static final String MY_SHARE_FILE = "my_share_file";

	// 主页消息显示提示
	public static final String MY_MAIN_MESSAGE_LIST = "my_main_message_list";

	// 销售轨迹
	public static final String MY_SALE_TRACE = "my_sale_trace";

	// 联系人
	public static final String MY_CUSTOMER = "my_customer";
	/**
	 * Contacts get their own key, separate from MY_CUSTOMER, so the two are stored apart.
	 */
	public static final String MY_CONTACTS = "my_contacts";

	// 销售日报
	public static final String MY_DAILY_REPORT = "my_daily_report";

	// 任务管理
	public static final String MY_TASK_COMMIT = "my_task_commit";
	/**
	 * Committed, unfinished and finished tasks each use a distinct key, so each list is kept apart
	 * from the others.
	 */
	public static final String MY_TASK_UNFINISH = "my_task_unfinish";
	public static final String MY_TASK_FINISH = "my_task_finish";

	// 客户状态管理
	public static final String MY_MAIN_CUSTOMER_STATE = "my_main_customer_state";

	// 公司通知
	public static final String MY_COMPANY_ANNOUNCE = "my_company_announce";

	// 工作圈
	public static final String MY_EMPLOYEE_DAILY = "my_employee_daily";

	// 员工，角色
	public static final String MY_EMPLOYEE = "my_employee";
	
	//审批，所有
	public static final String MY_SHENPI_ALL = "my_shenpi_all";
	//审批导航
	public static final String MY_SHENPI_HISTORY = "my_shenpi_history";
	/**
	 * Three history variants under the approval group, each with its own key alongside
	 * MY_SHENPI_HISTORY.
	 */
	public static final String MY_SHENPI_HISTORY_QINGJIA = "my_shenpi_history_qingjia";
	public static final String MY_SHENPI_HISTORY_JIABAN = "my_shenpi_history_jiaban";
	public static final String MY_SHENPI_HISTORY_CHUCHAI = "my_shenpi_history_chuchai";
	//审批待处理
	public static final String MY_SHENPI_TODAY = "my_shenpi_today";
	
	//任务系统
	public static final String MY_SEHNPE_TASK_WEI = "my_sehnpe_task_wei";
	/**
	 * Changing any value here points callers at a different store, so existing values should be
	 * kept even if a constant is renamed.
	 */
	public static final String MY_SEHNPE_TASK_YI = "my_sehnpe_task_yi";
	public static final String MY_SEHNPE_TASK_FA = "my_sehnpe_task_fa";
	
	
	//考勤
	public static final String MY_KAOQIN_QINGJIA = "my_kaoqin_qingjia";
	public static final String MY_KAOQIN_JIABAN = "my_kaoqin_jiaban";
	public static final String MY_KAOQIN_CHUCHAI = "my_kaoqin_chuchai";
	public static final String MY_KAOQIN_QIANDAO = "my_kaoqin_qiandao";
	
}
