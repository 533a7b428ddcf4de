/*
 * Describes the EHR organization import type: a thirty-column row layout, from orgId through
 * taxRegisterNo, read by EhrOrganizationHandler. It has no export source and no header labels.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.EhrOrganizationHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * EHR 机构 数据输入类型。
 */
public class Imex4EHROrganization extends ImexTypeBase {

    public String getDesc() {
        return "EHR组织机构";
    }

    public BidiMap getRowMeta() {
        // Columns run 0 through 29 with no gaps; each key is the field name a row value is stored
        // under, so inserting a column means renumbering every later index.
        BidiMap mapping = new DualHashBidiMap();
        mapping.put("orgId", new Integer(0));
        mapping.put("orgCode", new Integer(1));
        mapping.put("orgName", new Integer(2));
        mapping.put("orgBriefName", new Integer(3));
        mapping.put("orgTypeId", new Integer(4));
        mapping.put("establishDate", new Integer(5));
        mapping.put("repealDate", new Integer(6));
        mapping.put("fromDate", new Integer(7));
        mapping.put("toDate", new Integer(8));
        mapping.put("aliveFlag", new Integer(9));
        mapping.put("dispalyOrder", new Integer(10));
        mapping.put("address", new Integer(11));
        mapping.put("orgFunction", new Integer(12));
        mapping.put("orgDimensionId", new Integer(13));
        mapping.put("targetOrgMgCode", new Integer(14));
        mapping.put("targetOrgFnCode", new Integer(15));
        mapping.put("targetOrgGhCode", new Integer(16));
        mapping.put("targetOrgPtCode", new Integer(17));
        mapping.put("remark", new Integer(18));
        mapping.put("orgLevelCode", new Integer(19));
        mapping.put("industryClassfyCode", new Integer(20));
        mapping.put("industryClassfyCode2", new Integer(21));
        mapping.put("activeStatus", new Integer(22));
        mapping.put("registerNo", new Integer(23));
        mapping.put("registerDate", new Integer(24));
        mapping.put("orgCertificateCode", new Integer(25));
        mapping.put("legalRepresent", new Integer(26));
        mapping.put("statRegisterNo", new Integer(27));
        mapping.put("chargeUnitCode", new Integer(28));
        mapping.put("taxRegisterNo", new Integer(29));
        return mapping;
    }

    public ExportNodeSource getNodeSource() {
        // Returning null means this type offers only the import direction.
        return null;
    }

    public ObjectHandler getImportHandler() {
        return new EhrOrganizationHandler();
    }

    public String[] getHeader() {
        // With no header labels, columns are identified only by their position in getRowMeta.
        return null;
    }

}
