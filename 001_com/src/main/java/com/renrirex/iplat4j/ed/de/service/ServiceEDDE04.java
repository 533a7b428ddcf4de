/*
 * Manages form records (Tedde10) and generates code for a page. query returns the EDDE10 result
 * list plus a tmpsBlock that holds every row of tedde04.query, and each write method ends by
 * calling it. Update and insert call unRegisteFormToPlat and then registeFormToPlat for each row
 * written, and turn any failure into a PlatException that names the 1-based failing row. generate
 * writes three generated files into a timestamped folder, packs them into one archive, deletes the
 * folder and returns the archive path.
 */
package com.renrirex.iplat4j.ed.de.service;

import com.renrirex.iplat4j.common.ed.domain.Tedde04;
import com.renrirex.iplat4j.common.ed.domain.Tedde10;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.de.codegen.ICodeManager;
import com.renrirex.iplat4j.ed.de.util.EDDEUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.transform.TransformUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 模板的层级管理功能
 * 
 * 处理模板的层级管理的Service
 */
public class ServiceEDDE04 extends ServiceEPBase {

    private static final Logger logger = Logger.getLogger(ServiceEDDE04.class);

    private static final String TEMPLATE_BLOCK = "tmpsBlock";

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#initLoad(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // The base initLoad is given a Tedde10 bean, and its result is then passed through query
        // so the template block is added too.
        Tedde10 tedde10 = new Tedde10();
        EiInfo outInfo = super.initLoad(inInfo, tedde10);
        return query(outInfo);
    }

    private List getAllTemplates() {
        // A null parameter object is passed, so the statement receives no filter values.
        return dao.query("tedde04.query", null);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {

        Tedde10 tedde10 = new Tedde10();

        inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDE10.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedde10);
        EiInfo outInfo = super.query(inInfo, true);

        List tlist = getAllTemplates();
        Tedde04 tedde04 = new Tedde04();
        EiBlock block = new EiBlock(TEMPLATE_BLOCK);
        block.setBlockMeta(tedde04.eiMetadata);

        block.addRows(tlist);
        outInfo.addBlock(block);
        return outInfo;

    }

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#delete(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {

        Tedde10 tedde10 = new Tedde10();
        // Rows are read from the block named result, and unRegisteFormToPlat is called with each
        // deleted row's form name; no count message is set here.
        EiBlock eiBlock = inInfo.getBlock("result");
        int rowcount = eiBlock.getRowCount();
        int i = 0;
        for (i = 0; i < rowcount; i++) {
            tedde10.fromMap(eiBlock.getRow(i));
            dao.delete("tedde10.delete", tedde10);
            EDDEUtil.unRegisteFormToPlat(tedde10.getFormEname());
        }
        return query(inInfo);
    }

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#update(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo update(EiInfo inInfo) {

        Tedde10 tedde10 = new Tedde10();

        int i = 0;
        String userId = String.valueOf(UserSession.getLoginName());
        

        try {
            for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {

                tedde10.fromMap(inInfo.getBlock("result").getRow(i));

                tedde10.setRecRevisor(userId);
                tedde10.setRecReviseTime(DateUtils.curDateTimeStr14());
                dao.update("tedde10.update", tedde10);
                // unRegisteFormToPlat is called with the form name before registeFormToPlat gets
                // the updated row; insert keeps the same order.
                EDDEUtil.unRegisteFormToPlat(tedde10.getFormEname());
                EDDEUtil.registeFormToPlat(tedde10);
            }
            inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.update", "修改") });
        } catch (Exception ex) {
            // i is zero-based, so i + 1 names the failing row as the user counts it: a failure on
            // the third row (i = 2) reports row 3. The PlatException carries inInfo with this
            // message, so query is not reached.
            inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), I18nMessages.getText("label.update", "修改"), ExceptionUtil.getRootCauseMessage(ex) });
            inInfo.setDetailMsg(ex.toString());
            throw new PlatException("E_Plat_UpdateError", ex, inInfo);
        }
        return query(inInfo);
    }

    /* (non-Javadoc)
     * @see com.renrirex.iplat4j.ep.ServiceEPBase#insert(com.renrirex.iplat4j.core.ei.EiInfo)
     */
    @Override
    public EiInfo insert(EiInfo inInfo) {
        Tedde10 tedde10 = new Tedde10();
        int i = 0;
        String userId = String.valueOf(UserSession.getLoginName());

        try {
            for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
                tedde10.fromMap(inInfo.getBlock("result").getRow(i));

                tedde10.setRecCreator(userId);
                tedde10.setRecCreateTime(DateUtils.curDateTimeStr14());
                tedde10.setRecRevisor(" ");
                tedde10.setRecReviseTime(" ");
                dao.insert("tedde10.insert", tedde10);
                // Called before registeFormToPlat, so the form name is unregistered even for a
                // newly inserted row.
                EDDEUtil.unRegisteFormToPlat(tedde10.getFormEname());
                EDDEUtil.registeFormToPlat(tedde10);
            }
            inInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), I18nMessages.getText("label.insert", "新增") });
        } catch (Exception ex) {
            inInfo.setMsgByKey("ep.0002", new String[] { String.valueOf(i + 1), I18nMessages.getText("label.insert", "新增"), ExceptionUtil.getRootCauseMessage(ex) });
            inInfo.setDetailMsg(ex.toString());
            throw new PlatException("E_Plat_InsertError", ex, inInfo);
        }
        return query(inInfo);
    }

    public EiInfo generate(EiInfo inInfo) {
        List<String> fileTypes = new ArrayList<String>();
        //目前只生成3种文件
        fileTypes.add("service");  //生成service类
        fileTypes.add("sqlmap");   //生成sqlmap
        fileTypes.add("js");      //生成对应的页面的js脚本

        EiInfo outInfo = new EiInfo();
        // A missing or empty pageName ends the call at once with status -1, before any file is
        // generated.
        if(inInfo.get("pageName") == null || inInfo.get("pageName").equals("")){
            outInfo.setStatus(-1);
            outInfo.setMsg("生成文件失败！");
            return outInfo;
        }
        String pageName = inInfo.getString("pageName");
        // When the request carries pageJson, it is passed with the page name to
        // EDDEUtil.saveJsonOfPage before generation starts.
        if(inInfo.get("pageJson") != null){
            String pageJson = inInfo.getString("pageJson");
            EDDEUtil.saveJsonOfPage(pageName, pageJson);
        }

        //生成的文件名
        String[] fileNames = new String[fileTypes.size()];
        //定义执行代码生成的java
        ICodeManager codeManager = (ICodeManager) SpringApplicationContext.getBean("codeManagerInTP");
        // The folder name ends in a 14-character timestamp, so separate calls write to separate
        // folders under the framework's generation directory unless they fall in the same second.
        String saveDir = FrameworkInfo.getInfoGenDir() + "/" + DateUtils.curDateTimeStr14();
        
        //执行代码生成
        int j=0;
        for (int i=0;i<fileTypes.size();i++){
           // outInfo is replaced by each generator result. A nonzero status stops at that file
           // type, overwrites the message with the failure text and returns that result.
           outInfo =  codeManager.generateFile(fileTypes.get(i).toString(), saveDir, pageName);
           if (outInfo.getStatus()!=0){
               outInfo.setMsg("生成文件失败！");
               return outInfo;
           }
           // The generator reports the file it wrote under genFileName; j advances together with
           // i, so fileNames holds the files in the order service, sqlmap, js.
           fileNames[j++] = outInfo.get("genFileName").toString();
        }
        // Packs the generated files into one archive at the folder path plus .rar; the folder
        // itself is deleted afterwards.
        TransformUtils.toZipFile(saveDir+".rar", fileNames, true, 3);

        //删除生成的文件夹
        EDDEUtil.deleteFile(saveDir);

        // The returned info is the last generator result, with url set to the archive path and the
        // success message.
        outInfo.set("url",saveDir+".rar");
        outInfo.setMsg("生成文件成功！");
        return outInfo;
    }
}
