/*
 * Builds a paged list of roles for the "Roles" block. initLoad only adds an empty Roles block.
 * GetQueryRoles reads paging from that block's attributes and optional role id and name filters
 * from the inquiry block. It then asks EpassSubjectManager for one page of roles and the total
 * count, and writes both, with the paging values, back into the same block.
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.auth.EpassSubjectManager;
import com.renrirex.ieasyflow.engine.identity.Role;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;

import java.util.List;
import java.util.Map;

public class ServiceEW0201 extends ServiceEPBase {

    public ServiceEW0201() {
        super();
    }

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EiBlock rolesBlock = new EiBlock("Roles");
        inInfo.addBlock(rolesBlock);
        return inInfo;
    }


    /**
     * 查询角色
     */
    public EiInfo GetQueryRoles(EiInfo eiInfo) {
        System.out.println(EiInfoUtilWF.toXML(eiInfo));
        EiBlock eiBlock = eiInfo.getBlock("Roles");
        // Defaults of offset 0 and 10 rows apply only when no Roles block arrives; otherwise its
        // offset and limit attributes replace them.
        int page, rows;
        page = 0;
        rows = 10;
        if (eiBlock != null) {
            Map map = eiBlock.getAttr();
            page = (Integer) map.get("offset");
            rows = (Integer) map.get("limit");
        }
        if (eiBlock == null) {
            eiBlock = new EiBlock("Roles");
            eiInfo.addBlock(eiBlock);
        }

        // The RoleId and RoleName columns are declared on every call, whether the block came in or
        // was just created, so the rows set below always have matching meta.
        EiColumn eicol1 = new EiColumn("RoleId");
        eicol1.setDescName("角色Id");
        EiColumn eicol2 = new EiColumn("RoleName");
        eicol2.setDescName("角色名称");
        eiBlock.addMeta(eicol1);
        eiBlock.addMeta(eicol2);

        EiBlock inquBlock = eiInfo.getBlock("inqu_status");
        String roleid = null, rolename = null;
        if (inquBlock != null) {
            // Only the first row of inqu_status supplies filters; with no block or no rows both
            // stay null and are passed to the manager as null.
            if(inquBlock.getRowCount()>=1){
            roleid = inquBlock.getRow(0).get("roleId").toString();
            rolename = inquBlock.getRow(0).get("roleName").toString();}
        }
        EpassSubjectManager epsMgr = new EpassSubjectManager();
        List roles = epsMgr.getRolerWithFilter(roleid, rolename,
                page, rows);

        // Rows start at 0 for each page: with offset 20 and limit 10 the returned roles still fill
        // rows 0 to 9.
        for (int i = 0; i < roles.size(); i++) {
            Role role = (Role) roles.get(i);
            eiBlock.setCell(i, "RoleId", role.getSubjectId());
            eiBlock.setCell(i, "RoleName", role.getSubjectName());
        }
        // The count uses the same filters without paging, so the client gets the full total
        // alongside the echoed offset and limit.
        int count = epsMgr.getRoleNum(roleid, rolename);
        eiBlock.set("count", count);
        eiBlock.set("offset", page);
        eiBlock.set("limit", rows);

        System.out.println(EiInfoUtilWF.toXML(eiInfo));
        return eiInfo;
    }


}
