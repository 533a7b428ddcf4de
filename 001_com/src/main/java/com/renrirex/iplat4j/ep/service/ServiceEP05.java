/*
 * Reports timing diagnostics. initLoad joins the login time and menu time held in two static
 * fields into "lam". query times two permission-checking service calls for one page and stores
 * both timings in "pab". Results are written onto the incoming EiInfo and returned.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ef.ui.tree.MenuTreeService;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.epass.EpassAuthenticationServiceForTest;

public class ServiceEP05 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        String loginTime = EpassAuthenticationServiceForTest.loginTime;
        String menuTime = MenuTreeService.menuTime;
        String lam = loginTime + "\n" + menuTime;
        inInfo.set("lam", lam);
        return inInfo;
    }


    @Override
    public EiInfo query(EiInfo inInfo){
        // The page name comes from the first row of inqu_status, and a missing value makes
        // toString throw NullPointerException.
        String pageEname = inInfo.get("inqu_status-0-pageEname").toString();
        EiInfo info = new EiInfo();
        long start = System.currentTimeMillis();
        info.setName(pageEname);
        info.set(EiConstant.serviceName, "ESLoadForm");
        info.set(EiConstant.methodName, "retrieveFormInfo");
        SoaManager.invoke(info);
        long end = System.currentTimeMillis();
        long total = (end - start);
        String pageTime = "页面:" + pageEname + ",页面权限判断时间:" + total+"ms";

        // The same info object is reused with only methodName changed, so retrieveButton runs for
        // the same page. Each duration is wall-clock milliseconds, for example start 1000 and end
        // 1035 give "35ms".
        start = System.currentTimeMillis() ;
        info.set(EiConstant.methodName, "retrieveButton");
        SoaManager.invoke(info);
        end = System.currentTimeMillis();
        total = (end - start);
        String buttonTime = "页面:" + pageEname + ",按钮权限判断时间:" + total+"ms";
        String pab = pageTime + "\n" + buttonTime;
        inInfo.set("pab", pab);
        return inInfo;
    }



}
