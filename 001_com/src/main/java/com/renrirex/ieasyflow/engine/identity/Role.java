/*
 * Role subject whose id and name accessors read and write the inherited subjectId and subjectName
 * fields; it sets no subjectType.
 */
package com.renrirex.ieasyflow.engine.identity;

public class Role extends Subject {
	private static final long serialVersionUID = 1L;

	public String getId() {
		return subjectId;
	}

	public void setId(String id) {
		this.subjectId = id;
	}

	public String getName() {
		return subjectName;
	}

	public void setName(String name) {
		this.subjectName = name;
	}
}
