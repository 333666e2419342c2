/*
 * Serializable base class that entity types extend to share a cache key, a sort-letters string and
 * two integer item flags, each exposed through a plain getter and setter.
 */
package com.galdetec.entity;

import java.io.Serializable;

/**
 * 实体类基类
 *
 */
public class BaseEntity implements Serializable
{
	/**
	 * 对象的唯一标识,方便缓存
	 */
	protected String cacheKey;
	protected String sortLetters;
	
	/**
	 * Both flags start at 0, so a subclass instance that never sets them reads 0.
	 */
	protected int flag_item = 0;
	protected int flag_item_child = 0;

	public String getCacheKey()
	{
		return cacheKey;
	}

	public void setCacheKey(String cacheKey)
	{
		this.cacheKey = cacheKey;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public int getFlag_item() {
		return flag_item;
	}

	public void setFlag_item(int flag_item) {
		this.flag_item = flag_item;
	}

	public int getFlag_item_child() {
		return flag_item_child;
	}

	public void setFlag_item_child(int flag_item_child) {
		this.flag_item_child = flag_item_child;
	}
}
