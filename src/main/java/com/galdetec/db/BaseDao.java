/*
 * A public class whose only member is an empty no-argument constructor.
 */
package com.galdetec.db;

public class BaseDao {

	public BaseDao() {
	}

}
