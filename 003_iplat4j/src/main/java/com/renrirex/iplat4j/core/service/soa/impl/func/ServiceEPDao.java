package com.renrirex.iplat4j.core.service.soa.impl.func;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

public class ServiceEPDao {
	private Dao dao = (Dao) PlatApplicationContext.getBean("dao");

	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

}
