/*
 * Pretty-prints SQL with the General SQL Parser for the vendor named by dbType, producing HTML
 * output when requested. The text is parsed first; only a successful parse is formatted.
 */
package com.renrirex.iplat4j.core.data.sql;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.TGSqlParser;
import gudusoft.gsqlparser.pp.para.GFmtOpt;
import gudusoft.gsqlparser.pp.para.GFmtOptFactory;
import gudusoft.gsqlparser.pp.para.GOutputFmt;
import gudusoft.gsqlparser.pp.stmtformatter.FormatterFactory;

public class SQLFormatter {
	
	private static final Logger logger = LoggerFactory.getLogger(SQLFormatter.class);

	public static String format(String sql, String dbType, boolean html) {

		EDbVendor vendor = getDbVendor(dbType);
		TGSqlParser sqlparser = new TGSqlParser(vendor);
		sqlparser.sqltext = sql;
		// A nonzero parse result is logged at info level, and null is returned rather than the
		// input, so callers must handle null.
		int ret = sqlparser.parse();
		if (ret == 0) {
			GFmtOpt option = GFmtOptFactory.newInstance();
			if (html) {
				option.outputFmt = GOutputFmt.ofhtml;
			}
			return FormatterFactory.pp(sqlparser, option);
		} else {
			logger.info(sqlparser.getErrormessage());
			return null;
		}

	}

	/**
	 * Looks up the enum constant "dbv" + dbType, so "oracle" gives dbvoracle. Any name that is not
	 * an EDbVendor constant is logged and falls back to dbvoracle.
	 */
	private static EDbVendor getDbVendor(String dbType) {
		EDbVendor vendor = EDbVendor.dbvoracle;
		try {
			vendor = EDbVendor.valueOf(EDbVendor.class, "dbv" + dbType);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return vendor;
	}

}
