package com.renrirex.iplat4j.core.soa;

/**
 * <p>SoaConfig interface.</p>
 *
 */
public interface SoaConfig {
	
	/**
	 * <p>getServiceProperty.</p>
	 *
	 * @param serviceName a {@link java.lang.String} object.
	 * @param property a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public String getServiceProperty(String serviceName,String property);
	
	/**
	 * <p>getServiceProperty.</p>
	 *
	 * @param property a {@link java.lang.String} object.
	 * @return a {@link java.lang.String} object.
	 */
	public String getServiceProperty(String property);

}
