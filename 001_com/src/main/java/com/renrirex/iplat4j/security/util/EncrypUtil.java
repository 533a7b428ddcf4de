/*
 * Produces a signature by applying the user password encoding to any text.
 */
package com.renrirex.iplat4j.security.util;

import com.renrirex.platform.core.security.user.UserManager;

/**
 * 签名工具：与用户口令相同的MD5摘要(十六进制)。
 */
public class EncrypUtil {

	/**
	 * Creates a new UserManager on each call.
	 */
	public static String codedSignature(String text) {
		return new UserManager().codedPassword(text);
	}
}
