/*
 * Default user object built on the inherited subject fields. The user id and name map to subjectId
 * and subjectName, and tag is exposed directly. It adds group id, name and type fields that are
 * kept only here.
 */
package com.renrirex.ieasyflow.engine.identity;

/**
 * 缺省的用户数据对象。提供用户ID、用户名称两个属性。
 * 
 */
public class User extends Subject {
	private static final long serialVersionUID = 1L;

	public User() {
	}

	/**
	 * Only this constructor sets subjectType to "User"; the no-argument constructor leaves it
	 * untouched.
	 */
	public User(String userId, String userName) {
		subjectId = userId;
		subjectName = userName;
		subjectType = "User";
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public String getUserId() {
		return subjectId;
	}

	public void setUserId(String userId) {
		subjectId = userId;
	}

	public String getUserName() {
		return subjectName;
	}

	public void setUserName(String userName) {
		subjectName = userName;
	}

	/**
	 * The group (role, post) through which the user was found as a participant.
	 */
	private String groupId;
	private String groupName;
	private String groupType;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
}
