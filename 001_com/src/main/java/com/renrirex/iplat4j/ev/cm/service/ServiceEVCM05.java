/*
 * Maintains the portal node tree in tevcm05, where each node points to its parent through
 * parentNodeId and top-level nodes sit under "ROOT". query lists the children of the parent taken
 * from the inqu_status block, and afterPropertiesSet defaults that parent to "ROOT". insert places
 * every new row under that same parent and creates a public "sys" portal for it in tevcm08. delete
 * refuses nodes that still have children, signalling this with the hasChild PlatException, and
 * removes the portals tied to each deleted node.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm05;
import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.cm.domain.EVCM05;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEVCM05 extends ServiceEPBase {

	public static final String ERROR_CODE_HASCHILD = "hasChild";
	public static final String DEFAULT_RESULT_BLOCK = "result";
	public static final String DEFAULT_SEQ = "1";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		outInfo = super.initLoad(inInfo, new Tevcm05());
		String useNode = FrameworkInfo.getText("ev.useNode");
		// The useNode flag is sent only when the setting is "false"; otherwise the client sees no
		// flag.
		if (useNode.equals("false")) {
			outInfo.set("useNode", useNode);
		}
		return outInfo;
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		try {
			EiBlock eb = inInfo.getBlock(DEFAULT_RESULT_BLOCK);
			// Rows are removed one at a time. When a row with children is reached, earlier rows
			// are already deleted and later rows are not processed.
			for (Object p : eb.getRows()) {
				String nodeId = (String) ((Map) p).get("nodeId");
				removeByAnd(nodeId);
			}
		} catch (PlatException e) {
			// The hasChild case returns status -1 with ERROR_CODE set and skips the refresh query.
			if (ERROR_CODE_HASCHILD.equals(e.getMessage())) {
				inInfo.set("ERROR_CODE", "true");
				inInfo.setStatus(-1);
				return inInfo;
			}
		}

		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		EVCM05 tevcm05 = new EVCM05();
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"EVCM05.EV-FIND-PORTALTREE-NODE");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tevcm05);
		afterPropertiesSet(inInfo);
		return super.query(inInfo, true);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		EiBlock eb = inInfo.getBlock(DEFAULT_RESULT_BLOCK);
		for (Object p : eb.getRows()) {
			EVCM05 tevcm05 = new EVCM05();
			tevcm05.fromMap((Map) p);
			tevcm05.setNodeId(tevcm05.getNodeId());
			// A blank sequence defaults to "1", so "  " is stored as "1" while "3" is kept.
			tevcm05.setNodeSeq("".equals(tevcm05.getNodeSeq().trim()) ? DEFAULT_SEQ
					: tevcm05.getNodeSeq());
			dao.update("EVCM05.EV-UPDATE-PORTALTREE-BY-ID", tevcm05);
		}
		inInfo.setMsgByKey(
				"ep.1000",
				new String[] {
						String.valueOf(eb.getRows().size()),
						I18nMessages.getText("label.update", "修改") });
		return query(inInfo);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		EiBlock eb = inInfo.getBlock(DEFAULT_RESULT_BLOCK);
		for (Object p : eb.getRows()) {
			Tevcm05 tevcm05 = new Tevcm05();
			tevcm05.fromMap((Map) p);
			tevcm05.setNodeSeq("".equals(tevcm05.getNodeSeq().trim()) ? DEFAULT_SEQ
					: tevcm05.getNodeSeq());
			// A duplicate id stops the loop with status -1. Rows earlier in the block have already
			// been inserted along with their portals.
			if (nodeIdisExists(tevcm05.getNodeId())) {
				inInfo.setMsg("节点标识" + tevcm05.getNodeId() + "已经存在!");
				inInfo.setStatus(-1);
				inInfo.setDetailMsg("节点标识" + tevcm05.getNodeId() + "已经存在!");
				return inInfo;
			}
			tevcm05.setNodeId(tevcm05.getNodeId());
			// Every row in the block gets its parent from the inqu_status filter, not from its own
			// data.
			tevcm05.setParentNodeId(afterPropertiesSet(inInfo));
			dao.insert("tevcm05.insert", tevcm05);

			// 为新节点建立公共门户
			Tevcm08 evcm08 = new Tevcm08();
			evcm08.setPortalId(PortalUtil.genPortalId());
			evcm08.setNodeId(tevcm05.getNodeId());
			evcm08.setPortalType("sys");
			evcm08.setUserId("init");
			evcm08.setPortalName("公共门户");
			dao.insert("tevcm08.insert", evcm08);
		}
		return query(inInfo);
	}

	/**
	 * Returns the parentNodeId from inqu_status row 0. When it is empty, this writes "ROOT" into
	 * that cell so the following query filters on the root. An absent block also yields "ROOT".
	 */
	private String afterPropertiesSet(EiInfo inInfo) {
		try {
			EiBlock eb = inInfo.getBlock("inqu_status");
			String parentNodeId = eb.getCellStr(0, "parentNodeId");
			if (!StringUtils.isEmpty(parentNodeId))
				return parentNodeId;
			eb.setCell(0, "parentNodeId", "ROOT");
		} catch (Exception e) {
		} 
		return "ROOT";
	}

	private void removeByAnd(String nodeId) {
		// 若要删除的节点 为非叶子节点 则 禁止删除
		if (hasChildNode(nodeId)) {
			throw new PlatException(ERROR_CODE_HASCHILD);
		}
		
		dao.delete("tevcm05.delete", nodeId);
		// 根据nodeId删除门户
		dao.delete("EVPM00.deleteUserProtalByNodeId", nodeId);
	}

	/**
	 * A node counts as non-leaf when any row lists it as its parentNodeId.
	 */
	private boolean hasChildNode(String nodeId) {
		Map param = new HashMap ();
		param.put("parentNodeId", nodeId);
		List trees = findByAnd(param);
		return trees != null && trees.size() > 0 ? true : false;
	}

	private List<Tevcm05> findByAnd(Map fields) {
		return dao.query("EVCM05.EV-FIND-PORTALTREE-NODE", fields);
	}

	private boolean nodeIdisExists(String nodeId) {
		Map param = new HashMap ();
		param.put("nodeId", nodeId);
		List trees = findByAnd(param);
		return trees != null && trees.size() > 0 ? true : false;
	}
}
