/*
 * Maps one process-definition record between a typed Java object and the key/value maps used by
 * the DaoEPBase persistence layer. The constructor fills the inherited eiMetadata with one
 * EiColumn per persisted column, and toMap later reads each column's length and scale back from
 * that metadata. fromMap and toMap use the same key names as the columns registered in
 * initMetaData, so a map produced by toMap can be fed back into fromMap. Fields start as a single
 * space rather than null.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one process definition together with the shared audit fields (creator, revisor, their
 * times and the archive flag).
 */
public class Tewwd00 extends DaoEPBase {
	/**
	 * Registers column metadata in a fixed sequence of create, configure and add; each EiColumn is
	 * a new object, so reusing the local variable does not change columns already added.
	 */
	public void initMetaData() {
		EiColumn column = new EiColumn("processDefId");
		// processDefId is the only column flagged as primary key, sized at 36 characters.
		column.setPrimaryKey(true);
		column.setFieldLength(36);
		column.setDescName("流程定义的标识");
		eiMetadata.addMeta(column);

		column = new EiColumn("name");
		column.setFieldLength(256);
		column.setDescName("流程定义名称");
		eiMetadata.addMeta(column);

		column = new EiColumn("displayname");
		column.setFieldLength(256);
		column.setDescName("流程定义的显示名称");
		eiMetadata.addMeta(column);

		column = new EiColumn("desc");
		column.setFieldLength(2048);
		column.setDescName("流程定义的描述信息");
		eiMetadata.addMeta(column);

		column = new EiColumn("category");
		column.setFieldLength(256);
		column.setDescName("流程定义的类别");
		eiMetadata.addMeta(column);

		column = new EiColumn("positiontinfo");
		column.setFieldLength(1024);
		column.setDescName("流程定义的位置信息");
		eiMetadata.addMeta(column);

		column = new EiColumn("deploytime");
		column.setFieldLength(32);
		column.setDescName("创建时间");
		eiMetadata.addMeta(column);

		column = new EiColumn("author");
		column.setFieldLength(32);
		column.setDescName("创建人");
		eiMetadata.addMeta(column);

		column = new EiColumn("version");
		column.setFieldLength(32);
		column.setDescName("版本");
		eiMetadata.addMeta(column);

		column = new EiColumn("state");
		column.setFieldLength(32);
		column.setDescName("");
		eiMetadata.addMeta(column);

		// Unlike the other columns, xmls gets no field length here, so toMap passes whatever
		// default length the metadata holds for it.
		column = new EiColumn("xmls");
		column.setDescName("");
		eiMetadata.addMeta(column);
		
		// The five columns from here down are the record audit fields; toMap formats them through
		// a different StringUtils.toString overload that takes the whole EiColumn.
		column = new EiColumn("recCreator");
		column.setFieldLength(256);
		column.setDescName("记录创建责任者");
		eiMetadata.addMeta(column);

		column = new EiColumn("recCreateTime");
		column.setFieldLength(14);
		column.setDescName("记录创建时刻");
		eiMetadata.addMeta(column);

		column = new EiColumn("recRevisor");
		column.setFieldLength(256);
		column.setDescName("记录修改责任者");
		eiMetadata.addMeta(column);

		column = new EiColumn("recReviseTime");
		column.setFieldLength(14);
		column.setDescName("记录修改时刻");
		eiMetadata.addMeta(column);

		column = new EiColumn("archiveFlag");
		column.setFieldLength(1);
		column.setDescName("归档标记");
		eiMetadata.addMeta(column);
	}

	/**
	 * Metadata is built on construction because toMap reads every column back from eiMetadata, so
	 * an instance is ready to serialise as soon as it exists.
	 */
	public Tewwd00() {
		initMetaData();
	}

	/**
	 * Every field defaults to a single space, so a freshly built object sends " " for each key
	 * from toMap, and fromMap keeps " " for any key its fallback leaves untouched.
	 */
	private String processDefId = " ";
	private String name = " ";
	private String displayname = " ";
	private String desc = " ";
	private String category = " ";
	private String positiontinfo = " ";
	private String deploytime = " ";
	private String author = " ";
	private String version = " ";
	private String state = " ";
	private String xmls = " ";
	/**
	 * mxgraph has no column in initMetaData and is neither read by fromMap nor written by toMap,
	 * so its value only moves through its getter and setter.
	 */
	private String mxgraph = " ";
	private String recCreator = " ";
	/**
	 * The two audit times are typed Object, so fromMap can store whatever object the map carries,
	 * while toMap turns them into strings through the column metadata.
	 */
	private Object recCreateTime = " ";
	private String recRevisor = " ";
	private Object recReviseTime = " ";
	private String archiveFlag = " ";

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPositiontinfo() {
		return positiontinfo;
	}

	public void setPositiontinfo(String positiontinfo) {
		this.positiontinfo = positiontinfo;
	}

	public String getDeploytime() {
		return deploytime;
	}

	public void setDeploytime(String deploytime) {
		this.deploytime = deploytime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getXmls() {
		return xmls;
	}

	public void setXmls(String xmls) {
		this.xmls = xmls;
	}

	public String getMxgraph() {
		return mxgraph;
	}

	public void setMxgraph(String mxgraph) {
		this.mxgraph = mxgraph;
	}

	public String getRecCreator() {
		return recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public Object getRecCreateTime() {
		return recCreateTime;
	}

	public void setRecCreateTime(Object recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public Object getRecReviseTime() {
		return recReviseTime;
	}

	public void setRecReviseTime(Object recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Copies values from the map into the fields, always passing the field's current value as the
	 * fallback, so keys missing from the map leave the object as it was. For example, a map
	 * holding only "author" changes the author field and leaves the other fields at their current
	 * values.
	 */
	@Override
	public void fromMap(Map map) {
		// The value is cast straight to String, so a non-String value under any of these keys
		// throws ClassCastException before the setter runs.
		setProcessDefId(StringUtils.defaultIfEmpty(
				(String) map.get("processDefId"), processDefId));
		setName(StringUtils.defaultIfEmpty((String) map.get("name"), name));
		setDisplayname(StringUtils.defaultIfEmpty(
				(String) map.get("displayname"), displayname));
		setDesc(StringUtils.defaultIfEmpty((String) map.get("desc"), desc));
		setCategory(StringUtils.defaultIfEmpty((String) map.get("category"),
				category));
		setPositiontinfo(StringUtils.defaultIfEmpty(
				(String) map.get("positiontinfo"), positiontinfo));
		setDeploytime(StringUtils.defaultIfEmpty((String) map.get("deploytime"),
				deploytime));
		setAuthor(StringUtils.defaultIfEmpty((String) map.get("author"), author));
		setVersion(StringUtils.defaultIfEmpty((String) map.get("version"),
				version));
		setState(StringUtils.defaultIfEmpty((String) map.get("state"), state));
		setXmls(StringUtils.defaultIfEmpty((String) map.get("xmls"), xmls));
		// The audit strings go through StringUtils.toString instead of a cast, so a non-String map
		// value for recCreator, recRevisor or archiveFlag is converted rather than rejected.
		setRecCreator(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("recCreator")), recCreator));
		// The map value for this key is kept as is, and the current value stays when it is
		// absent. The same happens for recReviseTime below.
		setRecCreateTime(map.get("recCreateTime") != null ? map
				.get("recCreateTime") : recCreateTime);
		setRecRevisor(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(map.get("recReviseTime") != null ? map
				.get("recReviseTime") : recReviseTime);
		setArchiveFlag(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Builds a fresh HashMap holding one entry for each of the 16 columns registered in
	 * initMetaData; each value is formatted by StringUtils.toString with that column's metadata.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// The length and scale come from the EiColumn registered under the same key, so a key used
		// here must exist in initMetaData, because getMeta's result is dereferenced directly.
		map.put("processDefId", StringUtils.toString(processDefId,
				eiMetadata.getMeta("processDefId").getFieldLength(),
				eiMetadata.getMeta("processDefId").getScaleLength()));
		map.put("name", StringUtils.toString(name,
				eiMetadata.getMeta("name").getFieldLength(), eiMetadata
						.getMeta("name").getScaleLength()));
		map.put("displayname", StringUtils.toString(displayname,
				eiMetadata.getMeta("displayname").getFieldLength(),
				eiMetadata.getMeta("displayname").getScaleLength()));
		map.put("desc", StringUtils.toString(desc, eiMetadata.getMeta("desc")
				.getFieldLength(), eiMetadata.getMeta("desc").getScaleLength()));
		map.put("category", StringUtils.toString(category,
				eiMetadata.getMeta("category").getFieldLength(), eiMetadata
						.getMeta("category").getScaleLength()));
		map.put("positiontinfo", StringUtils.toString(positiontinfo,
				eiMetadata.getMeta("positiontinfo").getFieldLength(),
				eiMetadata.getMeta("positiontinfo").getScaleLength()));
		map.put("deploytime", StringUtils.toString(deploytime, eiMetadata
				.getMeta("deploytime").getFieldLength(), eiMetadata.getMeta(
				"deploytime").getScaleLength()));
		map.put("author", StringUtils.toString(author, eiMetadata
				.getMeta("author").getFieldLength(), eiMetadata.getMeta(
				"author").getScaleLength()));
		map.put("version", StringUtils.toString(version, eiMetadata
				.getMeta("version").getFieldLength(), eiMetadata.getMeta(
				"version").getScaleLength()));
		map.put("state", StringUtils.toString(state, eiMetadata.getMeta("state")
				.getFieldLength(), eiMetadata.getMeta("state")
				.getScaleLength()));
		map.put("xmls", StringUtils.toString(xmls, eiMetadata.getMeta("xmls")
				.getFieldLength(), eiMetadata.getMeta("xmls").getScaleLength()));
		// Here the whole EiColumn is handed to StringUtils.toString instead of its separate length
		// and scale, which is also how the Object-typed time fields get converted to strings.
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata
				.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata
				.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata
				.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime,
				eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata
				.getMeta("archiveFlag")));

		// The returned map is newly created on each call, so callers may change it without
		// affecting this object's fields.
		return map;
	}

}
