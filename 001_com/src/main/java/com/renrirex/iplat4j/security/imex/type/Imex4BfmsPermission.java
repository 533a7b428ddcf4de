/*
 * Describes the Bfms permission import/export type: ten column headers, a row layout mapping each
 * field key to its column index, and a BfmsPermissionNodeSource that supplies exported rows, with
 * no import handler.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.source.BfmsPermissionNodeSource;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Imex4BfmsPermission extends ImexTypeBase {
	/**
	 * Header order matches the indices in getRowMeta, so header i labels the column whose key maps
	 * to i.
	 */
	private String[] headers = { "顶级组织管理代码",
								 "一级组织管理代码",
			                     "一级组织管理名称",
			                     "二级组织管理代码",
			                     "二级组织管理名称", 
			                     "角色类型标识",
			                     "角色类型名称",
			                     "组织机构代码",
			                     "用户ID",
			                     "用户名" };

	public String getDesc() {
		return "Bfms权限输入输出";
	}

	public BidiMap getRowMeta() {
		// The bidirectional map resolves a key to its column index and an index back to its key; a
		// new map is built on each call.
		BidiMap mapping = new DualHashBidiMap();
		mapping.put("TOPORGCODE", new Integer(0));
		mapping.put("LEVEL1ORGCODE", new Integer(1));
		mapping.put("LEVEL1ORGNAME", new Integer(2));
		mapping.put("LEVEL2ORGCODE", new Integer(3));
		mapping.put("LEVEL2ORGNAME", new Integer(4));
		mapping.put("ROLECODE", new Integer(5));
		mapping.put("ROLENAME", new Integer(6));
		mapping.put("EHRORGCODE", new Integer(7));
		mapping.put("USERID", new Integer(8));
		mapping.put("USERNAME", new Integer(9));
		return mapping;
	}

	public ExportNodeSource getNodeSource() {
		return new BfmsPermissionNodeSource();
	}

	public ObjectHandler getImportHandler() {
		return null;
	}

	public String[] getHeader() {
		return headers;
	}

}
