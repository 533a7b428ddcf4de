/*
 * Summarises the logged-in user's open work items per process and form with a direct SQL query,
 * and returns the groups as rows of the "workItem" block. The query joins the work item, process
 * instance and process definition tables, keeps items in state 'open' assigned to the user, and
 * counts them per process display name and form. Each result row is carried through a TaskImpl
 * whose activity display name, activity name and form resource name hold the process name, the
 * count and the form. Those values are then written into the processName, currentNodeName and
 * fStartTime columns.
 */
package com.renrirex.iplat4j.ew.wi.service;

import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.task.TaskImpl;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEWWI12  extends ServiceEPBase{
	private static final Logger logger = Logger
			.getLogger(ServiceEWWI12.class);
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
	 		return getWorkItemList(inInfo);
	}
	
	public EiInfo getWorkItemList(EiInfo eiInfo)
	{
		if(eiInfo == null){
			return null;
		}
		
		EiInfo outInfo = new EiInfo();
 		String userName = UserSession.getLoginName();
		
		//获取要执行的sql语句，这里可以写成xml中配置
		 NamedSqlDao sqldao=(NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao"); 	
		 // The connection comes from the NamedSqlDao bean and is handed back through
		 // closeDbConnection in the finally block, whether or not the query succeeds.
		 Connection con=sqldao.getDbConnection();
		 ResultSet rs=null;
		PreparedStatement stm=null ;
			List<Task>  taskList=new ArrayList();
		try {
			String SQL=new StringBuilder("select t3.F_DISPLAYNAME as \"processname\", count(t1.f_procinst) as \"count\", t1.F_FORM as \"form\" from tewwi01 t1, tewwf00 t2, tewwd00 t3 where t1.f_procinst = t2.f_dbid and t1.f_state = 'open' and t2.f_process_def_id = t3.f_process_def_id and t1.F_ASSIGNEE = ?").append(" group by t3.F_DISPLAYNAME,t1.F_FORM").toString();
		
			stm=con.prepareStatement (SQL);
			// The login name binds to the single placeholder, so the user value is never spliced
			// into the SQL text.
			stm.setString(1, userName);
			rs = stm.executeQuery();
			while (rs.next()){
				TaskImpl      task=new TaskImpl ();					
				String processname	=rs.getString("processname");
				//add processname to displayName
				task.setActivityDisplayName(processname);
				//add count to activityName
				String	count	=rs.getString("count");
				task.setActivityName(count);
				//add form to formResourceName
				String	form	=rs.getString("form");
				task.setFormResourceName(form);
				
				taskList.add(task);  
			}
			rs.close();
			stm.close();
		
		} catch (Exception e) {
			// On failure the exception is only printed; any rows read before it are still
			// returned, and the block may be empty.
			e.printStackTrace();
		} 
		
		
		finally {
			sqldao.closeDbConnection(con);
		}
		
		EWWIWorkitem workitemBean = new EWWIWorkitem();
		outInfo.addBlock("workItem").setBlockMeta(workitemBean.eiMetadata);
		
			for(int i=0;i<taskList.size();i++){
			Task     task   =taskList.get(i);
			 
				outInfo.setCell("workItem",i,"processName",task.getActivityDisplayName());
				//此处没有意义，只是为了显示出来作为参数传递到后台
			outInfo.setCell("workItem",i,"currentNodeName",task.getActivityName());
			//此处没有意义，只是为了显示界面表单为后台作为参数传递
			outInfo.setCell("workItem", i, "fStartTime", task.getFormResourceName());
		}
		return outInfo;
		
	}//get work item list
	
	/**
	 * Closes the result set and statement, then the connection if it is still open; nothing is
	 * closed when con is null, and any exception is printed rather than thrown.
	 */
	protected void closeConnection(Connection con, ResultSet rs,
			PreparedStatement ps) {
		try {
			if (con != null) {
			 
				        if  (rs!=null){
				        	 rs.close();
				        }
				        if  (ps!=null){
				        	ps.close();
				        }
			  
				if (!con.isClosed())
					con.close();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
}
