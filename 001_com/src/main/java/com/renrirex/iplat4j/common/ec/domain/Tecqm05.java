/*
 * Holds a three-column record (questionId, selectionId, answerId) on DaoEPBase, following the same
 * pattern. The constructor registers column metadata in eiMetadata, fromMap fills the fields from
 * a name-keyed map, and toMap writes them back using that metadata. Two columns carry the
 * primary-key flag.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tecqm05 extends DaoEPBase {

	/**
	 * All three fields start as a single space, which fromMap uses as the fallback until a value
	 * is set.
	 */
	private String questionId		= " ";	// 主键id
	private String selectionId		= " ";
	private String answerId		= " ";

public void initMetaData() {
EiColumn eiColumn = null;
eiColumn = new EiColumn("questionId");
eiColumn.setPrimaryKey(true);
eiColumn.setFieldLength(16);
eiColumn.setDescName("问题标识");
eiMetadata.addMeta(eiColumn);

eiColumn = new EiColumn("selectionId");
// Since questionId is also flagged, a row is keyed by the pair of questionId and selectionId.
// answerId is an ordinary column.
eiColumn.setPrimaryKey(true);
eiColumn.setFieldLength(2);
eiColumn.setDescName("选项标识");
eiMetadata.addMeta(eiColumn);

eiColumn = new EiColumn("answerId");
eiColumn.setFieldLength(16);
eiColumn.setDescName("答卷标识");
eiMetadata.addMeta(eiColumn);

}

	public Tecqm05(){
		super();
		initMetaData();
	}

	public String getQuestionId() {
		return this.questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getSelectionId() {
		return this.selectionId;
	}

	public void setSelectionId(String selectionId) {
		this.selectionId = selectionId;
	}

	public String getAnswerId() {
		return this.answerId;
	}

	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	/**
	 * Only these three keys are read, and each falls back through defaultIfEmpty to the field's
	 * current value.
	 */
	public void fromMap(Map map) {
		this.setQuestionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("questionId")),questionId));
		this.setSelectionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("selectionId")),selectionId));
		this.setAnswerId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("answerId")),answerId));
	}

	/**
	 * Keys match those read by fromMap, and each value is formatted with its registered EiColumn.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("questionId",StringUtils.toString(this.questionId,eiMetadata.getMeta("questionId")));
		map.put("selectionId",StringUtils.toString(this.selectionId,eiMetadata.getMeta("selectionId")));
		map.put("answerId",StringUtils.toString(this.answerId,eiMetadata.getMeta("answerId")));
		return map;
	}

}
