package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.engine.activity.CommentMapSetting;
import com.renrirex.ieasyflow.engine.activity.RuntimeParameter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 流程定义接口.
 * 
 * @see com.renrirex.ieasyflow.engine.RepositoryService
 * @see com.renrirex.ieasyflow.engine.ExecutionService
 */
public interface ProcessDefinition extends Serializable {

	/**
	 * 获取流程名称
	 * @return
	 */
	String getName();
	
	/**
	 * Separate from getId and getName; the three values are not interchangeable when looking up a
	 * definition.
	 */
	String getKey();
	/**
	 * 获取流程ID.
	 * 
	 * @return 流程ID
	 */
	String getId();
	
	/**
	 * 获取流程版本号
	 * @return
	 */
	String getVersion();

	/**
	 * 获取流程描述.
	 * 
	 * @return 流程描述
	 */
	String getDescription();

	/**
	 * 获取流程定义的状态.如果该流程定义的状态为“禁用”，则该方法返回true.
	 * 
	 * @return 流程定义状态
	 */
	boolean isSuspended();

	
	/**
	 * 获取流程显示名称.
	 * @return
	 */
	String getDisplayName();

	/**
	 * 获取流程部署时间.
	 * 
	 * @return 流程部署的时间
	 */
	Date getDeploymentTime();

	/**
	 * 获取该流程的扩展参数信息.
	 * 
	 * @return 扩展参数集合，以Map表示。每一个Entry的Key为参数名，Value为参数的值。
	 *         该Map允许修改，同时修改后的结果反映在流程定义中。
	 */
	Map<String, Object> getExtendedParameters();

	/**
	 * 获取该流程的运行参数列表.
	 * 
	 * @return 该流程运行参数列表
	 */
	List<RuntimeParameter> getRuntimeParameters();
	
	/**
	 * 获取流程定义中指定名称的运行参数.
	 * 
	 * @param parameterName 参数名
	 * @return 指定的运行参数, 如果不存在指定的参数，返回null
	 */
	RuntimeParameter getRuntimeParameter(final String parameterName);

	/**
	 * 获取该流程的表单资源名称.
	 * 
	 * @return 表单资源名称
	 */
	String getFormResourceName();
	
	/**
	 * 获取该流程的批注映射信息.
	 * 
	 * @return 流程的批注映射信息
	 */
	List<CommentMapSetting> getCommentMaps();
}
