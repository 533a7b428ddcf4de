/*
 * Holds one shared parse of a tag library descriptor and answers questions about its tags by
 * reading annotations on their handler classes. The static initializer loads the descriptor when
 * the class loads, and the constructor replaces that shared instance. Every static method here,
 * and TagAttrInfo, therefore reads whichever file was loaded last. getAllTag and getAllAttr turn
 * the tag map, or one tag's attribute map, into lists of name/info maps sorted by the annotations'
 * priority strings.
 */
package com.renrirex.iplat4j.ef.taginfo;

import com.renrirex.iplat4j.ef.taginfo.tldinfo.TldFileInfo;
import com.renrirex.iplat4j.ef.taginfo.tldinfo.TldInfo;

import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description 获取标签注解的工具类
 * @title TagInfo.java
 */
public class TagInfo {

	/**
	 * Shared by all callers and all threads; assigned at class load and reassigned by each
	 * constructor call.
	 */
	public static TldFileInfo tagFile = null;

	// 根据类路径定位tld文件，初始化TLD信息类
	static {
		String classpath;
		try {
			// toURI().getPath() decodes escapes such as %20 in the classpath root; if the URI
			// cannot be built, the raw URL path is used, still encoded.
			classpath = TagInfo.class.getResource("/").toURI().getPath();
		} catch (URISyntaxException e) {
			classpath = TagInfo.class.getResource("/").getPath();
		}
		// Resolves one level above the classpath root, e.g. a root of /app/WEB-INF/classes/ gives
		// /app/WEB-INF/classes/../framework/tlds/EF-2.0.tld, i.e. WEB-INF/framework/tlds.
		String tagFilePath = classpath + "../framework/tlds/EF-2.0.tld";
		tagFile = new TldFileInfo(tagFilePath);
	}

	/**
	 * 构造函数,将tld文件加载到内存
	 * @param tldFile tld文件路径
	 */
	public TagInfo(String tldFile) {
		tagFile = new TldFileInfo(tldFile);
	}

	public static void main(String[] args) {
		TagInfoAnnotation ta = getTagInfo("EFGrid");
		System.out.println(ta.desc());
	}

	/**
	 * 获取标签的注解信息
	 * @param tagName 标签名称
	 * @return
	 */
	public static TagInfoAnnotation getTagInfo(String tagName) {
		TldInfo tag = tagFile.getTag(tagName);
		String className = tag.getTagClassName();
		Class clazz;
		try {
			// The handler class is loaded by name, so it must be visible to the class loader of
			// TagInfo.
			clazz = Class.forName(className);
			return getTagInfo(clazz);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取指定类的注解
	 * @param clazz 类
	 * @return
	 */
	public static TagInfoAnnotation getTagInfo(Class clazz) {
		// Only the first class-level annotation is read; a class without annotations gives null.
		Annotation[] annotation = clazz.getAnnotations();
		if (annotation.length == 0)
			return null;

		return (TagInfoAnnotation) annotation[0];
	}

	/**
	 * 获取所有的标签的属性的信息
	 * 
	 * @param tagName 标签名称
	 * @return 返回的List中包含Map(key:name 属性名，value为属性名的值) ，Map（key:info 属性
	 *         注解对象，value：属性注解对象的值）
	 */
	public static List getAllAttr(String tagName) {
		List attrList = new ArrayList();

		TldInfo tag = tagFile.getTag(tagName);
		Map map = tag.getAttributeMap();
		Set s = map.keySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map attrMap = new HashMap();

			String attrName = (String) it.next();

			// The info may be null when the handler has no such declared field or the field has no
			// annotation; the attribute is still listed, with info null.
			TagAttrInfoAnnotation attrInfo = TagAttrInfo.getTagAtrrInfo(
					tagName, attrName);

			attrMap.put("name", attrName);
			attrMap.put("info", attrInfo);

			attrList.add(attrMap);
		}

		Collections.sort(attrList, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				Map map1 = (Map) o1;
				Map map2 = (Map) o2;
				TagAttrInfoAnnotation attr1 = (TagAttrInfoAnnotation) map1
						.get("info");
				TagAttrInfoAnnotation attr2 = (TagAttrInfoAnnotation) map2
						.get("info");
				if (attr1 != null && attr2 != null) {
					String prior1 = attr1.attrPrior();
					String prior2 = attr2.attrPrior();

					// Priorities compare as strings, so "10" sorts before "3" (the default from
					// TagInfoConstants) because '1' < '3'.
					return prior1.compareTo(prior2);
				} else {
					// Attributes without an annotation sort after annotated ones.
					if (attr1 == null && attr2 == null)
						return 0;
					return attr1 == null ? 1 : -1;
				}
			}
		});
		return attrList;
	}

	/**
	 * 获取所有的标签
	 * 
	 * @param map 查找条件（当前是根据分组进行过滤）
	 * @return 返回的List中包含Map(key:name 属性名，value为属性名的值) ，Map（key:info 属性
	 *         注解对象，value：属性注解对象的值）
	 */
	public static List getAllTag(Map map) {
		List tagList = new ArrayList();

		Map tldMap = tagFile.getTagMap();

		Set s = tldMap.keySet();

		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map tagMap = new HashMap();

			String tagName = (String) it.next();
			TagInfoAnnotation tagInfo = getTagInfo(tagName);

			// A non-null filter map with a "group" entry keeps only tags whose annotation group
			// equals it; a null map or one without "group" keeps every tag.
			if (map != null && map.get("group") != null) {
				if (!tagInfo.group().equals(map.get("group")))
					continue;
			}
			tagMap.put("name", tagName);
			tagMap.put("info", tagInfo);
			tagList.add(tagMap);
		}

		Collections.sort(tagList, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				Map map1 = (Map) o1;
				Map map2 = (Map) o2;
				TagInfoAnnotation tag1 = (TagInfoAnnotation) map1.get("info");
				TagInfoAnnotation tag2 = (TagInfoAnnotation) map2.get("info");
				if (tag1 != null && tag2 != null) {
					String prior1 = tag1.prior();
					String prior2 = tag2.prior();

					return prior1.compareTo(prior2);
				} else {
					return -1;
				}
			}
		});
		return tagList;
	}
}
