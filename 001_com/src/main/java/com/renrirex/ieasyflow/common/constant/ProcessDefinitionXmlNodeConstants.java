/*
 * Element and attribute names for the workflow definition XML, plus a two-way table between
 * definition property names and field-style names prefixed with "f". positiveMap maps property
 * names to those names, and negativeMap holds the reverse. Both maps are filled once, when the
 * class loads.
 */
package com.renrirex.ieasyflow.common.constant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProcessDefinitionXmlNodeConstants {
	/**
	 * 流程定义实体类和XML流程定义文件中相关属性的对应
	 */
	public static String WorkFlow = "WorkFlow";
	public static String Id = "Id";
	public static String Name = "Name";
	public static String DisplayName = "DisplayName";
	public static String Desc = "Desc";
	public static String Category = "Category";
	public static String CreateTime = "CreateTime";
	public static String Author = "Author";
	public static String Version = "Version";
	public static String CreateStatus = "CreateStatus";
	public static String Width = "Width";
	public static String Height = "Height";
	public static String Variables = "Variables";
	public static String Variable = "Variable";
	public static String Activitys = "Activitys";
	public static String Activity = "Activity";
	public static String Transitions = "Transitions";
	public static String Transition = "Transition";

	/**
	 * 
	 * 元素与 xml数据库的对应集合
	 * 
	 */

	public static Map<String, String> positiveMap = new HashMap<String, String>();

	/**
	 * 
	 * xml数据库同元素的对应集合
	 */
	public static Map<String, String> negativeMap = new HashMap<String, String>();

	static {
		// Order matters: negativeMap is built by inverting positiveMap, so running it first would
		// leave it empty. The field initializers above run before this block, so the constants and
		// both maps already exist here.
		initialPositiveMap();
		initialNegativeMap();
	}

	private static void initialNegativeMap() {
		for (Iterator iterator = positiveMap.keySet().iterator(); iterator
				.hasNext();) {
			String key = (String) iterator.next();
			// Each value becomes a key; the ten values are all distinct, so negativeMap also ends
			// with ten entries.
			negativeMap.put(positiveMap.get(key), key);
		}

	}

	private static void initialPositiveMap() {

		positiveMap.put(Id, "fProcessDefId");
		positiveMap.put(Name, "fName");
		positiveMap.put(DisplayName, "fDisplayname");
		positiveMap.put(Desc, "fDesc");
		positiveMap.put(Category, "fCategory");
		// Literal key with no matching constant in this class.
		positiveMap.put("Positiontinfo", "fPositiontinfo");
		positiveMap.put(CreateTime, "fCreatetime");
		positiveMap.put(Author, "fAuthor");
		positiveMap.put(Version, "fVersion");
		positiveMap.put(CreateStatus, "fCreatestatus");

	}

}
