/*
 * Extends the Tecpm01 record with a user full-name field, registering its column metadata and
 * carrying the field through conversion to and from maps.
 */
package com.renrirex.iplat4j.ec.pm.domain;

import com.renrirex.iplat4j.common.ec.domain.Tecpm01;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class ECPM01 extends Tecpm01 {
	private String fname = " ";  // 用户全名

	public void initMetaData() {
		super.initMetaData();
		EiColumn fnameCol = new EiColumn("fname");
		fnameCol.setFieldLength(128);
		fnameCol.setDescName("用户中文名");
		eiMetadata.addMeta(fnameCol);
	}

	public ECPM01() {
		initMetaData();
	}

	@Override
	public void fromMap(Map params) {
		super.fromMap(params);
		// The current fname, initially a single space, is passed as the fallback for when the map
		// has no usable value.
		setFname(StringUtils.defaultIfEmpty(StringUtils.toString(params.get("fname")), fname));
	}

	@Override
    public Map toMap() {
		Map map = super.toMap();
        // Formatting relies on the fname column that initMetaData registers, and the constructor
        // runs initMetaData.
        map.put("fname", StringUtils.toString(fname, eiMetadata.getMeta("fname")));

        return map;
    }

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

}
