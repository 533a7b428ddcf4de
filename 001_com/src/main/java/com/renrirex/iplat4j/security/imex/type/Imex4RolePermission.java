/*
 * Describes role-permission rows of thirteen columns: eight resource columns, from module through
 * the virtual resource, followed by five user-set columns. EpassPermissionHandler handles import
 * and RolePermissionNodeSource supplies the export rows, while the base class wraps getRowMeta in
 * a converter.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.EpassPermissionHandler;
import com.renrirex.iplat4j.security.imex.source.RolePermissionNodeSource;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Imex4RolePermission extends ImexTypeBase {

	/**
	 * There are thirteen labels, one for each index from 0 to 12 that getRowMeta builds.
	 */
	private String[] headers = { "模块", "页面号", "页面名称", "资源类型", "按钮号",
			"按钮名称", "资源描述", "对应虚拟资源", "用户集1", "用户集2", "用户集3", "用户集4", "用户集5"

	};

	@Override
	public String getDesc() {
		return "角色权限输入输出";
	}

	@Override
	public BidiMap getRowMeta() {
		BidiMap map = new DualHashBidiMap();
		map.put("MODULE", new Integer(0));
		map.put("PAGE", new Integer(1));
		map.put("PAGE_NAME", new Integer(2));
		map.put("TYPE", new Integer(3));
		map.put("ELEM", new Integer(4));
		map.put("ELEM_NAME", new Integer(5));
		map.put("DESC", new Integer(6));
		map.put("VIRTUAL", new Integer(7));
		// AUTH1..AUTH5 occupy the columns after VIRTUAL
		for (int i = 1; i < 6; i++) {
			// Worked example: i=1 puts AUTH1 at 8 and i=5 puts AUTH5 at 12, the last header. The
			// upper bound of 6 keeps the count at five, so widening the user sets means changing
			// both this bound and the headers.
			map.put("AUTH" + i, new Integer(7 + i));
		}
		return map;
	}

	@Override
	public ExportNodeSource getNodeSource() {
		return new RolePermissionNodeSource();
	}

	@Override
	public ObjectHandler getImportHandler() {
		return new EpassPermissionHandler();
	}

	@Override
	public String[] getHeader() {
		return headers;
	}
}
