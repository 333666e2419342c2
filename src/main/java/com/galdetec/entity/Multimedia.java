/*
 * Plain data record for one multimedia entry. It holds its id, owning user id, a path string, a
 * classification, the client and server add times, a memo and an outline. Every field is private
 * and read or written only through a matching getter and setter, with no validation.
 */
package com.galdetec.entity;

public class Multimedia {
	// 主键Id
	private int id;
	// 用户Id
	private int userId;
	// 路径
	private String indexStr;
	// 类别
	private String classification;
	// 客户端添加时间
	private String addTimeClient;
	// 服务器添加时间
	private String addTimeServer;
	// 备注
	private String memo;
	// 概述
	private String outline;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getIndexStr() {
		return indexStr;
	}

	public void setIndexStr(String indexStr) {
		this.indexStr = indexStr;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	/**
	 * Both add times are kept as strings, so no format or time zone is enforced here; parsing is
	 * left to callers.
	 */
	public String getAddTimeClient() {
		return addTimeClient;
	}

	public void setAddTimeClient(String addTimeClient) {
		this.addTimeClient = addTimeClient;
	}

	public String getAddTimeServer() {
		return addTimeServer;
	}

	public void setAddTimeServer(String addTimeServer) {
		this.addTimeServer = addTimeServer;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

}
