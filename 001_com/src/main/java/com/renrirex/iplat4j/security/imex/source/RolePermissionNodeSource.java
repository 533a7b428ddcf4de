/*
 * Exports page and button permissions held by role types and roles of the current project, one
 * record per page or button, with granted role types in AUTH1 and granted organization-role pairs
 * in AUTH2. getSatisfiedNodes builds one SQL statement over the page, button, authorization and
 * user set tables, optionally narrowed by the "RoleType" and "Organization" condition values,
 * binding values in the order they were appended. toRecord turns each row into a single-grant
 * record and merge folds adjacent rows for the same object together, which depends on the query's
 * ORDER BY. The remaining helpers build the same record shape by asking the security bridge per
 * resource.
 */
package com.renrirex.iplat4j.security.imex.source;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.converter.RecordNode;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.sqldao.util.SqlDaoUtil;
import com.renrirex.iplat4j.es.domain.ESElement;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.es.domain.ESResource;
import com.renrirex.iplat4j.es.domain.ESUserClass;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.iplat4j.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RolePermissionNodeSource implements ExportNodeSource {

    private static Logger logger = LoggerFactory.getLogger(RolePermissionNodeSource.class);

    public Iterator getSatisfiedNodes(Map cond) {

        List targetTypes = null;
        List targetOrgs = null;

        if (cond != null) {
            String roleTypeL = (String) cond.get("RoleType");
            String orgL = (String) cond.get("Organization");

            if (StringUtils.hasContent(roleTypeL)) {
                targetTypes = new ArrayList();
                String[] typeLabels = roleTypeL.split(",");
                for (int i = 0; i < typeLabels.length; i++) {
                    targetTypes.add(typeLabels[i]);
                }
            }
            if (StringUtils.hasContent(orgL)) {
                targetOrgs = new ArrayList();
                String[] orgLabels = orgL.split(",");
                for (int i = 0; i < orgLabels.length; i++) {
                    targetOrgs.add(orgLabels[i]);
                }
            }
        }

        List list = new ArrayList();
        SecurityBridge b = SecurityBridgeFactory.getBridge();

        String[] systems = EpassProjectGetter.getAuthAppSystemLabels();

        NamedSqlDao sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
        StringBuilder bd = new StringBuilder();
        List params = new ArrayList();

        // Column positions matter: toRecord reads them by index, 1 form name, 2 form display name,
        // 3 button name, 4 button display name, 5 object type, 6 subject name, 8 user set type.
        bd.append("select obj.form_ename, obj.form_cname, obj.button_ename, obj.button_cname, obj.tp, t.subject_name, u.ext3, u.userset_type");
        bd.append(" from (select t1.form_ename, t1.form_cname, '' as button_ename, '' as button_cname, 'TYP_PAGE' as tp, ");
        bd.append("t1.form_ename as full_ename, '0' as rid, '0' as nid from ").append(FrameworkInfo.getPlatSchema()).append(".tedfa00 t1 ").append(" where t1.is_auth = 'true' and (");
        bd.append(getLikeClause("t1", systems));
        bd.append(")");

        bd.append(" union select t2.form_ename, '', t2.button_ename, t2.button_cname, 'TYP_ELEM' as tp, ");
        // A connection is opened only to learn the database type and then closed, because string
        // concatenation differs: SQL Server uses + while the others use ||. The concatenated
        // full_ename, e.g. "FORM1.BTN1", is what gets matched against t.object_name for buttons.
        Connection conn = sqlDao.getDbConnection();
        String dbType = SqlDaoUtil.getDbTypeAbbr(conn);
        sqlDao.closeDbConnection(conn);
        if ("mssql".equals(dbType)) {
            bd.append("t2.form_ename+'.'+t2.button_ename as full_ename, t2.region_id as rid, t2.node_sort_id as nid from ").append(FrameworkInfo.getPlatSchema()).append(".tedfa01 t2");
        } else {
            bd.append("t2.form_ename || '.'|| t2.button_ename as full_ename, t2.region_id as rid, t2.node_sort_id as nid from ").append(FrameworkInfo.getPlatSchema()).append(".tedfa01 t2");
        }
        bd.append(" where t2.is_auth = 'true' and (");
        bd.append(getLikeClause("t2", systems));
        bd.append(")) obj");

        bd.append(" left join ").append(FrameworkInfo.getPlatSchema()).append(".t_es_authorization t on t.subject_type = 'TYP_ES01' and obj.full_ename = t.object_name and obj.tp = t.object_type");
        bd.append(" left join ").append(FrameworkInfo.getPlatSchema()).append(".t_es_userset u on t.subject_name = u.name");

        // Because the user set column is tested in WHERE, rows whose left joins found no grant
        // drop out, so only objects granted to some user set of the current project are returned.
        bd.append(" where u.ext3 = ?");
        params.add(FrameworkInfo.getProjectEname());
        // SQL Server has no instr or substr, so charindex and substring are used there.
        boolean mssql = "mssql".equals(dbType);
        // Subject names are parsed in SQL as six leading characters, then role type, '@',
        // organization; SQL position 7 is the same split point as subject.substring(6) in
        // toRecord. With subject "abcdefMGR@D01", atPos is 10, the type is 3 characters from
        // position 7, "MGR", and the organization is "D01".
        String atPos = mssql ? "charindex('@',t.subject_name)" : "instr(t.subject_name,'@')";
        // On SQL Server the CASE keeps the length argument at 0 instead of negative when '@' is
        // missing or too early, since substring rejects a negative length there.
        String typeExpr = mssql ? "substring(t.subject_name, 7, case when " + atPos + ">=7 then " + atPos + "-7 else 0 end)"
                : "substr(t.subject_name, 7, " + atPos + "-7)";
        String orgExpr = mssql ? "substring(t.subject_name, " + atPos + "+1, len(t.subject_name))"
                : "substr(t.subject_name, " + atPos + "+1)";
        if (targetTypes != null && !targetTypes.isEmpty()) {
            // A Role row passes when its parsed type is in the list; a Roletype row passes when
            // its subject name itself is in the list. The placeholder list appears twice, so the
            // type labels are bound twice, in the same order.
            bd.append(" and ((").append(atPos).append(">=7 and ").append(typeExpr).append(" in (");

            String rStr = getPlaceholders(targetTypes.size());
            bd.append(rStr);

            bd.append(") and u.userset_type = 'Role') or u.userset_type = 'Roletype' and t.subject_name in (");
            bd.append(rStr);
            bd.append("))");
            params.addAll(targetTypes);
            params.addAll(targetTypes);
        }
        if (targetOrgs != null && !targetOrgs.isEmpty()) {
            // Role rows are kept only when the organization after '@' is a listed one or one
            // returned by getSubAuthzNodes for it; Roletype rows pass this test unchanged. The
            // HashSet drops duplicate labels, and its size sets the placeholder count.
            bd.append(" and ((").append(atPos).append(">=7 and ").append(orgExpr).append(" in (");

            Set orgSet = new HashSet();
            Iterator it = targetOrgs.iterator();
            while (it.hasNext()) {
                String _org = (String) it.next();
                orgSet.add(_org);
                List subs = b.getSubAuthzNodes(_org, 0, -1);
                Iterator subIt = subs.iterator();
                while (subIt.hasNext()) {
                    ESOrganization _sub = (ESOrganization) subIt.next();
                    orgSet.add(_sub.getLabel());
                }
            }

            bd.append(getPlaceholders(orgSet.size()));
            params.addAll(orgSet);
            bd.append(") and u.userset_type = 'Role') or u.userset_type = 'Roletype')");
        }

        // Ordering groups rows by form, pages before buttons (TYP_PAGE sorts after TYP_ELEM, hence
        // desc), then by region and sort id, so all rows for one page or button are adjacent for
        // merge.
        bd.append(" order by obj.form_ename, obj.tp desc, obj.rid, obj.nid, obj.button_ename, u.userset_type desc, t.subject_name");

        String sql = bd.toString();

        Connection con = sqlDao.getDbConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        Record last = null;
        try {
            st = con.prepareStatement(sql);
            for (int i = 0; i < params.size(); i++) {
                st.setObject(i + 1, params.get(i));
            }
            rs = st.executeQuery();

            while (rs.next()) {
                Record rc = toRecord(rs, targetTypes, targetOrgs);
                if (rc == null) {
                    continue;
                }
                if (last == null) {
                    last = rc;
                    continue;
                }
                if (!merge(last, rc)) {
                    list.add(last);
                    last = rc;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            sqlDao.closeDbConnection(con);
        }

        if (last != null) {
            list.add(last);
        }

        return list.iterator();
    }

    /**
     * Builds a comma separated list of bind markers.
     */
    private String getPlaceholders(int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                b.append(",");
            }
            b.append("?");
        }
        return b.toString();
    }

    /**
     * Two records match when PAGE, TYPE and ELEM are equal; then rc's AUTH1 and AUTH2 are appended
     * to the target's, e.g. "RT1," and "RT2," give "RT1,RT2,". Otherwise nothing changes and false
     * lets rc start a new group.
     */
    private boolean merge(Record target, Record rc) {
        if (target.getProperty("PAGE").equals(rc.getProperty("PAGE"))
                && target.getProperty("TYPE").equals(rc.getProperty("TYPE"))
                && target.getProperty("ELEM").equals(rc.getProperty("ELEM"))) {
            target.setProperty("AUTH1", String.valueOf(target.getProperty("AUTH1")) + rc.getProperty("AUTH1"));
            target.setProperty("AUTH2", String.valueOf(target.getProperty("AUTH2")) + rc.getProperty("AUTH2"));
            return true;
        }
        return false;
    }

    /**
     * Each row yields one grant: a Roletype subject goes into AUTH1 as "subject,", and a Role
     * subject such as "abcdefMGR@D01" goes into AUTH2 as "D01-MGR,". Other user set types, or a
     * Role subject that doesn't split into two parts at '@', leave both empty; the filter lists
     * aren't read here.
     */
    private Record toRecord(ResultSet rs, List targetTypes, List targetOrgs) throws SQLException {
        Record node = new RecordNode();
        String subject = rs.getString(6);
        String usType = rs.getString(8);

        node.setProperty("AUTH1", "");
        node.setProperty("AUTH2", "");

        if ("Roletype".equals(usType)) {
            node.setProperty("AUTH1", subject + ",");
        }
        if ("Role".equals(usType)) {
            String[] roles = subject.substring(6).split("@");
            if (roles.length == 2) {
                node.setProperty("AUTH2", roles[1] + "-" + roles[0] + ",");
            }
        }

        node.setProperty("MODULE", "N/A");
        node.setProperty("PAGE", rs.getString(1));
        node.setProperty("PAGE_NAME", rs.getString(2));
        String type = rs.getString(5);
        if ("TYP_PAGE".equals(type)) {
            node.setProperty("TYPE", "0");
        }
        if ("TYP_ELEM".equals(type)) {
            node.setProperty("TYPE", "5");
        }
        String button_ename = rs.getString(3);
        // A page row's '' button name can come back as null, for instance on Oracle, which stores
        // empty strings as null; "" keeps merge's equals comparison working.
        node.setProperty("ELEM", button_ename == null ? "" : button_ename);
        node.setProperty("ELEM_NAME", rs.getString(4));
        node.setProperty("DESC", "");
        node.setProperty("AUTH3", "");
        node.setProperty("AUTH4", "");
        node.setProperty("AUTH5", "");

        return node;
    }

    /**
     * Produces conditions like "t1.form_ename like 'P1%' or t1.form_ename like 'P2%'", one per
     * module prefix across all given systems; j counts prefixes written so far so " or " goes only
     * between them.
     */
    private String getLikeClause(String alias, String[] systems)
    {
        StringBuilder b = new StringBuilder();

        int j = 0;
        for (int i = 0; i< systems.length; i++)
        {
            String project = systems[i];

            List<String> prefixList = FrameworkInfo.getProjectModuleList(project);
            for (String prefix : prefixList) {
                if (j > 0) {
                    b.append(" or ");
                }
                b.append(alias).append(".form_ename like '").append(prefix).append("%'");
                j++;
            }
        }
        return b.toString();
    }

    /**
     * With no organization list only the role type is checked, and a null type list accepts all.
     * Otherwise the type must match and the organization must equal a listed one or have it as
     * direct parent, e.g. listed "D0" accepts "D01" when getParentAuthzNode("D01") is "D0".
     */
    private boolean isIn(String role, String org, String roleT, List orgs, List roleTypes) {
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        if (orgs == null) {
            if (roleTypes == null) {
                return true;
            }
            return roleTypes.contains(roleT);
        }
        if (roleTypes != null) {
            boolean contain = roleTypes.contains(roleT);
            if (!contain) {
                return false;
            }
        }
        for (int j = 0; j < orgs.size(); j++) {
            String cOrg = (String) orgs.get(j);
            if (org.equals(cOrg)) {
                return true;
            } else {
                if (cOrg.equals(b.getParentAuthzNode(org))) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns two comma-terminated strings for one resource: index 0 lists granted role types
     * (PSTP user classes) kept by the type filter or, without it, by being project role types;
     * index 1 lists "org-roleType" pairs for granted roles (POST user classes) that pass isIn.
     */
    private String[] getAuthorzation(String res, String type, List orgs, List roleTypes) {
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        List subjects = b.getAuthorizedUserClasses(res, type);

        String project = FrameworkInfo.getProjectEname();

        String[] ret = new String[2];
        StringBuffer roleTypeStr = new StringBuffer();
        StringBuffer roleStr = new StringBuffer();

        Iterator it = subjects.iterator();
        while (it.hasNext()) {
            ESUserClass uc = (ESUserClass) it.next();

            String ucType = uc.getClazz();
            String identity = uc.getIdentity();

            if ("PSTP".equals(ucType)) {
                if (roleTypes != null) {
                    if (roleTypes.contains(identity)) {
                        roleTypeStr.append(identity).append(",");
                    }
                } else {
                    if (b.isProjectRoleType(project, identity)) {
                        roleTypeStr.append(identity).append(",");
                    }
                }
            }

            if ("POST".equals(ucType)) {
                if (b.isProjectRoleType(project, identity)) {
                    String org = b.getRoleAuthzNode(identity)[0];
                    String roleT = b.getRoleTypeOfRole(identity);

                    boolean in = isIn(identity, org, roleT, orgs, roleTypes);
                    if (in) {
                        String bpL = org + "-" + roleT;
                        roleStr.append(bpL).append(",");
                    }
                }
            }
        }

        ret[0] = roleTypeStr.toString();
        ret[1] = roleStr.toString();
        return ret;
    }

    /**
     * Returns null when neither list has entries, so resources that no filtered role reaches yield
     * no record. The record uses the same keys as toRecord, with TYPE "0" for pages.
     */
    private Record toResNode(ESResource res, List orgs, List roleTypes) {

        String[] auth = getAuthorzation(res.getLabel(), "TYP_PAGE", orgs, roleTypes);
        if (auth[0].length() == 0 && auth[1].length() == 0) {
            return null;
        }

        Record node = new RecordNode();
        node.setProperty("MODULE", "N/A");
        node.setProperty("PAGE", res.getLabel());
        node.setProperty("PAGE_NAME", res.getName());
        node.setProperty("TYPE", "0");
        node.setProperty("ELEM", "");
        node.setProperty("ELEM_NAME", "");
        node.setProperty("DESC", "");
        node.setProperty("AUTH1", auth[0]);
        node.setProperty("AUTH2", auth[1]);
        node.setProperty("AUTH3", "");
        node.setProperty("AUTH4", "");
        node.setProperty("AUTH5", "");

        return node;
    }


    /**
     * Same as toResNode for a button, looked up as "page.button" with type TYP_ELEM and written
     * with TYPE "5"; PAGE_NAME is left empty.
     */
    private Record toElemNode(ESElement elem, String pageLabel, List orgs, List roleTypes) {

        String[] auth = getAuthorzation(pageLabel + "." + elem.getLabel(), "TYP_ELEM", orgs, roleTypes);
        if (auth[0].length() == 0 && auth[1].length() == 0) {
            return null;
        }

        String elemLabel = elem.getLabel();

        Record node = new RecordNode();
        node.setProperty("MODULE", "N/A");
        node.setProperty("PAGE", pageLabel);
        node.setProperty("PAGE_NAME", "");
        node.setProperty("TYPE", "5");
        node.setProperty("ELEM", elemLabel);
        node.setProperty("ELEM_NAME", elem.getName());
        node.setProperty("DESC", "");
        node.setProperty("AUTH1", auth[0]);
        node.setProperty("AUTH2", auth[1]);
        node.setProperty("AUTH3", "");
        node.setProperty("AUTH4", "");
        node.setProperty("AUTH5", "");

        return node;
    }
}
