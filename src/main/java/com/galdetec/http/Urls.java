package com.galdetec.http;

import java.io.Serializable;

/**
 * All members are static, so a serialized instance carries none of these values.
 */
public class Urls implements Serializable {

    public static final String HOST = "backend.example";
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * Host of the web report pages; unlike HOST it is joined with plain HTTP, not HTTPS.
     */
    public static final String host_ym = "portal.example";
    public static final String host_url = HTTP + host_ym + "/mobile/statistic/companyDailyReport.html?cid=".toString();// 客户的每日报表
    /**
     * Same shape as host_url but aimed at adminDailyReport.html, and it also needs the cid value
     * appended.
     */
    public static final String host_url_1 = HTTP + host_ym + "/mobile/statistic/adminDailyReport.html?cid=".toString();// 辖下
    private static final String URL_API_HOST = HTTPS + HOST + "/";

    public static final String KQin_ShenPi_all_list = URL_API_HOST + "API/spot/audit/list.do";
    // 日报列表
    public static final String KQin_ShenPi_List = URL_API_HOST + "API/spot/company/statistic/list.do";
    // 查询当天日报
    public static final String KQin_ShenPi_Now = URL_API_HOST + "API/spot/company/statistic/present/day/get.do";
    // 出差管理
    public static final String KQin_ShenPi_ChuChai = URL_API_HOST + "API/spot/biz/travel/audit.do";
    // 我的出差
    public static final String KQin_ChuChai_list = URL_API_HOST + "API/spot/biz/travel/self/list.do";
    // 我要申请出差
    public static final String KQin_add_ChuChai = URL_API_HOST + "API/spot/biz/travel/item.do";
    // 出差审批列表
    public static final String KQin_ChuChai_shenpi_list = URL_API_HOST + "API/spot/biz/travel/audit/list.do";
    // 加班管理
    public static final String KQin_ShenPi_JiaBan = URL_API_HOST + "API/spot/overtime/work/audit.do";
    // 我的加班
    public static final String KQin_JiaBan_list = URL_API_HOST + "API/spot/overtime/work/self/list.do";
    // 我要申请加班
    public static final String KQin_add_JiaBan = URL_API_HOST + "API/spot/overtime/work/item.do";
    // 加班审批列表
    public static final String KQin_JiaBan_shenpi_list = URL_API_HOST + "API/spot/overtime/work/audit/list.do";
    // 请假管理
    public static final String KQin_ShenPi_QingJia = URL_API_HOST + "API/spot/leave/record/audit.do";
    // 我的请假
    public static final String KQin_Leave_list = URL_API_HOST + "API/spot/leave/record/self/list.do";
    // 我要请假
    public static final String KQin_add_Leave = URL_API_HOST + "API/spot/leave/record/item.do";
    // 请假审批列表
    public static final String KQin_Leave_shenpi_list = URL_API_HOST + "API/spot/leave/record/audit/list.do";
    // 任务管理审批
    public static final String TaskNew_add = URL_API_HOST + "API/spot/task/audit.do";
    // 我的任务
    public static final String TaskNew_list = URL_API_HOST + "API/spot/task/self/list.do";
    // 我要发任务
    public static final String TaskNew_add_send = URL_API_HOST + "API/spot/task/item.do";
    // 任务审批列表
    public static final String TaskNew_list_shenpi = URL_API_HOST + "API/spot/task/audit/list.do";

    // 请求地址
    public static final String MAP_UP_INFORMATION = URL_API_HOST + "API/spot/location/add.do";

    /**
     * Work report endpoints: add, list, the caller's own reports through my.do, a daily statistic,
     * and a single report through get.do.
     */
    public static final String WORKREPORT_ADD_ONE = URL_API_HOST + "API/spot/workReport/add.do";

    public static final String WORKREPORT_LIST = URL_API_HOST + "API/spot/workReport/list.do";

    public static final String WORKREPORT_USERLIST = URL_API_HOST + "API/spot/workReport/my.do";

    public static final String WORKREPORT_INIT_ONE = URL_API_HOST + "API/spot/workReport/dailyStatstic/get.do";

    public static final String WORKREPORT_GET = URL_API_HOST + "API/spot/workReport/get.do";

    public static final String CONTACTS_LIST = URL_API_HOST + "API/spot/addressList/list.do";

    public static final String USER_LOGIN = URL_API_HOST + "API/spot/user/login.do";
    public static final String USER_LOGOUT = URL_API_HOST + "API/spot/user/logout.do";
    public static final String USER_XiuGaiMiMa = URL_API_HOST + "API/spot/user/change/password.do";
    public static final String USER_REGISTER = URL_API_HOST + "API/spot/user/regist.do";

    /**
     * Customer records, their contacts and their visit traces all sit under API/spot/customer/,
     * while VISIT_STAT reads staff/trace/list.do instead.
     */
    public static final String CUSTOMER_LIST = URL_API_HOST + "API/spot/customer/list/new.do";
    public static final String VISIT_LIST = URL_API_HOST + "API/spot/customer/trace/list.do";
    public static final String CUSTOMER_DEL_ONE = URL_API_HOST + "API/spot/customer/delete.do";
    public static final String CUSTOMER_SAVE_ONE = URL_API_HOST + "API/spot/customer/item.do";
    public static final String VISIT_ADD_ONE = URL_API_HOST + "API/spot/customer/trace/item.do";
    public static final String VISIT_STAT = URL_API_HOST + "API/spot/staff/trace/list.do";
    public static final String CUSTOMER_GET = URL_API_HOST + "API/spot/customer/get.do";
    public static final String CUSTOMER_STATUS_MOD = URL_API_HOST + "API/spot/customer/status/modify.do";
    public static final String CUSTOMER_CONTACT_ADD_ONE = URL_API_HOST + "API/spot/customer/contact/add.do";
    public static final String CUSTOMER_CONTACT_DEL_ONE = URL_API_HOST + "API/spot/customer/contact/delete.do";
    /**
     * Comment endpoints used by CommentApi: COMMENT_ADD_ONE for addComment and COMMENT_LIST for
     * getCommentList.
     */
    public static final String COMMENT_LIST = URL_API_HOST + "API/spot/message/list.do";
    public static final String COMMENT_ADD_ONE = URL_API_HOST + "API/spot/message/add.do";

    public static final String CUSTOMER_FOLLOWER_ADD_ONE = URL_API_HOST + "API/spot/customer/follower/add.do";
    public static final String STAFF_LIST = URL_API_HOST + "API/spot/staff/list/new.do";
    public static final String CUSTOMER_FOLLOWER_LIST = URL_API_HOST + "API/spot/customer/follower/list.do";
    public static final String CUSTOMER_FOLLOWER_DEL_ONE = URL_API_HOST + "API/spot/customer/follower/delete.do";

    public static final String TASK_ADD_ONE = URL_API_HOST + "API/spot/instruction/add.do";
    /**
     * Plain media uploads. BaseApi.simpleUploadFile maps the types "image", "voice" and "video" to
     * the first three of these, maps any other type string to SIMPLE_FILE_UPLOAD, and sends the
     * file through wrapUpload.
     */
    public static final String SIMPLE_IMAGE_UPLOAD = URL_API_HOST + "API/spot/resource/image/add.do";
    public static final String SIMPLE_VIDEO_UPLOAD = URL_API_HOST + "API/spot/resource/video/add.do";
    public static final String SIMPLE_VOICE_UPLOAD = URL_API_HOST + "API/spot/resource/voice/add.do";
    public static final String SIMPLE_FILE_UPLOAD = URL_API_HOST + "API/spot/resource/file/add.do";

    /**
     * Media uploads tied to an instruction, kept apart from the plain resource uploads above.
     */
    public static final String VOICE_ADD_ONE = URL_API_HOST + "API/spot/instruction/voice/add.do";
    public static final String VIDEO_ADD_ONE = URL_API_HOST + "API/spot/instruction/video/add.do";
    public static final String IMAGE_ADD_ONE = URL_API_HOST + "API/spot/instruction/image/add.do";
    public static final String LOCATION_ADD_ONE = URL_API_HOST + "API/spot/location/add.do";
    public static final String LOCATION_LIST = URL_API_HOST + "API/spot/location/list.do";
    public static final String MAIN_TUI_SEND = URL_API_HOST + "API/spot/push/list.do";
    public static final String MAIN_TUI_SEND_CUSTOMER = URL_API_HOST + "API/spot/customer/statistic/home.do";
    public static final String TASK_MOD_ONE = URL_API_HOST + "API/spot/instruction/modify.do";
    public static final String TASK_MOD_GET = URL_API_HOST + "API/spot/instruction/get.do";
    public static final String TASK_LIST = URL_API_HOST + "API/spot/instruction/list.do";

    /**
     * Notice list; LOCUS_LIST and VISIT_trace_LIST below are group queries under instruction/ and
     * customer/ respectively.
     */
    public static final String GGao_Date_list = URL_API_HOST + "API/spot/notice/list.do";
    public static final String LOCUS_LIST = URL_API_HOST + "API/spot/instruction/group/list.do"; // 轨迹
    public static final String VISIT_trace_LIST = URL_API_HOST + "API/spot/customer/group/trace.do"; // 拜访
    public static final String DEPARTMENT_LIST = URL_API_HOST + "API/spot/department/list.do";
    public static final String STAFF_MODIFY = URL_API_HOST + "API/spot/staff/modify.do";
    public static final String STAFF_GET = URL_API_HOST + "API/spot/staff/get.do";
    public static final String STAFF_ADD_ONE = URL_API_HOST + "API/spot/staff/add.do";
    public static final String STAFF_ROLE_MODIFY = URL_API_HOST + "API/spot/staff/role/modify.do";
    public static final String LOCUS_CUSTOMER_BIND = URL_API_HOST + "API/spot/instruction/group/list/customer.do";
    public static final String SHAREFILE_LIST = URL_API_HOST + "API/spot/shareResource/list.do";
    /**
     * The share-file upload goes to resource/upload.do, outside the shareResource/ prefix used by
     * the other share-file endpoints.
     */
    public static final String SHAREFILE_UPLOAD_ONE = URL_API_HOST + "API/spot/resource/upload.do";
    public static final String SHAREFILE_GET_ONE = URL_API_HOST + "API/spot/shareResource/get.do";
    public static final String SHAREFILE_DEL_ONE = URL_API_HOST + "API/spot/shareResource/delete.do";
    public static final String SHAREFILE_CHECKPEOPLE_LIST = URL_API_HOST + "API/spot/shareResource/checkPeople.do";

    public static final String RES_GET = "http://fileserver.example/%s";
    /**
     * Modify endpoint for an instruction's image, voice and video entries together.
     */
    public static final String RES_MOD = URL_API_HOST + "API/spot/instruction/imageVoiceVideo/modify.do";

    private static final String URL_UNDERLINE = "_";

    private static final String URL_SPLITTER = "/";

}
