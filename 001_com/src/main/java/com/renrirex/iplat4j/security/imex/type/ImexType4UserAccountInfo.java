/*
 * Lays out employee account information as seven columns: employee number, name, ID card number,
 * unit, unit name, account creation date and roles. Export data comes from
 * UserAccountInfoNodeSource. getImportHandler returns null, so no import handler is provided for
 * this type.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.source.UserAccountInfoNodeSource;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class ImexType4UserAccountInfo extends ImexTypeBase {

	public static final String PROP_EMP_ID = "EMP_ID";

	public static final String PROP_EMP_NAME = "EMP_NAME";

	public static final String PROP_EMP_IC = "EMP_IC";

	public static final String PROP_EMP_UNIT = "EMP_UNIT";

	public static final String PROP_EMP_UNIT_NAME = "EMP_UNIT_NAME";

	public static final String PROP_EMP_ACCOUNT_CREATION = "EMP_ACCOUNT_CREATION";

	public static final String PROP_EMP_ROLES = "EMP_ROLES";

	/**
	 * Header i labels the column given index i in getRowMeta, which runs from 0 through 6.
	 */
	private String[] headers = { "员工工号", "员工姓名", "身份证号", "所在单元", "单元名称",
			"帐号创建日期", "所属角色" };

	@Override
	public String getDesc() {
		return "员工系统帐户信息";
	}

	@Override
	public ExportNodeSource getNodeSource() {

		return new UserAccountInfoNodeSource();
	}

	@Override
	public String[] getHeader() {

		return headers;
	}

	@Override
	public ObjectHandler getImportHandler() {

		return null;
	}

	@Override
	public BidiMap getRowMeta() {
		BidiMap map = new DualHashBidiMap();
		map.put(PROP_EMP_ID, new Integer(0));
		map.put(PROP_EMP_NAME, new Integer(1));
		map.put(PROP_EMP_IC, new Integer(2));
		map.put(PROP_EMP_UNIT, new Integer(3));
		map.put(PROP_EMP_UNIT_NAME, new Integer(4));
		// The account creation date sits at index 5 and the roles at 6, matching the last two
		// headers.
		map.put(PROP_EMP_ACCOUNT_CREATION, new Integer(5));
		map.put(PROP_EMP_ROLES, new Integer(6));
		return map;
	}

}
