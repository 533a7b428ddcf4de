/*
 * Wraps database work on form categories (Tedmd91) and forms (Tedmd90), either by putting one
 * lookup key in a map or by passing the bean itself to DaoAccess with a named statement. Before
 * writing, the insert and update methods stamp audit fields with the current session login name
 * and the current time formatted as yyyyMMddHHmmss. Empty text is stored as a single space " "
 * rather than null. Single-row lookups return null when nothing matches and throw
 * IllegalArgumentException when several rows match. The methods share no state, and each one
 * builds its own map and date formatter.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ed.domain.Tedmd91;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormDAO {
	
	/**
	 * The lookup runs "tedmd91.query" on the "id" key, so callers get either null or exactly one
	 * category, never an arbitrary pick among duplicates.
	 */
	public Tedmd91 getFormCategory(String formCategoryId){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("id", formCategoryId);
		List CategoryList = DaoAccess.query("tedmd91.query",parameter);
		
		if(CategoryList.size() <= 0){
			return null;
		}
		
		if(CategoryList.size() > 1){
			throw new IllegalArgumentException("More than one Category with id:"+formCategoryId);
		}
		return (Tedmd91) CategoryList.get(0);
	}
	
	public void insertFormCategory(Tedmd91 formCategory){
		String parentid = formCategory.getParentid();
		// A category with no parent is stored with parentid " " instead of null, so a top-level
		// category goes in as " ".
		if(parentid == null){
			parentid = " ";
		}
		formCategory.setParentid(parentid);
		// String.valueOf turns a null login name into the text "null" rather than failing.
		String userId = String.valueOf(UserSession.getLoginName());
		formCategory.setRecCreator(userId);
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		// One formatted string feeds both the create and the revise time, so a new row starts with
		// identical 14-digit stamps.
		String recCreateTimeStr = recCreateTime.format(new Date());
		formCategory.setRecCreateTime(recCreateTimeStr);
		
		formCategory.setRecReviseTime(recCreateTimeStr);
		formCategory.setRecRevisor(userId);
		
		DaoAccess.insert("tedmd91.insert",formCategory);
	}
	
	/**
	 * 删除类别
	 * @param formCategoryId
	 */
	public void deleteFormCategory(String formCategoryId){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("id", formCategoryId);
		
		DaoAccess.delete("tedmd91.delete",parameter);
	}
	
	/**
	 * Only the revisor and the revise time are stamped here, and the creator fields on the bean
	 * pass through unchanged.
	 */
	public void updateFormCategory(Tedmd91 formCategory){
		String userId = String.valueOf(UserSession.getLoginName());
		formCategory.setRecRevisor(userId);
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		formCategory.setRecReviseTime(recReviseTime.format(new Date()));
		
		DaoAccess.update("tedmd91.update",formCategory);
	}
	
	public void insertForm(Tedmd90 form){
		String printTemplate = form.getPrintTemplate();
		String templateFileId = form.getTemplateFileId();
		// defaultIfEmpty replaces null or "" with " ", so an unset template column is stored as
		// one space.
		printTemplate = StringUtils.defaultIfEmpty(printTemplate, " ");
		templateFileId = StringUtils.defaultIfEmpty(templateFileId, " ");
		form.setPrintTemplate(printTemplate);
		form.setTemplateFileId(templateFileId);
		
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		form.setRecCreator(userId);
		form.setRecCreateTime(recCreateTimeStr);
		form.setRecReviseTime(recCreateTimeStr);
		
		DaoAccess.insert("tedmd90.insert",form);
	}
	
	/**
	 * Forms are keyed by "uuid", while categories use "id".
	 */
	public void deleteForm(String formId){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("uuid", formId);
		DaoAccess.delete("tedmd90.delete",parameter);
	}
	
	public void updateForm(Tedmd90 form){
		//处理字段printTemplate和templateFileId
		String printTemplate = form.getPrintTemplate();
		String templateFileId = form.getTemplateFileId();
		printTemplate = StringUtils.defaultIfEmpty(printTemplate, " ");
		templateFileId = StringUtils.defaultIfEmpty(templateFileId, " ");
		form.setPrintTemplate(printTemplate);
		form.setTemplateFileId(templateFileId);
		
		//处理recRevisor和recReviseTime字段数据
		String userId = String.valueOf(UserSession.getLoginName());
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());
		form.setRecRevisor(userId);
		form.setRecReviseTime(recCreateTimeStr);
		
		
		DaoAccess.insert("tedmd90.update",form);
	}

	public Tedmd90 getFormById(String formId){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("uuid", formId);
		List formList = DaoAccess.query("tedmd90.query",parameter);
		// Forms follow the same rule as categories: no row gives null and more than one row is an
		// error.
		if(formList.size() <= 0) return null;
		if(formList.size() > 1){
			throw new IllegalArgumentException("More than one Form with formId:"+formId);
		}
		return (Tedmd90)formList.get(0);
	}
	
	public Tedmd90 getFormByName(String formName){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("name", formName);
		// The name lookup uses its own "tedmd90.queryByName" statement and applies the same
		// zero-or-one rule.
		List formList = DaoAccess.query("tedmd90.queryByName",parameter);
		if(formList.size() <= 0) return null;
		if(formList.size() > 1){
			throw new IllegalArgumentException("More than one Form with formName:"+formName);
		}
		return (Tedmd90)formList.get(0);
	}
	
	public List<Tedmd90> getForms(String formCategoryId){
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put("categoryId", formCategoryId);
		// This reuses "tedmd90.query" with only "categoryId" set and returns the query's list as
		// is, with no size check.
		List formList = DaoAccess.query("tedmd90.query",parameter);
		return formList;
	}
	/**
	 * 返回指定表单的定义数据
	 * @param formId
	 * @return
	 */
	public String getFormDefinition(String formId){
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("uuid", formId);
		List<?> results = DaoAccess.query("tedmd90.loadData", params);
		// The first row's data field is returned, so the uuid must match a row, because get(0) on
		// an empty list throws IndexOutOfBoundsException.
		Tedmd90 form = (Tedmd90)results.get(0);
		return form.getData();
	}
	

}
