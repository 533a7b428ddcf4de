/*
 * Maps names to categories with hierarchical fallback. A lookup first tries the exact name, then
 * ever-shorter prefixes cut at each '.', and finally the default category.
 */
package com.renrirex.iplat4j.logging.impl;

import com.renrirex.iplat4j.logging.config.Category;
import com.renrirex.iplat4j.logging.config.CategoryMapping;

import java.util.HashMap;
import java.util.Map;

/*
 * 保存分类映射关系的对象
 */
public class CategoryMappingImpl implements CategoryMapping {

	private Map map = new HashMap();
	public Category defaultCategory = null;

	public void setDefaultCategory(Category def) {
		this.defaultCategory = def;
	}

	public void addMapping(String name, Category cate) {
		map.put(name, cate);
	}

	public Category getMappingCategory(String name) {
		// 全名映射检测
		Category cate = (Category) map.get(name);

		// containsKey is used instead of a null check, so a name mapped explicitly to null returns
		// null without trying its prefixes.
		if (map.containsKey(name)) {
			return cate;
		}

		// Example: "info.a.b.C" tries "info.a.b.C", then "info.a.b", "info.a" and "info". The
		// first key present wins.
		int length = name.length();
		int i = name.lastIndexOf('.', length - 1);//查找使用来.的最后位置
		while (i >= 0) {//存在"."
			String substr = name.substring(0, i);//截取
			cate = (Category) map.get(substr);//根据截取名字最后(默认)
			if (map.containsKey(substr)) {
				return cate;
			}
			i = name.lastIndexOf('.', i - 1);//继续查找"."的位置
		}

		if (defaultCategory != null) {
			return defaultCategory;
		}

		return null;// 默认不进行存放
	}

}
