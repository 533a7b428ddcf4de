/*
 * Subclass adding nothing, exposing the inherited message helpers under this package.
 */
package com.renrirex.iplat4j.util.util;

public class MessageUtil extends com.renrirex.iplat4j.em.util.MessageUtil {
	
}
