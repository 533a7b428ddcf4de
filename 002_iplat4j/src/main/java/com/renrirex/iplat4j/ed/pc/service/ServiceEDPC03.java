/*
 * Service for image-to-tag link rows through the EDPC03 statements. ServiceEDPC01 sends one-row
 * result blocks naming service EDPC03 and method insert through XLocalManager, and also queries
 * and deletes these links directly.
 */
package com.renrirex.iplat4j.ed.pc.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pc.domain.EDPC03;

public class ServiceEDPC03 extends ServiceBase {
    
    /**
     * 初始化加载数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 初始化加载数据
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EDPC03 edpc03 = new EDPC03();
        return super.initLoad(inInfo, edpc03);
    }
    
    /**
     * 查询信息与标签关系数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 查询结果数据
     */
    public EiInfo query(EiInfo inInfo) {
        EDPC03 edpc03 = new EDPC03();
        return super.query(inInfo, "EDPC03.query", edpc03);
    }
    
    /**
     * 删除关系数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 删除关系结果
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {
        return super.delete(inInfo, "EDPC03.delete");
    }
    
    /**
     * 新增关系数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 新增关系结果
     */
    public EiInfo insert(EiInfo inInfo) {
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        int i = 0;
        // After the loop i equals the row count and is reported as inserted.
        int count = block.getRowCount();

        String userId = String.valueOf(UserSession.getLoginName());
        for (i = 0; i < count; i++) {
            // Each link row gets the current user and time as creator, blank revision fields,
            // archive flag "0" and tenant "BDAS", matching the tag and image rows.
            String dateTime = DateUtils.curDateTimeStr14();
            inInfo.getBlock("result").setCell(i, "recCreator", userId);
            inInfo.getBlock("result").setCell(i, "recCreateTime", dateTime);
            inInfo.getBlock("result").setCell(i, "recRevisor", " ");
            inInfo.getBlock("result").setCell(i, "recReviseTime", " ");
            inInfo.getBlock("result").setCell(i, "archiveFlag", "0");
            inInfo.getBlock("result").setCell(i, "tenantId", "BDAS");
        }
        
        EiInfo eiInfo = super.insert(inInfo, "EDPC03.insert");
        
        eiInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
        return eiInfo;
    }

    /**
     * 更新关系数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 更新关系结果
     */
    public EiInfo update(EiInfo inInfo) {
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        int i = 0;
        // After the loop i equals the row count, and that number is reported as updated.
        int count = block.getRowCount();

        String userId = String.valueOf(UserSession.getLoginName());
        for (i = 0; i < count; i++) {
            String dateTime = DateUtils.curDateTimeStr14();

            // Only the revision fields are stamped before the update; creation fields keep
            // whatever the caller sent.
            inInfo.getBlock("result").setCell(i, "recRevisor", userId);
            inInfo.getBlock("result").setCell(i, "recReviseTime", dateTime);
        }
        
        EiInfo eiInfo = super.update(inInfo, "EDPC03.update");
        eiInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
        return eiInfo;
    }

}
