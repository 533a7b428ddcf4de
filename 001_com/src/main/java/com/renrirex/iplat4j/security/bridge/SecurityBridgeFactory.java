/*
 * Picks the security bridge lazily, once, and shares that one instance with all callers.
 */
package com.renrirex.iplat4j.security.bridge;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.security.bridge.impl.SecurityBridgeEpassProEditionImpl;

/**
 * 取得安全组件桥接：Spring中定义了securityBridge(如SecurityBridgeLDAPImpl)时用之，否则用SecurityBridgeEpassProEditionImpl
 * 
 */
public class SecurityBridgeFactory {

	public static final String BRIDGE_BEAN = "securityBridge";

	private static SecurityBridge bridge;

	/**
	 * Synchronized so that concurrent first calls create at most one bridge. The choice is made on
	 * the first call and cached, so a securityBridge bean defined later is not picked up.
	 */
	public static synchronized SecurityBridge getBridge() {
		if (bridge == null) {
			if (SpringApplicationContext.containsBean(BRIDGE_BEAN)) {
				bridge = (SecurityBridge) SpringApplicationContext.getBean(BRIDGE_BEAN);
			} else {
				bridge = new SecurityBridgeEpassProEditionImpl();
			}
		}
		return bridge;
	}
}
