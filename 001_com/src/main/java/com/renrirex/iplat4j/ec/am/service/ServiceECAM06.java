/*
 * Lists articles awaiting review and approves or rejects them. query fixes articleState to 30,
 * reads matching ECAM01 rows in pages of 1000, drops rows marked as references, and puts the rest
 * in the result block; initLoad and audit both end by running it. auditArticle handles one article
 * and audit handles each checked row. Both turn the pass flag into state 20 or 40 and leave the
 * update to ECUtil.auditArticle.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.am.domain.ECAM01;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.QueryInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 文章审批
 * @category 文章审批
 *
 */
public class ServiceECAM06 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
    	return this.query(inInfo);
    }
    
	@Override
	public EiInfo query(EiInfo inInfo) {
		// Only articles in state 30 are listed; this overwrites any state sent by the form.
		inInfo.setCell("inqu_status", 0, "articleState", "30");
		String columnId = inInfo.getCellStr("inqu_status", 0, "columnId");
		String nodeType = inInfo.getCellStr("inqu_status", 0, "nodeType");//节点类型
		if(StringUtils.isBlank(columnId)){
			//没有选择栏目ID，以默认栏目ID查询
			columnId = inInfo.getString("nodeId");
			inInfo.setCell("inqu_status", 0, "columnId", columnId);
		}
		// 参数赋值
		QueryInfo qInfo = super.getQueryInfo(inInfo);
		List list = null;
		int offset = 0;
		int limit = 1000;
		int size = limit;
		List resultList = new ArrayList();
		// Pages are read until one comes back shorter than 1000; example: 2350 matches gives pages
		// of 1000, 1000 and 350, and the loop stops after the third. size is taken before
		// reference rows are removed, so filtering never ends the loop early.
		while (size == limit) {
			// nodeType "c" uses ECAM01.query; any other value uses ECAM01.queryAll.
			if ("c".equals(nodeType)) {// 如果是栏目树，那么查询根据节点ID过滤后得到的结果
				list = this.dao.query("ECAM01.query", qInfo.getParam(), offset, limit);
			} else {
				list = this.dao.query("ECAM01.queryAll", qInfo.getParam(), offset, limit);
			}
			if (list != null) {
				size = list.size();
			}
			//挨个遍历当前结果集，将引用文章移除
			for(int i = list.size()-1 ; i >= 0 ; i-- ){
				ECAM01 ecam01 = (ECAM01)list.get(i);
				if(!StringUtils.isBlank(ecam01.getIsRefer())){
					list.remove(i);
				}
			}
			offset += limit;
			resultList.addAll(list);
		}
		EiBlock block = new EiBlock(EiConstant.resultBlock);
		block.addRows(resultList);
		block.addBlockMeta(new ECAM01().eiMetadata);
		inInfo.setBlock(block);
		// The count reported is the number of rows left after the reference filter.
		inInfo.setMsg(new StringBuilder("查询成功，本次查询返回").append(resultList.size()).append("条记录！").toString());
		return inInfo;
	}	
	/**
	 * 按列表中的文章ID号和指定的状态进行批量状态修改（通过勾选同时修改状态）
	 * 
	 * @param inInfo
	 * @param state    参数
	 * @param operate
	 * @return EiInfo
	 */
	private EiInfo setState(EiInfo inInfo, String state, String operate) {
		Tecam01 bean = new Tecam01();
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(bean.eiMetadata);
		EiBlock block = inInfo.getBlock("result");
		int rowCount = block.getRowCount();
		// Each checked row's articleId and the target state are written onto inInfo before each
		// ECUtil.auditArticle call, so the utility sees one article at a time.
		for (int i = 0; i < rowCount; i++) {
			String articleId = (String) block.getRow(i).get("articleId");
			inInfo.set("articleId", articleId);
			inInfo.set("articleState", state);
			ECUtil.auditArticle(inInfo);
		}
		return inInfo;
	}
	
	/**
	 * 审批文章(根据文章ID和通过标志 0不通过，其他通过)
	 * 
	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo auditArticle(EiInfo inInfo) {
		String isPassAudit = inInfo.getString("isPassAudit");
		// 0：审批不通过(40)，其他：审批通过(20)
		String state = "20";
		// Any value other than "0" counts as approval here.
		if (isPassAudit.equals("0")) {
			state = "40";
		}
		
		inInfo.set("articleState", state);

		inInfo = ECUtil.auditArticle(inInfo);
		inInfo.setMsg("操作成功！");
		return inInfo;
	}

	/**
	 * 按列表选择批量进行审核
	 *
 	 * @param inInfo
	 * @return EiInfo
	 */
	public EiInfo audit(EiInfo inInfo) {
		String isPassAudit = inInfo.getString("isPassAudit");
		// Unlike auditArticle, values other than "0" and "1" change nothing and only re-run the
		// query.
		if (isPassAudit.equals("0")) {// 审批不通过
			inInfo = setState(inInfo, "40", "5");
		} else if (isPassAudit.equals("1")) {// 审批通过
			inInfo = setState(inInfo, "20", "5");
		}
		// Re-querying refreshes the list, so articles whose state has moved away from 30 no longer
		// appear.
		return this.query(inInfo);
	}
	
}
