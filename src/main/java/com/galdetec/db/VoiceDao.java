/*
 * Empty class with no members, and unlike its neighbours it does not extend BaseDao.
 */
package com.galdetec.db;

public class VoiceDao {
}
