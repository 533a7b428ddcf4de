package com.renrirex.iplat4j.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One CSV line to and from its fields: fields are separated by commas; a field holding a comma,
 * a quote or a line break is quoted, with its quotes doubled.
 */
public class CSVUtils {

	/**
	 * Example: the fields a,b then null then x give "a,b",,x. A null field is written empty and
	 * parses back as "".
	 */
	public static String format(String[] fields) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				line.append(',');
			}
			String field = fields[i] == null ? "" : fields[i];
			// A comma is quoted so the field is not split, and quotes and line breaks are quoted
			// so parse reads them back literally.
			if (field.indexOf(',') >= 0 || field.indexOf('"') >= 0 || field.indexOf('\n') >= 0
					|| field.indexOf('\r') >= 0) {
				// Inner quotes are doubled: say "hi" becomes "say ""hi""".
				line.append('"').append(field.replace("\"", "\"\"")).append('"');
			} else {
				line.append(field);
			}
		}
		return line.toString();
	}

	/**
	 * Reads one line only, so a quoted line break spread over two lines is not joined here. n
	 * commas outside quotes give n+1 fields.
	 */
	public static String[] parse(String line) {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				// Inside quotes a doubled quote is one literal quote, and the extra i++ skips the
				// second one.
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				// A quote outside quotes opens quoting and is not kept in the field.
				quoted = true;
			} else if (c == ',') {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		// The last field is added after the loop, so an empty line gives one empty field and a
		// trailing comma gives a final "".
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}
}
