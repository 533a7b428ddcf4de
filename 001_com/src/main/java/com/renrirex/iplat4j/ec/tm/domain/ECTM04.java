/*
 * Extends the Tectm04 record with twelve more string fields: node identity, template type, title
 * link style, paging counters and a tag style. It carries them through metadata, map input and map
 * output. Each override first delegates to Tectm04 and then handles only the twelve added names,
 * so the inherited columns and keys come from the parent. The paging values (offset, limit, rows
 * per page, total pages, article count, current page) are held as strings, and no arithmetic on
 * them happens here.
 */
package com.renrirex.iplat4j.ec.tm.domain;

import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Map;

public class ECTM04 extends Tectm04 {
	/**
	 * 节点标识
	 */
	private String nodeId;
	/**
	 * 节点名称
	 */
	private String nodeName;
	/**
	 * 节点类型
	 */
	private String nodeType;
	/**
	 * 模板类型
	 */
	private String templateType;
	/**
	 * 标题链接样式
	 */
	private String titlelinkstyle;
	/**
	 * 偏移量
	 */
	private String offset;
	/**
	 * 限制值
	 */
	private String limit;
	/**
	 *每页显示行数
	 */
	private String pageColNum;
	/**
	 *总页数
	 */
	private String totalPageNum;
	/**
	 * 文章总数
	 */
	private String artCount;
	/**
	 * 当前页码
	 */
	private String currentPage;
	
	/**
	 * Unlike ECTM01 and ECTM03, these fields have no initial values, so each stays null until a
	 * setter or fromMap assigns it.
	 */
	public String getArtCount() {
		return artCount;
	}
	public void setArtCount(String artCount) {
		this.artCount = artCount;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public String getTotalPageNum() {
		return totalPageNum;
	}
	public void setTotalPageNum(String totalPageNum) {
		this.totalPageNum = totalPageNum;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	/**
	 *每页显示行数
	 */
	public String getPageColNum() {
		return pageColNum;
	}
	public void setPageColNum(String pageColNum) {
		this.pageColNum = pageColNum;
	}
	/**
	 * 限制值
	 */
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	/**
	 * 偏移量
	 */
	public String getOffset() {
		return offset;
	}
	public void setOffset(String offset) {
		this.offset = offset;
	}
	/**
	 * 标题链接样式
	 */
	public String getTitlelinkstyle() {
		return titlelinkstyle;
	}
	public void setTitlelinkstyle(String titlelinkstyle) {
		this.titlelinkstyle = titlelinkstyle;
	}
	/**
	 * 获取节点标识
	 */
	public String getNodeId() {
		return nodeId;
	}
	/**
	 * 设置节点标识
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	/**
	 * 获取节点类型
	 */
	public String getNodeType() {
		return nodeType;
	}
	/**
	 * 设置节点类型
	 */
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	/**
	 * 获取模板类型
	 */
	public String getTemplateType() {
		return templateType;
	}
	/**
	 * 设置模板类型
	 */
	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}
	@Override
	public void initMetaData() {
		// The parent's columns are registered first, then the twelve added ones. None of the added
		// columns sets a field length or a primary key flag.
		super.initMetaData();
		EiColumn eiColumn = null;
		// 节点标识
		eiColumn = new EiColumn("nodeId");
		eiColumn.setDescName("节点标识");
		eiMetadata.addMeta(eiColumn);
		// 节点名称
		eiColumn = new EiColumn("nodeName");
		eiColumn.setDescName("节点名称");
		eiMetadata.addMeta(eiColumn);
		// 节点类型
		eiColumn = new EiColumn("nodeType");
		eiColumn.setDescName("节点类型");
		eiMetadata.addMeta(eiColumn);
		// 模板类型
		eiColumn = new EiColumn("templateType");
		eiColumn.setDescName("模版类型");
		eiMetadata.addMeta(eiColumn);
		// 标题链接样式
		eiColumn = new EiColumn("titlelinkstyle");
		eiColumn.setDescName("标题链接样式");
		eiMetadata.addMeta(eiColumn);
		// 偏移量
		eiColumn = new EiColumn("offset");
		eiColumn.setDescName("偏移量");
		eiMetadata.addMeta(eiColumn);
		// 限制值
		eiColumn = new EiColumn("limit");
		eiColumn.setDescName("限制值");
		eiMetadata.addMeta(eiColumn);
		// 每页显示行数
		eiColumn = new EiColumn("pageColNum");
		eiColumn.setDescName("每页显示行数");
		eiMetadata.addMeta(eiColumn);
		// 总页数
		eiColumn = new EiColumn("totalPageNum");
		eiColumn.setDescName("总页数");
		eiMetadata.addMeta(eiColumn);
		// 文章总数
		eiColumn = new EiColumn("artCount");
		eiColumn.setDescName("文章总数");
		eiMetadata.addMeta(eiColumn);
		// 当前页码
		eiColumn = new EiColumn("currentPage");
		eiColumn.setDescName("当前页码");
		eiMetadata.addMeta(eiColumn);
		// 标签样式
		eiColumn = new EiColumn("styleFromTag");
		eiColumn.setDescName("标签样式");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * 标签样式
	 */
	private String styleFromTag;

	public String getStyleFromTag() {
		return styleFromTag;
	}

	public void setStyleFromTag(String styleFromTag) {
		this.styleFromTag = styleFromTag;
	}
	
	/**
	 * Because initMetaData is overridden, this call registers the parent's columns through
	 * super.initMetaData() and then the twelve added ones.
	 */
	public ECTM04() {
		initMetaData();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void fromMap(Map map) {
		// The parent reads its own keys first, then the twelve added keys follow. Each uses the
		// field's current value as the fallback, so on a new object a key that falls back leaves
		// that field null.
		super.fromMap(map);
		setNodeId(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("nodeId")),
				nodeId));
		setNodeName(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("nodeName")),
				nodeName));
		setNodeType(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("nodeType")),
				nodeType));
		setTemplateType(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("templateType")),
				templateType));
		setTitlelinkstyle(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("titlelinkstyle")),
				titlelinkstyle));
		setOffset(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("offset")),
				offset));
		setLimit(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("limit")),
				limit));
		setPageColNum(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("pageColNum")),
				pageColNum));
		setTotalPageNum(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("totalPageNum")),
				totalPageNum));
		setArtCount(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("artCount")),
				artCount));
		setCurrentPage(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("currentPage")),
				currentPage));
		setStyleFromTag(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("styleFromTag")),
				styleFromTag));
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map toMap() {
		// Starts from the parent's map and adds twelve entries. If the parent already wrote any of
		// these names, the put here replaces that value, because map keys are unique.
		Map map = super.toMap();
		// Each added value is formatted with the column registered in initMetaData, so every key
		// put here needs its matching addMeta there.
		map.put("nodeId", StringUtils.toString(nodeId,
				eiMetadata.getMeta("nodeId")));
		map.put("nodeName", StringUtils.toString(nodeName,
				eiMetadata.getMeta("nodeName")));
		map.put("nodeType", StringUtils.toString(nodeType,
				eiMetadata.getMeta("nodeType")));
		map.put("templateType", StringUtils.toString(templateType,
				eiMetadata.getMeta("templateType")));
		map.put("titlelinkstyle", StringUtils.toString(titlelinkstyle,
				eiMetadata.getMeta("titlelinkstyle")));
		map.put("offset", StringUtils.toString(offset,
				eiMetadata.getMeta("offset")));
		map.put("limit", StringUtils.toString(limit,
				eiMetadata.getMeta("limit")));
		map.put("pageColNum", StringUtils.toString(pageColNum,
				eiMetadata.getMeta("pageColNum")));
		map.put("totalPageNum", StringUtils.toString(totalPageNum,
				eiMetadata.getMeta("totalPageNum")));
		map.put("artCount", StringUtils.toString(artCount,
				eiMetadata.getMeta("artCount")));
		map.put("currentPage", StringUtils.toString(currentPage,
				eiMetadata.getMeta("currentPage")));
		map.put("styleFromTag", StringUtils.toString(styleFromTag,
				eiMetadata.getMeta("styleFromTag")));
		return map;
	}
}
