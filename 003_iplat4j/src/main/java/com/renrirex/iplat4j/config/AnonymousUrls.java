/*
 * Builds the list of URL paths that can be reached without logging in. It starts with five fixed
 * pages, then adds comma-separated entries from a property named after the project, then entries
 * from the global iplat property.
 */
package com.renrirex.iplat4j.config;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class AnonymousUrls {

	protected static String[] aUrl = { "/login", "/login.jsp", "/relogin.jsp",
			"/sessionError.jsp", "/resetPassword.jsp" };

	public static String[] getUrls() {
		String anonymousUrl = PlatApplicationContext
				.getProperty(FrameworkInfo.getProjectEname() + ".security.anonymous.url");
		String defaultAnonymousUrl = PlatApplicationContext.getProperty("iplat.security.anonymous.url");
		String[] anonymousUrlReal = null;
		String[] defaultAnonymousUrlReal = null;
		if (StringUtils.isNotEmpty(anonymousUrl)) {
			// Entries are not trimmed, so a space after a comma stays part of the path.
			anonymousUrlReal = anonymousUrl.split(",");
		}
		if (StringUtils.isNotEmpty(defaultAnonymousUrl)) {
			defaultAnonymousUrlReal = defaultAnonymousUrl.split(",");
		}
		// ArrayUtils.addAll returns a copy of the first array when the second is null, so an unset
		// property adds nothing and callers get a new array rather than aUrl itself.
		String[] anonymousUrls = (String[]) ArrayUtils.addAll(aUrl, anonymousUrlReal);
		return (String[]) ArrayUtils.addAll(anonymousUrls, defaultAnonymousUrlReal);
	}

}
