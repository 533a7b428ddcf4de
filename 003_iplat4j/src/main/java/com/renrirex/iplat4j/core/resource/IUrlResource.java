/*
 * Contract for resolving a URL, a list of URL entries or a proxy URL from project and module
 * English names.
 */
package com.renrirex.iplat4j.core.resource;

import java.util.List;
import java.util.Map;

public interface IUrlResource {
	public String getUrl(String projectEName, String moduleEName) ;
	public List<Map> getUrlList(String projectEName, String moduleEName) ;
	public String getUrlProxy(String projectEName, String moduleEName);
}
