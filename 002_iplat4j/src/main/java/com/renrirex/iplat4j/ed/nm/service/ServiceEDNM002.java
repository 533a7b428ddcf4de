/*
 * Manages which component is attached to each node by updating node rows (EDNM02); it never
 * creates or removes them. initLoad and query return the node grid plus two option blocks: node
 * names from EDNM02.query and component names from EDNM03.query. Insert and delete both end in the
 * same EDNM02.updateNodeCmptRel update. Insert first rejects a component-node pair that check
 * already counts, while delete blanks the component field.
 */
package com.renrirex.iplat4j.ed.nm.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.ed.nm.domain.EDNM02;
import com.renrirex.iplat4j.ed.nm.domain.EDNM03;
import com.renrirex.iplat4j.ed.util.AdminUtil;

/**
 * 节点组件配置
 */ 

public class ServiceEDNM002 extends ServiceBase {

	/**
	 * Names both the component option block and the cmptEname column in result rows.
	 */
	private final static String CMPT_ENAME = "cmptEname";
	private final static String NODE_CNAME = "nodeCname";

	public EiInfo initLoad(EiInfo inInfo) {
		EDNM02 ednm02 = new EDNM02();
		EiInfo outInfo = super.initLoad(inInfo,ednm02);
		outInfo.addBlock(GeneralUtils.generateBlock(NODE_CNAME, new EDNM02(),"EDNM02.query"));
		outInfo.addBlock(GeneralUtils.generateBlock(CMPT_ENAME, new EDNM03(),"EDNM03.query"));
		return outInfo;
	}
	public EiInfo query(EiInfo inInfo){
		EDNM02 ednm02 = new EDNM02();
		EiInfo outInfo = super.query(inInfo, "EDNM02.query", ednm02);
		outInfo.addBlock(GeneralUtils.generateBlock(NODE_CNAME, new EDNM02(),"EDNM02.query"));
		outInfo.addBlock(GeneralUtils.generateBlock(CMPT_ENAME, new EDNM03(),"EDNM03.query"));
		return outInfo;
	}
	public EiInfo delete(EiInfo inInfo) {
		EDNM02 ednm02 = new EDNM02();
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		resultBlock.setBlockMeta(ednm02.eiMetadata);
		int i = 0;
		int count = resultBlock.getRowCount();
		for (; i < count; i++) {
			// Detaching works by overwriting cmptEname with a single space before the shared
			// update; each row also gets its updating user stamped.
			inInfo.setCell("result", i, CMPT_ENAME, " ");
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		// After the loop, i equals the row count, so the message reports how many rows were
		// submitted.
		EiInfo outInfo = super.update(inInfo,"EDNM02.updateNodeCmptRel");
		outInfo.setMsg("已解除" + i + "条组件节点配置！");
		return inInfo;
	}
	public EiInfo insert(EiInfo inInfo) {
		EDNM02 ednm02 = new EDNM02();
		EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
		resultBlock.setBlockMeta(ednm02.eiMetadata);
		int i = 0;
		int count = resultBlock.getRowCount();
		for (; i < count; i++) {
			//fromMap：将行数据转为实体
			ednm02.fromMap(resultBlock.getRow(i));
			// Stops at the first pair that already exists, using key ep.0002 with the 1-based row
			// number; a clash on the fourth row reports 4. Nothing is written, because the update
			// runs only after every row passes.
			if (!check(ednm02)) {
				inInfo.setMsgByKey(
						"ep.0002",
						new String[] { String.valueOf(i + 1), "更新",
								"无法新增组件节点配置，该组件节点配置已存在!" });
				return inInfo;
			}
			AdminUtil.insertUpdateUser(i, inInfo);
		}
		EiInfo outInfo = super.update(inInfo,"EDNM02.updateNodeCmptRel");
		outInfo.setMsg("已新增" + i + "条组件节点配置！");
		return inInfo;
	}
	/**
	 * Returns true when EDNM02.checkCmptNodeRel counts no existing row matching the entity,
	 * meaning the pair is not yet configured.
	 */
	private boolean check(EDNM02 ednm02) {
		int count = super.count("EDNM02.checkCmptNodeRel", ednm02);
		if (count == 0)
			return true;
		else {
			return false;
		}
	}
}
