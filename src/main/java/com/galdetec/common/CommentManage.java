/*
 * Queues comment requests on BaseManage's shared pool: one adds a comment and one fetches the
 * comments attached to an object given by id and type. Each reports its Result or failure text
 * through a SimpleCallBack built on the caller's Handler.
 */
package com.galdetec.common;

import android.os.Handler;

import com.galdetec.entity.Comment;
import com.galdetec.entity.Result;
import com.galdetec.exception.HttpException;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.CommentApi;
import com.galdetec.utls.Logger;

public class CommentManage extends BaseManage{

	/**
	 * 添加回复信息
	 * @param comment 回复信息　
	 * @param handler 回调函数
	 */
	public static void addComment(final Comment comment,final Handler handler){
		pool.execute(new Runnable(){
			// The callback is a field of the Runnable, so it is built on the calling thread when
			// the task is queued, not on the pool thread.
			SimpleCallBack sc = new SimpleCallBack(handler);
			@Override
			public void run() {
				
				Result rs;
				try {
					CommentApi commentApi = new CommentApi();
					rs = commentApi.addComment(comment);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********addComment********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch(Exception e){
					Logger.e("********addComment********", e.toString());
					// Unlike HttpException, other failures pass toString, which puts the exception
					// class name before its message.
					sc.onFailed(e.toString());
				}
				
			}
		});
	}
	/**
	 * 获取某个关联对象的回复信息列表
	 * @param refId 关联对象标
	 * @param refType 关联对象类型
	 * @param handler
	 */
	public static void getCommentList(final int refId,final String refType,final Handler handler){
		pool.execute(new Runnable(){
			SimpleCallBack sc = new SimpleCallBack(handler);
			@Override
			public void run() {				
				Result rs;
				try {
					CommentApi commentApi = new CommentApi();
					rs = commentApi.getCommentList(refId,refType);
					sc.onFinish(rs);
				} catch (HttpException he) {
					Logger.e("********getCommentList********", he.getMessage());
					sc.onFailed(he.getMessage());
				}catch(Exception e){
					Logger.e("********getCommentList********", e.toString());
					sc.onFailed(e.toString());
				}
			}
		});
	}
	
}
