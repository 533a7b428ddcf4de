/*
 * Screens request text for script and SQL injection and provides hex conversion helpers. Exempt
 * pages and parameters are configured as pipe-separated strings through setters.
 * afterPropertiesSet must run after those setters, because it turns the strings into the
 * jsCheckPages, sqlCheckPages and noCheckParamsSet lookups. The two-argument jsCheck and
 * isSqlValidate use those maps and the global switches to decide whether to delegate to the
 * one-argument versions, which do the replacing or keyword scanning. The hex conversions share no
 * state with the filtering.
 */
package com.renrirex.iplat4j.core.security.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * 字符检查util
 * 
 */
 
public class StringFilterUtil implements InitializingBean {

	private static final Logger logger = LogManager.getLogger(StringFilterUtil.class);

	/**
	 * Upper-case digit table: encode indexes it with a nibble from 0 to 15, and decode maps a
	 * digit back with indexOf, so lower-case hex digits are not found.
	 */
	private static String hexString="0123456789ABCDEF"; 
	// 以ASCLL码方式编码 
	public static String encode(String str) { // 根据默认编码获取字节数组 
		// Uses the platform default charset, so the bytes produced for non-ASCII text depend on
		// the JVM setting.
		byte[] bytes=str.getBytes(); 
		StringBuilder sb=new StringBuilder(bytes.length*2); 
		// 将字节数组中每个字节拆解成2位16进制整数
		for(int i=0;i<bytes.length;i++) { 
			// Each byte becomes a \X prefix plus two hex digits, for example the letter A (byte
			// 0x41) yields \X41.
			sb.append("\\X");
			// bytes[i] is signed, but masking with 0xf0 before the shift keeps the result in
			// 0..15, so a negative byte such as 0xE4 still gives E and then 4.
			sb.append(
					hexString.charAt((bytes[i]&0xf0)>>4) 
					); 
			sb.append(
					hexString.charAt((bytes[i]&0x0f)>>0) 
					); 
		} 
		return sb.toString(); 
	}
	public static String decode(String bytes) { 
		ByteArrayOutputStream baos=new ByteArrayOutputStream(bytes.length()/2); 
		// 将每2位16进制整数组装成一个字节 
			for(int i=0;i<bytes.length();i+=2){
				baos.write(
						(hexString.indexOf(bytes.charAt(i))<<4 |
						hexString.indexOf(bytes.charAt(i+1)))
						); 
			}
			return new String(baos.toByteArray()); 
	}

	/**
	* JS检测总开关；
	* 如果jsCheck方法没有指定pageEname（为null或''），或pageEname不在jsCheckPages中，则按照该开关决定是否检测；
	* 否则按jsCheckPages中该页面的设置决定。
	*/
	private boolean isJsCheck = true;
	/**
	* SQL检测总开关；
	* 如果isSqlValidate方法没有指定pageEname（为null或''），或pageEname不在sqlCheckPages中，则按照该开关决定是否检测；
	* 否则按sqlCheckPages中该页面的设置决定。
	*/
	private boolean isSqlCheck = true;

	/**
	* 不进行JS检测的页面，以|分隔
	*/
	private String jsNoCheckPages = "EDFA00|/export" ;

	/**
	* 不进行SQL检测的页面，以|分隔
	*/
	private String sqlNoCheckPages = "";
	/***********************************************************************************************
	始终进行JS检测的页面，以|分隔，优先于jsNoCheckPages
	***********************************************************************************************/
	private String jsAlwaysCheckPages = "EDFA00";
	/***********************************************************************************************
	始终进行SQL检测的页面，以|分隔，优先于sqlNoCheckPages
	***********************************************************************************************/
	private String sqlAlwaysCheckPages = "";
	/**
	 * Filled by afterPropertiesSet: false means skip checking and true means always check, and a
	 * page without an entry falls back to isJsCheck; sqlCheckPages plays the same role for SQL.
	 */
	private HashMap<String,Boolean> jsCheckPages = new HashMap<String,Boolean>();
	private HashMap<String,Boolean> sqlCheckPages = new HashMap<String,Boolean>();

	/**
	* 不检测的参数（例如：不希望被转码的参数：如桌面背景参数bgimg）
	*/
	private HashSet<String> noCheckParamsSet = new HashSet<String>();

	public String getJsAlwaysCheckPages() {
		return jsAlwaysCheckPages;
	}

	public void setJsAlwaysCheckPages(String jsAlwaysCheckPages) {
		this.jsAlwaysCheckPages = jsAlwaysCheckPages;
	}

	public String getSqlAlwaysCheckPages() {
		return sqlAlwaysCheckPages;
	}

	public void setSqlAlwaysCheckPages(String sqlAlwaysCheckPages) {
		this.sqlAlwaysCheckPages = sqlAlwaysCheckPages;
	}

	public HashMap<String, Boolean> getSqlCheckPages() {
		return sqlCheckPages;
	}

	/**
	 * Replaces the whole lookup map, including any entries afterPropertiesSet already put into the
	 * old one.
	 */
	public void setSqlCheckPages(HashMap<String, Boolean> sqlCheckPages) {
		this.sqlCheckPages = sqlCheckPages;
	}

	public String getJsNoCheckPages() {
		return jsNoCheckPages;
	}

	/**
	 * Only takes effect if called before afterPropertiesSet, since the maps are built once from
	 * these strings; the same holds for the other page lists and noCheckParams.
	 */
	public void setJsNoCheckPages(String jsNoCheckPages) {
		this.jsNoCheckPages = jsNoCheckPages;
	}

	public String getSqlNoCheckPages() {
		return sqlNoCheckPages;
	}

	public void setSqlNoCheckPages(String sqlNoCheckPages) {
		this.sqlNoCheckPages = sqlNoCheckPages;
	}

	public boolean isJsCheck() {
		return isJsCheck;
	}

	public void setJsCheck(boolean isJsCheck) {
		this.isJsCheck = isJsCheck;
	}

	public boolean isSqlCheck() {
		return isSqlCheck;
	}

	public void setSqlCheck(boolean isSqlCheck) {
		this.isSqlCheck = isSqlCheck;
	}
	public String getNoCheckParams() {
		return noCheckParams;
	}
	public void setNoCheckParams(String noCheckParams) {
		this.noCheckParams = noCheckParams;
	}

/************************************************************************************************
以下修改时请慎重，有可能会使 SQL 注入或 JS 注入无效
************************************************************************************************/

	private String noCheckParams = "";
    // JS过滤字符及其替换字符，以|分隔，可配置
    private String jsFilterStr = "'";
    /**
     * After both strings are split on |, entries pair up by position with jsFilterStr, so the Nth
     * filter is replaced by the Nth replacement.
     */
    private String jsFilterStrReplace = "&#x27;";

    // SQL过滤关键字，以|分隔，可配置
    private String sqlFilterStr = "'|exec|execute|update |delete |count |drop|*|%|chr|mid|master|truncate |like |char|declare|sitename|net user|xp_cmdshell| or |+| like'| and |exec|execute|insert |create | drop |";


	public String getJsFilterStr() {
		return jsFilterStr;
	}

	public void setJsFilterStr(String jsFilterStr) {
		this.jsFilterStr = jsFilterStr;
	}

	public String getJsFilterStrReplace() {
		return jsFilterStrReplace;
	}

	public void setJsFilterStrReplace(String jsFilterStrReplace) {
		this.jsFilterStrReplace = jsFilterStrReplace;
	}

	public String getSqlFilterStr() {
		return sqlFilterStr;
	}

	public void setSqlFilterStr(String sqlFilterStr) {
		this.sqlFilterStr = sqlFilterStr;
	}
	/**
	 * No-check lists are loaded first and always-check lists second, so a page listed in both ends
	 * up true: with the defaults, EDFA00 is first put as false and then overwritten with true,
	 * while /export stays false.
	 */
	public void afterPropertiesSet() throws Exception {
		String[] split = jsNoCheckPages.split("\\|");
		for(int i=0;i<split.length;i++){
			this.jsCheckPages.put(split[i], false);
		}
		split = sqlNoCheckPages.split("\\|");
		for(int i=0;i<split.length;i++){
			this.sqlCheckPages.put(split[i], false);
		}
		
		split = jsAlwaysCheckPages.split("\\|");
		for(int i=0;i<split.length;i++){
			this.jsCheckPages.put(split[i], true);
		}
		split = sqlAlwaysCheckPages.split("\\|");
		for(int i=0;i<split.length;i++){
			this.sqlCheckPages.put(split[i], true);
		}
		split = noCheckParams.split("\\|");
		for(int i=0;i<split.length;i++){
			this.noCheckParamsSet.add(split[i]);
		}
	}
	//JS检测
	public String jsCheck(String str,String pageEname) {
		// With no page name, or a page that has no map entry, the global isJsCheck decides;
		// otherwise the page's flag decides. With the defaults, /export returns str unchanged and
		// EDFA00 is filtered.
		if(null == pageEname || "".equals(pageEname) || null == jsCheckPages.get(pageEname)){
			if(isJsCheck){
				return jsCheck(str);
			}
		}else{
			if(jsCheckPages.get(pageEname)){
				return jsCheck(str);
			}
		}
		return str;
	}
	//JS检测
	public String jsCheck(String str) {
		String[] jsStrs = jsFilterStr.split("\\|");
		String[] jsStrRPs = jsFilterStrReplace.split("\\|");
		// jsStrRPs[i] requires jsFilterStrReplace to have at least as many entries as jsFilterStr.
		for(int i=0,l=jsStrs.length;i<l;i++){
			String jsStr = jsStrs[i];
			// The presence test runs on a lower-cased copy, while replaceAll treats the entry as a
			// regular expression on the unchanged text; with the defaults, it's becomes it&#x27;s.
			if(str.toLowerCase().contains(jsStr)){
				str = str.replaceAll(jsStr,jsStrRPs[i]);
			}
		}
		return str;
	}

	//SQL检测
	public boolean isSqlValidate(String str,String pageEname) {
		// Uses the same page resolution as jsCheck, but a skipped check returns true, meaning the
		// text is accepted.
		if(null == pageEname || "".equals(pageEname) || null == sqlCheckPages.get(pageEname)){
			if(isSqlCheck){
				return isSqlValidate(str);
			}
		}else{
			if(sqlCheckPages.get(pageEname)){
				return isSqlValidate(str);
			}
		}
		return true;
	}
	//SQL检测
	public boolean isSqlValidate(String str) {
		// Matching is plain substring search on the lower-cased text, so * and + are literal and a
		// keyword inside a longer word still counts: Character contains char and gives false,
		// while Smith gives true.
		str = str.toLowerCase();
		String[] sqlStrs = sqlFilterStr.split("\\|");
		for (String sqlStr : sqlStrs) {
			if (str.contains(sqlStr)) {
				return false;
			}
		}
		return true;
	}
	// 将每个字符转为16进制表示并拼接
	public String toHexString( String s){  
		String str="";  
		// Each char becomes its code unit in lower-case hex without padding, so AB gives 4142, but
		// a char below 0x10, such as a tab, gives a single digit.
		for (int i=0;i<s.length();i++) { 
			int ch = (int)s.charAt(i);  
			String s4 = Integer.toHexString(ch);  
			str = str + s4;  
		  }  
		 return str;  
		}
	public String toStringHex(String s) {
		  // The array length is half the input length rounded down, so an odd trailing character
		  // is ignored; 4142 gives bytes 0x41 and 0x42.
		  byte[] baKeyword = new byte[s.length() / 2];
		  for (int i = 0; i < baKeyword.length; i++) {
			   try {
			    baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
			   } catch (NumberFormatException e) {
				   // A pair that is not valid hex is logged, its byte stays 0, and conversion
				   // continues.
				   logger.error("["+e.getCause()+"]["+e.getMessage()+"]:"+e.getStackTrace());
			   }
			  }
			  try {
			   // If UTF-8 decoding threw, s would still hold the hex input and be returned as is.
			   s = new String(baKeyword, "utf-8");// 使用指定的编码集
			  } catch (UnsupportedEncodingException e1) {
			   logger.error("["+e1.getCause()+"]["+e1.getMessage()+"]:"+e1.getStackTrace());
			  }
			  return s;
		  }
	
	/**
	 *  判断是否无编码检查处理的参数
	 * @param param 参数名
	 * @return 不进行编码检查处理
	 */
	public boolean isNoCheckParams(String param) {
		// Exact, case-sensitive lookup in the set built from noCheckParams; an unlisted name gives
		// false.
		boolean result = false;
		if(noCheckParamsSet.contains(param)){
			result = true;
		}
		return result;
	}

}
