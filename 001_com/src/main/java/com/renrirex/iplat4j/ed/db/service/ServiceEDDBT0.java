/*
 * Lists, checks, creates, renames, deletes and imports EDDBT0 table records through the inherited
 * ServiceEPBase helpers and the shared dao. queryMethod upper-cases the table-name filter, runs
 * the chosen SQL and adds the "project" and "module" option blocks. Each method that writes rows
 * then calls query on the same request, so its response carries the refreshed list. check and
 * updateCheck only count references and return the result as a "flag" string. importTable sends
 * each row to the EDMDImporter service and gathers the failures into one message.
 */
package com.renrirex.iplat4j.ed.db.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.db.domain.EDDBT0;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ee.dm.utils.EEDMUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDDBT0 extends ServiceEPBase {

    /**
     * Names of the two option blocks that initLoad and queryMethod add to their responses.
     */
    private final String BLOCK_PROJECT = "project";
    private final String BLOCK_MODULE = "module";

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EDDBT0 eddbt0 = new EDDBT0();
        EiInfo outInfo = super.initLoad(inInfo, eddbt0);

        //项目
        EiBlock block = EEDMUtils.generateBlock(BLOCK_PROJECT, new EDPI01(), "EDPI01.query");
        outInfo.addBlock(block);

        //模块
        block = EEDMUtils.generateBlock(BLOCK_MODULE, new EDPI02(), "EDPI02.query");
        outInfo.addBlock(block);
        // Stores 20 under the limit key of the result block, so the first load starts with that
        // value.
        outInfo.getBlock(EiConstant.resultBlock).set(EiConstant.limitStr, 20);

        return outInfo;
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        return queryMethod(inInfo, "EDDBT0.query");
    }

    //抽取查询方法供查询使用
    private EiInfo queryMethod(EiInfo inInfo, String sql) {
        //转大写
        Object tableEname = inInfo.getCell(EiConstant.queryBlock, 0, "tableEname");
        // Inserted table names are upper-cased, so the filter is upper-cased to match them; if the
        // cell is missing, the filter is left as it is.
        if (tableEname != null)
            inInfo.setCell(EiConstant.queryBlock, 0, "tableEname", tableEname.toString().toUpperCase());

        // The SQL name is passed in so that queryModelTable can reuse this path with its own
        // statement while keeping EDDBT0 metadata.
        inInfo.setMethodParam(MethodParamConstants.sqlName, sql);
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new EDDBT0());

        EiInfo outInfo = super.query(inInfo, true);

        //项目
        EiBlock block = EEDMUtils.generateBlock(BLOCK_PROJECT, new EDPI01(), "EDPI01.query");
        // The option blocks are rebuilt on every query, because delete, insert, update and
        // importTable all return this output.
        outInfo.addBlock(block);
        //模块
        block = EEDMUtils.generateBlock(BLOCK_MODULE, new EDPI02(), "EDPI02.query");
        outInfo.addBlock(block);
        return outInfo;
    }

    public EiInfo queryModelTable(EiInfo inInfo) {
        EiInfo outInfo = queryMethod(inInfo, "EDDBT0.queryModelTable");
        //模块项
        EDDBT1 eddbt1 = new EDDBT1();
        // Adds an empty "item" block with EDDBT1 metadata. Rows for that block name come from
        // queryMTItems.
        EiBlock block = new EiBlock("item");
        block.setBlockMeta(eddbt1.eiMetadata);
        outInfo.addBlock(block);
        return outInfo;
    }

    @Override
    public EiInfo delete(EiInfo inInfo) {
        EDDBT0 eddbt0 = new EDDBT0();
        // The metadata must be set before deleting, so that the result rows are read as EDDBT0
        // fields.
        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(eddbt0.eiMetadata);
        super.delete(inInfo, "EDDBT0.delete");
        return query(inInfo);
    }

    /**
     * Returns "true" only when both countRef and countTemplate give zero. For example, counts 0
     * and 2 give "false". Each count query must return an Integer as its first element, or the
     * cast fails.
     */
    public EiInfo check(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        int count = 0;
        int tcount = 0;
        boolean flag = true;
        String projectEname = inInfo.getString("projectEname");
        String tableEname = inInfo.getString("tableEname");
        HashMap map = new HashMap();
        map.put("projectEname", projectEname);
        map.put("tableEname", tableEname);
        List list = dao.query("EDDBT0.countRef", map);
        count = ((Integer) list.get(0)).intValue();
        //判断模板表中是否有对应的表
        List tList = dao.query("EDDBT0.countTemplate", map);
        tcount = ((Integer) tList.get(0)).intValue();
        if (count != 0 || tcount != 0)
            flag = false;
        outInfo.set("flag", String.valueOf(flag));
        return outInfo;
    }

    /**
     * Same as check, but it ignores the template count, so only references from countRef decide
     * the flag.
     */
    public EiInfo updateCheck(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        int count = 0;
        boolean flag = true;
        String projectEname = inInfo.getString("projectEname");
        String tableEname = inInfo.getString("tableEname");
        HashMap map = new HashMap();
        map.put("projectEname", projectEname);
        map.put("tableEname", tableEname);
        List list = dao.query("EDDBT0.countRef", map);
        count = ((Integer) list.get(0)).intValue();
        if (count != 0)
            flag = false;
        outInfo.set("flag", String.valueOf(flag));
        return outInfo;
    }

    /**
     * Runs three deletes with the same result rows: the table record first, then its DBT1 rows and
     * its DBI0 rows.
     */
    public EiInfo cmpdelete(EiInfo inInfo) {
        EDDBT0 eddbt0 = new EDDBT0();
        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(eddbt0.eiMetadata);
        super.delete(inInfo, "EDDBT0.delete");
        super.delete(inInfo, "EDDBT0.deleteDBT1");
        super.delete(inInfo, "EDDBT0.deleteDBI0");
        return query(inInfo);
    }


    @Override
    public EiInfo insert(EiInfo inInfo) {
        EDDBT0 eddbt0 = new EDDBT0();
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        block.setBlockMeta(eddbt0.eiMetadata);

        int i = 0;
        int count = block.getRowCount();
        // String.valueOf turns a null login name into the text "null" rather than failing.
        String userId = String.valueOf(UserSession.getLoginName());
        for (i = 0; i < count; i++) {
            eddbt0.fromMap(block.getRow(i));
            // Table names are stored upper-case, which the filter in queryMethod depends on.
            String tableEname = block.getCellStr(i, "tableEname").toUpperCase();

            eddbt0.setTableEname(tableEname);
            eddbt0.setRecCreator(userId);
            eddbt0.setRecCreateTime(DateUtils.curDateTimeStr14());
            // The revision fields and the archive flag are filled with a single space, not left
            // empty.
            eddbt0.setRecRevisor(" ");
            eddbt0.setRecReviseTime(" ");
            eddbt0.setArchiveFlag(" ");
            dao.update("EDDBT0.insert", eddbt0);
        }

        // After the loop, i equals the row count, so the message reports how many rows were
        // inserted.
        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), "新增"});
        return query(inInfo);
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
        EDDBT0 eddbt0 = new EDDBT0();
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        block.setBlockMeta(eddbt0.eiMetadata);

        int i = 0;
        int count = block.getRowCount();
        String userId = String.valueOf(UserSession.getLoginName());
        for (i = 0; i < count; i++) {
            eddbt0.fromMap(block.getRow(i));
            eddbt0.setRecRevisor(userId);
            eddbt0.setRecReviseTime(DateUtils.curDateTimeStr14());
            eddbt0.setArchiveFlag(" ");
            // A blank new name means a plain update. Otherwise three statements rename the table
            // record and its DBT1 and DBI0 rows. For example, newTableEname "t_b" becomes "T_B"
            // and takes the rename path.
            String newTableEname = block.getCellStr(i, "newTableEname").toUpperCase();

            eddbt0.setNewTableEname(newTableEname);
            if (newTableEname.trim().equals("")) {
                dao.update("EDDBT0.update", eddbt0);
            } else {
                dao.update("EDDBT0.updateTableEname", eddbt0);
                dao.update("EDDBT0.updateDBT1", eddbt0);
                dao.update("EDDBT0.updateDBI0", eddbt0);
            }
        }

        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), "更新"});
        return query(inInfo);
    }

    //获取该项目下得模块信息
    public EiInfo getModuleOfProject(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        // The block is filled from EDPI02.query, filtered only by projectEname.
        EiBlock eiBlock = outInfo.addBlock("module");
        EDPI02 edpi02 = new EDPI02();
        eiBlock.setBlockMeta(edpi02.eiMetadata);

        String projectEname = inInfo.getString("projectEname");
        HashMap map = new HashMap();
        map.put("projectEname", projectEname);
        List moduleList = dao.query("EDPI02.query", map);
        eiBlock.setRows(moduleList);
        // The message always reports 1, whatever number of modules was found.
        outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(1), "模块信息"});

        return outInfo;
    }

    /*
     * 导入物理层设计的表
     * 逐行调用EDMDImporter导入，并汇总导入失败的表及原因
     */
    public EiInfo importTable(EiInfo inInfo) {
        EDDBT0 eddbt0 = new EDDBT0();
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        block.setBlockMeta(eddbt0.eiMetadata);

        List<String[]> errors = new ArrayList<String[]>();
        int i = 0;
        int count = block.getRowCount();
        int failCount = 0;
        for (i = 0; i < count; i++) {
            EiInfo info = new EiInfo();
            Map table = block.getRow(i);
            // The bean is reused only so that a failure can be reported with the table name.
            eddbt0.fromMap(table);
            info.addBlock(EiConstant.resultBlock).addRow(table);

            info.set(EiConstant.serviceName, "EDMDImporter");
            info.set(EiConstant.methodName, "importTable");
            try {
                // Each row is sent in its own call. An exception is caught and recorded, so the
                // later rows are still imported.
                SoaManager.callNewTx(info);
            } catch (Exception e) {
                failCount++;
                String[] error = {eddbt0.getTableEname(), e.getMessage()};
                errors.add(error);
            }
        }

        // The list is refreshed before the message is set, so the message is on the returned
        // output.
        EiInfo out = query(inInfo);
        if (failCount != 0) {
            StringBuilder b = new StringBuilder();
            for (String[] error : errors) {
                b.append("<br>");
                b.append(error[0] + ": " + error[1]);
            }
            // For example, 5 rows with 2 failures give a success count of 3 and a failure count of
            // 2, with each "name: reason" on its own <br> line.
            out.setMsg("成功导入[" + (i - failCount) + "]张表，" + "[" + failCount + "]张表导入失败，原因如下：" + b.toString());
            return out;
        }

        out.setMsg("成功导入[" + i + "]张表");
        return out;
    }

    /*
     * 查询模块获取所有模块项
     */
    public EiInfo queryMTItems(EiInfo inInfo) {
        // Both the data blocks and the query filter are routed to the "item" blocks, so the result
        // block is left alone.
        EDDBT1 eddbt1 = new EDDBT1();
        inInfo.setMethodParam(MethodParamConstants.sqlName, "EDDBT1.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, eddbt1);
        inInfo.setMethodParam(MethodParamConstants.inDataBlock, "item");
        inInfo.setMethodParam(MethodParamConstants.outDataBlock, "item");
        inInfo.setMethodParam(MethodParamConstants.queryBlock, "item_inqu_status");
        return super.query(inInfo, true);
    }
}
