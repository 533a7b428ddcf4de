package com.renrirex.iplat4m.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Control type of the designer's JSON to the class that generates it: the plain type for iOS, the
 * type prefixed with "AOS" for Android. ios tells which platform is being generated.
 */
public class ControlTypeConstants {

	/**
	 * A global, mutable flag shared by the whole JVM. It must be set before generation starts.
	 */
	public static boolean ios = true;

	public static final Map<String, String> typeMap = new HashMap<String, String>();

	static {
		String prefix = "com.renrirex.iplat4m.entities.ios.IOS";
		String[] types = {"EFButton", "EFTextField", "EFTextArea", "EFLabel", "EFComboBox", "EFCheckBox",
				"EFView", "EFForm", "EFGrid", "EFGridCell"};
		for (int i = 0; i < types.length; i++) {
			// For example, "EFButton" maps to "com.renrirex.iplat4m.entities.ios.IOSEFButtonBase".
			typeMap.put(types[i], prefix + types[i] + "Base");
		}
		String aos = "com.renrirex.iplat4m.entities.android.AOS";
		// Only the first six types, button through check box, share the plain Android control
		// class, so the order of types matters.
		for (int i = 0; i < 6; i++) {
			typeMap.put("AOS" + types[i], aos + "ControlBase");
		}
		typeMap.put("AOSEFView", aos + "ContainerControlBase");
		typeMap.put("AOSEFForm", aos + "ContainerControlBase");
		typeMap.put("AOSEFGrid", aos + "EFGridBase");
		typeMap.put("AOSEFGridCell", aos + "EFGridCellBase");
	}
}
