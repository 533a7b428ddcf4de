/*
 * Exposes page load, query and two bulk export operations over Teedm1601 data. initLoad and query
 * hand a fresh Teedm1601 bean and the teedm1601.query statement to ServiceEPBase. export and
 * export3 instead page through the rows themselves in chunks of 1000, stopping once the
 * inqu_status num value is reached. They return everything in the result block with the render
 * value set. The two exports differ only in statement name and in the bean that supplies column
 * metadata.
 */
package com.renrirex.iplat4j.ee.dm.service;

import com.renrirex.iplat4j.common.ee.domain.Teedm1601;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ee.dm.domain.EEDM1601;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ServiceEEDM1601 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        Teedm1601 bean = new Teedm1601();
        return super.initLoad(inInfo, bean);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        Teedm1601 bean = new Teedm1601();
        // The statement name and bean travel as method parameters inside inInfo, so both are set
        // before super.query receives it.
        inInfo.setMethodParam(MethodParamConstants.sqlName, "teedm1601.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
        return super.query(inInfo, true);
    }

    public EiInfo export(EiInfo inInfo) {
        int offset = 0;
        int limit = 1000;
        int size = 1000;
        List returnList = new ArrayList();
        Teedm1601 bean = new Teedm1601();
        int totalSize = 0;
        // num caps how many rows are read. A blank value defaults to 60000, and a non-integer
        // value makes Integer.parseInt throw inside the loop.
        String num = inInfo.getString("inqu_status-0-num");
        boolean flag = true;
        if (StringUtils.isBlank(num)) {
            num = "60000";
        }
        // fetch page by page until a short page arrives or num rows are collected
        while (size == limit && flag) {
            // The cap is checked only before each fetch, so the last page can overshoot it. With
            // num 2500, totals go 1000, 2000, then 3000, and all 3000 rows are returned. num 0
            // stops before any fetch.
            if (StringUtils.isNotBlank(num) && Integer.parseInt(num) <= totalSize) {
                flag = false;
                continue;
            }
            // Reads up to limit rows from offset with no filter. A null result counts as an empty
            // page, which makes size differ from limit and ends the loop.
            List tempList = dao.query("teedm1601.query", null, offset, limit);
            if (tempList != null) {
                size = tempList.size();
            } else {
                size = 0;
            }
            offset += limit;
            totalSize += size;
            if (tempList != null) {
                returnList.addAll(tempList);
            }
        }
        EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
        if (resultBlock == null) {
            resultBlock = new EiBlock(EiConstant.resultBlock);
            inInfo.addBlock(resultBlock);
        }
        resultBlock.setBlockMeta(bean.eiMetadata);
        resultBlock.setRows(returnList);
        // Drops the query block so it is not sent back with the exported rows.
        inInfo.getBlocks().remove(EiConstant.queryBlock);
        inInfo.set(EiConstant.renderStr,"EU00");
        return inInfo;
    }
    /**
     * Same paging and result handling as export, but reads through the EEDM1601.query statement
     * and takes column metadata from EEDM1601 instead of Teedm1601.
     */
    public EiInfo export3(EiInfo inInfo) {
        int offset = 0;
        int limit = 1000;
        int size = 1000;
        List returnList = new ArrayList();
        EEDM1601 bean = new EEDM1601();
        int totalSize = 0;
        String num = inInfo.getString("inqu_status-0-num");
        boolean flag = true;
        if (StringUtils.isBlank(num)) {
            num = "60000";
        }
        // fetch page by page until a short page arrives or num rows are collected
        while (size == limit && flag) {
            if (StringUtils.isNotBlank(num) && Integer.parseInt(num) <= totalSize) {
                flag = false;
                continue;
            }
            List tempList = dao.query("EEDM1601.query", null, offset, limit);
            if (tempList != null) {
                size = tempList.size();
            } else {
                size = 0;
            }
            offset += limit;
            totalSize += size;
            if (tempList != null) {
                returnList.addAll(tempList);
            }
        }
        EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
        if (resultBlock == null) {
            resultBlock = new EiBlock(EiConstant.resultBlock);
            inInfo.addBlock(resultBlock);
        }
        resultBlock.setBlockMeta(bean.eiMetadata);
        resultBlock.setRows(returnList);
        inInfo.getBlocks().remove(EiConstant.queryBlock);
        inInfo.set(EiConstant.renderStr,"EU00");
        return inInfo;
    }




}
