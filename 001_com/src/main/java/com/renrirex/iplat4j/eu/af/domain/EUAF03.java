/*
 * Holds one row of file metadata tied to a document through docId: original and stored names,
 * extension, size, author, keywords, summary, period, a readonly number and audit columns. The
 * constructor registers a column description for each of the seventeen fields in the eiMetadata
 * inherited from DaoEPBase. fromMap fills the fields from a Map, and toMap builds a new Map. Both
 * methods use the same key strings that initMetaData registers, so those three lists must stay in
 * step.
 */
package com.renrirex.iplat4j.eu.af.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文档附件 (TEUAF03)
 */
public class EUAF03 extends DaoEPBase {

	/**
	 * Numeric fields start at 0 and text fields at a single space, so a new instance holds no
	 * null. These starting values are also the second argument fromMap passes for each key on a
	 * fresh instance.
	 */
	private Long id = Long.valueOf(0);	// 附件标识
	private Long docId = Long.valueOf(0);	// 文档标识
	private String fileName = " ";	// 文件名
	private String chgName = " ";	// 存储文件名
	private String extName = " ";	// 扩展名
	/**
	 * fileSize is a Long and gets the same column settings as id and docId: type "N", scale 0,
	 * length 20.
	 */
	private Long fileSize = Long.valueOf(0);	// 文件大小
	private String uuid = " ";	// 唯一标识
	private String author = " ";	// 作者
	private String key = " ";	// 关键字
	private String summary = " ";	// 摘要
	private String period = " ";	// 保存期限
	/**
	 * readonly is the only Integer here; its column is one digit long, and fromMap parses it with
	 * toInteger instead of toLong.
	 */
	private Integer readonly = Integer.valueOf(0);	// 是否只读
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * Registers the column descriptions before any other call, so toMap always finds them through
	 * getMeta.
	 */
	public EUAF03() {
		initMetaData();
	}

	/**
	 * Adds one EiColumn per field, in field order. Each column name is the key fromMap reads and
	 * toMap writes, so renaming a field means changing all three places. Columns with no setType
	 * call keep whatever type EiColumn starts with.
	 */
	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		// id is the only column flagged as primary key.
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("附件标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("docId");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文档标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fileName");
		// Text columns set only a length and a description. The setters below do not check these
		// lengths, so nothing in this class enforces them.
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("文件名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("chgName");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("存储文件名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("extName");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("扩展名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fileSize");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("文件大小");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("uuid");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("唯一标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("author");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("作者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("key");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("关键字");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("summary");
		eiColumn.setFieldLength(1000);
		eiColumn.setDescName("摘要");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("period");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("保存期限");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("readonly");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否只读");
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
	 * Setters store the argument as given, including null, replacing the non-null starting value.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public Long getDocId() {
		return this.docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getChgName() {
		return this.chgName;
	}

	public void setChgName(String chgName) {
		this.chgName = chgName;
	}

	public String getExtName() {
		return this.extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public Long getFileSize() {
		return this.fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getUuid() {
		return this.uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAuthor() {
		return this.author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPeriod() {
		return this.period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public Integer getReadonly() {
		return this.readonly;
	}

	public void setReadonly(Integer readonly) {
		this.readonly = readonly;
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
	 * Calls the setter for all seventeen keys whether or not the key is present in map; keys not
	 * listed are ignored. map must not be null, since map.get is called on it directly.
	 */
	public void fromMap(Map map) {
		// The value is turned into text by StringUtils.toString, then given to NumberUtils.toLong
		// with the current id as the second argument. That argument is 0 on a fresh instance, but
		// after an earlier fromMap it is whatever that call stored.
		setId(NumberUtils.toLong(StringUtils.toString(map.get("id")), id));
		setDocId(NumberUtils.toLong(StringUtils.toString(map.get("docId")), docId));
		// Text fields use StringUtils.defaultIfEmpty the same way. For example, a fresh instance
		// given a map with no "fileName" calls it with the text form of null and the starting
		// single space.
		setFileName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("fileName")), fileName));
		setChgName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("chgName")), chgName));
		setExtName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("extName")), extName));
		setFileSize(NumberUtils.toLong(StringUtils.toString(map.get("fileSize")), fileSize));
		setUuid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("uuid")), uuid));
		setAuthor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("author")), author));
		setKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("key")), key));
		setSummary(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("summary")), summary));
		setPeriod(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("period")), period));
		setReadonly(NumberUtils.toInteger(StringUtils.toString(map.get("readonly")), readonly));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Creates a new HashMap on each call, so changing the result does not change this object's
	 * fields. Each value comes from StringUtils.toString, given the field and the column
	 * description registered under the same name.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("id", StringUtils.toString(id, eiMetadata.getMeta("id")));
		map.put("docId", StringUtils.toString(docId, eiMetadata.getMeta("docId")));
		map.put("fileName", StringUtils.toString(fileName, eiMetadata.getMeta("fileName")));
		map.put("chgName", StringUtils.toString(chgName, eiMetadata.getMeta("chgName")));
		map.put("extName", StringUtils.toString(extName, eiMetadata.getMeta("extName")));
		map.put("fileSize", StringUtils.toString(fileSize, eiMetadata.getMeta("fileSize")));
		map.put("uuid", StringUtils.toString(uuid, eiMetadata.getMeta("uuid")));
		map.put("author", StringUtils.toString(author, eiMetadata.getMeta("author")));
		map.put("key", StringUtils.toString(key, eiMetadata.getMeta("key")));
		map.put("summary", StringUtils.toString(summary, eiMetadata.getMeta("summary")));
		map.put("period", StringUtils.toString(period, eiMetadata.getMeta("period")));
		map.put("readonly", StringUtils.toString(readonly, eiMetadata.getMeta("readonly")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		// The map has exactly the seventeen keys fromMap reads, so it can be passed back to
		// fromMap on another instance.
		return map;
	}
}
