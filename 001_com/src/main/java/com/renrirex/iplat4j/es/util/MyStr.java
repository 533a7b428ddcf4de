/*
 * String and number helpers used in two ways. As an instance, the one-argument constructor wraps a
 * string s for before, after, between and replace. The two-argument constructor also stores a
 * separator and builds s1, which nextItem walks with the itemI/itemJ cursor. The static part turns
 * numbers into strings by scaling them to a whole number and inserting the decimal point, parses
 * strings back into numbers, does rounded arithmetic through that round trip, and formats
 * timestamps, padding and field names.
 */
package com.renrirex.iplat4j.es.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyStr {
	/**
	 * Item cursor for nextItem: itemJ is where the next item starts and itemI is the separator
	 * found by the last call; both start at 0, so items are read once, front to back.
	 */
	int itemI = 0;
	int itemJ = 0;

	String s = "";
	String s1 = "";
	/**
	 * s1 is s with a separator always at its end, so the last item is terminated like the others;
	 * only the two-argument constructor sets s1 and spt.
	 */
	String spt = "";

	// 构造函数
	public MyStr(String str) {
		s = new String(str);
	}

	public String before(String str) {
		// 返回s中str之前的部分，如果有多个，以第一个为界。没有找到返回""
		int i = 0;

		i = s.indexOf(str);

		if (i < 0) {
			return "";
		} else {
			return s.substring(0, i);
		}
	}

	public String after(String str) {
		// 返回s中str之后的部分，如果有多个，以第一个为界。没有找到返回""
		int i = 0;

		i = s.indexOf(str);

		if (i < 0) {
			return "";
		} else {
			return s.substring(i + str.length());
		}
	}

	/**
	 * Both searches start at the beginning of s, so an endStr that appears before startStr yields
	 * ""; e.g. for s="a[b]c", between("[","]") gives i=1 then 2, j=3, result "b".
	 */
	public String between(String startStr, String endStr) {
		// 返回s中在startStr和endStr之间的部分，如果有多处，以第一个为界。没有找到或只有前一个,返回""
		int i = 0;
		int j = 0;

		i = s.indexOf(startStr);
		if (i < 0) {
			return "";
		}

		j = s.indexOf(endStr);
		if (j < 0) {
			return "";
		}

		i += startStr.length();

		if (i > j) {
			return "";
		}

		return s.substring(i, j);
	}

	public String replace(String oldStr, String newStr) {
		// 用newStr置换s中所有的oldStr
		int i = 0;
		int j = 0;
		String head = new String();
		String tail = new String();
		String ss = new String(s);
		// The search resumes just past the inserted text, so a newStr that contains oldStr is not
		// matched again; e.g. s="aa" with ("a","ba") gives "baa" with j=2, then "baba" with j=4,
		// then stops.
		while (true) {
			i = ss.indexOf(oldStr, j);
			if (i == -1) {
				break;
			}
			head = ss.substring(0, i);
			tail = ss.substring(i + oldStr.length());
			ss = new String(head + newStr + tail);
			j = i + newStr.length();
		}
		return ss;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 以下是分项处理相关的函数

	public MyStr(String str, String separator) {
		// str中分项之间以separator分隔
		itemI = 0;
		itemJ = 0;

		s = new String(str);
		spt = new String(separator);

		// e.g. "a,b" and "a,b," both become "a,b," and give two items; an empty str becomes ","
		// and gives one empty item.
		if (!s.endsWith(spt)) {
			s1 = s + spt;
		} else {
			s1 = s;
		}
	}

	/**
	 * For s1="a,b," calls return "a" (itemJ=2), then "b" (itemJ=4), then "" once no separator is
	 * left; an empty item also returns "", so bound loops with itemNum rather than testing for "".
	 */
	public String nextItem() {
		// 取下一个字符串
		String rt = new String();

		itemI = s1.indexOf(spt, itemJ);
		if (itemI < 0) {
			return "";
		}

		rt = new String(s1.substring(itemJ, itemI));

		itemJ = itemI + spt.length();

		return rt;
	}

	/**
	 * Counts the separators in s1, which equals the item count because s1 always ends with one.
	 */
	public int itemNum() {
		// 共有多少字段
		int i = 0;
		int j = 0;

		while (true) {
			j = s1.indexOf(spt, j);
			if (j < 0) {
				break;
			}

			i++;
			j += spt.length();
		}

		return i;
	}

	// 以下是静态子函数
	// 函数名为简写，如numStr(),nStr()等
	// 所有传值都是直接传入的数据，如:doubleOf("2.5")

	// 返回某个数字str，按照dec指定的小数位数格式化得到的字符串
	public static String numStr(String str,
			int dec /* 小数位数，0为整数，如果<0，则原样返回 */) {
		if (dec < 0)
			return str;

		if (str.trim().equals(""))
			str = "0";
		// Scales to whole units of the last kept decimal and rounds with Math.round; e.g.
		// "3.14159", 2 gives 314.159, then 314, then "3.14". A blank str is treated as "0".
		double a = Double.valueOf(str) * Math.pow(10, dec);

		StringBuffer s = new StringBuffer(String.valueOf(Math.round(a)));
		int len = s.length();

		if (dec == 0) {
			return s.toString();
		}

		// A rounded value with no more digits than dec needs a "0." prefix plus zeros; e.g.
		// "0.05", 2 gives 5 (len 1), and "0.0" is inserted to give "0.05". For "-5", the zero text
		// goes after the sign, and the extra +1 accounts for the sign counted in len. The zero
		// constant limits dec to about 20.
		if (len <= dec) {
			String zero = "0.00000000000000000000";
			if (s.toString().startsWith("-"))
				s.insert(1, zero.substring(0, 2 + dec - len + 1));
			else
				s.insert(0, zero.substring(0, 2 + dec - len));
			return s.toString();
		} else {
			s.insert(len - dec, ".");
			return s.toString();
		}

	}

	/**
	 * The same scaling and point insertion as the String version, but without its dec < 0
	 * pass-through and blank-string check.
	 */
	public static String numStr(double s, int dec) {
		double a = s * Math.pow(10, dec);
		StringBuffer s1 = new StringBuffer(String.valueOf(Math.round(a)));
		int len = s1.length();

		if (dec == 0) {
			return s1.toString();
		}

		if (len <= dec) {
			String zero = "0.00000000000000000000";
			if (s1.toString().startsWith("-"))
				s1.insert(1, zero.substring(0, 2 + dec - len + 1));
			else
				s1.insert(0, zero.substring(0, 2 + dec - len));
			return s1.toString();
		} else {
			s1.insert(len - dec, ".");
			return s1.toString();
		}

	}

	public static String numStr(float s, int dec) {
		return numStr((double) s, dec);
	}

	public static String nStr(String s, int dec) {
		// Used to show zero as blank; e.g. nStr("0.004", 2) formats to "0.00", which parses to 0,
		// so the result is "".
		String ts = numStr(s, dec);
		if (doubleOf(ts) == 0)
			return "";
		else
			return ts;
	}

	public static String nStr(double s, int dec) {
		String ts = numStr(s, dec);
		if (doubleOf(ts) == 0)
			return "";
		else
			return ts;
	}

	public static String nStr(float s, int dec) {
		String ts = numStr((double) s, dec);
		if (doubleOf(ts) == 0)
			return "";
		else
			return ts;
	}

	// 用来转化为0位小数位数的数字
	public static int intOf(String str) {
		if (str.trim().equals(""))
			return 0;

		// Rounds through numStr first, so "2.6" gives 3 instead of truncating to 2.
		return Double.valueOf(numStr(str, 0)).intValue();
	}

	// 日期时间格式化
	public static String sdateOf(String s) {
		String Y, M, D;

		if (s.trim().equals(""))
			return "";

		// Keeps only the part before the first space, so input without a space gives "";
		// "yyyy-MM-dd HH:mm:ss" becomes "yyyyMMdd".
		s = before(s, " ");

		Y = before(s, "-");
		s = after(s, "-");
		M = before(s, "-");
		D = after(s, "-");

		return Y + M + D;
	}

	public static long longOf(String str) {
		if (str.trim().equals(""))
			return 0;

		return Long.valueOf(numStr(str, 0)).longValue();
	}

	public static float floatOf(String str) {
		if (str.trim().equals(""))
			return 0;

		// Parses as is, with no rounding; the two-argument version below rounds to dec places
		// first.
		return Float.valueOf(str).floatValue();
	}

	public static float floatOf(String str, int dec) {
		if (str.trim().equals(""))
			return 0;

		return Float.valueOf(numStr(str, dec)).floatValue();
	}

	public static double doubleOf(String str) {
		if (str.trim().equals(""))
			return 0;

		return Double.valueOf(str).doubleValue();
	}

	public static double doubleOf(String str, int dec) {
		if (str.trim().equals(""))
			return 0;

		return Double.valueOf(numStr(str, dec)).doubleValue();
	}

	public static String before(String s1, String str1) {
		// 返回s1中str1之前的部分，如果有多个，以第一个为界。没有找到返回""
		int i = 0;

		i = s1.indexOf(str1);

		if (i < 0) {
			return "";
		} else {
			return s1.substring(0, i);
		}
	}

	public static String after(String s1, String str1) {
		// 返回s1中str1之后的部分，如果有多个，以第一个为界。没有找到返回""
		int i = 0;

		i = s1.indexOf(str1);

		if (i < 0) {
			return "";
		} else {
			return s1.substring(i + str1.length());
		}
	}

	public static String between(String s1, String str1, String str2) {
		// 返回s1中在str1和str2之间的部分，如果有多处，以第一个为界。没有找到或只有前一个,返回""
		int i = 0;
		int j = 0;

		i = s1.indexOf(str1);
		if (i < 0) {
			return "";
		}

		j = s1.indexOf(str2);
		// Unlike the instance version, an end marker at position 0 also gives "".
		if (j <= 0) {
			return "";
		}

		i += str1.length();

		if (i > j) {
			return "";
		}

		return s1.substring(i, j);
	}

	public static double doubleSubOf(String d1, String d2, int dec) {
		// Each operand is first rounded to dec + 4 places, then the result to dec; e.g.
		// doubleAddOf("0.1","0.2",2) sums to 0.30000000000000004, which numStr makes "0.30",
		// giving 0.3.
		return doubleOf(numStr((doubleOf(d1, dec + 4) - doubleOf(d2, dec + 4)),
				dec));
	}

	public static double doubleAddOf(String d1, String d2, int dec) {
		return doubleOf(numStr((doubleOf(d1, dec + 4) + doubleOf(d2, dec + 4)),
				dec));
	}

	public static double doubleAdd(double a, double b, int dec) {
		// new BigDecimal(double) keeps the exact binary value of each operand; only the sum is
		// rounded, HALF_UP, to dec places.
		BigDecimal value1 = new BigDecimal(a);
		BigDecimal value2 = new BigDecimal(b);
		BigDecimal value = value1.add(value2);

		return value.setScale(dec, RoundingMode.HALF_UP).doubleValue();
	}

	public static BigDecimal bigDecimalAdd(BigDecimal a, BigDecimal b, int dec) {

		BigDecimal value = a.add(b);

		return value.setScale(dec, RoundingMode.HALF_UP);
	}

	public static double doubleSub(double a, double b, int dec) {
		// The values go through "" + a, so Double.toString may give forms such as "1.0E-5", which
		// Double.valueOf still parses.
		return doubleOf(numStr(
				""
						+ (doubleOf(numStr("" + a, dec + 4)) - doubleOf(numStr(
								"" + b, dec + 4))), dec));
	}

	public static BigDecimal bigDecimalSub(BigDecimal a, BigDecimal b, int dec) {

		return a.subtract(b).setScale(dec, RoundingMode.HALF_UP);
	}

	public static double doubleMul(double a, double b, int dec) {
		return doubleOf(numStr(
				""
						+ (doubleOf(numStr("" + a, dec + 4)) * doubleOf(numStr(
								"" + b, dec + 4))), dec));
	}

	public static double doubleDiv(double a, double b, int dec) {
		// The divisor is rounded to dec + 4 places first, so a tiny b can become 0 before the
		// division.
		return doubleOf(numStr(
				""
						+ (doubleOf(numStr("" + a, dec + 4)) / doubleOf(numStr(
								"" + b, dec + 4))), dec));
	}

	public static String replace(String s1, String str1, String str2) {
		// 用str2置换s1中所有的str1
		int i = 0;
		int j = 0;
		String head = new String();
		String tail = new String();
		String ss = new String(s1);
		while (true) {
			i = ss.indexOf(str1, j);
			if (i == -1) {
				break;
			}
			head = ss.substring(0, i);
			tail = ss.substring(i + str1.length());
			ss = new String(head + str2 + tail);
			j = i + str2.length();
		}
		return ss;
	}

	/**
	 * <li>方法名：replace
	 * <li>功能说明：替换指定字符串从起始位置start开始的第一个匹配
	 * <li>参数说明：
	 * 
	 * @param s1
	 * @param str1
	 *            要替换的字符串
	 * @param str2
	 *            替换后的字符串
	 * @param start
	 *            开始位置
	 * @return
	 */
	public static String replace(String s1, String str1, String str2, int start) {
		// Returns s1 unchanged when start is -1 or there is no match at or after start; otherwise
		// only that first match is replaced, e.g. ("abab","ab","x",1) gives "abx".
		if (start == -1 || s1.indexOf(str1) == -1) {
			return s1;
		}
		int len = s1.indexOf(str1, start);
		if (len == -1) {
			return s1;
		}
		StringBuffer sb = new StringBuffer(s1);
		sb.replace(len, len + str1.length(), str2);
		return sb.toString();
	}

	/**
	 * 功能：取取时间戳 type: 5： yyyyMMDDHHMMSS 8：yyMM 6：yyyy-MM-dd 7：yyyy-MM-dd
	 * HH:mm:ss
	 */
	public static String TheTime(int i) {
		String TheTime = "";
		// The date comes from Date's getters (year offset by 1900, month zero-based), while the
		// time comes from a separate Calendar read.
		Date dt = new Date();
		Calendar rightNow = Calendar.getInstance();

		int hh = rightNow.get(Calendar.HOUR_OF_DAY);
		int mm = rightNow.get(Calendar.MINUTE);
		int ss = rightNow.get(Calendar.SECOND);
		int ms = rightNow.get(Calendar.MILLISECOND);

		String s_hh;
		String s_mm;
		String s_ss;
		String s_ms;

		if (hh >= 10) {
			s_hh = String.valueOf(hh);
		} else {
			s_hh = "0" + String.valueOf(hh);
		}
		if (mm >= 10) {
			s_mm = String.valueOf(mm);
		} else {
			s_mm = "0" + String.valueOf(mm);
		}
		if (ss >= 10) {
			s_ss = String.valueOf(ss);
		} else {
			s_ss = "0" + String.valueOf(ss);
		}

		// Pads the milliseconds (0–999) to four digits; e.g. 45 becomes "0045".
		if (ms >= 1000 && ms <= 9999) {
			s_ms = String.valueOf(ms);
		} else if (ms >= 100 && ms <= 999) {
			s_ms = "0" + String.valueOf(ms);
		} else if (ms >= 10 && ms <= 99) {
			s_ms = "00" + String.valueOf(ms);
		} else {
			s_ms = "000" + String.valueOf(ms);
		}

		String YY = Integer.toString(dt.getYear() + 1900);
		String MM = Integer.toString(dt.getMonth() + 1);
		String DD = Integer.toString(dt.getDate());
		if (MM.length() == 1)
			MM = "0" + MM;
		if (DD.length() == 1)
			DD = "0" + DD;

		TheTime = YY + MM + DD + " " + s_hh + ":" + s_mm + ":" + s_ss;

		// Codes 2–8 choose a format; any other code returns the default "yyyyMMdd HH:mm:ss" built
		// above.
		if (i == 2) { // yyyyMMDD
			return YY + MM + DD;
		} else if (i == 3) { // HH:mm:ss
			return s_hh + ":" + s_mm + ":" + s_ss;
		} else if (i == 4) { // yyyyMMDDHHmmssSSSS
			return YY + MM + DD + s_hh + s_mm + s_ss + s_ms;
		} else if (i == 5) { // yyyyMMDDHHmmss
			return YY + MM + DD + s_hh + s_mm + s_ss;
		} else if (i == 6) { // yyyy-MM-dd
			return YY + "-" + MM + "-" + DD;
		} else if (i == 7) { // yyyy-MM-dd HH:mm:ss
			return YY + "-" + MM + "-" + DD + " " + s_hh + ":" + s_mm + ":"
					+ s_ss;
		} else if (i == 8) { // yyMM
			return YY.substring(YY.length() - 2) + MM;
		}
		return TheTime;
	}

	/**
	 * 功能：长度位数不够，添加空格 长度<=0，则不作处理
	 */
	public static String addSpaceR(String str, int length) {
		if (length <= 0) {
			return str;
		}
		int len = 0;
		try{
			// Width is measured in GBK bytes, so a two-byte character fills two columns; if
			// encoding throws, len stays 0. A string already wider is neither cut nor padded.
			// addSpaceL below counts characters instead.
			len = str.trim().getBytes("GBK").length;
		}catch ( Exception e){}
		len = length -len;
		String s = "";
		for(int i=0;i<len;i++){
			s +=" ";
		}
		str = str.trim()+s;
		return str;
	}

	public static String addSpaceL(String str, int length) {
		if (length <= 0) {
			return str;
		}
		int len = str.trim().length();
		len = length - len;
		String s = "";
		for (int i = 0; i < len; i++) {
			s += " ";
		}
		str = s + str.trim();
		return str;
	}

	public static String split(String content, int begin, int end) {
		content = content.substring(begin, end);
		return content;
	}
	
	/**
	 * Lowercases the first segment and capitalises the rest; e.g. "USER_ID_NO" gives "user" + "Id"
	 * + "No" = "userIdNo".
	 */
	public static String changeToJavaField(String str){
		String tempValue="";
		String[] temp =str.split("_");
		for(int i=0;i<temp.length;i++){
			if(i==0){
				tempValue= temp[i].toLowerCase();
			}else{
				tempValue = tempValue +changeCase(temp[i]);
			}
		}
		return tempValue;
	}
	
	/**
	 * Lowercases the text, uppercases its first character and any character that follows a space;
	 * empty text is returned empty.
	 */
	private static String changeCase(String frmObj){
		
		int index=0;
		int strlen=0;
		String tmpStr = frmObj.toLowerCase();
		strlen = tmpStr.length();
		if(strlen>0){
			for(index=0;index<strlen;index++){
				if(index==0){
					String tmpChar= tmpStr.substring(0,1).toUpperCase();
					String postString = tmpStr.substring(1,strlen);
					tmpStr=tmpChar+postString;
				}else{
					String tmpChar= tmpStr.substring(index,index+1);
					if(" ".equals(tmpChar)&&index<strlen-1){
						tmpChar=tmpStr.substring(index+1,index+2).toUpperCase();
						String preString = tmpStr.substring(0,index+1);
						String postString= tmpStr.substring(index+2,strlen);
						tmpStr=preString+tmpChar+postString;
					}
				}
			}
		}
		frmObj=tmpStr;
		return frmObj;
	}
	
	public static String getCurrentDateStr10(int offsetValue) {

		Calendar cld = Calendar.getInstance();
		// Counts offsetValue days forward from the fixed base day set here (Calendar months are
		// zero-based, hence 12 - 1); the current day is not used, and the kept time of day is
		// dropped by the pattern.
		cld.set(1899, 12 - 1, 30);
		cld.add(Calendar.DAY_OF_YEAR, offsetValue);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(cld.getTime());
	}
	
	
}
