/*
 * Reads the value for key iplat.ew.frCategoryId from the message resources and prints it.
 */
package com.renrirex.ieasyflow.test;

import com.renrirex.iplat4j.core.resource.Resources;

public class Test {
	public static void main(String[] args) {
		String ret = Resources.getValue("message", "iplat.ew.frCategoryId");
		System.out.println(ret);
	}
}
