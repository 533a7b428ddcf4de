/*
 * Fills RTF templates with values. rgModel reads the template file into one string. Then, for each
 * map entry, replaceRTF wraps the key in dollar signs and substitutes the value, which strToRtf
 * has encoded as RTF hex escapes of its GBK bytes. parseTemplate is the static entry point that
 * runs this on a fresh instance.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("all")
public class RtfOperator {
	private static Logger logger= LoggerFactory.getLogger(RtfOperator.class);

	
	/**
	 * str转rtf
	 * @param content string
	 * @return rtf
	 */
	public String strToRtf(String content) throws UnsupportedEncodingException{
        // Each GBK byte becomes a \'hh escape. For example, 'A' (0x41) gives \'41, and byte 0xB0
        // gives \'b0, because masking with 0xf0 drops the sign bits before the shift.
        char[] digital = "0123456789abcdef".toCharArray();
		StringBuffer sb = new StringBuffer("");
		byte[] bs = content.getBytes("gbk");
		int bit;
		for(byte b:bs)
        {
            bit=(b&0x0f0)>>4;
            sb.append("\\'");
            sb.append(digital[bit]);
            bit=b&0xf;
		    sb.append(digital[bit]);
		}
        return sb.toString();
    }
	
	/**
	 * 将rtf中标识替换成实际内容
	 * @param content String 正文内容
	 * @param markersign String 标识
	 * @param replacecontent  实际内容
	 * @return rtf
	 * @throws UnsupportedEncodingException 
	 */
	public String replaceRTF(String content,String markersign,String replacecontent) throws UnsupportedEncodingException{
		//字符串转rtf
		String rc=this.strToRtf(replacecontent);
		String target = "";//目标rtf模板
		markersign = "$"+markersign+"$";
		String str = "f31506 "+ markersign;
		// For key "name", the marker is "$name$". If it appears after position 0 preceded by
		// "f31506 ", that whole sequence is replaced and the prefix is rewritten to "f31505 ".
		// Otherwise only the bare marker is replaced. String.replace changes every occurrence.
		if(content.indexOf(str) > 0){
			target = content.replace(str, "f31505 " + rc);
		}else{
			target = content.replace(markersign, rc);
		}
		return target;
		
	}
	
	/**
	 * 将rtf里面的标识替换成实际内容
	 * @param inputPath
	 * @param data
	 * @return
	 */
	public String rgModel(String inputPath,HashMap data){
		InputStream ins = null; //根据模板生成输入流
		String sourcecontent = "";//源rtf模板
		try {
			ins = new FileInputStream(inputPath);
			// The buffer holds 1638400 bytes per read. Chunks are decoded with the platform
			// default charset and concatenated.
			byte[] b=new byte[819200*2]; 
			int bytesRead = 0;
			while((bytesRead=ins.read(b, 0, 819200*2)) != -1){ 
				sourcecontent += new String(b,0,bytesRead);
			}
			System.out.println("sourcecontent = "+sourcecontent);
			ins.close();
			logger.info("模板读取成功");
		}catch(Exception e){
			logger.error("模板不存在"+e.toString());
			// A missing or unreadable template is logged and rethrown as IllegalStateException,
			// with the path and cause attached.
			throw new IllegalStateException("模板读取失败: " + inputPath, e);
		}
		String targetcontent = sourcecontent;//目标rtf模板
		String oldText="";//原符号
		try {
			Iterator keys = data.keySet().iterator();
			int keysfirst=0;
			//0 通过替换rtf标识获取目标rtf模板内容。1 通过目标rtf模板获取相应参数值，并替换
			while (keys.hasNext()) {
				oldText =  (String) keys.next();
				Object newValue=data.get(oldText);
				// Values are cast to String, so a non-String value in the map throws
				// ClassCastException.
				String newText=(String)newValue;
				// The first key replaces into the source and later keys replace into the running
				// result, so replacements accumulate in map iteration order. An empty map returns
				// the template unchanged.
				if(keysfirst==0){
					targetcontent=this.replaceRTF(sourcecontent, oldText,newText);
					keysfirst=1;
				}else{
					targetcontent=this.replaceRTF(targetcontent, oldText,newText);
					keysfirst=1;
				}
			}
			logger.info("模板解析成功");
		} catch (IOException e) {
			logger.error("模板解析错误"+e.toString());
		}
		return targetcontent;
	}
	
	
	
	

	/**
	 * 通过模板和参数返回替换完成后的rtf文档内容
	 * @param templatePath
	 * @param params
	 * @return
	 */
	public static String parseTemplate(String templatePath,HashMap params){
		return new RtfOperator().rgModel(templatePath, params);
	}
	
	public static void main(String[] args) throws IOException {
	}

}
