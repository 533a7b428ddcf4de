/*
 * Parses a form code into module and service parts and derives its database table name from them.
 * Codes of four or six characters are validated and upper-cased, while other lengths are kept
 * unchanged with no parts.
 */
package com.renrirex.iplat4j.ed.md.formbuilder;

import org.apache.commons.lang.StringUtils;

public class FormName {

	private final String pModule;
	private final String sModule;
	private final String svcName;
	private final String fullName;

	private static boolean isLetter(char c) {
		if (c >= 'A' && c <= 'Z')
			return true;
		return false;
	}

	private static boolean isNumber(char c) {
		if (c >= '0' && c <= '9')
			return true;
		return false;
	}

	/**
	 * Six characters split as two letters, two letters, then two letters or digits; four
	 * characters split as two letters, then two letters or digits. Any character outside A–Z or
	 * 0–9 in those places makes it return null. Example: "abcd12" gives AB, CD, 12 and table
	 * FB_TABCD12.
	 */
	public static FormName parseName(String name) {
		if (name.length() != 4 && name.length() != 6)
			return new FormName(null, null, null, name);
		name = name.toUpperCase();
		String sModule = null;
		String svcName = null;
		String pModule = name.substring(0, 2);
		if (!isLetter(pModule.charAt(0)) || !isLetter(pModule.charAt(1)))
			return null;
		if (name.length() == 6) {
			sModule = name.substring(2, 4);
			if (!isLetter(sModule.charAt(0)) || !isLetter(sModule.charAt(1)))
				return null;
		}

		svcName = name.substring(name.length() - 2);
		if (!((isLetter(svcName.charAt(0)) || isNumber(svcName.charAt(0)))
				&& (isLetter(svcName.charAt(1)) || isNumber(svcName.charAt(1)))))
			return null;
		return new FormName(pModule, sModule, svcName, name);
	}

	private FormName(String pModule, String sModule, String svcName,
			String name) {
		this.pModule = pModule;
		this.sModule = sModule;
		this.svcName = svcName;
		this.fullName = name;
	}

	public String getQualifiedTableName() {
		// Adds the schema from FbUtils as a prefix only when it is non-empty.
		String schemalName = FbUtils.getSchemalName();
		if (StringUtils.isNotEmpty(schemalName))
			return schemalName + "." + getTableName();
		else
			return getTableName();
	}

	public String getTableName() {
		return "FB_T" + toString();
	}

	@Override
	public String toString() {
		if (fullName.length() != 4 && fullName.length() != 6)
			return fullName;

		StringBuilder sb = new StringBuilder(pModule);
		if (sModule != null)
			sb.append(sModule);
		sb.append(svcName);
		return sb.toString();
	}

}
