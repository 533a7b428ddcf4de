/*
 * Maintains configuration environment records (EDCC02) through the generic ServiceBase create,
 * read, update and delete methods; the page load also supplies a project list and two module
 * lists. Delete refuses the whole batch if any row's configEnvId is still counted by the EDCC03
 * check query. Insert stops at the first row whose Chinese name or environment combination already
 * exists; otherwise it stamps a fresh UUID and creator audit fields on every row before one batch
 * insert. Delete, insert and update each append an AdminUtil.translate summary of the affected
 * rows to the status message.
 */
package com.renrirex.iplat4j.ed.cc.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.util.MethodParamConstants;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.cc.domain.EDCC02;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.pi.domain.EDPI02;
import com.renrirex.iplat4j.ed.pi.domain.EDPI03;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServiceEDCC02 extends ServiceBase{
	/**
	 * Block names under which initLoad returns the EDPI01, EDPI02 and EDPI03 query results for the
	 * page's selectors.
	 */
	private final String BLOCK_PROJECT = "project";
	private final String BLOCK_MODULE1 = "moduleEname_1";
	private final String BLOCK_MODULE2 = "moduleEname_2";
	private final String BLOCK_VERSION = "version";

	@Override
	public EiInfo initLoad(EiInfo inInfo){
		EDCC02 edcc02=new EDCC02();
		EiInfo outInfo = super.initLoad(inInfo,edcc02);
		// An empty parameter map, so each of the three queries below runs without filters.
		Map map = new HashMap();
		List<EDPI01> list = dao.query("EDPI01.query", map);
		outInfo.addRows(BLOCK_PROJECT, list);
		List<EDPI02> list2 = dao.query("EDPI02.query", map);
		outInfo.addRows(BLOCK_MODULE1, list2);
		List<EDPI03> list3 = dao.query("EDPI03.query", map);
		outInfo.addRows(BLOCK_MODULE2, list3);
		return outInfo;
	}
    /**
     * 查询
     *
     * @param inInfo EiInfo
     * @return EiInfo
     */
    public EiInfo query(EiInfo inInfo){
		inInfo.setMethodParam(MethodParamConstants.sqlName,"EDCC02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,new EDCC02());
		return super.query(inInfo, true);
    }

	/**
	 * 删除
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo delete(EiInfo inInfo){
		EDCC02 edcc02=new EDCC02();
		// Binds EDCC02 metadata to the result block so fromMap can read each row's columns by
		// name.
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(edcc02.eiMetadata);
		// Every row is checked before anything is deleted: one environment still in use aborts the
		// batch with status -1 and no rows removed.
		for(int i = 0 ; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++)
		{
			edcc02.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
			Map map= new HashMap();
			map.put("configEnvId",edcc02.getConfigEnvId());
			if(!check(map)){
				inInfo.setStatus(-1);
				inInfo.setMsg("该配置环境已在使用，请先删除相关配置信息！");
				return inInfo;
			}
		}
		// Reached only after every row passed the reference check; the message set by super.delete
		// is kept and the translated summary is appended after a space.
		inInfo.set(EiConstant.sqlName, "EDCC02.delete");
		super.delete(inInfo);
		String msg = AdminUtil.translate("TEDCC02", inInfo.getBlock(EiConstant.resultBlock).getRows(), inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "delete");
		inInfo.setMsg(inInfo.getMsg() + " " + msg);
		return inInfo;
	}


	/**
	 * 新增
	 * @param inInfo
	 * @return
	 */
    public EiInfo insert(EiInfo inInfo) {
        EDCC02 edcc02=new EDCC02();
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		resultBlock.setBlockMeta(edcc02.eiMetadata);
        int i = 0;
        // i is declared outside the loop so that after a full pass it equals the row count shown
        // in the ep.1000 message, e.g. 3 rows gives "3".
        for (i = 0; i < resultBlock.getRowCount(); ++i) {
            edcc02.fromMap(resultBlock.getRow(i));
            // Either duplicate check failing returns at once with the 1-based row number; earlier
            // rows may already be stamped, but nothing is inserted because super.insert is reached
            // only after all rows pass.
            if (!this.checkConfigEnvCname(edcc02) || !this.checkUnique(edcc02)) {
                if(!this.checkConfigEnvCname(edcc02)){
                    inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i + 1), "新增", "无法添加记录，该配置环境中文名已经存在!"});
                }else {
                    inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i + 1), "新增", "无法添加记录，该环境相关配置已存在!"});
                    
                }
                return inInfo;
            }
            // A random UUID becomes the key, overwriting any configEnvId sent by the client;
            // revisor, revise time and archive flag are set to a single space rather than left
            // empty.
            inInfo.getBlock(EiConstant.resultBlock).setCell(i, "configEnvId", UUID.randomUUID().toString());
            inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recCreator", UserSession.getLoginName());
            inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recCreateTime", DateUtils.curDateTimeStr14());
			inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recRevisor", " ");
			inInfo.getBlock(EiConstant.resultBlock).setCell(i, "recReviseTime", " ");
			inInfo.getBlock(EiConstant.resultBlock).setCell(i, "archiveFlag", " ");
        }
        EiInfo outInfo = super.insert(inInfo, "EDCC02.insert");
        outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), "新增"});
        String msg = AdminUtil.translate("TEDCC02", resultBlock.getRows(), resultBlock.getBlockMeta(), "insert");
		outInfo.setMsg(outInfo.getMsg() + " " + msg);
        return outInfo;
    }

	/**
	 * 修改
	 * @param inInfo
	 * @return
	 */
	public EiInfo update(EiInfo inInfo) {
		EDCC02 edcc02=new EDCC02();
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		resultBlock.setBlockMeta(edcc02.eiMetadata);
        int i = 0;
		// Only the revisor audit fields are set, and creator fields pass through as submitted;
		// block "result" here is the same block as resultBlock.
		for (i = 0; i < resultBlock.getRowCount(); i++) {
			inInfo.getBlock("result").setCell(i, "recRevisor", UserSession.getLoginName());
			inInfo.getBlock("result").setCell(i, "recReviseTime", DateUtils.curDateTimeStr14());
		}
		EiInfo outInfo = super.update(inInfo, "EDCC02.update");
		outInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), "更新"});
		String msg = AdminUtil.translate("TEDCC02", resultBlock.getRows(), resultBlock.getBlockMeta(), "update");
		outInfo.setMsg(outInfo.getMsg() + " " + msg);
		return outInfo;
	}
    /**
     * True when the EDCC02.checkConfigEnvCname count is zero, meaning no matching record exists
     * yet.
     */
    private boolean checkConfigEnvCname(EDCC02 edcc02) {
        int count = super.count("EDCC02.checkConfigEnvCname", edcc02);
        return count == 0;
    }
    private boolean checkUnique(EDCC02 edcc02) {
        int count = super.count("EDCC02.checkUnique", edcc02);
        return count == 0;
    }
	/**
	 * Counts EDCC03 rows matched by the map's configEnvId; zero means the environment is unused
	 * and may be deleted.
	 */
	private boolean check(Map map) {
		int count = super.count("EDCC03.checkCount", map);
		return count == 0;
	}

}
