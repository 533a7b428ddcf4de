/*
 * Lists the users who hold roles authorized on a category, its ancestors and its descendants, for
 * four directory type codes. Each query method only picks its inquiry block, result block and type
 * code and delegates to getPersons. getPersons gathers authorizations through getAuthorizations,
 * which walks the category tree both ways with tewwd04 queries. It resolves each authorization's
 * subject to a role through the shared SecurityAdapter, filters that role's users and merges them
 * by user id. Rows are returned in a new EiInfo whose block meta comes from createEiBlockMeta, not
 * in the incoming one.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEW0202 extends ServiceEPBase {
    /**
     * Looked up once per instance from the Spring context under "wfSecurityAdapter" and used by
     * every query.
     */
    private SecurityAdapter sa;

    public ServiceEW0202() {
        super();
        sa = (SecurityAdapter) SpringApplicationContext.getBean("wfSecurityAdapter");
    }

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // One result block is added per query method, so the page can bind all four before any
        // query runs.
        EiInfo eiInfo = super.initLoad(inInfo);
        eiInfo.addBlock("workflowManagerResult");
        eiInfo.addBlock(new EiBlock("formulateResult"));
        eiInfo.addBlock(new EiBlock("configResult"));
        eiInfo.addBlock(new EiBlock("reviewResult"));
        return eiInfo;
    }

    /**
     * 查询管理员信息
     */
    @Override
    public EiInfo query(EiInfo inInfo) {
        String queryBlockId = "minqu_status";
        String resultBlockId = "workflowManagerResult";
        String dirType = "T_CAT_AD";
        return getPersons(inInfo, queryBlockId, resultBlockId, dirType);
    }


    public EiInfo queryFormulatePersons(EiInfo inInfo) {
        String queryBlockId = "finqu_status";
        String resultBlockId = "formulateResult";
        String dirType = "T_CAT_CU";
        return getPersons(inInfo, queryBlockId, resultBlockId, dirType);
    }

    public EiInfo queryConfigPersons(EiInfo inInfo) {
        String queryBlockId = "cinqu_status";
        String resultBlockId = "configResult";
        String dirType = "T_CAT_CF";
        return getPersons(inInfo, queryBlockId, resultBlockId, dirType);
    }

    public EiInfo queryReviewPersons(EiInfo inInfo) {
        String queryBlockId = "rinqu_status";
        String resultBlockId = "reviewResult";
        String dirType = "T_CAT_RV";
        return getPersons(inInfo, queryBlockId, resultBlockId, dirType);
    }

    public EiInfo getPersons(EiInfo inInfo, String queryBlockId, String resultBlockId, String dirType) {
        // Every filter comes from row 0 of the inquiry block; dbid picks the category whose tree
        // is searched, and categoryName is copied into the DIRNAME of every row.
        String dbid = inInfo.getCellStr(queryBlockId, 0, "dbid");
        String categoryName = inInfo.getCellStr(queryBlockId, 0, "categoryName");
        String roleName = inInfo.getCellStr(queryBlockId, 0, "roleName");
        String cname = inInfo.getCellStr(queryBlockId, 0, "cname");
        String ename = inInfo.getCellStr(queryBlockId, 0, "ename");
        HashMap hashMap = new HashMap();
        hashMap.put("dbid", dbid);
        hashMap.put("roleName", roleName);
        hashMap.put("cname", cname);
        hashMap.put("ename", ename);
        hashMap.put("objectType", dirType);

        // Keyed by user id, so a user reached through several roles or categories yields one row.
        HashMap<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();
        List<Authorization> authorizations = getAuthorizations(dbid, dirType);
        List<SecurityAdapter.User> users = null;
        String rn = null;
        String cn = null;
        String en = null;
        for (Authorization au : authorizations) {
            SecurityAdapter.Role role = sa.getRole(au.getSubjectName());
            // Authorizations whose subject name is not a role known to the adapter contribute
            // nothing.
            if (role == null) {
                continue;
            }
            users = role.getUsers();
            for (SecurityAdapter.User usr : users) {
                // An empty filter falls back to the candidate's own value, so the contains test
                // below passes: cname "" with user name "Li" gives cn "Li". A non-empty filter is
                // a substring match, e.g. ename "zh" matches id "zhang".
                rn = StringUtils.defaultIfEmpty(roleName, role.getName());
                cn = StringUtils.defaultIfEmpty(cname, usr.getName());
                en = StringUtils.defaultIfEmpty(ename, usr.getId());

                if (usr.getName().contains(cn) && usr.getId().contains(en) && role.getName().contains(rn)) {
                    String rns = role.getName();
                    // When the user is already present, the role names are merged: a stored "A"
                    // hit again through role "B" becomes "A,B", while a second hit through "A"
                    // keeps "A". The new map then replaces the old entry.
                    Map exitsUsr = maps.get(usr.getId());
                    if (exitsUsr != null) {
                        if (!exitsUsr.get("ROLENAME").toString().contains(rns)) {
                            rns = exitsUsr.get("ROLENAME") + "," + rns;
                        } else {
                            rns = exitsUsr.get("ROLENAME") + "";
                        }
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("DIRNAME", categoryName);
                    map.put("ROLENAME", rns);
                    map.put("ENAME", usr.getId());
                    map.put("CNAME", usr.getName());
                    maps.put(usr.getId(), map);
                }
            }
        }
        // Row order follows HashMap iteration, not the order of the authorizations.
        List list = new ArrayList();
        list.addAll(maps.values());

        EiInfo eiInfo = new EiInfo();
        EiBlock eiBlock = new EiBlock(resultBlockId);
        eiInfo.addBlock(eiBlock);
        eiBlock.setBlockMeta(createEiBlockMeta());
        eiBlock.setRows(list);
        // Status 1 and the success message are set even when no rows match.
        eiInfo.setMsg("查询成功");
        eiInfo.setStatus(1);

        return eiInfo;
    }


    private List<Authorization> getAuthorizations(String categoryId, String dirType) {
        List<Authorization> authorizations = new ArrayList<Authorization>();
        // aus collects the category's own authorizations first, then its ancestors', then its
        // descendants'; a role repeated across them only re-merges into the same per-user row.
        List<Authorization> aus = new ArrayList<Authorization>();
        AuthorizationManager am = new AuthorizationManager();
        authorizations = am.getAuthorizations(null, null, categoryId, dirType, null, 0, 1000, null);
        aus.addAll(authorizations);
        findParentAuthorizations(categoryId, aus, dirType);
        findChildAuthorizations(categoryId, aus, dirType);

        return aus;
    }

    private void findParentAuthorizations(String categoryId,
                                          List<Authorization> aus, String dirType) {
        List<Authorization> authorizations = new ArrayList<Authorization>();
        AuthorizationManager am = new AuthorizationManager();
        Map params = new HashMap();
        params.put("dbid", categoryId);
        String stmt = "tewwd04.query";
        List<Tewwd04> ret = (List<Tewwd04>) dao.query(stmt,
                params);
        // The first returned row is taken as the category record; its parentid drives the climb.
        Tewwd04 category = ret.get(0);
        String parentId = category.getParentid();
        // A null or single-space parentid marks the top of the tree and ends recursion. Otherwise
        // the parent's authorizations are appended and the climb continues from the parent, one
        // level per call.
        if (parentId == null || parentId.equals(" ")) {

        } else {
            authorizations = am.getAuthorizations(null, null, parentId, dirType, null, 0, 1000, null);
            aus.addAll(authorizations);
            findParentAuthorizations(parentId, aus, dirType);
        }
    }

    private void findChildAuthorizations(String categoryId, List<Authorization> aus, String dirType) {
        List<Authorization> authorizations = new ArrayList<Authorization>();
        AuthorizationManager am = new AuthorizationManager();
        Map params = new HashMap();
        params.put("parentid", categoryId);
        String stmt = "tewwd04.querybyparentid";
        List<Tewwd04> ret = (List<Tewwd04>) dao.query(stmt,
                params);
        // Depth-first walk: each child's authorizations are appended before those of its own
        // children, ending at categories for which querybyparentid returns no rows.
        for (Tewwd04 category : ret) {
            String fid = category.getDbid();
            authorizations = am.getAuthorizations(null, null, fid, dirType, null, 0, 1000, null);
            aus.addAll(authorizations);
            findChildAuthorizations(fid, aus, dirType);
        }
    }


    /**
     * The column names match the map keys written in getPersons, so setRows can fill each column
     * from those maps.
     */
    public EiBlockMeta createEiBlockMeta() {
        EiBlockMeta eiBlockMeta = new EiBlockMeta();
        eiBlockMeta.addMeta(new EiColumn("ROLENAME"));
        eiBlockMeta.addMeta(new EiColumn("CNAME"));
        eiBlockMeta.addMeta(new EiColumn("ENAME"));
        eiBlockMeta.addMeta(new EiColumn("DIRNAME"));

        return eiBlockMeta;
    }


}
