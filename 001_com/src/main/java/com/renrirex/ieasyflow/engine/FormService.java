package com.renrirex.ieasyflow.engine;

import com.renrirex.ieasyflow.internal.form.Form;
import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ed.domain.Tedmd91;

import java.util.List;

public interface FormService {

	/**
	 * get form category by id
	 * @param id
	 * @return
	 */
	public Tedmd91 getFormCategory(String id);
	
	/**
	 * insert form category into database
	 * @param entity
	 */
	public void insertFormCategory( Tedmd91 entity);
	
	/**
	 * delete form category by id
	 * @param id
	 */
	public void deleteFormCategory( String id);
	
	/**
	 * update form category
	 * @param category
	 */
	public void updateFormCategory( Tedmd91 category);
	
	/**
	 * insert form into database
	 * @param form
	 */
	public void insertForm( Tedmd90 form);
	
	/**
	 * delete form which id is id
	 * @param id
	 */
	public void deleteForm( String id);
	
	/**
	 * update form
	 * @param form
	 */
	public void updateForm( Tedmd90 form);
	
	/**
	 * get Tedmd90 by id
	 * @param id
	 * @return
	 */
	public Tedmd90 getFormById( String id);
	
	/**
	 * get Tedmd90 by name
	 * @param fromName
	 * @return
	 */
	public Tedmd90 getFormByName( String fromName);
	
	
	/**
	 * 根据表单名获取表单定义
	 * @param formName
	 * @return
	 */
	public Form getFormDefinition(String formName);
	
	/**
	 * 获得全部的表单列表
	 * @param categoryId  表单分类名称，输入空表示获得全部分类的表单
	 * @return
	 */
	public List<Tedmd90> getForms(String categoryId);
	
	
	/**
	 * Counterpart of deployForm; disables the form with the given ID.
	 */
	public void stopForm(String formId);
	
	
	/** 将具有和指定formId相同表单名称的表单都改为禁用状态，然后将指定表单状态改为启用  */
	public void deployForm(String formId);
	
	/**
     * 复制表单
     * 
     * @param formId
     *            当前表单ID
     * @param targetFormId
     *            目标表单ID
     * @param targetFormName
     *            目标名称
     * @param targetCategoryId
     *            目标表单分类ID
     * @param description
     *            目标表单说明
     * @param operator
     *            当前操作人
     */
    public void copyForm(String formId,String targetFormId,String targetFormName,String targetCategoryId,String description,String operator);
}
