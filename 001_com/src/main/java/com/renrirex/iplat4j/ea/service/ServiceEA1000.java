/*
 * Maintains message mapping configuration rows through the eamappingInfo statements. Each write
 * (insert, update, delete) re-dispatches itself via SoaManager.callNewTx to the matching newTx
 * method of this same service. That method performs the write on the result block and returns a
 * fresh query. After that call returns, refreshConfig asks the configurationManager bean to
 * reload, and the outer method queries again. initLoad simply delegates to query.
 */
package com.renrirex.iplat4j.ea.service;

import com.renrirex.dexpt.ext.api.lifecycle.Refreshable;
import com.renrirex.dexpt.ext.utils.ContainerHolder;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ea.sql.T_DC_MSG_MAPPING_INFO;
import com.renrirex.iplat4j.ep.ServiceEPBase;

/**
 * 接口配置服务
 */ 
public class ServiceEA1000 extends ServiceEPBase {

   
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        return query(inInfo);
    }

    @Override
	public EiInfo query(EiInfo inInfo) {
        T_DC_MSG_MAPPING_INFO mappingInfo = new T_DC_MSG_MAPPING_INFO();
        return super.query(inInfo, "eamappingInfo.query" ,mappingInfo);
    }

    @Override
    public EiInfo insert(EiInfo inInfo) {
        
        // Service and method names route the call back to this class's newTxInsert; they must stay
        // in step with the class's service code and method name for the round trip to work.
        inInfo.set(EiConstant.serviceName, "EA1000");
        inInfo.set(EiConstant.methodName, "newTxInsert");
        EiInfo outInfo = SoaManager.callNewTx(inInfo);
        //刷新内存数据
        refreshConfig();
        return query(outInfo);
    }

    /**
     * 新事务插入
     * 
     * @param inInfo
     * @return
     */
    public EiInfo newTxInsert(EiInfo inInfo) {
        T_DC_MSG_MAPPING_INFO mappingInfo = new T_DC_MSG_MAPPING_INFO();
        EiInfo outInfo = super.insert(inInfo, "eamappingInfo.insert" ,mappingInfo, true, "result");
        // Returns a re-query so the outer insert receives current rows; the outer method then
        // queries once more after refreshing.
        return query(outInfo);
    }
    @Override
    public EiInfo update(EiInfo inInfo) {

        inInfo.set(EiConstant.serviceName, "EA1000");
        inInfo.set(EiConstant.methodName, "newTxUpdate");
        EiInfo outInfo = SoaManager.callNewTx(inInfo);
        //刷新内存数据
        refreshConfig();
        return query(outInfo);
    }

    /**
     * 新事务更新
     * 
     * @param inInfo
     * @return
     */
    public EiInfo newTxUpdate(EiInfo inInfo) {
        T_DC_MSG_MAPPING_INFO mappingInfo=new T_DC_MSG_MAPPING_INFO();
        EiInfo outInfo = super.update(inInfo, "eamappingInfo.update", mappingInfo , true ,"result");
        return query(outInfo);
    }
    @Override
    public EiInfo delete(EiInfo inInfo) {
        
        inInfo.set(EiConstant.serviceName, "EA1000");
        inInfo.set(EiConstant.methodName, "newTxDelete");
        EiInfo outInfo = SoaManager.callNewTx(inInfo);
        //刷新内存数据
        refreshConfig();
        return query(outInfo);
    }

    /**
     * 新事务删除
     * 
     * @param inInfo
     * @return
     */
    public EiInfo newTxDelete(EiInfo inInfo) {
        T_DC_MSG_MAPPING_INFO mappingInfo=new T_DC_MSG_MAPPING_INFO();
        EiInfo outInfo = super.delete(inInfo, "eamappingInfo.delete", mappingInfo, true ,"result");
        return query(outInfo);
    }

    /**
     * 调用接口，刷新内存数据
     */
    private void refreshConfig() {
        // The refresh is skipped when there is no container or no bean named configurationManager,
        // so writes still complete. The bean must implement Refreshable, or the cast throws.
        if (ContainerHolder.getContainer() != null &&
            ContainerHolder.getContainer().containsBean("configurationManager")) {
            ((Refreshable) ContainerHolder.getContainer().getBean("configurationManager")).refresh();
        }       
    }
}
