/*
 * Holds one record of a content column: identity, parent and site links, access flags, job timing,
 * retrieval settings, ordering and workflow settings. The constructor runs initMetaData, which
 * registers one EiColumn per field in the inherited eiMetadata. fromMap copies values from a
 * loosely typed map into the fields, and toMap turns every field back into a string-valued map.
 * toMap formats each value with the EiColumn of the same name, so the metadata must already exist
 * before it runs; the constructor makes sure of this. Every field starts as a single space, except
 * visitedNum and columnSeq, which start at zero.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The names columnId, visitedNum and the rest each appear in several places: as a field, as an
 * EiColumn name, as a fromMap key and as a toMap key and getMeta lookup. Renaming or adding a
 * column means changing every one of these places, or the map conversions will skip or mislabel
 * it.
 */
public class Teccm01 extends DaoEPBase {

	/** columnId 栏目标识 */
	private String columnId = " ";
	/** columnName 栏目名称 */
	private String columnName = " ";
	/** isAudit 是否需要审核 */
	private String isAudit = " ";
	/** isRefer 是否允许引用 */
	private String isRefer = " ";
	/** isAnony 是否允许匿名浏览 */
	private String isAnony = " ";
	/** parentType 父节点类型 */
	private String parentType = " ";
	/** parentId 父节点标识 */
	private String parentId = " ";
	/** siteId 站点标识 */
	private String siteId = " ";
	/** columnPath 栏目路径 */
	private String columnPath = " ";
	/** visitedNum 访问量 */
	private Long visitedNum = new Long(0);
	/** columnType 栏目类型 */
	private String columnType = " ";
	/** outReferId 外部引用标识 */
	private String outReferId = " ";
	/** columnImg 对应图片 */
	private String columnImg = " ";
	/** columnAlias 栏目别名 */
	private String columnAlias = " ";
	/** jobId 定时任务标识 */
	private String jobId = " ";
	/** jobType 定时任务执行方式 */
	private String jobType = " ";
	/** jobStartHour 定时任务开始小时 */
	private String jobStartHour = " ";
	/** jobStartMin 定时任务开始分钟 */
	private String jobStartMin = " ";
	/** jobEndHour 定时任务结束小时 */
	private String jobEndHour = " ";
	/** jobEndMin 定时任务结束分钟 */
	private String jobEndMin = " ";
	/** jobIntervalHour 定时任务间隔小时 */
	private String jobIntervalHour = " ";
	/** jobIntervalMin 定时任务间隔分钟 */
	private String jobIntervalMin = " ";
	/** orderCondition 排列顺序 */
	private String orderCondition = " ";
	/** jobCancelTime 发布撤销时间 */
	private String jobCancelTime = " ";
	/** columnCategory 栏目分类：普通栏目，虚拟栏目，头条新闻，图片新闻 */
	private String columnCategory = " ";
	/** retrievalConditionSrc 检索条件来源：sql、条件组合 */
	private String retrievalConditionSrc = " ";
	/** retrievalConditionSql 检索条件语句 */
	private String retrievalConditionSql = " ";
	/** retrievalConditionMode 检索条件组合模式（or、and） */
	private String retrievalConditionMode = " ";
	/** columnSeq 栏目排序标识 */
	private Integer columnSeq = new Integer(0);
	/** reCreatorId 栏目创建者 */
	private String reCreatorId = " ";
	/** reCreateTime 栏目创建时间 */
	private String reCreateTime = " ";
	/** useWorkflow 是否使用工作流 */
	private String useWorkflow = " ";
	/** processDefId 流程定义的标识 */
	private String processDefId = " ";
	/** isClose 是否关闭，默认不关闭 */
	private String isClose = " ";

	/**
	 * Describes every field to the inherited eiMetadata, one EiColumn per field, in the same order
	 * the fields are declared. Only columnId is marked as a primary key. Only visitedNum and
	 * columnSeq get type "N"; the other columns leave the type unset. Each field length sets that
	 * column's width, for example 50 for identifiers and 2000 for the retrieval statement.
	 */
	public void initMetaData() {
		// One local reference is reused for every column. Each new EiColumn is fully configured
		// and passed to addMeta before col is pointed at the next object, so reassigning col never
		// changes a column already added.
		EiColumn col;
		col = new EiColumn("columnId");
		// columnId is the only column marked as a key, so it is the one value that must be filled
		// in to identify a record; the other columns are plain attributes.
		col.setPrimaryKey(true);
		col.setFieldLength(50);
		col.setDescName("栏目标识");
		// addMeta comes after all setters on col, so the column is registered with its final
		// length and description.
		eiMetadata.addMeta(col);
		col = new EiColumn("columnName");
		col.setFieldLength(100);
		col.setDescName("栏目名称");
		eiMetadata.addMeta(col);
		col = new EiColumn("isAudit");
		col.setFieldLength(1);
		col.setDescName("是否需要审核");
		eiMetadata.addMeta(col);
		col = new EiColumn("isRefer");
		col.setFieldLength(1);
		col.setDescName("是否允许引用");
		eiMetadata.addMeta(col);
		col = new EiColumn("isAnony");
		col.setFieldLength(1);
		col.setDescName("是否允许匿名浏览");
		eiMetadata.addMeta(col);
		col = new EiColumn("parentType");
		// parentType, isAudit, isRefer, isAnony and columnType are one character wide, so each
		// holds a single-character code, not a word.
		col.setFieldLength(1);
		col.setDescName("父节点类型");
		eiMetadata.addMeta(col);
		col = new EiColumn("parentId");
		col.setFieldLength(50);
		col.setDescName("父节点标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("siteId");
		col.setFieldLength(50);
		col.setDescName("站点标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("columnPath");
		col.setFieldLength(250);
		col.setDescName("栏目路径");
		eiMetadata.addMeta(col);
		col = new EiColumn("visitedNum");
		// visitedNum is declared numeric with scale 0 and width 16, which matches the Long field
		// that holds a whole-number count.
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(16);
		col.setDescName("访问量");
		eiMetadata.addMeta(col);
		col = new EiColumn("columnType");
		col.setFieldLength(1);
		col.setDescName("栏目类型");
		eiMetadata.addMeta(col);
		col = new EiColumn("outReferId");
		col.setFieldLength(100);
		col.setDescName("外部引用标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("columnImg");
		col.setFieldLength(50);
		col.setDescName("对应图片");
		eiMetadata.addMeta(col);
		col = new EiColumn("columnAlias");
		col.setFieldLength(50);
		col.setDescName("栏目别名");
		eiMetadata.addMeta(col);
		col = new EiColumn("jobId");
		col.setFieldLength(20);
		col.setDescName("定时任务标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("jobType");
		col.setFieldLength(20);
		col.setDescName("定时任务执行方式");
		eiMetadata.addMeta(col);
		col = new EiColumn("jobStartHour");
		// The job start, end and interval hour and minute values are kept as two-character
		// strings, not numbers. Any code that compares or adds them must parse them first, and
		// each is limited to two characters, such as "08" or "30".
		col.setFieldLength(2);
		col.setDescName("定时任务开始小时");
		eiMetadata.addMeta(col);
		col = new EiColumn("jobStartMin");
		col.setFieldLength(2);
		col.setDescName("定时任务开始分钟");
		eiMetadata.addMeta(col);
		col = new EiColumn("jobEndHour");
		col.setFieldLength(2);
		col.setDescName("定时任务结束小时");
		eiMetadata.addMeta(col);
		col = new EiColumn("jobEndMin");
		col.setFieldLength(2);
		col.setDescName("定时任务结束分钟");
		eiMetadata.addMeta(col);
		col = new EiColumn("jobIntervalHour");
		col.setFieldLength(2);
		col.setDescName("定时任务间隔小时");
		eiMetadata.addMeta(col);
		col = new EiColumn("jobIntervalMin");
		col.setFieldLength(2);
		col.setDescName("定时任务间隔分钟");
		eiMetadata.addMeta(col);
		col = new EiColumn("orderCondition");
		// orderCondition allows 1000 characters and retrievalConditionSql allows 2000; these are
		// by far the widest columns, so keep those limits in mind when storing generated text in
		// them.
		col.setFieldLength(1000);
		col.setDescName("排列顺序");
		eiMetadata.addMeta(col);
		col = new EiColumn("jobCancelTime");
		col.setFieldLength(19);
		col.setDescName("发布撤销时间");
		eiMetadata.addMeta(col);
		col = new EiColumn("columnCategory");
		col.setFieldLength(2);
		col.setDescName("栏目分类：普通栏目，虚拟栏目，头条新闻，图片新闻");
		eiMetadata.addMeta(col);
		col = new EiColumn("retrievalConditionSrc");
		col.setFieldLength(2);
		col.setDescName("检索条件来源：sql、条件组合");
		eiMetadata.addMeta(col);
		col = new EiColumn("retrievalConditionSql");
		col.setFieldLength(2000);
		col.setDescName("检索条件语句");
		eiMetadata.addMeta(col);
		col = new EiColumn("retrievalConditionMode");
		// retrievalConditionMode is five characters wide; the description names "or" and "and" as
		// its modes.
		col.setFieldLength(5);
		col.setDescName("检索条件组合模式（or、and）");
		eiMetadata.addMeta(col);
		col = new EiColumn("columnSeq");
		// columnSeq is numeric with scale 0 and width 8, matching the Integer field used for
		// ordering.
		col.setType("N");
		col.setScaleLength(0);
		col.setFieldLength(8);
		col.setDescName("栏目排序标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("reCreatorId");
		col.setFieldLength(30);
		col.setDescName("栏目创建者");
		eiMetadata.addMeta(col);
		col = new EiColumn("reCreateTime");
		col.setFieldLength(30);
		col.setDescName("栏目创建时间");
		eiMetadata.addMeta(col);
		col = new EiColumn("useWorkflow");
		col.setFieldLength(2);
		col.setDescName("是否使用工作流");
		eiMetadata.addMeta(col);
		col = new EiColumn("processDefId");
		col.setFieldLength(36);
		col.setDescName("流程定义的标识");
		eiMetadata.addMeta(col);
		col = new EiColumn("isClose");
		col.setFieldLength(2);
		col.setDescName("是否关闭，默认不关闭");
		eiMetadata.addMeta(col);
	}

	/**
	 * Calling initMetaData here means every object built through this constructor has its column
	 * descriptions before fromMap or toMap is used. toMap's getMeta lookups depend on this.
	 */
	public Teccm01() {
		initMetaData();
	}

	public String getColumnId() {
		return this.columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getIsAudit() {
		return this.isAudit;
	}

	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}

	public String getIsRefer() {
		return this.isRefer;
	}

	public void setIsRefer(String isRefer) {
		this.isRefer = isRefer;
	}

	public String getIsAnony() {
		return this.isAnony;
	}

	public void setIsAnony(String isAnony) {
		this.isAnony = isAnony;
	}

	public String getParentType() {
		return this.parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

	public String getParentId() {
		return this.parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getSiteId() {
		return this.siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getColumnPath() {
		return this.columnPath;
	}

	public void setColumnPath(String columnPath) {
		this.columnPath = columnPath;
	}

	public Long getVisitedNum() {
		return this.visitedNum;
	}

	/**
	 * The setter stores whatever it is given, including null, and replaces the zero default
	 * without any check; toMap later passes that value straight to StringUtils.toString.
	 */
	public void setVisitedNum(Long visitedNum) {
		this.visitedNum = visitedNum;
	}

	public String getColumnType() {
		return this.columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public String getOutReferId() {
		return this.outReferId;
	}

	public void setOutReferId(String outReferId) {
		this.outReferId = outReferId;
	}

	public String getColumnImg() {
		return this.columnImg;
	}

	public void setColumnImg(String columnImg) {
		this.columnImg = columnImg;
	}

	public String getColumnAlias() {
		return this.columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public String getJobId() {
		return this.jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobType() {
		return this.jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getJobStartHour() {
		return this.jobStartHour;
	}

	public void setJobStartHour(String jobStartHour) {
		this.jobStartHour = jobStartHour;
	}

	public String getJobStartMin() {
		return this.jobStartMin;
	}

	public void setJobStartMin(String jobStartMin) {
		this.jobStartMin = jobStartMin;
	}

	public String getJobEndHour() {
		return this.jobEndHour;
	}

	public void setJobEndHour(String jobEndHour) {
		this.jobEndHour = jobEndHour;
	}

	public String getJobEndMin() {
		return this.jobEndMin;
	}

	public void setJobEndMin(String jobEndMin) {
		this.jobEndMin = jobEndMin;
	}

	public String getJobIntervalHour() {
		return this.jobIntervalHour;
	}

	public void setJobIntervalHour(String jobIntervalHour) {
		this.jobIntervalHour = jobIntervalHour;
	}

	public String getJobIntervalMin() {
		return this.jobIntervalMin;
	}

	public void setJobIntervalMin(String jobIntervalMin) {
		this.jobIntervalMin = jobIntervalMin;
	}

	public String getOrderCondition() {
		return this.orderCondition;
	}

	public void setOrderCondition(String orderCondition) {
		this.orderCondition = orderCondition;
	}

	public String getJobCancelTime() {
		return this.jobCancelTime;
	}

	public void setJobCancelTime(String jobCancelTime) {
		this.jobCancelTime = jobCancelTime;
	}

	public String getColumnCategory() {
		return this.columnCategory;
	}

	public void setColumnCategory(String columnCategory) {
		this.columnCategory = columnCategory;
	}

	public String getRetrievalConditionSrc() {
		return this.retrievalConditionSrc;
	}

	public void setRetrievalConditionSrc(String retrievalConditionSrc) {
		this.retrievalConditionSrc = retrievalConditionSrc;
	}

	public String getRetrievalConditionSql() {
		return this.retrievalConditionSql;
	}

	public void setRetrievalConditionSql(String retrievalConditionSql) {
		this.retrievalConditionSql = retrievalConditionSql;
	}

	public String getRetrievalConditionMode() {
		return this.retrievalConditionMode;
	}

	public void setRetrievalConditionMode(String retrievalConditionMode) {
		this.retrievalConditionMode = retrievalConditionMode;
	}

	public Integer getColumnSeq() {
		return this.columnSeq;
	}

	/**
	 * Like every setter here, it assigns directly with no range or null check, so a caller can
	 * store any Integer, including null.
	 */
	public void setColumnSeq(Integer columnSeq) {
		this.columnSeq = columnSeq;
	}

	public String getReCreatorId() {
		return this.reCreatorId;
	}

	public void setReCreatorId(String reCreatorId) {
		this.reCreatorId = reCreatorId;
	}

	public String getReCreateTime() {
		return this.reCreateTime;
	}

	public void setReCreateTime(String reCreateTime) {
		this.reCreateTime = reCreateTime;
	}

	public String getUseWorkflow() {
		return this.useWorkflow;
	}

	public void setUseWorkflow(String useWorkflow) {
		this.useWorkflow = useWorkflow;
	}

	public String getProcessDefId() {
		return this.processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getIsClose() {
		return this.isClose;
	}

	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}

    /**
     * Fills the fields from mapData, one key per field, using the field's own name as the key.
     * Each raw value is turned into a string first. String fields then go through
     * StringUtils.defaultIfEmpty, and the two numeric fields through NumberUtils.toLong or
     * toInteger. In every call the field's current value is the fallback argument. For example, a
     * map holding only columnName can change just that field, while the other 33 keys look up null
     * and fall back to the values already set. Each setter touches only its own field, so the
     * order of these calls has no effect.
     */
    @Override
	public void fromMap(Map mapData) {
		// Reading columnId is no different from the other keys; a map without it keeps the current
		// key value, which on a fresh object is the single-space default.
		setColumnId(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("columnId")),
				this.columnId));
		setColumnName(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("columnName")),
				this.columnName));
		setIsAudit(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("isAudit")),
				this.isAudit));
		setIsRefer(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("isRefer")),
				this.isRefer));
		setIsAnony(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("isAnony")),
				this.isAnony));
		setParentType(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("parentType")),
				this.parentType));
		setParentId(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("parentId")),
				this.parentId));
		setSiteId(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("siteId")),
				this.siteId));
		setColumnPath(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("columnPath")),
				this.columnPath));
		// visitedNum comes in as a string and is parsed to a Long. The current count is the
		// fallback, so an absent entry keeps the count as it was.
		setVisitedNum(NumberUtils.toLong(
				StringUtils.toString(mapData.get("visitedNum")),
				this.visitedNum));
		setColumnType(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("columnType")),
				this.columnType));
		setOutReferId(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("outReferId")),
				this.outReferId));
		setColumnImg(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("columnImg")),
				this.columnImg));
		setColumnAlias(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("columnAlias")),
				this.columnAlias));
		setJobId(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("jobId")),
				this.jobId));
		setJobType(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("jobType")),
				this.jobType));
		setJobStartHour(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("jobStartHour")),
				this.jobStartHour));
		setJobStartMin(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("jobStartMin")),
				this.jobStartMin));
		setJobEndHour(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("jobEndHour")),
				this.jobEndHour));
		setJobEndMin(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("jobEndMin")),
				this.jobEndMin));
		setJobIntervalHour(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("jobIntervalHour")),
				this.jobIntervalHour));
		setJobIntervalMin(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("jobIntervalMin")),
				this.jobIntervalMin));
		setOrderCondition(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("orderCondition")),
				this.orderCondition));
		setJobCancelTime(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("jobCancelTime")),
				this.jobCancelTime));
		setColumnCategory(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("columnCategory")),
				this.columnCategory));
		setRetrievalConditionSrc(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("retrievalConditionSrc")),
				this.retrievalConditionSrc));
		setRetrievalConditionSql(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("retrievalConditionSql")),
				this.retrievalConditionSql));
		setRetrievalConditionMode(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("retrievalConditionMode")),
				this.retrievalConditionMode));
		// columnSeq is parsed to an Integer the same way, with the current sequence value as the
		// fallback.
		setColumnSeq(NumberUtils.toInteger(
				StringUtils.toString(mapData.get("columnSeq")),
				this.columnSeq));
		setReCreatorId(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("reCreatorId")),
				this.reCreatorId));
		setReCreateTime(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("reCreateTime")),
				this.reCreateTime));
		setUseWorkflow(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("useWorkflow")),
				this.useWorkflow));
		setProcessDefId(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("processDefId")),
				this.processDefId));
		// isClose is read last, but with independent setters it could be read in any position.
		setIsClose(StringUtils.defaultIfEmpty(
				StringUtils.toString(mapData.get("isClose")),
				this.isClose));
	}

    /**
     * Builds a fresh HashMap on each call with one entry for each of the 34 fields, using the same
     * key names that fromMap reads. Each value is converted by StringUtils.toString together with
     * the EiColumn registered under that key. As a result, the numeric fields also come out as
     * strings, formatted according to their metadata, instead of as Long or Integer objects.
     * Because the keys match, passing the result back to fromMap targets the same fields.
     */
    @Override
	public Map toMap() {
		// A new map is made for every call, so callers can change the returned map without
		// touching this object's fields.
		Map mapData = new HashMap();
		// The getMeta lookup uses the same string as the map key; the two must stay spelled alike,
		// and the name must exist among the columns added in initMetaData.
		mapData.put("columnId", StringUtils.toString(
				this.columnId, eiMetadata.getMeta("columnId")));
		mapData.put("columnName", StringUtils.toString(
				this.columnName, eiMetadata.getMeta("columnName")));
		mapData.put("isAudit", StringUtils.toString(
				this.isAudit, eiMetadata.getMeta("isAudit")));
		mapData.put("isRefer", StringUtils.toString(
				this.isRefer, eiMetadata.getMeta("isRefer")));
		mapData.put("isAnony", StringUtils.toString(
				this.isAnony, eiMetadata.getMeta("isAnony")));
		mapData.put("parentType", StringUtils.toString(
				this.parentType, eiMetadata.getMeta("parentType")));
		mapData.put("parentId", StringUtils.toString(
				this.parentId, eiMetadata.getMeta("parentId")));
		mapData.put("siteId", StringUtils.toString(
				this.siteId, eiMetadata.getMeta("siteId")));
		mapData.put("columnPath", StringUtils.toString(
				this.columnPath, eiMetadata.getMeta("columnPath")));
		// visitedNum is a Long, but it is stored in the map as a string formatted with its
		// numeric, scale-0 metadata.
		mapData.put("visitedNum", StringUtils.toString(
				this.visitedNum, eiMetadata.getMeta("visitedNum")));
		mapData.put("columnType", StringUtils.toString(
				this.columnType, eiMetadata.getMeta("columnType")));
		mapData.put("outReferId", StringUtils.toString(
				this.outReferId, eiMetadata.getMeta("outReferId")));
		mapData.put("columnImg", StringUtils.toString(
				this.columnImg, eiMetadata.getMeta("columnImg")));
		mapData.put("columnAlias", StringUtils.toString(
				this.columnAlias, eiMetadata.getMeta("columnAlias")));
		mapData.put("jobId", StringUtils.toString(
				this.jobId, eiMetadata.getMeta("jobId")));
		mapData.put("jobType", StringUtils.toString(
				this.jobType, eiMetadata.getMeta("jobType")));
		mapData.put("jobStartHour", StringUtils.toString(
				this.jobStartHour, eiMetadata.getMeta("jobStartHour")));
		mapData.put("jobStartMin", StringUtils.toString(
				this.jobStartMin, eiMetadata.getMeta("jobStartMin")));
		mapData.put("jobEndHour", StringUtils.toString(
				this.jobEndHour, eiMetadata.getMeta("jobEndHour")));
		mapData.put("jobEndMin", StringUtils.toString(
				this.jobEndMin, eiMetadata.getMeta("jobEndMin")));
		mapData.put("jobIntervalHour", StringUtils.toString(
				this.jobIntervalHour, eiMetadata.getMeta("jobIntervalHour")));
		mapData.put("jobIntervalMin", StringUtils.toString(
				this.jobIntervalMin, eiMetadata.getMeta("jobIntervalMin")));
		mapData.put("orderCondition", StringUtils.toString(
				this.orderCondition, eiMetadata.getMeta("orderCondition")));
		mapData.put("jobCancelTime", StringUtils.toString(
				this.jobCancelTime, eiMetadata.getMeta("jobCancelTime")));
		mapData.put("columnCategory", StringUtils.toString(
				this.columnCategory, eiMetadata.getMeta("columnCategory")));
		mapData.put("retrievalConditionSrc", StringUtils.toString(
				this.retrievalConditionSrc, eiMetadata.getMeta("retrievalConditionSrc")));
		mapData.put("retrievalConditionSql", StringUtils.toString(
				this.retrievalConditionSql, eiMetadata.getMeta("retrievalConditionSql")));
		mapData.put("retrievalConditionMode", StringUtils.toString(
				this.retrievalConditionMode, eiMetadata.getMeta("retrievalConditionMode")));
		// columnSeq is also stored as a string here; code that reads the map must parse it back to
		// get a number.
		mapData.put("columnSeq", StringUtils.toString(
				this.columnSeq, eiMetadata.getMeta("columnSeq")));
		mapData.put("reCreatorId", StringUtils.toString(
				this.reCreatorId, eiMetadata.getMeta("reCreatorId")));
		mapData.put("reCreateTime", StringUtils.toString(
				this.reCreateTime, eiMetadata.getMeta("reCreateTime")));
		mapData.put("useWorkflow", StringUtils.toString(
				this.useWorkflow, eiMetadata.getMeta("useWorkflow")));
		mapData.put("processDefId", StringUtils.toString(
				this.processDefId, eiMetadata.getMeta("processDefId")));
		mapData.put("isClose", StringUtils.toString(
				this.isClose, eiMetadata.getMeta("isClose")));
		// The map is returned as a raw Map, so its values come back as Object and need a cast by
		// the caller.
		return mapData;
	}
}
