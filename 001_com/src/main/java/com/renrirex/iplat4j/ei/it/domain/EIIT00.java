/*
 * Extends Teiit00 so that a blank item default value is stored internally as the marker
 * "IPLAT.NULL" and shown as "" again in toMap. The setter turns null into "". The constructor
 * calls initMetaData, so a subclass override runs before that subclass's own fields are
 * initialised.
 */
package com.renrirex.iplat4j.ei.it.domain;

import com.renrirex.iplat4j.common.ei.domain.Teiit00;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class EIIT00 extends Teiit00 {

    public EIIT00() {
        initMetaData();
    }

    @Override
    public void setItemDefaultValue(String itemDefaultValue) {
        if (itemDefaultValue == null) {
            itemDefaultValue = "";
        }
        super.setItemDefaultValue(itemDefaultValue);
    }

    @Override
    public void fromMap(Map m) {
        super.fromMap(m);
        // For example, a null or "" value becomes "IPLAT.NULL", while "abc" stays "abc".
        if (StringUtils.isEmpty((String) m.get("itemDefaultValue")))
            this.setItemDefaultValue("IPLAT.NULL");
        else
            this.setItemDefaultValue(m.get("itemDefaultValue").toString());
    }
    
    @Override
	public Map toMap() {
    	Map map = super.toMap();
		if( "IPLAT.NULL".equals(this.getItemDefaultValue()) ) {
			map.put("itemDefaultValue", "");
		}
    	return map;
	}
    
}
