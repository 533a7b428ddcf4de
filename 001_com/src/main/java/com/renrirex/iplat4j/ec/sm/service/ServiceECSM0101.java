/*
 * Loads template records for a site, column or article node, or for a template type when no node
 * type is given. initLoad copies the request's nodeId, nodeType and templateTypeId into row 0 of
 * the inqu_status block. query then reads the node type and dispatches on "s", "c" or "a". The
 * column branch finds the column's path and passes its parts as a quoted list in the "allpath"
 * cell. The article branch maps the article to its column and reuses the column branch, and each
 * branch runs a named statement through the base query with Tectm01 as the bean.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECSM0101 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		EiInfo outInfo = new EiInfo();
		// inqu_status is created when absent so that the cells below can be written.
		inInfo.setBlock(inInfo.getBlock("result"));
		if(inInfo.getBlock("inqu_status")==null){
			inInfo.addBlock("inqu_status");
		}
		//为前台查询画面对象赋值
		inInfo.getBlock("inqu_status").setCell(0, "nodeId", inInfo.getString("nodeId"));
		inInfo.getBlock("inqu_status").setCell(0, "nodeType", inInfo.getString("nodeType"));
		inInfo.getBlock("inqu_status").setCell(0, "templateTypeId", inInfo.getString("templateTypeId"));
		
		// Keys of the form block-row-column read a cell, here row 0 of inqu_status, which holds
		// the nodeType just copied in.
		String nodeType = inInfo
				.getString("inqu_status"+ "-" + 0 + "-" + "nodeType");
		inInfo.set("nodeType", nodeType);

		// A null nodeType falls back to listing templates by type.
		if (nodeType != null) {
			outInfo = this.query(inInfo);
		}else{
			outInfo = this.queryTemplateByType(inInfo);
		}

		return outInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		String nodeType = inInfo.getString("nodeType");
		// 节点类型
		EiInfo outInfo = new EiInfo();
		outInfo.setBlock(inInfo.getBlock("result"));
		// A non-blank top-level nodeType means a refresh: the top-level values overwrite the form
		// cells; otherwise the type is read from the form.
		if (!StringUtils.isBlank(nodeType)) {
			// 节点类型刷新
			inInfo.setCell("inqu_status", 0, "nodeType", inInfo.getString("nodeType"));
			inInfo.setCell("inqu_status", 0, "preObjectId", inInfo.getString("preObjectId"));
			// 模板分类刷新
			inInfo.setCell("inqu_status", 0, "templateTypeId", inInfo.getString("templateTypeId"));
			inInfo.setCell("inqu_status", 0, "nodeId", inInfo.getString("nodeId"));
			inInfo.setCell("inqu_status", 0, "objType", inInfo.getString("objType"));

		} else {
			nodeType = inInfo
					.getString("inqu_status"+ "-" + 0 + "-" + "nodeType");
		}

		if ("s".equals(nodeType)) {
			outInfo = this.queryTemplateBySite(inInfo);
		} else if ("c".equals(nodeType)) {
			outInfo = this.queryTemplateByColumn(inInfo);
		} else if ("a".equals(nodeType)) {
			outInfo = this.queryTemplateByArticle(inInfo);
		} else {
			// Any type other than s, c or a returns status -1 with the incoming result block.
			outInfo.setMsg("节点类型错误或不存在！");
			outInfo.setStatus(-1);
		}
		// The form block is put on whichever info is returned, so the query values travel back.
		outInfo.setBlock(inInfo.getBlock("inqu_status"));
		return outInfo;
	}

	/**
	 * 根据站点ID得到站点的模板信息
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTemplateBySite(EiInfo inInfo) {
		Tectm01 tectm01 = new Tectm01();
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"ECSM0101.queryTemplateBySite");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tectm01);
		return super.query(inInfo,true);
	}

	/**
	 * * 通过栏目路径得到栏目的模板信息
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTemplateByColumn(EiInfo inInfo) {
		//先通过栏目ID得到栏目路径，然后查询路径上各栏目的模板
		String nodeId = inInfo.getString("inqu_status"+ "-" + 0 + "-" + "nodeId");
		String columnPath = null;
		Map<String, String> conditionKeys = new HashMap<String, String>();
		conditionKeys.put("nodeId", nodeId);
		@SuppressWarnings("unchecked")
		List reslutList = dao.query(
				"ECSM0101.queryColumnPath", conditionKeys);
		if (reslutList != null && reslutList.size() > 0) {
			// The first row must be a String path; e.g. "A#B#C" becomes 'A','B','C'.
			columnPath=(String)reslutList.get(0);
			//用于查询模板的路径分隔
			String[] allPath=columnPath.split("#");
			StringBuffer param=new StringBuffer();
			for(int i=0;i<allPath.length;i++){
				if(i!=0)
					param.append(",'"+allPath[i]+"'");
				else
					param.append("'"+allPath[i]+"'");
			}
			// The quoted list is stored in the form's allpath cell, which travels with inInfo into
			// the base query.
			Tectm01 tectm01=new Tectm01();
			//设置表单中的所有父路径，以方便查询
			inInfo.getBlock("inqu_status").setCell(0, "allpath", param.toString());
			inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSM0101.queryTemplateByColumn");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tectm01);
			return super.query(inInfo,true);
		} else {
			// No path found: status -1, and a result block is added to the returned info.
			inInfo.setMsg("模板查询失败!");
			inInfo.setStatus(-1);
			inInfo.addBlock("result");
			return inInfo;
		}

	}

	/**
	 * * 得到文章所属栏目的模板信息
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTemplateByArticle(EiInfo inInfo) {
		String articleId = inInfo.getString("inqu_status"+ "-" + 0 + "-"
				+ "nodeId");
		String columnId = null;
		Map<String, String> conditionKeys = new HashMap<String, String>();
		conditionKeys.put("nodeId", articleId);
		@SuppressWarnings("unchecked")
		List reslutList = dao.query(
				"ECSM0101.queryColumnByArticleId", conditionKeys);
		if (reslutList != null && reslutList.size() > 0) {
			//修改节点id在表单中的值
			columnId = (String) reslutList.get(0);
			// queryTemplateByColumn reads nodeId from the form, so the column id is written there
			// first; the article id is then restored, leaving the form showing the article.
			inInfo.addBlock("inqu_status").setCell(0, "nodeId", columnId);
			inInfo = this.queryTemplateByColumn(inInfo);
			//因为调用的是栏目的模板查询，所以需要将inInfo中的栏目Id变为文章的id，方能正常返回（因为文章id变量在查询之前被改变）
			inInfo.addBlock("inqu_status").setCell(0, "nodeId", articleId);
			return inInfo;
		} else {
			inInfo.setMsg("模板查询失败!");
			inInfo.setStatus(-1);
			inInfo.addBlock("result");
			return inInfo;
		}

	}
	/**
	 * 查询模板类型的所有模板
	 *
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTemplateByType(EiInfo inInfo){
		Tectm01 tectm01 = new Tectm01();
		inInfo.setMethodParam(MethodParamConstants.sqlName,
				"ECSM0101.queryTemplateByTypeId");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tectm01);
		return super.query(inInfo,true);
	}
}
