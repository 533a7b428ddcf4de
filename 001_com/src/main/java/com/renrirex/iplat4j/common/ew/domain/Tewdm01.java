/*
 * Holds one reimbursement request row, which the column descriptions give as key, amount, reason,
 * process instance id and applicant, and converts it to and from string maps. The constructor
 * registers the column metadata, and toMap reads each field's length and scale from it. fromMap
 * keeps the current value, 0 or a single space at first, for any key that is missing or empty.
 */
package com.renrirex.iplat4j.common.ew.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

public class Tewdm01 extends DaoEPBase {

	/**
	 * dbid, money and processid are numeric columns of length 20 and scale 0. reason and person
	 * are text columns of length 256 and 32.
	 */
	private Long dbid = new Long(0);
	private Long money = new Long(0);
	private String reason = " ";
	private Long processid = new Long(0);
	private String person = " ";

	
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("dbid");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("报销申请主键");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("money");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("报销金额");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("reason");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("报销事由");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processid");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("流程实例Id");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("person");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("报销人");
		eiMetadata.addMeta(eiColumn);
		
	}

	public Tewdm01() {
		initMetaData();
	}

	public Long getDbid() {
		return dbid;
	}

	public void setDbid(Long dbid){
		this.dbid = dbid;
	}

	public Long getMoney() {
		return money;
	}

	public void setMoney(Long money){
		this.money = money;
	}

	public String getReason() {
		return reason; 
	}

	public void setReason(String reason){
		this.reason = reason;
	}

	public Long getProcessid() {
		return processid;
	}

	public void setProcessid(Long processid){
		this.processid = processid;
	}

	public String getPerson() {
		return person; 
	}

	public void setPerson(String person){
		this.person = person;
	}

	/**
	 * A map that holds only money leaves dbid and processid at 0 and reason and person at " ".
	 * Every value present must be a String, or the cast fails.
	 */
	public void fromMap(java.util.Map map) {
		setDbid(NumberUtils.toLong((String)map.get("dbid"), dbid));
		setMoney(NumberUtils.toLong((String)map.get("money"), money));
		setReason(StringUtils.defaultIfEmpty((String)map.get("reason"), reason));
		setProcessid(NumberUtils.toLong((String)map.get("processid"), processid));
		setPerson(StringUtils.defaultIfEmpty((String)map.get("person"), person));
	}

	/**
	 * Keys match the column names registered in initMetaData, and each value is formatted with its
	 * column's length and scale. A column renamed in one place must be renamed in every place.
	 */
	public java.util.Map toMap() {
		java.util.Map map = new java.util.HashMap();
		map.put("dbid", StringUtils.toString(dbid, eiMetadata.getMeta("dbid").getFieldLength(), eiMetadata.getMeta("dbid").getScaleLength()));
		map.put("money", StringUtils.toString(money, eiMetadata.getMeta("money").getFieldLength(), eiMetadata.getMeta("money").getScaleLength()));
		map.put("reason", StringUtils.toString(reason, eiMetadata.getMeta("reason").getFieldLength(), eiMetadata.getMeta("reason").getScaleLength()));
		map.put("processid", StringUtils.toString(processid, eiMetadata.getMeta("processid").getFieldLength(), eiMetadata.getMeta("processid").getScaleLength()));
		map.put("person", StringUtils.toString(person, eiMetadata.getMeta("person").getFieldLength(), eiMetadata.getMeta("person").getScaleLength()));
		return map;
	}

}
