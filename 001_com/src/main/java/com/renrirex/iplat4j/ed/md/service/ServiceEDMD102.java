/*
 * Builds and saves field configuration for a query form. initLoad returns the form's field rows
 * from tedmdb1.query, a codeset block and the form's stored SQL. generateConfigData runs a
 * submitted SQL through the dataSource bean and turns each result column into a default field row.
 * updateQueryData and updateGridData write strings back to the tedmdb0 record whose uuid is the
 * formId. getCodeset fills a codeset block with either the project's codesets or one blank row.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedcm00;
import com.renrirex.iplat4j.common.ed.domain.Tedmdb0;
import com.renrirex.iplat4j.common.ed.domain.Tedmdb1;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.formbuilder.DbColumn;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryFormUtils;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**   
* 类名称： ServiceEDMD102.java 
*/
public class ServiceEDMD102 extends ServiceEPBase{
	private static final Logger logger=Logger.getLogger(ServiceEDMD102.class); 

	/**
	 * queryConfigData runs first, so the response already holds the field rows and the codeset
	 * block before the form's stored SQL is put into row 0 of inqu_status.
	 */
	public EiInfo initLoad(EiInfo inInfo){
		String formId= inInfo.getString("formId");
		EiInfo outInfo = queryConfigData(inInfo);
		Tedmdb0 form = QueryFormUtils.getQueryForm(formId);
		EiBlock inquBlock=outInfo.addBlock("inqu_status");
		inquBlock.setCell(0, "sql", form.getSql());
		return outInfo;
	}
	
	public EiInfo queryConfigData(EiInfo inInfo){
		String formId= inInfo.getString("formId");
		// formId is written into inqu_status row 0 of the incoming info before the inherited query
		// runs against tedmdb1.query.
		EiBlock inquBlock = inInfo.addBlock("inqu_status");
		inquBlock.setCell(0, "formId", formId);
		EiInfo outInfo = super.query(inInfo, "tedmdb1.query", new Tedmdb1());
		EiBlock csBlock = outInfo.addBlock("codeset");
		csBlock.setBlockMeta(new Tedcm00().eiMetadata);
		Tedcm00 cs = new Tedcm00();
		// A single row with empty code and name gives the codeset block one blank entry.
		cs.setCodesetCode("");
		cs.setCodesetName("");
		csBlock.addRow(cs);
		return outInfo;
	}
	
	/**
     * 根据sql语句获取字段名称及字段类型,生成配置数据
     */
    public EiInfo generateConfigData(EiInfo inInfo ){
    	String formId = inInfo.getString("formId");
    	EiInfo outInfo = new EiInfo();
    	EiBlock cdBlock = outInfo.addBlock("result");
    	cdBlock.setBlockMeta(new Tedmdb1().eiMetadata);
    	// The SQL is read from the submitted key inqu_status-0-sql, not from the stored form. When
    	// it is absent, no field rows are produced, but the codeset block is still added.
    	String sql = inInfo.getString("inqu_status-0-sql");
    	if(sql!=null){
    		try {
    			getFieldData(cdBlock,sql,formId);
    		} catch (Exception e) {
    			e.printStackTrace();
    			outInfo.setStatus(-1);
    			outInfo.addMsg(e.getMessage());
    		}
    	}
    	EiBlock csBlock = outInfo.addBlock("codeset");
    	csBlock.setBlockMeta(new Tedcm00().eiMetadata);
    	Tedcm00 cs = new Tedcm00();
    	cs.setCodesetCode("");
    	cs.setCodesetName("");
    	csBlock.addRow(cs);
    	return outInfo;
    }
    
    /**
     * Runs the SQL once only to read its result-set metadata. Each column from getDbColumns
     * becomes row i, counting from 0 in map iteration order. fieldName and fieldDesc both get the
     * column key, the flags and queryType get 0, and fieldDataType gets the name of the column's
     * type enum.
     */
    public void getFieldData(EiBlock cdBlock,String sql,String formId) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		ResultSetMetaData md = null;
		// The connection comes from the Spring bean named dataSource, so the SQL runs against that
		// database.
		DataSource ds = (DataSource)SpringApplicationContext.getBean("dataSource");
		try {
			conn = ds.getConnection(); 
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			md = rs.getMetaData();
			Map<String, DbColumn>  columns = QueryFormUtils.getDbColumns( md, null);
			int i=0;
			for (Map.Entry< String, DbColumn> entry : columns.entrySet()) {
				cdBlock.setCell(i, "formId", formId);
				cdBlock.setCell(i, "fieldName", entry.getKey());
				cdBlock.setCell(i, "fieldDesc", entry.getKey());
				cdBlock.setCell(i, "isQueryField", "0");
				cdBlock.setCell(i, "isListField", "0");
				cdBlock.setCell(i, "fieldType", "0");
				// Every generated row starts without a codeset, stored as a single space.
				cdBlock.setCell(i, "codesetCode", " ");
				cdBlock.setCell(i, "fieldDataType", entry.getValue().getType().name());
				cdBlock.setCell(i, "queryType", "0");
				System.out.println("字段："+entry.getKey()+" 类型："+entry.getValue().getType());
				i++;
			}
		} catch (SQLException e) {
			// SQLException is rethrown as PlatException carrying only the message.
			throw new PlatException(e.getMessage());
		}finally{
			// Result set, statement and connection are closed in that order, each in its own try,
			// so one failed close does not skip the others.
			if (rs!=null) {
				try {
					rs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (stmt!=null) {
				try {
					stmt.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn!=null) {
				try {
					conn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
    
    /**
     * Stores queryData on the tedmdb0 record whose uuid equals formId and returns the incoming
     * info unchanged.
     */
    public EiInfo updateQueryData(EiInfo inInfo){
    	Map<String, String> param = new HashMap<String,String>();
    	param.put("uuid", inInfo.getString("formId"));
    	param.put("queryData", inInfo.getString("queryData"));
    	dao.update("tedmdb0.updateQueryData", param);
		return inInfo;
    }
    
    /**
     * Same as updateQueryData, but gridData goes into the listData column.
     */
    public EiInfo updateGridData(EiInfo inInfo){
    	Map<String, String> param = new HashMap<String,String>();
    	param.put("uuid", inInfo.getString("formId"));
    	param.put("listData", inInfo.getString("gridData"));
    	dao.update("tedmdb0.updateListData", param);
		return inInfo;
    }
    
    /**
     * An isClear of "0" loads codesets through EDCM00.likeQuery, filtered by the current project
     * name. Any other value yields one blank row, and a null isClear makes equals throw
     * NullPointerException.
     */
    public EiInfo getCodeset(EiInfo inInfo){
    	String isClear = inInfo.getString("isClear");
    	EiInfo outInfo = new EiInfo();
    	List cslist = new ArrayList();
    	if(isClear.equals("0")){
        	String currentProject = FrameworkInfo.getProjectEname();
        	HashMap map = new HashMap();
    		map.put("currentProject", currentProject);
    		cslist = dao.query("EDCM00.likeQuery",map);
    	}else{
    		Tedcm00 cs = new Tedcm00();
        	cs.setCodesetCode("");
        	cs.setCodesetName("");
        	cslist.add(cs);
    	}
    	outInfo.addBlock("codeset").setRows(cslist);
		outInfo.getBlock("codeset").setBlockMeta(new Tedcm00().eiMetadata);
		return outInfo;
    }
    
}
