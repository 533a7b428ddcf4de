/*
 * Provides create, read, update and delete service calls for Tewut00 records on top of
 * ServiceEPBase. Each write names its SQL statement, sets Tewut00 metadata on the "result" block,
 * runs the base write, then re-runs the paged query so the caller gets refreshed rows.
 */
package com.renrirex.iplat4j.ew.ut.service;

import com.renrirex.iplat4j.common.ew.domain.Tewut00;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceEWUT00 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        Tewut00 tewut00 = new Tewut00();
        return super.initLoad(inInfo, tewut00);
    }

    @Override
    //自动增加了分页处理
    public EiInfo query(EiInfo inInfo) {
        Tewut00 tewut00 = new Tewut00();
        inInfo.setMethodParam(MethodParamConstants.sqlName, "tewut00.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tewut00);
        return super.query(inInfo, true);
    }

    @Override
    public EiInfo delete(EiInfo inInfo) {
        Tewut00 tewut00 = new Tewut00();
        inInfo.set(EiConstant.sqlName, "tewut00.delete");
        // The "result" block gets Tewut00's metadata before the base delete runs, so the base
        // write sees that block described by Tewut00's columns.
        inInfo.getBlock("result").setBlockMeta(tewut00.eiMetadata);
        super.delete(inInfo);
        // Re-querying with the same inInfo returns the current page after the delete, through the
        // paged query.
        return query(inInfo);
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
        Tewut00 tewut00 = new Tewut00();
        inInfo.set(EiConstant.sqlName, "tewut00.update");
        inInfo.getBlock("result").setBlockMeta(tewut00.eiMetadata);
        super.update(inInfo);
        return query(inInfo);
    }

    @Override
    public EiInfo insert(EiInfo inInfo) {
        Tewut00 tewut00 = new Tewut00();
        inInfo.set(EiConstant.sqlName, "tewut00.insert");
        inInfo.getBlock("result").setBlockMeta(tewut00.eiMetadata);
        super.insert(inInfo);
        return query(inInfo);
    }

}
