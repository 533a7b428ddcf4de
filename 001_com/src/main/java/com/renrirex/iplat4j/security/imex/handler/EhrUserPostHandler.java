/*
 * Stores one employee post record per handle call, keyed by employee code. handle copies the
 * Record into an EhrEmpPostImportInfo, and _importPost queries by that code. It inserts when
 * nothing matches, and otherwise updates and logs. Unlike the organization and user handlers, no
 * entries are removed, so the full toMap output reaches both statements.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.EhrEmpPostImportInfo;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EhrUserPostHandler implements ObjectHandler {

	private static Logger logger = LoggerFactory
			.getLogger(EhrUserPostHandler.class);
	/**
	 * Property names of the post record; this class reads its values through EhrEmpPostImportInfo
	 * getters rather than these keys.
	 */
	public static final String EMP_CODE = "empCode";
	public static final String ORG_CODE = "orgCode";
	public static final String SHIFT = "shift";
	public static final String POSI_FIXED_MEM_TYPE_CODE = "posiFixedMemTypeCode";
	public static final String PERFORMANCE_POSI_ID = "performancePosiId";
	public static final String PERFORMANCE_POSI = "performancePosi";
	public static final String POSI_LEVEL_ID = "posiLevelId";
	public static final String POSI_LEVEL = "posiLevel";

	private Dao dao;

	public EhrUserPostHandler() {
		super();
		dao = (Dao) SpringApplicationContext.getBean("dao");
	}

	@Override
	public boolean handle(Object target) {
		Record node = (Record) target;
		EhrEmpPostImportInfo empPost = new EhrEmpPostImportInfo();
		empPost.fromMap(node.toMap());
		_importPost(empPost);
		return false;
	}

	private void _importPost(EhrEmpPostImportInfo empPost) {
		Map param = new HashMap();
		param.put("empCode", empPost.getEmpCode());
		// Existence is checked on employee code alone, so a second record for the same employee
		// with a different orgCode updates rather than inserts.
		List list = dao.query("ES23.query", param);
		if (list.size() == 0) {
			dao.insert("ES23.insert", empPost.toMap());
		} else {
			dao.update("ES23.update", empPost.toMap());
			if (logger.isInfoEnabled()) {
				// The log joins orgCode and performancePosiId with no separator, so "O1" and "P9"
				// appear as "O1P9".
				logger.info(new StringBuilder("用户岗位信息[")
						.append(empPost.getEmpCode())
						.append(":")
						.append(empPost.getOrgCode())
						.append(empPost.getPerformancePosiId()).append("]已经存在")
						.toString());
			}
		}
	}

	@Override
	public String getDesc() {
		return "EHR岗位导入";
	}

}
