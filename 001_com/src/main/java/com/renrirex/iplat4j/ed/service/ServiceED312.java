/*
 * Produces an execution plan for the SQL text recorded in a diagnostic job. explain finds the job
 * by sessionId, diagnoseId and jobId, then asks getDbType for the database kind. It hands the SQL
 * to the Oracle, DB2 or MySQL routine, each of which runs that database's explain command through
 * the namedSqlDao bean and formats the returned rows as text. The plan text is returned in the
 * explain_plan field of the request.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.base.utils.DiagnoseUtils;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.sqldao.util.SqlDaoUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class ServiceED312 extends ServiceEPBase {
	/**
	 * Oracle writes the plan into the TED312 table of the platform schema, and the display query
	 * reads it back through dbms_xplan with the ALL format.
	 */
	private static final String ORACLE_EXPLAIN_SQL_HEAD = "explain plan into "
			+ FrameworkInfo.getPlatSchema() + ".TED312 for ";
	private static final String ORACLE_DISPLAY_EXPLAIN_SQL="select plan_table_output as \"out\" from table(dbms_xplan.display('"+FrameworkInfo.getPlatSchema()+".TED312',null,'ALL'))";
	private static final String DB2_EXPLAIN_SQL_HEAD="explain plan for ";
	/**
	 * The query keeps only operators with the latest explain time and joins the stream table
	 * twice: once for the operator each row feeds, and once for the object it reads.
	 */
	private static final String DB2_DISPLAY_EXPLAIN_SQL="SELECT O.Operator_ID, S2.Target_ID, O.Operator_Type, S.Object_Name, O.Total_Cost Cost FROM (select * from EXPLAIN_OPERATOR where EXPLAIN_TIME = (select MAX(t2.EXPLAIN_TIME) from EXPLAIN_OPERATOR t2)) O LEFT OUTER JOIN EXPLAIN_STREAM S2 ON O.Operator_ID=S2.Source_ID  AND O.EXPLAIN_TIME=S2.EXPLAIN_TIME LEFT OUTER JOIN EXPLAIN_STREAM S ON O.Operator_ID = S.Target_ID AND O.Explain_Time = S.Explain_Time AND S.Object_Name IS NOT NULL ORDER BY O.Explain_Time ASC, Operator_ID ASC";
	/**
	 * Widths 11, 11, 20, 25 and 12 match the header, making each row 85 characters wide with the
	 * pipes; %f needs the cost as a floating-point or BigDecimal value.
	 */
	private static final String DB2_FORMAT="|%1$11s|%2$11s|%3$20s|%4$25s|%5$12.2f|\n";
	public EiInfo explain(EiInfo inInfo) {
		String sessionId = inInfo.getString("sessionId");
		String diagnoseId = inInfo.getString("diagnoseId");
		String jobId = inInfo.getString("jobId");
		
		DiagnosticJob job = DiagnoseUtils.getJob(sessionId, diagnoseId, jobId);
		
		String sql = job.information;
		
		String dbType = getDbType();
		// The default text stays when the type is none of the three, including null from a failed
		// lookup, and in that case status is set to -1.
		String plan = "Database of type " + dbType + " unsupported yet.";
		
		if ("db2".equals(dbType)){
			plan = getDB2Plan(sql);
		} else if ("oracle".equals(dbType)){
			plan = getOraclePlan(sql);
		} else if ("mysql".equals(dbType)){
			plan = getMySqlPlan(sql);
		} else {
			inInfo.setStatus(-1);
		}
		
		inInfo.set("explain_plan", plan);
		
		return inInfo;
	}
	
	private String getDbType(){
		NamedSqlDao dao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		// The connection is used only to read the type and is closed in finally; any error yields
		// null.
		Connection conn = dao.getDbConnection();
		
		try{
			return SqlDaoUtil.getDbTypeAbbr(conn);
		} catch (Exception e){
			e.printStackTrace();
			return null;
		} finally{
			if (conn!=null){
				dao.closeDbConnection(conn);
			}
		}
	}
	
	private String getOraclePlan(final String sql){
		NamedSqlDao dao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		// The explain statement must run before the display query, which reads the plan back from
		// TED312.
		dao.executeSql(ORACLE_EXPLAIN_SQL_HEAD+sql);
		List<Map> result = dao.queryForList(ORACLE_DISPLAY_EXPLAIN_SQL);
		
		StringBuilder sb = new StringBuilder();
		for (Map row : result){
			// Each result row holds one line of the formatted plan under the alias out.
			sb.append(row.get("out"));
			sb.append("\n");
		}
		
		return sb.toString();
	}
	
	private String getMySqlPlan(final String sql){
		NamedSqlDao dao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		// a recorded query keeps its paging as placeholders (SqlHelper.getLimitSQL): it is explained without them
		List<Map> result = dao.queryForList("explain " + sql.replace(" LIMIT ? OFFSET ?", ""));
		StringBuilder sb = new StringBuilder();
		for (Map row : result){
			// Each MySQL result row is appended as its map text, one row per line.
			sb.append(row);
			sb.append("\n");
		}
		return sb.toString();
	}
	
	private String getDB2Plan(final String sql){
		NamedSqlDao dao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		// As with Oracle, the explain statement fills the tables that the display query then
		// reads.
		dao.executeSql(DB2_EXPLAIN_SQL_HEAD + sql);
		List<Map> result = dao.queryForList(DB2_DISPLAY_EXPLAIN_SQL);

		StringBuilder sb = new StringBuilder();
		sb.append("-------------------------------------------------------------------------------------");
		sb.append("\n");
		sb.append("|Operator_ID|  Target_ID|       Operator_Type|              Object_Name|        Cost|");
		sb.append("\n");
		sb.append("-------------------------------------------------------------------------------------");
		sb.append("\n");
		for (Map row : result){
			sb.append(String.format(DB2_FORMAT,row.get("Operator_ID"),row.get("Target_ID"),row.get("Operator_Type"),row.get("Object_Name"),row.get("Cost")));
		}
		sb.append("-------------------------------------------------------------------------------------");
		sb.append("\n");
		return sb.toString();
	}
}
