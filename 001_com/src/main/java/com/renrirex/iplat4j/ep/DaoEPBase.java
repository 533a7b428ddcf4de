/*
 * Base class for data beans that adds map conversion through Commons BeanUtils, schema and tenant
 * properties, and reflective setters for record audit fields. fromMap, setValue and toMap move
 * values between the bean's properties and a Map, logging rather than throwing on failure. The
 * inject methods call a public String setter by name on the runtime class, so they only take
 * effect in subclasses that declare that setter.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class DaoEPBase extends com.renrirex.iplat4j.core.data.DaoEPBase implements Serializable {

	private static final long serialVersionUID = -4742460450282804035L;

	private static final Logger logger = Logger.getLogger(DaoEPBase.class);

	// 平台schema
	private String platSchema;
		
	// 平台公共schema
	private String platCommonSchema;
		
	// 项目schema
	private String projectSchema;
	
	// 项目公共schema
	private String projectCommonSchema;
	
	// 租户标识
	private String tenantId;
	


	public void fromMap(Map map) {
		try {
			// Failures are only logged, so a map that fails part way may leave the bean partly
			// filled.
			BeanUtils.copyProperties(this, map);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public Map toMap() {
		try {
			// Returns property names mapped to their string values; on failure an empty map is
			// returned instead.
			return BeanUtils.describe(this);
		} catch (Exception e) {
			logger.error(e);
			return new HashMap();
		}
	}

	@SuppressWarnings("unchecked")
	public int setValue(Map i_map) {
		 // Each key is copied on its own with its value converted to a string, so one bad key is
		 // logged and the rest are still applied; keys must be Strings, and the result is always
		 // 0.
		 for (Iterator i = i_map.keySet().iterator(); i.hasNext();) {
		     String name_now = (String)i.next();
		     try {
		     	BeanUtils.copyProperty(this,name_now, StringUtils.toString(i_map.get(name_now)));
		     }catch(Exception e){
		     	logger.error(e);
		     }
		 }
		 return 0;
	}
	
	/**
	 * 平台schema 
	 */
	public String getPlatSchema() {
		return platSchema;
	}

	public void setPlatSchema(String platSchema) {
		this.platSchema = platSchema;
	}
	
	/**
	 * 平台公共schema 
	 */
	public String getPlatCommonSchema() {
		return platCommonSchema;
	}

	public void setPlatCommonSchema(String platCommonSchema) {
		this.platCommonSchema = platCommonSchema;
	}
	
	/**
	 * 项目schema 
	 */
	public String getProjectSchema() {
		return projectSchema;
	}

	public void setProjectSchema(String projectSchema) {
		this.projectSchema = projectSchema;
	}
	
	/**
	 * 项目公共schema 
	 */
	public String getProjectCommonSchema() {
		return projectCommonSchema;
	}

	public void setProjectCommonSchema(String projectCommonSchema) {
		this.projectCommonSchema = projectCommonSchema;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void injectRecCreator(String creator){
		injectInfo("setRecCreator", creator);
	}
	
	public void injectRecCreateTime(String createTime){
		injectInfo("setRecCreateTime", createTime);
	}
	
	public void injectRecRevisor(String revisor){
		injectInfo("setRecRevisor", revisor);
	}
	
	public void injectRecReviseTime(String reviseTime){
		injectInfo("setRecReviseTime", reviseTime);
	}
	
	/**
	 * A missing setter or an exception thrown by it is swallowed, so the call is then a no-op.
	 */
	protected void injectInfo(String methodName, String value){
		try {
			Method setMethod = this.getClass().getMethod(methodName, String.class);	
			setMethod.invoke(this,value );
		} catch (Exception ex) {
		}
	}
}
