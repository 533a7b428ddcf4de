/*
 * Moves one mail record of eleven fields between Java fields, EI column metadata and a key/value
 * map. The constructor registers every column in the inherited eiMetadata, with mailId as the
 * primary key. fromMap reads the eleven keys back, using each field's current value as fallback.
 * toMap renders each field through the column found under its name. isread is the only numeric
 * field and is parsed by NumberUtils rather than copied as text.
 */
package com.renrirex.iplat4j.ep.im.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 站内邮件收件箱
 */
public class EPIM02 extends DaoEPBase {

	/**
	 * Text fields start as a single space, so each column is non-empty on a new object.
	 */
	private String mailId = " ";	// 邮件标识
	private String subject = " ";	// 主题
	private String url = " ";	// 链接
	private String recipientto = " ";	// 收件人
	private String recipientcc = " ";	// 抄送人
	/**
	 * isread starts at 0 and is the one field typed as a number, matching the numeric column
	 * declared for it.
	 */
	private Integer isread = Integer.valueOf(0);	// 是否已读
	private String recCreator = " ";	// 记录创建责任者
	private String recCreateTime = " ";	// 记录创建时刻
	private String recRevisor = " ";	// 记录修改责任者
	private String recReviseTime = " ";	// 记录修改时刻
	private String archiveFlag = " ";	// 归档标记

	/**
	 * The constructor runs initMetaData so the per-instance metadata exists before toMap looks
	 * columns up by name.
	 */
	public EPIM02() {
		initMetaData();
	}

	public void initMetaData() {
		EiColumn eiColumn;

		eiColumn = new EiColumn("mailId");
		// mailId is the only primary-key column, 32 characters wide.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("邮件标识");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("subject");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("主题");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("url");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("链接");
		eiMetadata.addMeta(eiColumn);

		// recipientcc is twice as wide as recipientto, 512 versus 256 characters, and url shares
		// the 512 limit.
		eiColumn = new EiColumn("recipientto");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("收件人");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recipientcc");
		eiColumn.setFieldLength(512);
		eiColumn.setDescName("抄送人");
		eiMetadata.addMeta(eiColumn);

		// isread is declared numeric with zero scale and a width of one, so the column holds a
		// single digit.
		eiColumn = new EiColumn("isread");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("是否已读");
		eiMetadata.addMeta(eiColumn);

		// The two person columns allow 256 characters and the two time columns 14; archiveFlag,
		// like isread, is one character wide.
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

	public String getMailId() {
		return this.mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRecipientto() {
		return this.recipientto;
	}

	public void setRecipientto(String recipientto) {
		this.recipientto = recipientto;
	}

	public String getRecipientcc() {
		return this.recipientcc;
	}

	public void setRecipientcc(String recipientcc) {
		this.recipientcc = recipientcc;
	}

	public Integer getIsread() {
		return this.isread;
	}

	public void setIsread(Integer isread) {
		this.isread = isread;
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
	 * Text keys follow the defaultIfEmpty pattern with the current value as fallback, so entries
	 * that come out empty leave the field untouched.
	 */
	public void fromMap(Map map) {
		setMailId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("mailId")), mailId));
		setSubject(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("subject")), subject));
		setUrl(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("url")), url));
		setRecipientto(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recipientto")), recipientto));
		setRecipientcc(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recipientcc")), recipientcc));
		// isread goes through NumberUtils.toInteger instead, with the current Integer as fallback,
		// so on a fresh object an entry of "1" sets it to 1.
		setIsread(NumberUtils.toInteger(StringUtils.toString(map.get("isread")), isread));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
	}

	/**
	 * Returns a new HashMap with all eleven fields as strings, so a round trip through toMap and
	 * fromMap turns isread into text and back into an Integer.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("mailId", StringUtils.toString(mailId, eiMetadata.getMeta("mailId")));
		map.put("subject", StringUtils.toString(subject, eiMetadata.getMeta("subject")));
		map.put("url", StringUtils.toString(url, eiMetadata.getMeta("url")));
		map.put("recipientto", StringUtils.toString(recipientto, eiMetadata.getMeta("recipientto")));
		map.put("recipientcc", StringUtils.toString(recipientcc, eiMetadata.getMeta("recipientcc")));
		// isread is converted to text here like the other fields, using its numeric column
		// metadata.
		map.put("isread", StringUtils.toString(isread, eiMetadata.getMeta("isread")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		return map;
	}
}
