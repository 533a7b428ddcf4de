/*
 * Reads users, admin groups, business posts with their per-unit posts and grants, and the
 * organization tree from T_EPS_* tables over JDBC, and turns each row into an INSERT statement for
 * T_ES_* tables under a configurable schema. prepare runs four passes in a fixed order. Each pass
 * opens its own connection and query, and nested passes such as role type, then role, then role
 * member issue further queries per row while the outer result set stays open. Every generated
 * statement goes to the SQLHandler through in(table, key, sql), and finish calls out() on it once.
 * Counters for user and userset sort indexes, and the stack used to rebuild the org hierarchy, are
 * instance state shared across passes.
 */
package com.renrirex.epass2.update;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Stack;

public class Updater {
	/**
	 * Uses the first command-line argument as the script path when one is given, otherwise a fixed
	 * default. Both setters must run before prepare, since getConnection and every insert
	 * dereference the provider and handler without checks.
	 */
	public static void main(String args[]){
		String file = "d:\\update.sql";
		if (args.length != 0)
			file =args[0];
		Updater updater = new Updater();
		updater.setConnectionProvider(new JDBCProvider());
		updater.setSQLHandler(new SQLScriptFileHandler(file));
		updater.prepare();
		updater.finish();
	}
	/**
	 * Shared by every formatDate call; formats epoch milliseconds as year-month-day
	 * hour:minute:second in the JVM default time zone.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SQLHandler handler;
	/**
	 * Prefix for every generated INSERT target; the source query in processUser names IPLAT.TES01
	 * directly and does not use this field.
	 */
	private String schema = "IPLAT";
	public void setSchema(String schema){
		this.schema = schema;
	}
	/**
	 * Next sort_index for T_ES_USER rows, starting at 1 and incremented once per insertUser call,
	 * so users are numbered 1, 2, 3 in FUSERID order.
	 */
	private long userCount = 1L;
	/**
	 * Next sort_index for T_ES_USERSET rows. One counter is shared by admin groups, role types and
	 * roles, so their numbers follow the order in which prepare runs the passes and do not restart
	 * per type.
	 */
	private long usersetCount = 1L;
	/**
	 * Holds StackBean entries while processOrg walks the org tree; the bottom entry has parent ""
	 * and stands for the top level.
	 */
	private Stack parentStack = new Stack();
	private ConnectionProvider provider;
	
	/**
	 * Used for optional columns so they are written as '' instead of the text null that
	 * StringBuffer.append emits for a null String.
	 */
	private String nullable(String str){
		return str == null ? "" : str;
	}
	
	/**
	 * Copies every user except login 'admin' into T_ES_USER, joining TES01 to pick up the org
	 * code; a user with no TES01 row still appears because of the LEFT JOIN and gets org_code ''.
	 */
	private void processUser() {

		String SQL = "SELECT A.FLOGINNAME,A.FNAME,A.FCODEDPASSWD,A.FDESC,A.FIDCARDNUMBER,"
			+ "A.FEMAIL,A.FHOMEPHONE,A.FMOBILEPHONE,A.FBUSINESSPHONE,A.FCREATIONDATE,"
			+ "A.FEXPIREDATE,A.FPWDEXPIREDATE,A.FVALIDFLAG,B.ORG_CODE FROM T_EPS_USER A "
			+ "LEFT JOIN IPLAT.TES01 B ON A.FLOGINNAME=B.USER_ID " +
					"WHERE A.FLOGINNAME <> 'admin' ORDER BY A.FUSERID ASC";
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			int i = 0;
			while (rs.next()) {
				String name = rs.getString(1);
				String display_name = rs.getString(2);
				String password = rs.getString(3);
				String desc = rs.getString(4);
				String number = rs.getString(5);
				String email = rs.getString(6);
				String homephone = rs.getString(7);
				String mobile = rs.getString(8);
				String businessphone = rs.getString(9);
				String creation = rs.getString(10);
				String expired = rs.getString(11);
				String pwd_expired = rs.getString(12);
				// getInt returns 0 for SQL NULL, so a null flag becomes valid 0 below; only
				// exactly 1 maps to "1".
				int valid = rs.getInt(13);
				String org = rs.getString(14);
				// Array order is the column order insertUser relies on: indexes 0 to 2 are left as
				// read, 3 to 8 and 13 are null-safe, 9 to 11 are formatted dates, and 12 is the
				// flag.
				String[] user = new String[] {
						name, 
						display_name, 
						password,
						nullable(desc), 
						nullable(number), 
						nullable(email),
						nullable(homephone), 
						nullable(mobile), 
						nullable(businessphone),
						formatDate(creation), 
						formatDate(expired), 
						formatDate(pwd_expired),
						valid == 1 ? "1" : "0",
						nullable(org) };
				insertUser(user);
				i++;
				// Prints a dot per row and, on every hundredth row, a progress line instead; for
				// example, row 200 prints '.processing 200 users'.
				if(i % 100 == 0)
					System.out.println(new StringBuilder(".processing ").append(i).append(" users").toString());
				else 
					System.out.print(".");
			}

			System.out.println(new StringBuilder("processed all  ").append(i).append(" users").toString());
		} catch (SQLException e) {
			// Any query or read failure aborts the whole run through an unchecked exception; the
			// finally block still closes the result set, statement and connection in that order.
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				// Close failures are only printed, so the remaining resources are still closed.
				e.printStackTrace();
			}
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Each call asks the provider for a connection and each caller closes its own. Nested passes
	 * therefore hold several at once, as many as four along processProject, processRoleType,
	 * processRole and processRoleMember or processAuth.
	 */
	private Connection getConnection(){

		return provider.getConnection();
	}
	/**
	 * Turns each group whose label starts with ADMIN (other than 'administrators') into an
	 * Admingroup userset and copies its non-admin members.
	 */
	private void processGroup() {

		String SQL = "SELECT FLABEL,FNAME,FDESC FROM T_EPS_GROUP WHERE FLABEL <> 'administrators' AND " +
				"FLABEL LIKE 'ADMIN_%' ORDER BY FGROUPID ASC";
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			int i = 0;
			while (rs.next()) {
				String label = rs.getString(1);
				String name = rs.getString(2);

				String desc = rs.getString(3);
				
				// The project id is the text after the first underscore. For example,
				// 'ADMIN_iplat4j' gives index 5 and project id 'iplat4j', which is renamed to
				// 'iplat', giving set name '_$ADMIN_iplat'. A label with no underscore gives index
				// -1 and keeps the whole label.
				int index = label.indexOf("_");
				String project_id = label.substring(index+1);
				if(project_id.equals("iplat4j"))
					project_id = "iplat";
				String set_name = new StringBuilder("_$ADMIN_").append(project_id).toString();

				insertUserset(set_name,name,desc, project_id, "Admingroup");

				// processGroupMember runs after insertUserset, so the set's row reaches the
				// handler before its member rows.
				processGroupMember(label,set_name);
				
				i++;
				if(i % 100 == 0)
					System.out.println(new StringBuilder(".processing ").append(i).append(" groups").toString());
				else 
					System.out.print(".");
			}

			System.out.println(new StringBuilder("processed all  ").append(i).append(" groups").toString());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Lists login names of users in the group labelled label whose FISADMIN is 0, and adds each to
	 * new_name as a TYP_ES00 member, the type used here for user members. The label is bound as a
	 * parameter rather than concatenated into the SQL.
	 */
	private void processGroupMember(String label,String new_name){

		String SQL = "SELECT FLOGINNAME FROM T_EPS_USER A, T_EPS_GROUP B, T_EPS_GROUP_USER C WHERE B.FLABEL=?"
			+ " AND C.FISADMIN = 0 AND A.FUSERID = C.FUSERID AND B.FGROUPID = C.FGROUPID";
		
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.prepareStatement(SQL);
			st.setString(1, label);
			rs = st.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				insertUsersetMember(new_name,name,"TYP_ES00");
			}


		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Visits each business in FBIZID order and hands its label, with iplat4j renamed to iplat, to
	 * processRoleType as the project id for all role types and roles under it.
	 */
	private void processProject() {

		String SQL = "SELECT FBIZID,FLABEL FROM T_EPS_BIZ_BUSINESS ORDER BY FBIZID ASC";
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			int i = 0;
			while (rs.next()) {
				long bizID = rs.getLong(1);
				String label = rs.getString(2);
				if(label.equals("iplat4j"))
					label = "iplat";
				processRoleType(label,bizID);
				i++;
				if(i % 100 == 0)
					System.out.println(new StringBuilder(".processing ").append(i).append(" projects").toString());
				else 
					System.out.print(".");
			}

			System.out.println(new StringBuilder("processed all ").append(i).append(" projects").toString());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * For every post of the business, writes a Roletype userset, then its per-unit roles, then the
	 * grants linked to the post. bizID is a long, so appending it without quotes keeps the SQL
	 * numeric.
	 */
	private void processRoleType(String project_id,long bizID) {

		String SQL = new StringBuilder("SELECT FPOSTID,FLABEL,FDISPLAYNAME FROM T_EPS_BIZ_POST WHERE FBIZID=")
			.append(bizID).append(" ORDER BY FPOSTID ASC").toString();
		
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			while (rs.next()) {
				long roletypeID = rs.getLong(1);
				String label = rs.getString(2);
				
				String name = rs.getString(3);
				
				insertUserset(label, name, "", project_id, "Roletype");
				
				processRole(project_id,roletypeID,label,name);
				
				// Post-level grants are looked up with the post id as text under the PostMember
				// user class, and are granted to the role type's userset name.
				processAuth(label,String.valueOf(roletypeID),"com.renrirex.epass2.biz.userclass.PostMember");
			}

		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds one Role userset per business unit post of roletypeID and names it after the role
	 * type and unit. It records the role in T_ES_ROLE against the unit and makes it a TYP_ES01
	 * member of the role type's set.
	 */
	private void processRole(String project_id,long roletypeID,String roleType_label, String roleType_name) {

		String SQL = new StringBuilder("SELECT A.FBIZUNITPOSTID,B.FLABEL,B.FNAME,B.FORGID FROM T_EPS_BIZ_BU_POST A, T_EPS_ORG B WHERE A.FPOSTID=")
			.append(roletypeID).append(" AND A.FBIZUNITID = B.FORGID ORDER BY A.FBIZUNITPOSTID ASC").toString();
		
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			while (rs.next()) {
				long roleID = rs.getLong(1);
				String org_label = rs.getString(2);
				
				if(org_label.equals("iplat4j"))
					org_label = "iplat";
				
				String org_name = rs.getString(3);
				long orgID = rs.getLong(4);
				
				// For role type label 'MGR' and unit label 'HQ' this yields '_ROLE:MGR@HQ'; with
				// unit name 'Head Office' and role type name 'Manager' the display name is '[Head
				// Office]Manager'.
				String role_label = new StringBuilder("_ROLE:")
					.append(roleType_label)
					.append("@")
					.append(org_label)
					.toString(); 
				
				String role_name = new StringBuilder("[")
					.append(org_name)
					.append("]")
					.append(roleType_name).toString();
				
				insertUserset(role_label, role_name, "", project_id, "Role");
				insertRole(org_label,role_label);
				// Here the member is a role label, not a login name, which is why TYP_ES01 is used
				// instead of TYP_ES00.
				insertUsersetMember(roleType_label,role_label,"TYP_ES01");
				
				processRoleMember(roleID,role_label);
				
				// Unit-level grants are keyed by org id and post id joined with an underscore
				// under the BusinessUnitPostMember user class; for example, orgID 12 and
				// roletypeID 7 give '12_7'.
				processAuth(role_label,new StringBuilder(String.valueOf(orgID)).append("_").append(roletypeID).toString(),"com.renrirex.epass2.biz.userclass.BusinessUnitPostMember");
			}

		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Adds each login name assigned to business unit post roleID to the role set name as a
	 * TYP_ES00 member.
	 */
	private void processRoleMember(long roleID,String name){

		String SQL = new StringBuilder("SELECT B.FLOGINNAME FROM T_EPS_BIZ_BU_POST_OPERATOR A, T_EPS_USER B WHERE A.FBIZUNITPOSTID=")
			.append(roleID).append(" AND A.FOPERATORID = B.FUSERID").toString();
		
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			while (rs.next()) {
				String member_name = rs.getString(1);
				
				insertUsersetMember(name,member_name,"TYP_ES00");
			}

		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects the objects granted to a user class id. Object type 4 rows resolve their label
	 * through T_EPS_RESOURCE and type 5 rows through T_EPS_ELEMENT. UNION drops duplicate label
	 * and type pairs, so each grant is written once per subject.
	 */
	private void processAuth(String subject_name,String id,String  type){

		String SQL = new StringBuilder("SELECT C.FLABEL, B.FOBJECTTYPEID FROM T_EPS_BIZ_AUTH A, T_EPS_OBJECT_PERMS B, ")
		.append("T_EPS_RESOURCE C WHERE A.FUSERCLASS='").append(type).append("' AND A.FUSERCLASSID='")
		.append(id).append("' AND A.FACLID = B.FSELFACLID AND B.FOBJECTTYPEID=4 AND B.FOBJECTID = C.FRESID UNION ").
		append("SELECT D.FLABEL, B.FOBJECTTYPEID FROM T_EPS_BIZ_AUTH A, T_EPS_OBJECT_PERMS B, ").
		append("T_EPS_ELEMENT D WHERE A.FUSERCLASS='").append(type).append("' AND A.FUSERCLASSID='")
		.append(id).append("' AND A.FACLID = B.FSELFACLID AND B.FOBJECTTYPEID=5 AND B.FOBJECTID = D.FELEMENTID").toString();
		
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			while (rs.next()) {
				String obj_name = rs.getString(1);
				
				int obj_type = rs.getInt(2);
				// Only type 4 maps to TYP_PAGE; since the query returns only types 4 and 5, every
				// other row is TYP_ELEM.
				insertAuthorization(subject_name,obj_name,obj_type == 4 ? "TYP_PAGE" :"TYP_ELEM");
			}

		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	
	}
	
	/**
	 * One open org on the path from the top level: parent is its label, childCount is how many of
	 * its descendants are still to come, and currentIndex is the sort index to give its next
	 * direct child.
	 */
	private static class StackBean{
		public String parent = "";
		public int childCount = 0;
		public int currentIndex = 0;
	}
	
	/**
	 * Called once per org row in FLEFT order, it returns the bean of the row's direct parent,
	 * captured from the stack top before any popping. It then counts this row off every open
	 * ancestor, pops ancestors whose descendants have all been seen, and pushes a bean for this
	 * row if it has descendants. Example: A with leaf children B and C pushes A(2). B returns A
	 * and A drops to 1. C returns A, A drops to 0 and is popped, so the next row returns the
	 * top-level bean.
	 */
	private StackBean getCurrent(String parent,int childCount){
		StackBean ret = (StackBean)parentStack.peek();
		for(Iterator it = parentStack.iterator();it.hasNext();){
			StackBean b = (StackBean)it.next();
			if (b.childCount > 0)
				b.childCount--;
		}
		// The loop never empties the stack, because the bottom bean has parent "" and stops it, so
		// the next call's peek always finds an entry.
		while(!parentStack.isEmpty()){
			StackBean b = ((StackBean)parentStack.peek());
			if(b.parent.equals("") || b.childCount > 0) break;
			if(b.childCount == 0){
				b = ((StackBean)parentStack.pop());
				if(ret==null)
					ret = b;
			}
		}
		if(childCount > 0){
			StackBean newBean = new StackBean();
			newBean.parent = parent;
			newBean.childCount = childCount;
			parentStack.push(newBean);
		}
		return ret;

	}
	/**
	 * Writes the org tree to T_ES_AUTHZ_TREE with parent name and sibling index rebuilt from
	 * nested-set bounds; the row with FORGID 1 is skipped.
	 */
	private void processOrg() {

		// (FRIGHT-FLEFT-1)/2 is the number of descendants in a nested-set tree; for example, FLEFT
		// 2 and FRIGHT 9 give 3. Ordering by FLEFT lists each org before its descendants, which
		// getCurrent depends on.
		String SQL = "SELECT FLABEL,FNAME,FDESC,FFAX,FPHONE,FPOSTALCODE," +
				"FLOCATION, (FRIGHT-FLEFT-1)/2 FROM T_EPS_ORG " +
				"WHERE FORGID <> 1 ORDER BY FLEFT ASC";
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// The top-level bean must be pushed before the first row so getCurrent has a stack top;
		// rows inside no earlier row's interval get parent '' from it.
		parentStack.push(new StackBean());
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			int i = 0;
			while (rs.next()) {
				String label = rs.getString(1);
				String name = rs.getString(2);

				String desc = rs.getString(3);
				String fax = rs.getString(4);
				String phone = rs.getString(5);
				String code = rs.getString(6);
				String location = rs.getString(7);
				int childCount = rs.getInt(8);
				StackBean b = getCurrent(label,childCount);
				String[] org = new String[] { label, 
						name, 
						nullable(desc),						
						String.valueOf(b.currentIndex++),
						b.parent,
						nullable(fax), 
						nullable(phone), 
						nullable(code),
						nullable(location)
						};

				insertOrg(org);
				i++;
				if(i % 100 == 0)
					System.out.println(new StringBuilder(".processing ").append(i).append(" orgs").toString());
				else 
					System.out.print(".");
			}

			System.out.println(new StringBuilder("processed all ").append(i).append(" orgs").toString());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs the passes in this order, which fixes the sort_index numbering and the order in which
	 * statements reach the handler. Counters are not reset, so calling it twice continues the
	 * numbering.
	 */
	public void prepare(){
		System.out.println("Start processing user:");
		processUser();
		System.out.println("user end!");
		
		System.out.println("Start processing group:");
		processGroup();
		System.out.println("group end!");
		
		System.out.println("Start processing role type and role:");
		processProject();
		System.out.println("role type and role end!");
		
		System.out.println("Start processing org:");
		processOrg();
		System.out.println("org end!");
		
	}
	
	public void setSQLHandler(SQLHandler handler){
		this.handler = handler;
	}
	
	public void setConnectionProvider(ConnectionProvider provider){
		this.provider = provider;
	}
	
	/**
	 * Calls out() on the handler once all passes have fed it; call it after prepare.
	 */
	public void finish(){
		handler.out();
	}
	
	/**
	 * Expects the column text to be a decimal count of milliseconds since 1970; for example,
	 * '1000' is one second after that instant, shown in the default zone. null gives '', and
	 * non-numeric text prints a stack trace and also gives ''.
	 */
	private String formatDate(String date){
		if(date == null)
			return "";
		try{
			return format.format(new Date(Long.parseLong(date)));
		}catch(java.lang.NumberFormatException e){
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Doubles single quotes so the value stays inside its quoted literal; for example, O'Neil
	 * becomes O''Neil. null passes through and is then appended as the text null.
	 */
	private String literal(String value){
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Applies the same iplat4j-to-iplat rename as the passes, and maps null to ''.
	 */
	private String getOrgLabel(String label){
		if(label == null)
			return "";
		if (label.equals("iplat4j"))
			return "iplat";
		return label;
	}
	
	/**
	 * Writes one grant with subject type TYP_ES01 and option OPT_ES00. The full statement doubles
	 * as the handler key, since no single column identifies the row.
	 */
	private void insertAuthorization(String subject_name,String object_name,String object_type){
		StringBuffer buffer = new StringBuffer();
		buffer.append("INSERT INTO ");
		buffer.append(schema);
		buffer.append(".T_ES_AUTHORIZATION(subject_name,subject_type,");
		buffer.append("object_name,object_type,opt) VALUES('");
		buffer.append(literal(subject_name));
		buffer.append("','TYP_ES01','");
		buffer.append(literal(object_name));
		buffer.append("','");
		buffer.append(literal(object_type));
		buffer.append("','OPT_ES00')");
		String sql = buffer.toString();
		handler.in("T_ES_AUTHORIZATION", sql,sql); 
	}
	
	/**
	 * org[3] is the numeric sort index and is appended unquoted. Both the node name and the parent
	 * name go through getOrgLabel, and the renamed node name is the handler key.
	 */
	private void insertOrg(String[] org) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("INSERT INTO ");
		buffer.append(schema);
		buffer.append(".T_ES_AUTHZ_TREE(name,display_name,desc_info,");
		buffer.append("sort_index,parent_name,attribute,property,");
		buffer.append("ext1,ext2) VALUES('");
		buffer.append(literal(getOrgLabel(org[0])));
		buffer.append("','");
		buffer.append(literal(org[1]));
		buffer.append("','");
		buffer.append(literal(org[2]));
		buffer.append("',");
		buffer.append(org[3]);
		buffer.append(",'");
		buffer.append(literal(getOrgLabel(org[4])));
		buffer.append("','");
		buffer.append(literal(org[5]));
		buffer.append("','");
		buffer.append(literal(org[6]));
		buffer.append("','");
		buffer.append(literal(org[7]));
		buffer.append("','");
		buffer.append(literal(org[8]));
		buffer.append("')");
		
		handler.in("T_ES_AUTHZ_TREE", getOrgLabel(org[0]),buffer.toString()); 
	}
	
	private void insertRole(String org,String role){
		StringBuffer buffer = new StringBuffer(400);
		buffer.append("INSERT INTO ");
		buffer.append(schema);
		buffer.append(".T_ES_ROLE(authz_node_name,role_name) VALUES('");
		buffer.append(literal(org));
		buffer.append("','");
		buffer.append(literal(role));
		buffer.append("')");
		
		String sql = buffer.toString();
		handler.in("T_ES_ROLE", sql,sql); 
	}
	
	private void insertTes01User(String[] user) {
		StringBuffer buffer = new StringBuffer(400);
		buffer.append("INSERT INTO ");
		buffer.append(schema);
		buffer.append(".TES01 (user_id,user_cname,");
		buffer.append("user_class,idcard_no) VALUES('");
		buffer.append(literal(user[0]));
		buffer.append("','");
		buffer.append(literal(user[1]));
		buffer.append("','E','");
		buffer.append(literal(user[4]));
		buffer.append("'");//number
		buffer.append(")");

		
		handler.in("TES01", user[0],buffer.toString()); 
	}
	
	/**
	 * user[12] ('1' or '0') and the userCount sort index are numeric and unquoted; all other
	 * values are quoted after literal. Indexes 0 to 2 were not made null-safe, so a null there is
	 * written as 'null'.
	 */
	private void insertUser(String[] user) {
		StringBuffer buffer = new StringBuffer(400);
		buffer.append("INSERT INTO ");
		buffer.append(schema);
		buffer.append(".T_ES_USER (name,display_name,");
		buffer.append("coded_password,desc_info,id_number,");
		buffer.append("email,home_phone,mobile_phone,business_phone,");
		buffer.append("create_date,expire_date,pwd_expire_date,");
		buffer.append("valid,org_code,sort_index) VALUES('");
		buffer.append(literal(user[0]));
		buffer.append("','");
		buffer.append(literal(user[1]));
		buffer.append("','");
		
		buffer.append(literal(user[2]));
		buffer.append("','");
		buffer.append(literal(user[3]));
		buffer.append("','");
		buffer.append(literal(user[4]));
		buffer.append("','");
		buffer.append(literal(user[5]));
		buffer.append("','");
		buffer.append(literal(user[6]));
		
		buffer.append("','");
		buffer.append(literal(user[7]));
		buffer.append("','");
		buffer.append(literal(user[8]));
		buffer.append("','");
		buffer.append(literal(user[9]));
		buffer.append("','");
		buffer.append(literal(user[10]));
		buffer.append("','");
		buffer.append(literal(user[11]));
		buffer.append("',");
		buffer.append(user[12]);
		buffer.append(",'");
		buffer.append(literal(user[13]));
		buffer.append("',");
		buffer.append(userCount++);
		buffer.append(")");
		
		handler.in("T_ES_USER", user[0],buffer.toString());
	}
	
	/**
	 * The handler key is the set name; the sort index comes from usersetCount, which is shared
	 * across all userset types.
	 */
	private void insertUserset(String name,String display_name,String desc,String app,String type){
		StringBuffer buffer = new StringBuffer(200);
		buffer.append("INSERT INTO ");
		buffer.append(schema);
		buffer.append(".T_ES_USERSET(name,");
		buffer.append("display_name,desc_info,sort_index,ext3,");
		buffer.append("userset_type) VALUES('");
		buffer.append(literal(name));
		buffer.append("','");
		buffer.append(literal(display_name));
		buffer.append("','");
		buffer.append(literal(desc));
		buffer.append("',");
		buffer.append(usersetCount++);
		buffer.append(",'");
		buffer.append(literal(app));
		buffer.append("','");
		buffer.append(literal(type));
		buffer.append("')");
		
		handler.in("T_ES_USERSET", name,buffer.toString()); 
	}
	
	/**
	 * Like grants, membership rows use the whole statement as the handler key.
	 */
	private void insertUsersetMember(String set_name,String name,String type){
		StringBuffer buffer = new StringBuffer(150);
		buffer.append("INSERT INTO ");
		buffer.append(schema);
		buffer.append(".T_ES_USERSET_MEMBER(set_name,");
		buffer.append("member_name,member_type) VALUES('");
		buffer.append(literal(set_name));
		buffer.append("','");
		buffer.append(literal(name));
		buffer.append("','");
		buffer.append(literal(type));
		buffer.append("')");
		String sql = buffer.toString();
		handler.in("T_ES_USERSET_MEMBER", sql ,sql); 
	}

}
