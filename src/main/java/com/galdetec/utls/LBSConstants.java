/*
 * Holds the app's shared constants and a few pieces of mutable shared state, all as static fields
 * of one class with no methods. Final fields give fixed values: broadcast action strings,
 * SharedPreferences and intent keys, sign-in times, notification IDs, request/result codes and
 * Handler message codes. Non-final fields hold paging state (a current page, a page size and a
 * boolean scroll flag per list) and screen size, so every reader and writer in the process sees
 * the same copy. A static initializer fills a map from main-screen function codes to drawable
 * resource IDs once, when the class is first initialized. Many numeric codes repeat across groups,
 * so a code only has meaning within the group it is compared against.
 */
package com.galdetec.utls;

import com.galdetec.lbs.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Never instantiated for any purpose, since every member is static. Static fields exist once per
 * loaded class, so the non-final ones act as global variables.
 */
public class LBSConstants {

	/**
	 * Evaluated left to right: 24*60*60 gives 86400 as an int, then *1000l widens to long, giving
	 * 86,400,000 ms. That is one day, and it fits in an int as well, so no overflow occurs either
	 * way.
	 */
	public static final long LOOP_TIME = 24 * 60 * 60 * 1000l;

	/**
	 * 上班签到标识
	 */
	public static final String WORK_SIGN = "com.galdetec.lbs.action.sign";
	/**
	 * 下班签到标识
	 */
	public static final String OFF_WORK_SIGN = "com.galdetec.lbs.action.off.sign";
	/**
	 * 是否已上班签到
	 */
	public static final String IS_SHANG_SIGNED = "is_shang_signed";
	/**
	 * 是否已下班签到
	 */
	public static final String IS_XIA_SIGNED = "is_xia_signed";
	/**
	 * 上班签到时间
	 */
	public static final String SHANGBAN_TIME = "shangban_time";
	/**
	 * 下班签到时间
	 */
	public static final String XIABAN_TIME = "xiaban_time";
	/**
	 * 是否勾选下班签到
	 */
	public static final String IS_XIABAN_CHECKED = "is_xiaban_checked";
	/**
	 * 是否勾选上班签到
	 */
	public static final String IS_SHANGBAN_CHECKED = "is_shangban_checked";

	// ******************************//
	// 工作人员登录页面签到。
	// 正常工作的时间段 9:30 到 18:30
	public static final int SIGN_S_HOUR = 9;
	public static final int SIGN_S_MINUTE = 30;
	/**
	 * Hours are on a 24-hour clock, so 18 with minute 30 is the 18:30 end. The S pair is the start
	 * time and the X pair is the end time.
	 */
	public static final int SIGN_X_HOUR = 18;
	public static final int SIGN_X_MINUTE = 30;

	// 上班签到type
	public static final int TYPE_SHANGBAN = 1;
	/**
	 * The two sign types must stay distinct so a single int can say which of the two sign-ins is
	 * meant.
	 */
	public static final int TYPE_XIABAN = 2;

	// 签到自动提醒通知 ID
	public static final int NOTIFY_ID_SHANG = 10;
	/**
	 * Distinct IDs let both reminders be shown at once. On Android, posting a notification with an
	 * ID already showing replaces it instead of adding a second one.
	 */
	public static final int NOTIFY_ID_XIA = 11;

	// ******************************//

	// 第一页
	public static final int FIRST_PAGE = 1;

	// sharedPreferences保存标示（登录）
	public static final String TAB_0 = "FLAG_SINGLE_ALL";

	// 屏幕宽高
	public static int SCREEN_WIDTH = 0;
	/**
	 * Non-final and starting at 0, so they hold whatever was last assigned. Code reading them gets
	 * 0 if nothing has written them yet.
	 */
	public static int SCREEN_HEIGHT = 0;

	// 到达某地,定位设置
	public static final String MAP_ACTION = "com.galdetec.lbs.action.dingwei";

	// 主页
	public static final int[] mian_boss_index = { R.drawable.icon_boss_index_0,
			R.drawable.icon_boss_index_1, R.drawable.icon_boss_index_2 };

	/**
	 * The arrays are final, but their elements can still be reassigned. The employee set has two
	 * drawables and the boss set has three.
	 */
	public static final int[] mian_employee_index = { R.drawable.icon_emloyee_index_0,
			R.drawable.icon_emloyee_index_1 };

	/**
	 * 老板主页
	 */
	public static Map<Integer, Integer> mian_img_content = new HashMap<Integer, Integer>();

	// 主页，消息分页 适配器
	public static int MAIN_MESSAGE_PAGENOW = 1;
	/**
	 * Paging pattern repeated below: a mutable page number starting at 1, a final size of 15, and
	 * a boolean flag starting true. With page 1 and size 15, a 1-based request covers items 1–15,
	 * and page 2 covers items 16–30.
	 */
	public static final int MAIN_MESSAGE_PAGESIZE = 15;
	/**
	 * Shared across the process like the page number, so it keeps its last written value until
	 * some code writes it again.
	 */
	public static boolean Main_message_Scroll_boole = true;

	// 主页，工作日志 适配器
	public static int Main_CreateJiLu_GS_page = 1;
	/**
	 * Unlike the other page sizes, this one is not final and can be changed at run time.
	 */
	public static int Main_CreateJiLu_GS_page_size = 15;
	public static boolean Main_CreateJiLu_GS_Scroll_boole = true;

	// 我的员工，分页
	public static int EMPLOYEE_PAGER = FIRST_PAGE;
	/**
	 * Starts from FIRST_PAGE rather than a literal 1, so it follows any change to that constant.
	 * Some other counters use a literal 1 and would not follow.
	 */
	public static final int EMPLOYEE_PAGE_SIZE = 15;
	public static boolean EMPLOYEE_ONSCROLL_F = true;

	// 我的员工，每日动态
	public static boolean EMPLOYEEDAILYHISTORY_ONSCROLL = true;
	public static int EMPLOYEEDAILYHISTORY_PAGE = FIRST_PAGE;
	public static final int EMPLOYEEDAILYHISTORY_PAGE_SIZE = 15;

	// 销售轨迹，分页
	public static final int TRACE_scroll_pagesize = 15;
	public static int TRACE_scroll_page = FIRST_PAGE;
	public static boolean TRACE_scroll_boof = true;

	// 我的客户，tab 分页
	// 客户状态
	public static int MYCLIENT_TAB_ONSCROLL_HANDLER = 0;
	/**
	 * Both the handler code and the flag string are mutable shared values that start at 0 and "".
	 */
	public static String MYCLIENT_TAB_ONSCROLL_FLAG = "";
	// 客户下属筛选
	public static String MYCLIENT_KEHU_XIA_SAIXUAN = "";
	public static String MYCLIENT_KEHU_STATUS_TAB = "";
	// 客户名称搜索
	public static String MYCLIENT_KEHU_NAME = "";
	// 我的客户
	public static boolean MYCLIENT_KEHU_ONSCROLL = true;
	public static int MYCLIENT_KEHU_PAGEINDEX = 1;
	public static final int MYCLIENT_KEHU_PAGESIZE = 15;

	// 客户详情
	public static final int MYCLIENTDETAILS_XSJL_PAGE_SIZE = 20;
	/**
	 * The page size here is 20, not the 15 used by most lists. The tab value starts at 0, which
	 * matches neither tab constant below (1 and 2).
	 */
	public static int MYCLIENTDETAILS_XSJL_PAGE = 1; // 客户回复分页
	public static boolean MYCLIENTDETAILS_XSJL_BOOF_ONSCROLL = true; // 客户回复加载标识
	public static int MYCLIENTDETAILS_XSJL_TAB_ONSCROLL = 0; // 当前 tab 选项
	/* 销售tab */
	public static final int MYCLIENTDETAILS_XSJL_TAB_ONSCROLL_XIAOHOU = 1;
	/* 联合跟进tab */
	public static final int MYCLIENTDETAILS_XSJL_TAB_ONSCROLL_LHGJ = 2;
	/* 显示 客户 联合人信息 分页大小 */
	public static final int MYCLIENTDETAILS_XSJL_PAGE_SIZE_INFOR = 10;

	// 客户详情返回码
	public static boolean MYCLIENTDETAILS_XIUGAI_RESULT = false;

	// 我的班组，员工日报，分页监听
	public static boolean EMPLOYEEDAILY_ONSCROLL = true;
	/**
	 * Same three-part pattern: the page starts at 1, the size is 15 and the flag is true.
	 */
	public static int EMPLOYEEDAILY_PAGE = 1;
	public static final int EMPLOYEEDAILY_PAGE_SIZE = 15;

	// url 加载，分页，销售轨迹
	public static final int SALETRACE__PAGE_SIZE = 25;
	/**
	 * Page size 25, the largest in this class. Page 2 of a 1-based request starts at item 26.
	 */
	public static int SALETRACE_PAGE_NOW = FIRST_PAGE;
	public static boolean SALETRACE_ONSCROLL_BOOF = true;

	// url 加载，分页，销售个人业绩查询
	public static final int SALEPERSONALRECORD_PAGE_SIZE = 15;
	public static int SALEPERSONALRECORD_PAGE_NOW = FIRST_PAGE;
	public static boolean SALEPERSONALRECORD_ONSCROLL_BOOF = true;

	// url 加载，分页，关联客户
	public static final int ASSOCIATEDCLIENT_PAGE_SIZE = 15;
	public static int ASSOCIATEDCLIENT_PAGE_NOW = FIRST_PAGE;
	public static boolean ASSOCIATEDCLIENT_ONSCROLL_BOOF = true;

	// url 加载，分页，公司公告
	public static final int COMPANYANNOUNCEMENT_PAGE_SIZE = 15;
	public static int COMPANYANNOUNCEMENT_PAGE_NOW = FIRST_PAGE;
	public static boolean COMPANYANNOUNCEMENT_BOOF = true;
	/**
	 * Final, unlike the mutable page and flag beside it, so it is a fixed size of 10.
	 */
	public static final int COMPANYANNOUNCEMENT_INFOR = 10;

	// url 加载，分页，行内公告，签到记录
	public static final int FragmentTestConditionsSign_PAGE_SIZE = 10;
	public static int FragmentTestConditionsSign_PAGE_NOW = FIRST_PAGE;
	public static boolean FragmentTestConditionsSign_BOOF = true;
	/**
	 * Both this list's page size and this value are 10.
	 */
	public static final int FragmentTestConditionsSign_infor = 10;

	// <><><><><><><><><><><>
	// 类型
	// <><><><><><><><><><><>
	// 没有定位，sharedpreferences 数据
	public static final String TRACE_STRING_TAB_LCATION = "TAB_LCATION";
	// title 信息
	public static final String TRACE_STRING_TAB = "TAB";

	/**
	 * Same string "tab" as EmployeeChildAdd_tab, so both name the same intent or bundle key.
	 */
	public static final String CONTECTPROVIDER_TAB = "tab";

	// <><><><><><><><><><><>
	// activity 返回码
	// <><><><><><><><><><><>
	// 主页
	// 日志
	public static final int Main_CreateJiLu_flag = 10;

	// <><><><><><><><><><><>
	// Handler Message
	// <><><><><><><><><><><>
	// 老板
	// 个人轨迹
	public static final int MAIN_GUiJI = 8;
	// 移动客保
	public static final int MAIN_DAILY = 9;
	// 我的客户
	public static final int MAIN_CUSTOMER_MANAGE = 10;
	// 同讯录
	public static final int MAIN_COMPANY_COMMUNICSTION = 11;
	// 共享资料
	public static final int MAIN_SHARE_DATE = 12;
	// 任务
	public static final int MAIN_TASK = 13;
	// 我的员工
	public static final int MAIN_EMPLOYEE = 14;
	// 我的员工，员工日报
	public static final int MAIN_EMPLOYEE_DAILY = 15;
	// 我的员工，我的上传记录
	public static final int MAIN_EMPLOYEE_REPORT = 53;
	// 我的员工，我的考勤
	public static final int MAIN_EMPLOYEE_ATTENDENTS = 54;
	// 我的员工，公司公告
	public static final int MAIN_EMPLOYEE_NOTICE = 55;
	// 客户分析
	public static final int MAIN_Client_State = 5;
	// 个人设置
	public static final int MAIN_GERENSHEZHI = 3;
	// 我的员工，个人设置
	public static final int MAIN_EMPLOYEE_GERENSHEZHI = 47;
	// camera
	public static final int MAIN_CAMERA_up = 4;
	// 考勤审批
	public static final int MAIN_KaoQing_ShenPi = 64;
	// 任务审批
	public static final int MAIN_TASK_ShenPi = 63;

	// 主页,个人轨迹
	// 返回码
	// 主页跳转，主页ID
	public static final int MainActivity_ID = 0;
	/**
	 * Together with DailyCreateActivity_ID = 4, these screen IDs cover 0 through 5 with no
	 * duplicates.
	 */
	public static final int MainActivity_ID_old = 2;
	public static final int MyClientDetailsActivity_ID = 1;
	public static final int MyClientAddActivity_ID = 3;
	public static final int MyTaskActivity_ID = 5;
	// IndividualCenterActivity
	public static final int IndividualCenterActivity_forRuslt = 0x01;

	// LoginActivity
	public static final int LoginActivity_forRuslt = 0x01;
	// LoginActivity返回结果
	// ZHU_XIAO ==> ClientLBSApplication销毁activity
	public static final int ZHU_XIAO = 10001;
	/**
	 * 10001 and 10002 sit far above the small codes, so they do not collide with the 0x01 request
	 * codes above.
	 */
	public static final int User_XiuGaiMiMa = 10002;

	// <><><><><><><>
	// <> 常量 <>
	// <><><><><><><>
	// 意见反馈
	public static final int TAB_TUI_SEND_MESSAGE = 111;
	/**
	 * 111 also equals FragmentTestConditionsOther_add_QingJia, so these are only distinct within
	 * their own group.
	 */
	public static final int TAB_TUI_SEND_MCUSTOMER = 112;
	public static final int TAB_Sign = 113;

	// <><><><><><><>
	// <> 销售轨迹 <>
	// <><><><><><><>
	// 销售轨迹返回码
	public static final int TRACE_ACTIVITY_FOR_RESULT_0 = 0x00;

	// 销售轨迹 intent.flag 数据
	public static final int TRACE_INTENT_FLAG_2 = 0x02;
	// 销售轨迹 intent.flag 销售 之前没有定位
	public static final int TRACE_INTENT_FLAG_LCATION_NO = 0x00;
	/**
	 * 0x29 is 41 and 0x2b is 43, so these three flags are the consecutive values 41, 42 and 43
	 * written in mixed notation.
	 */
	public static final int TRACE_INTENT_FLAG_LCATION_NO_XSGJ_sign = 0x29;
	public static final int TRACE_INTENT_FLAG_LCATION_NO_XSGJ_all = 42;
	public static final int TRACE_INTENT_FLAG_LCATION_NO_RWGJ_sign = 0x2b;
	// 销售轨迹 intent.flag 销售 之前有定位
	public static final int TRACE_INTENT_FLAG_LCATION_YES = 1;
	// 销售轨迹 intent.flag 个人 之前没有定位
	public static final int TRACE_INTENT_FLAG_SINGLE = 0x01;
	/**
	 * These flags have the same values as LCATION_NO (0) and LCATION_YES/SINGLE (1). A received
	 * value can only be read by knowing which set it belongs to.
	 */
	public static final int TRACE_INTENT_FLAG_ALL = 0x00;
	public static final int TRACE_INTENT_FLAG_EMPLOYEE_ADD = 3;

	/**
	 * Equals TRACE_INTENT_FLAG_EMPLOYEE_ADD (3).
	 */
	public static final int SALETRACE_AUDIO = 3;

	// 添加客户
	public static final int MYCLIENTADD_ACTIVITYFORRESULT = 0;

	public static final String MYCLIENTADD_STRING_TAB_LATITUDE = "TAB_LATITUDE";
	public static final String MYCLIENTADD_STRING_TAB_LONGITUDE = "TAB_LONGITUDE";
	public static final String MYCLIENTADD_STRING_TAB_ADDRESS = "TAB_ADDRESS";
	/**
	 * Holds the same string as MYCLIENTADD_STRING_TAB_LATITUDE, so both constants address the same
	 * key.
	 */
	public static final String MYCLIENTADD_STRING_TAB_ = "TAB_LATITUDE";
	public static final String MYCLIENTADD_STRING_TAB_CLIENT = "TAB_CLIENT";

	// 客户名称里面tab
	public static final String MYCLIENTADD_CUSTOMER_TAB = "customer";
	// 客户活动截至日期，清空客户关联联系人
	public static final int MYCLIENTADD_DELEATE_CONTACT = 1;
	// 标识
	public static final String MYCLIENTADD_ACTIVITY_TAB = "clas";
	// 标题
	public static final String MYCLIENTADD_TITLE_TAB = "title";
	// 类型
	public static final int MYCLIENTADD_TAB_COMMIT = 0x00;
	// 客户名称，地址
	public static final int MYCLIENTXIANAME_INFOR = 0x00;
	/**
	 * Along with MYCLIENTXIANAME_INFOR these run 0 to 3.
	 */
	public static final int MYCLIENTXIANAME_TAB_OTHER = 0x01;
	public static final int MYCLIENTXIANAME_TAB_LIANHE = 0x02;
	public static final int MYCLIENTXIANAME_TAB_All = 0x03;

	// 显示我的员工，日报
	public static final int EMPLOYEE_DAILY = 0x0C;
	// 显示我的员工，人员
	public static final int EMPLOYEE_PEPOLE = 0x0B;
	// 员工签到，轨迹
	public static final int EMPLOYEE_GUIJI = 0x15;
	// 修改员工，下属信息
	public static final int EMPLOYEE_INFOR_XIA = 0x03;
	// finish Activity 动作，刷新信息
	public static final int EMPLOYEE_REFRESH = 0x01;
	public static final int EMPLOYEE_REFRESH_ADD = 0x02;
	public static final int EMPLOYEE_PHONE = 31;
	// 修改 我的员工，销售信息
	public static final int EMPLOYEE_XIAOSHOU = 22;
	/**
	 * 0x20 | 9 is 32 | 9 = 0b101001 = 41, the same value as
	 * TRACE_INTENT_FLAG_LCATION_NO_XSGJ_sign.
	 */
	public static final int EMPLOYEE_ZHUANG_YES_NO = 0x20 | 9;
	// 增加，员工
	public static final int EMPLOYEE_INFOR = 0x00;
	/**
	 * Equal to EMPLOYEE_INFOR_XIA and MYCLIENT_STATE (3).
	 */
	public static final int EMPLOYEE_ACTIVITY_FOR_RESULT = 0x03;

	// 我的客户--筛选
	public static final int MYCLIENT_STATE = 0x03;
	// 返回码
	public static final int MYCLIENTADDACTIVITY_TAB = 0x01;
	// 客户 我的客户
	public static final int MYCLIENT_KEHU_MY = 0x02;
	// 客户 我的客户，下属
	public static final int MYCLIENT_KEHU_XIA = 0x03;
	// 客户 我的客户，联合新开始
	public static final int MYCLIENT_KEHU_LIANHE = 0x04;
	// 添加成功，返回码 key
	public static final int MYCLIENTADDPEOPLE_TITLE_ADD = 0x00;
	public static final int MYCLIENTADDPEOPLE_TITLE_XIUGAI = 0x01;
	public static final int MYCLIENTADDPEOPLE_XIA_SHAIXUAN = 0x02;
	public static final int MYCLIENTADDPEOPLE_XIUGAI_GENGXIN = 0x03;
	/**
	 * Has the same value 3 as XIUGAI_GENGXIN on the line above, so a comparison cannot tell the
	 * two apart.
	 */
	public static final int MYCLIENTADDPEOPLE_XIUGAI_REQUEST = 0x03;

	// camera
	public static final int MYCLIENTDETAILS_CAMERA = 0x00;
	// luying
	public static final int MYCLIENTDETAILS_LUYING = 0x01;
	// 返回码，图像
	public static final int MYCLIENTDETAILS_IMGE_L = 0x02;
	// 客户跟进，返回码
	public static final int MYCLIENTDETAILS_JILU = 0x03;
	// 回复详情
	public static final int MYCLIENTDETAILS_Looke_huifu = 0x04;
	// handler 联合跟进
	public static final int MYCLIENTDETAILS_LIANHEGENJIN = 0x05;
	// 评论播放
	public static final int MYCLIENTDETAILS_PINGLUN_PLAYAUDIO = 0x06;
	// handler 添加记录跟进，返回数据
	public static final int MYCLIENTDETAILS_Commit_JILU_CREATE = 0x07;
	// handler 添加记录跟进，返回数据，更新view
	public static final int MYCLIENTDETAILS_COMMIT_JILU_CREATE_UPDATEVIEW = 0x08;
	// activityForResult,回复跟进
	public static final int MYCLIENTDETAILS_XSJL_HUIFU = 0x09;
	// activityForResult联合跟进
	public static final int MYCLIENTDETAILS_LHGJ_ACTIVITYFORRESULT = 0x0B;
	// activityForResult联合跟进
	public static final String MYCLIENTDETAILS_LHGJ_ACTIVITYFORRESULT_TAB = "user";
	// lhgj
	public static final int MYCLIENTDETAILS_ADD_LHGJR = 0x0C;
	// 回复状态,修改
	public static final int MYCLIENTDETAILS_XIUGAI_STATUS = 0x0D;

	// 员工详情
	public static final int EmployeeChildAdd_tab_add = 0x00;
	public static final int EmployeeChildAdd_tab_xiugai = 0x01;
	/**
	 * Reuses "tab", the same key string as CONTECTPROVIDER_TAB.
	 */
	public static final String EmployeeChildAdd_tab = "tab";
	// handler
	public static final int EmployeeChildAdd_getCommit_date = 0x03;
	/**
	 * With the two EMPLOYEECHILDADD codes below, the handler codes for this screen are 2, 3, 4 and
	 * 5, all distinct.
	 */
	public static final int EmployeeChildAdd_getXiuGai_date = 0x02;

	// EMPLOYEECHILDADD
	// 0 人员，增加
	public static final int EMPLOYEECHILDADD_GETCOMMIT_IMAGE_DATE = 0x04;
	public static final int EMPLOYEECHILDADD_BUMEN = 0x05;

	// 男
	public static final String EMPLOYEECHILDADD_SEX_MEN = "1";
	// 女
	public static final String EMPLOYEECHILDADD_SEX_WOMEN = "2";

	// accoci
	// 个人资料
	public static final int ASSOCIATEDCLIENT_TAB_INFOR = 0;
	// 客户跟进
	public static final int ASSOCIATEDCLIENT_TAB_GUALIAN = 1;

	// CONTECTPROVIDER_TAB
	// 通迅录，返回dialog
	// 员工tab
	public static final int CONTECTPROVIDER_TAB_EMPLOYEE = 0;

	// 主页，工作记录，返回码
	public static final int DAILY_INFOR = 0;

	// 主页，工作记录，类型
	public static final int DAILY_PINGLUN = 1;
	/**
	 * 1 << 1 is 2, so the types 1 and 2 occupy separate bits.
	 */
	public static final int DAILY_AUDIO = 1 << 1;
	/**
	 * Shift binds tighter than |, so this is (1 << 1) | 1 = 3, numerically DAILY_PINGLUN |
	 * DAILY_AUDIO.
	 */
	public static final int DAILY_PINLUN_HUIFU = 1 << 1 | 1;

	// 主页，工作记录，intent.flag
	// 主页，工作记录，销售人员
	public static final int DAILY_INTENT_FLAG_0 = 0x00;
	// 主页，工作记录，自己
	public static final int DAILY_INTENT_FLAG_1 = 0x01;

	// 我的员工，员工日报详情，返回码
	// 我的员工，员工日报，返回码
	public static final int EMPLOYEEDAILY_INFOR = 0;

	// 我的员工，员工日报历史，返回码
	// 我的员工，员工日报，返回码
	public static final int EmployeeDailyHistoRY_INFOR = 0;

	// DAILYHISTORY 分页
	// 返回码
	public static final int DAILYHISTORY_INFOR = 0;

	// activity 返回码
	// 工作记录
	public static final int MAINUTIL_ACTIVITYFORRESULT_IMAGE_P = 0x01;

	// DailyCreateActivity_ID
	public static final int DailyCreateActivity_ID = 4;
	// type
	public static final int DAILYCREATE_VOICE = 0;
	public static final int DAILYCREATE_IMAGE_P = 1;
	/**
	 * The type values are 0, 1 and 2. The handler code DAILYCREATE_ACTIVITYFORRESULT_IMAGE_L below
	 * also equals 2.
	 */
	public static final int DAILYCREATE_IMAGE_L = 2;
	// handler
	// 1，活动返回，回调
	public static final int DAILYCREATE_ACTIVITYFORRESULT_IMAGE_L = 2;
	// 2，获取数据，刷新布局
	public static final int DAILYCREATE_RECEIVEDATAINFOR = 3;
	// 3，提交
	public static final int DAILYCREATE_COMMIT = 4;

	// FRAGMENT_TESTCONDITIONS_OTHER_SHENPI
	// type
	public static final int FragmentTestConditionsOther_ShenPi_qingjia = 1112;
	public static final int FragmentTestConditionsOther_ShenPi_ChuChai = 1114;
	public static final int FragmentTestConditionsOther_ShenPi_JiaBan = 1113;
	/**
	 * The "all" value is 1111, with 1112, 1113 and 1114 for the three kinds. These are declared
	 * out of numeric order.
	 */
	public static final int FragmentTestConditionsOther_all_ShenPi = 1111;

	/**
	 * 11111 and 11112 sit outside the 1111–1114 range above, so they do not clash with those
	 * types.
	 */
	public static final int FragmentTestConditionsOther_ShenPi_Now = 11111;
	public static final int FragmentTestConditionsOther_ShenPi_List = 11112;

	// FRAGMENT_TESTCONDITIONS_OTHER请假
	// 请假
	// 增加
	public static final int FragmentTestConditionsOther_add_QingJia = 111;
	/**
	 * Each add code is the matching query code times 10 plus 1, for example 11*10+1 = 111 and
	 * 13*10+1 = 131.
	 */
	public static final int FragmentTestConditionsOther_add_JiaBan = 121;
	public static final int FragmentTestConditionsOther_add_ChuChai = 131;
	// 查询
	public static final int FragmentTestConditionsOther_infor_QingJia = 11;
	public static final int FragmentTestConditionsOther_infor_JiaBan = 12;
	public static final int FragmentTestConditionsOther_infor_ChuChai = 13;

	// FragmentMyTask
	// type
	public static final int FragmentMyTask_weiwanc = 1111;
	public static final int FragmentMyTask_wanc = 1113;
	public static final int FragmentMyTask_overdue = 1114;
	/**
	 * These reuse the values 1111–1114 from the approval types above, so the two sets must not be
	 * mixed in one comparison.
	 */
	public static final int FragmentMyTask_commit = 1112;
	// handler
	// 本人添加
	public static final int FragmentMyTask_add_send = 1;

	// 考勤审批，点击事件，返回type
	// 待我审批
	public static final int FragmentTaskShenPi_wei = 10;
	// 已通过审批
	public static final int FragmentTaskShenPi_ok = 11;

	// 考勤审批，点击事件，点击type
	// 未通过
	public static final int FragmentTaskShenPi_wei_cancle = 102;
	/**
	 * 101 and 102 differ from the 10 and 11 return types above, so click codes and return codes
	 * stay apart.
	 */
	public static final int FragmentTaskShenPi_wei_ok = 101;

	// 主页功能编号对应的按钮图片
	static {
		// Keys are literal copies of the MAIN_* Handler codes (8 is MAIN_GUiJI, 47 is
		// MAIN_EMPLOYEE_GERENSHEZHI), so changing one of those constants would not update this
		// map. The block must stay below the map's declaration, or the reference becomes an
		// illegal forward reference. It runs once, at class initialization.
		mian_img_content.put(8, R.drawable.main_press_btn_gerenguiji);
		mian_img_content.put(9, R.drawable.main_press_btn_yijiankebao);
		mian_img_content.put(10, R.drawable.main_press_btn_wodekehu);
		mian_img_content.put(11, R.drawable.main_press_btn_tongxunlu);
		mian_img_content.put(12, R.drawable.main_press_btn_gongxiangziliao);
		// 13 is MAIN_TASK. Codes 3, 4 and 5 get no entry, so HashMap.get returns null for them.
		mian_img_content.put(13, R.drawable.main_press_btn_renwu);
		mian_img_content.put(14, R.drawable.main_press_btn_wodeyuangong);
		mian_img_content.put(15, R.drawable.main_press_btn_yugongribao);
		mian_img_content.put(47, R.drawable.main_press_btn_gerensezhi);
		mian_img_content.put(53, R.drawable.main_press_btn_baobiao);
		mian_img_content.put(54, R.drawable.main_press_btn_wodekq);
		mian_img_content.put(55, R.drawable.main_press_btn_gongsgg);
		mian_img_content.put(63, R.drawable.main_press_btn_taskshenpi);
		// 63 and 64 are the two approval codes, so the map holds 14 entries in all.
		mian_img_content.put(64, R.drawable.main_press_btn_kaoqing_shenpi);
	}

}
