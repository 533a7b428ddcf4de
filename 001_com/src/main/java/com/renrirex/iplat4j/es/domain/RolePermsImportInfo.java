/*
 * Holds one row of role permission import data: module, page, button, resource type and
 * description, a virtual resource code and twenty authorization object columns. It converts that
 * row between a flat Map keyed by column name and typed fields. The constructor registers column
 * metadata into the inherited eiMetadata. fromMap reads string values from the map into the
 * fields, passing each field's current value as the fallback. toMap writes each field back out,
 * formatted with the length and scale that column registered. The same twenty-eight key strings
 * appear in initMetaData, fromMap and toMap, so toMap depends on initMetaData having run, which
 * the constructor guarantees.
 */
package com.renrirex.iplat4j.es.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Apart from the metadata and the two map conversions, the class is plain accessors. Each String
 * column starts as a single space and resource_type starts at zero, so toMap on a freshly built
 * instance is never handed a null field.
 */
public class RolePermsImportInfo extends DaoEPBase {
	
	/**
	 * Every String field below starts as a single space. fromMap passes the field's current value,
	 * initially this space, as the fallback to StringUtils.defaultIfEmpty.
	 */
	private String	module_ename =				" ";						/*模块*/
	private String	form_ename =					" ";						/*页面号*/
	private String	form_cname =				" ";						/*页面名称*/
	/**
	 * This is the only numeric field. initMetaData registers it with type "N", length 6 and scale
	 * 0, and fromMap converts it through NumberUtils.toInteger instead of reading it as text. It
	 * starts as a boxed zero.
	 */
	private Integer	resource_type =	new Integer(0);					
	private String	button_ename =				" ";						/*按钮号*/
	private String	button_cname =				" ";						/*按钮名称*/
	private String	resource_desc =				" ";						/*资源描述*/
	private String  virtual_res = 				" ";						/*对应虚拟资源代号*/
	/**
	 * The twenty auth_object fields share identical handling: length 100 in initMetaData, a String
	 * fallback in fromMap and length-formatted output in toMap. Adding another one means touching
	 * the field list, initMetaData, fromMap, toMap and a getter/setter pair, all with the same key
	 * string.
	 */
	private String	auth_object1 =				" ";						/*授权对象1*/
	private String	auth_object2 =				" ";						/*授权对象2*/
	private String	auth_object3 =				" ";						/*授权对象3*/
	private String	auth_object4 =				" ";						/*授权对象4*/
	private String	auth_object5 =				" ";						/*授权对象5*/
	private String	auth_object6 =				" ";						/*授权对象6*/
	private String	auth_object7 =				" ";						/*授权对象7*/
	private String	auth_object8 =				" ";						/*授权对象8*/
	private String	auth_object9 =				" ";						/*授权对象9*/
	private String	auth_object10 =				" ";						/*授权对象10*/
	private String	auth_object11 =				" ";						/*授权对象11*/
	private String	auth_object12 =				" ";						/*授权对象12*/
	private String	auth_object13 =				" ";						/*授权对象13*/
	private String	auth_object14 =				" ";						/*授权对象14*/
	private String	auth_object15 =				" ";						/*授权对象15*/
	private String	auth_object16 =				" ";						/*授权对象16*/
	private String	auth_object17 =				" ";						/*授权对象17*/
	private String	auth_object18 =				" ";						/*授权对象18*/
	private String	auth_object19 =				" ";						/*授权对象19*/
	private String	auth_object20 =				" ";						/*授权对象20*/

	/**
	 * super() runs first because initMetaData adds to eiMetadata, which is inherited from
	 * DaoEPBase. The metadata has to be in place before any toMap call, because toMap reads every
	 * column's lengths back from it.
	 */
	public RolePermsImportInfo() {
		super();
		initMetaData();
	}
	
	/**
	 * Registers one EiColumn per field, keyed by the exact field name, in field-declaration order,
	 * giving each a display name and a field length. The method is public and is called from the
	 * constructor. toMap looks each column up by the same key string, so a key spelled differently
	 * here and in toMap breaks that lookup.
	 */
	public void initMetaData() {
		// The single local is reassigned for each column. Each column gets its description and
		// lengths before addMeta, and the code never touches it again after registration.
		EiColumn column = null;
		column = new EiColumn("module_ename");
		column.setDescName("模块");
		column.setFieldLength(64);
		eiMetadata.addMeta(column);
		column = new EiColumn("form_ename");
		column.setDescName("页面号");
		column.setFieldLength(64);
		eiMetadata.addMeta(column);
		column = new EiColumn("form_cname");
		column.setDescName("页面名称");
		column.setFieldLength(64);
		eiMetadata.addMeta(column);
		// resource_type is the only column given a type and an explicit scale. The string columns
		// leave both at whatever EiColumn sets by default, yet toMap reads the scale for every
		// column all the same.
		column = new EiColumn("resource_type");
		column.setDescName("资源类型");
		column.setScaleLength(0);
		column.setFieldLength(6);	
		column.setType("N");
		eiMetadata.addMeta(column);
		column = new EiColumn("button_ename");
		column.setDescName("按钮号");
		column.setFieldLength(64);
		eiMetadata.addMeta(column);
		column = new EiColumn("button_cname");
		column.setDescName("按钮名称");
		column.setFieldLength(64);
		eiMetadata.addMeta(column);
		// At 4000, the description is the widest column. Module, page and button names use 64, and
		// the virtual resource and authorization objects use 100.
		column = new EiColumn("resource_desc");
		column.setDescName("资源描述");
		column.setFieldLength(4000);
		eiMetadata.addMeta(column);
		// virtual_res gets the same length of 100 as the twenty authorization object columns that
		// follow.
		column = new EiColumn("virtual_res");
		column.setDescName("对应虚拟资源代号");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		// auth_object1 through auth_object20 repeat the same four-call pattern. Only the key and
		// the number in the description change, and every one uses length 100.
		column = new EiColumn("auth_object1");
		column.setDescName("授权对象1");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object2");
		column.setDescName("授权对象2");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object3");
		column.setDescName("授权对象3");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object4");
		column.setDescName("授权对象4");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object5");
		column.setDescName("授权对象5");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object6");
		column.setDescName("授权对象6");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object7");
		column.setDescName("授权对象7");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object8");
		column.setDescName("授权对象8");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object9");
		column.setDescName("授权对象9");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object10");
		column.setDescName("授权对象10");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object11");
		column.setDescName("授权对象11");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object12");
		column.setDescName("授权对象12");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object13");
		column.setDescName("授权对象13");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object14");
		column.setDescName("授权对象14");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object15");
		column.setDescName("授权对象15");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object16");
		column.setDescName("授权对象16");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object17");
		column.setDescName("授权对象17");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object18");
		column.setDescName("授权对象18");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object19");
		column.setDescName("授权对象19");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		column = new EiColumn("auth_object20");
		column.setDescName("授权对象20");
		column.setFieldLength(100);
		eiMetadata.addMeta(column);
		
	}
	

	/**
	 * Each map value is cast to String before conversion. A map holding any other type under one
	 * of these keys, such as an Integer under resource_type, throws ClassCastException partway
	 * through, and the fields set before that point keep their new values. A missing key yields
	 * null from get, which is passed on along with the current field value as the fallback. Fields
	 * are assigned in declaration order.
	 */
	@Override
	public void fromMap(Map map) {
		setModule_ename(StringUtils.defaultIfEmpty((String) map.get("module_ename"), module_ename));
		setForm_ename(StringUtils.defaultIfEmpty((String) map.get("form_ename"), form_ename));
		setForm_cname(StringUtils.defaultIfEmpty((String) map.get("form_cname"), form_cname));
		// The raw text goes to NumberUtils.toInteger with the current resource_type as the
		// fallback. On a fresh instance that fallback is the zero set at the field declaration.
		setResource_type(NumberUtils.toInteger((String) map.get("resource_type"), resource_type));
		setButton_ename(StringUtils.defaultIfEmpty((String) map.get("button_ename"), button_ename));
		setButton_cname(StringUtils.defaultIfEmpty((String) map.get("button_cname"), button_cname));
		setResource_desc(StringUtils.defaultIfEmpty((String) map.get("resource_desc"), resource_desc));
		setVirtual_res(StringUtils.defaultIfEmpty((String) map.get("virtual_res"), virtual_res));
		// Each fallback is the field's own current value, not the declared default. Calling
		// fromMap twice with different maps therefore layers the second over the first wherever
		// the fallback is used.
		setAuth_object1(StringUtils.defaultIfEmpty((String) map.get("auth_object1"), auth_object1));
		setAuth_object2(StringUtils.defaultIfEmpty((String) map.get("auth_object2"), auth_object2));
		setAuth_object3(StringUtils.defaultIfEmpty((String) map.get("auth_object3"), auth_object3));
		setAuth_object4(StringUtils.defaultIfEmpty((String) map.get("auth_object4"), auth_object4));
		setAuth_object5(StringUtils.defaultIfEmpty((String) map.get("auth_object5"), auth_object5));
		setAuth_object6(StringUtils.defaultIfEmpty((String) map.get("auth_object6"), auth_object6));
		setAuth_object7(StringUtils.defaultIfEmpty((String) map.get("auth_object7"), auth_object7));
		setAuth_object8(StringUtils.defaultIfEmpty((String) map.get("auth_object8"), auth_object8));
		setAuth_object9(StringUtils.defaultIfEmpty((String) map.get("auth_object9"), auth_object9));
		setAuth_object10(StringUtils.defaultIfEmpty((String) map.get("auth_object10"), auth_object10));
		setAuth_object11(StringUtils.defaultIfEmpty((String) map.get("auth_object11"), auth_object11));
		setAuth_object12(StringUtils.defaultIfEmpty((String) map.get("auth_object12"), auth_object12));
		setAuth_object13(StringUtils.defaultIfEmpty((String) map.get("auth_object13"), auth_object13));
		setAuth_object14(StringUtils.defaultIfEmpty((String) map.get("auth_object14"), auth_object14));
		setAuth_object15(StringUtils.defaultIfEmpty((String) map.get("auth_object15"), auth_object15));
		setAuth_object16(StringUtils.defaultIfEmpty((String) map.get("auth_object16"), auth_object16));
		setAuth_object17(StringUtils.defaultIfEmpty((String) map.get("auth_object17"), auth_object17));
		setAuth_object18(StringUtils.defaultIfEmpty((String) map.get("auth_object18"), auth_object18));
		setAuth_object19(StringUtils.defaultIfEmpty((String) map.get("auth_object19"), auth_object19));
		setAuth_object20(StringUtils.defaultIfEmpty((String) map.get("auth_object20"), auth_object20));
	}

	/**
	 * A new HashMap is built on each call, so changes a caller makes to the returned map do not
	 * write back into these fields. Every one of the twenty-eight keys is always put, each
	 * formatted with the field length and scale from its own column. For example, module_ename is
	 * passed 64 and resource_desc 4000.
	 */
	@Override
	public Map toMap() {
		// Raw Map and HashMap types match the unparameterized fromMap signature from DaoEPBase.
		Map map = new HashMap();
		// getMeta is called twice per key, once for the length and once for the scale, with the
		// same key string that initMetaData registered.
		map.put("module_ename", StringUtils.toString(module_ename, eiMetadata.getMeta("module_ename").getFieldLength(), eiMetadata.getMeta("module_ename").getScaleLength()));
		map.put("form_ename", StringUtils.toString(form_ename, eiMetadata.getMeta("form_ename").getFieldLength(), eiMetadata.getMeta("form_ename").getScaleLength()));
		map.put("form_cname", StringUtils.toString(form_cname, eiMetadata.getMeta("form_cname").getFieldLength(), eiMetadata.getMeta("form_cname").getScaleLength()));
		// The boxed Integer goes to the same StringUtils.toString as the text columns, with the
		// length 6 and scale 0 registered for resource_type.
		map.put("resource_type", StringUtils.toString(resource_type, eiMetadata.getMeta("resource_type").getFieldLength(), eiMetadata.getMeta("resource_type").getScaleLength()));
		map.put("button_ename", StringUtils.toString(button_ename, eiMetadata.getMeta("button_ename").getFieldLength(), eiMetadata.getMeta("button_ename").getScaleLength()));
		map.put("button_cname", StringUtils.toString(button_cname, eiMetadata.getMeta("button_cname").getFieldLength(), eiMetadata.getMeta("button_cname").getScaleLength()));
		map.put("resource_desc", StringUtils.toString(resource_desc, eiMetadata.getMeta("resource_desc").getFieldLength(), eiMetadata.getMeta("resource_desc").getScaleLength()));
		map.put("virtual_res", StringUtils.toString(virtual_res, eiMetadata.getMeta("virtual_res").getFieldLength(), eiMetadata.getMeta("virtual_res").getScaleLength()));
		map.put("auth_object1", StringUtils.toString(auth_object1, eiMetadata.getMeta("auth_object1").getFieldLength(), eiMetadata.getMeta("auth_object1").getScaleLength()));
		map.put("auth_object2", StringUtils.toString(auth_object2, eiMetadata.getMeta("auth_object2").getFieldLength(), eiMetadata.getMeta("auth_object2").getScaleLength()));
		map.put("auth_object3", StringUtils.toString(auth_object3, eiMetadata.getMeta("auth_object3").getFieldLength(), eiMetadata.getMeta("auth_object3").getScaleLength()));
		map.put("auth_object4", StringUtils.toString(auth_object4, eiMetadata.getMeta("auth_object4").getFieldLength(), eiMetadata.getMeta("auth_object4").getScaleLength()));
		map.put("auth_object5", StringUtils.toString(auth_object5, eiMetadata.getMeta("auth_object5").getFieldLength(), eiMetadata.getMeta("auth_object5").getScaleLength()));
		map.put("auth_object6", StringUtils.toString(auth_object6, eiMetadata.getMeta("auth_object6").getFieldLength(), eiMetadata.getMeta("auth_object6").getScaleLength()));
		map.put("auth_object7", StringUtils.toString(auth_object7, eiMetadata.getMeta("auth_object7").getFieldLength(), eiMetadata.getMeta("auth_object7").getScaleLength()));
		map.put("auth_object8", StringUtils.toString(auth_object8, eiMetadata.getMeta("auth_object8").getFieldLength(), eiMetadata.getMeta("auth_object8").getScaleLength()));
		map.put("auth_object9", StringUtils.toString(auth_object9, eiMetadata.getMeta("auth_object9").getFieldLength(), eiMetadata.getMeta("auth_object9").getScaleLength()));
		map.put("auth_object10", StringUtils.toString(auth_object10, eiMetadata.getMeta("auth_object10").getFieldLength(), eiMetadata.getMeta("auth_object10").getScaleLength()));
		map.put("auth_object11", StringUtils.toString(auth_object11, eiMetadata.getMeta("auth_object11").getFieldLength(), eiMetadata.getMeta("auth_object11").getScaleLength()));
		map.put("auth_object12", StringUtils.toString(auth_object12, eiMetadata.getMeta("auth_object12").getFieldLength(), eiMetadata.getMeta("auth_object12").getScaleLength()));
		map.put("auth_object13", StringUtils.toString(auth_object13, eiMetadata.getMeta("auth_object13").getFieldLength(), eiMetadata.getMeta("auth_object13").getScaleLength()));
		map.put("auth_object14", StringUtils.toString(auth_object14, eiMetadata.getMeta("auth_object14").getFieldLength(), eiMetadata.getMeta("auth_object14").getScaleLength()));
		map.put("auth_object15", StringUtils.toString(auth_object15, eiMetadata.getMeta("auth_object15").getFieldLength(), eiMetadata.getMeta("auth_object15").getScaleLength()));
		map.put("auth_object16", StringUtils.toString(auth_object16, eiMetadata.getMeta("auth_object16").getFieldLength(), eiMetadata.getMeta("auth_object16").getScaleLength()));
		map.put("auth_object17", StringUtils.toString(auth_object17, eiMetadata.getMeta("auth_object17").getFieldLength(), eiMetadata.getMeta("auth_object17").getScaleLength()));
		map.put("auth_object18", StringUtils.toString(auth_object18, eiMetadata.getMeta("auth_object18").getFieldLength(), eiMetadata.getMeta("auth_object18").getScaleLength()));
		map.put("auth_object19", StringUtils.toString(auth_object19, eiMetadata.getMeta("auth_object19").getFieldLength(), eiMetadata.getMeta("auth_object19").getScaleLength()));
		// The last entry. auth_object20 must stay registered in initMetaData for this lookup, like
		// every key above.
		map.put("auth_object20", StringUtils.toString(auth_object20, eiMetadata.getMeta("auth_object20").getFieldLength(), eiMetadata.getMeta("auth_object20").getScaleLength()));
		return map;
	}
	
	
	/**
	 * The accessors below only read and write fields. They do no trimming, length checking or null
	 * checking. The registered lengths come into play only when toMap formats values.
	 */
	public String getAuth_object1() {
		return auth_object1;
	}


	/**
	 * Setters accept null. A null stored here later becomes the fallback passed in fromMap and the
	 * value passed to StringUtils.toString in toMap.
	 */
	public void setAuth_object1(String authObject1) {
		auth_object1 = authObject1;
	}


	public String getAuth_object10() {
		return auth_object10;
	}


	public void setAuth_object10(String authObject10) {
		auth_object10 = authObject10;
	}


	public String getAuth_object11() {
		return auth_object11;
	}


	public void setAuth_object11(String authObject11) {
		auth_object11 = authObject11;
	}


	public String getAuth_object12() {
		return auth_object12;
	}


	public void setAuth_object12(String authObject12) {
		auth_object12 = authObject12;
	}


	public String getAuth_object13() {
		return auth_object13;
	}


	public void setAuth_object13(String authObject13) {
		auth_object13 = authObject13;
	}


	public String getAuth_object14() {
		return auth_object14;
	}


	public void setAuth_object14(String authObject14) {
		auth_object14 = authObject14;
	}


	public String getAuth_object15() {
		return auth_object15;
	}


	public void setAuth_object15(String authObject15) {
		auth_object15 = authObject15;
	}


	public String getAuth_object16() {
		return auth_object16;
	}


	public void setAuth_object16(String authObject16) {
		auth_object16 = authObject16;
	}


	public String getAuth_object17() {
		return auth_object17;
	}


	public void setAuth_object17(String authObject17) {
		auth_object17 = authObject17;
	}


	public String getAuth_object18() {
		return auth_object18;
	}


	public void setAuth_object18(String authObject18) {
		auth_object18 = authObject18;
	}


	public String getAuth_object19() {
		return auth_object19;
	}


	public void setAuth_object19(String authObject19) {
		auth_object19 = authObject19;
	}


	public String getAuth_object2() {
		return auth_object2;
	}


	public void setAuth_object2(String authObject2) {
		auth_object2 = authObject2;
	}


	public String getAuth_object20() {
		return auth_object20;
	}


	public void setAuth_object20(String authObject20) {
		auth_object20 = authObject20;
	}


	public String getAuth_object3() {
		return auth_object3;
	}


	public void setAuth_object3(String authObject3) {
		auth_object3 = authObject3;
	}


	public String getAuth_object4() {
		return auth_object4;
	}


	public void setAuth_object4(String authObject4) {
		auth_object4 = authObject4;
	}


	public String getAuth_object5() {
		return auth_object5;
	}


	public void setAuth_object5(String authObject5) {
		auth_object5 = authObject5;
	}


	public String getAuth_object6() {
		return auth_object6;
	}


	public void setAuth_object6(String authObject6) {
		auth_object6 = authObject6;
	}


	public String getAuth_object7() {
		return auth_object7;
	}


	public void setAuth_object7(String authObject7) {
		auth_object7 = authObject7;
	}


	public String getAuth_object8() {
		return auth_object8;
	}


	public void setAuth_object8(String authObject8) {
		auth_object8 = authObject8;
	}


	public String getAuth_object9() {
		return auth_object9;
	}


	public void setAuth_object9(String authObject9) {
		auth_object9 = authObject9;
	}


	public String getButton_cname() {
		return button_cname;
	}


	public void setButton_cname(String buttonCname) {
		button_cname = buttonCname;
	}


	public String getButton_ename() {
		return button_ename;
	}


	public void setButton_ename(String buttonEname) {
		button_ename = buttonEname;
	}


	public String getForm_cname() {
		return form_cname;
	}


	public void setForm_cname(String formCname) {
		form_cname = formCname;
	}


	public String getForm_ename() {
		return form_ename;
	}


	public void setForm_ename(String formEname) {
		form_ename = formEname;
	}


	public String getModule_ename() {
		return module_ename;
	}


	public void setModule_ename(String moduleEname) {
		module_ename = moduleEname;
	}


	public String getResource_desc() {
		return resource_desc;
	}


	public void setResource_desc(String resourceDesc) {
		resource_desc = resourceDesc;
	}


	/**
	 * Returns the boxed Integer. It starts at 0 and changes only through setResource_type, which
	 * fromMap also uses.
	 */
	public Integer getResource_type() {
		return resource_type;
	}


	/**
	 * Any Integer is accepted here, with no check against the six-digit length registered for this
	 * column.
	 */
	public void setResource_type(Integer resourceType) {
		resource_type = resourceType;
	}


	public String getVirtual_res() {
		return virtual_res;
	}


	/**
	 * Like the other setters, this does not check the value against the length of 100 registered
	 * for virtual_res in initMetaData.
	 */
	public void setVirtual_res(String virtualRes) {
		virtual_res = virtualRes;
	}

	
}
