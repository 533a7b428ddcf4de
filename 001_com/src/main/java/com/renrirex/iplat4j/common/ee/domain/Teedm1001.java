/*
 * Defines a row object with fifty text columns, interItem1 to interItem50, that works with the
 * DaoEPBase framework through the inherited eiMetadata. The constructor registers one EiColumn per
 * field so that later lookups by column name succeed. Each column gets length 50, and only the
 * first is marked as primary key. Data comes in through the setters or through fromMap, which
 * reads a raw Map key by key. It goes out through the getters or through toMap, which builds a
 * fresh HashMap whose values are formatted with the matching column metadata. The same fifty
 * string names tie the fields, the metadata, fromMap and toMap together, so they must stay
 * identical.
 */
package com.renrirex.iplat4j.common.ee.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one record as fifty mutable String fields. Each construction runs the fifty addMeta calls
 * on this.eiMetadata before any accessor or map method can be used. None of the methods loops over
 * the fields; every column is spelled out by hand in each place that handles it.
 */
public class Teedm1001 extends DaoEPBase {

	/**
	 * First column, and the only one that initMetaData flags as primary key. It starts as the
	 * empty string rather than null, so a new object reports "" here until a setter or fromMap
	 * writes it.
	 */
	private String interItem1 = ""; /*_DESC_  字段1*/
	/**
	 * interItem2 through interItem50 follow the same pattern: ordinary non-key columns that start
	 * as "". Their names appear verbatim in initMetaData, fromMap and toMap, as well as in the
	 * accessor pair. Renaming one field therefore means changing all of these places together, or
	 * the map keys and metadata lookups drift apart.
	 */
	private String interItem2 = ""; /*_DESC_  字段2*/
	private String interItem3 = ""; /*_DESC_  字段3*/
	private String interItem4 = ""; /*_DESC_  字段4*/
	private String interItem5 = ""; /*_DESC_  字段5*/
	private String interItem6 = ""; /*_DESC_  字段6*/
	private String interItem7 = ""; /*_DESC_  字段7*/
	private String interItem8 = ""; /*_DESC_  字段8*/
	private String interItem9 = ""; /*_DESC_  字段9*/
	private String interItem10 = ""; /*_DESC_  字段10*/
	private String interItem11 = ""; /*_DESC_  字段11*/
	private String interItem12 = ""; /*_DESC_  字段12*/
	private String interItem13 = ""; /*_DESC_  字段13*/
	private String interItem14 = ""; /*_DESC_  字段14*/
	private String interItem15 = ""; /*_DESC_  字段15*/
	private String interItem16 = ""; /*_DESC_  字段16*/
	private String interItem17 = ""; /*_DESC_  字段17*/
	private String interItem18 = ""; /*_DESC_  字段18*/
	private String interItem19 = ""; /*_DESC_  字段19*/
	private String interItem20 = ""; /*_DESC_  字段20*/
	private String interItem21 = ""; /*_DESC_  字段21*/
	private String interItem22 = ""; /*_DESC_  字段22*/
	private String interItem23 = ""; /*_DESC_  字段23*/
	private String interItem24 = ""; /*_DESC_  字段24*/
	private String interItem25 = ""; /*_DESC_  字段25*/
	private String interItem26 = ""; /*_DESC_  字段26*/
	private String interItem27 = ""; /*_DESC_  字段27*/
	private String interItem28 = ""; /*_DESC_  字段28*/
	private String interItem29 = ""; /*_DESC_  字段29*/
	private String interItem30 = ""; /*_DESC_  字段30*/
	private String interItem31 = ""; /*_DESC_  字段31*/
	private String interItem32 = ""; /*_DESC_  字段32*/
	private String interItem33 = ""; /*_DESC_  字段33*/
	private String interItem34 = ""; /*_DESC_  字段34*/
	private String interItem35 = ""; /*_DESC_  字段35*/
	private String interItem36 = ""; /*_DESC_  字段36*/
	private String interItem37 = ""; /*_DESC_  字段37*/
	private String interItem38 = ""; /*_DESC_  字段38*/
	private String interItem39 = ""; /*_DESC_  字段39*/
	private String interItem40 = ""; /*_DESC_  字段40*/
	private String interItem41 = ""; /*_DESC_  字段41*/
	private String interItem42 = ""; /*_DESC_  字段42*/
	private String interItem43 = ""; /*_DESC_  字段43*/
	private String interItem44 = ""; /*_DESC_  字段44*/
	private String interItem45 = ""; /*_DESC_  字段45*/
	private String interItem46 = ""; /*_DESC_  字段46*/
	private String interItem47 = ""; /*_DESC_  字段47*/
	private String interItem48 = ""; /*_DESC_  字段48*/
	private String interItem49 = ""; /*_DESC_  字段49*/
	/**
	 * Last of the fifty fields. Adding a fifty-first column needs a new field, an accessor pair,
	 * an EiColumn block, a fromMap line and a toMap line, because nothing here discovers the
	 * fields automatically.
	 */
	private String interItem50 = ""; /*_DESC_  字段50*/

	/**
	 * Registers one EiColumn per field on the inherited eiMetadata. It reuses a single local
	 * variable that is reassigned to a new EiColumn before each block, so every addMeta call gets
	 * a distinct object. Each column gets length 50 and a display name, and only interItem1 gets
	 * setPrimaryKey(true). toMap later fetches these entries by name, so a column left out here
	 * would make toMap ask eiMetadata for a name this method never added.
	 */
	public void initMetaData() {
		// The name given to EiColumn is the key that getMeta uses in toMap. It must therefore
		// equal both the Java field name and the Map key used by fromMap and toMap.
		EiColumn eiColumn = new EiColumn("interItem1");
		// Only this block sets the key flag. The other forty-nine blocks omit the call and leave
		// whatever default EiColumn itself applies.
		eiColumn.setPrimaryKey(true);
		// The length is recorded as metadata only. No setter in this class checks it, so a string
		// longer than 50 characters can still be stored in the field.
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段1");
		// All setup calls for a column come before addMeta, and the variable is reassigned on the
		// next line. Each block therefore configures exactly one column completely before moving
		// on.
		this.eiMetadata.addMeta(eiColumn);
		// From here on, the blocks differ from the first only in the missing setPrimaryKey call
		// and in the number used in the column name and display name.
		eiColumn = new EiColumn("interItem2");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段2");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem3");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段3");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem4");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段4");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem5");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段5");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem6");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段6");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem7");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段7");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem8");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段8");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem9");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段9");
		this.eiMetadata.addMeta(eiColumn);
		// The display name always carries the same number as the field. For example, interItem10
		// is registered with the display name 字段10, matching the field's own description.
		eiColumn = new EiColumn("interItem10");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段10");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem11");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段11");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem12");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段12");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem13");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段13");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem14");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段14");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem15");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段15");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem16");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段16");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem17");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段17");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem18");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段18");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem19");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段19");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem20");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段20");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem21");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段21");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem22");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段22");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem23");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段23");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem24");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段24");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem25");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段25");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem26");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段26");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem27");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段27");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem28");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段28");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem29");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段29");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem30");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段30");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem31");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段31");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem32");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段32");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem33");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段33");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem34");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段34");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem35");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段35");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem36");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段36");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem37");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段37");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem38");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段38");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem39");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段39");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem40");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段40");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem41");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段41");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem42");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段42");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem43");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段43");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem44");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段44");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem45");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段45");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem46");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段46");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem47");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段47");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem48");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段48");
		this.eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("interItem49");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段49");
		this.eiMetadata.addMeta(eiColumn);
		// Last registration. By this point the method has called addMeta fifty times, once per
		// field, with interItem1 as the only column flagged as key.
		eiColumn = new EiColumn("interItem50");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段50");
		this.eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Its only step is initMetaData. The DaoEPBase constructor has already finished, and the field
	 * initialisers have already set every field to "", so the metadata exists before any caller
	 * can reach toMap.
	 */
	public Teedm1001() {

		// initMetaData relies on this.eiMetadata being usable once the superclass constructor
		// returns. Calling it again on the same object would repeat addMeta for all fifty names.
		initMetaData();
	}

	/**
	 * 返回 字段1
	 * 
	 * @return
	 */
	public String getInterItem1() {
		// Returns the stored reference unchanged: "" on a new object, null if a caller stored
		// null, and otherwise the last value set directly or through fromMap.
		return this.interItem1;
	}

	/**
	 * 设置 字段1
	 * 
	 * @param
	 */
	public void setInterItem1(String interItem1) {
		// Stores the argument with no trimming, length check or null check. fromMap also writes
		// through this setter, so any logic added here would run during map loading too.
		this.interItem1 = interItem1;
	}

	/**
	 * 返回 字段2
	 * 
	 * @return
	 */
	public String getInterItem2() {
		return this.interItem2;
	}

	/**
	 * 设置 字段2
	 * 
	 * @param
	 */
	public void setInterItem2(String interItem2) {
		// Like every setter in the class, it overwrites unconditionally. Any choice between an old
		// and a new value is made by the caller, as fromMap does when it passes the current value
		// as the fallback argument.
		this.interItem2 = interItem2;
	}

	/**
	 * 返回 字段3
	 * 
	 * @return
	 */
	public String getInterItem3() {
		return this.interItem3;
	}

	/**
	 * 设置 字段3
	 * 
	 * @param
	 */
	public void setInterItem3(String interItem3) {
		this.interItem3 = interItem3;
	}

	/**
	 * 返回 字段4
	 * 
	 * @return
	 */
	public String getInterItem4() {
		return this.interItem4;
	}

	/**
	 * 设置 字段4
	 * 
	 * @param
	 */
	public void setInterItem4(String interItem4) {
		this.interItem4 = interItem4;
	}

	/**
	 * 返回 字段5
	 * 
	 * @return
	 */
	public String getInterItem5() {
		return this.interItem5;
	}

	/**
	 * 设置 字段5
	 * 
	 * @param
	 */
	public void setInterItem5(String interItem5) {
		this.interItem5 = interItem5;
	}

	/**
	 * 返回 字段6
	 * 
	 * @return
	 */
	public String getInterItem6() {
		return this.interItem6;
	}

	/**
	 * 设置 字段6
	 * 
	 * @param
	 */
	public void setInterItem6(String interItem6) {
		this.interItem6 = interItem6;
	}

	/**
	 * 返回 字段7
	 * 
	 * @return
	 */
	public String getInterItem7() {
		return this.interItem7;
	}

	/**
	 * 设置 字段7
	 * 
	 * @param
	 */
	public void setInterItem7(String interItem7) {
		this.interItem7 = interItem7;
	}

	/**
	 * 返回 字段8
	 * 
	 * @return
	 */
	public String getInterItem8() {
		return this.interItem8;
	}

	/**
	 * 设置 字段8
	 * 
	 * @param
	 */
	public void setInterItem8(String interItem8) {
		this.interItem8 = interItem8;
	}

	/**
	 * 返回 字段9
	 * 
	 * @return
	 */
	public String getInterItem9() {
		return this.interItem9;
	}

	/**
	 * 设置 字段9
	 * 
	 * @param
	 */
	public void setInterItem9(String interItem9) {
		this.interItem9 = interItem9;
	}

	/**
	 * 返回 字段10
	 * 
	 * @return
	 */
	public String getInterItem10() {
		return this.interItem10;
	}

	/**
	 * 设置 字段10
	 * 
	 * @param
	 */
	public void setInterItem10(String interItem10) {
		this.interItem10 = interItem10;
	}

	/**
	 * 返回 字段11
	 * 
	 * @return
	 */
	public String getInterItem11() {
		return this.interItem11;
	}

	/**
	 * 设置 字段11
	 * 
	 * @param
	 */
	public void setInterItem11(String interItem11) {
		this.interItem11 = interItem11;
	}

	/**
	 * 返回 字段12
	 * 
	 * @return
	 */
	public String getInterItem12() {
		return this.interItem12;
	}

	/**
	 * 设置 字段12
	 * 
	 * @param
	 */
	public void setInterItem12(String interItem12) {
		this.interItem12 = interItem12;
	}

	/**
	 * 返回 字段13
	 * 
	 * @return
	 */
	public String getInterItem13() {
		return this.interItem13;
	}

	/**
	 * 设置 字段13
	 * 
	 * @param
	 */
	public void setInterItem13(String interItem13) {
		this.interItem13 = interItem13;
	}

	/**
	 * 返回 字段14
	 * 
	 * @return
	 */
	public String getInterItem14() {
		return this.interItem14;
	}

	/**
	 * 设置 字段14
	 * 
	 * @param
	 */
	public void setInterItem14(String interItem14) {
		this.interItem14 = interItem14;
	}

	/**
	 * 返回 字段15
	 * 
	 * @return
	 */
	public String getInterItem15() {
		return this.interItem15;
	}

	/**
	 * 设置 字段15
	 * 
	 * @param
	 */
	public void setInterItem15(String interItem15) {
		this.interItem15 = interItem15;
	}

	/**
	 * 返回 字段16
	 * 
	 * @return
	 */
	public String getInterItem16() {
		return this.interItem16;
	}

	/**
	 * 设置 字段16
	 * 
	 * @param
	 */
	public void setInterItem16(String interItem16) {
		this.interItem16 = interItem16;
	}

	/**
	 * 返回 字段17
	 * 
	 * @return
	 */
	public String getInterItem17() {
		return this.interItem17;
	}

	/**
	 * 设置 字段17
	 * 
	 * @param
	 */
	public void setInterItem17(String interItem17) {
		this.interItem17 = interItem17;
	}

	/**
	 * 返回 字段18
	 * 
	 * @return
	 */
	public String getInterItem18() {
		return this.interItem18;
	}

	/**
	 * 设置 字段18
	 * 
	 * @param
	 */
	public void setInterItem18(String interItem18) {
		this.interItem18 = interItem18;
	}

	/**
	 * 返回 字段19
	 * 
	 * @return
	 */
	public String getInterItem19() {
		return this.interItem19;
	}

	/**
	 * 设置 字段19
	 * 
	 * @param
	 */
	public void setInterItem19(String interItem19) {
		this.interItem19 = interItem19;
	}

	/**
	 * 返回 字段20
	 * 
	 * @return
	 */
	public String getInterItem20() {
		return this.interItem20;
	}

	/**
	 * 设置 字段20
	 * 
	 * @param
	 */
	public void setInterItem20(String interItem20) {
		this.interItem20 = interItem20;
	}

	/**
	 * 返回 字段21
	 * 
	 * @return
	 */
	public String getInterItem21() {
		return this.interItem21;
	}

	/**
	 * 设置 字段21
	 * 
	 * @param
	 */
	public void setInterItem21(String interItem21) {
		this.interItem21 = interItem21;
	}

	/**
	 * 返回 字段22
	 * 
	 * @return
	 */
	public String getInterItem22() {
		return this.interItem22;
	}

	/**
	 * 设置 字段22
	 * 
	 * @param
	 */
	public void setInterItem22(String interItem22) {
		this.interItem22 = interItem22;
	}

	/**
	 * 返回 字段23
	 * 
	 * @return
	 */
	public String getInterItem23() {
		return this.interItem23;
	}

	/**
	 * 设置 字段23
	 * 
	 * @param
	 */
	public void setInterItem23(String interItem23) {
		this.interItem23 = interItem23;
	}

	/**
	 * 返回 字段24
	 * 
	 * @return
	 */
	public String getInterItem24() {
		return this.interItem24;
	}

	/**
	 * 设置 字段24
	 * 
	 * @param
	 */
	public void setInterItem24(String interItem24) {
		this.interItem24 = interItem24;
	}

	/**
	 * 返回 字段25
	 * 
	 * @return
	 */
	public String getInterItem25() {
		return this.interItem25;
	}

	/**
	 * 设置 字段25
	 * 
	 * @param
	 */
	public void setInterItem25(String interItem25) {
		this.interItem25 = interItem25;
	}

	/**
	 * 返回 字段26
	 * 
	 * @return
	 */
	public String getInterItem26() {
		return this.interItem26;
	}

	/**
	 * 设置 字段26
	 * 
	 * @param
	 */
	public void setInterItem26(String interItem26) {
		this.interItem26 = interItem26;
	}

	/**
	 * 返回 字段27
	 * 
	 * @return
	 */
	public String getInterItem27() {
		return this.interItem27;
	}

	/**
	 * 设置 字段27
	 * 
	 * @param
	 */
	public void setInterItem27(String interItem27) {
		this.interItem27 = interItem27;
	}

	/**
	 * 返回 字段28
	 * 
	 * @return
	 */
	public String getInterItem28() {
		return this.interItem28;
	}

	/**
	 * 设置 字段28
	 * 
	 * @param
	 */
	public void setInterItem28(String interItem28) {
		this.interItem28 = interItem28;
	}

	/**
	 * 返回 字段29
	 * 
	 * @return
	 */
	public String getInterItem29() {
		return this.interItem29;
	}

	/**
	 * 设置 字段29
	 * 
	 * @param
	 */
	public void setInterItem29(String interItem29) {
		this.interItem29 = interItem29;
	}

	/**
	 * 返回 字段30
	 * 
	 * @return
	 */
	public String getInterItem30() {
		return this.interItem30;
	}

	/**
	 * 设置 字段30
	 * 
	 * @param
	 */
	public void setInterItem30(String interItem30) {
		this.interItem30 = interItem30;
	}

	/**
	 * 返回 字段31
	 * 
	 * @return
	 */
	public String getInterItem31() {
		return this.interItem31;
	}

	/**
	 * 设置 字段31
	 * 
	 * @param
	 */
	public void setInterItem31(String interItem31) {
		this.interItem31 = interItem31;
	}

	/**
	 * 返回 字段32
	 * 
	 * @return
	 */
	public String getInterItem32() {
		return this.interItem32;
	}

	/**
	 * 设置 字段32
	 * 
	 * @param
	 */
	public void setInterItem32(String interItem32) {
		this.interItem32 = interItem32;
	}

	/**
	 * 返回 字段33
	 * 
	 * @return
	 */
	public String getInterItem33() {
		return this.interItem33;
	}

	/**
	 * 设置 字段33
	 * 
	 * @param
	 */
	public void setInterItem33(String interItem33) {
		this.interItem33 = interItem33;
	}

	/**
	 * 返回 字段34
	 * 
	 * @return
	 */
	public String getInterItem34() {
		return this.interItem34;
	}

	/**
	 * 设置 字段34
	 * 
	 * @param
	 */
	public void setInterItem34(String interItem34) {
		this.interItem34 = interItem34;
	}

	/**
	 * 返回 字段35
	 * 
	 * @return
	 */
	public String getInterItem35() {
		return this.interItem35;
	}

	/**
	 * 设置 字段35
	 * 
	 * @param
	 */
	public void setInterItem35(String interItem35) {
		this.interItem35 = interItem35;
	}

	/**
	 * 返回 字段36
	 * 
	 * @return
	 */
	public String getInterItem36() {
		return this.interItem36;
	}

	/**
	 * 设置 字段36
	 * 
	 * @param
	 */
	public void setInterItem36(String interItem36) {
		this.interItem36 = interItem36;
	}

	/**
	 * 返回 字段37
	 * 
	 * @return
	 */
	public String getInterItem37() {
		return this.interItem37;
	}

	/**
	 * 设置 字段37
	 * 
	 * @param
	 */
	public void setInterItem37(String interItem37) {
		this.interItem37 = interItem37;
	}

	/**
	 * 返回 字段38
	 * 
	 * @return
	 */
	public String getInterItem38() {
		return this.interItem38;
	}

	/**
	 * 设置 字段38
	 * 
	 * @param
	 */
	public void setInterItem38(String interItem38) {
		this.interItem38 = interItem38;
	}

	/**
	 * 返回 字段39
	 * 
	 * @return
	 */
	public String getInterItem39() {
		return this.interItem39;
	}

	/**
	 * 设置 字段39
	 * 
	 * @param
	 */
	public void setInterItem39(String interItem39) {
		this.interItem39 = interItem39;
	}

	/**
	 * 返回 字段40
	 * 
	 * @return
	 */
	public String getInterItem40() {
		return this.interItem40;
	}

	/**
	 * 设置 字段40
	 * 
	 * @param
	 */
	public void setInterItem40(String interItem40) {
		this.interItem40 = interItem40;
	}

	/**
	 * 返回 字段41
	 * 
	 * @return
	 */
	public String getInterItem41() {
		return this.interItem41;
	}

	/**
	 * 设置 字段41
	 * 
	 * @param
	 */
	public void setInterItem41(String interItem41) {
		this.interItem41 = interItem41;
	}

	/**
	 * 返回 字段42
	 * 
	 * @return
	 */
	public String getInterItem42() {
		return this.interItem42;
	}

	/**
	 * 设置 字段42
	 * 
	 * @param
	 */
	public void setInterItem42(String interItem42) {
		this.interItem42 = interItem42;
	}

	/**
	 * 返回 字段43
	 * 
	 * @return
	 */
	public String getInterItem43() {
		return this.interItem43;
	}

	/**
	 * 设置 字段43
	 * 
	 * @param
	 */
	public void setInterItem43(String interItem43) {
		this.interItem43 = interItem43;
	}

	/**
	 * 返回 字段44
	 * 
	 * @return
	 */
	public String getInterItem44() {
		return this.interItem44;
	}

	/**
	 * 设置 字段44
	 * 
	 * @param
	 */
	public void setInterItem44(String interItem44) {
		this.interItem44 = interItem44;
	}

	/**
	 * 返回 字段45
	 * 
	 * @return
	 */
	public String getInterItem45() {
		return this.interItem45;
	}

	/**
	 * 设置 字段45
	 * 
	 * @param
	 */
	public void setInterItem45(String interItem45) {
		this.interItem45 = interItem45;
	}

	/**
	 * 返回 字段46
	 * 
	 * @return
	 */
	public String getInterItem46() {
		return this.interItem46;
	}

	/**
	 * 设置 字段46
	 * 
	 * @param
	 */
	public void setInterItem46(String interItem46) {
		this.interItem46 = interItem46;
	}

	/**
	 * 返回 字段47
	 * 
	 * @return
	 */
	public String getInterItem47() {
		return this.interItem47;
	}

	/**
	 * 设置 字段47
	 * 
	 * @param
	 */
	public void setInterItem47(String interItem47) {
		this.interItem47 = interItem47;
	}

	/**
	 * 返回 字段48
	 * 
	 * @return
	 */
	public String getInterItem48() {
		return this.interItem48;
	}

	/**
	 * 设置 字段48
	 * 
	 * @param
	 */
	public void setInterItem48(String interItem48) {
		this.interItem48 = interItem48;
	}

	/**
	 * 返回 字段49
	 * 
	 * @return
	 */
	public String getInterItem49() {
		return this.interItem49;
	}

	/**
	 * 设置 字段49
	 * 
	 * @param
	 */
	public void setInterItem49(String interItem49) {
		this.interItem49 = interItem49;
	}

	/**
	 * 返回 字段50
	 * 
	 * @return
	 */
	public String getInterItem50() {
		// Last accessor pair. toMap reads the private field directly rather than calling this
		// getter, so overriding the getter in a subclass would not change what toMap puts into its
		// map.
		return this.interItem50;
	}

	/**
	 * 设置 字段50
	 * 
	 * @param
	 */
	public void setInterItem50(String interItem50) {
		// fromMap writes through this setter rather than assigning the field, so an override in a
		// subclass would be called during fromMap even though toMap bypasses the getter.
		this.interItem50 = interItem50;
	}

	/**
	 * Copies values from an untyped Map into the fields, one fixed key per field, in order from
	 * interItem1 to interItem50. Each value is passed to StringUtils.toString and then to
	 * StringUtils.defaultIfEmpty, with the field's current value as the second argument. The
	 * result goes through the matching setter. Keys other than these fifty are ignored, and a null
	 * map fails with a NullPointerException at the first map.get, before any field changes.
	 */
	public void fromMap(Map map) {
		// Trace for a key the map lacks: under the Map contract, get returns null for a missing
		// key. That null goes to StringUtils.toString, and defaultIfEmpty then receives the
		// converted value together with this.interItem1, so the field's present value is offered
		// as the fallback. Because the Map is raw, get yields an Object, and the toString step is
		// what turns it into the String the setter needs.
		setInterItem1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem1")), this.interItem1));
		// Each following line repeats the pattern for its own key. The fallback always reads the
		// field being written, never a neighbouring one, so every key is handled independently of
		// the others.
		setInterItem2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem2")), this.interItem2));
		setInterItem3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem3")), this.interItem3));
		setInterItem4(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem4")), this.interItem4));
		setInterItem5(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem5")), this.interItem5));
		setInterItem6(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem6")), this.interItem6));
		setInterItem7(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem7")), this.interItem7));
		setInterItem8(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem8")), this.interItem8));
		setInterItem9(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem9")), this.interItem9));
		setInterItem10(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem10")), this.interItem10));
		setInterItem11(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem11")), this.interItem11));
		setInterItem12(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem12")), this.interItem12));
		setInterItem13(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem13")), this.interItem13));
		setInterItem14(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem14")), this.interItem14));
		setInterItem15(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem15")), this.interItem15));
		setInterItem16(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem16")), this.interItem16));
		setInterItem17(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem17")), this.interItem17));
		setInterItem18(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem18")), this.interItem18));
		setInterItem19(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem19")), this.interItem19));
		setInterItem20(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem20")), this.interItem20));
		setInterItem21(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem21")), this.interItem21));
		setInterItem22(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem22")), this.interItem22));
		setInterItem23(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem23")), this.interItem23));
		setInterItem24(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem24")), this.interItem24));
		// Lines run top to bottom with no rollback. If a conversion throws on, say, interItem25,
		// fields 1 to 24 already hold their new values and fields 25 to 50 keep their old ones.
		setInterItem25(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem25")), this.interItem25));
		setInterItem26(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem26")), this.interItem26));
		setInterItem27(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem27")), this.interItem27));
		setInterItem28(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem28")), this.interItem28));
		setInterItem29(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem29")), this.interItem29));
		setInterItem30(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem30")), this.interItem30));
		setInterItem31(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem31")), this.interItem31));
		setInterItem32(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem32")), this.interItem32));
		setInterItem33(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem33")), this.interItem33));
		setInterItem34(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem34")), this.interItem34));
		setInterItem35(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem35")), this.interItem35));
		setInterItem36(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem36")), this.interItem36));
		setInterItem37(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem37")), this.interItem37));
		setInterItem38(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem38")), this.interItem38));
		setInterItem39(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem39")), this.interItem39));
		setInterItem40(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem40")), this.interItem40));
		setInterItem41(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem41")), this.interItem41));
		setInterItem42(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem42")), this.interItem42));
		setInterItem43(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem43")), this.interItem43));
		setInterItem44(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem44")), this.interItem44));
		setInterItem45(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem45")), this.interItem45));
		setInterItem46(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem46")), this.interItem46));
		setInterItem47(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem47")), this.interItem47));
		setInterItem48(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem48")), this.interItem48));
		setInterItem49(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem49")), this.interItem49));
		// Last key. After this line, every field has been written with whatever defaultIfEmpty
		// returned for it. Nothing is returned to tell the caller which keys were actually present
		// in the map.
		setInterItem50(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("interItem50")), this.interItem50));
	}

	/**
	 * Builds a new HashMap on each call with exactly fifty entries, keyed interItem1 to
	 * interItem50. Each value is StringUtils.toString applied to the raw field together with the
	 * EiColumn that getMeta returns for the same name. That is why initMetaData must have run
	 * first, which the constructor ensures for every instance created through it.
	 */
	public Map toMap() {
		// A HashMap keeps no insertion order, so callers iterating the result should not rely on
		// the keys appearing from interItem1 to interItem50.
		Map map = new HashMap();
		// The field is read directly, not through getInterItem1, and paired with its own metadata
		// entry. A field holding null is passed as null, and the resulting map value then depends
		// on StringUtils.toString.
		map.put("interItem1", StringUtils.toString(this.interItem1, this.eiMetadata.getMeta("interItem1")));
		map.put("interItem2", StringUtils.toString(this.interItem2, this.eiMetadata.getMeta("interItem2")));
		map.put("interItem3", StringUtils.toString(this.interItem3, this.eiMetadata.getMeta("interItem3")));
		map.put("interItem4", StringUtils.toString(this.interItem4, this.eiMetadata.getMeta("interItem4")));
		map.put("interItem5", StringUtils.toString(this.interItem5, this.eiMetadata.getMeta("interItem5")));
		map.put("interItem6", StringUtils.toString(this.interItem6, this.eiMetadata.getMeta("interItem6")));
		map.put("interItem7", StringUtils.toString(this.interItem7, this.eiMetadata.getMeta("interItem7")));
		map.put("interItem8", StringUtils.toString(this.interItem8, this.eiMetadata.getMeta("interItem8")));
		map.put("interItem9", StringUtils.toString(this.interItem9, this.eiMetadata.getMeta("interItem9")));
		map.put("interItem10", StringUtils.toString(this.interItem10, this.eiMetadata.getMeta("interItem10")));
		map.put("interItem11", StringUtils.toString(this.interItem11, this.eiMetadata.getMeta("interItem11")));
		map.put("interItem12", StringUtils.toString(this.interItem12, this.eiMetadata.getMeta("interItem12")));
		map.put("interItem13", StringUtils.toString(this.interItem13, this.eiMetadata.getMeta("interItem13")));
		map.put("interItem14", StringUtils.toString(this.interItem14, this.eiMetadata.getMeta("interItem14")));
		map.put("interItem15", StringUtils.toString(this.interItem15, this.eiMetadata.getMeta("interItem15")));
		map.put("interItem16", StringUtils.toString(this.interItem16, this.eiMetadata.getMeta("interItem16")));
		map.put("interItem17", StringUtils.toString(this.interItem17, this.eiMetadata.getMeta("interItem17")));
		map.put("interItem18", StringUtils.toString(this.interItem18, this.eiMetadata.getMeta("interItem18")));
		map.put("interItem19", StringUtils.toString(this.interItem19, this.eiMetadata.getMeta("interItem19")));
		map.put("interItem20", StringUtils.toString(this.interItem20, this.eiMetadata.getMeta("interItem20")));
		map.put("interItem21", StringUtils.toString(this.interItem21, this.eiMetadata.getMeta("interItem21")));
		map.put("interItem22", StringUtils.toString(this.interItem22, this.eiMetadata.getMeta("interItem22")));
		map.put("interItem23", StringUtils.toString(this.interItem23, this.eiMetadata.getMeta("interItem23")));
		map.put("interItem24", StringUtils.toString(this.interItem24, this.eiMetadata.getMeta("interItem24")));
		// For a middle entry the key, the field and the getMeta argument are all the name
		// interItem25. A typo in any one of the three would either put the value under the wrong
		// key or format it with a different column's metadata.
		map.put("interItem25", StringUtils.toString(this.interItem25, this.eiMetadata.getMeta("interItem25")));
		map.put("interItem26", StringUtils.toString(this.interItem26, this.eiMetadata.getMeta("interItem26")));
		map.put("interItem27", StringUtils.toString(this.interItem27, this.eiMetadata.getMeta("interItem27")));
		map.put("interItem28", StringUtils.toString(this.interItem28, this.eiMetadata.getMeta("interItem28")));
		map.put("interItem29", StringUtils.toString(this.interItem29, this.eiMetadata.getMeta("interItem29")));
		map.put("interItem30", StringUtils.toString(this.interItem30, this.eiMetadata.getMeta("interItem30")));
		map.put("interItem31", StringUtils.toString(this.interItem31, this.eiMetadata.getMeta("interItem31")));
		map.put("interItem32", StringUtils.toString(this.interItem32, this.eiMetadata.getMeta("interItem32")));
		map.put("interItem33", StringUtils.toString(this.interItem33, this.eiMetadata.getMeta("interItem33")));
		map.put("interItem34", StringUtils.toString(this.interItem34, this.eiMetadata.getMeta("interItem34")));
		map.put("interItem35", StringUtils.toString(this.interItem35, this.eiMetadata.getMeta("interItem35")));
		map.put("interItem36", StringUtils.toString(this.interItem36, this.eiMetadata.getMeta("interItem36")));
		map.put("interItem37", StringUtils.toString(this.interItem37, this.eiMetadata.getMeta("interItem37")));
		map.put("interItem38", StringUtils.toString(this.interItem38, this.eiMetadata.getMeta("interItem38")));
		map.put("interItem39", StringUtils.toString(this.interItem39, this.eiMetadata.getMeta("interItem39")));
		map.put("interItem40", StringUtils.toString(this.interItem40, this.eiMetadata.getMeta("interItem40")));
		map.put("interItem41", StringUtils.toString(this.interItem41, this.eiMetadata.getMeta("interItem41")));
		map.put("interItem42", StringUtils.toString(this.interItem42, this.eiMetadata.getMeta("interItem42")));
		map.put("interItem43", StringUtils.toString(this.interItem43, this.eiMetadata.getMeta("interItem43")));
		map.put("interItem44", StringUtils.toString(this.interItem44, this.eiMetadata.getMeta("interItem44")));
		map.put("interItem45", StringUtils.toString(this.interItem45, this.eiMetadata.getMeta("interItem45")));
		map.put("interItem46", StringUtils.toString(this.interItem46, this.eiMetadata.getMeta("interItem46")));
		map.put("interItem47", StringUtils.toString(this.interItem47, this.eiMetadata.getMeta("interItem47")));
		map.put("interItem48", StringUtils.toString(this.interItem48, this.eiMetadata.getMeta("interItem48")));
		map.put("interItem49", StringUtils.toString(this.interItem49, this.eiMetadata.getMeta("interItem49")));
		// Last entry. The fifty keys are all distinct, so no put here replaces an earlier one, and
		// the map ends with one entry per field.
		map.put("interItem50", StringUtils.toString(this.interItem50, this.eiMetadata.getMeta("interItem50")));
		// The map is returned directly and belongs to the caller. Changing its entries does not
		// touch the fields, and a later toMap call builds a separate map from the fields as they
		// are then.
		return map;
	}
}
