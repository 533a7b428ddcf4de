/*
 * Serves organisation, organisation-member and member-change list queries, and imports
 * organisation members as platform users. The three query methods follow one pattern: when a
 * recursive flag is present, they first look up the organisation by code with ES20.query, take the
 * path of the first row, append a dot, and write it into the query block before running the list
 * query. The static beans are shared by every instance and call, and are handed to super.query as
 * the row type. importUser reuses queryEmp to refresh the member list after importing.
 */
package com.renrirex.iplat4j.es.hr.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ES93;
import com.renrirex.iplat4j.es.domain.EhrEmpChangeInfo;
import com.renrirex.iplat4j.es.domain.EhrOrgImportInfo;
import com.renrirex.iplat4j.es.util.ESDataAccessUtils;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.ImportProjectUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceESHR01 extends ServiceEPBase {

    private static Logger logger = LoggerFactory.getLogger(ServiceESHR01.class);

    private static EhrOrgImportInfo orgBean = new EhrOrgImportInfo();//组织导入Bean
    private static ES93 orgEmpBean = new ES93();//部门人员
    private static EhrEmpChangeInfo empChangeBean = new EhrEmpChangeInfo();

    public ServiceESHR01() {
    }


    /**
     * Without recursiveOrg it lists organisations through ES20.query. With it, parentOrgCodeT must
     * match an organisation, or a PlatException is thrown, and the listing switches to
     * ES20.queryRecursive filtered on that organisation's path plus a dot, so a stored path P is
     * sent as "P.".
     */
    @Override
    public EiInfo query(EiInfo inInfo){
        QueryMap queryMap = QueryMap.getQueryMap(inInfo);
        String recursive = (String) queryMap.get("recursiveOrg");
        String parentOrgT = (String) queryMap.get("parentOrgCodeT");
        if (recursive == null) {
            inInfo.setMethodParam(MethodParamConstants.sqlName, "ES20.query");
            inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, orgBean);
            EiInfo outInfo = super.query(inInfo, true); //list查询

            return outInfo;
        }

        Map param = new HashMap();
        param.put("orgCodeT", parentOrgT);

        List list = dao.query("ES20.query", param);
        if(list.size() == 0){
            throw new PlatException( I18nMessages.getText("ef.OrganizationPathNotValid", "Organization Path NOT Valid"));
        }
        EhrOrgImportInfo orgInfo = (EhrOrgImportInfo) list.get(0);
        String parentPath = orgInfo.getPath();
        inInfo.set("inqu_status-0-path", parentPath + ".");
        inInfo.setMethodParam(MethodParamConstants.sqlName, "ES20.queryRecursive");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, orgBean);
        return super.query(inInfo, true);

    }

    /**
     * The recursive lookup reads parentOrgCodeT, the same code the listing filters on, and stores
     * the dotted path under inqu_status-0-path.
     */
    public EiInfo queryEmp(EiInfo inInfo){
        QueryMap queryMap = QueryMap.getQueryMap(inInfo);
        String recursive = (String) queryMap.get("recursiveEmp");
        String oldOrgT = (String) queryMap.get("parentOrgCodeT");

        if(recursive != null){
            Map param = new HashMap();
            param.put("orgCodeT", oldOrgT);

            List list = dao.query("ES20.query", param);
            if(list.size() == 0){
                throw new PlatException( I18nMessages.getText("ef.OrganizationPathNotValid", "Organization Path NOT Valid"));
            }
            EhrOrgImportInfo orgInfo = (EhrOrgImportInfo) list.get(0);
            String parentPath = orgInfo.getPath();
            inInfo.set("inqu_status-0-path", parentPath + ".");
        }

        // The code "root" clears the parent filter in the query block, so ES22.queryInOrg receives
        // an empty parent code instead of that word.
        if(oldOrgT.equals("root")){
            inInfo.set("inqu_status-0-parentOrgCodeT", "");
        }
        inInfo.setMethodParam(MethodParamConstants.sqlName, "ES22.queryInOrg");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, orgEmpBean);
        EiInfo outInfo = super.query(inInfo, true); //list查询
        return outInfo;
    }

    /**
     * Old and new organisation filters are resolved independently: recursiveOld turns oldOrgCodeT
     * into oldOrgPath and recursiveNew turns newOrgCodeT into newOrgPath, each with a trailing
     * dot. Either lookup throws when its code matches no organisation.
     */
    public EiInfo queryEmpChange(EiInfo inInfo){
        QueryMap queryMap = QueryMap.getQueryMap(inInfo);
        String recursiveOld = (String) queryMap.get("recursiveOld");
        String recursiveNew = (String) queryMap.get("recursiveNew");
        if(recursiveOld != null){
            String oldOrgT = (String) queryMap.get("oldOrgCodeT");
            Map param = new HashMap();
            param.put("orgCodeT", oldOrgT);

            List list = dao.query("ES20.query", param);
            if(list.size() == 0){
                throw new PlatException( I18nMessages.getText("ef.OrganizationPathNotValid", "Organization Path NOT Valid"));
            }
            EhrOrgImportInfo orgInfo = (EhrOrgImportInfo) list.get(0);
            String parentPath = orgInfo.getPath();
            inInfo.set("inqu_status-0-oldOrgPath", parentPath + ".");

        }
        if(recursiveNew != null){
            String oldOrgT = (String) queryMap.get("newOrgCodeT");
            Map param = new HashMap();
            param.put("orgCodeT", oldOrgT);

            List list = dao.query("ES20.query", param);
            if(list.size() == 0){
                throw new PlatException("Organization Path NOT Valid");
            }
            EhrOrgImportInfo orgInfo = (EhrOrgImportInfo) list.get(0);
            String parentPath = orgInfo.getPath();
            inInfo.set("inqu_status-0-newOrgPath", parentPath + ".");

        }

        inInfo.setMethodParam(MethodParamConstants.sqlName, "ES24.queryInOrg");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, empChangeBean);
        EiInfo outInfo = super.query(inInfo, true); //list查询
        return outInfo;
    }


    /**
     * 导入组织人员
     */
    public EiInfo importUser(EiInfo info) {
        // count tallies only the rows whose import command completed without an exception.
        int count = 0;
        EiBlock block = info.getBlock(EiConstant.resultBlock);
        for (int i = 0; i < block.getRowCount(); i++) {
            ES93 es93 = new ES93();
            es93.fromMap(block.getRow(i));
            String userOrg = es93.getOrgCode();
            Map check = new HashMap();
            check.put("ORG_CODE", userOrg);
            // Permission is checked against the row's organisation code before importing it. The
            // first refused row stops the loop, so earlier rows stay imported and later rows are
            // not tried, and the reply carries status -1 with the refused employee's code and
            // name.
            boolean isPermitted = ESDataAccessUtils.canAccess("ES24.RESET", check, false);
            if(!isPermitted){
                String messg = I18nMessages.getText("ef.NoPermissiontoImport", "您没有权限导入用户") + "[" + es93.getEmpCode() + ":" + es93.getEmpName() + "]";
                info = queryEmp(info);
                info.setMsg(messg);
                info.setStatus(-1);
                return info;
            }
            try {
                ImportProjectUser cmd = new ImportProjectUser(dao, es93.getEmpCode(), es93.getEmpName(), es93.getIdcardNo(), es93.getOrgCode(), es93.getOrgName(), es93.getCompanyTel(), es93.getEmail());
                CommandInvoker.invoke(cmd);
                count++;
            } catch (Exception ee) {
                // A failing command is logged and skipped, so one bad row does not stop the rest;
                // it just does not raise count.
                logger.warn(ee.getMessage(), ee);
            }
        }
        // For 5 rows where one command throws, the message reads 导入5个用户,其中成功4条.
        String msg = "导入" + block.getRowCount() + "个用户,其中成功" + count + "条";
        // queryEmp reruns the member listing from the same info, so the reply carries the
        // refreshed list, and the query conditions it reads must be present in info.
        info = queryEmp(info);
        info.setMsg(msg);
        return info;
    }



}
