/*
 * Counts messages of one kind: runs the SQL statement named in the definition's attribute2 with
 * the definition's fields as parameters, and puts the first result into the input EiInfo as
 * msgcount.
 */
package com.renrirex.iplat4j.em.uv.service;

import com.renrirex.iplat4j.common.em.domain.Temmc00;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;
import java.util.Map;

/**
 * 描述 : 几类消息查询统计。
 */
public class ServiceEMUV00 extends ServiceEPBase {
	@SuppressWarnings("unchecked")
	public EiInfo getMsg(EiInfo inInfo) {
        Temmc00 init = (Temmc00) inInfo.get("msgdefine");
        
        // 取出根据消息定义查询消息数量的sql语句
        String SqlName = init.getAttribute2();			// SqlStatement
        // An empty statement name returns the input as is, without querying.
        if(SqlName.equals("")){
        	return inInfo;
        }
        
        Map paramMap = init.toMap();
        List<Integer> ret = (List<Integer>)dao.query(SqlName, paramMap); //Query Sql   
        if(ret.size() > 0){
        	inInfo.set("msgcount", ret.get(0).intValue());
        }
        return inInfo;
	}
}
