/*
 * Contract for services that turn an HTTP request into an XML response string.
 */
package com.renrirex.sparkweb.service;

import javax.servlet.http.HttpServletRequest;

public interface SparkXmlServiceInterface {
    public String doService(HttpServletRequest req);
}
