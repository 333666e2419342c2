/*
 * Pairs a path with an index string, set either through the two-argument constructor or through
 * the setters after the no-argument one.
 */
package com.galdetec.entity;

public class ObjDailyCreate {
	private String path;
	private String indexStr;

	public ObjDailyCreate() {}
	public ObjDailyCreate(String path, String indexStr) {
		this.path = path;
		this.indexStr = indexStr;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIndexStr() {
		return indexStr;
	}

	public void setIndexStr(String indexStr) {
		this.indexStr = indexStr;
	}

}
