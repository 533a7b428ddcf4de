/*
 * Holds the key name "ixbusServiceId" as a shared, reassignable string.
 */
package com.renrirex.iplat4j.core.ei;

public class EiRest4cConstant {

  public static String IXBUS_SERVICE_ID = "ixbusServiceId";

}
