/*
 * Writes one Tesh0 row recording that the current session user used an authorization resource,
 * through the "tesh0.insert" statement of the injected Dao; setDao must run before recordUserOp.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.common.es.domain.Tesh0;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.util.util.DateUtil;

/**
 * <p>Description: 记录用户操作</p>
 */
public class UserRecordBiz {
    private Dao dao;
    public void recordUserOp(String authResourceId,String authResourceDesc) {
    	// A user id must be in the session. It is stored as both user and creator, and postId is a
    	// single space.
    	String userId = UserSession.getUserId().toString();
    	Tesh0 tesh0 = new Tesh0();
    	tesh0.setUserId(userId);
    	tesh0.setAuthResourceId(authResourceId);
    	tesh0.setPostId(" ");
    	tesh0.setRecCreator(userId);
    	tesh0.setRecCreateTime(DateUtil.curDateTimeStr14());
    	tesh0.setAuthActionDesc(authResourceDesc);
        dao.insert("tesh0.insert", tesh0);
    }
    public void setDao(Dao dao) {
        this.dao = dao;
    }
    public Dao getDao(){
    	return this.dao;
    }
}
