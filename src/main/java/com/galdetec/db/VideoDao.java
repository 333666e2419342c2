/*
 * Empty subclass of BaseDao that adds no members of its own.
 */
package com.galdetec.db;

public class VideoDao extends BaseDao {
}
