/*
 * Builds the user-account export records. It pages through every user row of the current project's
 * user class and drops users the security bridge does not know. When the HROG condition names HR
 * organizations, it also drops users whose unit lies under none of them. Each remaining user
 * becomes a record with id, name, ID card number, unit, creation date and a role summary. The
 * caches orgNames and unitOrgs are instance fields, so their entries outlast a single call.
 */
package com.renrirex.iplat4j.security.imex.source;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;
import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.domain.EhrOrgImportInfo;
import com.renrirex.iplat4j.es.util.ESDataAccessUtils;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.util.EFPermissionChecker;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 输出所有符合条件的用户帐号信息：用户ID，用户名称，身份证号码，机构代码，机构名称，帐号创建日期，身份等。
 */
public class UserAccountInfoNodeSource implements ExportNodeSource {

    /**
     * 为true时，不输出任何用户节点。
     */
    private boolean exportAuth = false;

    /**
     * Filled only for HROG entries whose organization info lookup is non-null, so a failed lookup
     * leaves the key absent.
     */
    private Map orgNames = new HashMap(); // hrOrg到hrOrgName的映射
    /**
     * Remembers isIn results per unit, misses included: a unit under none of the targets is stored
     * with a null value, so containsKey still skips the repeated recursive checks.
     */
    private Map unitOrgs = new HashMap(); // unit到所属hrOrg的映射


    @Override
    public Iterator getSatisfiedNodes(Map cond) {
        String curPrj = FrameworkInfo.getProjectEname();

        // 得到组织机构
        List targetHROrgs = null;
        // With no cond or an empty HROG value, targetHROrgs stays null and toNode applies no
        // organization filter.
        if (cond != null) {
            String hrogL = (String) cond.get("HROG");
            if (StringUtils.hasContent(hrogL)) {
                targetHROrgs = new ArrayList();
                // HROG is comma-separated, so "A,B" gives targets A then B; that order decides
                // which org isIn reports for a unit under several.
                String[] hrogs = hrogL.split(",");
                for (int i = 0; i < hrogs.length; i++) {
                    targetHROrgs.add(hrogs[i]);
                    EhrOrgImportInfo orgImp = EHRUserUtils
                            .getOrganizationInfo(hrogs[i]);
                    if (orgImp != null) {
                        orgNames.put(hrogs[i], orgImp.getOrgName());
                    }
                }
            }
        }

        List list = new ArrayList();
        Dao dao = (Dao) SpringApplicationContext.getBean("dao");
        Map param = new HashMap();
        param.put("userClass", UserProjects.getUserClassValue(curPrj));



        boolean remain = true;
        int offset = 0;
        // Each query starts at offset, which grows by the rows returned, and a short page ends the
        // loop. For example, with a page size of 100, 250 users are read as 100, 100 and 50;
        // exactly 200 users needs a third query that returns 0 rows.
        while (remain) { // 批量减少dao访问的次数。
            List allUsers = dao.query("ES01.query", param, offset,
                    SqlMapDao.MAX_QUERY_COUNT);
            int size = allUsers.size();
            offset += size;
            if (size < SqlMapDao.MAX_QUERY_COUNT) {
                remain = false;
            }

            for (int i = 0; i < size; i++) {
                Tes01 es01 = (Tes01) allUsers.get(i);
                // toNode returns null for users that are filtered out, so only accepted users
                // reach the list.
                Record node = this.toNode(es01, curPrj, targetHROrgs);
                if (node != null) {
                    list.add(node);
                }
            }
        }
        return list.iterator();
    }

    /**
     * 判断一个组织是否在HR组织的子组织中，如果是，返回所在的HR组织。不在，返回null
     * 
     * @param unit 用户所在组织
     * @param hrOrgs HR组织列表
     * @return 不在，返回null;
     */
    private String isIn(String unit, List hrOrgs) {

        if (unitOrgs.containsKey(unit)) {
            return (String) unitOrgs.get(unit);
        }

        // The first org in list order that contains the unit wins, so with [A, B] a unit under
        // both maps to A.
        for (int i = 0; i < hrOrgs.size(); i++) {
            String org = (String) hrOrgs.get(i);
            boolean issub = EHRUserUtils.isRecusiveSubOrganization(unit, org);
            if (issub) { // unit是org子机构
                unitOrgs.put(unit, org);
                return org;
            }
        }
        unitOrgs.put(unit, null);
        return null;
    }

    private Record toNode(Tes01 esUser, String curPrj, List hrOrgs) {
        String userId = esUser.getUserId();
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        // Users absent from the authorization layer are skipped before any org or role lookup.
        if (!b.isUserExists(userId)) {
            // 授权层没有用户
            return null;
        }

        // 得到用户所在的部门和公司。
        String unit = esUser.getOrgCode(); // 获取隶属部门。
        String org = "N/A";
        String orgName = "";
        // Only when targets were given: a user whose unit is under none of them is dropped.
        if (hrOrgs != null) {
            org = isIn(unit, hrOrgs);
            if (org == null) {
                return null;
            }
            // 得到hr组织机构的名称
            orgName = (String) orgNames.get(org);
        }

        // 得到用户的角色。
        StringBuffer roleDesc = new StringBuffer();
        String project = FrameworkInfo.getProjectEname();
        List roles = b.getUserRoles(userId, project);
            // Each role appends orgLabel-postTypeLabel{orgDisplay-roleDisplay} plus a trailing
            // comma, so labels O and P with display names On and Pn give "O-P{On-Pn},". Without
            // roles the summary is an empty string.
            for (int i = 0; i < roles.size(); i++) {
                ESPost role = (ESPost) roles.get(i);
                String orgL = role.getOrgLabel();
                String orgN = orgL;
                // An unknown authorization node keeps the raw org label as its display name.
                if (b.isAuthzNodeExists(orgL)) {
                    orgN = b.getAuthzNodeDisplayName(orgL);
                }
                String name = b.getRoleTypeDisplayName(role.getPostTypeLabel());
                roleDesc.append(orgL).append("-").append(role.getPostTypeLabel());
                roleDesc.append("{").append(orgN).append("-").append(name)
                        .append("},");
            }
        // 获取帐号创建日期。
        String date = b.getUserCreationDate(userId);

        Record node = new RecordNode();
        node.setProperty("EMP_ID", userId);
        node.setProperty("EMP_NAME", esUser.getUserCname());
        node.setProperty("EMP_IC", esUser.getIdcardNo());
        node.setProperty("EMP_UNIT", unit);
        node.setProperty("EMP_UNIT_NAME", esUser.getOrgName());
        node.setProperty("EMP_ACCOUNT_CREATION", date);
        node.setProperty("EMP_ROLES", roleDesc.toString());

        if (!exportAuth) {
            return node;
        } else {
            return null;
        }
    }

    /**
     * 判断是否有创建用户的权限
     * 
     * @param user 用户账号
     * @return boolean
     */
    private boolean canCreateUser(String user) {
        String sql = ESDataAccessUtils.getDataAccessRestrictSQL(user, "ES24.RESET");
        if (sql != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否有删除用户权限。
     * 
     * @param user 用户账号
     * @return boolean
     */
    private boolean canDeleteUser(String user) {
        return EFPermissionChecker.accessForm(user, "ES20");
    }

    /**
     * 判断用户是否可以授权角色。
     * 
     * @param user 用户账号
     * @return boolean
     */
    private boolean canAuthorization(String user) {
        return EFPermissionChecker.accessForm(user, "ES50");
    }

}
