/*
 * Holds string constants naming Cognos content object classes, such as folder, report, package and
 * query, plus two type codes for Cognos columns and articles in the CMS.
 */
package com.renrirex.iplat4j.er.cg.util;

public class CognosConstants {
	// 文件夹
	public final static String Folder = "folder";
	// 报表
	public final static String Report = "report";
	// 从节点内容显示
	public final static String ReportView = "reportView";
	// 版本
	public final static String ReportVersion = "reportVersion";
	// 报表内容-HISTORY
	public final static String History = "History";
	// package
	public final static String Package = "package";
	// URL
	public final static String URL = "URL";
	// ShortCut
	public final static String Shortcut = "shortcut";
	// jobDefinition
	public final static String JobDefinition = "jobDefinition";
	// Query
	public final static String Query = "query";
	// Analysis
	public final static String Analysis = "Analysis";
	// Model
	public final static String Model = "model";
	// PackageConfiguration
	public final static String PackageConfiguration = "packageConfiguration";
	/**
	 * The column and article type codes are kept as quoted digit strings, not numbers, so they
	 * must be used as text.
	 */
	public final static String CMS_ColumnType_Cognos = "2";
	public final static String CMS_ArticalType_Cognos = "1";
}
