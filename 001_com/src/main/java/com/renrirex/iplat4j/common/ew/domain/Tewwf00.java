/*
 * Holds one record's values (numeric ids, starter details, start and end times, duration, state,
 * descriptive text and audit columns) and converts it to and from a string-keyed map. The
 * constructor calls initMetaData, which registers one EiColumn per field in the inherited
 * eiMetadata. toMap then reads each column's field length and scale back from that metadata while
 * formatting values, so every key it looks up must have been registered first. fromMap overlays
 * map entries onto the current field values, and a field keeps its present value when its entry is
 * missing or empty.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewwf00 extends DaoEPBase {
	/**
	 * Numeric fields start at 0 and most string fields start at a single space rather than null;
	 * fromMap passes these current values as its fallbacks, so a fresh object filled from a sparse
	 * map keeps them.
	 */
	private Long dbid = new Long(0);
	private String processDefId = " ";
	private String starter = " ";
	private String starterName = " ";
	private String startTime = " ";
	private String endTime = " ";
	private Long duration = new Long(0);
	private String state = " ";
	private String endActivity = " ";
	private String workData = " ";
	private String desc = " ";
	private Long instActivity = new Long(0);
	private Integer sync = new Integer(0);
	private Long parent =new Long(0);
	private Long rootProcinst = new Long(0);
	private String recCreator = " ";
	/**
	 * Both time fields are typed Object, so they can hold whatever object a map supplies as well
	 * as the single-space default; toMap formats them through the StringUtils.toString overload
	 * that takes the whole EiColumn.
	 */
	private Object recCreateTime = " ";
	private String recRevisor = " ";
	private Object recReviseTime = " ";
	private String archiveFlag = " ";
	/**
	 * Unlike the other string fields, sequenceId starts as null, so null is the fallback fromMap
	 * passes when the map gives no usable sequenceId.
	 */
	private String sequenceId = null;
	private String starterOrg= " ";
	private String starterOrgName= " ";
	private Long timeoutGap = new Long(0);
	private Long warnGap = new Long(0);

	/**
	 * Registers one column per field, in a different order from the field declarations. Only dbid,
	 * sequenceId and parent are marked as primary key. Numeric columns are typed "N" with scale 0
	 * and length 20, except sync with length 2. String columns set only a length. Each name here
	 * must match the key toMap passes to getMeta.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("dbid");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		// Registered as a numeric key column of length 20 even though the Java field is a String;
		// toMap formats sequenceId with these length and scale settings.
		eiColumn = new EiColumn("sequenceId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("parent");
		eiColumn.setPrimaryKey(true);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefId");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starter");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starterName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("starterOrg");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("starterOrgName");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("startTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("endTime");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("duration");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("state");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("endActivity");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("workData");
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		// Sets no length, scale or type, so toMap formats desc with whatever defaults a new
		// EiColumn carries.
		eiColumn = new EiColumn("desc");
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("instActivity");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		// sync gets length 2 instead of the 20 used for the Long columns, matching its Integer
		// field.
		eiColumn = new EiColumn("sync");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("rootProcinst");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("rootProcinst");
		eiMetadata.addMeta(eiColumn);

		// Audit columns: the creator and revisor get length 256, the two time columns length 14,
		// and the archive flag length 1; toMap hands these EiColumns whole to
		// StringUtils.toString.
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
		
		// timeoutGap and warnGap set primary key to false explicitly; otherwise they follow the
		// same numeric settings as duration.
		eiColumn = new EiColumn("timeoutGap");
		eiColumn.setPrimaryKey(false);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
	
		eiColumn = new EiColumn("warnGap");
		eiColumn.setPrimaryKey(false);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);		
	}

	

	/**
	 * Builds the metadata per instance, before any toMap call can read it; each new Tewwf00 gets
	 * its own set of columns.
	 */
	public Tewwf00() {
		initMetaData();
	}

	public Long getDbid() {
		return dbid;
	}

	/**
	 * Stores the argument as given with no null check, so passing null replaces the 0 default and
	 * toMap then formats a null.
	 */
	public void setDbid(java.lang.Long Dbid) {

		this.dbid = Dbid;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(java.lang.String ProcessDefId) {

		this.processDefId = ProcessDefId;
	}

	public String getStarter() {
		return starter;
	}

	public void setStarter(java.lang.String Starter) {

		this.starter = Starter;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(java.lang.String StartTime) {

		this.startTime = StartTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(java.lang.String EndTime) {

		this.endTime = EndTime;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(java.lang.Long Duration) {

		this.duration = Duration;
	}

	public String getState() {
		return state;
	}

	public void setState(java.lang.String State) {

		this.state = State;
	}

	public String getEndActivity() {
		return endActivity;
	}

	public void setEndActivity(java.lang.String EndActivity) {

		this.endActivity = EndActivity;
	}

	public String getWorkData() {
		return workData;
	}

	public void setWorkData(java.lang.String WorkData) {

		this.workData = WorkData;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(java.lang.String Desc) {

		this.desc = Desc;
	}

	public Long getInstActivity() {
		return instActivity;
	}

	public void setInstActivity(java.lang.Long InstActivity) {

		this.instActivity = InstActivity;
	}

	public Integer getSync() {
		return sync;
	}

	public void setSync(java.lang.Integer Sync) {

		this.sync = Sync;
	}

	public Long getRootProcinst() {
		return rootProcinst;
	}

	public void setRootProcinst(java.lang.Long RootProcinst) {

		this.rootProcinst = RootProcinst;
	}

	public Long getParent() {
		return parent;
	}

	public void setParent(java.lang.Long Parent) {

		this.parent = Parent;
	}

	public String getRecCreator() {
		return recCreator;
	}

	public void setRecCreator(java.lang.String RecCreator) {

		this.recCreator = RecCreator;
	}

	/**
	 * Returns Object because fromMap may store any non-null object found under recCreateTime.
	 */
	public Object getRecCreateTime() {
		return recCreateTime;
	}

	public void setRecCreateTime(java.lang.Object RecCreateTime) {

		this.recCreateTime = RecCreateTime;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	public void setRecRevisor(java.lang.String RecRevisor) {

		this.recRevisor = RecRevisor;
	}

	public Object getRecReviseTime() {
		return recReviseTime;
	}

	public void setRecReviseTime(java.lang.Object RecReviseTime) {

		this.recReviseTime = RecReviseTime;
	}

	public String getArchiveFlag() {
		return archiveFlag;
	}

	public void setArchiveFlag(java.lang.String ArchiveFlag) {

		this.archiveFlag = ArchiveFlag;
	}
	public String getStarterName() {
		return starterName;
	}

	public void setStarterName(String starterName) {
		this.starterName = starterName;
	}	
	
	
	public String getStarterOrg() {
		return starterOrg;
	}

	public void setStarterOrg(String starterOrg) {
		this.starterOrg = starterOrg;
	}

	public String getStarterOrgName() {
		return starterOrgName;
	}

	public void setStarterOrgName(String starterOrgName) {
		this.starterOrgName = starterOrgName;
	}

	public String getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	public Long getTimeoutGap() {
		return timeoutGap;
	}

	public void setTimeoutGap(Long timeoutGap) {
		this.timeoutGap = timeoutGap;
	}

	public Long getWarnGap() {
		return warnGap;
	}

	public void setWarnGap(Long warnGap) {
		this.warnGap = warnGap;
	}
	
	/**
	 * Reads each known key and passes the field's current value as the fallback, so calling
	 * fromMap on a fresh object with {"dbid": "42"} sets dbid to 42 and leaves every other field
	 * at its default. Calling it twice layers the second map's values over the first. Keys not
	 * listed here are ignored.
	 */
	public void fromMap(Map map) {
		// Numeric entries are cast to String before parsing with NumberUtils, so the map must
		// carry numbers as strings; a Long stored under "dbid" would throw ClassCastException at
		// the cast.
		setDbid(NumberUtils.toLong((String) map.get("dbid"), dbid));
		setProcessDefId(StringUtils.defaultIfEmpty((String) map.get("processDefId"), processDefId));
		setStarter(StringUtils.defaultIfEmpty((String) map.get("starter"), starter));
		setStarterName(StringUtils.defaultIfEmpty((String) map.get("starterName"), starterName));
		setStarterOrg(StringUtils.defaultIfEmpty((String) map.get("starterOrg"), starterOrg));
		setStarterOrgName(StringUtils.defaultIfEmpty((String) map.get("starterOrgName"), starterOrgName));
		setStartTime(StringUtils.defaultIfEmpty((String) map.get("startTime"), startTime));
		setEndTime(StringUtils.defaultIfEmpty((String) map.get("endTime"), endTime));
		setDuration(NumberUtils.toLong((String) map.get("duration"), duration));
		setState(StringUtils.defaultIfEmpty((String) map.get("state"), state));
		setEndActivity(StringUtils.defaultIfEmpty((String) map.get("endActivity"), endActivity));
		setWorkData(StringUtils.defaultIfEmpty((String) map.get("workData"), workData));
		setDesc(StringUtils.defaultIfEmpty((String) map.get("desc"), desc));
		setInstActivity(NumberUtils.toLong((String) map.get("instActivity"), instActivity));
		setSync(NumberUtils.toInteger((String) map.get("sync"), sync));
		setParent(NumberUtils.toLong((String) map.get("parent"), parent));
		setRootProcinst(NumberUtils.toLong((String) map.get("rootProcinst"), rootProcinst));
		// The audit text fields go through StringUtils.toString instead of a cast, so a non-String
		// value under these keys is converted rather than rejected.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		// Takes the map's recCreateTime entry when present, else keeps the value the field holds.
		setRecCreateTime(map.get("recCreateTime") != null ? map.get("recCreateTime") : recCreateTime);
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		// Likewise for recReviseTime.
		setRecReviseTime(map.get("recReviseTime") != null ? map.get("recReviseTime") : recReviseTime);
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		// Cast like the other String fields; with a fresh object the fallback is the null that
		// sequenceId starts with.
		setSequenceId(StringUtils.defaultIfEmpty((String) map.get("sequenceId"), sequenceId));
		// The gap fields parse the same way as duration, each falling back to its current Long
		// value.
		setTimeoutGap(NumberUtils.toLong((String) map.get("timeoutGap"), timeoutGap));
		setWarnGap(NumberUtils.toLong((String) map.get("warnGap"), warnGap));
	}

	/**
	 * Builds a new HashMap on each call with the same keys fromMap reads. Each value goes through
	 * StringUtils.toString along with the length and scale of the EiColumn registered under that
	 * key in initMetaData. The object's fields are not changed.
	 */
	public Map toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		// For the numeric columns the length passed is 20 and the scale 0, taken from the metadata
		// rather than hard-coded, so a length change in initMetaData changes the output here too.
		map.put("dbid", StringUtils.toString(dbid, eiMetadata.getMeta("dbid").getFieldLength(), eiMetadata.getMeta("dbid").getScaleLength()));
		map.put("processDefId", StringUtils.toString(processDefId, eiMetadata.getMeta("processDefId").getFieldLength(), eiMetadata.getMeta("processDefId").getScaleLength()));
		map.put("starter", StringUtils.toString(starter, eiMetadata.getMeta("starter").getFieldLength(), eiMetadata.getMeta("starter").getScaleLength()));
		map.put("starterName", StringUtils.toString(starterName, eiMetadata.getMeta("starterName").getFieldLength(), eiMetadata.getMeta("starterName").getScaleLength()));
		map.put("starterOrg", StringUtils.toString(starterOrg, eiMetadata.getMeta("starterOrg").getFieldLength(), eiMetadata.getMeta("starterOrg").getScaleLength()));
		map.put("starterOrgName", StringUtils.toString(starterOrgName, eiMetadata.getMeta("starterOrgName").getFieldLength(), eiMetadata.getMeta("starterOrgName").getScaleLength()));
		map.put("startTime", StringUtils.toString(startTime, eiMetadata.getMeta("startTime").getFieldLength(), eiMetadata.getMeta("startTime").getScaleLength()));
		map.put("endTime", StringUtils.toString(endTime, eiMetadata.getMeta("endTime").getFieldLength(), eiMetadata.getMeta("endTime").getScaleLength()));
		map.put("duration", StringUtils.toString(duration, eiMetadata.getMeta("duration").getFieldLength(), eiMetadata.getMeta("duration").getScaleLength()));
		map.put("state", StringUtils.toString(state, eiMetadata.getMeta("state").getFieldLength(), eiMetadata.getMeta("state").getScaleLength()));
		map.put("endActivity", StringUtils.toString(endActivity, eiMetadata.getMeta("endActivity").getFieldLength(), eiMetadata.getMeta("endActivity").getScaleLength()));
		map.put("workData", StringUtils.toString(workData, eiMetadata.getMeta("workData").getFieldLength(), eiMetadata.getMeta("workData").getScaleLength()));
		// desc passes the unset length and scale of its EiColumn, since initMetaData gives that
		// column neither.
		map.put("desc", StringUtils.toString(desc, eiMetadata.getMeta("desc").getFieldLength(), eiMetadata.getMeta("desc").getScaleLength()));
		map.put("instActivity", StringUtils.toString(instActivity, eiMetadata.getMeta("instActivity").getFieldLength(), eiMetadata.getMeta("instActivity").getScaleLength()));
		map.put("sync", StringUtils.toString(sync, eiMetadata.getMeta("sync").getFieldLength(), eiMetadata.getMeta("sync").getScaleLength()));
		map.put("parent", StringUtils.toString(parent, eiMetadata.getMeta("parent").getFieldLength(), eiMetadata.getMeta("parent").getScaleLength()));
		map.put("rootProcinst", StringUtils.toString(rootProcinst, eiMetadata.getMeta("rootProcinst").getFieldLength(), eiMetadata.getMeta("rootProcinst").getScaleLength()));
		// The five audit fields use the overload that takes the EiColumn itself instead of its
		// length and scale, the same split fromMap makes by reading these keys through
		// StringUtils.toString.
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		// recCreateTime may hold any object fromMap accepted, so this is the point where it
		// becomes a formatted value.
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		// sequenceId may still be null here when no map has supplied it, and it is formatted with
		// the numeric settings registered for it.
		map.put("sequenceId", StringUtils.toString(sequenceId, eiMetadata.getMeta("sequenceId").getFieldLength(), eiMetadata.getMeta("sequenceId").getScaleLength()));
		map.put("timeoutGap", StringUtils.toString(timeoutGap, eiMetadata.getMeta("timeoutGap").getFieldLength(), eiMetadata.getMeta("timeoutGap").getScaleLength()));
		map.put("warnGap", StringUtils.toString(warnGap, eiMetadata.getMeta("warnGap").getFieldLength(), eiMetadata.getMeta("warnGap").getScaleLength()));
		return map;
	}
}
