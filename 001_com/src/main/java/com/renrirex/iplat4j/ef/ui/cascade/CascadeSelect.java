/*
 * Base service for cascading drop-downs. cascade turns the request into a list of chosen levels
 * and a parameter map, and passes both to the subclass's queryEiInfo. The queryList helpers reduce
 * result rows to the wanted columns and drop duplicates.
 */
package com.renrirex.iplat4j.ef.ui.cascade;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 级联下拉框服务基类.
 * 子类实现queryEiInfo(list, map)：list为前面各级已选的值，最后一项为输出块名(outputdata)，
 * 其位置即当前级别；map为查询参数。
 */
public abstract class CascadeSelect extends ServiceEPBase {

	/** EiInfo中存放级联层级的属性名：List，或以逗号分隔的字符串 */
	public static final String CASCADE_LIST = "cascadeList";

	/**
	 * 级联查询入口：层级取自cascadeList属性，其余属性作为查询参数。
	 */
	public EiInfo cascade(EiInfo inInfo) {
		Object levels = inInfo.get(CASCADE_LIST);
		// A string is split on commas with limit -1 so trailing empty levels survive; for example
		// "A,B," gives [A, B, ""].
		List list = levels instanceof List ? (List) levels
				: new ArrayList(Arrays.asList(String.valueOf(levels).split(",", -1)));
		// The attributes are copied first, so removing the level list does not change inInfo.
		Map map = new HashMap(inInfo.getAttr());
		map.remove(CASCADE_LIST);
		return queryEiInfo(list, map);
	}

	public abstract EiInfo queryEiInfo(List list, Map map);

	/**
	 * 只保留meta中各列，去掉重复行。
	 */
	protected List queryList(List rows, EiBlockMeta meta) {
		return queryList(rows, (String[]) meta.getMetas().keySet().toArray(new String[0]));
	}

	/**
	 * 只保留keys中各列，去掉重复行；行为Map或DaoEPBase。
	 */
	protected List queryList(List rows, String[] keys) {
		// LinkedHashSet keeps first occurrences in order, and maps compare by content, so rows
		// equal on the chosen keys collapse; with keys a,b the rows {a:1,b:2,c:3} and
		// {a:1,b:2,c:4} give one row {a:1,b:2}.
		Set distinct = new LinkedHashSet();
		// A null row list yields an empty result.
		for (int i = 0; rows != null && i < rows.size(); i++) {
			Object o = rows.get(i);
			Map row = o instanceof Map ? (Map) o : ((DaoEPBase) o).toMap();
			Map picked = new LinkedHashMap();
			for (int k = 0; k < keys.length; k++) {
				// A key missing from the row is kept with a null value, and that null counts when
				// rows are compared.
				picked.put(keys[k], row.get(keys[k]));
			}
			distinct.add(picked);
		}
		return new ArrayList(distinct);
	}
}
