/*
 * Wraps the user and staff calls of UserApi, plus the local user table, behind static methods that
 * screens call. All methods but login, getUser and setUser queue a Runnable on the pool inherited
 * from BaseManage. That Runnable makes the network or database call and hands the Result to a
 * SimpleCallBack built around the caller's Handler, or hands its error text to onFailed. Login,
 * password change and logout also rewrite the local user row through UserDao, opening the database
 * per task and closing it in finally. The logged-in user lives on the LBSApplication instance:
 * setUser writes it after a successful login and getUser reads it.
 */
package com.galdetec.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.galdetec.db.UserDao;
import com.galdetec.entity.Result;
import com.galdetec.entity.User;
import com.galdetec.exception.HttpException;
import com.galdetec.exception.UserException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.UserApi;
import com.galdetec.lbs.LBSApplication;
import com.galdetec.utls.DBUtil;
import com.galdetec.utls.Logger;

/**
 * 用户中心管理类
 * 
 */
public class UserManage extends BaseManage {
	/**
	 * 获得最近的一条User
	 * 
	 * @param handler
	 */
	public static void getLastUserAsync(final Handler handler) {
		// Reads on a pool thread and opens the database with getSqliteDB(false), while the writers
		// below pass true.
		pool.execute(new Runnable() {
			SimpleCallBack ucb = new SimpleCallBack(handler);
			SQLiteDatabase db = null;
			Result rs = null;
			User user = null;

			@Override
			public void run() {
				try {
					db = DBUtil.getSqliteDB(false);
					user = UserDao.getLastUser(db);
					// rs starts as null and the Runnable runs once, so the Result always comes
					// from finishResult() and carries whatever getLastUser returned.
					if (rs == null) {
						rs = finishResult();
						rs.setObj(user);
					}
					ucb.onFinish(rs);
				} catch (Exception e) {
					// Any failure here, including one from the DAO, reaches the Handler as the
					// exception's toString text.
					Logger.e("********getLastUserAsync********", e.toString());
					ucb.onFailed(e.toString());
				} finally {
					// Runs on success and on failure; db is still null here if getSqliteDB threw.
					DBUtil.closeSqliteDB(db);
				}
			}
		});
	}
	
	/**
	 * 同步登陆方法
	 * 
	 * @param username
	 * @param pw
	 */
	public static Result login(String username, String pw, String androidToken) {
		// Runs entirely on the caller's thread. Unlike loginAsync it queues nothing, and it
		// returns the Result instead of posting it.
		SQLiteDatabase db = null;
		Result rs = null;
		try {
			UserApi userApi = new UserApi();
			// If this throws, rs stays null and null is returned, because the catch blocks below
			// only log.
			rs = userApi.login(username, pw, androidToken);
			// Only a code of 0 with a user object is stored locally; any other code is returned to
			// the caller untouched.
			if (rs.getCode() == 0) {
				if (rs.getObj() != null) {
					User user = (User) rs.getObj();
					db = DBUtil.getSqliteDB(true);
					// Deleting by id before inserting keeps one local row per user id, so a
					// repeated login replaces the old record instead of adding a second one.
					UserDao.deleteById(db, user.getId());
					// The password the caller entered is put on the user before the insert, so the
					// stored record carries it.
					user.setPassword(pw);
					UserDao.insert(db, user);
					// From here on, getUser returns this user.
					UserManage.setUser(user);
				}
			}
		} catch (HttpException he) {
			Logger.e("********login********", he.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("********login********", e.getMessage());
		} finally {
			DBUtil.closeSqliteDB(db);
		}
		return rs;
	}

	public static void register(final String companyName, final String phone,
			final String password, final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack ucb = new SimpleCallBack(handler);
			SQLiteDatabase db = null;
			Result rs = null;

			@Override
			public void run() {
				try {
					UserApi userApi = new UserApi();
					// Only the server call is made: nothing is written locally, and the Result
					// goes to the Handler exactly as UserApi returned it.
					rs = userApi.register(companyName,phone, password);
					ucb.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********loginAsync********", he.getMessage());
					ucb.onFailed(he.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e("********loginAsync********", e.getMessage());
					ucb.onFailed(e.getMessage());
				} finally {
					DBUtil.closeSqliteDB(db);
				}
			}
		});
	}
	
	/**
	 * 异步登陆方法
	 * 
	 * @param username
	 * @param pw
	 */
	public static void loginAsync(final String username, final String pw, final String androidToken, final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack ucb = new SimpleCallBack(handler);
			SQLiteDatabase db = null;
			Result rs = null;

			@Override
			public void run() {
				try {
					UserApi userApi = new UserApi();
					// Same steps as login, but on a pool thread, with the outcome posted through
					// the Handler instead of returned.
					rs = userApi.login(username, pw, androidToken);
					if (rs.getCode() == 0) {
						if (rs.getObj() != null) {
							User user = (User) rs.getObj();
							db = DBUtil.getSqliteDB(true);
							UserDao.deleteById(db, user.getId());
							user.setPassword(pw);
							UserDao.insert(db, user);
							UserManage.setUser(user);
						}
					}
					// Reached for every code the server returns, non-zero ones included, so the
					// receiver has to check the code itself.
					ucb.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********loginAsync********", he.getMessage());
					// Both catch blocks post getMessage(), which can be null for exceptions built
					// without a message.
					ucb.onFailed(he.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e("********loginAsync********", e.getMessage());
					ucb.onFailed(e.getMessage());
				} finally {
					DBUtil.closeSqliteDB(db);
				}
			}
		});
	}

	/**
	 * 异步登出方法
	 * 
	 * @param handler
	 */
	public static void logoutAsync(final Handler handler, final int flag_handler) {
		pool.execute(new Runnable() {

			SimpleCallBack ucb = new SimpleCallBack(handler);
			SQLiteDatabase db = null;
			Result rs = null;

			@Override
			public void run() {
				try {
					// 清除本地账号
					db = DBUtil.getSqliteDB(true);
					// The local account is deleted before the server call, so it is gone even when
					// the server logout throws and onFailed is sent. Only the database row is
					// removed; the user held by LBSApplication is not cleared here.
					UserDao.delete(db);
					// 服务端登出
					UserApi userApi = new UserApi();
					rs = userApi.logout();
					// A null from logout is replaced by finishResult(), so the Handler still
					// receives a Result.
					if (rs == null) {
						rs = finishResult();
					}
					// flag_handler is passed along with the Result so the caller can tell this
					// reply from others on the same Handler.
					ucb.onFinish(rs, flag_handler);
				} catch (Exception e) {
					Logger.e("********logoutAsync********", e.getMessage());
					ucb.onFailed(e.getMessage());
				} finally {
					DBUtil.closeSqliteDB(db);
				}
			}
		});
	}

	/**
	 * 取得当前用户.
	 * 
	 * @return
	 * @throws UserException
	 *             用户未登录异常
	 */
	public static User getUser() throws UserException {
		User curUser = LBSApplication.getInstance().getCurUser();
		// Throwing instead of returning null forces callers to handle the not-logged-in case.
		// Inside a pool task such as setXiuGaiMiMa, the exception ends up in onFailed.
		if (curUser == null) {
			throw new UserException("用户未登录");
		}
		return curUser;
	}

	/**
	 * 设置当前用户
	 * 
	 * @param user
	 */
	public static void setUser(final User user) {
		LBSApplication.getInstance().setCurUser(user);
	}

	/**
	 * 得到用户列表
	 * 
	 * @param isNeedCache
	 * @param context
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 */
	public static void getStaffList(final Boolean isNeedCache,
			final Context context, final int pageIndex, final int pageSize,
			final String depName, final String realnameLike,
			final int isAll, final Handler handler, final int flag_handler, final String cacheKey) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					int mPageSize;
					// A pageSize of 0 means the default of 20. For example, pageSize 0 sends 20
					// and pageSize 50 sends 50; negative values pass through unchanged.
					if (pageSize == 0) {
						mPageSize = 20;
					} else {
						mPageSize = pageSize;
					}
					UserApi userApi = new UserApi();
					// isNeedCache, context, the filters and cacheKey go to UserApi as given; the
					// page-size default is the only change made here.
					Result rs = userApi.getStaffList(isNeedCache, context,
							pageIndex, mPageSize, depName, realnameLike, isAll,
							cacheKey);
					// Posts with flag_handler, unlike the overload below, which posts the plain
					// Result.
					sc.onFinish(rs, flag_handler);
				} catch (HttpException he) {
					Logger.e("********getStaffList********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					// Non-HTTP errors report toString(), which includes the exception class name
					// as well as its message.
					Logger.e("********getStaffList********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}
	/**
	 * 获得跟进人列表
	 * @param customerId
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 */
	public static void getStaffList(final int customerId, final int pageIndex,
			final int pageSize, final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					int mPageSize;
					if (pageSize == 0) {
						mPageSize = 20;
					} else {
						mPageSize = pageSize;
					}
					UserApi userApi = new UserApi();
					Result rs = userApi.getStaffList(customerId, pageIndex,
							pageSize);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getStaffList********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getStaffList********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 保存员工
	 * 
	 * @param user
	 * @param handler
	 */
	public static void saveStaff(final User user, final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					UserApi userApi = new UserApi();
					// The user object goes to UserApi as given; no field is checked here.
					Result rs = userApi.saveStaff(user);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********saveStaff********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********saveStaff********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 根据ID得到员工信息
	 * 
	 * @param id
	 * @param handler
	 * @param flag_handler
	 */
	public static void getStaff(final int id, final String checkStaff,
			final Handler handler, final int flag_handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					UserApi userApi = new UserApi();
					// checkStaff is passed through unchanged with the id.
					Result rs = userApi.getStaff(id, checkStaff);
					sc.onFinish(rs, flag_handler);
				} catch (HttpException he) {
					Logger.e("********getStaff********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getStaff********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 用户修改角色
	 * 
	 * @param id
	 * @param roleIds
	 * @param handler
	 */
	public static void modifyStaffRole(final int id, final String roleIds,
			final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					UserApi userApi = new UserApi();
					// roleIds reaches UserApi as the single string given; this method does not
					// split or check it.
					Result rs = userApi.modifyStaffRole(id, roleIds);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********modifyStaffRole********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********modifyStaffRole********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 得到跟进人列表
	 * 
	 * @param customerId
	 * @param handler
	 */
	public static void getFollowerList(final int customerId,
			final Handler handler) {
		pool.execute(new Runnable() {

			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					UserApi userApi = new UserApi();
					Result rs = userApi.getFollowerList(customerId);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getFollowerList********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getFollowerList********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 删除跟进人
	 * 
	 * @param id
	 * @param handler
	 */
	public static void delFollower(final int id, final Handler handler) {
		pool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					UserApi userApi = new UserApi();
					Result rs = userApi.delFollower(id);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********delFollower********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********delFollower********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 添加跟进人
	 * 
	 * @param customerId
	 * @param followersUserId
	 * @param handler
	 */
	public static void addFollower(final int customerId, final int followersUserId,
			final String realname,final String avatar,final Handler handler) {
		pool.execute(new Runnable() {

			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					UserApi userApi = new UserApi();
					// realname and avatar travel with the two ids to UserApi, and none of them are
					// checked here.
					Result rs = userApi.addFollower(customerId, followersUserId,realname,avatar);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********addFollower********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********addFollower********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}

	/**
	 * 得到员工分组
	 * 
	 * @param handler
	 */
	public static void getDepartmentList(final Handler handler) {
		pool.execute(new Runnable() {

			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				try {
					UserApi userApi = new UserApi();
					// Takes no arguments, so each call fetches the full group list again.
					Result rs = userApi.getDepartmentList();
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getDepartmentList********", he.getMessage());
					sc.onFailed(he.getMessage());
				} catch (Exception e) {
					Logger.e("********getDepartmentList********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}
	/**
	 * 更改密码
	 * @param str_old_mima
	 * @param str_new_mima
	 * @param handler
	 * @param flag_hanlder
	 */
	public static void setXiuGaiMiMa(final String str_old_mima,
			final String str_new_mima, final Handler handler,final int flag_hanlder) {
		pool.execute(new Runnable() {

			SimpleCallBack sc = new SimpleCallBack(handler);

			@Override
			public void run() {
				// Here db is a local variable, not a Runnable field, but it is still closed in
				// finally.
				SQLiteDatabase db = null;
				try {
					UserApi userApi = new UserApi();
					Result rs = userApi.setXiuGaiMiMa(str_old_mima, str_new_mima);
					// Local data changes only on code 0; any other code leaves the stored record
					// as it was and is still posted. If no one is logged in, getUser throws and
					// the catch below reports it before the database is opened.
					if (rs.getCode() == 0) {
						// The stored user keeps the new password, so the next start logs in with it.
						User user = getUser();
						user.setPassword(str_new_mima);
						db = DBUtil.getSqliteDB(true);
						// Delete then insert by id, as in login, so one row per user remains.
						UserDao.deleteById(db, user.getId());
						UserDao.insert(db, user);
					}
					// Posted for every code, after the local rewrite when the code was 0.
					sc.onFinish(rs, flag_hanlder);
				} catch (Exception e) {
					Logger.e("********delFollower********", e.toString());
					sc.onFailed(e.toString());
				} finally {
					DBUtil.closeSqliteDB(db);
				}
			}
		});
	}

}
