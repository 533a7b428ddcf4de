/*
 * Imports one table model: importTable copies row 0 of the result block into an EDDBT0 bean and
 * passes it to ModelImporter.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ed.md.ModelImporter;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.Map;

public class ServiceEDMDImporter extends ServiceEPBase {
    
    @SuppressWarnings("rawtypes")
	public EiInfo importTable(EiInfo inInfo) {
        // Only the first row is read, and the input is returned as the reply.
        Map table = inInfo.getRow(EiConstant.resultBlock, 0);
        EDDBT0 bean = new EDDBT0();
        bean.fromMap(table);
        ModelImporter.importModel(bean);
        return inInfo;
    }
}
