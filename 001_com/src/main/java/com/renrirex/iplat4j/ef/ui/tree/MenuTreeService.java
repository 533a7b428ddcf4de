/*
 * Builds the i18n key for a menu tree node map: "E_Menu." plus its label, switching to "E_Form."
 * plus the label for a leaf whose menu key has no text.
 */
package com.renrirex.iplat4j.ef.ui.tree;

import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.math.BigDecimal;
import java.util.Map;

public abstract class MenuTreeService extends TreeService {

	public static String menuTime = "";

	public String getI18nKey(Object obj) {
		String key = null;
		if (obj instanceof Map) {
			Map node = (Map) obj;
			key = (String) node.get("label");
			if (key != null) {
				key = "E_Menu." + key;
				// leaf must be a BigDecimal or absent; non-Map input or a missing label returns
				// null.
				BigDecimal number = (BigDecimal) node.get("leaf");
				// 如果menuTree叶子节点菜单没有显示文字，会去Form里面找标题
				if (number != null && number.intValue() > 0) {
					String value = I18nMessages.getText(key, (String) null);
					if (value == null) {
						key = "E_Form." + (String) node.get("label");
					}
				}
			}
		}
		return key;
	}
}
