package com.renrirex.iplat4m.entities.android;

import com.renrirex.iplat4m.entities.ControlBase;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * An Android control: a view element of the layout XML whose class is the iPlat4M control of the
 * same type. A control already placed in its container gives null.
 */
public class AOSControlBase extends ControlBase {

	public Element generateElement() {
		if (!isShow) {
			return null;
		}
		Element element = DocumentHelper.createElement("view");
		// type serves as both package and class name. Type "Text" gives
		// "com.renrirex.iplat4m.android.ui.Controls.Text.Text".
		element.addAttribute("class", "com.renrirex.iplat4m.android.ui.Controls." + type + "." + type);
		element.addAttribute("android:id", "@+id/" + eId);
		// Sizes are raw pixels: width 320 gives "320px". x and y are not written.
		element.addAttribute("android:layout_width", width + "px");
		element.addAttribute("android:layout_height", height + "px");
		element.addAttribute("eName", eName);
		element.addAttribute("eBindName", eBindName);
		element.addAttribute("eValue", eValue);
		return element;
	}
}
