/*
 * On initial load, clears the stored button configuration of the EDMD35 page and, when a preview
 * page is named, copies that page's configuration to EDMD35. Both steps read rows with the
 * EDFA01.distQuery DAO statement, put them in the result block of the incoming EiInfo and hand
 * that EiInfo to the EDFA01 service through SoaManager, first with delete and then with insert.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEDMD35 extends ServiceEPBase {
    private static final  Logger logger = Logger.getLogger(ServiceEDMD02.class);
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        //查询是否有预览配置
        String formEname = "EDMD35";
        Map<String,String> param = new HashMap<String,String>();
        param.put("form_ename",formEname.toUpperCase());
        // Rows found for EDMD35 are passed unchanged to EDFA01.delete; with none, no delete call
        // is made.
        List buttons = dao.query("EDFA01.distQuery",param);
        if(buttons.size()>0){
            inInfo.set(EiConstant.serviceName,"EDFA01");
            inInfo.set(EiConstant.methodName,"delete");
            EiBlock resultBlock = inInfo.addBlock(EiConstant.resultBlock);
            resultBlock.addRows(buttons);
            SoaManager.call(inInfo);
        }
        // Without previewPage the method returns after the delete, leaving EDMD35 with no
        // configuration.
        if(inInfo.get("previewPage")==null){
            return inInfo;
        }
        // 查询子页面的配置
        formEname = inInfo.get("previewPage").toString();
        param.clear();
        param.put("form_ename", formEname.toUpperCase());
        buttons = dao.query("EDFA01.distQuery",param);
        // 设置指定的页面名称
        for(int i = 0;i < buttons.size();i++){
            Map map = (Map) buttons.get(i);
            // Renaming each row makes the insert store the preview page's buttons under EDMD35.
            map.put("form_ename", "EDMD35");
        }
        inInfo.set(EiConstant.serviceName,"EDFA01");
        inInfo.set(EiConstant.methodName,"insert");
        EiBlock resultBlock = inInfo.addBlock(EiConstant.resultBlock);
        resultBlock.addRows(buttons);
        SoaManager.call(inInfo);
        return inInfo;

    }
}
