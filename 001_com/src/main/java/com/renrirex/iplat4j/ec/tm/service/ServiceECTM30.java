/*
 * Decides whether an anonymous visitor may open a node and, if allowed, builds the URL of the
 * template page that renders it. For an article or column, initLoad walks up the column path and
 * stops at the first ancestor returned by ECEV01.queryIsAnony. If none is found, it falls back to
 * the owning site's isAnony flag. Each allowed case delegates to getHref, which asks
 * ECTM03.getTemplateFileNameBySomething for template details and builds the href from either the
 * template-type directory or a theme directory. Refusals and lookup failures come back as status
 * -1 with a message on the same EiInfo.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECTM30 extends ServiceEPBase{
	public EiInfo initLoad(EiInfo inInfo) {
		String nodeId=inInfo.getString("nodeId");
		String nodeType=inInfo.getString("nodeType");
		String parentId=inInfo.getString("parentId");
		String siteId=nodeId;
		inInfo.set("tempObjId", nodeId);
		//判断是不是用户点击后链接过来的访问判断			
		if(nodeType.equals("a")||nodeType.equals("c")){
			HashMap map= new HashMap();
			//如果上一级栏目存在就是用parentId，文章和栏目访问的权限问题。
			if(StringUtils.isBlank(parentId)||parentId.equals("null")){//如果上一级栏目为空说明文章是用默认频道，
				//根据文章的id拿到它的频道
				if(nodeType.equals("a")){
					map.put("columnId", TemplateUtils.getColumnIdbyArticleId(nodeId));
				}else{
					map.put("columnId", nodeId);
				}
			}else{
				map.put("columnId", parentId);
			}
			List list=dao.query("teccm01.query", map);
			if(list != null && list.size()>0){
				Teccm01 teccm01=(Teccm01)list.get(0);			
				String path=teccm01.getColumnPath();
				// The last character of the column path is dropped before splitting on #, so
				// "x#y#z#" gives x, y, z. The loop starts at index 1, so the first entry is never
				// checked.
				String[] subColumnId=path.substring(0,path.length()-1).split("#");
				for(int i=1; i<subColumnId.length; i++ ){
					//看看这些父类是不是可以匿名访问的。
					map.clear();
					map.put("id", subColumnId[i]);
					List tempList=dao.query("ECEV01.queryIsAnony", map);
					if(tempList != null && tempList.size()>0){
						// The first ancestor that the query returns ends the check and grants
						// access.
						return getHref(inInfo);//如果有一个可以吧就能一直到；
					}
				}
				// When no ancestor matches, the site check below uses the column's site instead of
				// nodeId.
				siteId=teccm01.getSiteId();
			}else{
				inInfo.setStatus(-1);
				inInfo.setMsg("对不起，查询栏目信息出错！");
				return inInfo;
			}
		}
			//判断站点是不是可以匿名访问；
		    Map map= new HashMap();
			map.put("siteId", siteId);
			List siteList=dao.query("ECSM01.query", map);
			if(siteList.size()>0){
				Tecsm01 ecsm01=(Tecsm01)siteList.get(0);
				// Only an isAnony value of "1" allows access. Any other value is refused.
				if(ecsm01.getIsAnony().equals("1")){
				//可以匿名访问
					return getHref(inInfo);
				}else{
					inInfo.setStatus(-1);
					inInfo.setMsg("糟糕！该节点不支持匿名访问！");
					return inInfo;
				}
			}else{
				inInfo.setStatus(-1);
				inInfo.setMsg("糟糕！找不到对应的站点节点！");
				return inInfo;
			}
	}
	/**
	 * 获取链接地址
	 * 
	 *参数说明：
	 *nodeId:节点Id
	 *nodeType:节点类型 a文章 c栏目 s站点
	 */
	public EiInfo getHref(EiInfo inInfo){
		
		String nodeId = inInfo.getString("nodeId");
		String nodeType = inInfo.getString("nodeType");
		String templateType = inInfo.getString("templateType");
		String parentId = inInfo.getString("parentId");
		String href = "";

		inInfo.set(EiConstant.serviceName,"ECTM03");
		inInfo.set(EiConstant.methodName, "getTemplateFileNameBySomething");
		EiInfo outInfo = SoaManager.call(inInfo);
		
		String filepath = "/EC/File/module/";
		String tempDefId = outInfo.getString("tempDefId");
		String tempFileName = outInfo.getString("tempFileName");
		String tempInsId = outInfo.getString("tempInsId");
		templateType = outInfo.getString("templateType");

		String themeId = (String) outInfo.get("themeId");

		String nodeTypeObj = getTmepObjType(nodeType);
		//如果获取不到模板地址，跳到提示初始化提示页面进行初始化
		if(outInfo.getStatus()==-1 || (StringUtils.isBlank(themeId) && (tempFileName==null || tempFileName.equalsIgnoreCase("null")))){
			href = "/EC/TM/ECTM41.jsp";
		}else{
			
			if(StringUtils.isBlank(themeId)){
				// Without a theme, the page sits under the template-type directory and receives
				// all node parameters plus an images path.
				href = filepath+templateType+"/"+tempFileName+"?tempDefId="+tempDefId+"&tempInsId="+tempInsId+"&nodeId="+nodeId+"&nodeType="+nodeType+"&parentId="+parentId+"&imagespath="+filepath+templateType+"/images";
			}else{
				// With a theme, the file name comes from the node type: "0" gives site.jsp, "1"
				// gives column.jsp, and anything else gives article.jsp. The images path still
				// uses templateType.
				if("0".equals(nodeTypeObj)){
					tempFileName = "site.jsp";
				}else if("1".equals(nodeTypeObj)){
					tempFileName = "column.jsp";
				}else{
					tempFileName = "article.jsp";
				}
				href = filepath+themeId+"/"+tempFileName+"?tempDefId="+tempDefId+"&tempInsId="+tempInsId+"&nodeId="+nodeId+"&nodeType="+nodeType+"&parentId="+parentId+"&imagespath="+filepath+templateType+"/images";
			}
		}
		// The href is set on the result of the ECTM03 call, not on inInfo.
		outInfo.set("href", href);
		return outInfo;
	}
	
	/**
	 * 节点类型转换：s站点为0，c栏目为1，其他为2
	 */
	private String getTmepObjType(String nodeType){
		// Any type other than s or c, including a, maps to "2".
		if(nodeType.equals("s")){
			return "0"; //站点
		}else if(nodeType.equals("c")){
			return "1"; //栏目
		}else{
			return "2"; //文章
		}		
	}
}
