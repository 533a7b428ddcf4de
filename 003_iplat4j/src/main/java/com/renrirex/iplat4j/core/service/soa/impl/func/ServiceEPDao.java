/*
 * Stores and updates records in the temrs01 and temrs02 mappings. Each method passes the first row
 * of the query block to one named insert or update statement and returns the same EiInfo without
 * change.
 */
package com.renrirex.iplat4j.core.service.soa.impl.func;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.util.Map;

/**
 * 服务"EPDao"：保存REST调用记录。发出的调用(TEMRS01)由ep/RestServiceInvoker(4C)保存，接收的调用(TEMRS02)
 * 由RestServiceDispatcher*保存；记录在inqu_status块的第一行。
 */
public class ServiceEPDao {
	/**
	 * Fetched from the Spring context when the object is built; setDao can replace it, for example
	 * in tests.
	 */
	private Dao dao = (Dao) PlatApplicationContext.getBean("dao");

	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	public EiInfo insertEMRS01(EiInfo inInfo) {
		dao.insert("temrs01.insert", row(inInfo));
		return inInfo;
	}

	public EiInfo updateEMRS01(EiInfo inInfo) {
		dao.update("temrs01.update", row(inInfo));
		return inInfo;
	}

	public EiInfo insertEMRS02(EiInfo inInfo) {
		dao.insert("temrs02.insert", row(inInfo));
		return inInfo;
	}

	public EiInfo updateEMRS02(EiInfo inInfo) {
		dao.update("temrs02.update", row(inInfo));
		return inInfo;
	}

	/**
	 * Throws if the query block or its row 0 is missing; the row map goes straight to the
	 * statement as its parameter.
	 */
	private static Map row(EiInfo inInfo) {
		return inInfo.getBlock(EiConstant.queryBlock).getRow(0);
	}
}
