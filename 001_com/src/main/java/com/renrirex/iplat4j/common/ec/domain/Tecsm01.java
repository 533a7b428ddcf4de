/*
 * Holds one row of site settings (identity, display, visit count, access flags, scheduled-job
 * timing, article buttons, creator and theme) as an entity on DaoEPBase. The constructor runs
 * initMetaData, which registers one EiColumn per field in the inherited eiMetadata, and toMap
 * later looks each column up by name to format its value. fromMap and toMap move all 25 fields in
 * and out of a plain Map under keys spelled like the field names. A field added or renamed has to
 * be changed in four places to stay in step: the field, initMetaData, fromMap and toMap.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

//站点管理
public class Tecsm01 extends DaoEPBase {

	// -站点标识
	private String siteId = " ";
	
	// -站点名称
	private String siteName = " ";
	
	// -站点排序标识
	private String siteSeq = " ";
	
	// -访问量
	private Long visitedNum = new Long(0);
	
	// -是否允许匿名访问
	private String isAnony = "0";
	
	// -站点类型
	private String siteType = "0";
	
	// -同步参数
	private String synParameter = " ";
	
	// -站点状态
	private String siteState = "0";
	
	// -静态访问
	private String isStaticRelease = "0";
	
	// -站点别名
	private String siteAlias = " ";
	
	// -站点发布时间
	private String siteDeployTime = " ";
	
	// -定时任务标识
	private String jobId = " ";
	
	// -定时任务执行方式
	private String jobType = " ";
	
	// -定时任务开始小时
	private String jobStartHour = " ";
	
	// -定时任务开始分钟
	private String jobStartMin = " ";
	
	// -定时任务结束小时
	private String jobEndHour = " ";
	
	// -定时任务结束分钟
	private String jobEndMin = " ";
	
	// -定时任务间隔小时
	private String jobIntervalHour = " ";
	
	// -定时任务间隔分钟
	private String jobIntervalMin = " ";
	
	// -文章按钮  01-预览，02-保存，03-关闭，04-保存并提交，05-保存并新建，06-提交并新建， 07-保存并关闭，08-保存并发布，09-审批
	private String siteArticleButton = " ";
	
	// -站点下允许发布的文章状态
	private String articleReleaseStates = " ";
	
	// -站点创建者
	private String reCreatorId = " ";
	
	// -站点创建时间
	private String reCreateTime = " ";
	
	// 站点工作流目录名称
	private String siteDbid = " ";
	
	// 主题英文名
	private String themeEname = " ";
	

	/**
	 * Registers the 25 columns in field order, reusing one local variable and handing each
	 * finished EiColumn to eiMetadata.addMeta before the variable is rebound. Only siteId is
	 * flagged as primary key and only visitedNum gets a type; the rest carry just a length and a
	 * Chinese display name. The lengths are not checked by the setters, so a longer string can
	 * still be stored in the field.
	 */
	public void initMetaData() {
		// siteId is the only column flagged as primary key, with a length of 16.
		EiColumn eiColumn = new EiColumn("siteId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("站点标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("siteName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("站点名称");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("siteSeq");
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("站点排序标识");
		eiMetadata.addMeta(eiColumn);

		// visitedNum is the single numeric column here: type "N" with scale 0 means whole numbers
		// only, up to 16 digits, matching the Long field.
		eiColumn = new EiColumn("visitedNum");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("访问量");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("isAnony");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否允许匿名访问");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("siteType");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("站点类型");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("synParameter");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("同步参数");
		eiMetadata.addMeta(eiColumn);

		// siteState is given length 2 while the other one-character flags (isAnony, siteType,
		// isStaticRelease) get length 1, though all three start as "0".
		eiColumn = new EiColumn("siteState");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("站点状态");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("isStaticRelease");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("静态访问");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("siteAlias");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("站点别名");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("siteDeployTime");
		eiColumn.setFieldLength(19);
		eiColumn.setDescName("站点发布时间");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("jobId");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("定时任务标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("jobType");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("定时任务执行方式");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("jobStartHour");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("定时任务开始小时");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("jobStartMin");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("定时任务开始分钟");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("jobEndHour");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("定时任务结束小时");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("jobEndMin");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("定时任务结束分钟");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("jobIntervalHour");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("定时任务间隔小时");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("jobIntervalMin");
		eiColumn.setFieldLength(2);
		eiColumn.setDescName("定时任务间隔分钟");
		eiMetadata.addMeta(eiColumn);

		// The display name is built from two joined literals because of its length; the joined
		// text is what the metadata shows.
		eiColumn = new EiColumn("siteArticleButton");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("文章按钮  01-预览，02-保存，03-关闭，04-保存并提交，05-保存并新建，06-提交并新建， "
				+ "07-保存并关闭，08-保存并发布，09-审批");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("articleReleaseStates");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("站点下允许发布的文章状态");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("reCreatorId");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("站点创建者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("reCreateTime");
		eiColumn.setFieldLength(30);
		eiColumn.setDescName("站点创建时间");
		eiMetadata.addMeta(eiColumn);
		
		// siteDbid is 36 long, the widest of the identifier-style columns in this entity.
		eiColumn = new EiColumn("siteDbid");
		eiColumn.setFieldLength(36);
		eiColumn.setDescName("站点工作流目录名称");
		eiMetadata.addMeta(eiColumn);
		 
		// themeEname is 20 long, the same length Tecth00 declares for its own themeEname key.
		eiColumn = new EiColumn("themeEname");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("主题英文名");
		eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * Fills the metadata on construction so that toMap, which calls eiMetadata.getMeta for every
	 * key, finds each column on any instance made through this constructor.
	 */
	public Tecsm01() {
		this.initMetaData();
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getSiteSeq() {
		return siteSeq;
	}

	public void setSiteSeq(String siteSeq) {
		this.siteSeq = siteSeq;
	}

	/**
	 * Starts at 0 from the field initialiser; it holds null only if setVisitedNum is given null.
	 */
	public Long getVisitedNum() {
		return visitedNum;
	}

	public void setVisitedNum(Long visitedNum) {
		this.visitedNum = visitedNum;
	}

	public String getIsAnony() {
		return isAnony;
	}

	public void setIsAnony(String isAnony) {
		this.isAnony = isAnony;
	}

	public String getSiteType() {
		return siteType;
	}

	public void setSiteType(String siteType) {
		this.siteType = siteType;
	}

	public String getSynParameter() {
		return synParameter;
	}

	public void setSynParameter(String synParameter) {
		this.synParameter = synParameter;
	}

	public String getSiteState() {
		return siteState;
	}

	public void setSiteState(String siteState) {
		this.siteState = siteState;
	}

	public String getIsStaticRelease() {
		return isStaticRelease;
	}

	public void setIsStaticRelease(String isStaticRelease) {
		this.isStaticRelease = isStaticRelease;
	}

	public String getSiteAlias() {
		return siteAlias;
	}

	public void setSiteAlias(String siteAlias) {
		this.siteAlias = siteAlias;
	}

	public String getSiteDeployTime() {
		return siteDeployTime;
	}

	public void setSiteDeployTime(String siteDeployTime) {
		this.siteDeployTime = siteDeployTime;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getJobStartHour() {
		return jobStartHour;
	}

	public void setJobStartHour(String jobStartHour) {
		this.jobStartHour = jobStartHour;
	}

	public String getJobStartMin() {
		return jobStartMin;
	}

	public void setJobStartMin(String jobStartMin) {
		this.jobStartMin = jobStartMin;
	}

	public String getJobEndHour() {
		return jobEndHour;
	}

	public void setJobEndHour(String jobEndHour) {
		this.jobEndHour = jobEndHour;
	}

	public String getJobEndMin() {
		return jobEndMin;
	}

	public void setJobEndMin(String jobEndMin) {
		this.jobEndMin = jobEndMin;
	}

	public String getJobIntervalHour() {
		return jobIntervalHour;
	}

	public void setJobIntervalHour(String jobIntervalHour) {
		this.jobIntervalHour = jobIntervalHour;
	}

	public String getJobIntervalMin() {
		return jobIntervalMin;
	}

	public void setJobIntervalMin(String jobIntervalMin) {
		this.jobIntervalMin = jobIntervalMin;
	}

	public String getSiteArticleButton() {
		return siteArticleButton;
	}

	public void setSiteArticleButton(String siteArticleButton) {
		this.siteArticleButton = siteArticleButton;
	}

	public String getArticleReleaseStates() {
		return articleReleaseStates;
	}

	public void setArticleReleaseStates(String articleReleaseStates) {
		this.articleReleaseStates = articleReleaseStates;
	}

	public String getReCreatorId() {
		return reCreatorId;
	}

	public void setReCreatorId(String reCreatorId) {
		this.reCreatorId = reCreatorId;
	}

	public String getReCreateTime() {
		return reCreateTime;
	}

	public void setReCreateTime(String reCreateTime) {
		this.reCreateTime = reCreateTime;
	}

	public String getSiteDbid() {
		return siteDbid;
	}

	public void setSiteDbid(String siteDbid) {
		this.siteDbid = siteDbid;
	}

	public String getThemeEname() {
		return themeEname;
	}

	public void setThemeEname(String themeEname) {
		this.themeEname = themeEname;
	}


	/**
	 * Copies values out of the map into this entity. Each setter is called for every key whether
	 * or not the map has it; the value is converted with StringUtils.toString and passed to a
	 * helper together with the field's current value as the fallback argument, so on a fresh
	 * instance the fallback is the declared default, such as " " for siteId or "0" for isAnony.
	 */
	@Override
	public void fromMap(Map map) {
		this.setSiteId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteId")), this.siteId));
		this.setSiteName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteName")), this.siteName));
		this.setSiteSeq(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteSeq")), this.siteSeq));
		// The count is the one field parsed as a number: the string form of the entry goes to
		// NumberUtils.toLong with the current count as the fallback, which on a fresh instance is
		// 0.
		this.setVisitedNum(NumberUtils.toLong(StringUtils.toString(map.get("visitedNum")), this.visitedNum));
		this.setIsAnony(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isAnony")), this.isAnony));
		this.setSiteType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteType")), this.siteType));
		this.setSynParameter(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("synParameter")), this.synParameter));
		this.setSiteState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteState")), this.siteState));
		this.setIsStaticRelease(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isStaticRelease")), this.isStaticRelease));
		this.setSiteAlias(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteAlias")), this.siteAlias));
		this.setSiteDeployTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteDeployTime")), this.siteDeployTime));
		this.setJobId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobId")), this.jobId));
		this.setJobType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobType")), this.jobType));
		this.setJobStartHour(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobStartHour")), this.jobStartHour));
		this.setJobStartMin(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobStartMin")), this.jobStartMin));
		this.setJobEndHour(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEndHour")), this.jobEndHour));
		this.setJobEndMin(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobEndMin")), this.jobEndMin));
		this.setJobIntervalHour(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobIntervalHour")), this.jobIntervalHour));
		this.setJobIntervalMin(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("jobIntervalMin")), this.jobIntervalMin));
		this.setSiteArticleButton(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteArticleButton")), this.siteArticleButton));
		this.setArticleReleaseStates(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleReleaseStates")), this.articleReleaseStates));
		this.setReCreatorId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("reCreatorId")), this.reCreatorId));
		this.setReCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("reCreateTime")), this.reCreateTime));
		this.setSiteDbid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("siteDbid")), this.siteDbid));
		this.setThemeEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("themeEname")), this.themeEname));
	}

	/**
	 * Builds a new HashMap on each call, so editing the returned map leaves this entity untouched.
	 */
	@Override
	public Map toMap() {
		Map map = new HashMap();
		// Every value is turned into a string with its own column's metadata, fetched from
		// eiMetadata by the same key used for the map entry; the map keys, metadata names and
		// fromMap keys must stay spelled alike.
		map.put("siteId", StringUtils.toString(this.siteId, eiMetadata.getMeta("siteId")));
		map.put("siteName", StringUtils.toString(this.siteName, eiMetadata.getMeta("siteName")));
		map.put("siteSeq", StringUtils.toString(this.siteSeq, eiMetadata.getMeta("siteSeq")));
		// The Long count is also written out as a string, formatted with the numeric "N" column
		// registered for it.
		map.put("visitedNum", StringUtils.toString(this.visitedNum, eiMetadata.getMeta("visitedNum")));
		map.put("isAnony", StringUtils.toString(this.isAnony, eiMetadata.getMeta("isAnony")));
		map.put("siteType", StringUtils.toString(this.siteType, eiMetadata.getMeta("siteType")));
		map.put("synParameter", StringUtils.toString(this.synParameter, eiMetadata.getMeta("synParameter")));
		map.put("siteState", StringUtils.toString(this.siteState, eiMetadata.getMeta("siteState")));
		map.put("isStaticRelease", StringUtils.toString(this.isStaticRelease, eiMetadata.getMeta("isStaticRelease")));
		map.put("siteAlias", StringUtils.toString(this.siteAlias, eiMetadata.getMeta("siteAlias")));
		map.put("siteDeployTime", StringUtils.toString(this.siteDeployTime, eiMetadata.getMeta("siteDeployTime")));
		map.put("jobId", StringUtils.toString(this.jobId, eiMetadata.getMeta("jobId")));
		map.put("jobType", StringUtils.toString(this.jobType, eiMetadata.getMeta("jobType")));
		map.put("jobStartHour", StringUtils.toString(this.jobStartHour, eiMetadata.getMeta("jobStartHour")));
		map.put("jobStartMin", StringUtils.toString(this.jobStartMin, eiMetadata.getMeta("jobStartMin")));
		map.put("jobEndHour", StringUtils.toString(this.jobEndHour, eiMetadata.getMeta("jobEndHour")));
		map.put("jobEndMin", StringUtils.toString(this.jobEndMin, eiMetadata.getMeta("jobEndMin")));
		map.put("jobIntervalHour", StringUtils.toString(this.jobIntervalHour, eiMetadata.getMeta("jobIntervalHour")));
		map.put("jobIntervalMin", StringUtils.toString(this.jobIntervalMin, eiMetadata.getMeta("jobIntervalMin")));
		map.put("siteArticleButton", StringUtils.toString(this.siteArticleButton, eiMetadata.getMeta("siteArticleButton")));
		map.put("articleReleaseStates", StringUtils.toString(this.articleReleaseStates, eiMetadata.getMeta("articleReleaseStates")));
		map.put("reCreatorId", StringUtils.toString(this.reCreatorId, eiMetadata.getMeta("reCreatorId")));
		map.put("reCreateTime", StringUtils.toString(this.reCreateTime, eiMetadata.getMeta("reCreateTime")));
		map.put("siteDbid", StringUtils.toString(this.siteDbid, eiMetadata.getMeta("siteDbid")));
		map.put("themeEname", StringUtils.toString(this.themeEname, eiMetadata.getMeta("themeEname")));

		// The map holds exactly the 25 keys put above, all with string values.
		return map;
	}

}
