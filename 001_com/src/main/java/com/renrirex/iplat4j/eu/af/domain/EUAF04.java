/*
 * Holds one row with a numeric id, a numeric parentId, title, document number, page number,
 * keywords, author, a long content text, a one-character isLeaf flag and audit columns.
 * Construction registers a column description for each of the fourteen fields in the inherited
 * eiMetadata. fromMap and toMap move the fields to and from a Map keyed by those same column
 * names. Every text field starts as a single space and every number as 0.
 */
package com.renrirex.iplat4j.eu.af.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档目录 (TEUAF04)
 */
public class EUAF04 extends DaoEPBase {

	private Long id = Long.valueOf(0);	// 标识
	/**
	 * parentId is a Long with the same column settings as id. Nothing in this class checks that it
	 * names another row's id.
	 */
	private Long parentId = Long.valueOf(0);	// 上级标识
	private String title = " ";	// 标题
	private String docNo = " ";	// 文档编号
	private String pageNo = " ";	// 页码
	private String key = " ";	// 关键字
	private String author = " ";	// 作者
	/**
	 * infoContent has the widest column in this class, 4000 characters.
	 */
	private String infoContent = " ";	// 内容
	/**
	 * isLeaf is held as text with a one-character column rather than as a boolean. Callers decide
	 * which characters it holds.
	 */
	private String isLeaf = " ";	// 是否叶子节点
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * The constructor runs initMetaData so that toMap can look up every column by name.
	 */
	public EUAF04() {
		initMetaData();
	}

	/**
	 * Registers the fourteen columns. The strings passed to new EiColumn must match the keys used
	 * in fromMap and toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		// Only id is marked as primary key; parentId below gets the same type, scale and length
		// but no key flag.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("parentId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("上级标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("title");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("标题");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("docNo");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("文档编号");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("pageNo");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("页码");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("key");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("关键字");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("author");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("作者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("infoContent");
		// The 4000 length is declared here only; setInfoContent does not check it.
		eiColumn.setFieldLength(4000);
		eiColumn.setDescName("内容");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("isLeaf");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否叶子节点");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
	}

	public Long getId() {
		return this.id;
	}

	/**
	 * Like every setter here, it stores its argument unchanged, null included.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public Long getParentId() {
		return this.parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDocNo() {
		return this.docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public String getPageNo() {
		return this.pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAuthor() {
		return this.author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getInfoContent() {
		return this.infoContent;
	}

	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}

	public String getIsLeaf() {
		return this.isLeaf;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getRecCreator() {
		return this.recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return this.recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return this.recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return this.recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Reads fourteen keys from a non-null map and sets every field, present key or not. The value
	 * already in each field is passed as the second argument, so a repeated call works from the
	 * values stored by the previous one.
	 */
	public void fromMap(Map map) {
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		// parentId goes through NumberUtils.toLong like id, with its current value, initially 0,
		// as the second argument.
		setParentId(NumberUtils.toLong(StringUtils.toString(map.get("parentId")), parentId));
		setTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("title")), title));
		setDocNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("docNo")), docNo));
		setPageNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("pageNo")), pageNo));
		setKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("key")), key));
		setAuthor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("author")), author));
		setInfoContent(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("infoContent")), infoContent));
		// isLeaf is treated as ordinary text: no check limits it to one character or to particular
		// values.
		setIsLeaf(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isLeaf")), isLeaf));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a new HashMap built from the fields, each rendered by StringUtils.toString together
	 * with its registered column description.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("parentId", StringUtils.toString(parentId, eiMetadata.getMeta("parentId")));
		map.put("title", StringUtils.toString(title, eiMetadata.getMeta("title")));
		map.put("docNo", StringUtils.toString(docNo, eiMetadata.getMeta("docNo")));
		map.put("pageNo", StringUtils.toString(pageNo, eiMetadata.getMeta("pageNo")));
		map.put("key", StringUtils.toString(key, eiMetadata.getMeta("key")));
		map.put("author", StringUtils.toString(author, eiMetadata.getMeta("author")));
		map.put("infoContent", StringUtils.toString(infoContent, eiMetadata.getMeta("infoContent")));
		map.put("isLeaf", StringUtils.toString(isLeaf, eiMetadata.getMeta("isLeaf")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		// The returned map carries the same fourteen keys fromMap reads.
		return map;
	}
}
