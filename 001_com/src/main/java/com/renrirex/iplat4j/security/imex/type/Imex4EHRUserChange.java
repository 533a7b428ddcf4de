/*
 * Describes the EHR user-change import type under the fixed name EHR_USER_CHANGE. Its eight-column
 * layout carries organization and employee codes, old and new org and position ids, a change date
 * and a change type.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.EhrUserChangeHandler;
import com.renrirex.iplat4j.security.imex.handler.EhrUserHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * EHR用户变动数据输入类型。
 */
public class Imex4EHRUserChange  extends ImexTypeBase {

	public String getName(){
		// A constant name that identifies this type independently of its description text.
		return "EHR_USER_CHANGE";
	}
    public String getDesc() {
        return "EHR用户变动";
    }

    public BidiMap getRowMeta() {
        // Keys here are upper-case, unlike the camel-case keys of the other EHR types, and must be
        // read by exactly these spellings.
        BidiMap mapping = new DualHashBidiMap();
        mapping.put("ORG_CODE", new Integer(0));
        mapping.put("EMP_CODE", new Integer(1));
        mapping.put("OLD_ORG_ID", new Integer(2));
        mapping.put("OLD_POS_ID", new Integer(3));
        mapping.put("NEW_ORG_ID", new Integer(4));
        mapping.put("NEW_POS_ID", new Integer(5));
        mapping.put("CHANGE_DATE", new Integer(6));
        mapping.put("CHANGE_TYPE", new Integer(7));
        return mapping;
    }

    public ExportNodeSource getNodeSource() {
        return null;
    }

    public String[] getHeader() {
        return null;
    }

    public ObjectHandler getImportHandler() {
    	// Each call builds a new EhrUserChangeHandler wrapped around a new EhrUserHandler.
    	return new EhrUserChangeHandler(new EhrUserHandler());
    }
}
