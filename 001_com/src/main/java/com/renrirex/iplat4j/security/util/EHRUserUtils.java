/*
 * Static lookups over user data (ES01), EHR employee posts (ES23), EHR employees (ES22) and EHR
 * organizations (ES20), all through the platform SQL DAO. Single-value lookups take the first
 * returned row; most return "" when nothing matches, and getUserProjects returns null.
 * getUserOrgCode tries the EHR post table first and then falls back to the user record.
 * getOrganizationUsers reads post rows page by page. isRecusiveSubOrganization climbs the
 * organization chain one getOrganizationInfo call at a time.
 */
package com.renrirex.iplat4j.security.util;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;
import com.renrirex.iplat4j.es.domain.EhrEmpImportInfo;
import com.renrirex.iplat4j.es.domain.EhrEmpPostImportInfo;
import com.renrirex.iplat4j.es.domain.EhrOrgImportInfo;
import com.renrirex.platform.core.security.base.DaoFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联EHR节点的用户操作
 *
 */
public class EHRUserUtils {
    /**
     * 获取用户所属项目工程信息
     * @param empCode 工号
     * @return
     */
    public static String getUserProjects(String empCode) {
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("userId", empCode);
        List list = DaoFactory.getPlatSqlDao().query(
                "ES01.distinctQuery", queryMap);
        // If several rows match, the first one wins. No match gives null, not "".
        if (list.size() > 0) {
            Tes01 es01 = (Tes01) list.get(0);
            return es01.getUserClass();
        }
        return null;
    }

    /**
     * 获取用户所属EHR节点代码
     * @param uid 用户名/EHR工号
     * @return
     */
    public static String getUserOrgCode(String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("empCode", uid);
        List list = DaoFactory.getPlatSqlDao().query("ES23.query", map);
        // An employee with several posts gets the org code of the first returned post row.
        if (list.size() > 0) {
            EhrEmpPostImportInfo es01 = (EhrEmpPostImportInfo) list.get(0);
            return es01.getOrgCode();
        }
        // EHR中未找到时从用户信息中取
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", uid);
        List list01 = DaoFactory.getPlatSqlDao().query(
                "ES01.distinctQuery", param);
        // Found in neither table gives "".
        if (list01.size() <= 0) {
            return "";
        }
        Tes01 es01 = (Tes01) list01.get(0);
        return es01.getOrgCode();
    }

    /**
     * 获取用户所属EHR节点代码
     * @param uid 用户名/EHR工号
     * @return
     */
    public static String getEHRUserOrgCode(String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("empCode", uid);
        List list = DaoFactory.getPlatSqlDao().query("ES23.query", map);
        // Unlike getUserOrgCode, there is no fallback to the user record here.
        if (list.size() <= 0) {
            return "";
        }
        EhrEmpPostImportInfo es01 = (EhrEmpPostImportInfo) list.get(0);
        return es01.getOrgCode();
    }

    /**
     * Returns the organization name stored on the user record, or "" when no user matches.
     */
    public static String getUserOrgName(String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", uid);
        List list = DaoFactory.getPlatSqlDao().query("ES01.distinctQuery", map);
        if (list.size() <= 0) {
            return "";
        }
        Tes01 es01 = (Tes01) list.get(0);
        return es01.getOrgName();
    }

    /**
     * 获取某节点下所有员工工号
     * @param orgCode
     * @return
     */
    public static List<String> getOrganizationUsers(String orgCode) {
        List<String> ret = new ArrayList<String>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("orgCode", orgCode);
        // 分页查询，直到某页不满为止
        int start = 0;
        // Starting count at the page size makes the loop run at least once. With a page size of
        // 100 and 250 rows, pages of 100, 100 and 50 are read, and the short page ends the loop.
        // An exact multiple costs one extra empty query.
        int count = SqlMapDao.MAX_QUERY_COUNT;
        while (count >= SqlMapDao.MAX_QUERY_COUNT) {
            List list = DaoFactory.getPlatSqlDao().query(
                    "ES23.query", map, start, SqlMapDao.MAX_QUERY_COUNT);
            count = list.size();
            for (int i = 0; i < count; i++) {
                EhrEmpPostImportInfo post = (EhrEmpPostImportInfo) list.get(i);
                ret.add(post.getEmpCode());
            }
            // The offset advances by the rows actually read.
            start += count;
        }
        return ret;
    }

    /**
     * 判断两个机构是否有递归归属关系
     * @param subOrg 子机构编号
     * @param parentOrg 父机构编号
     * @return
     */
    public static boolean isRecusiveSubOrganization(String subOrg, String parentOrg) {
        // The walk starts at subOrg itself, so an organization counts as its own descendant.
        String parent = subOrg;
        while (true) {
            if (parentOrg.equals(parent)) {
                return true;
            }
            EhrOrgImportInfo orgInfo = EHRUserUtils.getOrganizationInfo(parent);
            if (orgInfo != null) {
                // Moves one level up to the code in getTargetOrgMgCode. The walk ends with false
                // once a code has no single ES20 row.
                parent = orgInfo.getTargetOrgMgCode();
            } else {
                return false;
            }
        }
    }

    /**
     * 获取机构信息
     * @param code
     * @return
     */
    public static EhrOrgImportInfo getOrganizationInfo(String code) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("orgCode", code);
        List orgs = DaoFactory.getPlatSqlDao().query("ES20.query", param);
        // Zero rows and several rows both give null, which ends the climb in
        // isRecusiveSubOrganization.
        if (orgs.size() == 1) {
            return (EhrOrgImportInfo) orgs.get(0);
        }
        return null;
    }

    /**
     * Employee name from ES22 by employee code, or "" when none matches.
     */
    public static String getUserName(String uid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("empCode", uid);
        List list = DaoFactory.getPlatSqlDao().query("ES22.query", map);
        if (list.size() <= 0) {
            return "";
        }
        EhrEmpImportInfo es01 = (EhrEmpImportInfo) list.get(0);
        return es01.getEmpName();
    }
}
