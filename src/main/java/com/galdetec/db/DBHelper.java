/*
 * Defines the local SQLite database lm.db at schema version 3 through Android's SQLiteOpenHelper.
 * When the file is new, onCreate runs eight CREATE TABLE IF NOT EXISTS statements in turn. Each
 * statement is built by a private method that joins column definitions in a StringBuilder and
 * passes the text to execSQL. The lm_ tables carry an AUTOINCREMENT _id beside a separate id
 * column and an issync flag, while the t_ tables are keyed directly by ids such as taskId or
 * customerId. DBManager wraps this helper, and ResDao and TaskDao read and write lm_res and
 * lm_task.
 */
package com.galdetec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdetec.utls.Logger;

public class DBHelper extends SQLiteOpenHelper {

	// 数据库名
	private static final String DATABASE_NAME = "lm.db";
	// 数据库版本号
	private static final int DATABASE_VERSION = 3;

	/**
	 * Passes a null CursorFactory, so the default cursors are used. No file is opened until
	 * getWritableDatabase or getReadableDatabase is first called.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only while the stored schema version is 0, as for a new
		// file. No statement below declares a foreign key, so their order does not matter to
		// SQLite.
		Logger.i(SQLiteOpenHelper.class, "*************onCreate invoke***************");
		createUserTable(db);// 创建用户表
		createTaskTable(db);// 创建任务表
		createResTable(db);// 创建资源表
		createTaskTable2(db);// 创建任务表
		createTaskReplyTable(db); //任务回复
    	createContactTable(db); //客户联系人
    	createVisitTable(db); //跟踪
    	createCustomerTable(db); //客户
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs. An existing file opened at a lower version keeps its tables exactly as they
		// are while its stored version becomes 3.
		Logger.i(SQLiteOpenHelper.class,
				"*************onUpgrade invoke***************");
	}
	/**
	 * 创建用户表
	 */
	private void createUserTable(SQLiteDatabase db){
		StringBuilder builder = new StringBuilder();
		// SQLite accepts the brackets as identifier quotes. The sizes in INTEGER(13) and
		// VARCHAR(n) only set type affinity, and their lengths are not enforced.
		builder.append("CREATE TABLE IF NOT EXISTS [lm_user] (");
		// As an INTEGER PRIMARY KEY, _id aliases the rowid, and AUTOINCREMENT stops SQLite from
		// reusing the key of a deleted row.
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		// Apart from the key, only id and mobile are NOT NULL, so an insert missing either one
		// fails.
		builder.append("[id] INTEGER(13) NOT NULL , ");
		builder.append("[mobile]  VARCHAR(20) NOT NULL  , ");
		builder.append("[password]  VARCHAR(50)   , ");
		builder.append("[realname]  VARCHAR(50)   , ");
		builder.append("[sex]  VARCHAR(10)   ,      ");
		builder.append("[functiontag]  VARCHAR(50)   ,      ");
		builder.append("[roleIds]  VARCHAR(10)   ,      ");
		// Filled on insert when no value is given. CURRENT_TIMESTAMP is UTC, and the 'localtime'
		// modifier turns it into device local time as YYYY-MM-DD HH:MM:SS text.
		builder.append(" [ctime] DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')),  ");
		builder.append("[lasttime] DATETIME   )");
		db.execSQL(builder.toString());
	}
	/**
	 * 创建任务表
	 */
	private void createTaskTable(SQLiteDatabase db){
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS [lm_task] (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		// Unlike lm_user, id may be NULL here, so a task can be stored before it has an id.
		// TaskDao.update matches a row on _id, or on id when the task has no _id.
		builder.append("[id] INTEGER(13)   , ");
		// userId, name, type, status and issync are NOT NULL. A null in any of them makes
		// TaskDao.insert return -1.
		builder.append("[userId] INTEGER(13) NOT NULL , ");
		builder.append("[name]  VARCHAR(50) NOT NULL  , ");
		builder.append("[type]  VARCHAR(10) NOT NULL,  ");
		builder.append("[description]  VARCHAR(200)   , ");
		builder.append("[level]  VARCHAR(10) ,  ");
		builder.append("[status]  VARCHAR(10)  NOT NULL,  ");
		builder.append("[fromUser] INTEGER(13)  , ");
		builder.append("[operator] INTEGER(13)  , ");
		builder.append("[target] INTEGER(13)  , ");
		builder.append("[latitude]  VARCHAR(20)   , ");
		builder.append("[longitude]  VARCHAR(20)   , ");
		builder.append("[country]  VARCHAR(50)   , ");
		builder.append("[province]  VARCHAR(50)   , ");
		builder.append("[city]  VARCHAR(50)   , ");
		builder.append("[district]  VARCHAR(100)   , ");
		builder.append("[address]  VARCHAR(100)   , ");
		builder.append("[textString]  VARCHAR(200)   , ");
		builder.append("[videoIndex]  VARCHAR(200)   , ");
		builder.append("[imageIndex]  VARCHAR(200)   , ");
		builder.append("[voiceIndex]  VARCHAR(200)   , ");
		// Times are stored as text. TaskDao groups addTime with SQLite's date(), which yields NULL
		// for text it cannot parse.
		builder.append("[startTime]  VARCHAR(20)   , ");
		builder.append("[endTime]  VARCHAR(20)   , ");
		builder.append("[updateTime]  VARCHAR(20)   , ");
		builder.append("[addTime]  VARCHAR(20)   , ");
		// TaskDao never writes ctime, so it keeps the insert time through later updates.
		builder.append(" [ctime] DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')),  ");
		builder.append(" [utime]  VARCHAR(20) ,  ");
		builder.append("[synctime] VARCHAR(20)   ,");
		// issync has TEXT affinity, so TaskDao's comparison issync=0 matches the stored text 0.
		builder.append("[issync]  VARCHAR(10) NOT NULL ,  ");
		builder.append("[memo]  VARCHAR(100)   ) ");
		db.execSQL(builder.toString());
	}
	/**
	 * 创建资源表
	 */
	private void createResTable(SQLiteDatabase db){
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS [lm_res] (");
		builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		// As in lm_task, id is nullable here.
		builder.append("[id] INTEGER(13)  , ");
		builder.append("[type]  VARCHAR(10) NOT NULL,  ");
		builder.append("[title]  VARCHAR(50) NOT NULL  , ");
		builder.append("[memo]  VARCHAR(100)   , ");
		// type, title, indexid and issync are NOT NULL, so ResDao.insert fails when any of them
		// comes from the Res as null.
		builder.append("[indexid]  VARCHAR(100)   NOT NULL, ");
		builder.append("[ownerid] INTEGER(13)   , ");
		builder.append("[catalog]  VARCHAR(10) ,");
		builder.append(" [ctime] DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')),  ");
		builder.append(" [utime] DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP,'localtime')),  ");
		// ResDao.insert never sets synctime, so new rows start with NULL here while ctime and
		// utime take their defaults.
		builder.append("[synctime] VARCHAR(20)     ,");
		builder.append("[issync]  VARCHAR(10) NOT NULL   )  ");
		db.execSQL(builder.toString());
	}

	/**
	 * Builds t_task, keyed by taskId instead of an AUTOINCREMENT _id. A row keeps the taskId it is
	 * given, and inserting the same taskId twice fails the primary key. Without a taskId, SQLite
	 * assigns the next rowid. Times here are declared integer.
	 */
	private void createTaskTable2(SQLiteDatabase db){
		StringBuilder builder = new StringBuilder();
		builder.append("create table if not exists t_task (");
		builder.append("taskId integer primary key, ");
		builder.append("status integer, ");
		builder.append("description varchar, ");
		builder.append("level varchar, ");
		builder.append("addTime integer, ");
		builder.append("fromUser integer, ");
		builder.append("companyId integer, ");
		builder.append("needTaskAddress integer, ");// 是否需要地址
		builder.append("updateTime integer, ");
		builder.append("del integer, ");
		builder.append("toUser integer, ");
		builder.append("fromName varchar, ");
		builder.append("toName varchar, ");
		builder.append("deadline integer, ");
		builder.append("taskAddress varchar, ");
		builder.append("taskLat varchar, ");
		builder.append("taskLng varchar, ");
		builder.append("imageIndexArrayString varchar, ");
		builder.append("voiceIndex varchar)");

		db.execSQL(builder.toString());

	}
    /**
     * Builds t_task_replay, keyed by task_replayId. No foreign key is declared, so its taskId is
     * neither checked against t_task nor removed along with it.
     */
    private void createTaskReplyTable(SQLiteDatabase db){
    	StringBuilder builder = new StringBuilder();
    	builder.append("create table if not exists t_task_replay (");
    	builder.append("task_replayId integer primary key, ");
    	builder.append("address varchar, ");
    	builder.append("status integer, ");
    	builder.append("description varchar, ");
    	builder.append("username varchar, ");
    	builder.append("addTime integer, ");
    	builder.append("userId integer, ");
        builder.append("latitude varchar, ");
        builder.append("longitude varchar, ");
        builder.append("voiceIndex varchar, ");
        builder.append("imageIndexArrayString varchar, ");
    	builder.append("taskId integer)");
    	db.execSQL(builder.toString());
    }
    /**
     * Builds t_contact, keyed by contactId. customerId and companyId are plain integers with no
     * constraint, so SQLite does not check them against t_customer.
     */
    private void createContactTable(SQLiteDatabase db){
    	StringBuilder builder = new StringBuilder();
    	builder.append("create table if not exists t_contact (");
    	builder.append("contactId integer primary key, ");
    	builder.append("name varchar, ");
    	builder.append("addTime varchar, ");
    	builder.append("updateTime varchar, ");
    	builder.append("companyId integer, ");
    	builder.append("avatar varchar, ");
    	builder.append("telephone varchar, ");
    	builder.append("setphone varchar, ");
    	
    	builder.append("qq varchar, ");
    	builder.append("position varchar, ");
    	builder.append("department varchar, ");
    	builder.append("sex varchar, ");
    	builder.append("customerId integer, ");
    	builder.append("operate varchar, ");
    	builder.append("note varchar, ");
    	builder.append("userId integer, ");
    	builder.append("email varchar)");
    	db.execSQL(builder.toString());
    }
    /**
     * Builds t_visit, keyed by visitId. Its addTime and updateTime are text, as in t_contact, and
     * its customerId is an unchecked integer.
     */
    private void createVisitTable(SQLiteDatabase db){
    	StringBuilder builder = new StringBuilder();
    	builder.append("create table if not exists t_visit (");
    	builder.append("visitId integer primary key, ");
    	builder.append("userId integer, ");
    	builder.append("companyId integer, ");
    	builder.append("userName varchar, ");
    	builder.append("chargeAvatar varchar, ");
    	builder.append("customerId integer, ");
    	builder.append("content varchar, ");
    	builder.append("address varchar, ");
    	builder.append("latitude varchar, ");
    	builder.append("longitude varchar, ");
    	builder.append("imageIndexList varchar, ");
    	builder.append("voiceIndex varchar, ");
    	
    	builder.append("videoIndex varchar, ");
    	builder.append("msgNum integer, ");
    	builder.append("addTime varchar, ");
    	builder.append("updateTime varchar, ");
    	builder.append("status varchar, ");
    	builder.append("otherIndex varchar, ");
    	builder.append("del integer, ");
    	builder.append("locationId integer, ");
    	builder.append("district varchar, ");
    	builder.append("province varchar, ");
    	builder.append("city varchar, ");
    	builder.append("tag varchar, ");
    	builder.append("name varchar)");
    	db.execSQL(builder.toString());
    }
    /**
     * Builds t_customer, keyed by customerId. lastConnectTime and the counters followerNum,
     * traceNum and attachmentNum are integers, while addTime and updateTime are text.
     */
    private void createCustomerTable(SQLiteDatabase db){
    	StringBuilder builder = new StringBuilder();
    	builder.append("create table if not exists t_customer (");
    	builder.append("customerId integer primary key, ");
    	builder.append("userId integer, ");
    	builder.append("companyId integer, ");
    	builder.append("name varchar, ");
    	builder.append("address varchar, ");
    	builder.append("introduction varchar, ");
    	builder.append("website varchar, ");
    	builder.append("latitude varchar, ");
    	builder.append("longitude varchar, ");
    	builder.append("status varchar, ");
    	builder.append("chargeAvatar varchar, ");
    	builder.append("chargeName varchar, ");
    	builder.append("followerNum integer, ");
    	builder.append("traceNum integer, ");
    	builder.append("attachmentNum integer, ");
    	builder.append("addTime varchar, ");
    	builder.append("updateTime varchar, ");
    	builder.append("lastConnectTime integer, ");
    	builder.append("contractAmount varchar, ");
    	builder.append("statusName varchar, ");
    	builder.append("isRead integer)");
    	db.execSQL(builder.toString());
    }

}
