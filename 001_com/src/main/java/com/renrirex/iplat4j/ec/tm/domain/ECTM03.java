/*
 * Holds one template-instance row as eight string fields and converts it to and from a map keyed
 * by the names registered as EiColumns in initMetaData. Construction assigns defaults first and
 * then registers the metadata. fromMap falls back to each field's current value, and toMap formats
 * every value with its registered column. suffix, nodeName and templateType are declared after the
 * conversion methods, but they take part in construction, metadata and both conversions like the
 * other five.
 */
package com.renrirex.iplat4j.ec.tm.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECTM03 extends DaoEPBase {

	/**
	 * templateInsId is the only column marked as primary key in initMetaData.
	 */
	private String templateInsId;

	private String templateInsName;
	/**
	 *  模板定义标识
	 */
	private String templateDefId;

	private String templateFilename;
	/**
	 * 模板类型标识
	 */
	private String templateTypeId;
	
	/**
	 * Registers eight columns, one per field. nodeName and templateType are added here even though
	 * their fields are declared near the end of the class.
	 */
	public void initMetaData() {
		EiColumn eiColumn=null;
		eiColumn=new EiColumn("templateInsId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("模板实例标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("templateInsName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板实例名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("templateDefId");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("模板定义标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("nodeName");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("所属节点");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("templateType");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("模板类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("templateFilename");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板文件名");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("templateTypeId");
		// Length 50 here, while ECTM01 registers a templateTypeId column with length 1.
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模板类型标识");
		eiMetadata.addMeta(eiColumn);
		eiColumn=new EiColumn("suffix");
		eiColumn.setFieldLength(10);
		eiColumn.setDescName("后缀");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * Java runs field initializers before this body, so suffix is first set to a single space by
	 * its declaration and then replaced with an empty string here. After construction, the first
	 * five fields hold a single space, and suffix, nodeName and templateType hold empty strings.
	 */
	public ECTM03() {
		templateInsId = " ";
		templateInsName = " ";
		templateDefId = " ";
		templateFilename = " ";
		templateTypeId = " ";
		suffix = "";
		nodeName = "";
		templateType = "";
		// initMetaData runs after the defaults and must come before any toMap call, because toMap
		// looks up columns by name.
		initMetaData();
	}
	public String getTemplateInsId() {
		return templateInsId;
	}

	public void setTemplateInsId(String templateInsId) {
		this.templateInsId = templateInsId;
	}

	public String getTemplateInsName() {
		return templateInsName;
	}

	public void setTemplateInsName(String templateInsName) {
		this.templateInsName = templateInsName;
	}

	public String getTemplateDefId() {
		return templateDefId;
	}

	public void setTemplateDefId(String templateDefId) {
		this.templateDefId = templateDefId;
	}

	public String getTemplateFilename() {
		return templateFilename;
	}

	public void setTemplateFilename(String templateFilename) {
		this.templateFilename = templateFilename;
	}

	public String getTemplateTypeId() {
		return templateTypeId;
	}

	public void setTemplateTypeId(String templateTypeId) {
		this.templateTypeId = templateTypeId;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void fromMap(Map map) {
		// Reads the same eight keys that toMap writes, each with the field's current value as the
		// defaultIfEmpty fallback. A new object therefore keeps its constructor default for any
		// key that falls back.
		setTemplateInsId(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("templateInsId")), templateInsId));
		setTemplateInsName(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("templateInsName")), templateInsName));
		setTemplateDefId(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("templateDefId")),
				templateDefId));
		setTemplateFilename(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("templateFilename")), templateFilename));
		setTemplateTypeId(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("templateTypeId")), templateTypeId));
		setSuffix(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("suffix")), suffix));
		setNodeName(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("nodeName")), nodeName));
		setTemplateType(StringUtils.defaultIfEmpty(StringUtils
				.toString(map.get("templateType")), templateType));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map toMap() {
		// Each call builds a new HashMap, and each value passes through StringUtils.toString with
		// its column from eiMetadata.
		Map map = new HashMap();
		map.put("templateInsId", StringUtils.toString(templateInsId,
				eiMetadata.getMeta("templateInsId")));
		map.put("templateInsName", StringUtils.toString(templateInsName,
				eiMetadata.getMeta("templateInsName")));
		map.put("templateDefId", StringUtils.toString(templateDefId,
				eiMetadata.getMeta("templateDefId")));
		// nodeName and templateType are written between templateDefId and templateFilename, but
		// the HashMap keeps no order, so position in this sequence does not matter.
		map.put("nodeName", StringUtils.toString(nodeName,
				eiMetadata.getMeta("nodeName")));
		map.put("templateType", StringUtils.toString(templateType,
				eiMetadata.getMeta("templateType")));
		map.put("templateFilename", StringUtils.toString(
				templateFilename, eiMetadata.getMeta("templateFilename")));
		map.put("templateTypeId", StringUtils.toString(
				templateTypeId, eiMetadata.getMeta("templateTypeId")));
		map.put("suffix", StringUtils.toString(
				suffix, eiMetadata.getMeta("suffix")));
		return map;
	}

	/**
	 * 后缀
	 */
	private String suffix=" ";
	
	/**
	 * 所属节点
	 */
	private String nodeName;
	
	/**
	 * 模板类型
	 */
	private String templateType;

	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * @param suffix the suffix to set
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * @return the nodeName
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * @param nodeName the nodeName to set
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * @return the templateType
	 */
	public String getTemplateType() {
		return templateType;
	}

	/**
	 * @param templateType the templateType to set
	 */
	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}
}
