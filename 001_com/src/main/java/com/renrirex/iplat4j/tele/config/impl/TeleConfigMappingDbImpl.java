/*
 * Loads message-code mappings from t_dc_msg_mapping_info into a static map that all instances
 * share, and answers lookups from it. init must run before getTeleMapping can return a loaded
 * entry; setTeleMapping adds entries to the same map.
 */
package com.renrirex.iplat4j.tele.config.impl;

import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.tele.config.TeleConfigMapping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeleConfigMappingDbImpl implements TeleConfigMapping {
	private NamedSqlDao namedSqlDao;
	/**
	 * Keyed by message code; each value holds teleCode, serviceName, methodName and the full
	 * database row under mapinfo.
	 */
	private static Map mapInfo=new HashMap();
	public void init(){
		try{
			String sql="select fd_message_code,fd_message_handler_name,fd_message_state,fd_message_desc,fd_message_group_name,fd_message_type,fd_business_module,fd_business_function,fd_business_para_one,fd_business_para_two,fd_business_para_three from t_dc_msg_mapping_info ";
			List list=namedSqlDao.queryForList(sql);
			for(int i=0;i<list.size();i++)	{
				Map m =new HashMap();
				Map map=(Map)list.get(i);
				String msgid=(String)map.get("fd_message_code");
				String serviceName=(String)map.get("fd_business_module");
				String methodName=(String)map.get("fd_business_function");
				m.put("teleCode", msgid);
				m.put("serviceName", serviceName);
				m.put("methodName", methodName);
				m.put("mapinfo", map);
				// A later row with the same code replaces the earlier entry.
				mapInfo.put(msgid, m);
			}
	    }catch(Throwable e){
			Throwable ex=e.getCause();
			ex=ex==null?e:ex;
			System.out.println(new StringBuilder("[ERROR_INIT_TELE_CONFIG] ").append(ex.getMessage()).toString());
			}
    }

	public NamedSqlDao getNamedSqlDao() {
		return this.namedSqlDao;
	}

	public void setNamedSqlDao(NamedSqlDao namedSqlDao) {
		this.namedSqlDao = namedSqlDao;
	}

	@Override
	public Map getTeleMapping(String teleCode) {
		// Returns null for a code that was neither loaded nor set.
		return (Map) mapInfo.get(teleCode);
	}

	@Override
	public void setTeleMapping(String teleCode, Map map) {
		mapInfo.put(teleCode, map);

	}
}
