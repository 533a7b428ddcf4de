package com.renrirex.ieasyflow.engine;

import java.util.List;

/**
 * 鉴权查询。
 * 查询用户能够操作的数据。
 * 
 */
public interface AuthorizationQuery {

	/**
	 * 查询用户所对应的分类对象。
	 * 
	 * @param userId String 用户标识
	 * @param firstResult int
	 * @param maxResults int
	 * @return List
	 */
	List getUserCategories(String userId, int firstResult, int maxResults);

	/**
	 * 查询用户所对应的流程定义的分类对象
	 * 
	 * @param userId String 用户标识
	 * @param firstResult int
	 * @param maxResults int
	 * @return List
	 */
	List getUserProcessDefinitions(String userId, int firstResult, int maxResults);

	/**
	 * 查询用户所对应的分类对象。
	 * 
	 * @param userId String 用户标识
	 * @param categoryId String 表单分类标识
	 * @param firstResult int
	 * @param maxResults int
	 * @return List 【PfBusinessCategoryInfo】
	 */
	List getUserCategoriesById(String userId, String categoryId, int firstResult, int maxResults);

	/**
	 * 查询用户所对应的分类对象。
	 * 
	 * @param userId String 用户标识
	 * @param categoryId String 表单分类标识
	 * @param objectType String 对象类型
	 * @param firstResult int
	 * @param maxResults int
	 * @return List 【PfBusinessCategoryInfo】
	 */
	List getUserCategoriesByCateIdAndObjectType(String userId, String categoryId,
			String objectType, int firstResult, int maxResults);

	/**
	 * 查询用户所对应的流程定义的分类对象。
	 * 
	 * @param userId String 用户标识
	 * @param processDefinitionId String 流程定义标识
	 * @param firstResult int
	 * @param maxResults int
	 * @return List 流程定义对象
	 */
	List getUserProcessDefinitionsById(String userId, String processDefinitionId, int firstResult,
			int maxResults);

}
