/*
 * Lists, deletes and restores articles under a column or site. Each change method works through
 * the articles one by one, writes a log entry per article through ECLGUtils, and then calls query
 * on the same EiInfo so the response carries the refreshed list. The deletes remove an article's
 * content, column links, comments and document links along with the article itself. The restores
 * set the article state and insert a Tecam02 operation record with a zero-padded generated id.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam02;
import com.renrirex.iplat4j.common.ec.domain.Tecam05;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.am.domain.ECAM05;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Title: ECAM05 文章管理 变更
 * Description: 查询删除恢复栏目下的文章
 */
public class ServiceECAM05 extends ServiceEPBase {
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		ECAM05 bean = new ECAM05();
		return super.initLoad(inInfo, bean);
	}
	
	
    /**
     * 功能：栏目下所有的文章
     * @param inInfo
     * columnId
     * @return
     */
    @Override
    public EiInfo query(EiInfo inInfo) {
        EiInfo outInfo = inInfo;
        ECAM05 bean = new ECAM05();
        String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");	//栏目ID
        String nodeType = inInfo.getCellStr("inqu_status", 0, "nodeType");	//类型
        String nodeId = "";
        // On first load the inquiry block holds neither value, so the node id and type sent at the
        // top level of the EiInfo are copied into it; a type ending in "s" fills siteId, and any
        // other type fills columnId.
        if(StringUtils.isBlank(columnId)&&StringUtils.isBlank(nodeType)){//如果初次加载，没有值
            nodeId= inInfo.getString("nodeId");
            nodeType = inInfo.getString("nodeType");
            if(nodeType.endsWith("s")){
                inInfo.setCell("inqu_status", 0, "siteId", nodeId);
            }else{
                inInfo.setCell("inqu_status", 0, "columnId", nodeId);
            }
            inInfo.setCell("inqu_status", 0, "nodeType", nodeType);
        }
        
        // outInfo starts as inInfo, so if the base query throws, status -1 and the failure message
        // are set on the request object that is returned.
        try {
            inInfo.setMethodParam(MethodParamConstants.sqlName, "ECAM05.query");
            inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, bean);
             outInfo = super.query(inInfo, true);
            outInfo.setMsg("查询成功!");
        } catch (Exception e) {
            outInfo.setStatus(-1);
            outInfo.setMsg("查询失败!");
        }
        return outInfo;
    }
		
	
	/**
	 * Description：删除栏目下的文章
	 * @param inInfo
	 * 			String articleId		文章ID
	 * @return
	 */
	@Override
	public EiInfo delete(EiInfo inInfo) {
		ECAM05 bean = new ECAM05();
		// Metadata from the ECAM05 bean is attached to the result block before any row is read, so
		// each row map matches the bean's fields for fromMap.
		inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
		EiBlock block = inInfo.getBlock("result");
		int rowCount = block.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// One bean is shared by all rows and is refilled from each row before the four deletes
			// that take it.
			bean.fromMap(block.getRow(i));
			// 删除文章同时删除文章相关信息
			dao.delete("ECAM05.delete", bean);//文章基本信息表
			dao.delete("tecam03.delete", bean);//栏目关联信息表
			dao.delete("tecam01.delete", bean);//文章内容表
			dao.delete("ECAF01.delete", bean);//评论信息
			// The document-link delete takes a fresh Tecam05 that carries only the article id.
			Tecam05 tc05Bean = new Tecam05();
			tc05Bean.setArticleId(bean.getArticleId());
			dao.delete("ECAM05.deleteArticleRefDoc",tc05Bean);//文档关联信息表
			// 记录到流水
			ECLGUtils.log(bean.getArticleId(), "AA", "AA09");
		}
		// Re-runs query on the same EiInfo so the deleted rows drop out of the returned result.
		return query(inInfo);
	}
	
	/**
	 * 功能:清空当前栏目下的所有文章
	 * @param inInfo
	 * String columnId				栏目ID
	 * @return inInfo
	 */
	public EiInfo clear(EiInfo inInfo){
		String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");	//栏目ID
		// Without a column id the method stops with status -1 before any lookup, so nothing is
		// deleted.
		if(StringUtils.isBlank(columnId)){
			inInfo.setStatus(-1);
			inInfo.setMsg("没有指定栏目信息！请从文章管理界面进入！");
			return inInfo;
		}
		HashMap map = new HashMap();
		map.put("columnId",columnId);
		List articleList = dao.query("ECAM05.queryArticle",map);
		String articleId = null;
		// The map is cleared once before the loop, not for each article; after the first article
		// it still holds the columnId put below, while articleId is replaced on each pass.
		map.clear();
		for(int i = 0; i<articleList.size();i++){
			// The string form of each element in the queried list is used as the article id.
			articleId = articleList.get(i).toString();
			map.put("articleId",articleId);
			dao.delete("ECAM01.delete", map); 					//文章基本信息表
			dao.delete("tecam01.delete", map); 					//文章内容表
			map.put("columnId",columnId);
			dao.delete("tecam03.delete", map); 					//栏目关联信息表
			dao.delete("ECAF01.delete", map); 						//评论表
			Tecam05 tc05Bean = new Tecam05();
			tc05Bean.setArticleId(articleId);
			dao.delete("ECAM05.deleteArticleRefDoc",tc05Bean);//文档关联信息表
			ECLGUtils.log(articleId, "AA", "AA09");	// 记录到流水
		}
		
		return query(inInfo);
	}
	
	
	/**
     * 功能：恢复文章
     * @param inInfo
     * @return
     */
    public EiInfo reback(EiInfo inInfo) {
        ECAM05 bean = new ECAM05();
        Tecam01 tecam01 = new Tecam01();
        Tecam02 tecam02 = new Tecam02();
        String operateId = null;
        String userId = PlatUtils.getUserId();
        
        // As in delete, the block metadata is set first so rows map onto the ECAM05 bean.
        inInfo.getBlock("result").setBlockMeta(bean.eiMetadata);
        EiBlock block = inInfo.getBlock("result");
        int rowCount = block.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // The tecam01 and tecam02 beans are also reused across rows, and the setters below
            // rewrite their fields each time.
            bean.fromMap(block.getRow(i));
            
            //更新文章基本信息表
            tecam01.setArticleId(bean.getArticleId());
            tecam01.setArticleState("10");
            dao.update("ECAM01.update", tecam01);
            
            //生成文章生命周期表
            operateId = ECUtil.generateId("TECAM02");
            // A null id ends the method with status -1 and no requery; rows earlier in the loop
            // have already been updated, recorded and logged.
            if (operateId == null) {
                inInfo.setMsg("生成id时出错，不能正常记录文章操作！");
                inInfo.setStatus(-1);
                return inInfo;
            } else {
                // The id is padded on the left with zeros to 16 characters, so "123" becomes
                // "0000000000000123"; an id that is already 16 characters or longer is left
                // unchanged.
                operateId = StringUtils.leftPad(operateId, 16, "0");
            }
            
            tecam02.setArticleId(bean.getArticleId());
            tecam02.setOperateId(operateId);
            tecam02.setOperateType("8");
            tecam02.setOperateState("10");
            tecam02.setRecCreator(userId);
            tecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
            dao.insert("tecam02.insert", tecam02);
            
            ECLGUtils.log(bean.getArticleId(), "AA", "AA08");      //记录到流水
        }
        return query(inInfo);
    }
    
    /**
     * 当前栏目所有文章恢复
     * @param inInfo
     * @return
     */
    public EiInfo rebackAll(EiInfo inInfo){
        String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");  //栏目ID
        Tecam01 tecam01 = new Tecam01();
        Tecam02 tecam02 = new Tecam02();
        String userId = PlatUtils.getUserId();
        
        HashMap map = new HashMap();
        map.put("columnId",columnId);
        // Uses the same article lookup as clear, then applies the per-article restore steps of
        // reback to each id; a null generated id returns early in the same way.
        List articleList = dao.query("ECAM05.queryArticle",map);
        String articleId = null;
        for(int i=0;i<articleList.size();i++){
            articleId = articleList.get(i).toString();
            //更新文章基本信息表
            tecam01.setArticleId(articleId);
            tecam01.setArticleState("10");
            dao.update("ECAM01.update", tecam01);
            
            //生成文章生命周期表
            String operateId = ECUtil.generateId("TECAM02");
            if (operateId == null) {
                inInfo.setMsg("生成id时出错，不能正常记录文章操作！");
                inInfo.setStatus(-1);
                return inInfo;
            } else {
                operateId = StringUtils.leftPad(operateId, 16, "0");
            }
            
            tecam02.setArticleId(articleId);
            tecam02.setOperateId(operateId);
            tecam02.setOperateType("8");
            tecam02.setOperateState("10");
            tecam02.setRecCreator(userId);
            tecam02.setRecCreateTime(DateUtils.curDateTimeStr14());
            dao.insert("tecam02.insert", tecam02);
            
            ECLGUtils.log(articleId, "AA", "AA08");      //记录到流水
        }
        return query(inInfo);
    }
}
