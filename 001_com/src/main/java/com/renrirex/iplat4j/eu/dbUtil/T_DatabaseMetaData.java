package com.renrirex.iplat4j.eu.dbUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleDatabaseMetaData;
import oracle.jdbc.OracleDriver;

/**
 * 获取数据库源数据
 *
 */
public class T_DatabaseMetaData {

	/**
	 * Not read by main, which builds its own connection URL.
	 */
	static final String dbURI = "jdbc:oracle:thin:@<hostname>:<port>:<SID>";

	/**
	 * Prints product details, then every schema and the tables in each with their name, type and
	 * remarks.
	 */
	public static void main (String args[]) {

		Connection conn = null;
		try {
			// Registers the Oracle driver explicitly before DriverManager opens the connection.
			DriverManager.registerDriver(
					new OracleDriver());

			String jdbcUrl = "jdbc:oracle:thin:@10.25.12.1:1521:iplat";
			String username = "iplat";
			String password = "<password>";
			conn = DriverManager.getConnection(jdbcUrl,username,password);

			OracleDatabaseMetaData dmd = (OracleDatabaseMetaData) conn.getMetaData();

			if (dmd != null) {

				System.out.println("Database Product Name : " +
						dmd.getDatabaseProductName());

				System.out.println("Database Product Version : " +
						dmd.getDatabaseProductVersion());

				// This method allows you to find the maximum length of 
				// a table name.

				System.out.println("Maximum Table Name length : " +
						dmd.getMaxTableNameLength());

				// This is a static method and hence is being called with 
				// the class name.

				System.out.println("LOB Precision : " + 
						OracleDatabaseMetaData.getLobPrecision());

				// This method returns true if the database uses local files.

				if (dmd.usesLocalFiles())
					System.out.println("The Database uses Local Files");
				else System.out.println(
						"The Database does not use Local Files");

				System.out.println(
						"The following Schemas are available in the database:");

				// The result sets are not closed; they are released only when the connection
				// closes.
				ResultSet rs = dmd.getSchemas();
				ResultSet rs1 = null;

				while (rs.next()) {

					// Metadata about the various Oracle schemas is available.

					System.out.println(rs.getString(1));
					
					System.out.println("The following tables are available in the " + 
							rs.getString(1) + " schema:");

					// Lists all tables in the current schema with the % pattern; a null types
					// argument means all table types.
					rs1 = dmd.getTables(null, 
							rs.getString(1), "%", null);

					while (rs1.next()) {
						System.out.println("   " + rs1.getString(3) + " : " + 
								rs1.getString(4) + " : " +
								rs1.getString("REMARKS"));
					}
				}
			}
			else
				System.out.println("Database meta data not available");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is closed even when printing fails; a failure to close is only
			// reported.
			if (conn != null) {
				try { 
					conn.close(); 
				} catch (SQLException ex) {
					System.out.println(
							"Error in closing Conection");
				}
			}
		}
	}
}
