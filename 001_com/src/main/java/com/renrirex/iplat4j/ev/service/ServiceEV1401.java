/*
 * Backs an add/edit form for topic-user records. initLoad picks the mode: when query_treeEname is
 * present it loads the matching record into the result block for editing, otherwise it prepares an
 * empty add form; both paths add an SSO system block. insert and update share getCUdateEiInfo,
 * which takes the first result row, attaches the portalId and writes it, reporting the outcome in
 * the clew field rather than in the status. queryMenu lists menus through the base query.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ev.domain.Tevpm06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.cm.util.EvcmUtil;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  该类主要功能：
 *  1:主要实现主题用户唯一表的修改
 *  2:主要实现主题用户唯一表的新增
 *  3:主要实现主题用户唯一表的查询
 */
public class ServiceEV1401 extends ServiceEPBase {

	private static final Logger logger = Logger.getLogger(ServiceEV1401.class);

	public static final String TEMPLATE_ID = "templateId";//模板ID号

	public static final String SQL_TEVPM06_INSERT = "tevpm06.insert";//主题用户唯一表插入

	public static final String SQL_TEVPM06_QUERY = "tevpm06.query";//主题用户唯一表查询

	public static final String SQL_TEVPM06_UPDATE = "tevpm06.update";//主题用户唯一表修改

	public static final String SQL_TEDFA00_QUERY = "EDFA00.query";//菜单查询

	public static final String STATE_INSERT = "insert";//状态:新增

	public static final String STATE_UPDATE = "update";//状态:修改

	public EiInfo initLoad(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");//门户标识
		if (inInfo.get("query_treeEname") != null) {
			String treeEname = inInfo.get("query_treeEname").toString();
			String nodeEname = inInfo.get("query_nodeEname").toString();
			String byteTreeEname;
			String byteNodeEname;
			try {
				// Re-reads the ISO-8859-1 bytes as UTF-8, which restores tree and node names whose
				// UTF-8 bytes were decoded as Latin-1. If this fails, the error is only logged and
				// no result block or message is set.
				byteTreeEname = new String(treeEname.getBytes("ISO8859_1"),"UTF-8");
				byteNodeEname = new String(nodeEname.getBytes("ISO8859_1"),"UTF-8");
				Tevpm06 evpm06 = new Tevpm06();
				evpm06.setPortalId(portalId);
				evpm06.setTreeEname(byteTreeEname);//主题树ename
				evpm06.setNodeEname(byteNodeEname);//节点ename
				List ret = dao.query(SQL_TEVPM06_QUERY, evpm06.toMap());
				// The result block is added only when a matching record exists, so an edit request
				// for a missing record returns without one.
				if(ret != null && ret.size()>0){
					EiBlock block = new EiBlock(EiConstant.resultBlock);
					block.setRows(ret);
					inInfo.addBlock(block);
				}
				inInfo.setMsgByKey("ep.2000", new String[]{"1"});
				inInfo.setMsg("请修改所选信息项!");
			} catch (UnsupportedEncodingException e) {
				logger.error(e.getMessage());
			}
		}else{
			inInfo.setMsgByKey("ep.2000", new String[]{"0"});
			inInfo.setMsg("请填写新增信息项!");
		}
		inInfo.addBlock(PortalUtil.getSsoSystemBlock("result_system"));
		return inInfo;
	}

	public EiInfo insert( EiInfo inInfo) {//插入
		return getCUdateEiInfo( inInfo, STATE_INSERT);
	}

	public EiInfo update( EiInfo inInfo) {//修改
		return getCUdateEiInfo( inInfo, STATE_UPDATE);
	}

	public EiInfo getCUdateEiInfo(EiInfo inInfo, String state) {//修改和新增通用信息
		String portalId = inInfo.getString("portalId");//门户标识
		Tevpm06 evpm06 = new Tevpm06();
		// Only row 0 of the submitted result block is used, after PortalUtil.takeOutBlank
		// processes it, so the block must hold at least one row.
		EiBlock blockDto = PortalUtil.takeOutBlank(inInfo.getBlock(EiConstant.resultBlock));
		evpm06.fromMap(blockDto.getRow(0));
		evpm06.setPortalId(portalId);
		EiBlock eiBlock = new EiBlock(EiConstant.resultBlock);
		eiBlock.addRow(evpm06.toMap());
		if (state.equals("insert")) {
			EvcmUtil.setRecCreate(eiBlock);
			try {
				dao.insert(SQL_TEVPM06_INSERT,eiBlock.getRow(0));
				inInfo.set("clew", "操作成功!");
			} catch (Exception e) {
				logger.error(e.getMessage());
				inInfo.set("clew", " 主键冲突，记录新增失败!");
			}

		} else if (state.equals("update")) {
			EvcmUtil.setRecRevise(eiBlock);
			int num = 0;
			try {
				num = dao.update(SQL_TEVPM06_UPDATE, eiBlock.getRow(0));
				// Success requires exactly one updated row; zero rows, for example a key that
				// matches nothing, gets the check-parameters message instead.
				if (num == 1) {
					inInfo.set("clew", "操作成功!");
				} else {
					inInfo.set("clew", "操作不成功，请检查参数是否正确！");
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
				inInfo.set("clew", " 主键冲突，记录修改失败!");
			}
		}
		// A state other than insert or update writes nothing and returns the request without a
		// clew.
		return inInfo;
	}

	public EiInfo queryMenu(EiInfo inInfo) {
		TEDFA00 tedfa00 = new TEDFA00();
		inInfo.setMethodParam(MethodParamConstants.sqlName, SQL_TEDFA00_QUERY);
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa00);
        return super.query(inInfo, true);
	}
}
