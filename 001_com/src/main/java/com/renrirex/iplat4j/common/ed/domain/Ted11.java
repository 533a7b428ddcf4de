package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Row bean whose key is the three columns fproviderkey, fkey and fsuffix. Every field starts as a
 * single space, so a fresh instance never holds null and empty columns go out as " ".
 */
public class Ted11 extends DaoEPBase {
	private String fproviderkey = " "; // 提供的键值[FieldMeta [fieldName=fproviderkey, fieldLength=32, descName=提供的键值, isPrimaryKey=true]]
	private String fkey = " "; // 资源信息键[FieldMeta [fieldName=fkey, fieldLength=64, descName=资源信息键, isPrimaryKey=true]]
	private String fsuffix = " "; // 资源后缀[FieldMeta [fieldName=fsuffix, fieldLength=16, descName=资源后缀, isPrimaryKey=true]]
	private String fno = " "; // 资源ID[FieldMeta [fieldName=fno, fieldLength=32, descName=资源ID, isPrimaryKey=false]]
	private String fvalue = " "; // 资源信息[FieldMeta [fieldName=fvalue, fieldLength=255, descName=资源信息, isPrimaryKey=false]]
	private String fstatus = " "; // 资源状态[FieldMeta [fieldName=fstatus, fieldLength=1, descName=资源状态, isPrimaryKey=false]]
	private String fdesc = " "; // 资源描述[FieldMeta [fieldName=fdesc, fieldLength=255, descName=资源描述, isPrimaryKey=false]]
	private String recCreator = " "; // 记录创建责任者[FieldMeta [fieldName=recCreator, fieldLength=256, descName=记录创建责任者, isPrimaryKey=false]]
	/**
	 * Declared Object, unlike the String time fields in Tedcm00. Its setter accepts any value, and
	 * its metadata length is 14.
	 */
	private Object recCreateTime = " "; // 记录创建时刻[FieldMeta [fieldName=recCreateTime, fieldLength=14, descName=记录创建时刻, isPrimaryKey=false]]
	private String recRevisor = " "; // 记录修改责任者[FieldMeta [fieldName=recRevisor, fieldLength=256, descName=记录修改责任者, isPrimaryKey=false]]
	private Object recReviseTime = " "; // 记录修改时刻[FieldMeta [fieldName=recReviseTime, fieldLength=14, descName=记录修改时刻, isPrimaryKey=false]]
	private String archiveFlag = " "; // 归档标记[FieldMeta [fieldName=archiveFlag, fieldLength=1, descName=归档标记, isPrimaryKey=false]]

	/**
	 * 设定元数据
	 */
	public void initMetaData() {
		// The order of addMeta calls sets the column order in eiMetadata. The lengths here are the
		// ones toMap passes on, so a length changed in one place must also change in the field
		// comments.
		EiColumn eiColumn = new EiColumn("fproviderkey");// 提供的键值
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("提供的键值");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fkey");// 资源信息键
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("资源信息键");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fsuffix");// 资源后缀
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(16);
		eiColumn.setDescName("资源后缀");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fno");// 资源ID
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("资源ID");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fvalue");// 资源信息
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("资源信息");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fstatus");// 资源状态
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("资源状态");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("fdesc");// 资源描述
		eiColumn.setFieldLength(255);
		eiColumn.setDescName("资源描述");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreator");// 记录创建责任者
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");// 记录创建时刻
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recRevisor");// 记录修改责任者
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");// 记录修改时刻
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("archiveFlag");// 归档标记
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);

	}

	/**
	 * 构造函数
	 */
	public Ted11() {
		// Metadata must exist before toMap runs, because toMap looks up every column by name in
		// eiMetadata. A column left out here would make getMeta fail there.
		initMetaData();
	}

	/**
	 * 
	 * method comment getFproviderkey
	 * 描述 获得提供的键值
	 * @return the fproviderkey
	 */
	public String getFproviderkey() {
		return this.fproviderkey;
	}

	/**
	 * 
	 * method comment setFproviderkey
	 * 描述 设置提供的键值
	 * @param fproviderkey the fproviderkey to set
	 */
	public void setFproviderkey(String fproviderkey) {
		this.fproviderkey = fproviderkey;
	}

	/**
	 * 
	 * method comment getFkey
	 * 描述 获得资源信息键
	 * @return the fkey
	 */
	public String getFkey() {
		return this.fkey;
	}

	/**
	 * 
	 * method comment setFkey
	 * 描述 设置资源信息键
	 * @param fkey the fkey to set
	 */
	public void setFkey(String fkey) {
		this.fkey = fkey;
	}

	/**
	 * 
	 * method comment getFsuffix
	 * 描述 获得资源后缀
	 * @return the fsuffix
	 */
	public String getFsuffix() {
		return this.fsuffix;
	}

	/**
	 * 
	 * method comment setFsuffix
	 * 描述 设置资源后缀
	 * @param fsuffix the fsuffix to set
	 */
	public void setFsuffix(String fsuffix) {
		this.fsuffix = fsuffix;
	}

	/**
	 * 
	 * method comment getFno
	 * 描述 获得资源ID
	 * @return the fno
	 */
	public String getFno() {
		return this.fno;
	}

	/**
	 * 
	 * method comment setFno
	 * 描述 设置资源ID
	 * @param fno the fno to set
	 */
	public void setFno(String fno) {
		this.fno = fno;
	}

	/**
	 * 
	 * method comment getFvalue
	 * 描述 获得资源信息
	 * @return the fvalue
	 */
	public String getFvalue() {
		return this.fvalue;
	}

	/**
	 * 
	 * method comment setFvalue
	 * 描述 设置资源信息
	 * @param fvalue the fvalue to set
	 */
	public void setFvalue(String fvalue) {
		this.fvalue = fvalue;
	}

	/**
	 * 
	 * method comment getFstatus
	 * 描述 获得资源状态
	 * @return the fstatus
	 */
	public String getFstatus() {
		return this.fstatus;
	}

	/**
	 * 
	 * method comment setFstatus
	 * 描述 设置资源状态
	 * @param fstatus the fstatus to set
	 */
	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}

	/**
	 * 
	 * method comment getFdesc
	 * 描述 获得资源描述
	 * @return the fdesc
	 */
	public String getFdesc() {
		return this.fdesc;
	}

	/**
	 * 
	 * method comment setFdesc
	 * 描述 设置资源描述
	 * @param fdesc the fdesc to set
	 */
	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
	}

	/**
	 * 
	 * method comment getRecCreator
	 * 描述 获得记录创建责任者
	 * @return the recCreator
	 */
	public String getRecCreator() {
		return this.recCreator;
	}

	/**
	 * 
	 * method comment setRecCreator
	 * 描述 设置记录创建责任者
	 * @param recCreator the recCreator to set
	 */
	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	/**
	 * 
	 * method comment getRecCreateTime
	 * 描述 获得记录创建时刻
	 * @return the recCreateTime
	 */
	public Object getRecCreateTime() {
		return this.recCreateTime;
	}

	/**
	 * 
	 * method comment setRecCreateTime
	 * 描述 设置记录创建时刻
	 * @param recCreateTime the recCreateTime to set
	 */
	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	/**
	 * 
	 * method comment getRecRevisor
	 * 描述 获得记录修改责任者
	 * @return the recRevisor
	 */
	public String getRecRevisor() {
		return this.recRevisor;
	}

	/**
	 * 
	 * method comment setRecRevisor
	 * 描述 设置记录修改责任者
	 * @param recRevisor the recRevisor to set
	 */
	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	/**
	 * 
	 * method comment getRecReviseTime
	 * 描述 获得记录修改时刻
	 * @return the recReviseTime
	 */
	public Object getRecReviseTime() {
		return this.recReviseTime;
	}

	/**
	 * 
	 * method comment setRecReviseTime
	 * 描述 设置记录修改时刻
	 * @param recReviseTime the recReviseTime to set
	 */
	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	/**
	 * 
	 * method comment getArchiveFlag
	 * 描述 获得归档标记
	 * @return the archiveFlag
	 */
	public String getArchiveFlag() {
		return this.archiveFlag;
	}

	/**
	 * 
	 * method comment setArchiveFlag
	 * 描述 设置归档标记
	 * @param archiveFlag the archiveFlag to set
	 */
	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	/**
	 * 将Map的值设置到类中
	 * @param map 参数列表
	 */
	@Override
	public void fromMap(Map map) {
		// Each field keeps its current value when its map entry is missing or empty, so a partial
		// map updates only the keys it carries. A non-String value under a key throws
		// ClassCastException at the cast.
		setFproviderkey(StringUtils.defaultIfEmpty((String) map.get("fproviderkey"), this.fproviderkey)); // 提供的键值
		setFkey(StringUtils.defaultIfEmpty((String) map.get("fkey"), this.fkey)); // 资源信息键
		setFsuffix(StringUtils.defaultIfEmpty((String) map.get("fsuffix"), this.fsuffix)); // 资源后缀
		setFno(StringUtils.defaultIfEmpty((String) map.get("fno"), this.fno)); // 资源ID
		setFvalue(StringUtils.defaultIfEmpty((String) map.get("fvalue"), this.fvalue)); // 资源信息
		setFstatus(StringUtils.defaultIfEmpty((String) map.get("fstatus"), this.fstatus)); // 资源状态
		setFdesc(StringUtils.defaultIfEmpty((String) map.get("fdesc"), this.fdesc)); // 资源描述
		setRecCreator(StringUtils.defaultIfEmpty((String) map.get("recCreator"), this.recCreator)); // 记录创建责任者
		// recCreateTime and recReviseTime read the map like the other fields; their current value
		// is cast to String because the setter takes a String.
		setRecCreateTime(StringUtils.defaultIfEmpty((String) map.get("recCreateTime"), (String) this.recCreateTime)); // 记录创建时刻
		setRecRevisor(StringUtils.defaultIfEmpty((String) map.get("recRevisor"), this.recRevisor)); // 记录修改责任者
		// As with recCreateTime, the map entry is read and the current value kept when it is empty.
		setRecReviseTime(StringUtils.defaultIfEmpty((String) map.get("recReviseTime"), (String) this.recReviseTime)); // 记录修改时刻
		setArchiveFlag(StringUtils.defaultIfEmpty((String) map.get("archiveFlag"), this.archiveFlag)); // 归档标记
	}

	/**
	 * 转换到Map
	 * @return Map
	 */
	@Override
	public Map toMap() {
		// Every column is always written, using its metadata length and scale, so the map has all
		// twelve keys even when fields hold only the default " ".
		Map map = new HashMap();
		map.put("fproviderkey", StringUtils.toString(fproviderkey, eiMetadata.getMeta("fproviderkey").getFieldLength(), eiMetadata.getMeta("fproviderkey").getScaleLength())); // 提供的键值
		map.put("fkey", StringUtils.toString(fkey, eiMetadata.getMeta("fkey").getFieldLength(), eiMetadata.getMeta("fkey").getScaleLength())); // 资源信息键
		map.put("fsuffix", StringUtils.toString(fsuffix, eiMetadata.getMeta("fsuffix").getFieldLength(), eiMetadata.getMeta("fsuffix").getScaleLength())); // 资源后缀
		map.put("fno", StringUtils.toString(fno, eiMetadata.getMeta("fno").getFieldLength(), eiMetadata.getMeta("fno").getScaleLength())); // 资源ID
		map.put("fvalue", StringUtils.toString(fvalue, eiMetadata.getMeta("fvalue").getFieldLength(), eiMetadata.getMeta("fvalue").getScaleLength())); // 资源信息
		map.put("fstatus", StringUtils.toString(fstatus, eiMetadata.getMeta("fstatus").getFieldLength(), eiMetadata.getMeta("fstatus").getScaleLength())); // 资源状态
		map.put("fdesc", StringUtils.toString(fdesc, eiMetadata.getMeta("fdesc").getFieldLength(), eiMetadata.getMeta("fdesc").getScaleLength())); // 资源描述
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator").getFieldLength(), eiMetadata.getMeta("recCreator").getScaleLength())); // 记录创建责任者
		// recCreateTime is an Object field, so this call hands StringUtils.toString whatever
		// object was set, not only a String.
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime").getFieldLength(), eiMetadata.getMeta("recCreateTime").getScaleLength())); // 记录创建时刻
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor").getFieldLength(), eiMetadata.getMeta("recRevisor").getScaleLength())); // 记录修改责任者
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime").getFieldLength(), eiMetadata.getMeta("recReviseTime").getScaleLength())); // 记录修改时刻
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag").getFieldLength(), eiMetadata.getMeta("archiveFlag").getScaleLength())); // 归档标记
		return map;
	}
}
