/*
 * Builds sample page metadata as an EiInfo of named blocks, passes it to JavaServerPageGenerator,
 * and prints the resulting path and content to standard output. main uses only genTestMeta, which
 * sets form-level attributes and then adds a ".func$" block of field columns and an ".opt$" block
 * of button columns for each of two regions. genTestModelMeta builds a different shape: a model
 * record, a ".crud$data" block with one row per table field, and a "query1" block mixing
 * condition, group and order rows. No method in this class calls genTestModelMeta.
 */
package com.renrirex.iplat4j.ed.md.codegen;

import com.renrirex.iplat4j.common.ed.domain.Tedmd04;
import com.renrirex.iplat4j.common.ed.domain.Tedmd06;
import com.renrirex.iplat4j.common.ed.domain.Tedmd08;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.codegen.impl.JavaServerPageGenerator;

import java.util.Map;

public class CodeManagerTester {

	/**
	 * Runs one generation pass end to end; the separator line printed first marks where the
	 * generated output begins.
	 */
	public static void main(String[] args) {
		EiInfo meta = genTestMeta();
		CodeGenerator cg = new JavaServerPageGenerator();
		// Of the returned Code, only getPath and getContent are read; both are printed unchanged.
		CodeGenerator.Code code = cg.generate(meta);
		System.out.println("==================================================");
		System.out.println("Path: " + code.getPath());
		System.out.println(code.getContent());
	}

	/**
	 * Builds model metadata: attributes come from a Tedmd04 record, field rows from Tedmd06
	 * records and query rows from Tedmd08 records, each widened with extra keys before being
	 * added.
	 */
	public static EiInfo genTestModelMeta() {
		EiInfo meta = new EiInfo();
		Tedmd04 model = new Tedmd04();
		model.setModelEname("EEBB01");
		model.setModelType("1");
		model.setModuleEname1("EE");
		model.setModuleEname2("BB");
		// The model's map becomes the EiInfo attributes, so model type and module names sit at the
		// top level rather than in a block.
		meta.setAttr(model.toMap());
		
		//表信息
		EiBlock dataBlock = meta.addBlock(".crud$data");
		// Block attributes, not rows: queryTableName lists two tables with aliases t and t1.
		dataBlock.set("tableName", "TEEBB01");
		dataBlock.set("queryTableName", "TEEBB01 t, TEEBB02 t1");
		// The block takes Tedmd06's column metadata plus four extra columns, matching the four
		// keys each row map adds to toMap output below.
		dataBlock.addBlockMeta(new Tedmd06().eiMetadata);
		dataBlock.addMeta(new EiColumn("fieldName"));
		dataBlock.addMeta(new EiColumn("dataType"));
		dataBlock.addMeta(new EiColumn("fieldMethodName"));
		dataBlock.addMeta(new EiColumn("fieldFlag"));
		//字段信息
		Tedmd06 f = new Tedmd06();
		f.setTableName("TEEBB01");
		f.setFieldEname("TEST_FIELD1");
		f.setFieldCname("测试字段1");
		// Both TEST_FIELD1 and TEST_FIELD2 are flagged as primary key, giving a two-field key; the
		// remaining fields leave the flag unset.
		f.setIsPrimaryKey("1");
		f.setFieldType("N");
		// A raw Map is used so extra keys can be put next to the record's own entries.
		Map c = f.toMap();
		c.put("fieldName", "testField1");
		c.put("dataType", "Integer");
		c.put("fieldMethodName", "TestField1");
		c.put("fieldFlag", "1");
		dataBlock.addRow(c);
		Tedmd06 f1 = new Tedmd06();
		f1.setTableName("TEEBB01");
		f1.setFieldEname("TEST_FIELD2");
		f1.setFieldCname("测试字段2");
		f1.setIsPrimaryKey("1");
		f1.setFieldType("C");
		Map c1 = f1.toMap();
		c1.put("fieldName", "testField2");
		c1.put("dataType", "String");
		c1.put("fieldMethodName", "TestField2");
		c1.put("fieldFlag", "1");
		dataBlock.addRow(c1);
		Tedmd06 f2 = new Tedmd06();
		f2.setFieldEname("TEST_FIELD3");
		f2.setTableName("TEEBB01");
		f2.setFieldCname("测试字段3");
		f2.setFieldType("C");
		Map c2 = f2.toMap();
		c2.put("fieldName", "testField3");
		c2.put("dataType", "String");
		c2.put("fieldMethodName", "TestField3");
		c2.put("fieldFlag", "1");
		dataBlock.addRow(c2);
		Tedmd06 f3 = new Tedmd06();
		f3.setFieldEname("TEST_FIELD4");
		f3.setTableName("TEEBB01");
		f3.setFieldCname("测试字段4");
		f3.setFieldType("C");
		// exprField holds an aggregate expression for this field; TEST_FIELD5 uses SUM(code) the
		// same way.
		f3.setExprField("AVG(code)");
		Map c3 = f3.toMap();
		c3.put("fieldName", "testField4");
		c3.put("dataType", "String");
		c3.put("fieldMethodName", "TestField4");
		c3.put("fieldFlag", "1");
		dataBlock.addRow(c3);
		Tedmd06 f4 = new Tedmd06();
		f4.setFieldEname("TEST_FIELD5");
		// This field comes from the second table, with nickname t1 matching the alias in
		// queryTableName.
		f4.setTableName("TEEBB02");
		f4.setTableNickName("t1");
		f4.setFieldCname("测试字段5");
		f4.setFieldType("C");
		f4.setExprField("SUM(code)");
		Map c4 = f4.toMap();
		c4.put("fieldName", "testField5");
		c4.put("dataType", "String");
		c4.put("fieldMethodName", "TestField5");
		// Only this row has fieldFlag "0"; the other four rows use "1".
		c4.put("fieldFlag", "0");
		dataBlock.addRow(c4);
		
		//查询条件信息
		EiBlock queryBlock1 = meta.addBlock("query1");
		// condTypeFlag is stored as an Integer and splits this block's rows: 0 for WHERE
		// conditions, 1 for grouping, 2 for ordering.
		queryBlock1.addBlockMeta(new Tedmd08().eiMetadata);
		queryBlock1.addMeta(new EiColumn("fieldName"));
		queryBlock1.addMeta(new EiColumn("condTypeFlag"));
		
		// Condition rows carry condFlag "1", a condSeq position and an operateLogic/operateSymbol
		// pair, for example AND with eq on TEST_FIELD1 at position 0.
		Tedmd08 cond = new Tedmd08();
		cond.setFieldEname("TEST_FIELD1");
		cond.setFieldCname("测试字段1");
		cond.setTableName("TEEBB01");
		cond.setTableNickName("");
		cond.setCondFlag("1");
		cond.setCondSeq(0L);
		cond.setOperateLogic("AND");
		cond.setOperateSymbol("eq");		
		Map c5 = cond.toMap();
		c5.put("condTypeFlag", 0);
		c5.put("fieldName", "testField1");
		queryBlock1.addRow(c5);
		Tedmd08 cond1 = new Tedmd08();
		cond1.setFieldEname("TEST_FIELD2");
		cond1.setFieldCname("测试字段2");
		cond1.setTableName("TEEBB01");
		cond1.setTableNickName("");
		cond1.setCondFlag("1");
		cond1.setCondSeq(1L);
		cond1.setOperateLogic("OR");
		cond1.setOperateSymbol("gt");
		Map c6 = cond1.toMap();
		c6.put("condTypeFlag", 0);
		c6.put("fieldName", "testField2");
		queryBlock1.addRow(c6);
		Tedmd08 cond2 = new Tedmd08();
		cond2.setFieldEname("TEST_FIELD3");
		cond2.setFieldCname("测试字段3");
		cond2.setTableName("TEEBB01");
		cond2.setTableNickName("t1");
		cond2.setCondFlag("1");
		cond2.setCondSeq(2L);
		cond2.setOperateLogic("OR");
		cond2.setOperateSymbol("like");
		Map c7 = cond2.toMap();
		c7.put("condTypeFlag", 0);
		c7.put("fieldName", "testField3");
		queryBlock1.addRow(c7);
		Tedmd08 cond3 = new Tedmd08();
		cond3.setFieldEname("TEST_FIELD4");
		cond3.setFieldCname("测试字段4");
		cond3.setTableName("TEEBB02");
		cond3.setTableNickName("t2");
		cond3.setCondFlag("1");
		cond3.setCondSeq(3L);
		cond3.setOperateLogic("AND");
		cond3.setOperateSymbol("like");
		// operatePtfront and operatePtback wrap this condition in parentheses.
		cond3.setOperatePtfront("(");
		cond3.setOperatePtback(")");
		Map c8 = cond3.toMap();
		c8.put("condTypeFlag", 0);
		c8.put("fieldName", "testField4");
		queryBlock1.addRow(c8);
		Tedmd08 cond4 = new Tedmd08();
		cond4.setFieldEname("TEST_FIELD5");
		cond4.setFieldCname("测试字段5");
		cond4.setTableName("TEEBB02");
		cond4.setTableNickName("t2");
		cond4.setCondFlag("1");
		// condSeq 3 repeats cond3's value. This row sets no operateSymbol; specialFlag "1" with
		// specialCond supplies a raw join expression instead.
		cond4.setCondSeq(3L);
		cond4.setOperateLogic("AND");
		cond4.setSpecialFlag("1");
		cond4.setSpecialCond("t1.ID = t2.ID");		
		Map c9 = cond4.toMap();
		c9.put("condTypeFlag", 0);
		c9.put("fieldName", "testField5");
		queryBlock1.addRow(c9);
		
		//分组条件信息
		Tedmd08 cond5 = new Tedmd08();
		// Group rows use groupFlag and groupSeq (0, then 1) and leave the condition fields unset.
		cond5.setFieldEname("TEST_GROUP_FIELD1");
		cond5.setFieldCname("测试分组字段1");
		cond5.setTableName("TEEBB02");
		cond5.setTableNickName("t2");
		cond5.setGroupFlag("1");
		cond5.setGroupSeq(0L);
		Map c10 = cond5.toMap();
		c10.put("condTypeFlag", 1);
		c10.put("fieldName", "testGroupField1");
		queryBlock1.addRow(c10);
		Tedmd08 cond6 = new Tedmd08();
		cond6.setFieldEname("TEST_GROUP_FIELD2");
		cond6.setFieldCname("测试分组字段2");
		cond6.setTableName("TEEBB02");
		cond6.setTableNickName("");
		cond6.setGroupFlag("1");
		cond6.setGroupSeq(1L);
		Map c11 = cond6.toMap();
		c11.put("condTypeFlag", 1);
		c11.put("fieldName", "testGroupField2");
		queryBlock1.addRow(c11);
		
		//排序条件信息
		Tedmd08 cond7 = new Tedmd08();
		// Order rows use orderFlag, orderSeq and orderType, ASC for the first and DESC for the
		// second.
		cond7.setFieldEname("TEST_ORDER_FIELD1");
		cond7.setFieldCname("测试排序字段1");
		cond7.setTableName("TEEBB02");
		cond7.setTableNickName("t1");
		cond7.setOrderFlag("1");
		cond7.setOrderSeq(0L);
		cond7.setOrderType("ASC");
		Map c12 = cond7.toMap();
		c12.put("condTypeFlag", 2);
		c12.put("fieldName", "testOrderField1");
		queryBlock1.addRow(c12);
		Tedmd08 cond8 = new Tedmd08();
		cond8.setFieldEname("TEST_ORDER_FIELD2");
		cond8.setFieldCname("测试排序字段2");
		cond8.setTableName("TEEBB02");
		cond8.setTableNickName("");
		cond8.setOrderFlag("1");
		cond8.setOrderSeq(1L);
		cond8.setOrderType("DESC");		
		Map c13 = cond8.toMap();
		c13.put("condTypeFlag", 2);
		c13.put("fieldName", "testOrderField2");
		queryBlock1.addRow(c13);		
		
		return meta;
	}

	/**
	 * Builds the form description that main passes to the generator: one inquiry region and one
	 * result region, each split into a field block and a button block.
	 */
	public static EiInfo genTestMeta() {
		EiInfo meta = new EiInfo();
		// Form-level values sit in the EiInfo attributes; moduleEname1 and moduleEname2 repeat the
		// values genTestModelMeta uses.
		meta.set("formEname", "EEBB01");
		meta.set("formCname", "测试页面EEBB01");
		meta.set("formDesc", "对测试页面EEBB01的描述");
		meta.set("formTemplate", "Main");
		meta.set("formTemplateInline", "Main");
		meta.set("formStyle", "jsp");
		meta.set("moduleEname1", "EE");
		meta.set("moduleEname2", "BB");
		// The block name joins a ".func$" prefix with the region name, and regionEname repeats
		// that region name as an attribute.
		EiBlock inquBlock = meta.addBlock(".func$ef_region_inqu");
		inquBlock.set("regionEname", "ef_region_inqu");
		inquBlock.set("regionCname", "查询条件");
		inquBlock.set("regionType", "conditionregion");
		inquBlock.set("funcEname", "EEBB01");
		inquBlock.set("funcCname", "功能EEBB01");
		inquBlock.set("funcType", "MultiRecord");
		
		// Each field column carries its layout cell (rowNo, colNo, colSpan), an empty groupNo and
		// validateGroup, and an editor that picks the input kind. This hidden column and testCol1
		// share row 1, column 1.
		EiColumn col0 = new EiColumn("testCol0");
		col0.setCname("隐藏列");
		col0.set("rowNo", 1);
		col0.set("colNo", 1);
		col0.set("colSpan", 1);
		col0.set("groupNo", "");
		col0.set("validateGroup", "");
		col0.setEditor("hidden");
		inquBlock.addMeta(col0);
		EiColumn col1 = new EiColumn("testCol1");
		col1.setCname("测试text列");
		col1.set("rowNo", 1);
		col1.set("colNo", 1);
		col1.set("colSpan", 1);
		col1.set("groupNo", "");
		col1.set("validateGroup", "");
		col1.setEditor("text");
		// Besides the layout values, testCol1 sets trim, an inline CSS style and an etc string of
		// extra input attributes.
		col1.set("trim", "true");
		col1.set("style", "text-transform : uppercase;");
		col1.set("etc", "maxLength='8' size='8'");
		inquBlock.addMeta(col1);
		EiColumn col2 = new EiColumn("testCol2");
		col2.setCname("测试text列2");
		col2.set("rowNo", 1);
		col2.set("colNo", 2);
		// testCol2 starts at column 2 and spans 2; testCol3 is placed at colNo 3 in the same row.
		col2.set("colSpan", 2);
		col2.set("groupNo", "");
		col2.set("validateGroup", "");
		col2.set("style", "width:100%");
		col2.setEditor("text");
		inquBlock.addMeta(col2);
		EiColumn col3 = new EiColumn("testCol3");
		col3.setCname("测试password列");
		col3.set("rowNo", 1);
		col3.set("colNo", 3);
		col3.set("colSpan", 1);
		col3.set("groupNo", "");
		col3.set("validateGroup", "");
		col3.setEditor("password");
		inquBlock.addMeta(col3);
		EiColumn col4 = new EiColumn("testCol4");
		col4.setCname("测试checkbox列");
		col4.set("rowNo", 2);
		col4.set("colNo", 1);
		col4.set("colSpan", 1);
		col4.set("groupNo", "");
		col4.set("validateGroup", "");
		// Options are written as value:label pairs separated by "|", three pairs here; testCol5
		// uses the same form with A, B and C.
		col4.set("options", "0:大|1:中|2:小");
		col4.setEditor("checkbox");
		inquBlock.addMeta(col4);
		EiColumn col5 = new EiColumn("testCol5");
		col5.setCname("测试radio列");
		col5.set("rowNo", 2);
		col5.set("colNo", 2);
		col5.set("colSpan", 1);
		col5.set("groupNo", "");
		col5.set("validateGroup", "");
		col5.set("options", "A:长|B:宽|C:高");
		col5.setEditor("radio");
		inquBlock.addMeta(col5);
		EiColumn col6 = new EiColumn("testCol6");
		col6.setCname("测试date列");
		col6.set("rowNo", 2);
		col6.set("colNo", 3);
		col6.set("colSpan", 1);
		col6.set("groupNo", "");
		col6.set("validateGroup", "");
		col6.setEditor("date");
		// The two date columns use different formats, yyyy-mm-dd here and yyyymmdd on testCol8.
		col6.set("format", "yyyy-mm-dd");
		inquBlock.addMeta(col6);
		EiColumn col7 = new EiColumn("testCol7");
		col7.setCname("测试codeselect列");
		col7.set("rowNo", 2);
		col7.set("colNo", 4);
		col7.set("colSpan", 1);
		col7.set("groupNo", "");
		col7.set("validateGroup", "");
		col7.set("options", ":全部");
		// The codeselect column combines a single options pair with codeName, a conj separator and
		// an empty condition.
		col7.set("codeName", "iplat.validator");
		col7.set("conj", "--");
		col7.set("condition", "");
		col7.setEditor("codeselect");
		inquBlock.addMeta(col7);
		EiColumn col8 = new EiColumn("testCol8");
		col8.setCname("测试date列8");
		col8.set("rowNo", 3);
		col8.set("colNo", 1);
		col8.set("colSpan", 1);
		col8.set("groupNo", "");
		col8.set("validateGroup", "");
		col8.setEditor("date");
		col8.set("format", "yyyymmdd");
		inquBlock.addMeta(col8);
		EiColumn col9 = new EiColumn("testCol9");
		col9.setCname("测试自动完成");
		col9.set("rowNo", 3);
		col9.set("colNo", 2);
		col9.set("colSpan", 1);
		col9.set("groupNo", "");
		col9.set("validateGroup", "");
		col9.setEditor("autocomplete");
		inquBlock.addMeta(col9);
		
		// The button block for the same region uses the ".opt$" prefix. Each button column names
		// the service and method it invokes, here EEBB01 and query. funcType here is SingleRecord,
		// unlike the MultiRecord in the matching ".func$" block.
		EiBlock inquButtonBlock = meta.addBlock(".opt$ef_region_inqu");
		inquButtonBlock.set("regionEname", "ef_region_inqu");
		inquButtonBlock.set("regionCname", "查询条件");
		inquButtonBlock.set("regionType", "conditionregion");
		inquButtonBlock.set("funcEname", "EEBB01");
		inquButtonBlock.set("funcCname", "功能EEBB01");
		inquButtonBlock.set("funcType", "SingleRecord");
		EiColumn btn1 = new EiColumn("query");
		btn1.setCname("查询");
		btn1.set("validateGroup", "");
		btn1.set("serviceEname", "EEBB01");
		btn1.set("methodEname", "query");
		btn1.set("code", "");
		inquButtonBlock.addMeta(btn1);
		

		// Result region columns use the gridcolumn editor; both sit at rowNo 1, colNo 1.
		EiBlock resultBlock = meta.addBlock(".func$ef_region_result");
		resultBlock.set("regionEname", "ef_region_result");
		resultBlock.set("regionCname", "结果集");
		resultBlock.set("regionType", "mrecordregion");
		resultBlock.set("funcEname", "EEBB01");
		resultBlock.set("funcCname", "功能EEBB01");
		resultBlock.set("funcType", "MultiRecord");
		
		
		EiColumn gridCol1 = new EiColumn("testCol1");
		gridCol1.setCname("表格测试列1");
		gridCol1.set("rowNo", 1);
		gridCol1.set("colNo", 1);
		gridCol1.set("colSpan", 1);
		gridCol1.set("groupNo", "");
		gridCol1.setEditor("gridcolumn");
		resultBlock.addMeta(gridCol1);
		EiColumn gridCol2 = new EiColumn("testCol2");
		gridCol2.setCname("表格测试列2");
		gridCol2.set("rowNo", 1);
		gridCol2.set("colNo", 1);
		gridCol2.set("colSpan", 1);
		gridCol2.set("groupNo", "");
		gridCol2.setEditor("gridcolumn");
		// Only gridCol2 sets fix, a right alignment and a width of 200.
		gridCol2.set("fix", "true");
		gridCol2.set("align", "right");
		gridCol2.set("width", "200");
		resultBlock.addMeta(gridCol2);
		

		// Insert, update and delete buttons each map to the method of the same name on service
		// EEBB01, all with empty validateGroup and code.
		EiBlock resultButtonBlock = meta.addBlock(".opt$ef_region_result");
		resultButtonBlock.set("regionEname", "ef_region_result");
		resultButtonBlock.set("regionCname", "结果集");
		resultButtonBlock.set("regionType", "mrecordregion");
		resultButtonBlock.set("funcEname", "EEBB01");
		resultButtonBlock.set("funcCname", "功能EEBB01");
		resultButtonBlock.set("funcType", "MultiRecord");
		EiColumn btn2 = new EiColumn("insert");
		btn2.setCname("新增");
		btn2.set("validateGroup", "");
		btn2.set("serviceEname", "EEBB01");
		btn2.set("methodEname", "insert");
		btn2.set("code", "");
		resultButtonBlock.addMeta(btn2);
		EiColumn btn3 = new EiColumn("update");
		btn3.setCname("修改");
		btn3.set("validateGroup", "");
		btn3.set("serviceEname", "EEBB01");
		btn3.set("methodEname", "update");
		btn3.set("code", "");
		resultButtonBlock.addMeta(btn3);
		EiColumn btn4 = new EiColumn("delete");
		btn4.setCname("删除");
		btn4.set("validateGroup", "");
		btn4.set("serviceEname", "EEBB01");
		btn4.set("methodEname", "delete");
		btn4.set("code", "");
		resultButtonBlock.addMeta(btn4);
		// Only the three form-level and four region blocks are added; no data rows are attached to
		// this EiInfo.
		return meta;
	}


}
