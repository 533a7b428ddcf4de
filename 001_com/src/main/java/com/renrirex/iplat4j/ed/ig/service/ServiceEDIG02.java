/*
 * Builds a batch of source files for a selection of database tables or views by filling Velocity
 * templates with each table's metadata. Templates cover an SQL map XML, a service class, a domain
 * bean, a JSP and a JS file. The first characters of a table name drive the module and submodule
 * names, the owning project, the file names and the directory layout. execute and finish handle
 * tables and executeUnit handles views, and SingleOrUnit picks between finish and executeUnit by
 * the row type. Output is written into a timestamp-named folder under
 * FrameworkInfo.getInfoGenDir(), then zipped, the folder deleted and the archive path returned as
 * "url". When finish or executeUnit are asked to, they write instead under a directory read from
 * the "projectPath" resource bundle and skip the archive.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.common.ed.domain.Teddbt0;
import com.renrirex.iplat4j.common.ed.domain.Teddbt3;
import com.renrirex.iplat4j.common.ed.domain.Teddbt4;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.transform.TransformUtils;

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
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

public class ServiceEDIG02 extends ServiceEDIG03 {
    /**
     * Velocity template paths handed to getTemplate. execute uses SQL_URL, SERV_URL, BEAN_URL,
     * JSP_URL and JS_URL. finish swaps in SINGLESQL_URL and JSP_NEW_URL. executeUnit uses only
     * UnitSQL_URL and BEAN_URL.
     */
    private static final String SQL_URL = "./resources/igtemplate/velocitysql.vm"; //模板路径
    private static final String SINGLESQL_URL = "./resources/igtemplate/SingleTable-sqlMap.vm"; //模板路径
    private static final String SERV_URL = "./resources/igtemplate/velocityserv.vm"; //模板路径
    private static final String BEAN_URL = "./resources/igtemplate/velocitybean.vm"; //模板路径
    private static final String JSP_URL = "./resources/igtemplate/velocityjsp.vm"; //模板路径
    private static final String JSP_NEW_URL = "./resources/igtemplate/velocityjsp2.0.vm";  //JSP2.0模板路径
    private static final String JS_URL = "./resources/igtemplate/velocityjs.vm"; //模板路径
    private static final String UnitSQL_URL = "./resources/igtemplate/UnitTable-sqlMap.vm"; //模板路径
    /**
     * Base name of the resource bundle that finish and executeUnit read when isCodeFilePath is
     * "1"; its "projectPath" key supplies the output root.
     */
    public static final String fileName = "projectPath"; //配置文件名
    

    /**
     * Forwards the request unchanged to the query method of service EDDBT1 through SoaManager and
     * returns that service's reply. The service and method names already in inInfo are overwritten
     * first.
     */
    @Override
	public EiInfo query(EiInfo inInfo) {
        inInfo.set(EiConstant.serviceName,"EDDBT1");
        inInfo.set(EiConstant.methodName, "query");
        EiInfo outInfo = SoaManager.call(inInfo);
       
        return outInfo;
    }
    
	//执行IG代码生成
    @SuppressWarnings("unchecked")
	public EiInfo execute(EiInfo inInfo) {
        // Generates the five files for every selected table into a fresh staging folder named from
        // the current timestamp, zips them and removes the folder. The archive path is returned
        // under "url".
        String fileFolder = DateUtils.curDateTimeStr14(); // 文件夹名字
        int j=0;  // 文件个数
        String sqlFileName="";
        String servFileName = "";
        String beanFileName = "";
        String jspFileName = "";
        String jsFileName = "";
        String url="";
        String tableName = "";
        String project = "";
        String moduleName = "";
        String subModuleName = "";
        String servicePackage = "";
        String beanPackage = "";
        String sqlPackage = "";
        String jsPackage = "";
        String jspPackage = "";

        url = FrameworkInfo.getInfoGenDir()+"/"+fileFolder; //文件路径

        //获取所有选中的表
        List list = getSelectedTableList(inInfo);
        // Five output files per table, matching the five fileExport calls below; fileNames is
        // filled in the same order so the archive lists them per table.
        int fileNum = list.size() * 5;  // 文件总个数
        String [] fileNames = new String[fileNum]; // 文件名
        for(int i=0; i<list.size(); i++) {
            TableMapping tableinfo = (TableMapping)list.get(i);
            tableName = tableinfo.getTableName();
            moduleName = getModuleName(tableName);
            subModuleName = getSubModuleName(tableName);
            project = getProject(tableName);

            sqlFileName = getSqlFileName(tableinfo);
            beanFileName = getBeanFileName(tableinfo);
            servFileName = getServFileName(tableinfo);
            jspFileName = getJspFileName(tableinfo);
            // The JS file takes the same base name as the JSP, e.g. "EDIG01" for table TEDIG01, so
            // both land side by side as EDIG01.jsp and EDIG01.js.
            jsFileName = getJspFileName(tableinfo);

            //生成客服文件路径
            if(subModuleName == "") {
                servicePackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
                        +"/service";
                // Names whose first character is t or T place domain and sql under
                // common/<module>, ignoring any submodule; other names keep them beside the
                // service package.
                if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
                            +"/domain";
                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
                            +"/sql";
                }
                else {
                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
                            +"/domain";
                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
                            +"/sql";
                }
                jspPackage = url + "/"+"web/"+moduleName.toUpperCase();
                jsPackage = url + "/"+"web/"+moduleName.toUpperCase();
            }
            else {
                // Layout with a submodule level, e.g. TEDIG01 with submodule "ig" gives
                // <url>/src/com/renrirex/P/ed/ig/service and <url>/web/ED/IG for the JSP and JS.
                servicePackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
                        +"/"+subModuleName+"/service";
                if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
                            +"/domain";
                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
                            +"/sql";
                }
                else {
                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
                            +"/"+subModuleName+"/domain";
                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
                            +"/"+subModuleName+"/sql";
                }
                jspPackage = url + "/"+"web/"+moduleName.toUpperCase()
                        +"/"+subModuleName.toUpperCase();
                jsPackage = url + "/"+"web/"+moduleName.toUpperCase()
                        +"/"+subModuleName.toUpperCase();
            }

            //生成文件
            fileExport(tableinfo, SQL_URL, sqlPackage+"/"+sqlFileName+".xml");
            fileExport(tableinfo, SERV_URL, servicePackage+"/"+servFileName+".java");
            fileExport(tableinfo, BEAN_URL, beanPackage+"/"+beanFileName+".java");
            fileExport(tableinfo, JSP_URL, jspPackage+"/"+jspFileName+".jsp");
            fileExport(tableinfo, JS_URL, jsPackage+"/"+jsFileName+".js");

            // The recorded paths must match the exact paths passed to fileExport above, because
            // the archive step reads files by these names.
            fileNames[j++] = sqlPackage+"/"+sqlFileName+".xml";
            fileNames[j++] = servicePackage+"/"+servFileName+".java";
            fileNames[j++] = beanPackage+"/"+beanFileName+".java";
            fileNames[j++] = jspPackage+"/"+jspFileName+".jsp";
            fileNames[j] = jsPackage+"/"+jsFileName+".js";
            // The fifth slot is written at j without a post-increment, and j advances only when
            // more slots remain. With two tables (ten slots) the first pass writes 0..4 and moves
            // j to 5; the second writes 5..9 and j stays at 9, so the index never passes the array
            // end.
            if(j<fileNum-1) {j++;}
        }
        // 打压缩包
        TransformUtils.toZipFile(url+".rar", fileNames, true, 3);
        // 删除文件夹及内容
        deleteFile(url);
        // The returned info carries the archive path; the staging folder itself has already been
        // removed by deleteFile.
        inInfo.set("url", url+".rar");

        return inInfo;
    }

	// 获取文件名
	private String getSqlFileName(TableMapping tableinfo) {
        // SQL map name is the bean name, lowercased for t/T-prefixed tables: TEDIG01 gives bean
        // "Tedig01" and SQL name "tedig01", while ABC stays "ABC".
        String tableName = tableinfo.getTableName();
        String beanFileName = "";
        if (tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
            beanFileName = getBeanFileName(tableinfo);
            beanFileName = beanFileName.toLowerCase();
        } else {
            beanFileName = getBeanFileName(tableinfo);
        }
        return beanFileName;
    }
    
    private String getBeanFileName(TableMapping tableinfo) {
        // For a t/T-prefixed name the first letter is uppercased and the rest lowercased (TEDIG01
        // -> "Tedig01"); any other name is uppercased whole (abc -> "ABC").
        String tableName = tableinfo.getTableName();
        String beanFileName = "";
        if (tableName.charAt(0) == 'T' || tableName.charAt(0) == 't') {
            beanFileName = new StringBuilder(String.valueOf(tableName.toUpperCase().charAt(0))).append(tableName.substring(1, tableName.length()).toLowerCase()).toString();
        } else {
            beanFileName = tableName.toUpperCase();
        }
        return beanFileName;
    }
	
    private String getServFileName(TableMapping tableinfo) {
        // Lowercasing first makes the t check case-insensitive. The leading t is dropped and the
        // rest uppercased after "Service": TEDIG01 -> "ServiceEDIG01", abc -> "ServiceABC".
        String tableName = tableinfo.getTableName();
        tableName = tableName.toLowerCase();
        String servName = "";
        if (tableName.charAt(0) == 't') {
            servName = new StringBuilder("Service").append(tableName.substring(1).toUpperCase()).toString();
        }
        else {
            servName = new StringBuilder("Service").append(tableName.toUpperCase()).toString();
        }
        return servName;
    }

    private String getJspFileName(TableMapping tableinfo) {
        // Same rule as the service name without the prefix: TEDIG01 -> "EDIG01", abc -> "ABC".
        // execute, finish and fileExport reuse it for the JS name as well.
        String tableName = tableinfo.getTableName();
        tableName = tableName.toLowerCase();
        String jspName = "";
        if (tableName.charAt(0) == 't') {
            jspName = tableName.substring(1).toUpperCase();
        }
        else {
            jspName = tableName.toUpperCase();
        }
        return jspName;
    }
    
    /**
     * Builds a new VelocityEngine on every call, configured with a classpath resource loader, and
     * loads the template as UTF-8. The engine is not cached, so each generated file pays for a
     * fresh init.
     */
    public Template getTemplate(String temlateUrl){    
        Properties p = new Properties();    
        p.put("file.resource.loader.class",    
              "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");    
        VelocityEngine ve = new VelocityEngine();    
        try {    
        	// An init failure is only printed; the code still goes on to ask the engine for the
        	// template.
        	ve.init(p);    
        } catch (Exception e) {    
            e.printStackTrace();	            
        }  
        Template t=null;    
        try {
            // Any load or parse failure is printed and null is returned. Callers then fail on
            // t.merge inside their own catch-all, so that one file is not written.
            t = ve.getTemplate(temlateUrl,"UTF-8");
        } catch (ResourceNotFoundException e) {
            e.printStackTrace();
        } catch (ParseErrorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    
    @SuppressWarnings("unchecked")
	public void fileExport(TableMapping tableinfo,String templateUrl, String fix) {
	    // Renders one template for one table and writes the result to the path in fix. The context
	    // carries naming values, package paths, join conditions and a per-column list of maps that
	    // the template iterates over.
	    String tableComment = tableinfo.getComment();
	    String tableName = tableinfo.getTableName();
	    String projectName = getProject(tableName);

        List columnList = tableinfo.getColumnMappingList();
        List relationList = tableinfo.getRelationMappingList();

        // A table with no column metadata still gets an output file, but an empty one, so the path
        // recorded in fileNames exists for the archive.
        if(columnList != null && columnList.size() > 0) {
            StringWriter writer = null;
            try{

                // 构造模板
                Template t = getTemplate(templateUrl);
                VelocityContext context = new VelocityContext();

                //类名
                String beanName = getBeanFileName(tableinfo);
                // bean is always all lowercase, e.g. "tedig01" for TEDIG01 or "abc" for ABC, while
                // beanName keeps the capitalised form.
                String bean = getSqlFileName(tableinfo).toLowerCase();
                String servName = getServFileName(tableinfo);
                String tag = "";
                // tag is "true" only for t/T-prefixed tables and "" otherwise, so a template can
                // branch on it.
                if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
                    tag = "true";
                }
                context.put("tag", tag);

                //主键
                List primaryKeyList = tableinfo.getPrimaryKey();

                //赋值
                context.put("tableComment", tableComment); //表注释
                context.put("tableName", tableName); //表名
                context.put("date", DateUtils.curDateTimeStr19());//时间
                context.put("beanName", beanName); //类名：首字符大写
                context.put("bean", bean); //类名：小写
                context.put("primaryKeyList", primaryKeyList); //主键
                context.put("servName", servName); //service类名
                context.put("projectName", projectName); //框架工程

                String moduleName = getModuleName(tableName);
                context.put("moduleName", moduleName); //模块
                String subModuleName = getSubModuleName(tableName);
                context.put("subModuleName", subModuleName); //子模块
                // Package 1 is the domain package and package 2 the relative web folder, e.g.
                // "./ED/IG" for TEDIG01, which becomes "./ED/IG/EDIG01.js" below.
                String beanPackName = getPackage(tableName, 1);
                String jsPackName = getPackage(tableName, 2);
                String jsName = "";
                // Unlike getJspFileName, this test is on the raw name: the leading t/T is stripped
                // and the rest uppercased, otherwise the whole name is uppercased.
                if(tableName.charAt(0) != 't' && tableName.charAt(0) != 'T') {
                    jsName = tableName.toUpperCase();
                }
                else {
                    jsName = tableName.substring(1).toUpperCase();
                }
                jsPackName = jsPackName+"/"+jsName+".js";
                
                context.put("jsName", jsName); //js名
                context.put("beanPackName", beanPackName); //包名domain
                String servicePackName = getPackage(tableName, 0);
                context.put("servicePackName", servicePackName); //包名service
                context.put("jsPackName", jsPackName); //js路径

                // Join conditions come from the table's relation list, e.g. "A.X=B.Y and A.Z=B.W";
                // with an empty list this is "".
                context.put("relationClause", getUnitClause(relationList)); //联接条件
                
                String columnName = "";
                String columnType = "";
                String columnComment = "";
                String temp = "";
                String tempName = "";
                String defaultValue = "";
                String nickName = "";
                String sourcetableEname = "";
                List list = new ArrayList();
                StringTokenizer item = null;
                for(int i=0 ; i<columnList.size(); i++){
                	Map map = new HashMap();
                    String name = "";
                    
                    ColumnMapping column = (ColumnMapping) columnList.get(i);
                    columnName = column.getColumnName();
                    columnType = column.getColumnType();
                    columnComment = column.getComment();
                    nickName = column.getNickName();
                    sourcetableEname = column.getTableName();
                    defaultValue = column.getDefaultValue();
                    // A missing default becomes the literal "defaultValue" for numeric (N) columns
                    // and "" for character (C) columns. Any other type keeps null in the map.
                    if( (defaultValue==null) && (columnType.equals("N")) ){
                    	defaultValue = "defaultValue";
                    }
                    
                    if( (defaultValue==null) && (columnType.equals("C")) ){
                    	defaultValue = "";
                    }
                    
                    int fieldLength = column.getColumnSize();
                    boolean nullable = column.isNullable();
                    boolean primarykey = column.isPrimaryKey();
                    
                    map.put("defaultValue", defaultValue); //默认值
                    map.put("columnName", columnName);
                    map.put("columnType", columnType);
                    map.put("columnComment", columnComment);
                    map.put("fieldLength", fieldLength+"");
                    map.put("sourcetableEname", sourcetableEname);
                    map.put("nickName", nickName);
                    

                    //类型处理
                    int scale = column.getScale();
                    String dataType = "";
                    // Only N columns get a numeric Java type (see getNumType); every other column
                    // type maps to String. scale is stored only for N columns.
                    if(columnType.equals("N")) {
                        dataType = getNumType(fieldLength, scale);
                    }
                    else {
                        dataType = "String";
                    }
                    map.put("dataType", dataType);

                    //判断是否为数字，是否为空，是否为主键
                    if(columnType.equals("N")) {
                        map.put("scale", scale+"");
                    }

                    // The nullable flag is turned into SQL text, "NULL" or "NOT NULL", so
                    // templates can paste it straight into DDL.
                    if(nullable) {
                        map.put("nullable", "NULL");
                    }
                    else {
                        map.put("nullable","NOT NULL");
                    }

                    // The "primarykey" key is present only for key columns (value "true"); for
                    // other columns the key is absent rather than "false".
                    if(primarykey) {
                        map.put("primarykey", primarykey+"");
                    }


                    //字段转换 //列名转化
                    item = new StringTokenizer(columnName, "_");
                    // Splits the column name on underscores into a camel-case field name. The
                    // first token is lowercased; later tokens keep their first character as is and
                    // lowercase the rest. USER_NAME gives "userName", but user_name gives
                    // "username" because the second token's n stays lowercase.
                    int flag = 0;
                    while(item.hasMoreTokens()) {
                        temp = item.nextToken();
                        if(flag > 0) {
                            temp = new StringBuilder(String.valueOf(temp.charAt(0))).append(temp.substring(1).toLowerCase()).toString();
                        }
                        else {
                            temp = temp.toLowerCase();
                        }
                        name = name+temp;
                        flag++;
                    }

                    map.put("name", name);

                    // tempName is name with its first character uppercased, e.g. "UserName", for
                    // accessor-style names in templates.
                    tempName = new StringBuilder(String.valueOf(String.valueOf(name.charAt(0)).toUpperCase())).append(name.substring(1)).toString();
                    map.put("tempName", tempName);

                    list.add(map);
                }
                context.put("list", list);

                writer = new StringWriter();
                // The whole template is rendered into memory first, so genFile gets the complete
                // text in one write.
                t.merge(context,writer);
                genFile(writer.toString(),fix);

            }catch(ResourceNotFoundException e){
	           e.printStackTrace();
	         }catch(ParseErrorException e){
	           e.printStackTrace();
	         }catch(MethodInvocationException e){
	           e.printStackTrace();
	         }catch(IOException e){
	           e.printStackTrace();
	         }catch(Exception e){
	           e.printStackTrace();
	         }     	
        	
        }
        else {
            // Writes the empty file for a table without columns; only an IOException from that
            // write is caught here.
            try {
                genFile("", fix);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    // 读入流写入字符串到文件
   	private File genFile(String bean, String Fileurl) throws IOException{
		// Creates every missing parent directory in the path, then writes bean to the file as
		// UTF-8, replacing any existing content. Directories are split only on "/", not on the
		// platform separator.
		int start = 0;
		int end = 0;
		int flag = 0;
		String temp = "";
		
		// 逐级创建文件所在的目录
        while(end >= 0) {
            // The search starts one past the previous slash, so a leading "/" at index 0 never
            // yields an empty prefix. For "a/b/c.txt" the prefixes "a" and then "a/b" are created
            // before the loop ends.
            end = Fileurl.indexOf("/", start+1);
            if (end >= 0) {
                temp = Fileurl.substring(flag, end);
                File folder = new File(temp);
                //如果文件夹不存在，则建立新文件夹
                if (!folder.exists()) {
                    folder.mkdir();
                }
                start = end;
            }
        }
        temp = Fileurl;
        File file = new File(temp); 
        // FileOutputStream truncates an existing file, so rerunning generation over the same path
        // overwrites it.
        FileOutputStream output = new FileOutputStream(file);
        // 生成utf-8文件
        Writer out = new BufferedWriter(new OutputStreamWriter(output,"UTF-8"));
        out.write(bean);
        out.flush();
        out.close();
        return file;
   	}
    
    //删除文件夹及其下所有内容
    private void deleteFile(String folderPath) {
        // Empties the folder recursively, then removes the folder itself. Every exception is
        // printed and swallowed, so the caller goes on even if cleanup fails.
        try {
            delAllFile(folderPath); //删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
             myFilePath.delete(); //删除空文件夹
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除文件夹下的所有文件
    private boolean delAllFile(String path) {
        // Returns false when the path does not exist or is not a directory. Otherwise it deletes
        // plain files directly and, for each subdirectory, empties it and removes it. It returns
        // true only if at least one subdirectory was found.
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
           // The child path is joined with File.separator, adding one only when the path does not
           // already end with it.
           if (path.endsWith(File.separator)) {
              temp = new File(path + tempList[i]);
           }
           else {
               temp = new File(path + File.separator + tempList[i]);
           }
           if (temp.isFile()) {
              temp.delete();
           }
           // Subdirectories are emptied first because File.delete only removes an empty directory.
           if (temp.isDirectory()) {
              delAllFile(path+"/"+ tempList[i]);//先删除文件夹里面的文件
              deleteFile(path+"/"+ tempList[i]);//再删除空文件夹
              flag = true;
           }
        }
        return flag;
    }
    
    // 获取模块名称
    private String getModuleName(String tableName1) {
    	// The module is two letters after the leading t, or the first two letters otherwise,
    	// always lowercase. TEDIG01 -> "ed", "TE" -> "e", "T" -> "t", "ABCD" -> "ab", "ab" ->
    	// "ab".
    	String tableName = tableName1.toLowerCase();
        String moduleName = "";
        if(tableName.charAt(0) == 't') {
            if(tableName.length() == 3 || tableName.length() == 2) {
                moduleName = tableName.substring(1);
            }
            if(tableName.length() > 3) {
                moduleName = tableName.substring(1,3);
            }
            if(tableName.length() == 1) {
                moduleName = tableName;
            }
        }
        else { //非规范表名
            if(tableName.length() <= 2) {
                moduleName = tableName;
            }
            if(tableName.length() > 2) {
                moduleName = tableName.substring(0, 2);
            }
        }

        return moduleName;
    }

    private String getSubModuleName(String tableName1) {
        // Takes the two characters after the module code: positions 3-4 for t/T-prefixed names and
        // 2-3 otherwise. Names too short for two characters give "". This step is case-sensitive,
        // unlike getModuleName.
        String tableName = tableName1;
        String subModuleName = "";
        
	    if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
            if(tableName.length() == 5) {
                subModuleName = tableName.substring(3);
            }
            if(tableName.length() > 5) {
                subModuleName = tableName.substring(3,5);
            }
	    }
        else {
           if(tableName.length() == 4) {
                subModuleName = tableName.substring(2);
            }
            if(tableName.length() > 4) {
                subModuleName = tableName.substring(2,4);
            }
        }
        
        if(subModuleName != "") {
	        // The pair counts only when both characters are uppercase letters: TEDIG01 -> "IG" ->
	        // returned as "ig", but tedig01 or TED01X give "".
	        if(!Character.isUpperCase(subModuleName.charAt(0)) || !Character.isUpperCase(subModuleName.charAt(1))) {
	           subModuleName = "";
	        }
        }
        // A pair that parses as an integer is also dropped; IntegerCheck("") is false, so an empty
        // value passes through unchanged.
        if(IntegerCheck(subModuleName)) {
        	subModuleName = "";
        }

        return subModuleName.toLowerCase();
    }

    private String getProject(String tableName1) {
        // Looks up the project ename for the derived module through FrameworkInfo; the lookup is
        // skipped and "" returned when the module name is empty.
        String moduleName = getModuleName(tableName1);
        String projectName = "";
        if(!moduleName.equals("")) {
            projectName = FrameworkInfo.getProjectEnameByModule(moduleName);
        }
        return projectName;
    }
    
    //获取包路径
    private String getPackage(String tableName1, int tag) {
        // tag 0 gives "com.renrirex.<project>.<module>[.<sub>].service". Tag 1 gives the domain
        // package, under common for t/T names. Tag 2 gives the relative web path
        // "./<MODULE>[/<SUB>]". Any other tag gives "".
        String moduleName = getModuleName(tableName1);
        String subModuleName = getSubModuleName(tableName1);
        String projectName = getProject(tableName1);
        String packName = "";

        if(tag == 0) {
            packName = "com.renrirex."+projectName+"."+moduleName;
            if(!subModuleName.equals("")) {
                packName = packName+"."+subModuleName;
            }
            packName = packName+".service";
        }
        if(tag == 1) {
            if(tableName1.charAt(0) == 't' || tableName1.charAt(0) == 'T') {
                packName = "com.renrirex."+projectName+".common."+moduleName+".domain";
            }
            else {
                packName = "com.renrirex."+projectName+"."+moduleName;
                if(!subModuleName.equals("")) {
                    packName = packName+"."+subModuleName;
                }
                packName = packName+".domain";
            }
        }
        if(tag == 2) {
            packName = "./"+moduleName.toUpperCase();
            if(!subModuleName.equals("")) {
                packName = packName + "/" + subModuleName.toUpperCase();
            }
        }
        return packName;
    }
    
 // 获取数据类型
    private String getNumType(int columnSize, int scale) {
        // Scale 0 gives Integer below 10 digits and Long from 10 up, e.g. (9,0) -> Integer, (10,0)
        // -> Long. With decimals the size picks Float (<8), Double (<16) or BigDecimal, e.g.
        // (12,2) -> Double.
        if(scale == 0) {  //生成Integer/Long
            if(columnSize >= 10) {
                return "Long";
            }
            else {
                return "Integer";
            }
        }
        else {
            if(columnSize < 8) {  //生成Float
                return "Float";
            }
            else if(columnSize < 16) {  //生成Double
                return "Double";
            }
            else {
                return "BigDecimal";
            }
        }
    }
    
    // 判断是否为整型数字
    private boolean IntegerCheck(String s) {
   	   // True when s parses as a decimal int (e.g. "12" or "-1"); any parse failure, including an
   	   // empty string, gives false.
   	   try    {
   	     Integer.parseInt(s);
   	     return true;
   	   }
   	  catch(Exception e){
   	     return false;
   	   }
   	 }
    
  	//查询表或视图的Schema属性
    public EiInfo querySchema(EiInfo inInfo){
		// tableType must be "table" or "view"; any other value, or an empty query result, leaves
		// schema as "". For a view, the value reported is the project ename of the matching record.
		String projectEname = inInfo.getString("projectEname");
		String tableEname = inInfo.getString("tableEname");
		String tableType = inInfo.getString("tableType");
		Map query = new HashMap();
		query.put("projectEname", projectEname);
		List tableInfo;
		String Schema = "";
		if(tableType.equals("table")){
			query.put("tableEname", tableEname);			
			// Only the first matching record is read; its schema becomes the reply.
			tableInfo = this.dao.query("teddbt0.query", query);
			if(!tableInfo.isEmpty()){
				Schema = ((Teddbt0) tableInfo.get(0)).getSchema();
			}
		}
		else if(tableType.equals("view")){
			query.put("unittbEname", tableEname);
			tableInfo = this.dao.query("teddbt3.query", query);
			if(!tableInfo.isEmpty()){
				Schema = ((Teddbt3) tableInfo.get(0)).getProjectEname();
			}
		}
		inInfo.set("schema", Schema);
        return inInfo;
    }

    //判断表或视图
    public EiInfo SingleOrUnit(EiInfo inInfo){
    	// Walks each row of the "table" block and calls finish for rows typed "table" and
    	// executeUnit for rows typed "view". Each call gets the whole inInfo, not just that row.
    	// Only the last call's result is returned, and null when the block is absent or no row
    	// matches.
    	EiInfo outInfo = null;
    	EiBlock block = inInfo.getBlock("table");
    	if(block != null){
    		int count = block.getRowCount();
    		for(int i =0; i<count; i++){
    			String type = TableOrView(i, block);
    			if(type.equals("table")){
    				outInfo = finish(inInfo) ;
    			} else if (type.equals("view")){
    				outInfo = executeUnit(inInfo);
    			}
    		}
    	 return outInfo;
    	} else {
    	return outInfo;
    	}
    }

    //获取行信息
    private String TableOrView(int i, EiBlock block){
    	// Reads the "type" cell of row i; the caller compares it against "table" and "view".
    	String type = "";
    	type = block.getCellStr(i, "type");
    	return type;
    }
    
  //执行IG代码生成
    @SuppressWarnings({ "unchecked", "static-access" })
	public EiInfo finish(EiInfo inInfo) {
        // Table generation with options. It takes a schema prefix, a BigDecimal preference and an
        // output mode, uses the SINGLESQL and JSP 2.0 templates, and zips the result only when
        // isCodeFilePath is "0".
        String fileFolder = DateUtils.curDateTimeStr14(); // 文件夹名字
        int j=0; // 文件个数
        String sqlFileName = "";
        String servFileName = "";
        String beanFileName = "";
        String jspFileName = "";
        String jsFileName = "";
        String url = "";
        String tableName = "";
        String project = "";
        String moduleName = "";
        String subModuleName = "";
        String servicePackage = "";
        String beanPackage = "";
        String sqlPackage = "";
        String jsPackage = "";
        String jspPackage = "";
        String schema = "";  //Schema名
        String isGenOriginalDbType ="";  //生成原数据类型否？
        String isBigDecimalType ="";   //数字型默认生成BigDecimal
        String isUsePlatSchema ="";       //平台Schema名使用${platSchema}
        String isFullNameWithSchema =""; //表名含Schema名
        String CodeFilePath = "";     //代码生成目录
        String isCodeFilePath = "";         //代码生成路径是否使用配置文件中的路径
        url = FrameworkInfo.getInfoGenDir()+"/"+fileFolder; //文件路径

        //获取所有选中的表
        List list = this.getSelectedTableList(inInfo);
        int fileNum = list.size() * 5;
        String [] fileNames = new String[fileNum]; // 文件名
        // All options are read once from inInfo as strings and compared with "1" or "0" below.
        // isGenOriginalDbType is read but plays no part in what follows.
        schema = inInfo.getString("schema"); //获取表Scheme名
        isGenOriginalDbType = inInfo.getString("isGenOriginalDbType");
        isBigDecimalType = inInfo.getString("isBigDecimalType");
        isUsePlatSchema = inInfo.getString("isUsePlatSchema");
        isFullNameWithSchema = inInfo.getString("isFullNameWithSchema");
        isCodeFilePath = inInfo.getString("isCodeFilePath");
        
        for(int i=0; i<list.size(); i++) {
            TableMapping tableinfo = (TableMapping)list.get(i);
            tableName = tableinfo.getTableName();
            moduleName = this.getModuleName(tableName);
            subModuleName = this.getSubModuleName(tableName);
            project = this.getProject(tableName);

            sqlFileName = this.getSqlFileName(tableinfo);
            beanFileName = this.getBeanFileName(tableinfo);
            servFileName = this.getServFileName(tableinfo);
            jspFileName = this.getJspFileName(tableinfo);
            jsFileName = this.getJspFileName(tableinfo);
			
            //表名含Schema修饰，无或有的情况
            if(isFullNameWithSchema.equals("1")){  //含
            	// The schema is turned into a prefix only on the first table, and later tables
            	// reuse it. "iplat" with isUsePlatSchema "1" becomes "${platSchema}."; "abc"
            	// becomes "ABC.". A single space is left as it is.
            	if(i == 0 && schema != null && !schema.equals(" ")){
	        		if(schema.toUpperCase().equals("IPLAT") && isUsePlatSchema.equals("1")){
	        			schema = "${platSchema}.";
	        		} else {
	        			schema = schema.toUpperCase() + ".";
	        		}
	        	} 
            }else if(isFullNameWithSchema.equals("0")){  //无
            	// "0" removes the prefix entirely. Any other value of isFullNameWithSchema passes
            	// the raw schema string through unchanged.
            	schema = "";
            }
			
            //代码生成路径判断：使用配置文件中的生成目录
            if(isCodeFilePath.equals("1")){
            	// The configured root is read from the bundle named by fileName, key
            	// "projectPath", once per table.
            	ResourceBundle res = ResourceBundle.getBundle(fileName);
            	CodeFilePath = res.getString("projectPath");	
            }
            
            //默认生成打包的压缩文件
            if(isCodeFilePath.equals("0")){
	            //生成客服文件路径
	            if(subModuleName == "") {
	                // isCodeFilePath "0": the same layout as execute, rooted at the timestamp
	                // staging folder.
	                servicePackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                        +"/service";
	                if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
	                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/domain";
	                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/sql";
	                }
	                else {
	                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/domain";
	                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/sql";
	                }
	                jspPackage = url + "/"+"web/"+moduleName.toUpperCase();
	                jsPackage = url + "/"+"web/"+moduleName.toUpperCase();
	            }
	            else {
	                servicePackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                        +"/"+subModuleName+"/service";
	                if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
	                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/domain";
	                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/sql";
	                }
	                else {
	                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/"+subModuleName+"/domain";
	                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/"+subModuleName+"/sql";
	                }
	                jspPackage = url + "/"+"web/"+moduleName.toUpperCase()
	                        +"/"+subModuleName.toUpperCase();
	                jsPackage = url + "/"+"web/"+moduleName.toUpperCase()
	                        +"/"+subModuleName.toUpperCase();
	            }
            }
			//代码生成路径为配置文件中定义的路径
			else {
				// Any value other than "0" uses CodeFilePath as the root. That root is "" unless
				// isCodeFilePath is "1", in which case paths start at "/src/...".
				if(subModuleName == "") {
	                servicePackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                        +"/service";
	                if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
	                    beanPackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/domain";
	                    sqlPackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/sql";
	                }
	                else {
	                    beanPackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/domain";
	                    sqlPackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/sql";
	                }
	                jspPackage = CodeFilePath +"/"+"web/"+moduleName.toUpperCase();
	                jsPackage = CodeFilePath + "/"+"web/"+moduleName.toUpperCase();
	            }
	            else {
	                servicePackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                        +"/"+subModuleName+"/service";
	                if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
	                    beanPackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/domain";
	                    sqlPackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/sql";
	                }
	                else {
	                    beanPackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/"+subModuleName+"/domain";
	                    sqlPackage = CodeFilePath + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/"+subModuleName+"/sql";
	                }
	                jspPackage = CodeFilePath + "/"+"web/"+moduleName.toUpperCase()
	                        +"/"+subModuleName.toUpperCase();
	                jsPackage = CodeFilePath + "/"+"web/"+moduleName.toUpperCase()
	                        +"/"+subModuleName.toUpperCase();
	            }
			}
            
            //生成文件:JSP文件采用JSP2.0模板
            fileExport_DB(schema, isBigDecimalType, tableinfo, SINGLESQL_URL, sqlPackage+"/"+sqlFileName+".xml");
            // Each of the five files goes through fileExport_DB so the schema prefix and
            // BigDecimal option reach the templates.
            fileExport_DB(schema, isBigDecimalType, tableinfo, SERV_URL, servicePackage+"/"+servFileName+".java");
            fileExport_DB(schema, isBigDecimalType, tableinfo, BEAN_URL, beanPackage+"/"+beanFileName+".java");
            fileExport_DB(schema, isBigDecimalType, tableinfo, JSP_NEW_URL, jspPackage+"/"+jspFileName+".jsp");  // JSP文件生成采用JSP2.0模板
            fileExport_DB(schema, isBigDecimalType, tableinfo, JS_URL, jsPackage+"/"+jsFileName+".js");
           
            //生成文件名
            fileNames[j++] = sqlPackage+"/"+sqlFileName+".xml";
            fileNames[j++] = servicePackage+"/"+servFileName+".java";
            fileNames[j++] = beanPackage+"/"+beanFileName+".java";
            fileNames[j++] = jspPackage+"/"+jspFileName+".jsp";
            fileNames[j] = jsPackage+"/"+jsFileName+".js";
            
            // Same slot indexing as execute: five writes per table with the index kept in range on
            // the last one.
            if(j<fileNum-1) {j++;}
        }
        //默认生成打包的压缩文件
        if(isCodeFilePath.equals("0")){
            // 打包
            TransformUtils.toZipFile(url+".rar", fileNames, true, 3);
            // 删除文件夹及内容
            deleteFile(url);
            // Only the staging mode zips, deletes the folder and returns "url"; in the configured
            // mode the files stay where they were written and no "url" is set.
            inInfo.set("url", url+".rar");
        }
        
        return inInfo;
    }
    
  //读入模板，生成文件
	@SuppressWarnings("unchecked")
	public void fileExport_DB(String schema,String isBigDecimalType, TableMapping tableinfo,String templateUrl, String fix) {
        // Like fileExport, but adds "schema" and "unitTableNames" to the context and drops the
        // join clause. It leaves the nickName and source-table entries out of the column maps and
        // types numbers through getNumType_DB.
        String tableComment = tableinfo.getComment();
        String tableName = tableinfo.getTableName();
        String projectName = this.getProject(tableName);
        List columnList = tableinfo.getColumnMappingList();

        if(columnList != null && columnList.size() > 0) {
            StringWriter writer = null;
            try{

                //构造模板
                Template t = this.getTemplate(templateUrl);
                VelocityContext context = new VelocityContext();

                //类名
                String beanName = this.getBeanFileName(tableinfo);
                String bean = this.getSqlFileName(tableinfo).toLowerCase();
                String servName = this.getServFileName(tableinfo);
                String tag = "";
                if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
                    tag = "true";
                }
                context.put("tag", tag);
                // schema is the already-built prefix, e.g. "ABC." or "${placeholder}." from the
                // caller, or "" when disabled.
                context.put("schema", schema);  //Schema名
                //主键
                List primaryKeyList = tableinfo.getPrimaryKey();

                //赋值
                context.put("tableComment", tableComment); //表注释
                context.put("tableName", tableName); //表名
                context.put("date", DateUtils.curDateTimeStr19());//时间
                context.put("beanName", beanName); //类名：首字符大写
                context.put("bean", bean); //类名：小写
                context.put("primaryKeyList", primaryKeyList); //主键
                context.put("servName", servName); //service类名
                context.put("projectName", projectName); //框架工程
                // A comma-separated list of the distinct source tables of the columns, each
                // carrying the schema prefix.
                context.put("unitTableNames", this.getMutiTableNames(schema, tableinfo)); //视图引用的表名列表
                String moduleName = this.getModuleName(tableName);
                context.put("moduleName", moduleName); //模块
                String subModuleName = this.getSubModuleName(tableName);
                context.put("subModuleName", subModuleName); //子模块
                String beanPackName = this.getPackage(tableName, 1);
                String jsPackName = this.getPackage(tableName, 2);
                String jsName = "";
                if(tableName.charAt(0) != 't' && tableName.charAt(0) != 'T') {
                    jsName = tableName.toUpperCase();
                }
                else {
                    jsName = tableName.substring(1).toUpperCase();
                }
                jsPackName = jsPackName+"/"+jsName+ ".js";
                
                context.put("jsName", jsName); //js名
                context.put("beanPackName", beanPackName); //包名domain
                String servicePackName = this.getPackage(tableName, 0);
                context.put("servicePackName", servicePackName); //包名service
                context.put("jsPackName", jsPackName); //js路径

                String columnName = "";
                String columnType = "";
                String columnComment = "";
                String temp = "";
                String tempName = "";
                String defaultValue = "";
                List list = new ArrayList();
                StringTokenizer item = null;
                for(int i=0 ; i<columnList.size(); i++){
                	Map map = new HashMap();
                    String name = "";
                    
                    ColumnMapping column = (ColumnMapping) columnList.get(i);
                    columnName = column.getColumnName();
                    columnType = column.getColumnType();
                    columnComment = column.getComment();
                    // Same default rule as fileExport: null becomes "defaultValue" for N and ""
                    // for C, and stays null otherwise.
                    defaultValue = column.getDefaultValue();
                    if( (defaultValue==null) && (columnType.equals("N")) ){
                    	defaultValue = "defaultValue";
                    }
                    
                    if( (defaultValue==null) && (columnType.equals("C")) ){
                    	defaultValue = "";
                    }
                    
                    int fieldLength = column.getColumnSize();
                    boolean nullable = column.isNullable();
                    boolean primarykey = column.isPrimaryKey();
                    
                    map.put("defaultValue", defaultValue); //默认值
                    map.put("columnName", columnName);
                    map.put("columnType", columnType);
                    map.put("columnComment", columnComment);
                    map.put("fieldLength", fieldLength+"");

                    //类型处理
                    int scale = column.getScale();
                    String dataType = "";
                    if(columnType.equals("N")) {
                        // isBigDecimalType only changes columns with decimals; integer columns
                        // still become Integer or Long.
                        dataType = this.getNumType_DB(isBigDecimalType,fieldLength, scale);
                    }
                    else {
                        dataType = "String";
                    }
                    map.put("dataType", dataType);

                    //判断是否为数字，是否为空，是否为主键
                    if(columnType.equals("N")) {
                        map.put("scale", scale+"");
                    }

                    if(nullable) {
                        map.put("nullable", "NULL");
                    }
                    else {
                        map.put("nullable","NOT NULL");
                    }

                    if(primarykey) {
                        map.put("primarykey", primarykey+"");
                    }

                    //字段转换
                    item = new StringTokenizer(columnName, "_");
                    // Same camel-case rule as fileExport: "ORDER_ID" -> "orderId", with tempName
                    // "OrderId".
                    int flag = 0;
                    while(item.hasMoreTokens()) {
                        temp = item.nextToken();
                        if(flag > 0) {
                            temp = new StringBuilder(String.valueOf(temp.charAt(0))).append(temp.substring(1).toLowerCase()).toString();
                        }
                        else {
                            temp = temp.toLowerCase();
                        }
                        name = name+temp;
                        flag++;
                    }

                    map.put("name", name);

                    tempName = new StringBuilder(String.valueOf(String.valueOf(name.charAt(0)).toUpperCase())).append(name.substring(1)).toString();
                    map.put("tempName", tempName);

                    list.add(map);
                }
                context.put("list", list);

                writer = new StringWriter();
                t.merge(context,writer);
                // One rendered template becomes one file at fix, overwriting any earlier copy.
                genFile(writer.toString(),fix);

            }catch(ResourceNotFoundException e){
                e.printStackTrace();
            }catch(ParseErrorException e){
            	
            }catch(MethodInvocationException e){
                e.printStackTrace();
            }catch(IOException e){
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }       	
        }
        else {
            try {
                this.genFile("", fix);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}

	//获取数据类型
    private String getNumType_DB(String isBigDecimalType, int columnSize, int scale) {
        // With isBigDecimalType "1", every nonzero-scale column becomes BigDecimal, e.g. (12,2) ->
        // BigDecimal instead of Double. Zero scale keeps the Integer/Long split at 10 digits.
        if(scale == 0) {  // 生成Integer/Long
            if(columnSize >= 10) {
                return "Long";
            }
            else {
                return "Integer";
            }
        }
        else {
        	if(isBigDecimalType.equals("1")){
        		return "BigDecimal";
        	}
        	else {
	            if(columnSize < 8) {  // 生成Float
	                return "Float";
	            }
	            else if(columnSize < 16) {  // 生成Double
	                return "Double";
	            }
	            else {
	                return "BigDecimal";
	            }
        	} 
        }
    }
    
    //获取视图联接条件
    public static String getUnitClause(List relationList){
    	// Joins each relation as leftTable.leftItem=rightTable.rightItem, with " and " between
    	// entries but not after the last. Every element is cast to Teddbt4, and an empty list
    	// gives "".
    	String relationClause = "";
    	int num = relationList.size();
    	for(int i=0; i<num; i++){
    		Teddbt4 bean = new Teddbt4();
    		bean = (Teddbt4)relationList.get(i);
    		relationClause = relationClause + bean.getLeftTable();
    		relationClause = relationClause + "." + bean.getLeftItem();
    		relationClause = relationClause + "=" + bean.getRightTable();
    		relationClause = relationClause + "." + bean.getRightItem();
    		if(i != num-1){
    			relationClause = relationClause + " and ";
    		}
    	}
    	return relationClause;
    }
    
    //执行IG代码生成
    @SuppressWarnings("unchecked")
	public EiInfo executeUnit(EiInfo inInfo) {
        // View generation: two files per view (an SQL map from the unit template and a bean) with
        // the same schema and output-mode handling as finish.
        String fileFolder = DateUtils.curDateTimeStr14(); // 文件夹名字
        int j=0; // 文件个数
        String sqlFileName = "";
        String beanFileName = "";
        String url = "";
        String tableName = "";
        String project = "";
        String moduleName = "";
        String subModuleName = "";
        String beanPackage = "";
        String sqlPackage = "";

        url = FrameworkInfo.getInfoGenDir()+"/"+fileFolder; //文件路径

        //获取所有选中的视图
        List list = this.getUnitTableList(inInfo);
        // Two slots per view. With two views the first pass writes 0 and 1 and moves to 2; the
        // second writes 2 and 3 and stays at 3.
        int fileNum = list.size() * 2;
        String [] fileNames = new String[fileNum]; // 文件名
        
        String schema = "";  //Schema名
        String isGenOriginalDbType = "";  //生成原数据类型
        String isBigDecimalType = "";   //数字型默认生成BigDecimal
        String isUsePlatSchema = "";       //平台Schema名使用${platSchema}
        String isFullNameWithSchema = ""; //表名含Schema名
        String CodeFilePath = "";     //代码生成目录
        String isCodeFilePath = "";         //代码生成路径是否使用配置文件中的路径
        schema = inInfo.getString("schema"); //获取表Scheme名
        isGenOriginalDbType = inInfo.getString("isGenOriginalDbType");
        isBigDecimalType = inInfo.getString("isBigDecimalType");
        isUsePlatSchema = inInfo.getString("isUsePlatSchema");
        isFullNameWithSchema = inInfo.getString("isFullNameWithSchema");
        isCodeFilePath = inInfo.getString("isCodeFilePath");

        for(int i=0; i<list.size(); i++) {
            TableMapping tableinfo = (TableMapping)list.get(i);
            tableName = tableinfo.getTableName();
            moduleName = this.getModuleName(tableName);
            subModuleName = this.getSubModuleName(tableName);
            project = this.getProject(tableName);

            sqlFileName = this.getSqlFileName(tableinfo);
            beanFileName = this.getBeanFileName(tableinfo);
			
            //表名含Schema修饰，无或有的情况
            if(isFullNameWithSchema.equals("1")){  //含
            	// Prefix built once on the first view, as in finish: "iplat" with isUsePlatSchema
            	// "1" -> "${platSchema}.", others uppercased plus ".".
            	if(i == 0 && schema != null && !schema.equals(" ")){
	        		if(schema.toUpperCase().equals("IPLAT") && isUsePlatSchema.equals("1")){
	        			schema = "${platSchema}.";
	        		} else {
	        			schema = schema.toUpperCase() + ".";
	        		}
	        	} 
            }else if(isFullNameWithSchema.equals("0")){  //无
            	schema = "";
            }
            
			  //代码生成路径判断：使用配置文件中的生成目录
            isCodeFilePath = inInfo.getString("isCodeFilePath");
            // isCodeFilePath is read again from inInfo on each pass, and "1" loads the configured
            // root from the bundle.
            if(isCodeFilePath.equals("1")){
            	ResourceBundle res = ResourceBundle.getBundle(fileName);
            	CodeFilePath = res.getString("projectPath");	
            }
            //默认生成打包的压缩文件
            if(isCodeFilePath.equals("0")){
	            //生成DB文件路径
	            if(subModuleName == "") {
	                // t/T-prefixed views put bean and SQL under common/<module>; others use
	                // <module>/domain and <module>/sql.
	                if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
	                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/domain";
	                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/sql";
	                }
	                else {
	                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/domain";
	                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/sql";
	                }
	                
	            }
	            else {
	            	if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
	                    beanPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/domain";
	                    sqlPackage = url + "/"+"src/com/renrirex/"+project+"/common/" + moduleName
	                            +"/sql";
	                }
	            	else {
	                beanPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/"+subModuleName+"/domain";
	                sqlPackage = url + "/"+"src/com/renrirex/"+project+"/"+moduleName
	                            +"/"+subModuleName+"/sql";
	            	}
	            }
            }
			//代码生成路径为配置文件中定义的路径
			else {
				// Configured-root mode mirrors the staging layout with CodeFilePath in place of
				// the staging folder.
				if(subModuleName == "") {
					if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
						beanPackage = CodeFilePath + "/" + "src/com/renrirex/"+project+"/common/" + moduleName
								+"/domain";
						sqlPackage = CodeFilePath + "/" + "src/com/renrirex/"+project+"/common/" + moduleName
								+"/sql";
					}
					else {
						beanPackage = CodeFilePath + "/" + "src/com/renrirex/"+project+"/"+moduleName
								+"/domain";
						sqlPackage = CodeFilePath + "/" + "src/com/renrirex/"+project+"/"+moduleName
								+"/sql";
					}
				}
				else {					
					if(tableName.charAt(0) == 't' || tableName.charAt(0) == 'T') {
						beanPackage = CodeFilePath + "/" + "src/com/renrirex/"+project+"/common/" + moduleName
								+"/domain";
						sqlPackage = CodeFilePath + "/" + "src/com/renrirex/"+project+"/common/" + moduleName
								+"/sql";
					}
					else {
						beanPackage = CodeFilePath + "/" + "src/com/renrirex/"+project+"/"+moduleName
								+"/"+subModuleName+"/domain";
						sqlPackage = CodeFilePath + "/" + "src/com/renrirex/"+project+"/"+moduleName
								+"/"+subModuleName+"/sql";
					}					
				}
			}
            //生成文件
            fileExport_DB(schema, isBigDecimalType, tableinfo, UnitSQL_URL, sqlPackage+"/"+sqlFileName+".xml");
            // Both view files go through fileExport_DB, so the schema prefix and unitTableNames
            // reach the templates.
            fileExport_DB(schema, isBigDecimalType, tableinfo, BEAN_URL, beanPackage+"/"+beanFileName+".java");

            //生成文件名
            fileNames[j++] = sqlPackage+"/"+sqlFileName+".xml";
            // The second slot takes no post-increment; the check below advances only while slots
            // remain.
            fileNames[j] = beanPackage+"/"+beanFileName+".java";

            if(j<fileNum-1) {j++;}
        }
        //默认生成打包的压缩文件
        if(isCodeFilePath.equals("0")){
	        // 打包
	        TransformUtils.toZipFile(url+".rar", fileNames, true, 3);
	
	        // 删除文件夹及内容
	        deleteFile(url);
	        
	        // As in finish, only staging mode produces an archive and sets "url".
	        inInfo.set("url", url+".rar");
        }
        return inInfo;
    }
    
    //获取视图联接的表名
    private String getMutiTableNames(String schema, TableMapping tableinfo){
    	// Collects source table names from the columns in first-seen order, skipping repeats. With
    	// prefix "S." and columns from A, B, A the result is "S.A,S.B".
    	List columnList = tableinfo.getColumnMappingList();
    	List tableList = new ArrayList();
    	String tables = "";
    	for(int i=0 ; i<columnList.size(); i++){
            ColumnMapping cm = (ColumnMapping) columnList.get(i);
            String table = cm.getTableName();
            // The contains check keeps each source table once, however many columns it
            // contributes.
            if(!tableList.contains(table)){
            	tables = tables + schema + table + ",";
            	tableList.add(table);
            }
    	}
    	// Removes the trailing comma left by the loop; with no columns the string stays "".
    	if(tables.length() > 1){
    		tables = tables.substring(0, tables.length()-1);
    	}
    	return tables;
    }
}
