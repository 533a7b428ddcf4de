/*
 * Turns uploaded JSP templates into stored template and unit definitions and keeps the files on
 * disk in step. uploadParse and updateParse skip any name that resolves outside the upload
 * directory. Each accepted file goes through getUnitInfo, which returns a map of unit id to unit
 * name, or a map holding a "message" key at the first error. On success the code writes rows
 * through the Spring "dao" bean, unpacks zip archives into an images folder, logs through
 * ECLGUtils and ends with TemplateUtils.remoteOperate. The remaining static helpers do file
 * reading, writing, copying, directory handling and single lookups.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.common.ec.domain.Tectm03;
import com.renrirex.iplat4j.common.ec.domain.Tectm04;
import com.renrirex.iplat4j.common.ec.domain.Tectm06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.util.transform.TransformUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ECTMUtils {

	/**
	 * Looks up the bean named "dao" from the Spring context on every call, and every database
	 * method here goes through it.
	 */
	private static Dao getDao(){
    	return (Dao)SpringApplicationContext.getBean("dao");
    }
	private static final Logger logger=Logger.getLogger(ECTMUtils.class);
	/**
	 * Reads the file as UTF-8 and checks the union tags. For `<template:union id="a1"
	 * name="Top"></template:union>` the segment after the begin tag is ` id="a1" name="Top">`, so
	 * the space-split tokens give id a1 and name Top, and the result is {a1=Top}. Callers treat
	 * any "message" entry as failure; ids collected before a break stay in the map.
	 */
	public static HashMap getUnitInfo(String file_path){		//trans file to UnitName & UnitId
		HashMap map = new HashMap();						//存放单元名和单元标识ID
		String strUnitBeginTag = "<template:union";		//单元的开始标签名
		String strUnitEndTag = "</template:union>";		//单元的结束标签名
		String nameTag = "name=\""; 						//单元名属性名	
		String idTag = "id=\"";								//单元ID属性名
		String strUnitBody = "";							//模板单元内容(包含<template:union和</template:union>标签内所有的内容)
		String strUnitAttr = "";							//单元属性内容(包含name属性和id属性的那部分标签代码)
		int index = 0;								
		int idIndex = 0;
		int nameIndex = 0;	
		String [] strUnitMemberInfo = null; 				//strUnitAttr的各属性内容
		
		//将文件内容按照opentag分段，存入segment
		String strModalFile = readInputStream(file_path, "UTF-8");	//读入模板文件内容到字符串
		// A missing or unreadable file comes back from readInputStream as "", so both tag counts
		// are 0 and the check at the "<template:" split reports that the template has no units.
		strModalFile = getValue(strModalFile);
		int beginTagCount = StringUtils.countMatches(strModalFile, strUnitBeginTag); //开始标签数量
		int endTagCount = StringUtils.countMatches(strModalFile, strUnitEndTag); 	//结束标签数量	
		String id = null;
		String name = " ";
		
		if(beginTagCount != endTagCount){ //用于排除第一种异常：模板文件仅有开始标签
			map.put("message","错误！无效的模板！开始标签和结束标签数不一致!<br>");
			return map;
		}
		//获得单元标识标签text
		String[] templateSeg = strModalFile.split(strUnitBeginTag); 
		int arrayLength = templateSeg.length;
		//按<template:分段，用于判断模板内是否有单元
		String[] templateUnit = strModalFile.split("<template:");
		// A length of 1 means the text contains no "<template:" at all.
		if(templateUnit.length==1){
			map.put("message","错误！无效的模板！模板内没有可设置单元！<br>");
			return map;
		}
		if(templateSeg[0].indexOf(strUnitEndTag) != -1 ){ //用于排除第一种异常：模板文件结束标签写在开始标签之前
			map.put("message","错误！无效的模板！结束标签出现在了第一个开始标签前面!<br>");
			return map;
		}
		//获得单元内容	
		String errorString="";
		for(int i=1; i < arrayLength;i++){	
			strUnitBody = templateSeg[i];
			// The segment runs to the next begin tag, so it must hold exactly one end tag: none
			// means an unclosed unit, and two means a close without its own open.
			index = strUnitBody.indexOf(strUnitEndTag);
			
			if(index == -1){ //用于排除第二种异常：开始标签没有正确的结束标签
				map.put("message","错误！无效的模板！第" + i + "个开始标签没有正确的结束标签！<br>");
				break;
			}else if(index != strUnitBody.lastIndexOf(strUnitEndTag))
			{//用于排除第三种异常：两个开始标签之间存在着两个结束标签
				map.put("message","错误！无效的模板！第" + i + "个开始标签到第" + (i+1) + "之间存在着两个结束标签<br>");
				break;
			}else{
				// The attribute text is everything between the begin tag and the end tag, inner
				// content included, not only the opening tag's attributes.
				strUnitAttr = strUnitBody.substring(0, index);
				errorString=strUnitBeginTag+strUnitAttr+strUnitEndTag;
				// Angle brackets are swapped for full-width ones so that the unit echoed in the
				// HTML error message shows as text instead of being parsed as markup.
				errorString=errorString.replaceAll("<","〈").replaceAll(">","〉");
				idIndex = strUnitAttr.indexOf(idTag);
				nameIndex = strUnitAttr.indexOf(nameTag);
				if(idIndex == -1 || nameIndex == -1){ //用于排除第四种异常：存在没有id或name属性的标签
					map.put("message","错误！存在没有id或name属性的标签！<br>问题可能出现在单元"+errorString);
					break;
				}else{
					// Tokens are split on single spaces, and tokens holding neither `id="` nor
					// `name="` are ignored.
					strUnitMemberInfo = strUnitAttr.split(" ");
					for(int j = 0;j < strUnitMemberInfo.length; j++){
						if(strUnitMemberInfo[j].indexOf(idTag) > -1){//如果该元素包含了idTag
							strUnitMemberInfo[j] = strUnitMemberInfo[j].replaceAll(idTag,"").replaceAll("\"","");
							strUnitMemberInfo[j]=strUnitMemberInfo[j].trim();						
							// An id that is already a key in the map counts as a duplicate unit.
							if(map.containsKey(strUnitMemberInfo[j])){ //map中原先有相同的标签id时报错
								map.put("message","错误！存在重复的标签！<br>问题可能出现在单元"+errorString);
								return map;
							}else if(strUnitMemberInfo[j].length()==0||strUnitMemberInfo[j].length()>16){//用于排除第五种异常：id值异常
								map.put("message","错误！单元id值异常！<br>问题可能出现在单元"+errorString);
								return map;
							}else
								id = strUnitMemberInfo[j];
							
						}else if(strUnitMemberInfo[j].indexOf(nameTag) > -1){//如果该元素包含了nameTag
							// Removing `">` turns the token `name="Top">` into Top.
							strUnitMemberInfo[j] = strUnitMemberInfo[j].replaceAll(nameTag,"").replaceAll("\">","");
							strUnitMemberInfo[j]=strUnitMemberInfo[j].trim();
							// Names of 1 to 49 characters are kept, an empty name becomes a single
							// space, and 50 or more characters is an error.
							if(strUnitMemberInfo[j].length()>0&&strUnitMemberInfo[j].length()<50){	//用于排除第六种异常：name值异常				
								name = strUnitMemberInfo[j]; //必须不为空
							}else if(strUnitMemberInfo[j].length()==0)
							{
								name = " ";
							}else
							{
								map.put("message","错误！单元名值异常！<br>问题可能出现在单元"+errorString);
								return map;
							}
						}
					}
					// id and name are declared outside the loop, so a value set for one unit
					// carries into the next unless that unit sets it again.
					map.put(id, name); //创建节点
						
				}
				
			}
		}
        return map;
    }
	/**
	 * 读取文件内容
	 * @param strInFile 文件地址
	 * @param strCharType 文件编码方式
	 * @return
	 */
    public static String readInputStream(String strInFile,String strCharType){
        //去除参数空格
        strInFile = (strInFile != null) ? strInFile.trim() : "";
       
        if(strInFile.length() == 0){
            return "";
        }
       
        File file = new File(strInFile);
        if(!file.exists() || !file.isFile()){
            return "";
        }
       
        strCharType = (strCharType != null) ? strCharType : "";
        strCharType = (strCharType.length() != 0) ? strCharType : "UTF-8";
       
        FileInputStream fis = null;
        InputStreamReader isr = null;
        Reader in = null;
       
        StringBuffer buffer = new StringBuffer();
       
        int ch = 0;
        int iCharNum = 0;
       
        try {
            fis = new FileInputStream(strInFile);
            isr = new InputStreamReader(fis,strCharType);
            in = new BufferedReader(isr);
           
            // Reads one character at a time through the buffered reader until read() returns -1.
            while((ch = in.read()) > -1){
                iCharNum++;
                buffer.append((char)ch);
            }
           
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            //关闭输入流
            if(in != null){
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(isr != null){
                try {
                    isr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(fis != null){
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
       
        return buffer.toString();
    }
    
    
    /**
     * Canonical paths resolve ".." segments and symbolic links. For base "/data/up/" and name
     * "../x.jsp" the target is "/data/x.jsp", which lacks the prefix "/data/up/", so the result is
     * false. basePath and fileName are joined as strings, so basePath needs its trailing
     * separator.
     */
    private static boolean isWithinDir(String basePath, String fileName){
    	try{
    		String base=new File(basePath).getCanonicalPath();
    		String target=new File(basePath+fileName).getCanonicalPath();
    		// The separator is added to the prefix so that a sibling such as "/data/up2" does not
    		// pass as being inside "/data/up".
    		String prefix=base.endsWith(File.separator)?base:base+File.separator;
    		return target.startsWith(prefix);
    	}catch(IOException e){
    		// If a path cannot be resolved, the file is treated as outside, and the callers skip
    		// it.
    		return false;
    	}
    }
    
    /**
     * Each child directory is emptied recursively before the child itself is deleted. The result
     * of delete() is never checked, so the flag is true whenever no exception is thrown, including
     * for a path that does not exist.
     */
    public static boolean delDir(String filepath){
    	boolean flag=false;
    	try{
    		File f=new File(filepath);
    		if(f.exists()&&f.isDirectory()){
    			if(f.listFiles().length==0){
    				f.delete();
    			}else{
    				File delFile[]=f.listFiles();
    				int i = f.listFiles().length;
    				for(int j=0;j<i;j++){
    					if(delFile[j].isDirectory())
    					{
    						delDir(delFile[j].getAbsolutePath());
    					}
    					delFile[j].delete();
    				}
    				
    			}
    		}
    		flag=true;
    	}catch (Exception e) {
    		flag=false;
		}
    	return flag;
    }
    
    
    /**
     * 创建目录（含父目录）
     * @param dirname
     * @return
     */
    public static boolean makeDir(String dirname){
    	File siteFile = new File(dirname);
    	boolean dflag = false;
    	try {
    		// mkdirs() returns false when the directory already exists as well as when creation
    		// fails.
    		dflag = siteFile.mkdirs();
    	} catch(Exception e) {
    		e.printStackTrace();
    	    dflag = false;
    	}
    	return dflag;
    }

    
    
    /**
     * @param filename 文件地址
     * @param content 文件内容
     * @param code 文件编码方式
     * @return
     * @throws Exception
     */
    public static boolean writeFile(String filename, String content, String code) throws Exception{
       File file = new File(filename);
       boolean dflag = true;
       
       if(file.exists()){
    	   dflag = file.delete();
       }
       
       code = (code != null) ? code : "";
       code = (code.length() != 0) ? code : "UTF-8";
       
       if(dflag){
    	  FileOutputStream outstr=new FileOutputStream(filename);
    	  outstr.write(content.getBytes(code));
    	  outstr.close();
       };
       return true;
    }
    
    /**
     * 去除首尾空格，null视为空串
     * @param strValue 
     * @return
     */
    public static String getValue(String strValue){
    	if(strValue == null){
    		strValue = "";
    	}
    	return strValue.trim();
    }
    
    
	
    /**
     * 上传解析jsp模板(新建模板)
     * @return 模板解析总信息
     */
    public static String uploadParse(List fileNames,String uploadPath,Tectm01 tectm01,String webPath){
    	String file_srcname = null;
    	StringBuffer returnStr=new StringBuffer();
    	boolean flag=true;	//标识所有模板解析是否都成功
    	List newFileNames=new ArrayList();
    	String fileId=null;
    	Dao dao = getDao();
    	for(int i=0;i<fileNames.size();i++){
    		file_srcname=fileNames.get(i).toString();
    		if(!isWithinDir(uploadPath,file_srcname)){
    			continue;
    		}
		    // The extension is the text after the last dot, so "a.JSP" gives "JSP", which still
		    // matches the case-insensitive checks. A name without a dot yields the whole name.
		    String ext = file_srcname.substring(file_srcname.lastIndexOf(".")+1,file_srcname.length()); //不含"."
	        String file_name="m"+new Date().getTime()+"."+ext;		//重新命名文件
	        
	        File sr=new File(uploadPath+file_srcname);
	        File ne=new File(uploadPath+file_name);
	        sr.renameTo(ne);										//重命名文件
	        
	        newFileNames.add(file_name);
	        
	        // Every accepted file is copied to webPath whatever its extension, and the zip branch
	        // below relies on that copy.
	        TemplateCopy(uploadPath,file_name,webPath);//copy templatefile to webPath
	        HashMap UnitInfo=null;
	    	String key=null;
	    	String value="";
	
			if( ext.equalsIgnoreCase("jsp")){//判断是否为jsp格式
				UnitInfo = getUnitInfo(webPath+file_name);//获得jsp每单元表示,保存到map
				if(UnitInfo.get("message")==null){	//解析成功	
					//设置map,获管表template_define的全部字段
					HashMap map = new HashMap();
					//HashMap建立template_unit_define表的null字段关系表
			    	HashMap unit_map = new HashMap();	
	
					// Generated ids are left-padded with zeros to 16 characters, so "123" becomes
					// "0000000000000123". A null id aborts the whole call with a plain message.
					fileId=ECUtil.generateId("TECTM01");
					if(fileId==null){
						return "生成id时出错，不能正常新增模板定义！";
					}
					fileId=StringUtils.leftPad(fileId,16, "0");
					map.put("templateDefId",fileId);			//模板ID
					map.put("templateDefName",tectm01.getTemplateDefName()); //模板名
					map.put("templateTypeId",tectm01.getTemplateTypeId());		//模板类型
					map.put("templateFilename",file_name);		//模板文件名
					map.put("nodeId",tectm01.getNodeId());				//节点ID
					map.put("nodeType",tectm01.getNodeType());				//节点类型
					map.put("suffix",tectm01.getSuffix());				//模板后缀
					map.put("recCreator",tectm01.getRecCreator());			//创建用户
					map.put("recCreateTime",tectm01.getRecCreateTime());		//创建时间
					map.put("recRevisor",tectm01.getRecRevisor());			//修改用户
					map.put("recReviseTime",tectm01.getRecReviseTime());		//修改时间
	
					dao.update("tectm01.insert",map);	
					Set set=UnitInfo.keySet();
		        	Iterator it=set.iterator();
		        	// unit_map is reused for each unit; all four keys are overwritten before each
		        	// insert.
		        	while(it.hasNext()){//处理单元定义
		        		
		        		key=it.next().toString();
		        		value=UnitInfo.get(key).toString();
		    			//设置map字段
		    			String s_unit_num=ECUtil.generateId("TECTM02");
		    			if(s_unit_num==null){//不能生成ID则返回
		    				return "生成id时出错，不能正常新增模板单元定义！";
		    			}
		    			s_unit_num=StringUtils.leftPad(s_unit_num,16, "0");
		    			unit_map.put("templateUnitDefId",s_unit_num);		//单元ID
		    			unit_map.put("templateUnitDefName",value);		//单元名
		    			unit_map.put("templateDefId",fileId);			//模板ID
		    			unit_map.put("unitDefId",key);		//单元ID
		    			
		    			//将模板单元信息插入到表template_unit_define
		    			dao.update("tectm02.insert",unit_map);
		    		}
					returnStr.append("<table width='100%' height='40%'><tr><td align=center valign=center><font style='font-size:16px;' color='00cc00'><b>"+file_srcname+"解析成功</b></font></td></tr></table>");
				}else{
					returnStr.append("<table width='100%' height='40%'><tr><td align=center valign=center><font style='font-size:16px;'  color='ff0000'><b>"+file_srcname+"解析失败</b></font><br><br>");
					returnStr.append("<font style='font-size:14px;'  color=ff0000>"+UnitInfo.get("message").toString()+"</font></td></tr></table>");
					// On a parse failure only the web copy is removed. The renamed upload file
					// stays and remains in newFileNames.
					File file=new File(webPath+file_name);
					file.delete();
					flag=false;
				}
			}else if(ext.equalsIgnoreCase("zip")){
				// The zip copy in webPath is unpacked into webPath/images/ and then deleted by
				// dealWithZip.
				dealWithZip(webPath,file_name);
			}
    	}
    	// A log entry is written only when no JSP failed and at least one definition was inserted.
    	// fileId then holds the id of the last one.
    	if(flag&&fileId!=null){
    		//记录日志
    		ECLGUtils.log(fileId, "MM", "MM01");
    	}
    	
    	try{
    		// If the cluster call fails, a fixed warning is returned in place of the per-file
    		// results.
    		TemplateUtils.remoteOperate(newFileNames,uploadPath, "", "add");
    	}catch(Exception e){
    		logger.error("集群环境下远程模板操作失败！");
    		logger.error(e);
    		return "<table width='100%' height='40%'><tr><td align=center valign=center><font style='font-size:16px;'  color='ff0000'><b>模板上传成功！</b></font><br><font color='yellow'>但集群上的某些机器模板上传操作失败,请与管理员联系/<font><br>";
    	}
        return returnStr.toString();
    }
    
    /**
     * 上传解析jsp模板(更新)
     * @return 模板解析总信息
     */
    public static String updateParse(List fileNames,String uploadPath,Tectm01 tectm01,String webPath){
    	StringBuffer returnStr=new StringBuffer();//存放解析信息
    	List newFileNames=new ArrayList();//存放上传后的文件名
    	//模板定义查询条件
    	Map map=new HashMap();
    	// The same map serves as the query criteria and then as the parameter map for each update,
    	// gathering keys as it goes.
    	map.put("templateDefId", tectm01.getTemplateDefId());
    	Dao dao = getDao();
    	List ectm01List=dao.query("tectm01.query",map);
    	Tectm01 ectm01=new Tectm01();
    	if(ectm01List!=null&&ectm01List.size()>0){
    		ectm01=(Tectm01)ectm01List.get(0);
    	}else{
    		return "模板定义标识不正确！请重新检查！";
    	}
    	String file_srcname=null;
    	
    	for(int i=0;i<fileNames.size();i++){
    		file_srcname=fileNames.get(i).toString();
    		if(!isWithinDir(uploadPath,file_srcname)){
    			continue;
    		}
    		String ext = file_srcname.substring(file_srcname.lastIndexOf(".")+1,file_srcname.length());
		   
	        File newFile = new File(uploadPath+file_srcname);
	        //当文件类型为jsp格式时的操作
			if( ext.equalsIgnoreCase("jsp")){//判断是否为jsp格式
				// Unlike uploadParse, this parses the upload copy directly, before anything is
				// copied to webPath.
				Map UnitInfo = getUnitInfo(uploadPath+file_srcname);//获得jsp每单元表示,保存到map
				if(UnitInfo.get("message")!=null){
					returnStr.append("<table width='100%' height='40%'><tr><td align=center valign=center><font style='font-size:16px;'  color='ff0000'><b>"+file_srcname+"解析失败</b></font><br><br>");
					returnStr.append("<font style='font-size:14px;'  color=ff0000>"+UnitInfo.get("message").toString()+"</font></td></tr></table>");
					newFile.delete();
					return returnStr.toString();
				}
				//更新map
				map.put("templateDefName", tectm01.getTemplateDefName());
				// The stored file name is written back unchanged, because the new upload takes
				// over that name further down.
				map.put("templateFilename", ectm01.getTemplateFilename());
				dao.update("ECTM01.updateTemplateNameAndFileName", map);	//更新模板定义信息
				//处理模板定义
				String returnString=dealWithTemplateIns(tectm01.getTemplateDefId(), UnitInfo);
				if(!returnString.equals("true")){
					return returnString;
				}
				map.put("suffix", tectm01.getSuffix());
				dao.update("ECTM01.updateTemplateSuffix", map);	//更新后缀名
				map.put("recRevisor", tectm01.getRecRevisor());
				dao.update("ECTM01.updateTemplateModifyInfo", map);	//更新操作用户
				
				//删除以前的jsp模板(服务器jsp文件,web下jsp文件)
				File oldJsp=new File(uploadPath+ectm01.getTemplateFilename());
				// The old upload and web files are removed first so that the stored name is free
				// for renameTo and for the copy.
				oldJsp.delete();
				File oldWebJsp=new File(webPath+ectm01.getTemplateFilename());
				oldWebJsp.delete();
				
				//更新jsp文件
				String file_name=ectm01.getTemplateFilename();
				File ne=new File(uploadPath+file_name);
		        newFile.renameTo(ne);										//重命名文件
		        newFileNames.add(file_name);
		        
		        TemplateCopy(uploadPath,file_name,webPath);//copy templatefile to webPath，覆盖以前的模板文件
				
				returnStr.append("<table width='100%' height='40%'><tr><td align=center valign=center><font style='font-size:16px;' color='00cc00'><b>"+file_srcname+"解析成功</b></font></td></tr></table>");
			}else if(ext.equalsIgnoreCase("zip")){
				TemplateCopy(uploadPath,file_srcname,webPath);//copy zip to webPath
				dealWithZip(webPath,file_srcname);
				newFile.delete();
			}
    	}
    	//记录日志
    	ECLGUtils.log(ectm01.getTemplateDefId(), "MM", "MM03");
    	
    	try{
    		TemplateUtils.remoteOperate(newFileNames,uploadPath, ectm01.getTemplateFilename(), "update");
    	}catch(Exception e){
    		logger.error("集群环境下远程模板操作失败！");
    		logger.error(e.getMessage());
    		return "<table width='100%' height='40%'><tr><td align=center valign=center><font style='font-size:16px;'  color='ff0000'><b>模板上传成功！</b></font><br><font color='yellow'>但集群上的某些机器模板操作失败，请与管理员联系/<font><br>";
    	}
    	
        return returnStr.toString();
    }
    
    
    //处理模板压缩文件(压缩包工作都为压缩jsp文件所用文件)
    public static void dealWithZip(String uploadPath,String file_srcname){
    	File file=new File(uploadPath+"images");//存放新上传的jsp的压缩文件
    	//解压zip
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        TransformUtils.unZipFile(uploadPath+file_srcname, uploadPath+"images/");
        //删除zip文件
        File newFile = new File(uploadPath+file_srcname);
        newFile.delete();
    }
    
   
    /**
     * For each parsed unit id, the unit name is updated if a definition already exists for this
     * template, and a new one is inserted otherwise. Stored units missing from UnitInfo are left
     * as they are. Stops at the first error text.
     */
    public static String dealWithTemplateIns(String templateDefId,Map UnitInfo){
    	Set set=UnitInfo.keySet();
    	Iterator it=set.iterator();
    	Map map=new HashMap();
    	map.put("templateDefId", templateDefId);
    	Dao dao = getDao();
    	
    	while(it.hasNext()){//处理单元定义
    		String key=(String)it.next();
    		// map is reused, so a templateUnitDefName set for an existing unit stays in it for the
    		// following queries and inserts.
    		String value=(String)UnitInfo.get(key);
    		map.put("unitDefId", key);
    		List list=dao.query("ECTM02.queryByTemplateDefId",map);
    		if(list!=null&&list.size()>0){
    			map.put("templateUnitDefName", value);
    			dao.update("ECTM02.updateTemplateUnitName", map);
    		}else{
    			//新增单元定义
    			String returnVal=insertTemplateIns(value,key,templateDefId);
    			if(!"true".equals(returnVal)){
    				return returnVal;
    			}
    		}
		}
    	return "true";
    }
    
    //新增单元定义
    private static String insertTemplateIns(String unitDefName,String unitDefId,String templateDefId){
    	//HashMap建立template_unit_define表的null字段关系表
    	Map map=new HashMap();
		
		//设置map字段
		String s_unit_num=ECUtil.generateId("TECTM02");
		if(s_unit_num==null){//不能生成ID则返回
			return "生成id时出错，不能正常新增模板单元定义！";
		}
		s_unit_num=StringUtils.leftPad(s_unit_num,16, "0");
		Dao dao = getDao();
		map.put("templateUnitDefId",s_unit_num);		//单元ID
		map.put("templateUnitDefName",unitDefName);		//单元名
		map.put("templateDefId",templateDefId);			//模板ID
		map.put("unitDefId",unitDefId);		//单元ID
		
		//将模板单元信息插入到表template_unit_define
		dao.update("tectm02.insert",map);	//将HashMap数据插入tectm02
		
		
		//将模板单元实例插入到表template_unit_ins
		Tectm04 ectm04 = new Tectm04();
		// ectm04 is reused; every field it carries is set again before each insert.
		Tectm03 ectm03 = new Tectm03();
		List insList=dao.query("ECTM03.query", map);
		for(int j=0;j<insList.size();j++){
			ectm03=(Tectm03)insList.get(j);
			ectm04.setTemplateInsId(ectm03.getTemplateInsId());
			ectm04.setTemplateUnitDefId(s_unit_num);
			String templateUnitInsId=ECUtil.generateId("TECTM04");
			if(templateUnitInsId==null){
				return "生成id时出错，不能正常新增模板单元实例！";
			}
			templateUnitInsId=StringUtils.leftPad(templateUnitInsId,16, "0");
			ectm04.setTemplateUnitInsId(templateUnitInsId);
			dao.update("tectm04.insert", ectm04);
		}
		return "true";
    }
    
    //copy templatefile to destPath
    public static void TemplateCopy(String sourcepath,String templateFileName,String destPath){
    	String sourceFile=sourcepath+templateFileName;
    	File fileFolder=new File(destPath);
    	
    	if (!fileFolder.exists()) {
        	fileFolder.mkdirs();
        }
       
        fileCopy(sourceFile,destPath+"/"+templateFileName);
    }
    
    //file copy fun
    public static void fileCopy (String sourcePath,String destPath) {  
        InputStream inStream = null;  
        FileOutputStream fs = null;  
        int byteread = 0;
        File file=new File(sourcePath);
        if(file.exists()){
        try {
        	inStream = new FileInputStream(sourcePath);  
            fs = new FileOutputStream(destPath);  
            byte[] buffer = new byte[1444];  
               
            while ( (byteread = inStream.read(buffer)) != -1) {  
                fs.write(buffer, 0, byteread);
            }
            inStream.close();  
            fs.close();
        }    
        catch (FileNotFoundException e) {  
            e.printStackTrace();  
        }  
        catch (IOException e) {  
            e.printStackTrace();  
        }  
        finally{
        	if(inStream!=null){
        		try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        	if(fs!=null){
        		try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
        	}
        }
        }
    } 
    
    /**
     * 获得节点名称
     * @param value
     * @return
     */
    public static String getNodeName(String value){
    	HashMap map=new HashMap();
    	List list=null;
    	String [] array=value.split("@");
    	Dao dao = getDao();
		if(array[0].startsWith("s")){
			map.put("siteId", array[1]);
		    Tecsm01 ecsm=new Tecsm01();
			list=dao.query("tecsm01.query", map);
			ecsm=(Tecsm01)list.get(0);
			return ecsm.getSiteName();
		}else if(array[0].startsWith("c")){
			map.put("columnId", array[1]);
			Teccm01 eccm=new Teccm01();
			list=dao.query("teccm01.query", map);
			eccm=(Teccm01)list.get(0);
			return eccm.getColumnName();
		}else{
			return null;
		}
    }
    
    /**
     * 获得单元类型
     * @param inInfo
     * @return
     */
    public static EiInfo getUnitTypeCode(EiInfo inInfo){
	   Map map=new HashMap();
	   map.put("templateUnitType", inInfo.get("templateUnitType"));
	   Dao dao = getDao();
	   List result=dao.query("ECTM06.query", map);
	   // The block name joins the unit type between "result" and "1", so type A gives "resultA1".
	   // The block uses Tectm06 metadata and carries the query rows.
	   EiBlock block = inInfo.addBlock("result"+inInfo.get("templateUnitType")+"1");
	   block.setBlockMeta(new Tectm06().eiMetadata);
	   block.setRows(result);
	   inInfo.setMsg("设置模板实例单元");
	   inInfo.setMsgKey("ep.2001");
	   return inInfo;
    }
    
    
    
    /**
     * Returns "" for null, for an empty string, or when "null" occurs after the first character,
     * so "abc null" gives "". Any other input is returned unchanged.
     */
    public static String validateStr(String str){
    	if(str==null||"".equals(str)){
	   		return "";
	   	}
   		if(str.indexOf("null")>0){
   			return "";
   		}
	   	return str;
   }
    
    /**
     * Counts rows from ECTM01.queryNews, with the status passed under the key "newsStatus".
     */
    public static int getArticleCount(String code, String startTime, String endTime, String status)
    {
        HashMap<String, String> paraMap = new HashMap<String, String>();

        paraMap.put("code", code);
        paraMap.put("startTime", startTime);
        paraMap.put("endTime", endTime);
        paraMap.put("newsStatus", status);

        return getDao().count("ECTM01.queryNews", paraMap);
    }
    
    
    
}
