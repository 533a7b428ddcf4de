/*
 * Builds EiInfo blocks for a demo page. initLoad loads rows from the EEDM04.query4select statement
 * into a three-column dataBlock. It then adds a result block whose columns come from initEiMeta
 * through prepare. query, update and insert do no data access: each only re-applies the result
 * block's metadata through prepare and returns the same EiInfo. Whatever rows a caller puts in
 * result, its column layout is set to the four param columns.
 */
package com.renrirex.iplat4j.ee.dm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEEDM0401 extends ServiceEPBase {
    private static final Logger logger = Logger.getLogger(ServiceEEDM0401.class);

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // No parameters are passed, so the statement alone decides which rows end up as
        // dataBlock's rows.
        List list = dao.query("EEDM04.query4select", null);
        EiBlock block = new EiBlock("dataBlock");
        EiBlockMeta metas = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("id");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("id");
        metas.addMeta(eiColumn);
        eiColumn = new EiColumn("name");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("姓名");
        metas.addMeta(eiColumn);
        eiColumn = new EiColumn("info");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("姓名");
        metas.addMeta(eiColumn);
        block.setBlockMeta(metas);
        block.setRows(list);
        inInfo.addBlock(block);
        EiBlock eiBlock = new EiBlock("result");
        eiBlock.set(EiConstant.limitStr,100);
        // Adds a block named result, so prepare below finds it present and takes its else branch
        // to set the metadata.
        inInfo.addBlock("result").getRows();
        return prepare(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        return prepare(inInfo);
    }

    @Override
    public EiInfo update(EiInfo inInfo) {
        return query(inInfo);
    }

    @Override
    public EiInfo insert(EiInfo inInfo) {
        return query(inInfo);
    }

    /**
     * Makes sure a result block exists, then replaces its metadata with a freshly built initEiMeta
     * set, so repeated calls leave the same column layout.
     */
    private EiInfo prepare(EiInfo inInfo) {
        if (inInfo.getBlock("result") == null) {
            inInfo.addBlock("result").setBlockMeta(initEiMeta());
        } else {
            inInfo.getBlock("result").setBlockMeta(initEiMeta());
        }
        return inInfo;
    }

    /**
     * Builds columns param1 to param4 with lengths 10, 20, 100 and 80; the first two are centred
     * and the last two left aligned. A new meta object is created on each call.
     */
    public EiBlockMeta initEiMeta(){
        EiBlockMeta metas = new EiBlockMeta();
        EiColumn eiColumn = null;
        eiColumn = new EiColumn("param1");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("小数点自动定位");
        eiColumn.setAlign("center");
        metas.addMeta(eiColumn);
        eiColumn = new EiColumn("param2");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("是和否");
        eiColumn.setAlign("center");
        metas.addMeta(eiColumn);
        eiColumn = new EiColumn("param3");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("属性3");
        eiColumn.setAlign("left");
        metas.addMeta(eiColumn);
        eiColumn = new EiColumn("param4");
        eiColumn.setFieldLength(80);
        eiColumn.setDescName("属性4");
        eiColumn.setAlign("left");
        metas.addMeta(eiColumn);
        return metas;
    }
}
