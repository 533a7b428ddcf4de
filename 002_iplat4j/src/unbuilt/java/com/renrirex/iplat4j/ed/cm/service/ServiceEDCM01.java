/*
 * Maintains code items (TEDCM01) that belong to a code set. initLoad and query both attach a
 * project block and a codeset block listing code sets from EDCM00.queryCodeset2. query also runs
 * EDCM01.count and stores the total on the result block. insert checks each row with
 * EDCM01.checkItemCode before writing it, update stamps revisor fields, and insert, update and
 * delete then clear the iplat.codeset cache through AdminUtil.
 */
package com.renrirex.iplat4j.ed.cm.service;

import com.renrirex.iplat4j.common.ed.domain.TEDCM01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * TEDCM01实体维护，以及对应的数据操作方法。
 * 
 */
public class ServiceEDCM01 extends ServiceBase {

    /**
     * Block names for the project list and the code-set list added to the initLoad and query
     * output.
     */
    private static final String BLOCK_PROJECT = "project";
    private static final String BLOCK_CODESET = "codeset";

    /**
     * 初始化页面加载，查询项目
     * 
     * @param inInfo
     * @return
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        TEDCM01 bean = new TEDCM01();
        EiInfo outInfo = super.initLoad(inInfo, bean);
        outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_PROJECT, new EDPI01(), "EDPI01.query"));
        // An empty map is passed, so EDCM00.queryCodeset2 gets no conditions.
        List list = dao.query("EDCM00.queryCodeset2", new HashMap());
        outInfo.addBlock(BLOCK_CODESET);
        outInfo.getBlock(BLOCK_CODESET).addRows(list);
        return outInfo;
    }

    /**
    * 查询小代码信息
    * @param inInfo
    * @return EiInfo对象
    */
    public EiInfo query(EiInfo inInfo) {
        // 查询条件
        Map param = new HashMap();
        // These inqu_status row-0 values feed only the separate EDCM01.count call; super.query
        // reads its conditions from inInfo itself.
        param.put("codesetCode", inInfo.get("inqu_status-0-codesetCode"));
        param.put("itemCode", inInfo.get("inqu_status-0-itemCode"));
        param.put("projectName", inInfo.get("inqu_status-0-projectName"));
        param.put("itemCname", inInfo.get("inqu_status-0-itemCname"));
        TEDCM01 bean = new TEDCM01();
        EiInfo outInfo = super.query(inInfo, "EDCM01.query", bean);
        // Project rows come from a second query on the same inInfo and are stored under the
        // project block name.
        EiInfo outInfo_project = super.query(inInfo, "EDPI01.query", new EDPI01());
        outInfo.getBlocks().put(BLOCK_PROJECT, outInfo_project.getBlock("result"));
        List list = dao.query("EDCM00.queryCodeset2", new HashMap());
        outInfo.addBlock(BLOCK_CODESET);
        outInfo.getBlock(BLOCK_CODESET).addRows(list);
        // The count is written as a string into the result block's count info, replacing any count
        // already there.
        int count = super.count("EDCM01.count", param);
        outInfo.setBlockInfoValue("result", "count", String.valueOf(count));
        return outInfo;
    }

    /**
      * 新增小代码信息
      * @param inInfo
      * @return EiInfo对象
      */    
    public EiInfo insert(EiInfo inInfo) {
        // One TEDCM01 is reused for every row, and each row is checked before it is inserted. The
        // first duplicate stops the call with its 1-based row number; rows before it have already
        // been passed to dao.insert. Unlike the code-set insert, no category is overridden.
        TEDCM01 tedcm01 = new TEDCM01();
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        int i = 0;
        int count = block.getRowCount();
        for (i = 0; i < count; i++) {
            tedcm01.fromMap(block.getRow(i));
            if (!check(tedcm01)) {
                inInfo.setMsgByKey("ep.0002",
                    new String[] { String.valueOf(i + 1), "新增", "无法添加记录，该代码明细编号已经存在于当前代码分类中!" });
                return inInfo;
            }
            AdminUtil.insertCreateUser(i, inInfo);
            tedcm01.setRecCreator(String.valueOf(UserSession.getLoginName()));
            tedcm01.setRecCreateTime(DateUtils.curDateTimeStr14());
            tedcm01.setRecRevisor(" ");
            tedcm01.setRecReviseTime(" ");
            tedcm01.setArchiveFlag(" ");
            dao.insert("tedcm01.insert", tedcm01);
        }
        inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
        AdminUtil.cleanCache(inInfo, "iplat.codeset");
        return inInfo;
    }

    /**
    * 新增检查：二级代码不能重复
    * @param tedcm01
    * @return 存在返回false，不存在返回true
    */
    private boolean check(TEDCM01 tedcm01) {
        // True only when EDCM01.checkItemCode counts zero rows.
        int count = super.count("EDCM01.checkItemCode", tedcm01);
        return count == 0 ? true : false;
    }

    /**
    * 更新小代码信息
    * @param inInfo
    * @return EiInfo对象
    */
    public EiInfo update(EiInfo inInfo) {
        TEDCM01 tedcm01 = new TEDCM01();
        EiBlock eiBlock = inInfo.getBlock(EiConstant.resultBlock);
        // The block gets TEDCM01 metadata before super.update. Each row is stamped with the login
        // name and current date-time, and i ends equal to the row count for the message.
        eiBlock.setBlockMeta(tedcm01.eiMetadata);
        int i;
        for (i = 0; i < eiBlock.getRowCount(); i++) {
            String userId = String.valueOf(UserSession.getLoginName());
            String dateTime = DateUtils.curDateTimeStr14();
            inInfo.getBlock("result").setCell(i, "recRevisor", userId);
            inInfo.getBlock("result").setCell(i, "recReviseTime", dateTime);
        }
        super.update(inInfo, "tedcm01.update");
        inInfo.setMsgByKey("ep.1000",
            new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });
        AdminUtil.cleanCache(inInfo, "iplat.codeset");
        return inInfo;
    }

    /**
    * 删除二级代码信息
    * @param inInfo
    * @return EiInfo对象
    */
    @Override
    public EiInfo delete(EiInfo inInfo) {
        // Unlike the code-set delete, no dependency check is made before tedcm01.delete; the cache
        // is cleared afterwards.
        super.delete(inInfo, "tedcm01.delete");
        AdminUtil.cleanCache(inInfo, "iplat.codeset");
        return inInfo;
    }

}
