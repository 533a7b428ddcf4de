/*
 * Lays out organization rows as nine columns, from the parent's label and name through label,
 * name, phone, fax, description, postcode and address. OrganizationHandler imports the rows and
 * OrganizationNodeSource supplies export data. The column keys here are literal strings, not
 * shared constants.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.OrganizationHandler;
import com.renrirex.iplat4j.security.imex.source.OrganizationNodeSource;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Imex4Organization extends ImexTypeBase {

	/**
	 * The entries marked (*) sit at indexes 2 and 3, which are the orgLabel and orgName columns in
	 * getRowMeta.
	 */
	private String[] headers = { "父组织机构标签", "父组织机构名称", "组织机构标签(*)",
			"组织机构名称(*)", "电话", "传真", "描述", "邮编", "地址" };
	
	@Override
	public String getDesc() {
		return "组织机构的数据";
	}

	@Override
	public String[] getHeader() {
		return headers;
	}

	@Override
	public ObjectHandler getImportHandler() {
		return new OrganizationHandler();
	}

	@Override
	public ExportNodeSource getNodeSource() {
		return new OrganizationNodeSource();
	}

	@Override
	public BidiMap getRowMeta() {
		BidiMap map = new DualHashBidiMap();
		// The parent columns come first, at 0 and 1, ahead of the organization's own label at 2.
		map.put("parentOrgLabel", new Integer(0));
		map.put("parentOrgName", new Integer(1));
		
		map.put("orgLabel", new Integer(2));
		map.put("orgName", new Integer(3));
		map.put("orgTel", new Integer(4));
		map.put("orgFax", new Integer(5));
		map.put("orgDes", new Integer(6));
		map.put("orgPost", new Integer(7));
		map.put("orgAddr", new Integer(8));
		return map;
	}

}
