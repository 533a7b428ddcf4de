/*
 * Disables the accounts of employees whose leaving was recorded for the previous calendar day. It
 * formats yesterday as yyyyMMdd and queries change records of type O for that date through the
 * ES24.queryInOrg statement. It then passes each record's employee code to the security bridge to
 * mark that user invalid. The input EiInfo is returned as received.
 */
package com.renrirex.iplat4j.es.ut.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.EhrEmpChangeInfo;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 锁定上一日离职人员
 */
public class ServiceESUTJB02 extends ServiceEPBase {
    private static SimpleDateFormat CREDENTIAL_FORMAT = new SimpleDateFormat("yyyyMMdd");

    /**
     * 锁定离职人员
     * @param inInfo
     * @return EiInfo-结果信息
     */
    public EiInfo lockDismissed(EiInfo inInfo) {
        //锁定日期为上一日的离职人员
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so on the first of a month this gives
        // the last day of the previous month.
        cal.add(Calendar.DATE, -1);
        String yesterday = CREDENTIAL_FORMAT.format(cal.getTime());

        Map queryMap = new HashMap();
        queryMap.put("rangeUser", "true");
        queryMap.put("changeType", "O");
        queryMap.put("IMP_DATE_SPECIFIC", yesterday);

        // Each row is cast to EhrEmpChangeInfo, so the statement must map its results to that
        // type; an empty result locks nobody.
        List list = dao.query("ES24.queryInOrg", queryMap);
        for(int i=0;i<list.size();i++){
            EhrEmpChangeInfo delta = (EhrEmpChangeInfo)list.get(i);

            //停用该人员账号
            String empCode = delta.getEmpCode();
            // The bridge is fetched for each row; an error on one user ends the loop and leaves
            // the users after it active.
            SecurityBridge b = SecurityBridgeFactory.getBridge();
            b.setUserValid(empCode, false);
        }
        return inInfo;
    }
}
