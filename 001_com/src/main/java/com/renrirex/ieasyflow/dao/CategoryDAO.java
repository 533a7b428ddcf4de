/*
 * Maintains the catalog table tewwd04 through DaoAccess statements, stamping audit fields with the
 * current login name and a yyyyMMddHHmmss time before each insert and update. Deletion first
 * checks for child categories and for process definitions filed under the category. The single-row
 * lookup enforces that a dbid matches at most one row.
 */
package com.renrirex.ieasyflow.dao;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.threadlocal.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryDAO {

	/**
	 * 功能:流程目录表-新增(tewwd04)
	 * @param tewwd04
	 */
	public void insertCategory(Tewwd04 tewwd04) {
		String userId=String.valueOf(UserSession.getLoginName());		
		
		tewwd04.setRecCreator(userId);
		
		// A fresh formatter is made on each call, so no formatter is shared between threads.
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
        // One formatted string feeds both create and revise time, so a new row starts with
        // identical values; the pattern gives a 14-digit year-to-second text.
        String recCreateTimeStr=recCreateTime.format(new Date());
        tewwd04.setRecCreateTime(recCreateTimeStr);
        tewwd04.setRecReviseTime(recCreateTimeStr);
        
        
        tewwd04.setRecRevisor(userId);		
	
		DaoAccess.insert("tewwd04.insert", tewwd04);
	}

	/**
	 * 功能:流程目录表-更新(tewwd04)
	 * @param tewwd04
	 */
	public void updateCategory(Tewwd04 tewwd04) {
		
		//取当前登录用户
		String userId=String.valueOf(UserSession.getLoginName());	
		
		tewwd04.setRecRevisor(userId);
		
		SimpleDateFormat recReviseTime = new SimpleDateFormat("yyyyMMddHHmmss");
		tewwd04.setRecReviseTime(recReviseTime.format(new Date()));
		
		DaoAccess.update("tewwd04.update", tewwd04);
	}

	/**
	 * 功能:流程目录表-删除(tewwd04)
	 */
	public void deleteCategory(String dbid) {
		
		// Checks run in this order: null id, then child categories, then process definitions. Each
		// failure throws EasyflowException and nothing is deleted.
		if(dbid==null){
			throw new EasyflowException("目录ID为空!");
		}
		List childs=getCategoryInfoByParentId(dbid);
		
		if(childs !=null && childs.size()> 0)
		{
			throw new EasyflowException("该目录下含有子目录，必须删除该目录下的子目录才能删除该目录!");
		}
		
		ProcessDefinitionDAO pdDao=new ProcessDefinitionDAO();
		List pds=pdDao.getProcessDefByCategoryId(dbid);
		
		if(pds !=null && pds.size()> 0)
		{
			throw new EasyflowException("该目录下含有流程，必须删除该目录下的流程才能删除该目录!");
		}

		Map<String,Object> parameter=new HashMap<String,Object>();
		parameter.put("dbid",dbid);
		DaoAccess.delete("tewwd04.delete", parameter);

	}

	/**
	 * 功能:流程目录表-查询(tewwd04)
	 */
	public Tewwd04 query(String dbid) {
		
		Map<String,Object> parameter=new HashMap<String,Object>();
		parameter.put("dbid", dbid);
		List CategoryList=DaoAccess.query("tewwd04.query", parameter);
        // No match returns null; two or more matches throw IllegalArgumentException rather than
        // picking one.
        if(CategoryList.size()<=0){
           return null;
        }
        if(CategoryList.size()>1){
           throw new IllegalArgumentException("More than one Category with dbid:"+dbid);
        }
        Tewwd04 Category=(Tewwd04)CategoryList.get(0);
        return Category;
	
	}
	
	/**
	 * 功能:得到所有目录信息
	 */
	public List getAllCategoryInfo()
	{
		Map<String,Object> parameter=new HashMap<String,Object>();		
		// Reuses the single-row query statement with an empty parameter map, so no dbid is passed
		// to it.
		List CategoryList=DaoAccess.query("tewwd04.query", parameter);		
        return CategoryList;
	}
	
	/**
	 * 功能:取出根据父目录查询子目录(tewwd04)
	 */
	public List getCategoryInfoByParentId(String parentId)
	{
		Map<String,Object> parameter=new HashMap<String,Object>();
		parameter.put("parentid", parentId);
		List CategoryList=DaoAccess.query("tewwd04.querybyparentid", parameter);		
        return CategoryList;
	}
	
	public static void main(String[] args){
		// Prints the number of child categories whose parent id is "A".
		System.out.println("xxx"+new CategoryDAO().getCategoryInfoByParentId("A").size());
	}

}
