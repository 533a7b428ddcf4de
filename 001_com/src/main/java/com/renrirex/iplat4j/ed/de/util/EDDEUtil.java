/*
 * Prepares data for Velocity code generation, decides where the generated files go, and moves page
 * and table metadata through the DAO. getAllItemsOfTable turns DDManager table metadata into a map
 * of names plus one entry per column. genFile then puts every key of such a map into a
 * VelocityContext, merges a classpath template and hands the text to writeFile, which creates any
 * missing folders on the path. formFileDir builds the target directory from a map's package, page
 * or module entries, and the remaining methods run named DAO statements or a SoaManager call. The
 * static dao is resolved from the Spring context when the class initializes.
 */
package com.renrirex.iplat4j.ed.de.util;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ed.domain.Teddbt0;
import com.renrirex.iplat4j.common.ed.domain.Teddbt3;
import com.renrirex.iplat4j.common.ed.domain.Tedde10;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.db.domain.EDDBT2;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.DDManager;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public class EDDEUtil {

	/**
	 * Looked up once during class initialization, so a bean named "dao" must exist in the Spring
	 * context before this class is first used.
	 */
	@SuppressWarnings("unchecked")
	private static Dao dao = (Dao) SpringApplicationContext.getBean("dao");

	/**
	 * Prefixed to every template name in genFile, and the result is the resource name passed to
	 * getTemplate.
	 */
	private static final String TEMPLATE_PATH = "./resources/igtemplate/typical/";


	/**
	 * Returns 0 on success and -1 on any exception, which is printed, not rethrown. The map's keys
	 * become the template's variable names and fix is the output file path. If getTemplate returns
	 * null, t.merge throws a NullPointerException, the last catch handles it, and the result is
	 * -1.
	 */
	public static int genFile(Map map, String templateName, String fix){//fix:file url
		int status=0;//0：生成文件成功；否则生成文件失败

		String templateUrl=TEMPLATE_PATH+templateName;

		Template t = null;
		StringWriter writer=null;

		try{
			t=getTemplate(templateUrl);
			//2.计算并获得VelocityContext对象
			VelocityContext context=new VelocityContext();
			// The raw keySet is iterated as Strings, so a non-String key raises
			// ClassCastException, which the last catch turns into -1.
			Set<String> keySet = map.keySet();
			for (String key : keySet) {
				context.put(key, map.get(key));
			}

			//3.模板合并结果写入文件
			writer=new StringWriter();
			// Merging into memory first means a template error during merge stops before
			// writeFile, so no output file is created or overwritten.
			t.merge(context, writer);
			File file = new File(fix);
			writeFile(writer.toString(), fix);

		}catch(ResourceNotFoundException e){
			e.printStackTrace();
			status=-1;
		} catch(ParseErrorException e){
			status=-1;
		}
		catch (MethodInvocationException e) {
			e.printStackTrace();
			status=-1;
		} catch (IOException e) {
			e.printStackTrace();
			status=-1;
		}
		catch (Exception e) {
			e.printStackTrace();
			status=-1;
		}

		return status;

	}
	/**
	 * Builds and initializes a new VelocityEngine on every call and loads the template as UTF-8.
	 * It returns null when initialization or loading fails, and the error is only printed.
	 */
	public static Template getTemplate(String temlateUrl)  {
		Properties p = new Properties();
		// Replaces the class behind Velocity's default "file" resource loader, so template names
		// are resolved on the classpath rather than the file system.
		p.put("file.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		VelocityEngine ve = new VelocityEngine();
		try {
			ve.init(p);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Template t = null;

		try {
			t = ve.getTemplate(temlateUrl,"UTF-8");
		} catch (ResourceNotFoundException e) {
			e.printStackTrace();
		} catch (ParseErrorException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 写入文件
	 * @param content
	 * @param fileUrl
	 * @return
	 * @throws IOException
	 */
	private static File writeFile(String content, String fileUrl) throws IOException {
		//判断文件路径是否存在，如果不存在则逐级创建
		int start=0;
		int end=0;
		int flag=0;
		String temp="";
		// Creates each folder prefix of fileUrl, one level per "/" found. flag stays 0, so every
		// prefix starts at the beginning of the path, and each mkdir only needs its parent, which
		// an earlier pass made. For "out/src/A.java" it creates "out" and then "out/src", then
		// stops when indexOf returns -1. The search starts at index 1, so a leading "/" is not
		// treated as a folder. Only "/" is recognised as a separator.
		while(end>=0){
			end=fileUrl.indexOf("/", start+1);
			if(end>=0){
				temp=fileUrl.substring(flag, end);
				File folder=new File(temp);
				if(!folder.exists()){
					folder.mkdir();
				}
				start=end;
			}
		}
		temp=fileUrl;
		File file = new File(temp);
		// Opening a FileOutputStream truncates an existing file, so regenerating replaces the old
		// content.
		FileOutputStream output = new FileOutputStream(file);
		// Written as UTF-8, the same encoding getTemplate reads templates with.
		Writer out = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
		out.write(content);
		out.flush();
		out.close();
		return file;
	}

	/**
	 * 删除指定文件夹及其下所有文件和文件夹
	 * @param folderPath
	 */
	public static void deleteFile(String folderPath) {
		// Empties the folder through delAllFile, then deletes the folder itself. If folderPath is
		// a plain file, delAllFile returns without doing anything and the file itself is deleted.
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			String filePath = folderPath;
			filePath = filePath.toString();
			File myFilePath = new File(filePath);
			myFilePath.delete(); // 删除空文件夹
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定文件夹下的所有文件和文件夹
	 * @param path
	 * @return
	 */
	public static boolean delAllFile(String path) {
		// The result is true only when at least one subdirectory was found. It says nothing about
		// whether deletes succeeded, and it is false for a missing path or a non-directory.
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Adds a separator only when path lacks a trailing one, so "dir" and "dir/" give the
			// same child paths.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			// A file deleted just above is no longer a directory, so each entry takes at most one
			// branch.
			if (temp.isDirectory()) {
				//先删除文件夹里面的文件
				delAllFile(path + "/" + tempList[i]);
				// deleteFile runs delAllFile once more on the now-empty folder, which finds
				// nothing, and then removes the folder.
				deleteFile(path + "/" + tempList[i]);//再删除空文件夹
				flag = true;
			}
		}
		return flag;
	}


	/**
	 * Builds the model for one table. The top-level keys are tag, beanName, bean, tableComment,
	 * tableName, date, schema, tableType and list, where list holds one map per column in
	 * DDManager's column order.
	 */
	public static Map getAllItemsOfTable(String projectEname,String tableEname){
		Map map=new HashMap();
		DDManager dm=new DDManager();
		String tableType="0";
		TableMapping tableinfo=new TableMapping();
		if(tableType.equals("0")){
			tableinfo=dm.getTableMapping(projectEname,tableEname);
		}
		else if(tableType.equals("1")){
			tableinfo=dm.getunittbEnameMapping(projectEname,tableEname);
		}
		List list=new ArrayList();
		Map itemMap=null;
		String tableComment=tableinfo.getComment();
		String tableName=tableinfo.getTableName();
		List columnList= tableinfo.getColumnMappingList();
		List relationList=tableinfo.getRelationMappingList();
		String beanName=getBeanFileName(tableinfo);
		// For table "TEDDE10", beanName is "Tedde10" and bean is "tedde10". For "ABC", beanName is
		// "ABC" and bean is "abc".
		String bean=getSqlFileName(tableinfo).toLowerCase();
		String servName=getServFileName(tableinfo);
		// Put in as literal text: Velocity does not evaluate references inside a context value, so
		// the generated file contains "${platSchema}." as written.
		String schema="${platSchema}.";
		//动态查询生成时需要用到易平台表名标志
		String tag="";
		// tag is "true" for table names starting with t or T and the empty string otherwise. An
		// empty table name throws StringIndexOutOfBoundsException here.
		if(tableName.charAt(0)=='t'||tableName.charAt(0)=='T'){
			tag="true";
		}	
		map.put("tag", tag);
		map.put("beanName", beanName);
		map.put("bean", bean);
		map.put("tableComment", tableComment);
		map.put("tableName",tableName);
		map.put("date", DateUtils.curDateTimeStr19());
		map.put("schema", schema);
		//		主键
		List primaryKey=tableinfo.getPrimaryKey();
		String columnName="";
		String columnType="";
		String columnComment="";
		String defaultValue="";
		String sourcetableEname="";
		for(int i=0;i<columnList.size();i++){
			itemMap=new HashMap();
			ColumnMapping column=(ColumnMapping)columnList.get(i);
			columnName=column.getColumnName();
			columnType=column.getColumnType();
			columnComment=column.getComment();
			sourcetableEname=column.getTableName();
			defaultValue=column.getDefaultValue();
			// A missing default becomes the text "defaultValue" for type N and "" for type C. Any
			// other type keeps null, which the HashMap stores.
			if(defaultValue==null&&columnType.equals("N")){
				defaultValue="defaultValue";
			}
			if(defaultValue==null&&columnType.equals("C")){
				defaultValue="";				
			}
			int fieldLength=column.getColumnSize();
			boolean nullable=column.isNullable();
			boolean primarykey=column.isPrimaryKey();
			itemMap.put("defaultValue",defaultValue);
			itemMap.put("columnName", columnName);
			itemMap.put("columnType", columnType);
			itemMap.put("columnComment", columnComment);
			// Stored as a String, like every other column value except a possibly null
			// defaultValue.
			itemMap.put("fieldLength", ""+fieldLength);
			itemMap.put("sourcetableEname", sourcetableEname);
			if(nullable){
				itemMap.put("nullable", "NULL");
			}
			else{
				itemMap.put("nullable", "NOT NULL");
			}
			// The "primarykey" key, with the value "true", exists only for key columns, so
			// templates tell key columns apart by whether it is present.
			if(primarykey){
				itemMap.put("primarykey", ""+primarykey);
			}
			itemMap.put("name", TransferStringToken(columnName));
			list.add(itemMap);
		}
		map.put("list", list);
		map.put("tableType", "0");
		return map;
	}
	/**
	 * Turns an underscore name into camel case: the first token is lowercased, and each later
	 * token keeps its first character and lowercases the rest. "ITEM_SEQ_NO" becomes "itemSeqNo",
	 * but "item_seq" becomes "itemseq" because the first letter is never upper-cased.
	 * StringTokenizer skips empty tokens, so charAt(0) always has a character. A name that is
	 * empty or only underscores gives zero tokens and comes back unchanged.
	 */
	public static String TransferStringToken(String name){
		StringTokenizer item=null;
		item=new StringTokenizer(name,"_");
		if(item.countTokens()==0){
			return name;
		}
		else{
			String temp="";
			String newName="";
			int flag=0;
			while(item.hasMoreTokens()){
				temp=item.nextToken();
				if(flag>0){
					temp=temp.charAt(0)+temp.substring((1)).toLowerCase();
				}
				else{
					temp=temp.toLowerCase();
				}
				newName+=temp;
				flag++;

			}
			return newName;
		}
	}


	/**
	 * Names starting with t or T give the lowercased bean name, so "TEDDE10" gives "tedde10".
	 * Other names keep the upper-case bean name, so "abc" gives "ABC".
	 */
	public static String getSqlFileName(TableMapping tableinfo){
		String tableName= tableinfo.getTableName();
		if(tableName.charAt(0)=='t'||tableName.charAt(0)=='T'){
			return getBeanFileName(tableinfo).toLowerCase();
		}
		else{
			return getBeanFileName(tableinfo);
		}
	}
	/**
	 * "tEDDE10" becomes "Tedde10", with a capital first letter and the rest lowercase. Names not
	 * starting with t or T are fully upper-cased. An empty name throws.
	 */
	public static String getBeanFileName(TableMapping tableinfo){
		String tableName= tableinfo.getTableName();
		String beanFileName="";
		if(tableName.charAt(0)=='T'||tableName.charAt(0)=='t'){
			beanFileName=tableName.toUpperCase().charAt(0)+tableName.substring(1,tableName.length()).toLowerCase();
		}
		else{
			beanFileName=tableName.toUpperCase();
		}
		return beanFileName;
	}

	/**
	 * The leading t is dropped after lowercasing, so "TEDDE10" gives "ServiceEDDE10" and "abc"
	 * gives "ServiceABC".
	 */
	public static String getServFileName(TableMapping tableinfo){
		String tableName= tableinfo.getTableName();
		tableName=tableName.toLowerCase();
		String servName="";
		if(tableName.charAt(0)=='t'){
			servName="Service"+tableName.substring(1).toUpperCase();
		}
		else{
			servName="Service"+tableName.toUpperCase();
		}
		return servName;
	}


	/**
	 * Every result starts with saveDir plus "/", and an unknown fileType returns just that. Each
	 * branch reads its own map keys with toString, so a missing key throws NullPointerException.
	 */
	public static String formFileDir(String saveDir,String fileType,Map map){
		String fileDir=saveDir+"/";
		//service保存路径
		if(fileType.equals("service")){
			if(!StringUtils.isEmpty(map.get("package").toString())){
				String packageName=map.get("package").toString();
				// Package "com.a.b" adds "src/com/a/b/". An empty package adds nothing, so the
				// file lands directly in saveDir.
				String[] dirs=packageName.split("\\.");
				fileDir+="src/";
				for(int i=0;i<dirs.length;i++){
					fileDir+=dirs[i]+"/";
				}
			}
			return fileDir;
		}
		//sql保存路径
		else if(fileType.equals("sqlmap")){
			String pageName=map.get("pageName").toString();
			String projectName=map.get("projectName").toString();
			fileDir += "src/";
			// 取目录
			Object[] params = new Object[3];
			params[0] = projectName;
			// The first two characters of the page name give the module and characters 2 to 4 the
			// submodule; a page name "EDDE01" with project "iplat4j" gives
			// "src/com/renrirex/iplat4j/ed/de/sql/". Names shorter than two characters throw.
			params[1] = pageName.substring(0, 2).toLowerCase();
			// A four-character name such as "EDDE" with project "iplat4j" uses the two-level
			// pattern and gives "src/com/renrirex/iplat4j/ed/sql/". params[2] stays null there,
			// which that pattern never reads.
			if (pageName.length() > 4) {
				params[2] = pageName.substring(2, 4).toLowerCase();
				MessageFormat format = new MessageFormat(EDDEConstant.SQLMAP_DIR_HAVESUB);
				fileDir += format.format(params);
			} else {
				MessageFormat format = new MessageFormat(EDDEConstant.SQLMAP_DIR);
				fileDir += format.format(params);
			}
			return fileDir;
		}
		//js  jsp保存路径
		else if(fileType.equals("js")||fileType.equals("jsp")){
			Object[] params = new Object[2];
			// Module and submodule names go in unchanged, without the lowercasing the sqlmap
			// branch applies, giving saveDir/web/<module>/<submodule>/.
			params[0] = map.get("moduleName").toString();
			params[1] = map.get("subModuleName").toString();
			MessageFormat format = new MessageFormat(EDDEConstant.WEB_PAGE_DIR);
			fileDir += format.format(params);
			return fileDir;
		}

		return fileDir;
	}

	/**
	 * 根据页面名称保存json信息
	 *
	 * @param pageName
	 *            页面名称
	 * @param pageJson
	 */
	public static void saveJsonOfPage(String pageName, String pageJson) {
		// 存入数据库
		Map map = new HashMap();
		map.put("formEname", pageName);
		map.put("pageJson", pageJson);
		// The mapped statement receives the page name under formEname and the JSON under pageJson.
		dao.update("EDDE10.updateJson", map);

	}

	/**
	 * 根据页面名称获得json
	 * @param pageName
	 */
	public static String getJsonStrByPageNo(String pageName) {


		String pageJson = "";
		HashMap map = new HashMap();
		map.put("formEname", pageName);
		List pageList = dao.query("tedde10.query", map);
		// Returns "" when no row matches the page name and the first row's JSON when several do.
		if (pageList.size() > 0) {
			pageJson = ((Tedde10) pageList.get(0)).getPageJson();
		}
		return pageJson;

	}


	/**
	 *   获取项目下所有表
	 * @param projectEname 项目名称
	 * @param tableEname    表名称
	 * @return
	 */
	public static List<Map> getAllSTablesOfProject(String projectEname,String tableEname){
		List<Map>  tableList=new ArrayList<Map>();
		HashMap map=new HashMap();
		map.put("projectEname", projectEname);
		map.put("tableEname", tableEname);
		List list=dao.query("EDDBT0.queryAllTableOfProject",map);
		Map tmap=null;
		for(int i=0;i<list.size();i++){
			tmap=new HashMap();
			tmap=((Teddbt0)list.get(i)).toMap();
			// Every row is tagged "0" so callers can tell ordinary tables from unit tables, which
			// getAllUTablesOfProject tags "1".
			tmap.put("tableType","0");
			tableList.add(tmap);
		}
		return tableList;
	}

	/**
	 *   获取项目下所有单元表
	 * @param projectEname 项目名称
	 * @param unittbEname    表名称
	 * @return
	 */
	public static List<Map> getAllUTablesOfProject(String projectEname,String unittbEname){
		List<Map> tableList=new ArrayList<Map>();
		HashMap map=new HashMap();
		map.put("projectEname", projectEname);
		map.put("unittbEname", unittbEname);
		List list=dao.query("EDDBT3.queryTable",map);
		Teddbt3 teddbt3=null;
		Map tmap=null;
		for(int i=0;i<list.size();i++){
			tmap=new HashMap();
			teddbt3=(Teddbt3)list.get(i);
			// Unit table rows are copied under the keys projectEname, tableEname and tableCname,
			// with projectEname taken from the argument, not the row.
			tmap.put("projectEname", projectEname);
			tmap.put("tableEname", teddbt3.getUnittbEname());
			tmap.put("tableCname",teddbt3.getUnittbRemark());
			tmap.put("tableType", "1");
			tableList.add(tmap);
		}
		return tableList;
	}

	/**
	 *   获取项目下所有表及单元表
	 * @param projectEname 项目名称
	 * @param tableEname    表名称
	 * @return
	 */
	public static List<Map> getAllTablesOfProject(String projectEname,String tableEname){
		List<Map>  tableList=new ArrayList<Map>();
		// Ordinary tables come first and unit tables follow, with the same name filter passed as
		// unittbEname.
		tableList=getAllSTablesOfProject(projectEname,tableEname);
		tableList.addAll(getAllUTablesOfProject(projectEname, tableEname));
		return tableList;
	}


	public static List<EDDBT1> getAllItemsOfSTable(String projectEname,String tableEname){
		List<EDDBT1> itemList=new ArrayList<EDDBT1>();
		HashMap map=new HashMap();
		map.put("projectEname", projectEname);
		// A null or empty name leaves tableEname out of the query parameters, while projectEname
		// is always set.
		if(tableEname!=null&&!tableEname.equals("")){
			map.put("tableEname", tableEname);
		}
		itemList=dao.query("EDDBT1.query",map);
		return itemList;
	};

	public static List<EDDBT2> getAllItemsOfUTable(String projectEname,String unitTableEname){
		List<EDDBT2> itemList=new ArrayList<EDDBT2>();
		HashMap map=new HashMap();
		map.put("projectEname", projectEname);
		if(unitTableEname!=null&&!unitTableEname.equals("")){
			map.put("unittbEname", unitTableEname);
		}
		itemList=dao.query("EDDBT2.queryItem",map);
		return itemList;
	};
	/**
	 *   获取单元表的全部字段 （回值为EDDBT1）
	 * @param projectEname
	 * @param unitTableEname
	 * @return
	 */
	public static List<EDDBT1> getAllItemsOfUTable1(String projectEname,String unitTableEname){
		List<EDDBT1> itemList=new ArrayList<EDDBT1>();
		List<EDDBT2> list=getAllItemsOfUTable(projectEname,unitTableEname);
		EDDBT1 eddbt1=null;
		EDDBT2 eddbt2=null;
		for(int i=0;i<list.size();i++){
			eddbt1=new EDDBT1();
			eddbt2=new EDDBT2();
			eddbt2=list.get(i);
			eddbt1.setItemCname(eddbt2.getItemCname());
			eddbt1.setItemEname(eddbt2.getItemEname());
			// A null or non-numeric item sequence makes Integer.parseInt throw
			// NumberFormatException, which ends the whole conversion.
			eddbt1.setItemSeq(Integer.parseInt(eddbt2.getItemSeq()));
			eddbt1.setProjectEname(eddbt2.getProjectEname());
			eddbt1.setProjectSchema(eddbt2.getPlatSchema());
			eddbt1.setTableEname(eddbt2.getTableEname());
			itemList.add(eddbt1);
		}
		return itemList;
	}
	/*
	 *将表单信息注册到平台中（应用注册）
	 */
	public static void registeFormToPlat(Tedde10 tedde10){
		// Wraps one TEDFA00 row, with form type "0", style "00", is_auth "true" and both module
		// names from tedde10, in a block named "result" carrying TEDFA00 metadata. It then calls
		// service EDFA00 with method insert through SoaManager.
		EiInfo info=new EiInfo();
		EiBlock block=new EiBlock("result");
		TEDFA00 tedfa00=new TEDFA00();
		block.setBlockMeta(tedfa00.eiMetadata);
		tedfa00.setForm_ename(tedde10.getFormEname());
		tedfa00.setForm_cname(tedde10.getFormCname());
		tedfa00.setForm_type("0");
		tedfa00.setModule_ename_1(tedde10.getModuleEname1());
		tedfa00.setModule_ename_2(tedde10.getModuleEname2());;
		tedfa00.setForm_style( "00");
		tedfa00.setIs_auth("true");
		block.addRow(tedfa00);
		info.addBlock(block);
		info.set(EiConstant.serviceName, "EDFA00");
		info.set(EiConstant.methodName, "insert");
		SoaManager.invoke(info);
	}
	/*
	 *将表单信息从平台中卸载（卸载应用）
	 */
	public static void unRegisteFormToPlat(String formName){
		HashMap map=new HashMap();
		map.put("form_ename",formName );
		// Removal runs a DAO delete keyed by form_ename, while registration goes through
		// SoaManager.
		dao.delete("tedfa00.delete",map);
	}

}
