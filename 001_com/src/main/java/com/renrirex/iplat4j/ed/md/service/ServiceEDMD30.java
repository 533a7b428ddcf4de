/*
 * Serves a page-design tool. It builds the initial blocks for a code-generation page, generates
 * page code for a stored form through the `codeManager` bean, and reads or writes text files on
 * the server. Every write first backs the file up to `.bak` and rewrites line endings as CRLF. It
 * also exports tag and attribute annotation data. The `TFSHelper` methods (`queryJsp`, `checkOut`,
 * `editFile`, `checkInFiles`) each follow the same order: `init(password)`, then
 * `initWorkingFolder(projectName)`, then the file operation, then `close()`.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.db.domain.EDDBT1;
import com.renrirex.iplat4j.ed.md.codegen.CodeGenerator;
import com.renrirex.iplat4j.ed.md.codegen.CodeManager;
import com.renrirex.iplat4j.ed.md.domain.Tedmd52;
import com.renrirex.iplat4j.ed.tfs.TFSHelper;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfo;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEDMD30 extends ServiceEPBase {

	private static final Logger logger = Logger
			.getLogger(ServiceEDMD30.class);
	
	/**
	 * Block ids that `initLoad` creates on the page.
	 */
	public static String DATA_BLOCK_ID = "data";
	public static String COND_BLOCK_ID = "cond";
	public static String COLTYPE_BLOCK_ID = "type";
	public static String SELECT_BLOCK_ID ="select";

	/**
	 * Returns the base initial load plus empty data, cond and type blocks, and a select block
	 * carrying the `EDDBT1` column metadata.
	 */
	public EiInfo initLoad(EiInfo inInfo){
		EiInfo outInfo = super.initLoad(inInfo);
		//初始化数据块
		EiBlock dataBlock = outInfo.addBlock(DATA_BLOCK_ID);
		outInfo.addBlock(dataBlock);
		
		EiBlock condBlock = outInfo.addBlock(COND_BLOCK_ID);
		outInfo.addBlock(condBlock);
		
		EiBlock colTypeBlock = outInfo.addBlock(COLTYPE_BLOCK_ID);
		outInfo.addBlock(colTypeBlock);

		//表字段信息
		EDDBT1 teddbt1 = new EDDBT1();
		EiBlock eiBlock = outInfo.addBlock(SELECT_BLOCK_ID);
		eiBlock.setBlockMeta(teddbt1.eiMetadata);

		return outInfo;
	}
	
	/* 生成页面指定类型的代码
	 * 1 查询出此页面
	 * 2 根据页面生成代码
	 */
	public EiInfo genFormCode(EiInfo inInfo){
		// Only the first row of this query result is used as the form; further rows are ignored.
		EiInfo outInfo = super.query(inInfo, "EDMD52.query", new Tedmd52());
		EiBlock formBlock = outInfo.getBlock(EiConstant.resultBlock);
		// The reply is built from a fresh `initLoad`, not from the query result, so the page gets
		// its blocks back together with the generated code.
		EiInfo out = initLoad(inInfo);
		
		String codeType = (String)inInfo.get("gen_status-0-codeType");
		//来自逗号分隔的字符串,分割开
		if(codeType!=null){
			// Each type in the comma-separated list names one output key, e.g. "jsp,js" gives
			// "jspCode" and "jsCode".
			String[] types=codeType.split(",");
			if(formBlock.getRowCount()>0){
				Tedmd52 form = new Tedmd52();
				CodeManager codeManager = (CodeManager)SpringApplicationContext.getBean("codeManager");
				form.fromMap(formBlock.getRow(0));
				List codes =codeManager.genFormCode2(form.getId(),types);
				for(int i=0;i<codes.size();i++){
					// This pairs `codes[i]` with `types[i]`, so it relies on `genFormCode2`
					// returning one code per type in the same order.
					CodeGenerator.Code code=(CodeGenerator.Code)codes.get(i);
					out.set(types[i]+"Code", code.getContent());
				}
				out.set("formEname", form.getFormEname());
				
				
			}else{
				out.setMsg("未选择生成代码的页面!");
			}
		}else{
			out.setMsg("未选择代码类型!");
		}
		// The status is set to -1 on every path, including the success path.
		out.setStatus(-1);
		return out;
	}
	
	/**
	 * Returns `inInfo` with the whole UTF-8 file content under "text", line endings kept as read;
	 * a null path or a missing file returns `inInfo` unchanged with no message.
	 */
	public EiInfo readServerFile( EiInfo inInfo ) throws IOException, FileNotFoundException{
		String fname= inInfo.getString("filepath");
		if ( fname != null ) {
			File file = new File(fname);
			if ( file != null && file.exists() ) {
				InputStreamReader inReader = new InputStreamReader( new FileInputStream(file), "utf-8" );
				BufferedReader reader = new BufferedReader(inReader);
				StringBuffer buffer = new StringBuffer();
				int i;
				boolean dos = false, cr = false;
				while ( (i=reader.read())>=0 ) {
					buffer.append(""+(char)i);
					if ( i=='\r' ){
						cr = true;
					} else if ( cr && i=='\n' ) {
						dos = true;
					} else {
						cr = false;
					};
				}
				inInfo.set("text",buffer.toString());
				reader.close();
				return inInfo;
			}
		}
		return inInfo;
	}
 
	public EiInfo saveServerFile( EiInfo inInfo ) throws IOException, FileNotFoundException {
		String fname= inInfo.getString("filepath");
		File file = new File(fname);
		// A writable existing file is renamed to `<name>.bak`, replacing any older backup; after
		// the rename the file no longer exists, so the check below lets the write go ahead.
		if ( file.exists() && file.canWrite() ) {
			File bak = new File(file.getAbsolutePath() + ".bak");
			bak.delete();
			file.renameTo(bak);
		}
		// Only a file that exists but is not writable reaches the error message below.
		if ( ! file.exists() || file.canWrite() ) {
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
			BufferedWriter outs = new BufferedWriter(writer); 
			StringReader text = new StringReader( inInfo.getString("text") );
			int i;
			boolean cr = false;
			String lineend = "\r\n";
			// Turns every line ending into CRLF: "\r\n" stays one CRLF, while a lone "\n" or a
			// lone "\r" each become one CRLF. A "\r" is held until the next character shows which
			// case it is, so a "\r" at the very end of the text writes nothing.
			while ( (i=text.read())>=0 ) {
				if ( i=='\r' ){ cr = true; }
				else if ( i=='\n' ) { outs.write(lineend); cr = false; }
				else  {
					if ( cr ) { outs.write(lineend); cr=false; }
					outs.write(i);
					cr = false;
				}
			}
			outs.flush();
			outs.close();
			return inInfo;
		}
		inInfo.setMsg("Cannot write to "+file.getName()+", file is write protected.");
		return inInfo;
	}
	public EiInfo saveJsp(EiInfo inInfo) throws IOException, FileNotFoundException {
		// The path is read under the key "fanme". When it does not end in ".jsp" it is taken as a
		// directory, and `newfname` is appended with a backslash.
		String fname= inInfo.getString("fanme");
		String newfname= inInfo.getString("newfname");
		if ( !fname.endsWith(".jsp")){
			fname=fname+"\\"+newfname;
		}
		File f = new File(fname);
		// The target is `newfname` resolved against the parent folder. If no such file exists, the
		// write goes to the original path instead. For example, with fname `dir/page.jsp` and
		// newfname `other.jsp`, `dir/other.jsp` is written only if it already exists; otherwise
		// `page.jsp` is written.
		File new_f=new File(getDir(f.getParent(),newfname));
		if ( !new_f.isFile() ){
			new_f=f;
		}
		// Same backup, CRLF conversion and write-protect handling as `saveServerFile`, applied to
		// the chosen target.
		if ( new_f.exists() && new_f.canWrite() ) {
			File bak = new File(new_f.getAbsolutePath() + ".bak");
			bak.delete();
			new_f.renameTo(bak);
		}
		if ( ! new_f.exists() || new_f.canWrite() ) {
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new_f), "utf-8");
			BufferedWriter outs = new BufferedWriter(writer); 
			StringReader text = new StringReader( inInfo.getString("text") );
			int i;
			boolean cr = false;
			String lineend = "\r\n";
			while ( (i=text.read())>=0 ) {
				if ( i=='\r' ){ cr = true; }
				else if ( i=='\n' ) { outs.write(lineend); cr = false; }
				else  {
					if ( cr ) { outs.write(lineend); cr=false; }
					outs.write(i);
					cr = false;
				}
			}
			outs.flush();
			outs.close();
			return inInfo;
		}
		inInfo.setMsg("Cannot write to "+new_f.getName()+", file is write protected.");
		return inInfo;
	}
	//取文件目录
	private String getDir(String dir,String name){
		if(!dir.endsWith(File.separator)){
			dir=dir+File.separator;
		}
		File target=new File(name);
		String new_dir=null;
		if(!target.isAbsolute()){
			new_dir= dir+name;//相对路径
		}else{
			new_dir=name;//绝对路径
		}		
		return new_dir;
	}
	/**
	 * Builds one block per tag, named after the tag. The "tagInfo" entry holds the tag
	 * annotation's values. Each attribute is stored under its own name as a map of its
	 * annotation's values. A missing annotation gives an empty map, and a repeated attribute name
	 * overwrites the earlier one.
	 */
	public EiInfo getAllTagInfo(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		List allTag = TagInfo.getAllTag(null);
		int size = allTag.size();
		for(int i = 0; i < size; i++){
			Map tag = (Map)allTag.get(i);
			String tagName = (String)tag.get("name");
			TagInfoAnnotation tagInfo = (TagInfoAnnotation)tag.get("info");
			EiBlock block = new EiBlock(tagName);
			Map tagmap = new HashMap();
			if(tagInfo!=null){
				tagmap.put("parentTag",tagInfo.parentTag());//标签所属父标签
				tagmap.put("group",tagInfo.group());//所属模块
				tagmap.put("childTag",tagInfo.childTag());
				tagmap.put("prior",tagInfo.prior());
				tagmap.put("tagName",tagInfo.tagName());
				tagmap.put("desc",tagInfo.desc());
			}
			block.set("tagInfo", tagmap);
			List allTagAttr = TagInfo.getAllAttr(tagName);
			for(int k = 0; k < allTagAttr.size(); k++){
				Map attrTag = (Map)allTagAttr.get(k);
				String attrName = (String)attrTag.get("name");
				TagAttrInfoAnnotation attrInfo = (TagAttrInfoAnnotation)attrTag.get("info");
				Map map = new HashMap();
				if(attrInfo!=null){
					map.put("tagName",attrInfo.tagName());
					map.put("attrName",attrInfo.attrName());
					map.put("attrPrior",attrInfo.attrPrior());
					map.put("attrRequired",attrInfo.attrRequired());
					map.put("attrDefault",attrInfo.attrDefault());
					map.put("attrValList",attrInfo.attrValList());
					map.put("attrGroup",attrInfo.attrGroup());
					map.put("attrDesc",attrInfo.attrDesc());
					map.put("supportVersion",attrInfo.supportVersion());
				}
				block.set(attrName, map);
			}
			outInfo.addBlock(block);
		}
		return outInfo;
	}
	
	public EiInfo queryJsp(EiInfo inInfo) throws IOException, FileNotFoundException {
		String fileUrl = inInfo.getString("fileUrl");
		String projectName = inInfo.getString("projectName");
		String password = inInfo.getString("password");
		TFSHelper.init(password);
		TFSHelper.initWorkingFolder(projectName);
		
		// Reads the whole working-folder file as UTF-8; an `IOException` while reading is only
		// printed, so the text read so far is still returned.
		FileInputStream fis = TFSHelper.openFile(fileUrl);
		InputStreamReader inReader = new InputStreamReader(fis, "utf-8" );
		BufferedReader reader = new BufferedReader(inReader);
		StringBuffer buffer = new StringBuffer();
		int i;
		try {
			while ( (i=reader.read())>=0 ) {
					buffer.append(""+(char)i);
			}
			reader.close();
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		TFSHelper.close();
		EiInfo outInfo = new EiInfo();
		outInfo.set("text", buffer.toString());
		return outInfo;
	}
	
	public EiInfo checkOut(EiInfo inInfo) {
		String fileUrl = inInfo.getString("fileUrl");
		String projectName = inInfo.getString("projectName");
		String password = inInfo.getString("password");
		TFSHelper.init(password);
		TFSHelper.initWorkingFolder(projectName);
		// A false result from `checkout` is reported as the file already being checked out.
		boolean success = TFSHelper.checkout(fileUrl);
		TFSHelper.close();
		if (success) {
			inInfo.setMsg("checkout success");
		} else {
			inInfo.setMsg("You have already checkedout");
		}
		return inInfo;
	}
	
	public EiInfo editFile(EiInfo inInfo) {
		String fileUrl = inInfo.getString("fileUrl");
		String projectName = inInfo.getString("projectName");
		String fileContent = inInfo.getString("fileContent");
		String comment = inInfo.getString("comment");
		String edittype = inInfo.getString("edittype");
		String password = inInfo.getString("password");
		TFSHelper.init(password);
		TFSHelper.initWorkingFolder(projectName);
		int cs = 0;
		// The "add" edit type adds a new file; any other value, including null, edits an existing
		// one.
		if (edittype != null && edittype.equals("add")) {
			cs = TFSHelper.addFile(fileUrl, fileContent, null, comment);
		} else {
			cs = TFSHelper.editFile(fileUrl, fileContent, null, comment);
		}
		TFSHelper.close();
		EiInfo outInfo = new EiInfo();
		// -1 from `TFSHelper` means the check-in failed; any other value is the changelist number
		// shown to the user.
		if (cs != -1) {
			outInfo.setMsg("checkin success changeList:"+cs);
		} else {
			outInfo.setMsg("You should checkout first");
		}
		return outInfo;
	}
	
	public EiInfo checkInFiles(EiInfo inInfo) {
		String jspUrl = inInfo.getString("jspUrl");
		String jspContent = inInfo.getString("jspContent");
		String projectName = inInfo.getString("projectName");
		String jsUrl = inInfo.getString("jsUrl");
		String jsContent = inInfo.getString("jsContent");
		String comment = inInfo.getString("comment");
		String password = inInfo.getString("password");
		
		// The JSP and JS files are checked in together in one call, paired by index with their
		// contents.
		String[] urls = {jspUrl,jsUrl};
		String[] contents = {jspContent,jsContent};

		int cs = 0;
		EiInfo outInfo = new EiInfo();
		// This is the one place where the boolean result of `init` is checked; when it is false,
		// no other `TFSHelper` call is made.
		if (TFSHelper.init(password)) {
			TFSHelper.initWorkingFolder(projectName);
			cs = TFSHelper.checkInFiles(urls, contents, null, comment);
			TFSHelper.close();
			if (cs != -1) {
				outInfo.setMsg("checkin success changeList:"+cs);
			} else {
				outInfo.setMsg("You should checkout first");
			}
		} else {
			outInfo.setMsg("连接服务器失败，请检查配置信息！");
		}
		return outInfo;
	}

}
