/*
 * Reads legacy users, groups, businesses, posts, orgs and their permissions over JDBC and turns
 * each row into INSERT statements for the new user, userset, role, org-tree and authorization
 * tables, passing each one to an SQLHandler with a table name and a key. main wires a JDBCProvider
 * to a file handler, prepare runs the passes in a fixed order, and finish calls handler.out to
 * write out what was collected. Each pass takes its own connection from the provider, and nested
 * passes open further connections while the outer result set is still open. The counters userCount
 * and usersetCount supply sort indexes that keep growing across all passes, and parentStack
 * carries the org hierarchy during processOrg.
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

/**
 * SQL script generator that converts epass2 user, usergroup, authorization and
 * business data into users, roles, role types, authorizations etc.
 */
public class UpdaterForEhr {
	/**
	 * Writes to the default path unless a first argument gives another; prepare has to run before
	 * finish, since finish only tells the handler to write out.
	 */
	public static void main(String[] args) {
		String file="d:\\updateehr.sql";
		if (args.length != 0){
			file=args[0];
		}
		UpdaterForEhr updater = new UpdaterForEhr();
		updater.setConnectionProvider(new JDBCProvider());
		updater.setSQLHandler(new SQLScriptFileHandler(file));
		updater.prepare();
		updater.finish();
	}

	/**
	 * One instance is shared by every formatDate call.
	 */
	private SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Receives every generated statement through in(table, key, sql) and emits them on out(); it
	 * must be set before prepare runs.
	 */
	private SQLHandler handler;

	/**
	 * Prefix put before every target table name; a change only affects statements built after it.
	 */
	private String schema = "IPLAT";

	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * sort_index of the next T_ES_USER row; it is bumped only in insertUser, so users get 1, 2, 3…
	 * in FUSERID order.
	 */
	private long userCount = 1;

	/**
	 * Shared by every userset kind (admin groups, role types, roles, role type groups), so their
	 * sort indexes interleave in the order prepare creates them.
	 */
	private long usersetCount = 1;

	/**
	 * Turns a null optional column into an empty string before it is appended.
	 */
	private String nullable(String str) {
		return str == null ? "" : str;
	}

	// Doubles single quotes so a value can stand inside an SQL string literal.
	private String quote(String str) {
		// A null input stays null, and StringBuffer.append then writes the four letters null
		// inside the quotes.
		return str == null ? null : str.replace("'", "''");
	}

	/**
	 * Takes every user except admin in ascending FUSERID order and emits two rows per user: a
	 * TES01 row and a T_ES_USER row.
	 */
	private void processUser() {
		final String SQL = "SELECT A.FLOGINNAME,A.FNAME,A.FCODEDPASSWD,A.FDESC," +
				"A.FIDCARDNUMBER,A.FEMAIL,A.FHOMEPHONE,A.FMOBILEPHONE," +
				"A.FBUSINESSPHONE,A.FCREATIONDATE,A.FEXPIREDATE," +
				"A.FPWDEXPIREDATE,A.FVALIDFLAG,A.FUSERID FROM T_EPS_USER A " +
				"WHERE A.FLOGINNAME <> 'admin' ORDER BY A.FUSERID ASC";
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			int i=0;
			while(rs.next()) {
				String loginName=rs.getString(1);
				String name=rs.getString(2);
				String pwd=rs.getString(3);
				String desc=rs.getString(4);
				String idNumber=rs.getString(5);
				String email=rs.getString(6);
				String homeTel=rs.getString(7);
				String mobile=rs.getString(8);
				String bizTel=rs.getString(9);
				String cDate=rs.getString(10);
				String eDate=rs.getString(11);
				String pDate=rs.getString(12);
				// getInt reads an SQL NULL as 0, and any value other than 1 becomes "0" below.
				int valid=rs.getInt(13);
				int userId=rs.getInt(14);
				String userIdString=Integer.toString(userId);
				// Array layout used by insertUser: 0–8 text fields with optional ones mapped to
				// "", 9–11 formatted dates, 12 the unquoted valid flag, 13 the old user id kept in
				// ext1.
				String[] user = new String[]{loginName,name,pwd,nullable(desc),
						nullable(idNumber),nullable(email),nullable(homeTel),nullable(mobile),
						nullable(bizTel),formatDate(cDate),formatDate(eDate),formatDate(pDate),
						(valid==1)?"1":"0",userIdString};
				
				insertTes01User(user);
				insertUser(user);
				
				i++;
				// Progress output: a newline with the count on every 100th row, a dot otherwise.
				if (i % 100 == 0)
					System.out.println(new StringBuilder(".processing ")
							.append(i).append(" users").toString());
				else
					System.out.print(".");
			}
			System.out.println(new StringBuilder("processed all  ").append(i)
					.append(" users").toString());
		} catch (SQLException e) {
			// Any SQLException is rethrown unchecked and aborts prepare; the finally block still
			// closes the resources.
			throw new RuntimeException(e);
		} finally {
			// Closed in reverse order of opening, each in its own try so a failing close does not
			// skip the others.
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * getConnection is called once per pass and per nested lookup, and each caller closes the
	 * connection it receives.
	 */
	private ConnectionProvider provider;
	private Connection getConnection(){
		return provider.getConnection();
	}

	/**
	 * In LIKE, '_' matches any single character, so this takes every label starting with ADMIN
	 * plus at least one more character, except administrators.
	 */
	private void processGroup() {
		final String SQL = "SELECT FLABEL,FNAME,FDESC FROM T_EPS_GROUP " +
				"WHERE FLABEL <> 'administrators' AND FLABEL LIKE 'ADMIN_%' " +
				"ORDER BY FGROUPID ASC";
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			int i=0;
			while(rs.next()){
				String label=rs.getString(1);
				String displayName=rs.getString(2);
				String desc=rs.getString(3);
				
				// The project is the text after the first underscore: ADMIN_iplat4j gives iplat4j,
				// renamed to iplat, so the set is _$ADMIN_iplat. A label with no underscore gives
				// -1 here and the whole label is used.
				int index=label.indexOf("_");
				String project=label.substring(index+1);
				
				if(project.equals("iplat4j"))project="iplat";
				
				String name=new StringBuilder("_$ADMIN_").append(project).toString();
				insertUserset(name,displayName,desc,project,"Admingroup");
				
				// Members are looked up by the old label but added to the new set name.
				processGroupMember(label,name);
				
				i++;
				if (i % 100 == 0)
					System.out.println(new StringBuilder(".processing ")
							.append(i).append(" groups").toString());
				else
					System.out.print(".");
			}
			System.out.println(new StringBuilder("processed all  ").append(i)
					.append(" groups").toString());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds each non-admin member (FISADMIN = 0) of the group with the given label as a user member
	 * (TYP_ES00) of the new set; the label is bound as a parameter.
	 */
	private void processGroupMember(String group, String new_name) {
		final String SQL = "SELECT FLOGINNAME FROM " +
				"T_EPS_USER A, T_EPS_GROUP B, T_EPS_GROUP_USER C " +
				"WHERE B.FLABEL=? AND C.FISADMIN = 0" +
				" AND A.FUSERID = C.FUSERID AND B.FGROUPID = C.FGROUPID";
		
		Connection conn=null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.prepareStatement(SQL);
			st.setString(1, group);
			rs = st.executeQuery();
			
			while(rs.next()){
				String user=rs.getString(1);
				insertUsersetMember(new_name,user,"TYP_ES00");
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks every business in FBIZID order; its label becomes the project (iplat4j renamed to
	 * iplat) that tags the role types and roles built from its posts.
	 */
	private void processProject() {
		final String SQL = "SELECT FBIZID,FLABEL FROM " +
				"T_EPS_BIZ_BUSINESS ORDER BY FBIZID ASC";
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			int i=0;
			while(rs.next()){
				long id=rs.getLong(1);
				String project=rs.getString(2);
				
				if(project.equals("iplat4j"))project="iplat";
				
				processRoleType(project,id);
				
				i++;
				if (i % 100 == 0)
					System.out.println(new StringBuilder(".processing ")
							.append(i).append(" projects").toString());
				else
					System.out.print(".");
			}
			System.out.println(new StringBuilder("processed all ").append(i)
					.append(" projects").toString());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each post of the business becomes a Roletype userset named by its label; its roles come
	 * next, then the permissions granted to the post as a whole.
	 */
	private void processRoleType(String project, long bizID) {
		final String SQL = new StringBuilder("SELECT FPOSTID,FLABEL," +
				"FDISPLAYNAME FROM T_EPS_BIZ_POST WHERE FBIZID=").append(
				bizID).append(" ORDER BY FPOSTID ASC").toString();
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			while(rs.next()){
				long postID=rs.getLong(1);
				String roleTypeLabel=rs.getString(2);
				String displayName=rs.getString(3);
				
				insertUserset(roleTypeLabel,displayName,"",project,"Roletype");
				
				processRole(project,postID,roleTypeLabel,displayName);
				// The post key is the post id in decimal, e.g. post 17 gives "17", matched against
				// FUSERCLASSID for the PostMember user class.
				processAuth(roleTypeLabel,new StringBuilder(String.valueOf(postID)).toString(),
						"com.renrirex.epass2.biz.userclass.PostMember");
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each business-unit post row joined to its org becomes a role. For role type MGR in org
	 * iplat4j, the role is _ROLE:MGR@iplat with display name "[OrgName]RoleTypeDisplayName".
	 */
	private void processRole(String project, long roleTypeID,
			String roleTypeLabel, String roleTypeName) {
		final String SQL = new StringBuilder("SELECT A.FBIZUNITPOSTID," +
				"B.FLABEL,B.FNAME,B.FORGID FROM T_EPS_BIZ_BU_POST A," +
				" T_EPS_ORG B WHERE A.FPOSTID=").append(roleTypeID).append(
				" AND A.FBIZUNITID = B.FORGID ORDER BY A.FBIZUNITPOSTID ASC")
				.toString();
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			while(rs.next()){
				long roleID=rs.getLong(1);
				String orgLabel=rs.getString(2);
				String orgName=rs.getString(3);
				long orgID=rs.getLong(4);
				
				// Renamed before the label is built, so the role name and the T_ES_ROLE node name
				// both use iplat, as insertOrg does through getOrgLabel.
				if(orgLabel.equals("iplat4j"))orgLabel="iplat";
				
				String roleLabel=new StringBuilder("_ROLE:").append(roleTypeLabel)
						.append("@").append(orgLabel).toString();
				
				insertUserset(roleLabel,
						new StringBuilder("[").append(orgName).append("]").append(roleTypeName)
								.toString(),"",project,"Role");
				// The role gets an org binding, becomes a userset member (TYP_ES01) of its role
				// type, and then receives its users and permissions.
				insertRole(orgLabel,roleLabel);
				insertUsersetMember(roleTypeLabel,roleLabel,"TYP_ES01");
				processRoleMember(roleID,roleLabel);
				// The key joins org id and post id, e.g. org 5 and post 17 give "5_17", for the
				// BusinessUnitPostMember user class.
				processAuth(roleLabel,
						new StringBuilder(String.valueOf(orgID)).append("_").append(roleTypeID)
								.toString(),"com.renrirex.epass2.biz.userclass.BusinessUnitPostMember");
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds each operator assigned to the business-unit post, by login name, as a user member
	 * (TYP_ES00) of the role.
	 */
	private void processRoleMember(long roleID, String roleLabel) {
		final String SQL = new StringBuilder("SELECT B.FLOGINNAME FROM " +
				"T_EPS_BIZ_BU_POST_OPERATOR A, T_EPS_USER B " +
				"WHERE A.FBIZUNITPOSTID=").append(roleID).append(
				" AND A.FOPERATORID = B.FUSERID").toString();
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			while(rs.next()){
				String name=rs.getString(1);
				insertUsersetMember(roleLabel,name,"TYP_ES00");
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Two queries joined by UNION: ACL entries on object type 4 take their label from
	 * T_EPS_RESOURCE, and type 5 from T_EPS_ELEMENT. Both filter on the user class and key, which
	 * are concatenated into the SQL text. UNION drops repeated (label, type) pairs.
	 */
	private void processAuth(String subject, String key,String type) {
		final String SQL = new StringBuilder("SELECT C.FLABEL, B.FOBJECTTYPEID FROM " +
				"T_EPS_BIZ_AUTH A, T_EPS_OBJECT_PERMS B, T_EPS_RESOURCE C " +
				"WHERE A.FUSERCLASS='").append(type).append("' AND A.FUSERCLASSID='").append(key).append(
				"' AND A.FACLID = B.FSELFACLID AND B.FOBJECTTYPEID=4 AND B.FOBJECTID = C.FRESID " +
						"UNION " +
						"SELECT D.FLABEL, B.FOBJECTTYPEID FROM " +
						"T_EPS_BIZ_AUTH A, T_EPS_OBJECT_PERMS B, T_EPS_ELEMENT D " +
						"WHERE A.FUSERCLASS='").append(type).append("' AND A.FUSERCLASSID='").append(key).append(
						"' AND A.FACLID = B.FSELFACLID AND B.FOBJECTTYPEID=5 AND B.FOBJECTID = D.FELEMENTID")
						.toString();
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			while(rs.next()){
				String obj_name=rs.getString(1);
				int obj_type=rs.getInt(2);
				// Type 4 becomes TYP_PAGE; every other row, which the query limits to type 5,
				// becomes TYP_ELEM.
				insertAuthorization(subject,obj_name,
						(obj_type==4)?"TYP_PAGE":"TYP_ELEM");
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Each business becomes a RoletypeGroup userset whose name and project are its label as
	 * stored, with no iplat4j renaming.
	 */
	private void processRoleTypeGroup() {
		final String SQL = "SELECT FBIZID,FLABEL,FDISPLAYNAME FROM " +
				"T_EPS_BIZ_BUSINESS ORDER BY FBIZID ASC";
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			int i=0;
			while(rs.next()){
				long id=rs.getLong(1);
				String name=rs.getString(2);
				String displayName=rs.getString(3);
				
				insertUserset(name,displayName,"",name,"RoletypeGroup");
				
				// Then every post label of that business is added as a userset member (TYP_ES01)
				// of the group.
				processRoleTypeGroupRoleTypes(name,id);
				
				i++;
				if (i % 100 == 0)
					System.out.println(new StringBuilder(".processing ")
							.append(i).append(" roletypegroups").toString());
				else
					System.out.print(".");

			}
			System.out.println(new StringBuilder("processed all ").append(i)
					.append(" roletypegroups").toString());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the same post query as processRoleType, but only the label (column 2) is used here.
	 */
	private void processRoleTypeGroupRoleTypes(String biz, long bizID) {
		final String SQL = new StringBuilder("SELECT FPOSTID,FLABEL," +
				"FDISPLAYNAME FROM T_EPS_BIZ_POST WHERE FBIZID=").append(
				bizID).append(" ORDER BY FPOSTID ASC").toString();
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			while(rs.next()){
				rs.getLong(1);
				String roleTypeLabel=rs.getString(2);
				rs.getString(3);
				
				insertUsersetMember(biz,roleTypeLabel,"TYP_ES01");
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	// An org node on the parent stack: its label, how many descendants are
	// still to come, and the next sort index for its children.
	private static class StackBean{
		/**
		 * An empty parent marks the root bean that processOrg pushes; getCurrent never pops it.
		 */
		public String parent="";
		/**
		 * Starts at the org's descendant count and drops by one for each later row inside its
		 * subtree; at 0 the bean is popped.
		 */
		public int childCount=0;
		/**
		 * processOrg post-increments this each time the bean is returned, so siblings get sort
		 * indexes 0, 1, 2 in FLEFT order.
		 */
		public int currentIndex=0;
	}
	
	/**
	 * Holds StackBean entries: the root bean at the bottom, then each open ancestor of the current
	 * row.
	 */
	private Stack parentStack=new Stack();
	
	// Returns the parent of the current org (rows arrive in nested-set order),
	// drops finished parents and pushes the current org if it has descendants.
	private StackBean getCurrent(String label,int count){
		// The result is the top bean before any popping. Example: A with 2 descendants B and C,
		// then top-level D. A gets the root bean, B and C get A with indexes 0 and 1, C's step
		// pops A, and D gets the root bean again with index 1.
		StackBean ret=(StackBean)parentStack.peek();
		
		// In FLEFT order the current row lies inside the subtree of every open bean on the stack,
		// so each of them has one fewer descendant left.
		for(Iterator it=parentStack.iterator();it.hasNext();){
			StackBean b2=(StackBean)it.next();
			if(b2.childCount>0)b2.childCount--;
		}
		
		// Pops exhausted ancestors so the next row finds its nearest open ancestor on top; the
		// root bean stops the loop.
		while(!parentStack.isEmpty()){
			StackBean b=(StackBean)parentStack.peek();
			if(b.parent.equals(""))break;
			else if(b.childCount>0)break;
			else if(b.childCount==0){
				b=(StackBean)parentStack.pop();
				if(ret==null)ret=b;
			}
		}
		
		// Only orgs with descendants are pushed; leaves never become a returned parent.
		if(count>0){
			StackBean newBean=new StackBean();
			newBean.parent=label;
			newBean.childCount=count;
			
			parentStack.push(newBean);
		}
		
		return ret;
	}
	
	/**
	 * Reads every org except FORGID 1 in FLEFT order. (FRIGHT-FLEFT-1)/2 is the descendant count
	 * in a nested-set tree, e.g. left 2 and right 9 give 3.
	 */
	private void processOrg() {
		final String SQL = "SELECT FLABEL,FNAME,FDESC,FFAX,FPHONE," +
				"FPOSTALCODE,FLOCATION, (FRIGHT-FLEFT-1)/2 FROM " +
				"T_EPS_ORG WHERE FORGID <> 1 ORDER BY FLEFT ASC";
		
		Connection conn=null;
		Statement st = null;
		ResultSet rs = null;
		// The root bean is pushed first, so top-level orgs get parent "" and sort indexes counted
		// on that bean.
		parentStack.push(new StackBean());
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(SQL);
			
			int i=0;
			while(rs.next()){
				String label=rs.getString(1);
				String name=rs.getString(2);
				String desc=rs.getString(3);
				String fax=rs.getString(4);
				String phone=rs.getString(5);
				String post=rs.getString(6);
				String location=rs.getString(7);
				int childCount=rs.getInt(8);
				
				StackBean b=getCurrent(label,childCount);
				// Index 3 is the sort index, taken from the parent bean and then incremented;
				// index 4 is the parent label, mapped by getOrgLabel inside insertOrg.
				insertOrg(new String[]{label,name,nullable(desc),
						new StringBuilder(String.valueOf(b.currentIndex++)).toString(),
							b.parent,nullable(fax),nullable(phone),
							nullable(post),nullable(location)});
				
				i++;
				if (i % 100 == 0)
					System.out.println(new StringBuilder(".processing ")
							.append(i).append(" orgs").toString());
				else
					System.out.print(".");
			}
			System.out.println(new StringBuilder("processed all ").append(i)
					.append(" orgs").toString());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			try {if (rs != null) rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			try {if (conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Passes run in this order: users, admin groups and members, businesses with role types,
	 * roles, members and permissions, then orgs, then role type groups. This order fixes the sort
	 * indexes drawn from usersetCount.
	 */
	public void prepare() {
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
		
		System.out.println("Start processiong role type gourp and its role type:");
		processRoleTypeGroup();
		System.out.println("role type group and its role type end!");
	}
	
	public void setSQLHandler(SQLHandler handler) {
		this.handler = handler;
	}

	public void setConnectionProvider(ConnectionProvider provider){
		this.provider=provider;
	}
	
	/**
	 * Only writes out what prepare handed to the handler, so it is meaningful only after prepare.
	 */
	public void finish() {
		handler.out();
	}
	
	/**
	 * The column is read as epoch milliseconds in text, e.g. "0" is the epoch start, shown in the
	 * JVM's default time zone. Null gives "", and text that is not a number prints a stack trace
	 * and also gives "".
	 */
	private String formatDate(String date) {
		if (date == null) {
			return "";
		} else {
			try {
				return format.format(new Date(Long.parseLong(date)));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	/**
	 * Null becomes "" and iplat4j becomes iplat; any other label passes through unchanged.
	 */
	private String getOrgLabel(String org) {
		if (org == null)
			return "";
		if (org.equals("iplat4j"))
			return "iplat";
		else
			return org;
	}

	/**
	 * The subject is always typed TYP_ES01 (a userset) with operation OPT_ES00; the full SQL
	 * serves as the handler key, so each distinct statement has its own key.
	 */
	private void insertAuthorization(String name,String obj_name,
			String obj_type) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("INSERT INTO ").append(schema).append(
				".T_ES_AUTHORIZATION(subject_name,subject_type,").append(
				"object_name,object_type,opt) VALUES('").append(quote(name)).append(
				"','TYP_ES01','").append(quote(obj_name)).append("','").append(
				quote(obj_type)).append("','OPT_ES00')");
		String sql = buffer.toString();

		handler.in("T_ES_AUTHORIZATION", sql, sql);
	}

	/**
	 * org[3] is appended unquoted as a number; the handler key is the mapped org label.
	 */
	private void insertOrg(String[] org) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("INSERT INTO ").append(schema).append(
				".T_ES_AUTHZ_TREE(name,display_name,desc_info,").append(
				"sort_index,parent_name,attribute,property,").append(
				"ext1,ext2) VALUES('").append(quote(getOrgLabel(org[0]))).append("','").append(
				quote(org[1])).append("','").append(quote(org[2])).append("',").append(
				org[3]).append(",'").append(quote(getOrgLabel(org[4]))).append("','").append(
				quote(org[5])).append("','").append(quote(org[6])).append("','").append(
				quote(org[7])).append("','").append(quote(org[8])).append("')");

		handler.in("T_ES_AUTHZ_TREE",getOrgLabel(org[0]), buffer.toString());
	}

	/**
	 * Binds a role name to its org-tree node; the full SQL is the handler key.
	 */
	private void insertRole(String org, String role) {
		StringBuffer buffer = new StringBuffer(400);
		buffer.append("INSERT INTO ").append(schema).append(
				".T_ES_ROLE(authz_node_name,role_name) VALUES('").append(quote(org))
				.append("','").append(quote(role)).append("')");
		String sql = buffer.toString();

		handler.in("T_ES_ROLE", sql, sql);
	}

	/**
	 * user_class is fixed to 'H'; the handler key is the login name.
	 */
	private void insertTes01User(String[] user) {
		StringBuffer buffer = new StringBuffer(400);
		buffer.append("INSERT INTO ").append(schema).append(
				".TES01 (user_id,user_cname,").append(
				"user_class) VALUES('").append(quote(user[0])).append("','")
				.append(quote(user[1])).append("','H'").append(")");

		handler.in("TES01", user[0], buffer.toString());
	}
	
	/**
	 * valid (user[12]) and sort_index go in unquoted, org_code is always the empty literal, and
	 * ext1 holds the old user id.
	 */
	private void insertUser(String[] user){
		StringBuffer buffer = new StringBuffer(400);
		buffer.append("INSERT INTO ").append(schema).append(
				".T_ES_USER (name,display_name,").append(
				"coded_password,desc_info,id_number,").append(
				"email,home_phone,mobile_phone,business_phone,").append(
				"create_date,expire_date,pwd_expire_date,").append(
				"valid,org_code,sort_index,ext1) VALUES('").append(quote(user[0])).append("','")
				.append(quote(user[1])).append("','").append(quote(user[2])).append("','")
				.append(quote(user[3])).append("','").append(quote(user[4])).append("','").append(quote(user[5])).append("','")
				.append(quote(user[6])).append("','").append(quote(user[7])).append("','").append(quote(user[8])).append("','")
				.append(quote(user[9])).append("','").append(quote(user[10])).append("','").append(quote(user[11])).append("',")
				.append(user[12]).append(",'").append("',").append(userCount++).append(",'")
				.append(quote(user[13])).append("'")
				.append(")");
		
		handler.in("T_ES_USER", user[0], buffer.toString());
	}
	
	/**
	 * The project goes into ext3 and the kind (Admingroup, Roletype, Role, RoletypeGroup) into
	 * userset_type; each call consumes one usersetCount value, and the name is the handler key.
	 */
	private void insertUserset(String name,String displayName,
			String desc,String project,String type) {
		StringBuffer buffer = new StringBuffer(200);
		buffer.append("INSERT INTO ").append(schema).append(
				".T_ES_USERSET(name,").append("display_name,desc_info,sort_index,ext3,").append(
				"userset_type) VALUES('").append(quote(name)).append("','").append(quote(displayName))
				.append("','").append(quote(desc)).append("',").append(usersetCount++).append(
				",'").append(quote(project)).append("','").append(quote(type)).append("')");

		handler.in("T_ES_USERSET", name, buffer.toString());
	}
	
	/**
	 * Callers pass TYP_ES00 for a user member and TYP_ES01 for a userset member; the full SQL is
	 * the handler key.
	 */
	private void insertUsersetMember(String set_name,String name,
			String type){
		StringBuffer buffer=new StringBuffer(150);
		buffer.append("INSERT INTO ").append(schema).append(
				".T_ES_USERSET_MEMBER(set_name,").append("member_name,member_type) VALUES('")
				.append(quote(set_name)).append("','").append(quote(name)).append("','").append(quote(type)).append("')");
		
		String sql=buffer.toString();
		handler.in("T_ES_USERSET_MEMBER",sql,sql);
	}
	
}
