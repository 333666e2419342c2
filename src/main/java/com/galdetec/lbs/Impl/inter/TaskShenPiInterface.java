/*
 * Declares an interface with no members; implementing it adds no methods.
 */
package com.galdetec.lbs.Impl.inter;

public interface TaskShenPiInterface {
}
