/*
 * Defines the sheet layout for organization–user relation data, with six headers lined up with six
 * property keys whose column indexes run from 0 to 5. Rows are imported through OrgUserHandler and
 * exported from OrgUserNodeSource. The base class builds the row converter from getRowMeta.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.OrgUserHandler;
import com.renrirex.iplat4j.security.imex.source.OrgUserNodeSource;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * 
 * @Description 机构用户关系定义
 * @ClassName Imex4OrgUser
 */
public class Imex4OrgUser extends ImexTypeBase {
	public static final String ORG_LABEL = "ORG_LABEL";
	public static final String ORG_NAME = "ORG_NAME";
	public static final String USER_ID = "USER_ID";
	public static final String USER_NAME = "USER_NAME";
	public static final String TYPE = "TYPE";
	public static final String POSITION = "POSITION";
	/**
	 * Header order must match the indexes in getRowMeta, so that header i labels column i.
	 */
	private String[] headers = { "组织机构标签", "组织机构名称", "用户标识", "用户名", "类型", "职位"};
	@Override
	public String getDesc() {
		return "机构用户关系数据";
	}

	@Override
	public BidiMap getRowMeta() {
		BidiMap bidiMap = new DualHashBidiMap();
		// Indexes must stay unique, because a DualHashBidiMap keeps one key per value and reusing
		// an index drops the earlier key.
		bidiMap.put(ORG_LABEL, new Integer(0));
		bidiMap.put(ORG_NAME, new Integer(1));
		bidiMap.put(USER_ID, new Integer(2));
		bidiMap.put(USER_NAME, new Integer(3));
		bidiMap.put(TYPE, new Integer(4));
		bidiMap.put(POSITION, new Integer(5));
		return bidiMap;
	}

	@Override
	public ObjectHandler getImportHandler() {

		return new OrgUserHandler();
	}

	@Override
	public ExportNodeSource getNodeSource() {

		return new OrgUserNodeSource();
	}

	@Override
	public String[] getHeader() {
		return headers;
	}
}
