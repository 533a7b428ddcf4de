/*
 * Declares add, update and delete operations on templates, each given file names and an upload
 * path.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import java.util.List;

public interface TemplateService {
	public void addTemplate(List fileNames, String uploadPath);
	
	public void updateTempalte(List fileNames, String uploadPath,String oldJsp);
	
	public void deleteTemplate(String oldFileNames, String uploadPath);
}
