/*
 * Holds the shared keys and marker strings used by the tag classes for request attributes, layout
 * nodes and context versions. Two helpers turn a "label:widget" ratio string into percentage
 * widths. Both split on RATIO and fall back to 39% and 60% when the ratio is malformed.
 */
package com.renrirex.iplat4j.ef.tag;

/**
 * 
 * @description 常量类（通过标签配置的相关常量，若新增标签请在此添加标签使用常量）
 * 
 */
public class TagEFConstants {

	//用于标识通过tag构建的容器
	public static final String Package = "IPLAT4J_";
	//action的Request在request中的key
	public static final String ACTION_REQUEST_KEY = Package + "REQUEST";
	//用于保存表格控件请求时传递的操作类型
	public static final String ACTION_OPERATION_KEY = Package + "OPERATION";
	//用于保存传递给page的参数信息，在paramTag中存储
	public static final String PARAM_CONTAINER_KEY = Package + "PARAM";
	//用于装在template的标签存储
	public static final String TEMPLATE_CONTAINER_KEY = Package + "TEMPLATE_CONTAINER";
	//用于标识当前的template
	public static final String TEMPLATE_KEY = Package + "TEMPLATE";
	//用于标识布局下节点的map
	public static final String PROPERTY_HOLDER_KEY = Package + "PROPERTY_HOLDER";

	public static final String SPLIT = ",";
	public static final String SUBNODE = "##subnode of tageflayout##";
	public static final String POS = "##pos of tageflayout##";
	/**
	 * Separator characters that layout code uses when parsing span positions and label-to-widget
	 * ratios.
	 */
	public static final String SPAN_POSITION = "~";
	public static final String RATIO = ":";

	public static final String OCCUPY = "OCCUPY";
	public static final int BORDER_GAP = 1;

	//context 版本
	public static final String VERSION1 = "1.0";
	public static final String VERSION2 = "2.0";
	public static final String CONETXT_VERSION = "contextVersion";

	public static final String LABEL_WRAPDIV = "labelWrapDiv";
	public static final String CONETNT_WRAPDIV = "contentWrapDiv";

	public static final String ID_SEPERATOR = "_";
	public static final String LAYOUT_NUM = "layoutNum";
	public static final String LAYOUT_TABLE = "layoutTB";
	public static final String LAYOUT_TR = "TR";
	public static final String LAYOUT_TD = "TD";

	/**
	 * 获取label使用的宽度比例
	 * @param ratio
	 * @return
	 */
	public static String getLabelWidth(String ratio) {
		// The ratio must be non-null, because the split runs outside the try. For example, "1:2"
		// gives 1 / 3 * 100 = 33.33, intValue gives 33, and one is subtracted, so the result is
		// "32%".
		String[] ratios = ratio.split(RATIO);
		try {

			// A part count other than two, a literal "0" on either side, or an unparsable number
			// all yield the default.
			if (ratios.length != 2 || ratios[0].equals("0") || ratios[1].equals("0")) {
				return "39%";
			}
			Double r = Double.parseDouble(ratios[0]) / (Double.parseDouble(ratios[0]) + Double.parseDouble(ratios[1]))
					* 100;
			// The one-point reduction keeps label and widget below 100% together; "1:2" gives 32%
			// plus 66% from getWidgetWidth, which is 98%.
			return (r.intValue() - 1) + "%";
		} catch (Exception e) {
			e.printStackTrace();
			return "39%";
		}
	}

	/**
	 * 获取用于放置控件的宽度比例
	 * @param ratio
	 * @return
	 */
	public static String getWidgetWidth(String ratio) {
		String[] ratios = ratio.split(RATIO);
		try {

			if (ratios.length != 2 || ratios[0].equals("0") || ratios[1].equals("0")) {
				return "60%";
			}
			// Uses the second part's share, truncated; "1:2" gives 66.67, so the result is "66%".
			Double r = Double.parseDouble(ratios[1]) / (Double.parseDouble(ratios[0]) + Double.parseDouble(ratios[1]))
					* 100;
			return ((int) r.doubleValue()) + "%";
		} catch (Exception e) {
			e.printStackTrace();
			return "60%";
		}
	}
}
