/*
 * Generates source files for database tables from Velocity templates. finish and executeUnit read
 * table mappings from the request and derive module, sub module, project, package and file names
 * from each table name. They pass each template path and target file to fileExport_DB, which fills
 * a VelocityContext with table and per-column data, renders the template from getTemplate and
 * writes the text through genFile. When output goes to the dated temporary folder, the generated
 * files are packed into one archive and the folder tree is removed with deleteFile and delAllFile.
 * query and querySchema are separate request entry points: one delegates a lookup to another
 * service, the other reads the configured schema.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.common.ed.domain.TEDDBT0;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.transform.TransformUtils;
import com.renrirex.iplat4j.ed.util.DataDictionaryUtil;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * Generates sqlMap, service, bean, JSP and JS source files from table
 * mappings using Velocity templates.
 */
public class ServiceEDIG02 extends ServiceEDIG03 {

	/**
	 * These template paths are handed to getTemplate, which resolves them through Velocity's
	 * classpath resource loader; finish uses the first five and executeUnit uses UNITSQL_URL
	 * together with BEAN_URL.
	 */
	private static final String SINGLESQL_URL = "./resources/igtemplate/SingleTable-sqlMap.vm";

	private static final String SERV_URL = "./resources/igtemplate/velocityserv.vm";

	private static final String BEAN_URL = "./resources/igtemplate/velocitybean.vm";

	private static final String JSP_NEW_URL = "./resources/igtemplate/velocityjsp2.0.vm";

	private static final String JS_URL = "./resources/igtemplate/velocityjs.vm";

	private static final String UNITSQL_URL = "./resources/igtemplate/UnitTable-sqlMap.vm";

	private static final Logger logger = LoggerFactory
			.getLogger(ServiceEDIG02.class);

	/**
	 * Delegates the query to service EDDBT1.
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo) {

		// The service and method names are written into the caller's own EiInfo before
		// XLocalManager.call, so the passed object is changed as well as forwarded.
		inInfo.set(EiConstant.serviceName, "EDDBT1");
		inInfo.set(EiConstant.methodName, "query");

		EiInfo outInfo = XLocalManager.call(inInfo);

		return outInfo;
	}

	/**
	 * Builds the sqlMap file name; lower-cased for tables starting with t/T.
	 */
	private String getSqlFileName(TableMapping tableinfo) {
		String tableName = tableinfo.getTableName();
		// The file name is taken from getBeanFileName, so "TEST01" becomes "Test01" and then
		// "test01", while "USERSCHEDULE" stays "USERSCHEDULE"; an empty table name fails at
		// charAt(0).
		if (tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
			return this.getBeanFileName(tableinfo).toLowerCase();
		} else {
			return this.getBeanFileName(tableinfo);
		}

	}

	/**
	 * Builds the bean file name, e.g. TEST01 -> Test01, USERSCHEDULE -> USERSCHEDULE
	 */
	private String getBeanFileName(TableMapping tableinfo) {
		String tableName = tableinfo.getTableName();
		String beanFileName;
		if (tableName.charAt(0) == 'T' || tableName.charAt(0) == 't') {
			// Only the first character is upper-cased and the rest lower-cased, so "TEST01" and
			// "tEST01" both give "Test01".
			beanFileName = tableName.toUpperCase().charAt(0)
					+ tableName.substring(1, tableName.length()).toLowerCase();
		} else {
			beanFileName = tableName.toUpperCase();
		}
		return beanFileName;
	}

	/**
	 * Builds the service file name, e.g. USERSCHEDULE -> ServiceUSERSCHEDULE
	 */
	private String getServFileName(TableMapping tableinfo) {
		String tableName = tableinfo.getTableName();
		// Lower-casing first makes the leading-t test case-insensitive; "TEST01" becomes "test01"
		// and then "ServiceEST01", because the leading t is removed before upper-casing.
		tableName = tableName.toLowerCase();
		String servName;
		if (tableName.charAt(0) == 't') {
			servName = "Service" + tableName.substring(1).toUpperCase();
		} else {
			servName = "Service" + tableName.toUpperCase();
		}
		return servName;
	}

	/**
	 * Builds the JSP and JS file name, e.g. USERSCHEDULE -> USERSCHEDULE
	 */
	private String getJspFileName(TableMapping tableinfo) {
		String tableName = tableinfo.getTableName();
		// Same rule as getServFileName without the prefix: "TEST01" gives "EST01"; finish uses
		// this one name for both the JSP and the JS file.
		tableName = tableName.toLowerCase();
		String jspName;
		if (tableName.charAt(0) == 't') {
			jspName = tableName.substring(1).toUpperCase();// leading t is dropped
		} else {
			jspName = tableName.toUpperCase();
		}
		return jspName;

	}

	/**
	 * Loads a Velocity template from the classpath.
	 * 
	 * @param temlateUrl
	 * @return the template, or null if it could not be loaded
	 */
	public Template getTemplate(String temlateUrl) {
		// A new engine is built on every call, with the classpath loader set under the
		// file.resource.loader.class key; a failed init is only logged, and the template lookup is
		// still attempted.
		Properties p = new Properties();
		p.put("file.resource.loader.class",
				"org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");

		VelocityEngine ve = new VelocityEngine();
		try {
			ve.init(p);
		} catch (Exception e2) {
			e2.printStackTrace();
			logger.error(e2);
			logger.log(e2);
		}

		Template t = null;
		try {
			// Any failure leaves t null and is only logged, so callers receive null rather than an
			// exception; in fileExport_DB a null template surfaces at merge and lands in its
			// generic catch.
			t = ve.getTemplate(temlateUrl, "UTF-8");
		} catch (ResourceNotFoundException e) {
			logger.error(e);
			logger.log(e);
			e.printStackTrace();
		} catch (ParseErrorException e) {
			logger.error(e);
			logger.log(e);
			e.printStackTrace();
		} catch (Exception e) {
			logger.error(e);
			logger.log(e);
			e.printStackTrace();
		}

		return t;
	}

	/**
	 * Writes the generated content to the given path, creating parent folders.
	 * 
	 * @param content
	 * @param fileUrl
	 * @throws IOException
	 */
	private File genFile(String content, String fileUrl) throws IOException {

		// start begins the search one past the last slash found, so a leading "/" is never taken
		// as a folder; flag stays 0, so each substring is the whole prefix up to the current
		// slash.
		int start = 0;
		int end = 0;

		int flag = 0;
		String temp;
		// create each folder along the path
		while (end >= 0) {

			// Trace for "./a/b/c.xml": the prefixes "." , "./a" and "./a/b" are each created if
			// absent, one level per pass, then indexOf returns -1 and the loop ends before the
			// file name itself.
			end = fileUrl.indexOf("/", start + 1);
			if (end >= 0) {
				temp = fileUrl.substring(flag, end);
				File folder = new File(temp);
				if (!folder.exists()) {
					folder.mkdir();
				}
				start = end;
			}

		}
		temp = fileUrl;
		File file = new File(temp);
		// FileOutputStream replaces any existing file at this path, so a rerun into the same
		// folder overwrites earlier output.
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
				fileOutputStream, "UTF-8");
		Writer writer = new BufferedWriter(outputStreamWriter);
		try {
			writer.write(content);
			writer.flush();
		} catch (IOException e) {
			throw e;
		} finally {
			// The streams are closed in finally, so they are released whether the write succeeds
			// or rethrows its IOException.
			fileOutputStream.close();
			outputStreamWriter.close();
			writer.close();
		}
		return file;

	}

	/**
	 * Removes a whole folder tree: its contents go first because File.delete does not remove a
	 * folder that still has entries.
	 */
	private void deleteFile(String folderPath) {

		this.delAllFile(folderPath); // remove the folder's contents first
		java.io.File myFilePath = new java.io.File(folderPath.toString());
		myFilePath.delete(); // then the folder itself
	}

	/**
	 * Deletes all files and sub folders under the given folder.
	 * 
	 * @param path
	 *            folder path
	 * @return true if a sub folder was deleted
	 */
	private boolean delAllFile(String path) {
		// The result reports only whether a sub folder was met; a missing path or a plain file
		// returns false and deletes nothing.
		boolean flag = false;

		java.io.File file = new java.io.File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		java.io.File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// The separator is added only when the path does not already end with one, so "out/"
			// and "out" both resolve children as "out/name".
			if (path.endsWith(File.separator)) {
				temp = new java.io.File(path + tempList[i]);
			} else {
				temp = new java.io.File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {

				// Recursion builds child paths with "/" rather than File.separator; Java's File
				// accepts "/" on the platforms it runs on.
				delAllFile(path + "/" + tempList[i]);// delete the folder's contents
				deleteFile(path + "/" + tempList[i]);// delete the emptied folder
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 	Derives the module name from the table name, e.g. USERSCHEDULE -> us
	 */
	 private String getModuleName(String rawTableName) {
	  // Examples: "TEST01" is lower-cased to "test01" and gives "es" (characters 1 and 2); "T1"
	  // gives "1"; "T" gives "t"; "USERSCHEDULE" gives "us"; "AB" gives "ab".
	  String tableName = rawTableName.toLowerCase();
	  String moduleName="";
	  if (tableName.charAt(0) == 't') { // table name starts with t
	   if (tableName.length() == 3||tableName.length()==2) {
	    moduleName = tableName.substring(1);
	   } 
	   if ((tableName.length() > 3)) {
	    moduleName = tableName.substring(1, 3);
	   }
	    if ((tableName.length() == 1)) {
	       moduleName = tableName;
	      }
	  } else {
	    if (tableName.length() <= 2) {
	      moduleName = tableName;
	    }
	    if (tableName.length() > 2) {
		     moduleName = tableName.substring(0, 2);
		    }

	  }
	  return moduleName;

	 }

	 /**
	  * Derives the sub module name from the table name; empty unless it is
	  * two upper-case, non-numeric characters.
	  */
	 private String getSubModuleName(String rawTableName) {
	  // Case is kept here so the upper-case test below can see it. Examples: "TEDDBT0" gives "DB",
	  // "USERSCHEDULE" gives "ER", "AB_CDEF" gives "CD"; every branch yields either nothing or
	  // exactly two characters.
	  String tableName = rawTableName;
	  String subModuleName="";
	  if (tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') { // table name starts with t
		   if (tableName.length() == 5) {
			    subModuleName = tableName.substring(3);
			   } 
			   if ((tableName.length() > 5)) {
			    subModuleName = tableName.substring(3, 5);
			   }

		 
	  }else {

	    if (tableName.length() == 4) {
	      subModuleName = tableName.substring(2);
	    }
	    if (tableName.length() > 4) {
		     
		    	// An underscore at index 2 separates the module prefix, so the sub module is read
		    	// from just after it: "AB_CDEF" gives "CD", not "_C".
		    	if(tableName.indexOf("_")==2){
		    		subModuleName = tableName.substring(3,5);
		    	}else{
		    		 subModuleName = tableName.substring(2,4);
		    	}
		     }
	  }
	  
	  if(subModuleName!=""){
		  
		  // Both characters must be upper-case letters, so lower-case names such as "test01"
		  // ("t0") and digits such as "12" leave no sub module.
		  if((Character.isUpperCase(subModuleName.charAt(0))&&Character.isUpperCase(subModuleName.charAt(1)))){
			  
		  }else {
				// not upper case, so there is no sub module
				 subModuleName="";
			   }
	  }
	    
	  // IntegerCheck is true only for digit text or null; for "" and letter pairs it is false, so
	  // valid names like "DB" survive and are returned lower-cased as "db".
	  if(IntegerCheck(subModuleName)) {
	    subModuleName = "";
	  }

	  return subModuleName.toLowerCase();

	 }

	 /**
	  * Looks up the project name for the table's module.
	  */
	 private String getProject(String rawTableName) {
	  // FrameworkInfo is consulted only for a non-empty module name; otherwise the project stays
	  // "".
	  String moduleName=getModuleName(rawTableName);
		 String projectName="";
	  if (!moduleName.equals("")){
		  projectName = FrameworkInfo.getProjectEnameByModule(moduleName);
	  }
	 
	  return projectName;
	 }

	 /**
	  * Builds a package name for the table.
	  * 
	  * @param tag
	  *            0: service package, 1: domain package, 2: web path
	  */

	 private String getPackage(String rawTableName, int tag) {
	  // Examples for "USERSCHEDULE" with project p: tag 0 gives "com.renrirex.p.us.er.service",
	  // tag 1 gives "com.renrirex.p.us.er.domain", tag 2 gives "./US/ER"; any other tag returns
	  // "".
	  String moduleName = getModuleName(rawTableName);
	  String subModuleName = getSubModuleName(rawTableName);
	  String projectName = this.getProject(rawTableName);
	  String packName = "";
	  if (tag == 0) {
	   packName = "com.renrirex." + projectName + "." + moduleName;
	   if (!subModuleName.equals("")) {
	    packName += ("." + subModuleName);
	   }
	   packName += (".service");
	  }
	  if (tag == 1) {
	   // Tables starting with t put their domain class under a common package and leave out the
	   // sub module, matching the folder layout that finish and executeUnit write for them.
	   if (rawTableName.charAt(0) == 't' || rawTableName.charAt(0) == 'T') { // table name starts with t
	    packName = "com.renrirex." + projectName + ".common." + moduleName
	      + ".domain";
	   } else {
	    packName = "com.renrirex." + projectName + "." + moduleName;
	    if (!subModuleName.equals("")) {
	     packName += ("." + subModuleName);
	    }
	    packName += (".domain");
	   }
	  }
	  if (tag == 2) {
	   packName = "./" + moduleName.toUpperCase();
	   if (!subModuleName.equals("")) {
	    packName += ("/" + subModuleName.toUpperCase());
	   }
	  }
	  return packName;
	 }

	/**
	 * Checks whether the string is an integer.
	 * 
	 * @param s
	 *            the string
	 * @return true if s parses as an integer or is null
	 */
	private boolean IntegerCheck(String s) {
		// A null string counts as an integer and returns true; "" fails parseInt and returns
		// false, and each such failure is logged as an error.
		try {
			if (null != s) {
				Integer.parseInt(s);
			}
			return true;
		} catch (NumberFormatException e) {
			logger.error(e);
			logger.log(e);

			return false;
		}
	}

	/**
	 * Looks up the schema configured for the project.
	 */
	public EiInfo querySchema(EiInfo inInfo) {
		// The project name from the request is used unless a table block is present. Then the
		// first row's nodeId is split on "@": a "Table" node such as "Table@x@y@proj" gives
		// "proj", and any other node gives names[1].
		String projectEname = inInfo.getString("projectEname");
		EiBlock block = inInfo.getBlock("table");
		if (block != null) {
			String nodeId = block.getCellStr(0, "nodeId");
			String[] names = nodeId.split("@");
			// Table node: names[3] is the project; otherwise names[1]
			if (names[0].equals("Table")) {
				projectEname = names[3];
			} else {
				projectEname = names[1];
			}
		}
		Map map = new HashMap();
		map.put("projectEname", projectEname);
		String Schema = "";

		// Only the first matching teddbt0 row is read; with no rows the schema stays "".
		List tableInfo = dao.query("teddbt0.query", map);
		if (!tableInfo.isEmpty()) {
		TEDDBT0 teddbt0 = (TEDDBT0) tableInfo.get(0);
		Schema = teddbt0.getSchema();
		if (Schema != null) {
			// A whitespace-only schema is normalised to "", while a null schema is stored as null.
			if (Schema.trim().equals("")) {
				Schema = "";
			}
		}
		}

		inInfo.set("schema", Schema);
		return inInfo;
	}

	/**
	 * Runs the generation once for each row of the table block.
	 */
	public EiInfo SingleOrUnit(EiInfo inInfo) {
		// finish runs once per row of the table block, each time with the whole inInfo, and the
		// last result is returned; with no block or no rows the result is null.
		EiInfo outInfo = null;
		EiBlock block = inInfo.getBlock("table");
		if (block != null) {
			int count = block.getRowCount();
			for (int i = 0; i < count; i++) {
				outInfo = finish(inInfo);
			}
		}
		return outInfo;

	}

	/**
	 * Returns the type (table or view) of the given row.
	 */
	private String TableOrView(int i, EiBlock block) {
		// Reads the "type" cell of row i, which carries the table or view type.
		String type = block.getCellStr(i, "type");

		return type;
	}

	/**
	 * Generates the single-table source files and packs them into an archive
	 * or writes them into the project path.
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo finish(EiInfo inInfo) {

		// The timestamp string from DateUtils names both the temporary folder and the download
		// archive, so two runs in the same timestamp would share a folder.
		String fileFolder = DateUtils.curDateTimeStr14();
		int j = 0;

		String beanPackage = "";
		String sqlPackage = "";
		String CodeFilePath = "";
		String url = PlatApplicationContext.getProperty("infogen.dir") + fileFolder
				+ "/iplat4j";
		List list = DataDictionaryUtil.getTableMappingList(inInfo);

		// Five paths are reserved per table; fileNames must hold every written path so toZipFile
		// can pack them.
		int fileNum = list.size() * 5;// five templates per table
		String[] fileNames = new String[fileNum];
		String schema = inInfo.getString("schema");
		String isBigDecimalType = inInfo.getString("isBigDecimalType");

		String isUsePlatSchema = inInfo.getString("isUsePlatSchema");
		String isFullNameWithSchema = inInfo.getString("isFullNameWithSchema");
		String isCodeFilePath=inInfo.getString("isCodeFilePath");
		// flag makes the schema rewrite happen once. Later tables reuse the already suffixed
		// value, so "ABC" becomes "ABC." and not "ABC..".
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			TableMapping tableinfo = (TableMapping) list.get(i);

			String tableName = tableinfo.getTableName();
			String moduleName = this.getModuleName(tableName);
			String subModuleName = getSubModuleName(tableName);
			String project = this.getProject(tableName);

			String sqlFileName = this.getSqlFileName(tableinfo);
			String beanFileName = this.getBeanFileName(tableinfo);
			String servFileName = this.getServFileName(tableinfo);
			String jspFileName = this.getJspFileName(tableinfo);
			String jsFileName = this.getJspFileName(tableinfo);

			if (!flag){
				// With "1": "IPLAT" plus isUsePlatSchema "1" becomes the template placeholder
				// "${platSchema}.", and any other schema becomes upper-case plus a dot. A null or
				// single-space schema is left unchanged and flag stays false. With "0" the schema
				// is emptied.
				if(isFullNameWithSchema.equals("1")){
					if(schema == null){
						
					}else if(schema.equals(" ")){
						
					}else if ((schema.toUpperCase().equals("IPLAT")) && (isUsePlatSchema.equals("1"))) {
						schema = "${platSchema}.";
						flag = true;
					} else {
						schema = schema.toUpperCase() + ".";
						flag = true;
					}
				}else if(isFullNameWithSchema.equals("0")){
					schema = "";
					flag = true;
				}
			}
			// With isCodeFilePath "1", files go straight into projectPath.dir plus "/iplat4j"
			// instead of the dated temporary folder.
			if(isCodeFilePath.equals("1")) {
				CodeFilePath = PlatApplicationContext.getProperty("projectPath.dir")+ "/iplat4j";
			}
			
			String servicePackage;
			String jspPackage;
			String jsPackage;
			// In finish, bean and sqlMap files always go under common/<module>, whatever the first
			// letter; only service, JSP and JS paths gain a sub module folder.
			if(isCodeFilePath.equals("0")){
				if (subModuleName == ""){
					servicePackage = url + "/src/com/renrirex/" + project + "/"
							+ moduleName+"/service";
					beanPackage =  url + "/src/com/renrirex/" + project + "/common/"
					+ moduleName + "/domain";
					sqlPackage = url + "/src/com/renrirex/" + project + "/common/"
							+ moduleName + "/sql";
					jspPackage = url + "/web/"+moduleName.toUpperCase() ;
					jsPackage = url + "/web/"+moduleName.toUpperCase() ;
				}else {
					
					servicePackage = url + "/src/com/renrirex/" + project + "/"
							+ moduleName + "/"+subModuleName+"/service";
					beanPackage =  url + "/src/com/renrirex/" + project + "/common/"
					+ moduleName + "/domain";
					sqlPackage = url + "/src/com/renrirex/" + project + "/common/"
							+ moduleName + "/sql";
					jspPackage = url + "/web/"+moduleName.toUpperCase() + "/"+subModuleName.toUpperCase();
					jsPackage = url + "/web/"+moduleName.toUpperCase() + "/"+subModuleName.toUpperCase();
				}
			}else {
				if (subModuleName == ""){
					servicePackage = CodeFilePath + "/src/com/renrirex/" + project + "/"
							+ moduleName+"/service";
					beanPackage =  CodeFilePath + "/src/com/renrirex/" + project + "/common/"
					+ moduleName + "/domain";
					sqlPackage = CodeFilePath + "/src/com/renrirex/" + project + "/common/"
							+ moduleName + "/sql";
					jspPackage = CodeFilePath + "/web/"+moduleName.toUpperCase() ;
					jsPackage = CodeFilePath + "/web/"+moduleName.toUpperCase() ;
				}else {
					
					servicePackage = CodeFilePath + "/src/com/renrirex/" + project + "/"
							+ moduleName + "/"+subModuleName+"/service";
					beanPackage =  CodeFilePath + "/src/com/renrirex/" + project + "/common/"
					+ moduleName + "/domain";
					sqlPackage = CodeFilePath + "/src/com/renrirex/" + project + "/common/"
							+ moduleName + "/sql";
					jspPackage = CodeFilePath + "/web/"+moduleName.toUpperCase() + "/"+subModuleName.toUpperCase();
					jsPackage = CodeFilePath + "/web/"+moduleName.toUpperCase() + "/"+subModuleName.toUpperCase();
				}
				
				
			}
			
			// The five templates are rendered in a fixed order, and that order matches the five
			// fileNames entries filled below.
			this.fileExport_DB(schema, isBigDecimalType, tableinfo,
					SINGLESQL_URL, sqlPackage + "/" + sqlFileName + ".xml");
			this.fileExport_DB(schema, isBigDecimalType, tableinfo, SERV_URL,
					servicePackage + "/" + servFileName + ".java");
			this.fileExport_DB(schema, isBigDecimalType, tableinfo, BEAN_URL,
					beanPackage + "/" + beanFileName + ".java");
			this.fileExport_DB(schema, isBigDecimalType, tableinfo,
					JSP_NEW_URL, jspPackage + "/" + jspFileName + ".jsp");
			this.fileExport_DB(schema, isBigDecimalType, tableinfo, JS_URL,
					jsPackage + "/" + jsFileName + ".js");

			// Trace with two tables (fileNum 10): the first table fills indexes 0 to 4 and j moves
			// to 5; the second fills 5 to 9 and j stays 9, so the index never passes the array
			// end.
			fileNames[j++] = sqlPackage + "/" + sqlFileName + ".xml";
			fileNames[j++] = servicePackage + "/" + servFileName + ".java";
			fileNames[j++] = beanPackage + "/" + beanFileName + ".java";

			fileNames[j++] = jspPackage + "/" + jspFileName + ".jsp";
			fileNames[j] = jsPackage + "/" + jsFileName + ".js";
			if (j < (fileNum - 1)) {
				j++;
			}

		}
		// Only the temporary-folder mode packs the files into url + ".rar" and then removes the
		// folder tree; in project mode the files stay where they were written.
		if(isCodeFilePath.equals("0")){
			TransformUtils.toZipFile(url + ".rar", fileNames, true,
					3);
			this.deleteFile(url);
			inInfo.set("filePath", url + ".rar");
		}else {
			// In project mode only the reported filePath string is set; nothing is packed here.
			url=PlatApplicationContext.getProperty("projectPath.dir");
			inInfo.set("filePath", url + fileFolder + ".rar");
		}
	
		// The download name carries the same timestamp as the folder, for example
		// "<timestamp>.rar".
		inInfo.set("downLoadFileName", fileFolder + ".rar");
		return inInfo;
	}

	/**
	 * Renders one template for the table and writes the result to the given
	 * file; writes an empty file if the table has no columns.
	 */
	public void fileExport_DB(String schema, String isBigDecimalType,
			TableMapping tableinfo, String templateUrl, String fix) {
		String tableComment = tableinfo.getComment();
		String tableName = tableinfo.getTableName();
		String projectName = this.getProject(tableName);
		List columnList = tableinfo.getColumnMappingList();
		// A table with no columns still gets an empty output file, so every expected path exists
		// for the archive step.
		if (columnList == null || columnList.size() <= 0) {

			try {
				this.genFile("", fix);
			} catch (IOException e) {
				e.printStackTrace();
				logger.error(e);
				logger.log(e);
			}
		} else {
			try {
				// Every template receives the same context keys; each template decides which of
				// them it uses.
				Template t = getTemplate(templateUrl);
				VelocityContext context = new VelocityContext();
				String beanName = getBeanFileName(tableinfo);

				// bean is the lower-case file name, so "TEST01" gives "test01" and "USERSCHEDULE"
				// gives "userschedule".
				String bean = getSqlFileName(tableinfo).toLowerCase();
				String servName = getServFileName(tableinfo);
				String tag = "";
				// tag is the string "true" for tables starting with t and "" otherwise, because
				// Velocity tests it as text.
				if (tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {// table name starts with t
					tag = "true";
				}
				context.put("tag", tag);
				context.put("schema", schema);
				List primaryKeyList = tableinfo.getPrimaryKey();

				context.put("tableComment", tableComment);
				context.put("tableName", tableName);
				String date = DateUtils.curDateTimeStr19();
				context.put("date", date);
				context.put("beanName", beanName);
				context.put("bean", bean);
				context.put("primaryKeyList", primaryKeyList);
				context.put("servName", servName);
				context.put("projectName", projectName);

				// unitTableNames lists the distinct source tables of the columns, each prefixed
				// with the schema already resolved by the caller.
				String mutiTableNames = this.getMutiTableNames(schema, tableinfo);
				context.put("unitTableNames", mutiTableNames);
				String moduleName = this.getModuleName(tableName);
				context.put("moduleName", moduleName);
				String subModuleName = this.getSubModuleName(tableName);
				context.put("subModuleName", subModuleName);

				String beanPackName = this.getPackage(tableName, 1);
				String jsPackName = this.getPackage(tableName, 2);
				String jsName;
				if (tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {// table name starts with t
					jsName = tableName.substring(1).toUpperCase();
				} else {
					jsName = tableName.toUpperCase();
				}
				// For "USERSCHEDULE" with sub module "er" the path is "./US/ER/USERSCHEDULE.js";
				// for "TEST01" the leading T is dropped from jsName, giving "EST01".
				jsPackName += ("/" + jsName + ".js");
				context.put("jsName", jsName);
				context.put("beanPackName", beanPackName);
				String servicePackName = this.getPackage(tableName, 0);
				context.put("servicePackName", servicePackName);
				context.put("jsPackName", jsPackName);
				List list = new ArrayList();

				for (int i = 0; i < columnList.size(); i++) {
					String name = "";
					Map map = new HashMap();
					ColumnMapping column = (ColumnMapping) columnList.get(i);

					String columnName = column.getColumnName();
					String columnType = column.getColumnType();
					String columnComment = column.getComment();
					String defaultValue = column.getDefaultValue();
					// A missing default becomes the literal text "defaultValue" for numeric
					// columns and "" for character columns; other column types keep null.
					if (defaultValue == null && columnType.equals("N")) {
						defaultValue = "defaultValue";
					}
					if (defaultValue == null && columnType.equals("C")) {
						defaultValue = "";
					}
					int fieldLength = column.getColumnSize();
					boolean nullable = column.isNullable();
					boolean primarykey = column.isPrimaryKey();

					map.put("defaultValue", defaultValue);

					map.put("columnName", columnName);
					map.put("columnType", columnType);
					map.put("columnComment", columnComment);

					map.put("fieldLength", fieldLength + "");

					String dataType;
					int scale = column.getScale();
					// Only "N" columns are mapped by size and scale, and only they get a scale
					// entry; every other type is rendered as String.
					if (columnType.equals("N")) {
						dataType = getNumType_DB(isBigDecimalType, fieldLength, scale);
					} else {
						dataType = "String";
					}
					map.put("dataType", dataType);
					if (columnType.equals("N")) {

						map.put("scale", scale + "");
					}
					if (nullable) {
						map.put("nullable", "NULL");
					} else {
						map.put("nullable", "NOT NULL");
					}
					if (primarykey) {

						map.put("primarykey", primarykey + "");
					}

					// column name to camel case, e.g. USER_NAME -> userName
					StringTokenizer item = new StringTokenizer(columnName, "_");

					// The first token is lower-cased whole, and later tokens keep their first
					// character as-is and lower-case the rest: "USER_NAME" gives "userName", but
					// "user_name" gives "username".
					int flag = 0;
					while (item.hasMoreTokens()) {
						String temp = item.nextToken();
						if (flag > 0) {
							temp = temp.charAt(0)+ temp.substring(1).toLowerCase();
						} else {
							temp = temp.toLowerCase();
						}

						name = name + temp;
						flag++;
					}
					map.put("name", name);

					// tempName upper-cases the first letter of the camel-case name for
					// accessor-style names: "userName" gives "UserName".
					String tempName = (name.charAt(0) + "").toUpperCase() + name.substring(1);
					map.put("tempName", tempName);
					list.add(map);

				}

				context.put("list", list);

				StringWriter writer = new StringWriter();
				// Rendering goes to memory first, so genFile opens the target file only after the
				// whole template has merged.
				t.merge(context, writer);
				this.genFile(writer.toString(), fix);
			} catch (ResourceNotFoundException e) {
				e.printStackTrace();
				logger.error(e);
				logger.log(e);
			} catch (ParseErrorException e) {
				logger.error(e);
				logger.log(e);
			} catch (MethodInvocationException e) {
				e.printStackTrace();
				logger.error(e);
				logger.log(e);
			} catch (IOException e) {

				e.printStackTrace();
				logger.error(e);
				logger.log(e);
			} catch (Exception e) {

				e.printStackTrace();
				logger.error(e);
				logger.log(e);
			}
		}

	}

	/**
	 * Maps a numeric column to a Java type.
	 * 
	 * @param columnSize
	 * @param scale
	 * @return
	 */
	private String getNumType_DB(String isBigDecimalType, int columnSize,
			int scale) {
		// Examples: scale 0 with size 10 or more gives Long, so NUMBER(10) is Long and NUMBER(9)
		// is Integer. With a non-zero scale and the flag not "1", size under 8 gives Float, 8 to
		// 15 gives Double, and 16 or more gives BigDecimal; NUMBER(12,2) is Double.
		if (0 == scale) {
			if (columnSize >= 10) {
				return "Long";
			} else {
				return "Integer";
			}
		} else {
			if (isBigDecimalType.equals("1")) {
				return "BigDecimal";
			} else {
				if (columnSize < 8) {
					return "Float";
				} else if (columnSize < 16) {
					return "Double";
				} else {
					return "BigDecimal";
				}
			}
		}
	}

	/**
	 * Generates the sqlMap and bean files for multi-table mappings.
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo executeUnit(EiInfo inInfo) {
		// Unlike finish, the temporary root here is infogen.dir plus the timestamp without
		// "/iplat4j", and each table yields only a sqlMap and a bean file.
		String fileFolder = DateUtils.curDateTimeStr14();
		int j=0;
		String url = PlatApplicationContext.getProperty("infogen.dir") + fileFolder;

		List list = this.getUnitTableList(inInfo);

		// Two paths are reserved per table, for the sqlMap and the bean file, in that order.
		int fileNum = (list.size() * 2);// two templates per table
		String[] fileNames = new String[fileNum];
		String CodeFilePath="";
		String schema = inInfo.getString("schema");
		String isBigDecimalType = inInfo.getString("isBigDecimalType");

		String isUsePlatSchema = inInfo.getString("isUsePlatSchema");
		String isFullNameWithSchema = inInfo.getString("isFullNameWithSchema");
		String isCodeFilePath=inInfo.getString("isCodeFilePath");
		boolean flag = false;

		for (int i = 0; i < list.size(); i++) {

			TableMapping tableinfo = (TableMapping) list.get(i);

			String tableName = tableinfo.getTableName();
			String moduleName = this.getModuleName(tableName);
			String subModuleName = getSubModuleName(tableName);
			String project = this.getProject(tableName);

			String sqlFileName = this.getSqlFileName(tableinfo);
			String beanFileName = this.getBeanFileName(tableinfo);
			
			// A once-only flag keeps the schema from being rewritten on every iteration.
			if(isFullNameWithSchema.equals("1") && !flag){
				if(schema == null){
					
				}else if(schema.equals(" ")){
					
				}else if ((schema.toUpperCase().equals("IPLAT")) && (isUsePlatSchema.equals("1"))) {
					schema = "${platSchema}.";
					flag = true;
				} else {
					schema = schema.toUpperCase() + ".";
					flag = true;
				}
			}else if(isFullNameWithSchema.equals("0")){
				// Unlike the "1" branch, this runs on every table, so the schema is re-emptied
				// each time.
				schema = "";
			}
				
				
		 // The flag is read again on each table; the value is the same as the one read before the
		 // loop.
		 isCodeFilePath=inInfo.getString("isCodeFilePath");
			
				if(isCodeFilePath.equals("1")) {
					
					// In project mode the root is projectPath.dir itself, without the "/iplat4j"
					// suffix that finish adds.
					CodeFilePath = PlatApplicationContext.getProperty("projectPath.dir");
				}
	
			String sqlPackage;
			String beanPackage;
			if (isCodeFilePath.equals("0")) {

				if (subModuleName == "") {
					// Tables starting with t always go under common/<module> and ignore any sub
					// module; other tables go under <module>, plus /<sub module> when one exists.
					if (tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
						sqlPackage = url + "/src/com/renrirex/" + project + "/common/"
								+ moduleName + "/sql";
						beanPackage = url + "/src/com/renrirex/" + project + "/common/"
								+ moduleName + "/domain";
					} else {
						sqlPackage = url + "/src/com/renrirex/" + project + "/"
								+ moduleName + "/sql";
						beanPackage = url + "/src/com/renrirex/" + project + "/"
								+ moduleName + "/domain";
					}
				} else {
					if (tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
						sqlPackage = url + "/src/com/renrirex/" + project + "/common/"
								+ moduleName + "/sql";
						beanPackage = url + "/src/com/renrirex/" + project + "/common/"
								+ moduleName + "/domain";
					} else {
						sqlPackage = url + "/src/com/renrirex/" + project + "/"
								+ moduleName + "/" + subModuleName + "/sql";
						beanPackage = url + "/src/com/renrirex/" + project + "/"
								+ moduleName + "/" + subModuleName + "/domain";
					}
				}
			}else {
				if (subModuleName == "") {
					if (tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
						sqlPackage = CodeFilePath + "/src/com/renrirex/" + project + "/common/"
								+ moduleName + "/sql";
						beanPackage = CodeFilePath + "/src/com/renrirex/" + project + "/common/"
								+ moduleName + "/domain";
					} else {
						sqlPackage = CodeFilePath + "/src/com/renrirex/" + project + "/"
								+ moduleName + "/sql";
						beanPackage = CodeFilePath + "/src/com/renrirex/" + project + "/"
								+ moduleName + "/domain";
					}
				} else {
					if (tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
						sqlPackage = CodeFilePath + "/src/com/renrirex/" + project + "/common/"
								+ moduleName + "/sql";
						beanPackage = CodeFilePath + "/src/com/renrirex/" + project + "/common/"
								+ moduleName + "/domain";
					} else {
						sqlPackage = CodeFilePath + "/src/com/renrirex/" + project + "/"
								+ moduleName + "/" + subModuleName + "/sql";
						beanPackage = CodeFilePath + "/src/com/renrirex/" + project + "/"
								+ moduleName + "/" + subModuleName + "/domain";
					}
				}
				
				
			}
		
			// The sqlMap uses UNITSQL_URL, while the bean reuses the single-table BEAN_URL
			// template.
			this.fileExport_DB(schema, isBigDecimalType, tableinfo,
					UNITSQL_URL, sqlPackage + "/" + sqlFileName + ".xml");
			this.fileExport_DB(schema, isBigDecimalType, tableinfo, BEAN_URL,
					beanPackage + "/" + beanFileName + ".java");

			// Trace with two tables (fileNum 4): the first fills 0 and 1 and j moves to 2; the
			// second fills 2 and 3 and j stays 3, inside the array.
			fileNames[j++] = sqlPackage + "/" + sqlFileName + ".xml";
			fileNames[j] = beanPackage + "/" + beanFileName + ".java";
			if (j<(fileNum-1)) {
				j++;
			}

		}
		// Only the temporary-folder mode packs the files, removes the folder and reports the
		// archive under "url"; project mode leaves inInfo without that key.
		if (isCodeFilePath.equals("0")) {
			 
			TransformUtils.toZipFile(url + ".rar", fileNames, true,
					3);
			this.deleteFile(url);
			inInfo.set("url", url + ".rar");}
		
		return inInfo;
	}

	/**
	 * Collects the distinct table names of the columns in first-seen order. With schema "ABC." and
	 * columns from T1, T1 and T2 the result is "ABC.T1,ABC.T2".
	 */
	private String getMutiTableNames(String schema, TableMapping tableinfo) {
		List columnList = tableinfo.getColumnMappingList();
		List tableList = new ArrayList();
		String tables = "";
		for (int i = 0; i < columnList.size(); i++) {
			ColumnMapping cm = (ColumnMapping) columnList.get(i);
			String table = cm.getTableName();
			if (!tableList.contains(table)) {
				tables += schema + table + ",";
				tableList.add(table);
			}
		}
		// The trailing comma is cut; with no columns the string stays "".
		if (tables.length() > 1) {
			tables = tables.substring(0, tables.length() - 1);
		}
		return tables;
	}
}
