/*
 * The query kinds a field supports. A range query sends separate lower and upper bounds.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

public enum QueryType {

	equal, like, range
	
}
