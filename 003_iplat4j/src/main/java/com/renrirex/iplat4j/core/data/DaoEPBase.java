/*
 * Base class for entity beans: it converts between a bean and a Map through Commons BeanUtils and
 * stamps audit fields on insert and update. setInsertInfo and setUpdateInfo take the login name
 * from UserSession and a timestamp string from DateUtils. They then call setter hooks that do
 * nothing here, so a subclass must override setRecCreator, setRecCreateTime and the others for the
 * values to be stored. The inject methods reach the same setters by reflection. Conversion and
 * reflection errors are logged and swallowed rather than thrown.
 */
package com.renrirex.iplat4j.core.data;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Root-Entity-Class.
 */
public class DaoEPBase implements Serializable {
	private static final long serialVersionUID = -4742460450282804035L;
	// 全局schema
	private String platSchema;
	private String platCommonSchema;
	private String projectSchema;
	private String projectCommonSchema;
	private String tenantId;

	private static final Logger logger = LoggerFactory.getLogger(DaoEPBase.class);
	
	/** 档案标记 缺省值 */
	private static final String CUSTOM_ARCHIVE_FLAG = " ";

	/**
	 * 实体类init的时候添加一个eiMetadata
	 */
	@JsonIgnore
	public EiBlockMeta eiMetadata = new EiBlockMeta();

	public DaoEPBase() {
		super();
	}

	/**
	 * Beans build their block meta (eiMetadata) here.
	 */
	public void initMetaData() {
	}

	/**
	 * Copies map entries onto matching bean properties, with BeanUtils converting types. On a
	 * failure the error is only logged, and properties copied before it keep their new values.
	 */
	public void fromMap(Map tMap) {
		try {
			BeanUtils.copyProperties(this, tMap);
		} catch (Exception ex) {
			logger.error(ex);
		}
	}

	/**
	 * Returns the readable properties as a string-valued map via BeanUtils.describe; on failure it
	 * returns an empty HashMap, never null.
	 */
	public Map toMap() {
		try {
			return BeanUtils.describe(this);
		} catch (Exception ex) {
			logger.error(ex);
			return new HashMap();
		}
	}

	/**
	 * Copies entries one at a time, turning each value into a string first so BeanUtils converts
	 * it to the property type. A failing key is logged and skipped while the rest continue. Keys
	 * must be Strings, because the cast sits outside the try. The result is always 0.
	 */
	public int setValue(Map iMap) {
		Iterator i = iMap.keySet().iterator();
		while (i.hasNext()) {
			String nameNow = (String) i.next();
			try {
				BeanUtils.copyProperty(this, nameNow, StringUtils.toString(iMap.get(nameNow)));
			} catch (Exception ex) {
				logger.error(ex);
			}
		}
		return 0;
	}

	public String getPlatSchema() {
		return platSchema;
	}

	public void setPlatSchema(String platSchema) {
		this.platSchema = platSchema;
	}

	public String getPlatCommonSchema() {
		return platCommonSchema;
	}

	public void setPlatCommonSchema(String platCommonSchema) {
		this.platCommonSchema = platCommonSchema;
	}

	public String getProjectSchema() {
		return projectSchema;
	}

	public void setProjectSchema(String projectSchema) {
		this.projectSchema = projectSchema;
	}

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

	public void injectRecCreator(String creator) {
		injectInfo("setRecCreator", creator);
	}

	public void injectRecCreateTime(String createTime) {
		injectInfo("setRecCreateTime", createTime);
	}

	public void injectRecRevisor(String revisor) {
		injectInfo("setRecRevisor", revisor);
	}

	public void injectRecReviseTime(String reviseTime) {
		injectInfo("setRecReviseTime", reviseTime);
	}

	/**
	 * Finds a public method with this name and one String parameter on the runtime class, so a
	 * subclass override is the one invoked. A missing method or a failed call is only logged.
	 */
	protected void injectInfo(String methodName, String value) {
		try {
			Method setRecCreator = this.getClass().getMethod(methodName, String.class);
			setRecCreator.invoke(this, value);
		} catch (NoSuchMethodException e) {
			logger.error(e.getMessage(), e);
		} catch (SecurityException e) {
			logger.error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			logger.error(e.getMessage(), e);
		}
	}


	/**
	 * 设置创建人.
	 * 
	 * @param recCreator
	 *            创建人
	 */
	public void setRecCreator(final String recCreator) {

	}

	/**
	 * 设置创建时间.
	 * 
	 * @param recCreateTime
	 *            创建时间
	 */
	public void setRecCreateTime(final String recCreateTime) {
		
	}

	/**
	 * 设置修改人.
	 * 
	 * @param recRevisor
	 *            修改人
	 */
	public void setRecRevisor(final String recRevisor) {
		
	}

	/**
	 * 设置修改时间.
	 * 
	 * @param recReviseTime
	 *            修改时间
	 */
	public void setRecReviseTime(final String recReviseTime) {
		
	}

	/**
	 * 设置档案标记.
	 * 
	 * @param archiveFlag
	 *            档案标记
	 */
	public void setArchiveFlag(final String archiveFlag) {
		
	}

	/**
	 * Sets creator, creation time and the blank archive flag; the values are kept only if a
	 * subclass overrides these empty setters.
	 */
	public void setInsertInfo() {
		String userId = UserSession.getLoginName();
		String timeStamp = DateUtils.curDateTimeStr14();
		setRecCreator(userId);
		setRecCreateTime(timeStamp);
		setArchiveFlag(CUSTOM_ARCHIVE_FLAG);
	}

	/**
	 * Sets only the reviser and revision time; the creation fields stay untouched.
	 */
	public void setUpdateInfo() {
		String userId = UserSession.getLoginName();
		String timeStamp = DateUtils.curDateTimeStr14();
		setRecRevisor(userId);
		setRecReviseTime(timeStamp);
	}
	
}
