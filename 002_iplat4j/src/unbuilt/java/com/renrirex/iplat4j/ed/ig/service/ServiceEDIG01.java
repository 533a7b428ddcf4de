/*
 * Turns the nodes a user selected in a page block into a nested project, module, table and column
 * structure loaded through DDManager, then writes that structure to a Word document with Apache
 * POI. getData drives the flow: getSelectedData builds the list, export2Word renders and saves it,
 * and the file path and download name go back in the same EiInfo. Any failure instead sets status
 * -1 and a message. While collecting, two maps skip selections already covered by a broader one,
 * and each new result is merged into the last list entry when it belongs to the same project (and,
 * for table-level picks, the same first-level module). addData2EiInfo and the init*MetaData
 * methods flatten the same structure into named EiBlocks, where each parent row stores the name of
 * its child block.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.common.ed.domain.TEDDBT1;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.FileUtil;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.DDManager;
import com.renrirex.iplat4j.eu.dbUtil.ModuleInfo;
import com.renrirex.iplat4j.eu.dbUtil.ProjectInfo;
import com.renrirex.iplat4j.eu.dbUtil.TableIndex;
import com.renrirex.iplat4j.eu.dbUtil.TableIndexColumn;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * 
 * com.renrirex.iplat4j.ed.ig.service.ServiceEDIG01 提取数据库设计说明书
 */
public class ServiceEDIG01 extends ServiceBase {
	private static final Logger logger = LoggerFactory
			.getLogger(ServiceEDIG01.class);

	/**
	 * Builds the initial page response through the base class using an empty TEDDBT1 bean; a null
	 * request returns null rather than raising an error.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		if (inInfo == null)
			return null;

		// 返回
		TEDDBT1 bean = new TEDDBT1();
		EiInfo outInfo = super.initLoad(inInfo, bean);
		return outInfo;
	}

	/**
	 * Export entry point; it returns the same EiInfo it received, now carrying either the
	 * generated file location or a failure status and message.
	 */
	public EiInfo getData(EiInfo inInfo) {
		// 判断为空
		if (inInfo == null)
			return null;
		// Set before any work starts, so the marker is present whether the export succeeds or
		// fails.
		inInfo.set("backInfo", "ookk");
		// 从页面传过来的数据获取从数据库表中抽取的结构化数据
		List projectInfoList = getSelectedData(inInfo);

		// Prints the collected list to standard output through its toString, not through the
		// logger.
		System.out.println(projectInfoList);

		//将结构化数据写入到记录文件中
		try {
			// Any exception from building or saving the document is caught below, so the caller
			// gets status -1 and the exception text instead of a thrown error; filePath and
			// downLoadFileName are then left unset.
			String filePath = export2Word(projectInfoList);
			inInfo.set("filePath", filePath);
			// Suggested download name; it matches the fixed file name that export2Word appends to
			// the configured directory.
			inInfo.set("downLoadFileName", "数据库设计文档.docx");
			inInfo.setMsg("生成数据库设计文档，并打印在了" + filePath);
		} catch (Exception e) {
			inInfo.setStatus(-1);
			inInfo.setMsg("生成数据库设计文档失败！原因：" + e.getMessage());
		}
		return inInfo;
	}

	/**
	 * 将结构化数据写入到Word文档中
	 * 
	 * @param projectInfoList
	 */
	private String export2Word(List projectInfoList) throws Exception {
		// Builds the whole document in memory and only touches the file system after every table
		// has been written, so a failure while filling tables leaves no file behind from this
		// call.
		String filePath = "";
		XWPFDocument doc = new XWPFDocument();

		// This first paragraph and its single run are handed to writeTable2Doc, which writes every
		// project heading into this same run.
		XWPFParagraph p1 = doc.createParagraph();
		XWPFRun r1 = p1.createRun();

		FileOutputStream out = null;
		try {
			writeTable2Doc(doc, r1, projectInfoList);
			// The property value is joined to the file name with no separator added, so it must
			// already end with a path separator for the file to land inside that directory.
			filePath = PlatApplicationContext.getProperty("infogen.dir")+"数据库设计文档.docx";
			File file = FileUtil.create(filePath);
			out = new FileOutputStream(file);
			doc.write(out);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown after printing so getData can turn it into a failure status for the page.
			throw e;
		} finally {
			// Closing in finally releases the stream even when doc.write fails; an error from
			// close is only printed and does not replace the returned path or the exception
			// already in flight.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	/**
	 * 将项目、表字段和表索引信息写入文档
	 * 
	 * @param doc
	 * @param r1
	 * @param projectInfoList
	 */
	private void writeTable2Doc(XWPFDocument doc, XWPFRun r1,  List projectInfoList) {
		// With no projects the document keeps only the empty first paragraph, and the caller still
		// writes it out.
		if (projectInfoList == null || projectInfoList.size() <= 0) {
			return;
		}
		for (int i = 0; i < projectInfoList.size(); i++) {
			ProjectInfo projectInfo = (ProjectInfo) projectInfoList.get(i);
			String projectEname = projectInfo.getProjectEname(); // 项目英文名称，即项目名称
			String projectCname = projectInfo.getProjectCname(); // 项目中文名称

			// XWPFRun.setText adds text after whatever the run already holds, so with several
			// projects their headings follow one another in the first paragraph, above all the
			// tables.
			r1.setText(projectCname + "  " + projectEname);
			r1.setBold(true);
			r1.setFontSize(18);
			
			List moduleList = projectInfo.getModuleList();
			// 存放不同层级中表信息的集合
			if (moduleList == null || moduleList.size() <= 0) {
				// A project with no modules contributes only its heading text.
				continue;
			}
			// 表集合中各个表的信息用表信息来填写
			for (int j = 0; j < moduleList.size(); j++) {
				ModuleInfo moduleInfo = (ModuleInfo) moduleList.get(j);
				String module1Ename = moduleInfo.getModule1Ename(); // 模块英文名称
				String moduleCname = moduleInfo.getModuleCname(); // 模块中文名称
				String indexSpaceEname = moduleInfo.getIndexSpaceEname(); // 模块索引表空间英文名
				String tableSpaceEname = moduleInfo.getTableSpaceEname(); // 模块表空间英文名

				List tableList = moduleInfo.getTableList(); // 模块下的所有表

				List<XWPFTable> tables = Collections
						.synchronizedList(new ArrayList<XWPFTable>());

				// A module with no tables adds nothing to the document.
				if (tableList == null || tableList.size() <= 0)
					continue;
				for (int k = 0; k < tableList.size(); k++) {
					TableMapping tableMapping = (TableMapping) tableList.get(k);
					String tableName = tableMapping.getTableName();
					String tableComment = tableMapping.getComment();
					String remark = tableMapping.getRemark();
					List columnList = tableMapping.getColumnMappingList();
					
					// A blank paragraph holding a line break separates each table's section from
					// the previous one.
					XWPFParagraph p3 = doc.createParagraph();
				    XWPFRun r3 = p3.createRun();
				    r3.addBreak();
					
				    XWPFParagraph p2 = doc.createParagraph();
				    XWPFRun r2 = p2.createRun();
				    // Numbering restarts for each module because k is the table index within its
				    // module; for example, the third table reads "3.0:" followed by its comment
				    // and name.
				    r2.setText((k+1)+".0:"+tableComment +"   "+tableName);
					r2.setFontSize(14);
					r2.setBold(true);
					
					// One header row plus one row per column, nine cells wide to match the header
					// labels; a table with 4 columns gets 5 rows.
					XWPFTable table1 = doc.createTable(columnList.size()+1, 9);
					
					tables.add(table1);
					
					// Header labels and data rows are written only when the table has at least one
					// column.
					if (columnList != null && columnList.size() > 0) {
						//表头
						XWPFTableRow row1 = table1.getRow(0);
						row1.setHeight(20);
						row1.getCell(0).setText("字段名");
						row1.getCell(1).setText("字段说明");
						row1.getCell(2).setText("数据类型");
						row1.getCell(3).setText("长度");
						row1.getCell(4).setText("是否为空");
						row1.getCell(5).setText("主键");
						row1.getCell(6).setText("外键");
						row1.getCell(7).setText("缺省值");
						row1.getCell(8).setText("备注");
						
						for (int l = 0; l < columnList.size(); l++) {
							ColumnMapping columnMapping = (ColumnMapping) columnList
									.get(l);
							String columnName = columnMapping.getColumnName();
							String columnType = columnMapping.getColumnType();
							int columnSize = columnMapping.getColumnSize();
							int scale = columnMapping.getScale();
							String columnComment = columnMapping.getComment();
							String defaultValue = columnMapping.getDefaultValue();
							String upperValue = columnMapping.getUpperValue();
							String lowerValue = columnMapping.getLowerValue();
							boolean primaryKey = columnMapping.isPrimaryKey();
							boolean nullable = columnMapping.isNullable();
							String columnRemark = columnMapping.getColumnRemark();
							String unit = columnMapping.getUnit();
							

							// Data rows start at row 1 because row 0 holds the header.
							XWPFTableRow row2 = table1.getRow(l+1);
							
							row2.getCell(0).setText(columnName);
							row2.getCell(1).setText(columnComment);
							
							// The one-letter type codes C and N are shown as character and numeric
							// labels, compared case-insensitively so "c" or "n" match too; any
							// other type name is copied as it is.
							if(columnType.equalsIgnoreCase("C"))
							{
								row2.getCell(2).setText("字符");
							}
							else if(columnType.equalsIgnoreCase("N"))
							{
								row2.getCell(2).setText("数值");
							}else 
							{
								row2.getCell(2).setText(columnType);
							}
							
							// The length cell shows columnSize alone, as a decimal string.
							row2.getCell(3).setText(Integer.toString(columnSize));
							

							// Nullable columns show "Yes", all others "No".
							if(nullable)
							{
								row2.getCell(4).setText("Yes");
							}
							else
							{
								row2.getCell(4).setText("No");
							}
							
							// Non-key columns leave the primary key cell as created, with no text
							// set.
							if(primaryKey)
							{
								row2.getCell(5).setText("PK");
							}
							
							// The foreign key cell is always written empty.
							row2.getCell(6).setText("");
							
							// Default value and remark are copied straight from the column
							// mapping.
							row2.getCell(7).setText(defaultValue);
							row2.getCell(8).setText(columnRemark);

						}
					}
					
					// Each table's column grid is followed by an index heading and a second grid
					// listing its indexes.
					XWPFParagraph p4 = doc.createParagraph();
				    XWPFRun r4 = p4.createRun();
				    r4.setText("表索引");
					r4.setFontSize(12);
					r4.setBold(true);
					
					List indexList = tableMapping.getIndexList();
					// One header row plus one row per index, five cells wide; three indexes give
					// four rows.
					XWPFTable table2 = doc.createTable(indexList.size()+1, 5);
					
					tables.add(table2);
					
					//表头
					XWPFTableRow row1 = table2.getRow(0);
					row1.getCell(0).setText("序号");
					row1.getCell(1).setText("索引名");
					row1.getCell(2).setText("索引关联字段集合");
					row1.getCell(3).setText("索引类型");
					row1.getCell(4).setText("备注");
					
					
					// With no indexes only the header row is written, and the loop moves on to the
					// next table.
					if (indexList == null || indexList.size() <= 0) {
						continue;
					}
					for (int l = 0; l < indexList.size(); l++) {
						
						TableIndex tableIndex = (TableIndex) indexList.get(l);
						String indexEname = tableIndex.getIndexEname();
						String indexType = tableIndex.getIndexType();
						String indexRemark = tableIndex.getIndexRemark();
						List indexColumnList = tableIndex.getIndexColumnList();
						// Builds a "+"-joined list of the index's column names and then drops the
						// trailing "+"; columns A and B give "A+B+", trimmed to "A+B".
						String indexColumnStr = "";
						if (indexColumnList != null && indexColumnList.size() > 0) {
							for (int m = 0; m < indexColumnList.size(); m++) {
								TableIndexColumn tableIndexColumn = (TableIndexColumn) indexColumnList.get(m);
								String columnEname=tableIndexColumn.getColumnEname();
								indexColumnStr+=columnEname+"+";
							}
						}
						// 去掉末尾的连接符
						indexColumnStr=indexColumnStr.substring(0, indexColumnStr.length()-1);
						
						// Row l+1 again skips the header; the first cell holds a 1-based serial
						// number as text.
						XWPFTableRow row2 = table2.getRow(l+1);
						row2.getCell(0).setText((l+1)+"");
						row2.getCell(1).setText(indexEname);
						row2.getCell(2).setText(indexColumnStr);
						
						if(indexType !=null && indexType.equalsIgnoreCase("PK"))
						{
							row2.getCell(3).setText("主键索引");
						}
						else if(indexType !=null && indexType.equalsIgnoreCase("I"))
						{
							row2.getCell(3).setText("普通索引");
						}
						else if(indexType !=null && indexType.equalsIgnoreCase("UI"))
						{
							row2.getCell(3).setText("唯一索引");
						}
						else
						{
							row2.getCell(3).setText("");
						}
						row2.getCell(4).setText(indexRemark);
					}
				}
			}
		}
	}

	/**
	 * 根据前台选择的数据获取将要导出的结构化数据
	 * 
	 * @param inInfo
	 * @return procjectInfoList
	 */
	private List getSelectedData(EiInfo inInfo) {
		// Each nodeId is an "@"-separated path whose prefix tells the selection level: a whole
		// project, a first- or second-level module, or a table under one of those, with the T@ and
		// Table@ forms read by position from split("@").
		List procjectInfoList = new ArrayList();
		String pHead = "P@";
		String m1Head = "M1@";
		String m2Head = "M2@";
		String tHead = "T@";
		String table = "Table@";

		// hadProjectMap is keyed by project name; hadModulMap keys join the path names with "-"
		// per level, such as "PRJ-MOD" or "PRJ-MOD-SUB", so a later selection is skipped when any
		// ancestor or the same path was already taken.
		Map hadProjectMap = new HashMap();
		Map hadModulMap = new HashMap();

		DDManager ddMgr = new DDManager();
		EiBlock block = inInfo.getBlock("table");
		if (block != null) {
			for (int i = 0; i < block.getRowCount(); i++) {
				// A row with a null nodeId ends the scan at once and returns what has been
				// collected so far, ignoring any later rows.
				String selectedInfo = block.getCellStr(i, "nodeId");
				if (selectedInfo == null)
					return procjectInfoList;

				if (selectedInfo.startsWith(pHead)) {
					// substring(2) drops the "P@" prefix, leaving the project name.
					String projectEname = selectedInfo.substring(2);
					// A project already added whole is not loaded a second time.
					if (hadProjectMap.get(projectEname) != null
							&& hadProjectMap.get(projectEname).equals(
									projectEname)) {
						continue;
					}
					ProjectInfo pInfo = ddMgr.getProjectInfo(projectEname);
					procjectInfoList.add(pInfo);
					hadProjectMap.put(projectEname, projectEname);
				} else if (selectedInfo.startsWith(m1Head)) {
					// For "M1@PRJ@MOD", tStr becomes "PRJ@MOD", giving project PRJ and module MOD
					// split at the first "@".
					String tStr = selectedInfo.substring(3);
					String projectEname = tStr.substring(0, tStr.indexOf("@"));
					String selectedModule1Ename = tStr.substring(
							tStr.indexOf("@") + 1, tStr.length());
					// Skipped when the whole project or this same module has already been taken.
					if (hadProjectMap.get(projectEname) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename) != null) {
						continue;
					}
					ProjectInfo pInfo = ddMgr.getProjectInfo(projectEname,
							selectedModule1Ename);

					// Only the last list entry is checked for merging, so selections of one
					// project separated by another project's selection end up as separate entries.
					if (procjectInfoList.size() > 0) {

						ProjectInfo lastProjectInfo = (ProjectInfo) procjectInfoList
								.get(procjectInfoList.size() - 1);
						if (isNeededFuse2Module(lastProjectInfo, pInfo)) {
							fuseProjectInfo2Module(lastProjectInfo, pInfo);
						} else {
							procjectInfoList.add(pInfo);
						}
					} else {
						procjectInfoList.add(pInfo);
					}

					// Recorded after loading so deeper selections under this module are skipped
					// later.
					hadModulMap.put(projectEname + "-" + selectedModule1Ename,
							projectEname + "-" + selectedModule1Ename);
				} else if (selectedInfo.startsWith(m2Head)) {
					// For "M2@PRJ@MOD@SUB", the split gives project PRJ, first-level module MOD
					// and second-level module SUB at positions 1 to 3.
					String[] name = selectedInfo.split("@");
					String projectEname = name[1];
					String selectedModule1Ename = name[2];
					String selectedModule2Ename = name[3];
					// Skipped when the project, the parent first-level module or this exact pair
					// was already taken.
					if (hadProjectMap.get(projectEname) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename + "-"
									+ selectedModule2Ename) != null) {
						continue;
					}
					// The three-argument overload loads the project narrowed to the given
					// second-level module.
					ProjectInfo pInfo = ddMgr.getProjectInfo1(projectEname,
							selectedModule1Ename, selectedModule2Ename);

					if (procjectInfoList.size() > 0) {

						ProjectInfo lastProjectInfo = (ProjectInfo) procjectInfoList
								.get(procjectInfoList.size() - 1);
						if (isNeededFuse2Module(lastProjectInfo, pInfo)) {
							fuseProjectInfo2Module(lastProjectInfo, pInfo);
						} else {
							procjectInfoList.add(pInfo);
						}
					} else {
						procjectInfoList.add(pInfo);
					}
					hadModulMap.put(projectEname + "-" + selectedModule1Ename
							+ "-" + selectedModule2Ename, projectEname + "-"
							+ selectedModule1Ename + "-" + selectedModule2Ename);
				} else if (selectedInfo.startsWith(tHead)
						&& selectedInfo.endsWith(selectedInfo.split("@")[2])) {
					// Taken when the id starts with "T@" and ends with its third "@" field, the
					// form with a single module level; other T@ ids fall through to the next
					// branch, which reads a fourth field.
					String[] name = selectedInfo.split("@");
					String projectEname = name[1];
					String selectedModule1Ename = name[2];
					String selectedTableEname = name[0];
					if (hadProjectMap.get(projectEname) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename + "-"
									+ selectedTableEname) != null) {
						continue;
					}
					ProjectInfo pInfo = ddMgr.getProjectInfo1(projectEname,
							selectedModule1Ename, selectedTableEname);
					if (procjectInfoList.size() > 0) {
						ProjectInfo lastProjectInfo = (ProjectInfo) procjectInfoList
								.get(procjectInfoList.size() - 1);
						// Table-level results merge only when the last entry has the same project
						// and its last module has the same first-level name as the new result's
						// first module.
						if (isNeededFuse2Table(lastProjectInfo, pInfo)) {
							fuseProjectInfo2Table(lastProjectInfo, pInfo);
						} else {
							procjectInfoList.add(pInfo);
						}
					} else {
						procjectInfoList.add(pInfo);
					}
					hadModulMap.put(projectEname + "-" + selectedModule1Ename
							+ "-" + selectedTableEname, projectEname + "-"
							+ selectedModule1Ename + "-" + selectedTableEname);
				} else if (selectedInfo.startsWith(tHead)) {
					// The T@ form with an extra module level reads four fields and checks every
					// ancestor key before loading.
					String[] name = selectedInfo.split("@");
					String projectEname = name[1];
					String selectedModule1Ename = name[2];
					String selectedModule2Ename = name[3];
					String selectedTableEname = name[0];

					if (hadProjectMap.get(projectEname) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename + "-"
									+ selectedModule2Ename) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename + "-"
									+ selectedModule2Ename + "-"
									+ selectedTableEname) != null) {
						continue;
					}
					ProjectInfo pInfo = ddMgr.getProjectInfo1(projectEname,
							selectedModule1Ename, selectedModule2Ename,
							selectedTableEname);
					if (procjectInfoList.size() > 0) {
						ProjectInfo lastProjectInfo = (ProjectInfo) procjectInfoList
								.get(procjectInfoList.size() - 1);
						if (isNeededFuse2Table(lastProjectInfo, pInfo)) {
							fuseProjectInfo2Table(lastProjectInfo, pInfo);
						} else {
							procjectInfoList.add(pInfo);
						}
					} else {
						procjectInfoList.add(pInfo);
					}
					hadModulMap.put(projectEname + "-" + selectedModule1Ename
							+ "-" + selectedModule2Ename + "-"
							+ selectedTableEname, projectEname + "-"
							+ selectedModule1Ename + "-" + selectedModule2Ename
							+ "-" + selectedTableEname);
				} else if (selectedInfo.startsWith(table)
						&& selectedInfo.endsWith(selectedInfo.split("@")[4])) {
					// Table@ ids put the table name at position 1 and the project at position 3;
					// ending with field 4 marks the form with one module level, otherwise position
					// 5 holds a second-level module.
					String[] name = selectedInfo.split("@");
					String projectEname = name[3];
					String selectedModule1Ename = name[4];
					String selectedTableEname = name[2];
					String tableName = name[1];
					if (hadProjectMap.get(projectEname) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename + "-"
									+ selectedTableEname) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename + "-"
									+ selectedTableEname + "-" + tableName) != null) {
						continue;
					}

					// Loads the project narrowed down to the one named table in this module path.
					ProjectInfo pInfo = ddMgr.getProjectInfo1(projectEname,
							selectedModule1Ename, selectedTableEname, tableName);
					if (procjectInfoList.size() > 0) {
						ProjectInfo lastProjectInfo = (ProjectInfo) procjectInfoList
								.get(procjectInfoList.size() - 1);
						if (isNeededFuse2Table(lastProjectInfo, pInfo)) {
							fuseProjectInfo2Table(lastProjectInfo, pInfo);
						} else {
							procjectInfoList.add(pInfo);
						}
					} else {
						procjectInfoList.add(pInfo);
					}
					hadModulMap.put(projectEname + "-" + selectedModule1Ename
							+ "-" + selectedTableEname + "-" + tableName,
							projectEname + "-" + selectedModule1Ename + "-"
									+ selectedTableEname + "-" + tableName);
				} else if (selectedInfo.startsWith(table)) {
					// The longest Table@ form needs six fields, and five ancestor or same-path
					// keys are checked before loading.
					String[] name = selectedInfo.split("@");
					String projectEname = name[3];
					String selectedModule1Ename = name[4];
					String selectedModule2Ename = name[5];
					String selectedTableEname = name[2];
					String tableName = name[1];
					if (hadProjectMap.get(projectEname) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename + "-"
									+ selectedModule2Ename) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename + "-"
									+ selectedModule2Ename + "-"
									+ selectedTableEname) != null
							|| hadModulMap.get(projectEname + "-"
									+ selectedModule1Ename + "-"
									+ selectedModule2Ename + "-"
									+ selectedTableEname + "-" + tableName) != null) {
						continue;
					}

					ProjectInfo pInfo = ddMgr.getProjectInfo1(projectEname,
							selectedModule1Ename, selectedModule2Ename,
							selectedTableEname, tableName);
					if (procjectInfoList.size() > 0) {
						ProjectInfo lastProjectInfo = (ProjectInfo) procjectInfoList
								.get(procjectInfoList.size() - 1);
						if (isNeededFuse2Table(lastProjectInfo, pInfo)) {
							fuseProjectInfo2Table(lastProjectInfo, pInfo);
						} else {
							procjectInfoList.add(pInfo);
						}
					} else {
						procjectInfoList.add(pInfo);
					}
					hadModulMap.put(projectEname + "-" + selectedModule1Ename
							+ "-" + selectedModule2Ename + "-"
							+ selectedTableEname + "-" + tableName,
							projectEname + "-" + selectedModule1Ename + "-"
									+ selectedModule2Ename + "-"
									+ selectedTableEname + "-" + tableName);

				}
			}
		} else {
			// Without a "table" block nothing was selected, so an empty list is returned.
			return procjectInfoList;
		}

		return procjectInfoList;
	}

	/**
	 * 判断是否同一个项目，如果是，则融合成一个ProjectInfo
	 * 
	 * @param oldProjectInfo
	 * @param newProjectInfo
	 * @return
	 */
	private boolean isNeededFuse2Module(ProjectInfo oldProjectInfo,
			ProjectInfo newProjectInfo) {
		// Only project names are compared; when they are equal, the caller appends all of the new
		// entry's modules to the old one.
		if (oldProjectInfo.getProjectEname().equals(
				newProjectInfo.getProjectEname())) {// 同一个项目
			return true;
		}
		return false;
	}

	/**
	 * 判断是否同一项目中的一个表，如果是，则融合进来
	 * 
	 * @param oldProjectInfo
	 * @param newProjectInfo
	 * @return
	 */
	private boolean isNeededFuse2Table(ProjectInfo oldProjectInfo,
			ProjectInfo newProjectInfo) {
		// Merging a single table needs the same project name and a match between the old entry's
		// last module and the new entry's first module, compared by first-level module name.
		if (oldProjectInfo.getProjectEname().equals(
				newProjectInfo.getProjectEname())) {// 同一个项目
			List moduelList = oldProjectInfo.getModuleList();
			// An old entry without modules is never merged into; the new result is added as its
			// own entry instead.
			if (moduelList == null || moduelList.size() < 1) {
				return false;
			}
			ModuleInfo lastModuel = (ModuleInfo) moduelList.get(moduelList
					.size() - 1);
			String lastModuleEname = lastModuel.getModule1Ename();
			String newModuleEname = ((ModuleInfo) newProjectInfo
					.getModuleList().get(0)).getModule1Ename();
			if (lastModuleEname.equals(newModuleEname)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 融合project中的两个Module
	 * 
	 * @param oldProjectInfo
	 * @param newProjectInfo
	 */
	private void fuseProjectInfo2Module(ProjectInfo oldProjectInfo,
			ProjectInfo newProjectInfo) {
		// Appends every module of the new entry, in order, to the old entry's module list in
		// place; the new ProjectInfo itself is not kept in the result.
		List moduleList = oldProjectInfo.getModuleList();

		for (int i = 0; i < newProjectInfo.getModuleList().size(); i++)
			moduleList.add(newProjectInfo.getModuleList().get(i));

	}

	/**
	 * 融合(同一个项目)module下的两个Table
	 * 
	 * @param oldProjectInfo
	 * @param newProjectInfo
	 */
	private void fuseProjectInfo2Table(ProjectInfo oldProjectInfo,
			ProjectInfo newProjectInfo) {
		// Assumes isNeededFuse2Table already returned true, so the old entry has at least one
		// module and the new one has a first module with a table.
		List moduelList = oldProjectInfo.getModuleList();
		ModuleInfo lastModuel = (ModuleInfo) moduelList
				.get(moduelList.size() - 1);
		List tableList = lastModuel.getTableList();

		// Only the first table of the new entry's first module is moved, since a table-level
		// selection loads just that one table.
		TableMapping newTableMapping = (TableMapping) ((ModuleInfo) newProjectInfo
				.getModuleList().get(0)).getTableList().get(0);

		tableList.add(newTableMapping);
	}

	/**
	 * 将procjectInfoList中的结构写到eiInfo中
	 * 
	 * @param inInfo
	 * @param procjectInfoList
	 * @return
	 */
	private EiInfo addData2EiInfo(EiInfo inInfo, List procjectInfoList) {

		// The top-level block is created only when there is at least one project; each project
		// then fills row i.
		if (procjectInfoList.size() > 0) {
			inInfo.addBlock("ProjectInfoList");
			inInfo.getBlock("ProjectInfoList").setBlockMeta(
					initProjectInfoListMetaData());
		}

		for (int i = 0; i < procjectInfoList.size(); i++) {// 项目，ProjectInfo
			ProjectInfo pInfo = (ProjectInfo) procjectInfoList.get(i);
			String projectEname = pInfo.getProjectEname();
			inInfo.getBlock("ProjectInfoList").setCell(i, "projectCName",
					pInfo.getProjectCname());
			inInfo.getBlock("ProjectInfoList").setCell(i, "projectEName",
					projectEname);

			List moduleList = pInfo.getModuleList();
			// Child block names are built from the path, for example "PRJ_ModuleList",
			// "PRJ_MOD_tableList" and "PRJ_MOD_T1_columnMappingList", and the parent row stores
			// that name so a reader can follow the blocks downward.
			String moduleBlockName = projectEname + "_ModuleList";
			if (moduleList.size() > 0) {
				inInfo.addBlock(moduleBlockName);
				inInfo.getBlock(moduleBlockName).setBlockMeta(
						initModuleListMetaData());
				// The moduleList cell is filled only when the project has modules, so its absence
				// means no module block exists.
				inInfo.getBlock("ProjectInfoList").setCell(i, "moduleList",
						moduleBlockName);
			}

			for (int k = 0; k < moduleList.size(); k++) {// 模块，ModuleInfo
				ModuleInfo mInfo = (ModuleInfo) moduleList.get(k);
				String moduleEname = mInfo.getModule1Ename();
				inInfo.getBlock(moduleBlockName).setCell(k, "moduleCName",
						mInfo.getModuleCname());
				inInfo.getBlock(moduleBlockName).setCell(k, "module1EName",
						mInfo.getModule1Ename());

				List tableList = mInfo.getTableList();
				String moduleTableBlockName = projectEname + "_" + moduleEname
						+ "_tableList";

				// The table block and the module row's tableList cell are created only for modules
				// with tables.
				if (tableList.size() > 0) {
					inInfo.addBlock(moduleTableBlockName);
					inInfo.getBlock(moduleTableBlockName).setBlockMeta(
							initTableListMetaData());
					inInfo.getBlock(moduleBlockName).setCell(k, "tableList",
							moduleTableBlockName);
				}

				for (int m = 0; m < tableList.size(); m++) {// 表，TableMapping
					TableMapping tableMapping = (TableMapping) tableList.get(m);
					String tableName = tableMapping.getTableName();
					String tableComment = tableMapping.getComment();
					String pkName = tableMapping.getPkName();
					int recCount = tableMapping.getRecCount();
					String remark = tableMapping.getRemark();

					inInfo.getBlock(moduleTableBlockName).setCell(m,
							"tableCName", tableComment);
					inInfo.getBlock(moduleTableBlockName).setCell(m,
							"tableEName", tableName);
					inInfo.getBlock(moduleTableBlockName).setCell(m, "pkName",
							pkName);
					// Numeric and boolean values are stored as strings, for example a recCount of
					// 500 becomes "500".
					inInfo.getBlock(moduleTableBlockName).setCell(m, "recCount",
							String.valueOf(recCount));
					inInfo.getBlock(moduleTableBlockName).setCell(m, "remark",
							remark);

					List columnMappingList = tableMapping
							.getColumnMappingList();
					if (columnMappingList != null) {
						String columnMappingBlockName = projectEname + "_"
								+ moduleEname + "_" + tableName
								+ "_columnMappingList";

						// The column block name is stored in the table row whenever the list is
						// non-null, but the block itself is added only when it has at least one
						// column.
						inInfo.getBlock(moduleTableBlockName).setCell(m,
								"columnMappingList", columnMappingBlockName);
						if (columnMappingList.size() > 0) {
							inInfo.addBlock(columnMappingBlockName);
							inInfo.getBlock(columnMappingBlockName)
									.setBlockMeta(initColumnMappingListMetaData());
						}

						for (int n = 0; n < columnMappingList.size(); n++) {
							ColumnMapping columnMap = (ColumnMapping) columnMappingList
									.get(n);
							String columnName = columnMap.getColumnName();
							inInfo.getBlock(columnMappingBlockName).setCell(n,
									"columnName", columnName);
							inInfo.getBlock(columnMappingBlockName).setCell(n,
									"comment", columnMap.getComment());
							inInfo.getBlock(columnMappingBlockName)
									.setCell(n,
											"primaryKey",
											String.valueOf(columnMap
													.isPrimaryKey()));
							inInfo.getBlock(columnMappingBlockName).setCell(n,
									"columnType", columnMap.getColumnType());
							inInfo.getBlock(columnMappingBlockName).setCell(n,
									"columnSize",
									String.valueOf(columnMap.getColumnSize()));
							inInfo.getBlock(columnMappingBlockName).setCell(
									n,
									"nullable",
									String.valueOf(columnMap
											.isNullable()));
							inInfo.getBlock(columnMappingBlockName).setCell(n,
									"unit", columnMap.getUnit());
							inInfo.getBlock(columnMappingBlockName).setCell(n,
									"upperValue", columnMap.getUpperValue());
							inInfo.getBlock(columnMappingBlockName).setCell(n,
									"lowerValue", columnMap.getLowerValue());
							inInfo.getBlock(columnMappingBlockName).setCell(n,
									"defaultValue", columnMap.getDefaultValue());
							inInfo.getBlock(columnMappingBlockName).setCell(n,
									"columnRemark", columnMap.getColumnRemark());
						}

					}

					List indexList = tableMapping.getIndexList();
					if (indexList != null) {
						String indexBlockName = projectEname + "_"
								+ moduleEname + "_" + tableName + "_indexList";

						// For indexes, the block and the table row's indexList cell are both
						// created only when at least one index exists.
						if (indexList.size() > 0) {
							inInfo.addBlock(indexBlockName);
							inInfo.getBlock(moduleTableBlockName).setCell(m,
									"indexList", indexBlockName);
							inInfo.getBlock(indexBlockName).setBlockMeta(
									initIndexListMetaData());
						}
						for (int q = 0; q < indexList.size(); q++) {
							TableIndex tableIndex = (TableIndex) indexList
									.get(q);
							inInfo.getBlock(indexBlockName).setCell(q,
									"indexEname", tableIndex.getIndexEname());
							inInfo.getBlock(indexBlockName).setCell(q,
									"indexType", tableIndex.getIndexType());

							List indexColumnList = tableIndex
									.getIndexColumnList();
							// The index column block name also includes the index name, so each
							// index of a table gets its own block.
							String indexColumnBlockName = projectEname + "_"
									+ moduleEname + "_" + tableName + "_"
									+ tableIndex.getIndexEname()
									+ "_indexColumnList";

							if (indexColumnList.size() > 0) {
								inInfo.addBlock(indexColumnBlockName);
								inInfo.getBlock(indexBlockName).setCell(q,
										"indexColumnList",
										indexColumnBlockName);
								inInfo.getBlock(indexColumnBlockName)
										.setBlockMeta(
												initIndexColumnListMetaData());
							}

							for (int w = 0; w < indexColumnList.size(); w++) {
								TableIndexColumn indexColumn = (TableIndexColumn) indexColumnList
										.get(w);
								inInfo.getBlock(indexColumnBlockName).setCell(w,
										"columnEname",
										indexColumn.getColumnEname());
								inInfo.getBlock(indexColumnBlockName).setCell(
										w, "columnCname",
										indexColumn.getComment());
								// The key "sortTyp" matches the column defined in
								// initIndexColumnListMetaData.
								inInfo.getBlock(indexColumnBlockName).setCell(
										w, "sortTyp",
										indexColumn.getSortType());
							}
						}
					}

				}

			}
		}
		// Returns the same EiInfo that was passed in, now holding all the added blocks.
		return inInfo;
	}

	/**
	 * 初始化项目信息的元数据
	 * 
	 * @return EiBlockMeta
	 */
	private EiBlockMeta initProjectInfoListMetaData() {
		// MetaData
		EiBlockMeta eiMetadata = new EiBlockMeta();
		// Column names here must match the setCell keys used for the ProjectInfoList block; the
		// first column is given length 18 and the rest 50.
		EiColumn eiColumn = new EiColumn("projectCName");
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("项目中文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("projectEName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("项目英文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("moduleList");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("项目中包含的模块信息列表");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}

	/**
	 * 初始化模块信息的元数据
	 * 
	 * @return EiBlockMeta
	 */
	private EiBlockMeta initModuleListMetaData() {
		// MetaData
		EiBlockMeta eiMetadata = new EiBlockMeta();
		// Defines the three columns of each project's module block, whose tableList cell holds a
		// child block name.
		EiColumn eiColumn = new EiColumn("moduleCName");
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("模块中文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("moduleEName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("模块英文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("tableList");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("包含数据库表列表");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}

	/**
	 * 初始化数据库表信息的元数据
	 * 
	 * @return EiBlockMeta
	 */
	private EiBlockMeta initTableListMetaData() {
		// MetaData
		EiBlockMeta eiMetadata = new EiBlockMeta();
		// Defines the seven columns of a module's table block; columnMappingList and indexList
		// hold the names of child blocks.
		EiColumn eiColumn = new EiColumn("tableCName");
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("表中文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("tableEName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表英文名");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("pkName");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表主键名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnMappingList");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表中含有的字段映射信息");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("indexList");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表中含有的索引映射信息");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCount");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("预估表中存储的记录条数");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("remark");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("表备注");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}

	/**
	 * 初始化索引信息的元数据
	 * 
	 * @return EiBlockMeta
	 */
	private EiBlockMeta initIndexListMetaData() {
		// MetaData
		EiBlockMeta eiMetadata = new EiBlockMeta();
		// Defines the three columns of a table's index block; indexColumnList holds the name of
		// each index's column block.
		EiColumn eiColumn = new EiColumn("indexEname");
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("数据库索引英文名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("indexType");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("数据库索引类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("indexColumnList");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("索引中所包含的字段列表");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}

	/**
	 * 初始化索引字段信息的元数据
	 * 
	 * @return EiBlockMeta
	 */
	private EiBlockMeta initIndexColumnListMetaData() {
		// MetaData
		EiBlockMeta eiMetadata = new EiBlockMeta();
		// The three index column fields carry empty descriptions; their names match the setCell
		// keys used for index column rows.
		EiColumn eiColumn = new EiColumn("columnEname");
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnCname");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("sortTyp");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}

	/**
	 * 初始化字段信息的元数据
	 * 
	 * @return EiBlockMeta
	 */
	private EiBlockMeta initColumnMappingListMetaData() {
		// MetaData
		EiBlockMeta eiMetadata = new EiBlockMeta();
		// Defines the eleven column-detail fields; boolean and size values arrive as strings from
		// addData2EiInfo.
		EiColumn eiColumn = new EiColumn("columnName");
		eiColumn.setFieldLength(18);
		eiColumn.setDescName("字段名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("comment");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段注释");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("primaryKey");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("主键");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnType");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("数据库中的字段类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnSize");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("数据库中字段的长度");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("nullable");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("可否取空值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("unit");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段单位  描述数据库数据项的单位");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("upperValue");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段上限值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("lowerValue");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段下限值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("defaultValue");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段缺省值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("columnRemark");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("字段备注");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
