/*
 * Three kinds of synchronizing change: insert, delete or update.
 */
package com.renrirex.iplat4j.ed.md.common;

public enum SynchronizeType {

	
	INSERT,DELETE,UPDATE
}
