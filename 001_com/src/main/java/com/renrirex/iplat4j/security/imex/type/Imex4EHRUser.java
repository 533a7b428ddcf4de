/*
 * Describes the EHR user import type: a twenty-three-column row layout, from empId through
 * graduateDate, read by EhrUserHandler. It has no export source and no header labels.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.EhrUserHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * EHR用户信息输入类型。
 */
public class Imex4EHRUser  extends ImexTypeBase {

    public String getDesc() {
        return "EHR用户数据";
    }

    public BidiMap getRowMeta() {
        // Columns run 0 through 22 with no gaps; a source row must place its values in exactly
        // this order for each key to receive the right value.
        BidiMap mapping = new DualHashBidiMap();
        mapping.put("empId", new Integer(0));
        mapping.put("empCode", new Integer(1));
        mapping.put("empName", new Integer(2));
        mapping.put("empNamePinyin", new Integer(3));
        mapping.put("empNameAb", new Integer(4));
        mapping.put("everUsedName", new Integer(5));
        mapping.put("gender", new Integer(6));
        mapping.put("birthday", new Integer(7));
        mapping.put("idcardNo", new Integer(8));
        mapping.put("idcardType", new Integer(9));
        mapping.put("nation", new Integer(10));
        mapping.put("nativePlace", new Integer(11));
        mapping.put("party", new Integer(12));
        mapping.put("workStatus", new Integer(13));
        mapping.put("joinCompanyDate", new Integer(14));
        mapping.put("companyTel", new Integer(15));
        mapping.put("email", new Integer(16));
        mapping.put("currentDuty", new Integer(17));
        mapping.put("currentSkillLevel", new Integer(18));
        mapping.put("educationBackground", new Integer(19));
        mapping.put("degree", new Integer(20));
        mapping.put("major", new Integer(21));
        mapping.put("graduateDate", new Integer(22));
        return mapping;
    }

    public ExportNodeSource getNodeSource() {
        return null;
    }

    public String[] getHeader() {
        // No header labels; columns are known only by position.
        return null;
    }

    public ObjectHandler getImportHandler() {
    	return new EhrUserHandler();
    }
}
