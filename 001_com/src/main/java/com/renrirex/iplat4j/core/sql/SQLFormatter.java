/*
 * Pretty-prints SQL text with the General SQL Parser. dbType picks the parser vendor, then the
 * text is parsed; on success the formatted text is returned, as HTML when html is true. On a parse
 * error the message is printed and null is returned.
 */
package com.renrirex.iplat4j.core.sql;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.TGSqlParser;
import gudusoft.gsqlparser.pp.para.GFmtOpt;
import gudusoft.gsqlparser.pp.para.GFmtOptFactory;
import gudusoft.gsqlparser.pp.para.GOutputFmt;
import gudusoft.gsqlparser.pp.stmtformatter.FormatterFactory;

public class SQLFormatter {
	
	public static String format(String sql, String dbType, boolean html) {
		EDbVendor vendor = getDbVendor(dbType);
		
		TGSqlParser sqlparser = new TGSqlParser(vendor);
	    sqlparser.sqltext = sql;
	        
        int ret = sqlparser.parse();
        if (ret==0) {   
        	GFmtOpt option = GFmtOptFactory.newInstance();
        	if(html)
        		option.outputFmt = GOutputFmt.ofhtml;
            return FormatterFactory.pp(sqlparser,option);
        }else{
            System.out.println(sqlparser.getErrormessage());
        }
        
        return null;
	}
	
	/**
	 * The vendor name is "dbv" plus dbType, e.g. "oracle" gives dbvoracle; an unknown or null
	 * dbType prints the exception and falls back to Oracle.
	 */
	private static EDbVendor getDbVendor(String dbType) {
		EDbVendor vendor = EDbVendor.dbvoracle;
		try {
			vendor = EDbVendor.valueOf("dbv" + dbType);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return vendor;
	}
}
