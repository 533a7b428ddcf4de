/*
 * Holds one job row of nine columns, keyed by the class name: Long flags and timing values, two
 * Date fields, a description and a deletion flag. It converts the row to and from a string-keyed
 * Map. The constructor calls initMetaData, so the inherited eiMetadata holds an entry for every
 * field before toMap reads lengths and scales from it by name. fromMap parses the string values
 * into typed fields, and toMap turns each field back into a string. The column names in these
 * three methods therefore have to stay in step.
 */
package com.renrirex.iplat4j.eb.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TJobJobevent extends DaoEPBase {
	private String fclassname = " ";
	/**
	 * Numeric fields other than fcandelete start at 0, and text fields start at a single space.
	 * The two dates and fcandelete start as null, so the fallback fromMap passes for fcandelete
	 * stays null until the field is set.
	 */
	private Long fopenflag = new Long(0);
	private Long fdotype = new Long(0);
	private Date fbegintime;
	private Date floadtime;
	private Long fperiod = new Long(0);
	private Long fdelay = new Long(0);
	private String fdesc = " ";
	private Long fcandelete;

	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("fclassname");
		eiColumn.setDescName("");
		eiColumn.setFieldLength(255);
		// fclassname is the only column flagged as primary key.
		eiColumn.setPrimaryKey(true);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fopenflag");
		eiColumn.setDescName("");
		eiColumn.setFieldLength(38);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fdotype");
		eiColumn.setDescName("");
		eiColumn.setFieldLength(38);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiMetadata.addMeta(eiColumn);

		// The two date columns get no length, type or scale here, so toMap passes whatever
		// EiColumn holds by default for them.
		eiColumn = new EiColumn("fbegintime");
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("floadtime");
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fperiod");
		eiColumn.setDescName("");
		eiColumn.setFieldLength(38);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fdelay");
		eiColumn.setDescName("");
		eiColumn.setFieldLength(38);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fdesc");
		eiColumn.setDescName("");
		eiColumn.setFieldLength(255);
		eiMetadata.addMeta(eiColumn);

		// fcandelete is configured like the other numeric columns, as type N with length 38 and
		// scale 0, even though its field has no initial value.
		eiColumn = new EiColumn("fcandelete");
		eiColumn.setDescName("");
		eiColumn.setFieldLength(38);
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiMetadata.addMeta(eiColumn);
	}

	public TJobJobevent() {
		initMetaData();
	}

	public String getFclassname() {
		return this.fclassname;
	}

	public void setFclassname(String fclassname) {
		this.fclassname = fclassname;
	}

	public Long getFopenflag() {
		return this.fopenflag;
	}

	public void setFopenflag(Long fopenflag) {
		this.fopenflag = fopenflag;
	}

	public Long getFdotype() {
		return this.fdotype;
	}

	public void setFdotype(Long fdotype) {
		this.fdotype = fdotype;
	}

	public Date getFbegintime() {
		return this.fbegintime;
	}

	public void setFbegintime(Date fbegintime) {
		this.fbegintime = fbegintime;
	}

	public Date getFloadtime() {
		return this.floadtime;
	}

	public void setFloadtime(Date floadtime) {
		this.floadtime = floadtime;
	}

	public Long getFperiod() {
		return this.fperiod;
	}

	public void setFperiod(Long fperiod) {
		this.fperiod = fperiod;
	}

	public Long getFdelay() {
		return this.fdelay;
	}

	public void setFdelay(Long fdelay) {
		this.fdelay = fdelay;
	}

	public String getFdesc() {
		return this.fdesc;
	}

	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
	}

	public Long getFcandelete() {
		return this.fcandelete;
	}

	public void setFcandelete(Long fcandelete) {
		this.fcandelete = fcandelete;
	}

	/**
	 * Each value is read with a String cast, so a non-String value under a key throws
	 * ClassCastException. The text and numeric conversions receive the current field value as
	 * their second argument.
	 */
	public void fromMap(Map map) {
		setFclassname(StringUtils.defaultIfEmpty((String) map.get("fclassname"),
				this.fclassname));

		setFopenflag(NumberUtils.toLong((String) map.get("fopenflag"),
				this.fopenflag));

		setFdotype(NumberUtils.toLong((String) map.get("fdotype"),
				this.fdotype));

		// Unlike the other fields, no current value is passed for either date, so both dates are
		// replaced by DateUtils.toDate's result on every call. A missing key hands that call null
		// instead of keeping the old date.
		setFbegintime(DateUtils.toDate((String) map.get("fbegintime")));

		setFloadtime(DateUtils.toDate((String) map.get("floadtime")));

		setFperiod(NumberUtils
				.toLong((String) map.get("fperiod"), this.fperiod));

		setFdelay(NumberUtils.toLong((String) map.get("fdelay"), this.fdelay));

		setFdesc(StringUtils.defaultIfEmpty((String) map.get("fdesc"),
				this.fdesc));

		setFcandelete(NumberUtils.toLong((String) map.get("fcandelete"),
				this.fcandelete));
	}

	/**
	 * The map is a raw HashMap returned as a raw Map, which is what this suppression covers.
	 */
	@SuppressWarnings("rawtypes")
	public Map toMap() {
		Map map = new HashMap();
		map.put("fclassname", StringUtils.toString(this.fclassname,
				this.eiMetadata.getMeta("fclassname").getFieldLength(),
				this.eiMetadata.getMeta("fclassname").getScaleLength()));

		map.put("fopenflag", StringUtils.toString(this.fopenflag,
				this.eiMetadata.getMeta("fopenflag").getFieldLength(),
				this.eiMetadata.getMeta("fopenflag").getScaleLength()));

		map.put("fdotype", StringUtils.toString(this.fdotype,
				this.eiMetadata.getMeta("fdotype").getFieldLength(),
				this.eiMetadata.getMeta("fdotype").getScaleLength()));

		// Dates go through the same StringUtils.toString call as the other fields, with the length
		// and scale taken from their column entries.
		map.put("fbegintime", StringUtils.toString(this.fbegintime,
				this.eiMetadata.getMeta("fbegintime").getFieldLength(),
				this.eiMetadata.getMeta("fbegintime").getScaleLength()));

		map.put("floadtime", StringUtils.toString(this.floadtime,
				this.eiMetadata.getMeta("floadtime").getFieldLength(),
				this.eiMetadata.getMeta("floadtime").getScaleLength()));

		map.put("fperiod", StringUtils.toString(this.fperiod, this.eiMetadata
				.getMeta("fperiod").getFieldLength(), this.eiMetadata.getMeta(
				"fperiod").getScaleLength()));

		map.put("fdelay", StringUtils.toString(this.fdelay, this.eiMetadata
				.getMeta("fdelay").getFieldLength(), this.eiMetadata.getMeta(
				"fdelay").getScaleLength()));

		map.put("fdesc", StringUtils.toString(this.fdesc, this.eiMetadata
				.getMeta("fdesc").getFieldLength(), this.eiMetadata.getMeta(
				"fdesc").getScaleLength()));

		// fcandelete may still be null here if it was never set, since neither its initializer nor
		// a fromMap call on a map without the key gives it a value.
		map.put("fcandelete", StringUtils.toString(this.fcandelete,
				this.eiMetadata.getMeta("fcandelete").getFieldLength(),
				this.eiMetadata.getMeta("fcandelete").getScaleLength()));

		return map;
	}
}
