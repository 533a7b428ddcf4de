/*
 * Hex-encodes strings and filters request text for script and SQL patterns, configured per page.
 * Static encode and decode convert between bytes and hexadecimal digits. An instance is configured
 * through its setters, and then init turns the pipe-separated page lists into jsCheckPages and
 * sqlCheckPages. jsCheck and isSqlValidate look up those maps by page name and fall back to the
 * global isJsCheck and isSqlCheck flags. init has to run after the setters, since the maps are
 * built only from the lists current at that moment.
 */
package com.renrirex.iplat4j.util;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * 字符串过滤工具. <br/>
 *
 */
public class StringFilterUtil {
	/**
	 * Digit table indexed by nibble value; decode uses indexOf on it, so only uppercase hex digits
	 * are recognised.
	 */
	private static String hexString="0123456789ABCDEF"; 
	public static void main(String[] args) {
		// Checks encode's output against a hand-written escape string after uppercasing that
		// string, since encode emits an uppercase X and uppercase digits.
		String javascript = encode("javascript");
		System.out.println(javascript);
		String decode = "\\x6a\\x61\\x76\\x61\\x73\\x63\\x72\\x69\\x70\\x74";
		System.out.println(decode.toUpperCase().equals(javascript));
	}
	
	/**
	 * Each byte of the default-charset encoding becomes a backslash, X and two hex digits; the
	 * 0xf0 and 0x0f masks turn a negative byte into nibbles 0 to 15, so byte 0x9A gives "\X9A".
	 */
	public static String encode(String str){
		//根据默认编码获取字节数组
        byte[] bytes=str.getBytes();
        StringBuilder sb=new StringBuilder(bytes.length*2);
        //将字节数组中每个字节拆解成2位16进制整数
        for(int i=0;i<bytes.length;i++){
            sb.append("\\X");
            sb.append(hexString.charAt((bytes[i]&0xf0)>>4));
            sb.append(hexString.charAt((bytes[i]&0x0f)>>0));
        }
        return sb.toString();
	}
	
	/**
	 * Expects bare pairs of uppercase hex digits with no \X prefix, for example "4A" becomes byte
	 * 0x4A; the collected bytes are decoded with the default charset.
	 */
	public static String decode(String bytes){
		ByteArrayOutputStream baos=new ByteArrayOutputStream(bytes.length()/2);
        //将每2位16进制整数组装成一个字节
        for(int i=0;i<bytes.length();i+=2){
            baos.write((hexString.indexOf(bytes.charAt(i))<<4 |hexString.indexOf(bytes.charAt(i+1))));
        }
        return new String(baos.toByteArray());
		
	}

	/**
	 * The page lists hold page names separated by |, and init reads them into the two maps.
	 */
	private String jsNoCheckPages="EDFA00";	/*不作js过滤的页面*/
	private String jsAlwaysCheckPages="EDFA00";  /*总是作js过滤的页面*/
	private HashMap<String, Boolean> jsCheckPages = new HashMap<>();
	private String sqlNoCheckPages="";	/*不作sql注入检查的页面*/
	private String sqlAlwaysCheckPages=""; /*总是作sql注入检查的页面*/
	private HashMap<String, Boolean> sqlCheckPages = new HashMap<>();

	/**
	 * Applies to pages named in neither map.
	 */
	private boolean isJsCheck=true; /*默认需要作js过滤*/
	private boolean isSqlCheck=true; /*默认需要作sql检查*/
	/*需过滤的js代码: & | < | > | " | '  */
	private String jsFilterStr="&|<|>|\"|'";
	/**
	 * The i-th replacement pairs with the i-th entry of jsFilterStr after both are split on |.
	 */
	private String jsFilterStrReplace="&amp;|&lt;| &gt;|&quot;|&#x27;|&#x2f;";
	/*需过滤的sql代码  */
	private String sqlFilterStr="'|exec|execute|update |delete |count |drop|*|%|chr|mid|master|truncate |like |char|declare|sitename|net user|xp_cmdshell| or |+| like'| and |exec|execute|insert |create | drop |";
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
	public void setSqlCheckPages(HashMap<String, Boolean> sqlCheckPages) {
		this.sqlCheckPages = sqlCheckPages;
	}
	
	public String getJsNoCheckPages() {
		return jsNoCheckPages;
	}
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
	 * 根据配置的页面列表初始化各页面是否需要检查
	 */
	public void init() {
		// The always-check lists are applied after the no-check lists, so a page named in both
		// ends up checked; with the defaults, EDFA00 is in both JS lists and is therefore checked.
		// An empty list adds the empty string as a key.
		String[] Split = jsNoCheckPages.split("\\|");
		for (int i = 0; i < Split.length; i++) {
			jsCheckPages.put(Split[i], false);
		}
		Split = sqlNoCheckPages.split("\\|");
		for (int i = 0; i < Split.length; i++) {
			sqlCheckPages.put(Split[i], false);
		}
		Split = jsAlwaysCheckPages.split("\\|");
		for (int i = 0; i < Split.length; i++) {
			jsCheckPages.put(Split[i], true);
		}
		Split = sqlAlwaysCheckPages.split("\\|");
		for (int i = 0; i < Split.length; i++) {
			sqlCheckPages.put(Split[i], true);
		}
	}



	/**
	 * 功能说明：过滤js字符串
	 * 参数说明：str:要过滤的字符串 ，pageEname：当前页面Ename
	 * @return String--过滤后的串
	 */
	public  String jsCheck(String str, String pageEname){
		// A map entry for the page overrides the global flag either way; a null, empty or unlisted
		// page name falls back to isJsCheck.
		if (pageEname != null && !"".equals(pageEname)) {
			if (jsCheckPages.get(pageEname)!= null) {
				if (jsCheckPages.get(pageEname)) {
					return jsCheck(str);
				} else {
					return str;
				}
			}
		}
		if (isJsCheck) {
			return jsCheck(str);
		} else {
			return str;
		}

    }
 
	public  String jsCheck(String str){
		// Entries go to replaceAll as regular expressions; & is handled first, so the ampersands
		// that later replacements introduce are not escaped again, and with the defaults "a<b"
		// becomes "a&lt;b".
		String jsStrs[] = jsFilterStr.split("\\|") ;
		String jsStrRPs[] = jsFilterStrReplace.split("\\|") ;
		int jsStrsLength=jsStrs.length ;
		for(int i=0;i<jsStrsLength ;i++){
			String jsStr = jsStrs[i] ;
			if(str.toLowerCase().contains(jsStr)){
				str = str.replaceAll(jsStr, jsStrRPs[i]);
			}
		}
		return str ;
	}
	/**
	 * 功能说明：检验传入字符串是否安全
	 * 参数说明：str:要检验的字符串，pageEname:当前页面Ename
	 * @param str--要检验的字符串 
	 * @return boolean-- 带有SQLkey字符串为false不带为true
	 */
	public  boolean isSqlValidate(String str, String pageEname){ 
		if (pageEname != null && !"".equals(pageEname)) {
			if (sqlCheckPages.get(pageEname)!= null) {
				// A page mapped to false is always accepted; a page mapped to true is rejected
				// when the string contains any keyword.
				if (sqlCheckPages.get(pageEname)&&!isSqlValidate(str)) {
					return false;
				} 
				return true;
			}
		}
		if (isSqlCheck) {
			if (!isSqlValidate(str)) {
				return false;
			}
		}
		return true;
	}
 
	
	  
    public  boolean isSqlValidate(String str){ 
    	// Lowercasing makes keyword matching ignore case; a keyword found anywhere, even inside a
    	// longer word, rejects the string, so "midway" fails on mid. split drops the empty entries
    	// after the trailing |, so no empty keyword matches everything.
    	str = str.toLowerCase();
        String sqlStrs[] = sqlFilterStr.split("\\|");
        for (String sqlStr : sqlStrs) {
			if (str.contains(sqlStr)) {
				return false;
			}
		}
        return true;
    }

    
	 /**
	  * Appends each char's hex code in lowercase with no padding, so a char below 0x10 gives one
	  * digit: "A\n" becomes "41a".
	  */
	 public String toHexString(String s){
         String str="";
         for(int i=0;i<s.length();i++){
                 int ch = (int)s.charAt(i);
                 String s4 = Integer.toHexString(ch);
                 str = str + s4;
         }
         return str ;
     }
    
	 /**
	  * Reads pairs of hex digits in either case as bytes and decodes them as UTF-8, so "4142"
	  * gives "AB". A pair that fails to parse is printed and left as byte 0, and an odd final
	  * digit is ignored.
	  */
	 public String toStringHex(String s){
         byte[] baKeyword = new byte[s.length()/2];
         for(int i = 0; i < baKeyword.length; i++){
              try{
                        baKeyword[i] = (byte)(0xff & Integer.parseInt(s.substring(i*2, i*2+2),16));
              }catch(Exception e){
            	  e.printStackTrace();
              }
         }
         try{
              s = new String(baKeyword, "utf-8");//使用指定的字符集将指定的 byte 数组构造成一个字符串
         }catch (Exception e1){
        	 e1.printStackTrace();
         } 
         return s;
}
}
