/*
 * Looks up stored users by a key and an untyped condition map.
 */
package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.engine.identity.User;

import java.util.List;
import java.util.Map;

/**
 * 查询数据库中已经存在的用户接口
 */
public interface SubjectAccess {

	List<User> getUsers(String key, Map con);

}
