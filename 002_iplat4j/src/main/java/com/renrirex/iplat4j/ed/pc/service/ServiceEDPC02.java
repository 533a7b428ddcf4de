/*
 * Service for tag rows through the EDPC02 statements. Its query also returns all tag names as an
 * array, and its insert and update stamp audit fields before the write.
 */
package com.renrirex.iplat4j.ed.pc.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pc.domain.EDPC02;

public class ServiceEDPC02 extends ServiceBase {
    
   /**
     * 初始化加载数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 初始化加载数据
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EDPC02 edpc02 = new EDPC02();
        return super.initLoad(inInfo, edpc02);
    }
    
    /**
     * 查询标签数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 查询结果数据
     */
    public EiInfo query(EiInfo inInfo) {
        
        EDPC02 edpc02 = new EDPC02();
        
        // Adds a result block with a 1000-row limit, so a single query returns up to that many
        // tags.
        inInfo.addBlock("result");
        inInfo.getBlock(EiConstant.resultBlock).set(EiConstant.limitStr, 1000);
        
        EiInfo eiInfo = super.query(inInfo, "EDPC02.query", edpc02);
        
        StringBuffer tags = new StringBuffer();
        
        EiBlock block1 = eiInfo.getBlock(EiConstant.resultBlock);
        int count = block1.getRowCount();
        for (int i = 0; i < count; i++) {
            // Names are joined with commas and then split: tags "x" and "y" give "x,y," then
            // "x,y", then ["x","y"].
            tags.append(block1.getRow(i).get("tagName") + ",");
        }
        String tagsArr[] = null;
        // With no rows the buffer is empty, so tagsArr stays null. A single empty name leaves just
        // ",", which also gives null.
        if (1 < tags.length()) {
            String tagsStr = tags.toString();
            tagsStr = tagsStr.substring(0, tagsStr.length() - 1);
            tagsArr = tagsStr.split(",");
        }
        eiInfo.set("tagsArr", tagsArr);
        return eiInfo;
    }
    
    /**
     * 删除标签数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 删除标签结果
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {
        return super.delete(inInfo, "EDPC02.delete");
    }
    
    /**
     * 新增标签数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 新增标签结果
     */
    public EiInfo insert(EiInfo inInfo) {
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        // After the loop, i equals the row count and is reported as the number of rows inserted.
        int i = 0;
        int count = block.getRowCount();

        String userId = String.valueOf(UserSession.getLoginName());
        for (i = 0; i < count; i++) {
            // Each row gets the current user and time as creator, blank revision fields, archive
            // flag "0" and tenant "BDAS".
            String dateTime = DateUtils.curDateTimeStr14();
            inInfo.getBlock("result").setCell(i, "recCreator", userId);
            inInfo.getBlock("result").setCell(i, "recCreateTime", dateTime);
            inInfo.getBlock("result").setCell(i, "recRevisor", " ");
            inInfo.getBlock("result").setCell(i, "recReviseTime", " ");
            inInfo.getBlock("result").setCell(i, "archiveFlag", "0");
            inInfo.getBlock("result").setCell(i, "tenantId", "BDAS");
        }
        
        EiInfo eiInfo = super.insert(inInfo, "EDPC02.insert");
        
        eiInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
        return eiInfo;
    }

    /**
     * 更新标签数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 更新标签结果
     */
    public EiInfo update(EiInfo inInfo) {
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        // After the loop i equals the row count, and that number is reported as updated.
        int i = 0;
        int count = block.getRowCount();

        String userId = String.valueOf(UserSession.getLoginName());
        for (i = 0; i < count; i++) {
            String dateTime = DateUtils.curDateTimeStr14();

            // Only the revision fields are stamped; creation fields keep whatever the caller sent.
            inInfo.getBlock("result").setCell(i, "recRevisor", userId);
            inInfo.getBlock("result").setCell(i, "recReviseTime", dateTime);
        }
        
        EiInfo eiInfo = super.update(inInfo, "EDPC02.update");
        eiInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "更新" });
        return eiInfo;
    }

}
