/*
 * Loads and saves two groups of configuration rows, held in the result_db and result_init blocks,
 * and tests a JDBC connection built from the first group. queryDB and queryInit both delegate to
 * query. query looks up the environment id for the current project under module GLOBAL, writes it
 * with a config type into the query block, sets paging on the result block and runs
 * EDCC03.queryDbAndInit. updateDb and updateInit forward their block's rows to the update method
 * of the EDCC03 service, and testDB wraps connectDB.
 */
package com.renrirex.iplat4j.ed.cc.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.ed.cc.domain.EDCC02;
import com.renrirex.iplat4j.ed.cc.domain.EDCC03;
import com.renrirex.iplat4j.ed.util.AdminConstant;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDCC04 extends ServiceBase {
	/**
	 * Block ids for the two query and update pairs; connectDB also reads its settings from the
	 * result_db block.
	 */
	private String RESULT_DB = "result_db";
	private String RESULT_INIT = "result_init";
	private static final String OFFSET = "offset";
	private static final String LIMIT = "limit";
	private static final String ORDERBY = "orderBy";
	private static final Logger logger = LoggerFactory.getLogger(ServiceEDCC04.class);

	public EiInfo queryDB(EiInfo eiInfo) {
		return query(eiInfo, RESULT_DB, "3");
	}

	public EiInfo queryInit(EiInfo eiInfo) {
		return query(eiInfo, RESULT_INIT, "4");
	}

	/**
	 * The blockId block is created with EDCC03 metadata when it is missing, so the attribute read
	 * and the final put below always have a target. The type argument goes into the query
	 * condition unchanged as config_type.
	 */
	public EiInfo query(EiInfo eiInfo, String blockId, String type) {

		if (null == eiInfo.getBlock(blockId)) {
			eiInfo.addBlock(blockId);
			eiInfo.getBlock(blockId).addBlockMeta(new EDCC03().eiMetadata);
		}

		if (null == eiInfo.getBlock(EiConstant.resultBlock)) {
			eiInfo.addBlock(EiConstant.resultBlock);
		}

		String project = PlatApplicationContext.getProperty("projectName");
		String projectEnv = PlatApplicationContext.getProperty("projectEnv");
		Map<String, Object> rows = new HashMap<>();
		// Project and environment filters are added, upper-cased, only when both properties are
		// set. If no EDCC02 row matches, configEnvId stays the empty string and is still passed on
		// as the condition.
		if (null != project && null != projectEnv) {
			rows.put("project", project.toUpperCase());
			rows.put("projectEnv", projectEnv.toUpperCase());
		}
		rows.put("module", "GLOBAL");
		List<EDCC02> listEDCC02 = dao.query("EDCC02.query", rows);
		String configEnvId = "";
		if (listEDCC02.size() > 0) {
			configEnvId = listEDCC02.get(0).getConfigEnvId();
		}

		List listEDCC03 = new ArrayList<>();
		// The same map is reused, so clearing it drops the project filters. The query block row
		// then carries only config_type and configEnvId.
		rows.clear();
		rows.put("config_type", type);
		rows.put("configEnvId", configEnvId);
		listEDCC03.add(rows);
		eiInfo.addRows(EiConstant.queryBlock, listEDCC03);

		// Paging comes from the caller's block attributes. On a call without attributes, the
		// AdminConstant initial offset and limit are used and no orderBy is set.
		Map<String, Object> map = new HashMap<>();
		if (null == eiInfo.getBlock(blockId).getAttr()) {
			map.put(ServiceEDCC04.OFFSET, AdminConstant.OFFSET_INIT);
			map.put(ServiceEDCC04.LIMIT, AdminConstant.LIMIT_INIT);
		} else {
			map.put(ServiceEDCC04.OFFSET, eiInfo.getBlock(blockId).getAttr().get(ServiceEDCC04.OFFSET));
			map.put(ServiceEDCC04.LIMIT, eiInfo.getBlock(blockId).getAttr().get(ServiceEDCC04.LIMIT));
			map.put(ServiceEDCC04.ORDERBY, eiInfo.getBlock(blockId).getAttr().get(ServiceEDCC04.ORDERBY));
		}
		eiInfo.getBlock(EiConstant.resultBlock).setAttr(map);

		// super.query reads the conditions and paging set above. Its result block is stored under
		// blockId, replacing the block created at the top, and the input EiInfo is returned rather
		// than outInfo.
		EiInfo outInfo = super.query(eiInfo, "EDCC03.queryDbAndInit", new EDCC03());
		eiInfo.getBlocks().put(blockId, outInfo.getBlock("result"));
		return eiInfo;
	}

	public EiInfo updateDb(EiInfo inInfo) {
		// The rows are appended to the result block and the request is routed through
		// XLocalManager to EDCC03.update. The EiInfo it returns is passed back unchanged.
		inInfo.addRows(EiConstant.resultBlock, inInfo.getBlock(RESULT_DB).getRows());
		inInfo.set(EiConstant.serviceName, "EDCC03");
		inInfo.set(EiConstant.methodName, "update");

		EiInfo outInfo = XLocalManager.call(inInfo);

		return outInfo;
	}

	public EiInfo updateInit(EiInfo inInfo) {
		inInfo.addRows(EiConstant.resultBlock, inInfo.getBlock(RESULT_INIT).getRows());
		inInfo.set(EiConstant.serviceName, "EDCC03");
		inInfo.set(EiConstant.methodName, "update");

		EiInfo outInfo = XLocalManager.call(inInfo);

		return outInfo;
	}

	/**
	 * A SQLException from connectDB is logged and becomes a failure message; on success connectDB
	 * has already set the success message.
	 */
	public EiInfo testDB(EiInfo inInfo) {
		try {
			connectDB(inInfo);
		} catch (SQLException e) {
			logger.log(e);
			logger.error(e);
			inInfo.setMsg("连接测试失败");
		}
		return inInfo;
	}

	public EiInfo connectDB(EiInfo inInfo) throws SQLException {
		String url = "";
		String user = "";
		String pw = "";
		String driver = "";

		// Each row's fkey is matched against four jdbc keys and other keys are ignored. A later
		// row with the same key overwrites an earlier one, and a key that never appears leaves its
		// value as the empty string.
		for (int i = 0; i < inInfo.getBlock(RESULT_DB).getRowCount(); i++) {
			String key = (String) inInfo.getBlock(RESULT_DB).getRow(i).get("fkey");
			switch (key) {
				case "jdbc.url":
					url = (String) inInfo.getBlock(RESULT_DB).getRow(i).get("fvalue");
					break;
				case "jdbc.username":
					user = (String) inInfo.getBlock(RESULT_DB).getRow(i).get("fvalue");
					break;
				case "jdbc.password":
					pw = (String) inInfo.getBlock(RESULT_DB).getRow(i).get("fvalue");
					break;
				case "jdbc.driverClassName":
					driver = (String) inInfo.getBlock(RESULT_DB).getRow(i).get("fvalue");
					break;
			}
		}

		Connection conn = null;
		// The connection is opened only to see whether it succeeds and is closed in finally. A
		// SQLException from getConnection propagates to the caller without the success message
		// being set.
		try {
			conn = DriverManager.getConnection(url, user, pw);
			inInfo.setMsg("连接测试成功");
		} finally {
			if (null != conn) {
				conn.close();

			}
		}
		return inInfo;
	}
}
