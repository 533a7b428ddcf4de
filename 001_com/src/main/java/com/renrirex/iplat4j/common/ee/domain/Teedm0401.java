/*
 * Keeps one twenty-column record as bean fields and describes each column to the eiMetadata
 * inherited from DaoEPBase, so the record can be read from and written to a Map. The constructor
 * calls initMetaData first, which registers every column with its field length and label; recId
 * alone is given a numeric type, and pkId alone is flagged as the primary key. fromMap copies map
 * entries into the fields through the setters, passing each field's current value as the fallback,
 * while toMap does the reverse and formats each value against the column registered under the same
 * key. The column names used by initMetaData, fromMap and toMap must stay identical for these
 * lookups to line up.
 */
package com.renrirex.iplat4j.common.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Relies on the superclass for the eiMetadata container; this class only fills it and maps its own
 * fields in and out.
 */
public class Teedm0401 extends DaoEPBase{
	/**
	 * Starts at zero rather than null, and that value is the fallback fromMap hands to
	 * NumberUtils.toInteger when reading recId.
	 */
	private Integer  recId = new Integer(0);
	/**
	 * Every string column starts as a single space, not null, so a fresh record already has a
	 * non-null value to pass as the fromMap fallback and to format in toMap.
	 */
	private String  moneyType = " ";
	private String  sumMethodId = " ";
	private String  sumMethodCname = " ";
	private String  iseback = " ";
	private String  abstracts = " ";
	private String  attachmentAmount = " ";
	private String  columnNo = " ";
	private String  accountNo = " ";
	private String  accountName = " ";
	private String  noteType = " ";
	private String  noteNo = " ";
	private String  tempNo = " ";
	private String  flag = " ";
	private String  otherAccountNo = " ";
	private String  status = " ";
	private String  curDate = " ";
	private String  amount = " ";
	private String  editPersonId = " ";
	private String  pkId = " ";

	
	/**
	 * Adds one EiColumn per field to eiMetadata, in field order; toMap later looks each one up by
	 * name, so a new field needs a column added here under exactly its field name.
	 */
	public void initMetaData() {
		EiColumn _eiColumn;
		_eiColumn = new EiColumn("recId");
		// Only recId is marked numeric, with scale 0 so no decimal places and a field length of 3;
		// the remaining columns never call setType and keep whatever type EiColumn has by default.
		_eiColumn.setType("N");
		_eiColumn.setScaleLength(0);
		_eiColumn.setFieldLength(3);
		_eiColumn.setDescName("流水号");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("moneyType");
		_eiColumn.setFieldLength(20);
		_eiColumn.setDescName("币种");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("sumMethodId");
		_eiColumn.setFieldLength(2);
		_eiColumn.setDescName("结算方式");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("sumMethodCname");
		_eiColumn.setFieldLength(50);
		_eiColumn.setDescName("结算方式名称");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("iseback");
		_eiColumn.setFieldLength(1);
		_eiColumn.setDescName("是否提回电子回单");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("abstracts");
		_eiColumn.setFieldLength(100);
		_eiColumn.setDescName("摘要");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("attachmentAmount");
		_eiColumn.setFieldLength(3);
		_eiColumn.setDescName("附件张数");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("columnNo");
		_eiColumn.setFieldLength(3);
		_eiColumn.setDescName("行号");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("accountNo");
		_eiColumn.setFieldLength(20);
		_eiColumn.setDescName("帐号");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("accountName");
		_eiColumn.setFieldLength(100);
		_eiColumn.setDescName("户名");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("noteType");
		_eiColumn.setFieldLength(20);
		_eiColumn.setDescName("票据种类");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("noteNo");
		_eiColumn.setFieldLength(20);
		_eiColumn.setDescName("票据号");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("tempNo");
		_eiColumn.setFieldLength(20);
		_eiColumn.setDescName("临时结算凭证号");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("flag");
		_eiColumn.setFieldLength(1);
		_eiColumn.setDescName("借贷标志");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("otherAccountNo");
		_eiColumn.setFieldLength(100);
		_eiColumn.setDescName("对方帐号");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("status");
		_eiColumn.setFieldLength(2);
		_eiColumn.setDescName("流水帐状态");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("curDate");
		_eiColumn.setFieldLength(20);
		_eiColumn.setDescName("日期");
		eiMetadata.addMeta(_eiColumn);
		// amount and curDate are held and registered as plain strings of length 20, with no
		// numeric or date type set, and this class does no parsing of them.
		_eiColumn = new EiColumn("amount");
		_eiColumn.setFieldLength(20);
		_eiColumn.setDescName("金额");
		eiMetadata.addMeta(_eiColumn);
		_eiColumn = new EiColumn("editPersonId");
		_eiColumn.setFieldLength(20);
		_eiColumn.setDescName("记录人");
		eiMetadata.addMeta(_eiColumn);
		// pkId is the only column flagged as primary key, with length 12; recId, though numeric,
		// is not part of the key.
		_eiColumn = new EiColumn("pkId");
		_eiColumn.setPrimaryKey(true);
		_eiColumn.setFieldLength(12);
		_eiColumn.setDescName("记录唯一流水号");
		eiMetadata.addMeta(_eiColumn);
	}

	/**
	 * Calling initMetaData here makes sure the columns exist before toMap runs its
	 * eiMetadata.getMeta lookups.
	 */
	public Teedm0401(){
		initMetaData();
	}
/**	
	* @return　recId
	*/
	public Integer getRecId(){
		return recId; 
	}
	/**
	* recId 
	* @param recId
	*/
	public void setRecId(Integer recId){
		// Stores the argument as given; like all setters in this class it does no null check and
		// no check against the length registered in initMetaData, e.g. a four-digit recId is kept
		// even though its column length is 3.
		this.recId = recId;
	}
/**	
	* @return　moneyType
	*/
	public String getMoneyType(){
		return moneyType; 
	}
	/**
	* moneyType 
	* @param moneyType
	*/
	public void setMoneyType(String moneyType){
		this.moneyType = moneyType;
	}
/**	
	* @return　sumMethodId
	*/
	public String getSumMethodId(){
		return sumMethodId; 
	}
	/**
	* sumMethodId 
	* @param sumMethodId
	*/
	public void setSumMethodId(String sumMethodId){
		this.sumMethodId = sumMethodId;
	}
/**	
	* @return　sumMethodCname
	*/
	public String getSumMethodCname(){
		return sumMethodCname; 
	}
	/**
	* sumMethodCname 
	* @param sumMethodCname
	*/
	public void setSumMethodCname(String sumMethodCname){
		this.sumMethodCname = sumMethodCname;
	}
/**	
	* @return　iseback
	*/
	public String getIseback(){
		return iseback; 
	}
	/**
	* iseback 
	* @param iseback
	*/
	public void setIseback(String iseback){
		this.iseback = iseback;
	}
/**	
	* @return　abstracts
	*/
	public String getAbstracts(){
		return abstracts; 
	}
	/**
	* abstracts 
	* @param abstracts
	*/
	public void setAbstracts(String abstracts){
		this.abstracts = abstracts;
	}
/**	
	* @return　attachmentAmount
	*/
	public String getAttachmentAmount(){
		return attachmentAmount; 
	}
	/**
	* attachmentAmount 
	* @param attachmentAmount
	*/
	public void setAttachmentAmount(String attachmentAmount){
		this.attachmentAmount = attachmentAmount;
	}
/**	
	* @return　columnNo
	*/
	public String getColumnNo(){
		return columnNo; 
	}
	/**
	* columnNo 
	* @param columnNo
	*/
	public void setColumnNo(String columnNo){
		this.columnNo = columnNo;
	}
/**	
	* @return　accountNo
	*/
	public String getAccountNo(){
		return accountNo; 
	}
	/**
	* accountNo 
	* @param accountNo
	*/
	public void setAccountNo(String accountNo){
		this.accountNo = accountNo;
	}
/**	
	* @return　accountName
	*/
	public String getAccountName(){
		return accountName; 
	}
	/**
	* accountName 
	* @param accountName
	*/
	public void setAccountName(String accountName){
		this.accountName = accountName;
	}
/**	
	* @return　noteType
	*/
	public String getNoteType(){
		return noteType; 
	}
	/**
	* noteType 
	* @param noteType
	*/
	public void setNoteType(String noteType){
		this.noteType = noteType;
	}
/**	
	* @return　noteNo
	*/
	public String getNoteNo(){
		return noteNo; 
	}
	/**
	* noteNo 
	* @param noteNo
	*/
	public void setNoteNo(String noteNo){
		this.noteNo = noteNo;
	}
/**	
	* @return　tempNo
	*/
	public String getTempNo(){
		return tempNo; 
	}
	/**
	* tempNo 
	* @param tempNo
	*/
	public void setTempNo(String tempNo){
		this.tempNo = tempNo;
	}
/**	
	* @return　flag
	*/
	public String getFlag(){
		return flag; 
	}
	/**
	* flag 
	* @param flag
	*/
	public void setFlag(String flag){
		this.flag = flag;
	}
/**	
	* @return　otherAccountNo
	*/
	public String getOtherAccountNo(){
		return otherAccountNo; 
	}
	/**
	* otherAccountNo 
	* @param otherAccountNo
	*/
	public void setOtherAccountNo(String otherAccountNo){
		this.otherAccountNo = otherAccountNo;
	}
/**	
	* @return　status
	*/
	public String getStatus(){
		return status; 
	}
	/**
	* status 
	* @param status
	*/
	public void setStatus(String status){
		this.status = status;
	}
/**	
	* @return　curDate
	*/
	public String getCurDate(){
		return curDate; 
	}
	/**
	* curDate 
	* @param curDate
	*/
	public void setCurDate(String curDate){
		this.curDate = curDate;
	}
/**	
	* @return　amount
	*/
	public String getAmount(){
		return amount; 
	}
	/**
	* amount 
	* @param amount
	*/
	public void setAmount(String amount){
		this.amount = amount;
	}
/**	
	* @return　editPersonId
	*/
	public String getEditPersonId(){
		return editPersonId; 
	}
	/**
	* editPersonId 
	* @param editPersonId
	*/
	public void setEditPersonId(String editPersonId){
		this.editPersonId = editPersonId;
	}
/**	
	* @return　pkId
	*/
	public String getPkId(){
		return pkId; 
	}
	/**
	* pkId 
	* @param pkId
	*/
	public void setPkId(String pkId){
		this.pkId = pkId;
	}

	/**
	* @param map
	*/
	public void fromMap(Map map){
		// Reads the raw map value, turns it into text with StringUtils.toString, and parses it
		// with NumberUtils.toInteger, supplying the current recId as the fallback; recId is the
		// only field converted to a number here.
		setRecId(NumberUtils.toInteger(StringUtils.toString(map.get("recId")),recId));
		// Each string column follows one pattern: the map value is turned into text and passed to
		// defaultIfEmpty with the current field value, so whatever that call treats as empty
		// leaves the field as it was, e.g. on a fresh record the kept value is the single space
		// set at declaration.
		setMoneyType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("moneyType")),moneyType));
		setSumMethodId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sumMethodId")),sumMethodId));
		setSumMethodCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sumMethodCname")),sumMethodCname));
		setIseback(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("iseback")),iseback));
		setAbstracts(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("abstracts")),abstracts));
		setAttachmentAmount(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attachmentAmount")),attachmentAmount));
		setColumnNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("columnNo")),columnNo));
		setAccountNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("accountNo")),accountNo));
		setAccountName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("accountName")),accountName));
		setNoteType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("noteType")),noteType));
		setNoteNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("noteNo")),noteNo));
		setTempNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("tempNo")),tempNo));
		setFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("flag")),flag));
		setOtherAccountNo(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("otherAccountNo")),otherAccountNo));
		setStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("status")),status));
		setCurDate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("curDate")),curDate));
		setAmount(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("amount")),amount));
		setEditPersonId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("editPersonId")),editPersonId));
		// pkId is read the same way as the other strings, so an incoming entry that defaultIfEmpty
		// treats as empty leaves the record's key unchanged rather than clearing it.
		setPkId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("pkId")),pkId));
    }
		 
	/**
	* @return Map
	*/
	public Map toMap(){
		// Builds a fresh HashMap on each call, so the caller owns it, and later reassignment of
		// the bean's fields does not show up in a map already returned.
		Map map = new HashMap();
		// Each value is rendered by StringUtils.toString together with the column's EiColumn from
		// eiMetadata, so the output depends on the metadata registered in initMetaData; the key
		// string must match a registered column name for getMeta to find it.
		map.put("recId",StringUtils.toString(recId,eiMetadata.getMeta("recId")));
		map.put("moneyType",StringUtils.toString(moneyType,eiMetadata.getMeta("moneyType")));
		map.put("sumMethodId",StringUtils.toString(sumMethodId,eiMetadata.getMeta("sumMethodId")));
		map.put("sumMethodCname",StringUtils.toString(sumMethodCname,eiMetadata.getMeta("sumMethodCname")));
		map.put("iseback",StringUtils.toString(iseback,eiMetadata.getMeta("iseback")));
		map.put("abstracts",StringUtils.toString(abstracts,eiMetadata.getMeta("abstracts")));
		map.put("attachmentAmount",StringUtils.toString(attachmentAmount,eiMetadata.getMeta("attachmentAmount")));
		map.put("columnNo",StringUtils.toString(columnNo,eiMetadata.getMeta("columnNo")));
		map.put("accountNo",StringUtils.toString(accountNo,eiMetadata.getMeta("accountNo")));
		map.put("accountName",StringUtils.toString(accountName,eiMetadata.getMeta("accountName")));
		map.put("noteType",StringUtils.toString(noteType,eiMetadata.getMeta("noteType")));
		map.put("noteNo",StringUtils.toString(noteNo,eiMetadata.getMeta("noteNo")));
		map.put("tempNo",StringUtils.toString(tempNo,eiMetadata.getMeta("tempNo")));
		map.put("flag",StringUtils.toString(flag,eiMetadata.getMeta("flag")));
		map.put("otherAccountNo",StringUtils.toString(otherAccountNo,eiMetadata.getMeta("otherAccountNo")));
		map.put("status",StringUtils.toString(status,eiMetadata.getMeta("status")));
		map.put("curDate",StringUtils.toString(curDate,eiMetadata.getMeta("curDate")));
		map.put("amount",StringUtils.toString(amount,eiMetadata.getMeta("amount")));
		map.put("editPersonId",StringUtils.toString(editPersonId,eiMetadata.getMeta("editPersonId")));
		// The map holds all twenty columns, keyed by the same names fromMap reads.
		map.put("pkId",StringUtils.toString(pkId,eiMetadata.getMeta("pkId")));
		return map;
	}

}
