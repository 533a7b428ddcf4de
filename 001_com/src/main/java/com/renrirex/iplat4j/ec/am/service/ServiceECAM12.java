/*
 * Lists recommended-reading settings under the EC category root for one site. initLoad prepares
 * the page with a Tewwd00 bean and then runs query. query needs a non-blank inqu_status-0-siteId
 * and an existing EC root. It puts the root's dbid into inqu_status-0-category and hands
 * ECAM12.query and a Tewwd00 bean to the base query.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 推荐阅读样式定义
 * @desc
 * 推荐阅读样式 设置
 * 以知识发布中的工作流作为根节点
 *  
 */
public class ServiceECAM12 extends ServiceEPBase {

	private static final Logger logger = Logger
			.getLogger(ServiceECAM12.class);

	/** 文章目录根节点 **/
	private static final String CATEORY_NAME = "EC";

	/**
	 * 初始化加载 推荐阅读设置
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tewwd00 tewwd00 = new Tewwd00();
		EiInfo outInfo =  super.initLoad(inInfo, tewwd00);
		return this.query(outInfo);
	}

	/**
	 * 查询 初始页面推荐阅读数据
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		String siteId = inInfo.getString("inqu_status-0-siteId");
		Tewwd04 tewwd04 = getCategoryByName(CATEORY_NAME);
		// A blank site id or a missing root returns status -1 without querying.
		if (StringUtils.isBlank(siteId)||tewwd04 == null) {
			inInfo.setStatus(-1);
			inInfo.setMsg("无效的栏目或者工作流根目录未添加!");
			return inInfo;
		}
		// Limits the query to the root category.
		inInfo.set("inqu_status-0-category", tewwd04.getDbid());
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECAM12.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tewwd00());
		return super.query(inInfo, true);
	}
	
	/**
	 * 返回 工作流根目录
	 * @param name
	 * @return
	 */
	private Tewwd04 getCategoryByName(String name) {
		// Returns the single category with this name, null when none, and throws
		// IllegalArgumentException when more than one matches.
		Map parameter = new HashMap();
		parameter.put("name", name);
		List CategoryList = dao.query("ECAM13.query", parameter);
		Tewwd04 category;
		if (CategoryList.size() <= 0){
			return null;
		} else {
			if (CategoryList.size() > 1){
				throw new IllegalArgumentException((new StringBuilder(
						"More than one Category with name:")).append(name)
						.toString());
			} else {
				category = (Tewwd04) CategoryList.get(0);
				return category;
			}
		}
	}

}
