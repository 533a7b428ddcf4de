/*
 * Stand-in for gudusoft.gsqlparser (General SQL Parser, a commercial library that no registry serves).
 * Pretty-prints the parser's SQL text. The formatting is handed to sql-formatter
 * (com.github.vertical-blank), in the dialect of the parser's database kind; HTML output is the
 * formatted text escaped in a <pre> block.
 */
package gudusoft.gsqlparser.pp.stmtformatter;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.TGSqlParser;
import gudusoft.gsqlparser.pp.para.GFmtOpt;
import gudusoft.gsqlparser.pp.para.GOutputFmt;

import com.github.vertical_blank.sqlformatter.SqlFormatter;
import com.github.vertical_blank.sqlformatter.languages.Dialect;

public class FormatterFactory {

	public static String pp(TGSqlParser parser, GFmtOpt option) {
		String formatted = SqlFormatter.of(dialect(parser.getDbVendor())).format(parser.sqltext);
		if (option.outputFmt != GOutputFmt.ofhtml) {
			return formatted;
		}
		String html = formatted.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return "<pre>" + html + "</pre>";
	}

	private static Dialect dialect(EDbVendor vendor) {
		switch (vendor) {
		case dbvoracle:
			return Dialect.PlSql;
		case dbvmysql:
			return Dialect.MySql;
		case dbvmariadb:
			return Dialect.MariaDb;
		case dbvmssql:
		case dbvsybase:
			return Dialect.TSql;
		case dbvdb2:
			return Dialect.Db2;
		case dbvpostgresql:
			return Dialect.PostgreSql;
		default:
			return Dialect.StandardSql;
		}
	}
}
