/*
 * A class in the database package with no members.
 */
package com.galdetec.db;

public class ThumbnailDao {
}
