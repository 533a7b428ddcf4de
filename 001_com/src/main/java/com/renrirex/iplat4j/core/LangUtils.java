package com.renrirex.iplat4j.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Map and name helpers of the table services and SQL builders.
 */
public class LangUtils {

	/** The keys of the map joined by commas, e.g. "userId,userName". */
	public static String getMapKeys(Map map) {
		// A null map gives empty text.
		return map == null ? "" : StringUtils.join(map.keySet().iterator(), ",");
	}

	/** A copy of the map without the entries whose value is null. */
	public static Map filterNullMap(Map map) {
		Map result = new HashMap();
		// The map must not be null.
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue() != null) {
				result.put(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}

	/** A copy of the map without the entries whose value is null or empty text. */
	public static Map filterEmptyMap(Map map) {
		Map result = filterNullMap(map);
		for (Iterator it = result.values().iterator(); it.hasNext();) {
			// Values are compared by their toString, so any value whose text is empty is removed,
			// not only "".
			if (it.next().toString().length() == 0) {
				it.remove();
			}
		}
		return result;
	}

	/**
	 * The key names ("a,b") paired with the values ("1,2") by position: {a=1, b=2}.
	 */
	public static Map convertMap(String keys, String values) {
		String[] k = StringUtils.split(keys, ",");
		// Empty keys are dropped but empty values are kept. Keys "a,b,c" with values "1,,3" give
		// {a=1, b=, c=3}. Anything beyond the shorter list is ignored.
		String[] v = StringUtils.splitPreserveAllTokens(values, ",");
		Map map = new HashMap();
		for (int i = 0; i < k.length && i < v.length; i++) {
			map.put(k[i].trim(), v[i].trim());
		}
		return map;
	}

	/**
	 * One key map a record for deleting several records: the values are read in groups of as
	 * many as there are keys, so keys "id" with values "1,2" give [{id=1}, {id=2}], and keys
	 * "a,b" with values "1,2,3,4" give [{a=1, b=2}, {a=3, b=4}].
	 */
	public static List getMultiPkList(String keys, String values) {
		String[] k = StringUtils.split(keys, ",");
		String[] v = StringUtils.splitPreserveAllTokens(values, ",");
		List list = new ArrayList();
		// The k.length > 0 test stops a loop that would never advance. Values that do not fill a
		// whole group are dropped: keys "a,b" with values "1,2,3" give [{a=1, b=2}].
		for (int i = 0; k.length > 0 && i + k.length <= v.length; i += k.length) {
			Map map = new HashMap();
			for (int j = 0; j < k.length; j++) {
				map.put(k[j].trim(), v[i + j].trim());
			}
			list.add(map);
		}
		return list;
	}

	/** The field's values of all rows joined by commas (a null value left out). */
	public static String getStrFromMapList(List rows, String field) {
		List values = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			Object value = ((Map) rows.get(i)).get(field);
			if (value != null) {
				values.add(value);
			}
		}
		return StringUtils.join(values, ",");
	}

	/** A Java name as an SQL name: "userInfo" gives "USER_INFO". */
	public static String java2sqlName(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// A leading capital gets no underscore: "UserInfo" gives "USER_INFO". Each later
			// capital gets one, so "userID" gives "USER_I_D".
			if (Character.isUpperCase(c) && i > 0) {
				sb.append('_');
			}
			sb.append(Character.toUpperCase(c));
		}
		return sb.toString();
	}

	/** "a:1,b:2" split by the two separators into {a=1, b=2}; an empty map for no text. */
	public static Map splitStr2Map(String text, String entrySeparator, String keySeparator) {
		Map map = new HashMap();
		// The split gives null for null text, hence the null test.
		String[] entries = StringUtils.split(text, entrySeparator);
		for (int i = 0; entries != null && i < entries.length; i++) {
			// An entry without the key separator maps its whole text to "", so "a" gives {a=}. A
			// repeated key keeps its last value.
			map.put(StringUtils.substringBefore(entries[i], keySeparator).trim(),
					StringUtils.substringAfter(entries[i], keySeparator).trim());
		}
		return map;
	}
}
