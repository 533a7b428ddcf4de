/*
 * Manages content sites: it lists them filtered by the caller's manage permission, and it creates,
 * updates, copies and deletes them. It also publishes sites, columns and articles as static files.
 * The insert, update, update1 and saveSite paths each check the site alias, rebuild the scheduled
 * publish job through intiTrigger and call createOrUpdateWorkDir for a workflow category before
 * writing the row. Site creation also calls the ECCM01 service to add a bulletin column.
 * Publishing clears a per-user _content_<userId> staging directory and renders into it through
 * TemplateUtils. transStaticFile then pushes the output to each active ECSM06 target. Failures are
 * reported by setting status -1 and a message on the passed EiInfo, and batch loops stop at the
 * first such row.
 */
package com.renrirex.iplat4j.ec.sm.service;

import com.renrirex.ieasyflow.dao.CategoryDAO;
import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm06;
import com.renrirex.iplat4j.common.ec.domain.Tecsm07;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.ECTMUtils;
import com.renrirex.iplat4j.ec.tm.utils.TemplateInitInfo;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.CopyFile;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ec.util.FtpUtil;
import com.renrirex.iplat4j.ec.util.SFtpUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.job.JobService;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Relies on ServiceEPBase for the dao and for query(inInfo, true). getSiteType is protected and
 * not final, and every insert and update stamps its value onto the site row.
 */
public class ServiceECSM01 extends ServiceEPBase{
	private static Logger logger = LoggerFactory.getLogger(ServiceECSM01.class);

    public static String SITE_TYPE_COMMON = "0";
    public static String IS_ANONY = "0";
    public static String SITE_TYPE_COGNOS = "1";
    /**
     * Width that generated site and column IDs are left-padded to with zeros, so a generated "57"
     * becomes fourteen zeros followed by 57.
     */
    public static final int ID_NUM = 16;
    /**
     * Name given to the default bulletin column that insertSite and saveSite create beside each
     * new site.
     */
    public static final String BULLITENCHN = "公告";
    /**
     * copy() treats copyType equal to this value as "copy only the chosen node". Any other value,
     * null included, copies the node with every column beneath it.
     */
    private static String COPY_TYPE_CURRENT = "0";
    private static String COPY_TYPE_ALL = "1";
    /**
     * Name of the parent workflow category that createOrUpdateWorkDir looks up and, if it is
     * missing, has created through ECAM13.initLoad.
     */
    private static final String CATEORY_NAME="EC";
    
    /**
     * Builds the preview address for one site through TemplateUtils.urlCreater with the ECTM40
     * page and node type "s", then prefixes the project path. The result is returned under "url".
     */
    public EiInfo viewSite(EiInfo inInfo) {
    	String siteId = inInfo.getString("siteId");
		String url=TemplateUtils.urlCreater(true,"ECTM40",siteId,"s","0");
		inInfo.set("url", TemplateUtils.getProjectPath()+ url);
		return inInfo;
    }

    /**
     * Seeds the siteType cell of the inqu_status block with getSiteType before the first query
     * runs.
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        inInfo.setCell("inqu_status", 0, "siteType", getSiteType());
        return query(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        Tecsm01 ecsm01 = new Tecsm01();
        inInfo.setMethodParam(MethodParamConstants.sqlName, "ECSM01.query");
        inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecsm01);
        // Caps the result block at 1000 rows. filterPermit runs after this cap, so a non-admin
        // user sees only the permitted rows among those 1000.
        inInfo.set(EiConstant.resultBlock + EiConstant.separator + EiConstant.limitStr , "1000");
        EiInfo outInfo=super.query(inInfo,true);
        //修改查询结果为过滤查询后的结果
        return filterPermit(outInfo);
    }
    
    /**
     * 根据权限过滤的查询结果
     * @param inInfo
     * @return
     */
    public  EiInfo filterPermit(EiInfo inInfo) {
    	String userId = PlatUtils.getUserId();
    	SecurityBridge b = SecurityBridgeFactory.getBridge();
        // Project and system administrators receive the query result unchanged. No per-row
        // permission check is made for them.
        if(b.isProjectAdmin(userId)||b.isSystemAdmin(userId))
        {
        	return inInfo;
        }else
        {
        	//所有查询的行
        	List all=new ArrayList();
        	//根据block_P或者resultBlock返回的结果集
            if(inInfo.getString("block_P")!=null)
        	     all=inInfo.getBlock(inInfo.getString("block_P")).getRows();
            else
            	all=inInfo.getBlock(EiConstant.resultBlock).getRows();
        	//最终返回的结果集
        	List resultList=new ArrayList();
        	Map map=new HashMap();
        	// Keeps a row only if the user holds the manage permission on that site. The key is
        	// built as STATION + "_" + siteId + "_" + MANAGE. The list written back replaces the
        	// rows of the same block they were read from, either the block named by block_P or
        	// resultBlock.
        	for(int i=0;i<all.size();i++){
        		map=(Map)all.get(i);
        		
        		if(ECUtil.hasPermission(ECUtil.STATION+"_"+map.get("siteId")+"_"+ECUtil.MANAGE, userId)){
        			resultList.add(map);
        		}
        	}
        	//将过滤后的结果集放置返回结果中
            if(inInfo.getString("block_P")!=null)
            	inInfo.getBlock(inInfo.getString("block_P")).setRows(resultList);
            else
        	    inInfo.getBlock(EiConstant.resultBlock).setRows(resultList);
            // Overwrites the query message with the number of rows kept after filtering, not the
            // number fetched.
            inInfo.setMsg("查询成功，本次查询返回"+resultList.size()+"条记录！");
        	return inInfo;
        }
    } 
    
    /**
     * siteId must be present, because get("siteId") is converted with toString before the blank
     * check. If no site matches, siteArticleButton is not set on the reply at all.
     */
    public EiInfo getSiteById(EiInfo inInfo){
        String siteId= inInfo.get("siteId").toString();
        Tecsm01 tecsm01=null;
        if(siteId!=null && !"".equals(siteId)){
            Map param=new HashMap();
            param.put("siteId",siteId);
            List list=dao.query("ECSM01.query",param);
            if(list!=null && list.size()>0){
               tecsm01=(Tecsm01)list.get(0);
               // A blank button setting is returned as the empty string, so the caller never
               // receives null for an existing site.
               if(StringUtils.isBlank(tecsm01.getSiteArticleButton())){
                   inInfo.set("siteArticleButton", "");
               }else{
                   inInfo.set("siteArticleButton", tecsm01.getSiteArticleButton());
               }
            }
        }
        inInfo.setMsg("查询成功!");
        return inInfo;
    }

    /**
     * Works in two passes over the selected rows. The first pass deletes every site through
     * deleteSite and collects the site IDs. deleteSite itself appends the matching bulletin column
     * IDs to colIdList. The second pass revokes resources, reading both lists at the same index i.
     * A failure in the first pass returns before any resource is revoked.
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {
        Tecsm01 ecsm01 = new Tecsm01();
        // Gives the result block the Tecsm01 column metadata before each row is read into the
        // bean.
        inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
        EiBlock block = inInfo.getBlock("result");
        int rowCount = block.getRowCount();
        inInfo.set("siteIdList", new ArrayList());
        inInfo.set("colIdList", new ArrayList());
        for (int i = 0; i < rowCount; i++) {
            // A single bean is reused for every row: fromMap overwrites it, and it is stored under
            // "ecsm01" for deleteSite to read.
            ecsm01.fromMap(block.getRow(i));
            inInfo.set("ecsm01", ecsm01);
            deleteSite(inInfo);
            if (inInfo.getStatus() == -1) {
                return inInfo;
            }
            ((List) inInfo.get("siteIdList")).add(ecsm01.getSiteId());
        }

        // Both lists hold one entry per deleted site, because deleteSite appends a column ID only
        // when it succeeds and this loop stops on the first failure.
        for (int i = 0; i < rowCount; i++) {
            inInfo.set("sresId", (String)((List) inInfo.get("siteIdList")).get(i));
            inInfo.set("cresId",(String)((List) inInfo.get("colIdList")).get(i));
            deleteSiteRes(inInfo);
            if (inInfo.getStatus() == -1) {
                return inInfo;
            }
            // Overwritten on each pass, so the final message reports i+1, which equals rowCount.
            // For example, three deleted rows yield the count "3".
            inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i+1),"删除"});
        }
        return query(inInfo);
    }

    /**
     * Deletes a site only when checkColumn reports no columns and no bulletin articles. It first
     * removes the bulletin column through ECCM01.deletColumn, then the workflow category, the site
     * row and an SS03 log entry. Finally delJob removes the scheduled job. If no bulletin column
     * exists, eccm01 stays a fresh Teccm01, and its column ID is what gets appended to colIdList.
     */
    public EiInfo deleteSite(EiInfo inInfo) {
        Tecsm01 ecsm01 = (Tecsm01) inInfo.get("ecsm01");
        if(checkColumn(ecsm01.getSiteId())){
        	HashMap map=new HashMap();
            Teccm01 eccm01=new Teccm01();
            map.put("siteId", ecsm01.getSiteId());
            List list=dao.query("ECCM01.queryBull",map);
            if(list.size()>0){
                eccm01=(Teccm01)list.get(0);
                EiInfo info = new EiInfo();
		    	info.set("columnId", eccm01.getColumnId());
		    	info.set(EiConstant.serviceName, "ECCM01");
		        info.set(EiConstant.methodName, "deletColumn");
		        EiInfo outInfo = SoaManager.call(info);
		        if (outInfo.getStatus() == -1) {
		            inInfo.setMsg("删除站点对应的公告出错：" + outInfo.getMsg());
		            inInfo.setStatus(-1);
		            return inInfo;
		        }
            }
            try {
            	
                // deleteWorkDir runs before the row is deleted because it re-reads the stored row
                // to find siteDbid. After this try block, delJob only prints its own errors, so a
                // job-removal failure does not change the status.
                deleteWorkDir(ecsm01);
            	dao.delete("tecsm01.delete", ecsm01);
            	ECLGUtils.log(ecsm01.getSiteId(), "SS", "SS03");
            } catch (Exception e) {
                inInfo.setMsg("删除站点出错！");
                inInfo.setStatus(-1);
                logger.error("删除站点出错！", e);
                return inInfo;
            }
            //停止触发器
            delJob(ecsm01);
            ((List)inInfo.get("colIdList")).add(eccm01.getColumnId());
        }else{
        	// Marks this refusal with tag "true" beside status -1, which separates it from the
        	// other failure paths, where tag is not set.
        	inInfo.set("tag","true");
        	inInfo.setMsg("站点下面有栏目或者站点下面的公告有文章！");
        	inInfo.setStatus(-1);
        	return inInfo;
        }        
        return inInfo;
    }

    /**
     * Cleans up after a deleted site. It calls ECCM01.deletColumnRes for the bulletin column in
     * cresId, then revokes the site's manage and template permission resources of type TYPE_EC.
     */
    public EiInfo deleteSiteRes(EiInfo inInfo){
        try {
        	EiInfo info = new EiInfo();
	    	info.set("cresId", (String)inInfo.get("cresId"));
	    	info.set(EiConstant.serviceName, "ECCM01");
	        info.set(EiConstant.methodName, "deletColumnRes");
	        EiInfo outInfo = SoaManager.call(info);
	        // A returned status -1 stops the method here. A thrown exception instead sets status
	        // -1 and the method still goes on to revoke the site resources below.
	        if (outInfo.getStatus() == -1) {
	            inInfo.setMsg("删除站点对应的公告资源时出错：" + outInfo.getMsg());
	            inInfo.setStatus(-1);
	            return inInfo;
	        }
        } catch (Exception e) {
            inInfo.setStatus(-1);
            inInfo.setMsg("删除公告相关资源出错！");
            logger.error("删除公告相关资源出错！", e);
        }
        try
        {
        	String sresId = (String)inInfo.get("sresId");
        	// getPermitResId turns the site ID into the manage and template resource IDs that were
        	// granted for it.
        	String managerResId = ECUtil.getPermitResId(ECUtil.STATION, sresId, ECUtil.MANAGE);
        	String tempResId = ECUtil.getPermitResId(ECUtil.STATION, sresId, ECUtil.TEMPLATE);
        	SecurityBridge b = SecurityBridgeFactory.getBridge();
        	b.revokeResourceAuth(managerResId, "TYPE_EC");
        	b.revokeResourceAuth(tempResId, "TYPE_EC");
        }catch(Exception e)
        {
        	inInfo.setStatus(-1);
            inInfo.setMsg("删除站点相关资源出错！");
            logger.error("删除站点相关资源出错！", e);
        }

        return inInfo;
    }

    /**
     * 删除站点时，验证站点下是否有栏目或者站点对应公告文章
     * @param siteId String
     * @return boolean
     */
    private boolean checkColumn(String siteId){
        // Returns false as soon as the site has any column (ECSM01.queryColumn) or its bulletin
        // has any article (queryArticleIdofBulletin). Only a site with neither may be deleted.
        HashMap map=new HashMap();
        List list;
        map.put("siteId", siteId);
        list=dao.query("ECSM01.queryColumn",map);
        if(list.size()>0){
          return false;
        }
        list=dao.query("ECSM01.queryArticleIdofBulletin",map);
        if(list.size()>0){
            return false;
        }
        return true;
    }

    /**
     * Updates the sites in block "d". For each row it rejects the reserved alias and runs the
     * duplicate-alias query with the whole row map, even when the alias is unchanged. It then
     * rebuilds the job, updates the workflow category and writes the row.
     */
    @Override
    public EiInfo update(EiInfo inInfo) {
    	Tecsm01 ecsm01 = new Tecsm01();
    	inInfo.getBlock("d").setBlockMeta(ecsm01.eiMetadata);
    	EiBlock block = inInfo.getBlock("d");
        ecsm01.fromMap(block.getRow(0));
        ecsm01.setSiteType(getSiteType());
        try {
        	
            inInfo.removeMethodParamObj();
            List b=inInfo.getBlock("d").getRows();
            for(int i=0;i<b.size();i++){
                Map map=(Map)b.get(i);
                ecsm01.fromMap(map);
            //系统保留的存放位置
            if(ecsm01.getSiteAlias().equals("homeSite")){
                // An alias of homeSite is reserved. A null alias makes equals throw, and the outer
                // catch then reports the generic update failure.
                inInfo.setMsg("站点存放位置不可以为homeSite！");
                inInfo.setStatus(-1);
                inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
                return inInfo;
            }
            //站点存放位置不为空时，判存放位置是否重复
            List list=dao.query("ECSM01.querySiteAlias", map);
            // Any row returned by querySiteAlias for this row's values counts as a clash.
            if(list.size()>0){
                inInfo.setMsg("站点"+ecsm01.getSiteName()+"已有相同存放位置，请重新输入！");
                inInfo.setStatus(-1);
                return inInfo;
            }
            
                // The job ID is derived from the site ID: site 0000000000000012 gets job
                // S0000000000000012. intiTrigger and delJob both address the job by this name.
                ecsm01.setJobId("S"+ecsm01.getSiteId());
                //启动和停止触发器
                String msg = intiTrigger(ecsm01);
        		// intiTrigger returns "1" on success and otherwise the text to show the user.
        		if(!"1".equals(msg))
        		{
        			inInfo.setMsg(msg);
        			inInfo.setStatus(-1);
        			return inInfo;
        		}
                try
                {
	                //修改或者创建工作流对应的目录节点
	                createOrUpdateWorkDir(ecsm01);
                }catch(Exception e)
                {
                	logger.error("创建工作流根目录出错！原因："+e.getMessage(),e);
                	inInfo.setMsg("创建工作流根目录出错！原因："+e.getMessage());
                    inInfo.setStatus(-1);
                    return inInfo;
                }
                // The row is written only after the trigger and workflow steps succeed, and the
                // createOrUpdateWorkDir call may have set a new siteDbid on the bean first.
                dao.update("ECSM01.updateSite", ecsm01);
                ECLGUtils.log(ecsm01.getSiteId(), "SS", "SS02");
            }
        } catch (Exception e) {
            // Any other exception, including a NumberFormatException from the time fields in
            // intiTrigger, ends here with a generic message and no log entry.
            inInfo.setMsg("修改站点出错！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        return query(inInfo);
    }
    
    /**
     * Variant of update that works on block "result". It runs the duplicate-alias query only when
     * the alias differs from the stored one. It echoes siteState and returns siteId together with
     * the refreshed list. Each error path re-applies Tecsm01 metadata to the result block before
     * returning.
     */
    public EiInfo update1(EiInfo inInfo) {
    	Tecsm01 ecsm01 = new Tecsm01();
    	inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
    	EiBlock block = inInfo.getBlock("result");
    	// A top-level jobType overrides the row's own jobType column before the bean is filled.
    	if(inInfo.get("jobType")!=null){
    		block.setCell(0, "jobType", inInfo.get("jobType"));
    	}
        ecsm01.fromMap(block.getRow(0));
        ecsm01.setSiteType(getSiteType());
        try {
        	
            inInfo.removeMethodParamObj();
            List b=inInfo.getBlock("result").getRows();
			
            for(int i=0;i<b.size();i++){
                Map map=(Map)b.get(i);
                ecsm01.fromMap(map);
            //系统保留的存放位置
            if(ecsm01.getSiteAlias().equals("homeSite")){
                inInfo.setMsg("站点存放位置不可以为homeSite！");
                inInfo.setStatus(-1);
                inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
                return inInfo;
            }
            //修改时，如果更改了存放位置，判断新的存放位置是否已被其他站点使用
            Tecsm01 old = TemplateUtils.getSiteById(ecsm01.getSiteId());
            if(!ecsm01.getSiteAlias().equals(old.getSiteAlias()))
            {
	            //站点存放位置不为空时，判存放位置是否重复
	            List list=dao.query("ECSM01.querySiteAlias", map);
	            if(list.size()>0){
	                inInfo.setMsg("站点"+ecsm01.getSiteName()+"已有相同存放位置，请重新输入！");
	                inInfo.setStatus(-1);
	                inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
	                return inInfo;
	            }
            }
                ecsm01.setJobId("S"+ecsm01.getSiteId());
                //启动和停止触发器
                String msg = intiTrigger(ecsm01);
        		if(!"1".equals(msg))
        		{
        			inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
        			inInfo.setMsg(msg);
        			inInfo.setStatus(-1);
        			return inInfo;
        		}
        		// siteState is placed on the reply before the workflow step, so it is present even
        		// if that step fails.
        		inInfo.set("siteState", ecsm01.getSiteState());
                try
                {
	                //修改或者创建工作流对应的目录节点
	                createOrUpdateWorkDir(ecsm01);
                }catch(Exception e)
                {
                	inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
                	logger.error("创建工作流根目录出错！原因："+e.getMessage(),e);
                	inInfo.setMsg("创建工作流根目录出错！原因："+e.getMessage());
                    inInfo.setStatus(-1);
                    return inInfo;
                }
                dao.update("ECSM01.updateSite", ecsm01);
                ECLGUtils.log(ecsm01.getSiteId(), "SS", "SS02");
            }
        } catch (Exception e) {
        	inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
            inInfo.setMsg("修改站点出错！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        // The reply carries the refreshed list and the siteId of the last row processed.
        EiInfo outInfo= query(inInfo);
        outInfo.set("siteId",ecsm01.getSiteId());
        return outInfo;
    }


    /**
     * Inserts each row of block "d" as a new site. It generates and pads a site ID, then hands the
     * bean to insertSite. It collects the IDs and names of the new sites in siteIdList and
     * siteNameList, while insertSite fills colIdList and colNameList.
     */
    @Override
    public EiInfo insert(EiInfo inInfo) {
        Tecsm01 ecsm01 = new Tecsm01();
        inInfo.getBlock("d").setBlockMeta(ecsm01.eiMetadata);
        EiBlock block = inInfo.getBlock("d");
        int rowCount = block.getRowCount();
        String siteId = null;
        int i=0;
        inInfo.set("siteIdList", new ArrayList());
        inInfo.set("siteNameList", new ArrayList());
        inInfo.set("colIdList", new ArrayList());
        inInfo.set("colNameList", new ArrayList());
       for (i = 0; i < rowCount; i++) {
            ecsm01.fromMap(block.getRow(i));
            ecsm01.setSiteType(getSiteType());
            //调用系统生成Id的方法，参数是表名
            //生成16位编号
            siteId = ECUtil.generateId("TECSM01");
            if (siteId == null) {
                inInfo.setMsg("生成id时出错，不能正常增加站点！");
                inInfo.setStatus(-1);
                return inInfo;
            }
            // Pads to ID_NUM characters, so "57" becomes "0000000000000057". StringUtils.leftPad
            // leaves an ID of 16 or more characters unchanged.
            siteId = StringUtils.leftPad(siteId, ID_NUM, "0");
            ecsm01.setSiteId(siteId);
            inInfo.set("ecsm01", ecsm01);
            insertSite(inInfo);
            if (inInfo.getStatus() == -1) {
                return inInfo;
            }
            ((List) inInfo.get("siteIdList")).add(siteId);
            ((List) inInfo.get("siteNameList")).add(ecsm01.getSiteName());
        }
        return query(inInfo);
    }

    /**
     * 新增站点
     * @param inInfo EiInfo
     * @return EiInfo
     */
    public EiInfo insertSite(EiInfo inInfo) {
    	// Steps run in this order: rebuild the job, reject the reserved alias, check for a
    	// duplicate name, check for a duplicate alias, record the creator, create the workflow
    	// category, insert the row, log SS01, then create the bulletin column. Because intiTrigger
    	// runs first, its job already exists when a later check returns -1.
    	Tecsm01 ecsm01 = (Tecsm01) inInfo.get("ecsm01");
        String jobId = "S"+ecsm01.getSiteId();
        ecsm01.setJobId(jobId);
        // An exception thrown inside intiTrigger, such as a non-numeric time field, is not caught
        // here and propagates to insert's caller.
        String msg = intiTrigger(ecsm01);
		if(!"1".equals(msg))
		{
			inInfo.setMsg(msg);
			inInfo.setStatus(-1);
			return inInfo;
		}
        HashMap map = new HashMap();
        String siteName=ecsm01.getSiteName();
        String siteAlias=ecsm01.getSiteAlias();
        map.put("siteName",siteName);
        map.put("siteAlias",siteAlias);
        //系统保留的存放位置
        if(siteAlias.equals("homeSite")){
            inInfo.setMsg("站点存放位置不可以为homeSite！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        //站点中文名唯一性的判断
        try{
            List list =dao.query("ECSM01.querySite", map);
              if(list.size()>0){
                  inInfo.setMsg("增加站点重名！");
                  inInfo.setStatus(-1);
                  return inInfo;
              }
        }catch(Exception e){
              // A failed name query is only logged and is treated as no duplicate. The alias query
              // below behaves the same way.
              logger.error("查询出错！",e);
        }
         try{
             //站点存放位置不为空时，判存放位置是否重复
             List list =dao.query("ECSM01.querySiteAlias", map);
              if(list.size()>0){
                  inInfo.setMsg("站点"+siteName+"已有相同存放位置，请重新输入！");
                  inInfo.setStatus(-1);
                  return inInfo;
              }
         }catch(Exception e){
             logger.error("查询出错！",e);
         }
         try {
        	 
        	// Creator ID and a 14-character timestamp from DateUtils are set before
        	// createOrUpdateWorkDir, which may add siteDbid to the same bean.
        	ecsm01.setReCreatorId(PlatUtils.getUserId());
        	ecsm01.setReCreateTime(DateUtils.curDateTimeStr14());
        	//调用创建或者更新工作流的方法
        	try
            {
	            //修改或者创建工作流对应的目录节点
	            createOrUpdateWorkDir(ecsm01);
            }catch(Exception e)
            {
            	logger.error("创建工作流根目录出错！原因："+e.getMessage(),e);
            	inInfo.setMsg("创建工作流根目录出错！原因："+e.getMessage());
                inInfo.setStatus(-1);
                return inInfo;
            }
            dao.insert("tecsm01.insert", ecsm01);
            ECLGUtils.log(ecsm01.getSiteId(), "SS", "SS01");

        } catch (Exception e) {
            inInfo.setMsg("增加站点出错！");
            inInfo.setStatus(-1);
            logger.error("增加站点出错！",e);
            return inInfo;
        }
        String columnId = null;
        try {
            Teccm01 eccm01 = new Teccm01();
            //调用系统生成Id的方法，参数是表名
            //生成16位编号
            columnId = ECUtil.generateId("TECCM01");
            if (columnId == null) {
                inInfo.setMsg("生成id时出错，不能正常增加站点！");
                inInfo.setStatus(-1);
                return inInfo;
            }
            columnId = StringUtils.leftPad(columnId, ID_NUM, "0");
            eccm01.setColumnId(columnId);
            //默认公告栏目
            eccm01.setColumnName(BULLITENCHN);
            eccm01.setColumnAlias("gonggao");
            eccm01.setColumnSeq(0);
            eccm01.setIsRefer("0");
            eccm01.setIsAudit("0");
            eccm01.setIsAnony("1");
            // Parent type "0" marks a column placed directly under a site. getNewParentInfo reads
            // the same code.
            eccm01.setParentType("0");
            eccm01.setParentId(ecsm01.getSiteId());
            eccm01.setSiteId(ecsm01.getSiteId());
            // Column paths chain IDs with '#'. Site 0000000000000012 with column 0000000000000034
            // gives 0000000000000012#0000000000000034#.
            eccm01.setColumnPath(ecsm01.getSiteId()+"#"+columnId+"#");
            //用于区分是普通栏目还是公告栏目
            eccm01.setColumnType("1");
            EiInfo info = new EiInfo();
	    	info.set("eccm01", eccm01);
	    	info.set(EiConstant.serviceName, "ECCM01");
	        info.set(EiConstant.methodName, "insertColumn");
	        // The column is created through the ECCM01.insertColumn service. If that call fails,
	        // the site row, job and workflow category written above stay in place.
	        EiInfo outInfo = SoaManager.call(info);
	        if (outInfo.getStatus() == -1) {
	            inInfo.setMsg("增加站点对应的公告时出错：" + outInfo.getMsg());
	            inInfo.setStatus(-1);
	            return inInfo;
	        }
            ((List) inInfo.get("colIdList")).add(columnId);
            ((List) inInfo.get("colNameList")).add(eccm01.getColumnName());
        } catch (Exception e) {
            inInfo.setMsg("新增站点时，同时新增默认公告栏目出错！");
            inInfo.setStatus(-1);
            logger.error("新增站点时，同时新增默认公告栏目出错！",e);
            return inInfo;
        }
        return inInfo;
    }


    /**
     * Reads siteId and path from the inqu_status block and returns the matching columns under
     * "columnList".
     */
    public EiInfo queryColumn(EiInfo inInfo) {
        String siteId=inInfo.getCellStr("inqu_status",0,"siteId");
        String path=inInfo.getCellStr("inqu_status",0,"path");
        Map map=new HashMap();
        map.put("siteId", siteId);
        map.put("path", path);
        List columnList=dao.query("ECSM01.queryColumn",map);
        inInfo.set("columnList", columnList);
        return inInfo;
    }
    
    /**
     * Supplies the site type stamped by initLoad, update, update1, insert and saveSite. Here it is
     * always "0".
     */
    protected String getSiteType() {
        return SITE_TYPE_COMMON;
    }

    /**
     * 删除站点同时删除站点下的栏目
     * @param inInfo EiInfo
     * @return EiInfo
     */
     public EiInfo deleteSiteById(EiInfo inInfo){
         // Removes the data under a site by site ID and then releases each column's resources
         // through ECCM01.deletColumnRes. It returns the reply of the last column call, or an
         // empty EiInfo when the site has no columns.
         String siteId=inInfo.getString("siteId");
         Map map=new HashMap();
         map.put("siteId",siteId);
         // Column IDs are read before the site-wide deletes run, and each element is cast to
         // String. The IDs drive the resource cleanup loop below.
         List colList=dao.query("ECCM01.queryColListBySiteId",map);
         //删除站点下的相关记录
         dao.delete("ECCM01.deleteECAF01BySiteId",map);
         // The related tables are deleted before ECCM01.deleteECCM01BySiteId runs.
         dao.delete("ECCM01.deleteECAM01BySiteId",map);
         dao.delete("ECCM01.deleteECAM02BySiteId",map);
         dao.delete("ECCM01.deleteECAM04BySiteId",map);
         dao.delete("ECCM01.deleteECAM03BySiteId",map);
         dao.delete("ECCM01.deleteECCM01BySiteId",map);
         EiInfo outInfo=new EiInfo();
         // The loop stops at the first column whose resource call returns -1. Later columns keep
         // their resources, while the table rows are already gone.
         for(int i=0;i<colList.size();i++){
             String colId=(String)colList.get(i);
             EiInfo info = new EiInfo();
	    	 info.set("cresId", colId);
	    	 info.set(EiConstant.serviceName, "ECCM01");
	         info.set(EiConstant.methodName, "deletColumnRes");
	         outInfo= SoaManager.call(info);
             if (outInfo.getStatus() == -1) {
                 inInfo.setMsg("删除栏目对应的epass资源出错！");
                 inInfo.setStatus(-1);
                 return inInfo;
             }
         }
         // On success the caller receives the last service reply rather than inInfo.
         return outInfo;
     }

     /**
	 * 批量发布站点
	 *
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
    public EiInfo release(EiInfo inInfo) {
    	// Publishes each selected site in turn through releaseSite and stops at the first failure.
    	// The summary from releaseSite is then replaced by a count message and the refreshed list.
    	Tecsm01 ecsm01 = new Tecsm01();
        inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
        EiBlock block = inInfo.getBlock("result");
        int rowCount = block.getRowCount();
        int i=0;
        for(i=0;i<rowCount;i++){
            ecsm01.fromMap(block.getRow(i));
            inInfo.set("siteId", ecsm01.getSiteId());
            releaseSite(inInfo);
            if (inInfo.getStatus() == -1) {
                return inInfo;
            }
        }
        // After the loop, i equals rowCount, so the message reports how many sites were published.
        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i),"静态发布"});
        return query(inInfo);
    }

    /**
     * Entry point named in the jobData that intiTrigger registers. The scheduler supplies siteId,
     * and the result of releaseSite is returned whatever its status.
     */
    public EiInfo releaseJob(EiInfo inInfo) {
    	String siteId = inInfo.getString("siteId");
    	inInfo.set("siteId",siteId);
    	releaseSite(inInfo);
    	if(inInfo.getStatus() == -1){
    		return  inInfo;
    	}
    	return inInfo;
    }

    /**
     * 发布站点
     * @param inInfo EiInfo
     * @return EiInfo
     */
    public EiInfo releaseSite(EiInfo inInfo) {
        // Loads the site, refuses sites whose isAnony is "0" and renders the site into the staging
        // directory. If isStaticRelease is not "0", it then transfers the staged files to the
        // deploy targets.
        String siteId=inInfo.getString("siteId");
        Tecsm01 ecsm01 = TemplateUtils.getSiteById(siteId);
        if(ecsm01.getIsAnony().equals("0")){
        	inInfo.setMsg("站点" + ecsm01.getSiteName() + "非匿名访问，不能静态发布！");
            inInfo.setStatus(-1);
            return inInfo;
        }        
        String siteAlias=ecsm01.getSiteAlias();
        try {
            String path=TemplateUtils.getWebContentPath();
            // With web content path /web/ and alias news, the site target is /web/content/news.
            // The staging directory cleared next is /web/_content_<userId>.
            String siteFile=path+"content"+"/"+siteAlias;
            //清空_content_xx目录
            ECTMUtils.delDir(path+"_content"+"_"+PlatUtils.getUserId());            
            
            // These keys tell TemplateUtils.makeSiteColume what to render: node type "s" with
            // template type "0" for a site, and "c" with "1" for a column in releaseColumn.
            inInfo.set("alias", siteFile);
            inInfo.set("objId", siteId);
            inInfo.set("nodeType", "s");
            inInfo.set("templateTypeId", "0");
            inInfo.set("isStaticRelease", ecsm01.getIsStaticRelease());
            inInfo=TemplateUtils.makeSiteColume(inInfo);
            if (inInfo.getStatus() == -1) {
               return inInfo;
            }  
            
            // 如果发布标志不为0，传输静态文件
            if(!"0".equals(ecsm01.getIsStaticRelease())){
            	// transStaticFile returns 1 when it completes. Its exceptions fall through to the
            	// catch below, which reports a publish error.
            	int flag = transStaticFile(ecsm01); // 发布静态文件
            	if(flag == 0){
            		inInfo.setMsg("站点"+ecsm01.getSiteName()+"传输静态文件出错！");
            		inInfo.setStatus(-1);
            		logger.error("站点"+ecsm01.getSiteName()+"传输静态文件出错！");
            		return inInfo;
            	}
            }
            inInfo.setMsg("发布成功！");
            // The SS04 log entry is written only after rendering and any transfer succeed.
            ECLGUtils.log(siteId, "SS", "SS04");
        } catch (Exception e) {
           inInfo.setMsg("站点"+ecsm01.getSiteName()+"静态发布出错！");
           inInfo.setStatus(-1);
           logger.error("站点"+ecsm01.getSiteName()+"静态发布出错！",e);
           return inInfo;
        }
        // dealMsg replaces "publish succeeded" with counts taken from the lists that rendering put
        // on inInfo.
        dealMsg(inInfo);
        return inInfo;
    }
    /**
     * 重组发布之后的返回信息
     */
    private EiInfo dealMsg(EiInfo inInfo){
    	// Counts the entries of the "s", "c" and "a" lists left by rendering, treating a missing
    	// list as 0. For example, 1 site, 3 columns and 10 articles give the counts 1, 3 and 10.
    	if(inInfo.getStatus() != -1){
    		
    		List siteList = (List)inInfo.get("s");
    		int s_num = 0;
    		if(siteList != null){
    			s_num = siteList.size();
    		}
    		List columnList = (List)inInfo.get("c");
    		int c_num = 0;
    		if(columnList != null){
    			c_num = columnList.size();
    		}
    		List articleList = (List)inInfo.get("a");
    		int a_num = 0;
    		if(articleList != null){
    			a_num = articleList.size();
    		}
    		
    		// The note that one bulletin column is included is added only when methodName is
    		// releaseSite. A batch call through release carries a different method name and omits
    		// it.
    		boolean isReleaseSite = ("releaseSite".equals(inInfo.get(EiConstant.methodName)));
    		inInfo.setMsg("发布成功！共发布站点【"+s_num+"】、栏目"+(isReleaseSite?"(含1公告栏目)":"")+"【"+c_num+"】、文章【"+a_num+"】.");
    	}
    	return inInfo;
    }
    
    /**
	 * 发布栏目
	 * @param inInfo EiInfo
	 * @return EiInfo
	 */
	public EiInfo releaseColumn(EiInfo inInfo) {
		 // Publishes one column. It finds the column's site, derives the column's directory under
		 // the web content path, renders into staging and, if the site uses static release,
		 // transfers the files.
		 String columnId=inInfo.getString("columnId");
	     String siteId=TemplateUtils.getSiteIdByColumnId(columnId);
	     //获取发布站点
	     Tecsm01 ecsm01 = TemplateUtils.getSiteById(siteId);
	     Teccm01 eccm01 =TemplateUtils.getColumnByColumnId(columnId);
	     String url="";
         // The project name is taken from the session context path, or from the serviceUrl setting
         // when no session context path exists.
         if(UserSession.getContextPath()==null){
             url=FrameworkInfo.getText("serviceUrl");
         }else{
             url=UserSession.getContextPath();
         }
         String contextPath = TemplateUtils.getWebContentPath();
         String columnPath = TemplateUtils.getColumnLink(columnId);
          // Strips the project-name prefix from the column link. If that prefix is five characters
          // long, the first five characters of the link are removed, and the remainder is appended
          // to the web content path.
          columnPath =  columnPath.substring(TemplateUtils.getProjectNameByContextPath(url).length());
         //清空_content_xx目录
         ECTMUtils.delDir(contextPath+"_content"+"_"+PlatUtils.getUserId());
		 try{
			 inInfo.set("alias", contextPath+columnPath);
			 inInfo.set("objId", columnId);
			 inInfo.set("nodeType", "c");
	         inInfo.set("templateTypeId", "1");
	         inInfo.set("isStaticRelease", ecsm01.getIsStaticRelease());
	         inInfo = TemplateUtils.makeSiteColume(inInfo); 
	         if (inInfo.getStatus() == -1) {
		           return inInfo;
	         }
	         
	         // 如果发布标志不为0，传输静态文件
	         if(!"0".equals(ecsm01.getIsStaticRelease())){
	         	// The transfer uses the site found again from the column's own siteId, not the
	         	// ecsm01 looked up above.
	         	int flag = transStaticFile(TemplateUtils.getSiteById(eccm01.getSiteId())); // 发布静态文件
	         	if(flag == 0){
	         		inInfo.setMsg("栏目"+eccm01.getColumnName()+"传输静态文件出错！");
	         		inInfo.setStatus(-1);
	         		logger.error("栏目"+eccm01.getColumnName()+"传输静态文件出错！");
	         		return inInfo;
	         	}
	         }
	         inInfo.setMsg("发布成功！");
             ECLGUtils.log(columnId, "CC", "CC06");
		 } 
		 catch(Exception e){
			 // The failure is both printed and logged before status -1 is returned.
			 e.printStackTrace();
			 inInfo.setMsg("栏目"+eccm01.getColumnName()+"静态发布出错！");
			 inInfo.setStatus(-1);
			 logger.error("栏目"+eccm01.getColumnName()+"静态发布出错！",e);
	         return inInfo;
		 }
         dealMsg(inInfo);
         return inInfo;
	}
	/**
     * 栏目发布(多栏目)
     */
    public EiInfo releaseColumnList(EiInfo inInfo){
    	// Publishes every column in the result block through releaseColumn. A failing column does
    	// not stop the loop, and only the last column's reply is returned. An empty block returns
    	// a fresh EiInfo.
    	EiInfo outInfo = new EiInfo();
    	Teccm01 eccm01 = new Teccm01();
        inInfo.getBlock("result").setBlockMeta(eccm01.eiMetadata);
        EiBlock block = inInfo.getBlock("result");
        int rowCount = block.getRowCount();
        // Any value other than "true" (case-insensitive), including a missing one, becomes false.
        // The booleans are written back onto inInfo for the rendering code to read.
        boolean isMainOnly = "true".equalsIgnoreCase(inInfo.getString("isMainOnly"));
        boolean isIncre = "true".equalsIgnoreCase(inInfo.getString("isIncre")); // 增量发布标志
        inInfo.set("isMainOnly", isMainOnly);
        inInfo.set("isIncre", isIncre);
        for(int i=0;i<rowCount;i++){
            eccm01.fromMap(block.getRow(i));
            inInfo.set("columnId", eccm01.getColumnId());
            outInfo = releaseColumn(inInfo);
        }
    	return outInfo;
    }
    
    /**
     * 发布文章
     * @param inInfo EiInfo
     * @return EiInfo
     */
    public EiInfo releaseArticle(EiInfo inInfo){
    	//清空_content_xx目录
    	String contextPath = TemplateUtils.getWebContentPath();
        // Clears the staging directory, publishes the article through ECUtil.publish, then
        // resolves the article's column and site. The static steps below run only when the site's
        // isStaticRelease is not "0".
        ECTMUtils.delDir(contextPath+"_content"+"_"+PlatUtils.getUserId());
    	String articleId=inInfo.getString("articleId");
    	inInfo=ECUtil.publish(inInfo);
    	String colId = TemplateUtils.getColumnIdbyArticleId(articleId);
    	String siteId = TemplateUtils.getSiteIdByColumnId(colId);
    	Tecsm01 ecsm01 = TemplateUtils.getSiteById(siteId);
        //如果发布的是静态文件
        if(!"0".equals(ecsm01.getIsStaticRelease())){
	        if (inInfo.getStatus() == -1) {
	            return inInfo;
	        }
	        inInfo.set("isStaticRelease", ecsm01.getIsStaticRelease());
	        // Renders the article page, then copies the images and links it references, then its
	        // title image. Each step can stop the publish with status -1.
	        inInfo = TemplateUtils.publishArticle(inInfo);
	    	inInfo = copyUpload(inInfo);
	        if (inInfo.getStatus() == -1) {
	            return inInfo;
	        }
	    	copyArtImg(inInfo);
	        if (inInfo.getStatus() == -1) {
	            return inInfo;
	        }
	        // 发布静态文件
	        int flag = 0;
	        try{
	        	// Exceptions from the transfer are printed and leave flag at 0, which the check
	        	// below reports as a transfer error.
	        	flag = transStaticFile(TemplateUtils.getSiteById(TemplateUtils.getColumnByColumnId(colId).getSiteId()));
	        }catch(Exception e){
	          e.printStackTrace();
	        }
	     	if(flag == 0){
	     		inInfo.setMsg("文章"+articleId+"传输静态文件出错！");
	     		inInfo.setStatus(-1);
	     		logger.error("文章"+articleId+"传输静态文件出错！");
	     		return inInfo;
	     	}
        }
    	inInfo.setMsg("发布成功！");
    	return inInfo;
    }
    /**
     * 复制文章内容中图片至_content中
     * @param inInfo
     * @return
     */
    public EiInfo copyUpload(EiInfo inInfo){
    	 // Scans the article body, prefix and suffix for root-relative src and href attributes and
    	 // copies each referenced file into staging through moveFile.
    	 String articleContent = inInfo.getString("articleContent");
    	 String articleprefix = inInfo.getString("articleprefix");
    	 String articlesuffix = inInfo.getString("articlesuffix");
    	 String[] strs = {articleContent,articleprefix,articlesuffix};
         for(int j=0;j<strs.length;j++)              
         {        	
        	 // Matches an attribute whose path starts with '/' and has a dot, such as
        	 // src="/proj/upload/a1.png". The match includes the closing quote, which moveFile
        	 // later drops.
        	 String regEx_html0 = "src=\"/[\\w/]+[\\w]\\.[\\w/]+[\\w]\\\"";
        	 String regEx_html1 = "href=\"/[\\w/]+[\\w]\\.[\\w/]+[\\w]\\\"";
        	 String[] regEx = {regEx_html0,regEx_html1};
            for(int k=0;k<regEx.length;k++)              
             {
                  Pattern p_html = Pattern.compile (regEx[k]);
                  if(strs[j] != null)
                  {
                      // templateunit gets one slot per separator that split reports, and the find
                      // loop fills at most that many slots with the matched attribute texts.
                      String[] solidcontent=p_html.split(strs[j]);
                      String[] templateunit = null;
                      if(solidcontent.length>1)
                          templateunit=new String[solidcontent.length-1];
                      Matcher m_html = p_html.matcher(strs[j]);
                      int i;
                      for (i=0; m_html!=null && templateunit!=null && m_html.find() && i<templateunit.length; i++)
                      {
                          templateunit[i] = m_html.group();  
                      }
                      if(templateunit!=null)
                      for(i=0;i<templateunit.length;i++)
                      {
                          String _str = templateunit[i];
                          // href targets are copied whatever their extension. src targets are
                          // copied only when they are images.
                          if(k==1)
                          {
                           inInfo.set("_str", _str);
                           inInfo = moveFile(inInfo);  
                          }else
                          {
                        	  int index = _str.lastIndexOf(".");
                        	  // The extension runs from the last dot to just before the closing
                        	  // quote and is lowercased, so src="/a/B.PNG" yields ".png".
                        	  String suffix = _str.substring(index,_str.length()-1).toLowerCase();
                        	  if(suffix.equals(".jpg")||suffix.equals(".gif")||suffix.equals(".png")||suffix.equals(".bmp"))
                        	  {
                        		  inInfo.set("_str",_str);
                                  inInfo = moveFile(inInfo);	  
                        	  }
                          }
                      }
                  }
              }
         }
         return inInfo;
    }
    
    public EiInfo copyArtImg(EiInfo inInfo){
    	 // Copies the article's title image, if any. It resolves the file ID through
    	 // ECAM01.queryArt and the file path through ECDM01.queryFile.
    	 String articleId = inInfo.getString("articleId");
         Map map = new HashMap();
         map.put("articleId", articleId);
         List list = dao.query("ECAM01.queryArt", map);
         if(list.size() > 0){         
         	Tecam01 ecam01 = (Tecam01)list.get(0);
         	String artImgId = ecam01.getArticleImg();
         	if(artImgId != null && StringUtils.isNotBlank(artImgId.trim()))
         	{
         		Map map1 = new HashMap();
         		map1.put("fileId", artImgId);
         		List flist = dao.query("ECDM01.queryFile", map1);
         		if(flist.size() > 0){
         			Tecdm01 ecdm01 = (Tecdm01)flist.get(0);
         			String _str = ecdm01.getFilePath();         
         			// Appends a quote so that the path ends the same way as a matched attribute.
         			// moveFile always drops the last character.
         			inInfo.set("_str", _str+"\"");
             		inInfo = moveFile(inInfo);
         		}
         	}
         }
         return inInfo;
    }
    
    /**
     * 转移文件
     * @param inInfo
     * @return
     */
    public EiInfo moveFile(EiInfo inInfo)
    {
    	// Downloads one file over HTTP from this server's own content path and writes it at the
    	// same relative place under the user's staging directory.
    	String contextPath = TemplateUtils.getProjectPath();
    	String _str = inInfo.getString("_str");
		// The first '/' is located before the context path is removed. With
		// src="/proj/content/news/a.png" and context path /proj, index0 is 5, which after removal
		// still points at "/content...".
		int index0 = _str.indexOf("/");
		String url =  "http://"+TemplateInitInfo.getIp()+":"+TemplateInitInfo.getPort()+contextPath;
		String url1 = TemplateUtils.getWebContentPath()+"_content"+"_"+PlatUtils.getUserId();
    	if(_str.indexOf(contextPath)>=0)
    	{
    		// String.replace removes every occurrence of the context path, not just the leading
    		// one.
    		_str = _str.replace(contextPath, "");
    	}	
		int index1 = _str.indexOf("content/");
		String contentUrl = url+_str.substring(index0, _str.length()-1);
		// Seven is the length of "content", so the relative path starts at its slash: /news/a.png.
		// The destination becomes <staging>/news/a.png.
		String path = _str.substring(index1+7, _str.length()-1);
		String _contentUrl = url1+path;
		System.out.println("------contentUrl:-----"+contentUrl);
		System.out.println("------_contentUrl:-----"+_contentUrl);
		// Stops the publish if the destination, once canonicalized, leaves the staging directory,
		// for example through a ".." segment.
		if(!isWithinDir(url1, _contentUrl))
		{
			inInfo.setMsg("文件从content复制到_content时异常!发布终止!");
			inInfo.setStatus(-1);
			logger.error("文件从content复制到_content时异常!发布终止!");
			return inInfo;
		}
		int index2 = _contentUrl.lastIndexOf("/");
		String outputdir = _contentUrl.substring(0,index2);
		System.out.println("------outputdir:-----"+outputdir);
    	// The destination's parent directories are created as needed before the file is written.
    	if(!(new File(outputdir).isDirectory()))
		{
			new File(outputdir).mkdirs();
		}
		try {
	         URL uRL = new URL(contentUrl);
	         URLConnection con = uRL.openConnection();
	         con.connect();
	         FileOutputStream fileout = new FileOutputStream(new File(_contentUrl));
	         byte[] bytes = new byte[1024];
	         int len = 0;
	             while ((len = con.getInputStream().read(bytes)) != -1)
	             {
	                  fileout.write(bytes, 0, len);
	             }
	             fileout.flush();
	             fileout.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
			inInfo.setMsg("所上传的文件系统未找到!发布终止!");
			inInfo.setStatus(-1);
			logger.error("所上传的文件系统未找到!发布终止!");
			return inInfo;
		}catch(Exception e){
			e.printStackTrace();
			inInfo.setMsg("文件从content复制到_content时异常!发布终止!");
			inInfo.setStatus(-1);			
			logger.error("文件从content复制到_content时异常!发布终止!");
			return inInfo;
		}
		return inInfo;
    }

    /**
     * Returns true only if target, after canonicalization, lies strictly inside baseDir. Failure
     * to resolve either path counts as outside.
     */
    private static boolean isWithinDir(String baseDir, String target)
    {
    	try {
    		String base = new File(baseDir).getCanonicalPath();
    		String file = new File(target).getCanonicalPath();
    		// Requiring the separator rejects baseDir itself and siblings that share its prefix.
    		// With base /web/_content_u1, /web/_content_u1x/a is rejected and /web/_content_u1/a
    		// is accepted.
    		return file.startsWith(base + File.separator);
    	} catch (IOException e) {
    		return false;
    	}
    }

    /**
     * 重建站点定时发布任务及其触发器
     * @param ecsm01 站点信息
     * @return 成功时返回"1"，否则返回错误信息
     */
    private String intiTrigger(Tecsm01 ecsm01)
    {
    	//启动触发器
    	EiInfo inInfo = new EiInfo();
		// Deletes and recreates the site's Quartz job, then deletes all of the job's triggers in
		// group DEFAULT, then creates new triggers according to jobType. A blank jobType or "0"
		// creates none. "1" creates one daily trigger, and "2" creates one daily trigger per
		// interval between the start and end times.
		EiInfo outInfo = null;
		EiBlock block = new EiBlock("rjob");
		HashMap map = new HashMap();

	       String jobId=ecsm01.getJobId();
	       String jobDesc=ecsm01.getSiteName()+"网站定时发布任务";
	        // The job calls ECSM01.releaseJob with this site's ID. isMainOnly=false and
	        // isIncre=true are passed in the same string.
	        String jobData="serviceName=ECSM01,methodName=releaseJob,siteId="+ecsm01.getSiteId()+",isMainOnly=false,isIncre=true";
	        map.put("jobName",jobId);
	        map.put("className","com.renrirex.iplat4j.job.quartz.EiStatefulJob");
	        map.put("jobDesc",jobDesc);
	        map.put("jobData",jobData);
			block.addRow(map);
			inInfo.setBlock(block);
			try
			{
				// Deleting first makes a rerun recreate the job. Failures in either call are only
				// printed, and the method continues.
				JobService jobService = (JobService) SpringApplicationContext.getBean("iplat4j_JobService");
				jobService.jobDelete(inInfo);
				outInfo = jobService.jobCreate(inInfo);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			//停止触发器
			inInfo = new EiInfo();
			map = new HashMap();
			inInfo.set("jobName", ecsm01.getJobId());
			inInfo.set("jobGroup","DEFAULT");
			JobService jobService = (JobService) SpringApplicationContext.getBean("iplat4j_JobService");
			try
			{
				// Lists the job's current triggers and passes that list to triggerDelete, so every
				// old schedule is dropped before new ones are added.
				outInfo = jobService.triggerListByJob(inInfo);
				jobService.triggerDelete(outInfo);
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			//按交易时段时间启动触发器
			String jobType = ecsm01.getJobType();
			// jobType and each time getter must be non-null. A blank jobType leaves the job with
			// no trigger.
			if("".equals(jobType.trim()))
			{
				return "1";
			}
			// Blank time fields count as 0. Non-numeric text throws NumberFormatException, which
			// propagates to the caller.
			int jobStartHour = Integer.parseInt("".equals(ecsm01.getJobStartHour().trim())?"0":ecsm01.getJobStartHour().trim());
			int jobStartMin = Integer.parseInt("".equals(ecsm01.getJobStartMin().trim())?"0":ecsm01.getJobStartMin().trim());
			int jobEndHour = Integer.parseInt("".equals(ecsm01.getJobEndHour().trim())?"0":ecsm01.getJobEndHour().trim());
			int jbEndMin = Integer.parseInt("".equals(ecsm01.getJobEndMin().trim())?"0":ecsm01.getJobEndMin().trim());
			int jobIntervalHour = Integer.parseInt("".equals(ecsm01.getJobIntervalHour().trim())?"0":ecsm01.getJobIntervalHour().trim());
			int jobIntervalMin = Integer.parseInt("".equals(ecsm01.getJobIntervalMin().trim())?"0":ecsm01.getJobIntervalMin().trim());
			//时间间隔，以分钟为单位
			int minMin = jobIntervalHour*60+jobIntervalMin;
			// The window is in minutes: a start of 8:30 and an end of 17:00 give (17-8)*60+0-30 =
			// 510.
			int maxMin = (jobEndHour-jobStartHour)*60+jbEndMin-jobStartMin;
			// Completes a Quartz cron expression (seconds, minutes, hours, day of month, month,
			// day of week) that fires every day. "0 30 8 * * ?" fires daily at 08:30.
			String cronExpression = " * * ?";
			if("0".equals(jobType))
			{
				return "1";
			}
			map.put("jobName", ecsm01.getJobId());
			map.put("triggerDesc", "站点发布时间设置");
			map.put("triggerType", "corn");
			map.put("jobPriority", "1");
			
			// The current session user is recorded on each trigger as its contact.
			map.put("jobLinkMan", UserSession.getUserId());
			
			// Type "1" needs only the start time, checked to lie within 0-23 hours and 0-59
			// minutes, and creates trigger T<siteId>.
			if("1".equals(jobType))
			{
				if("".equals(ecsm01.getJobStartHour().trim())||"".equals(ecsm01.getJobStartMin().trim()))
				{
					return "定时任务创建失败，请检查时间范围填写是否正确。";
				}
				if(jobStartHour>23||jobStartHour<0||jobStartMin>59||jobStartMin<0)
				{
					return "定时任务创建失败，请检查时间范围填写是否正确。";
				}
				cronExpression = "0 "+jobStartMin+" "+jobStartHour+cronExpression;
				String triggerId = "T"+ecsm01.getSiteId();
				map.put("triggerName", triggerId);
				map.put("cronExpression", cronExpression);
				block = new EiBlock("rtrigger");
				block.addRow(map);
				inInfo.setBlock(block);
				try{
			    	jobService.triggerCreate(inInfo);
		    	}catch(Exception ex)
		    	{
		    		ex.printStackTrace();
		    		return "定时任务创建失败，请检查时间范围填写是否正确。";
		    	}
			}else if("2".equals(jobType))
			{
				// Type "2" needs all six fields. Each hour must lie within 0-23 and each minute
				// within 0-59, and a zero interval is rejected.
				if("".equals(ecsm01.getJobStartHour().trim())||"".equals(ecsm01.getJobStartMin().trim())
						||"".equals(ecsm01.getJobEndHour().trim())||"".equals(ecsm01.getJobEndMin().trim())
						||"".equals(ecsm01.getJobIntervalHour().trim())||"".equals(ecsm01.getJobIntervalMin().trim()))
				{
					return "定时任务创建失败，请检查时间范围填写是否正确。";
				}
				if(jobStartHour>23||jobStartHour<0||jobStartMin>59||jobStartMin<0
						||jobEndHour>23||jobEndHour<0||jbEndMin>59||jbEndMin<0
						||jobIntervalHour>23||jobIntervalHour<0||jobIntervalMin>59||jobIntervalMin<0||minMin==0)
				{
					return "定时任务创建失败，请检查时间范围填写是否正确。";
				}
				// An end before the start is rejected. An equal start and end give a window of 0,
				// which produces a single trigger.
				if(jobStartHour>jobEndHour||(jobStartHour==jobEndHour&&jobStartMin>jbEndMin))
				{
					return "定时任务创建失败，结束时间不能在开始时间之前。";
				}
				// Creates maxMin/minMin+1 triggers. With 510 and 90 that is 5+1 = 6 triggers, at
				// 8:30, 10:00, 11:30, 13:00, 14:30 and 16:00.
				for(int i=0;i<(maxMin/minMin+1);i++)
				{
					// Each step adds at most the window to the start, so the hour never passes the
					// end hour and stays within 0-23.
					int hour = (jobStartHour*60+minMin*i+jobStartMin)/60;
					int min = (jobStartHour*60+minMin*i+jobStartMin)%60;
					String cronExpressionNew = "0 "+min+" "+hour+cronExpression;
					// Trigger names append the loop index to T<siteId>. A failure part way through
					// returns an error with the earlier triggers already created.
					String triggerId = "T"+ecsm01.getSiteId()+i;
					map.put("triggerName", triggerId);
					map.put("cronExpression", cronExpressionNew);
					block = new EiBlock("rtrigger");
					block.addRow(map);
					inInfo.setBlock(block);
					try{
				    	jobService.triggerCreate(inInfo);
			    	}catch(Exception ex)
			    	{
			    		ex.printStackTrace();
			    		return "定时任务创建失败，请检查时间范围填写是否正确。";
			    	}
				}
			}
			return "1";
    }
    /**
     * 删除站点时删除定时器
     * @param ecsm01
     */
    private void delJob(Tecsm01 ecsm01)
    {
    	//停止触发器
		EiInfo inInfo = new EiInfo();
		// Removes the site's triggers in group DEFAULT, then deletes the job, reusing the same
		// EiInfo with an rjob block added. Every failure is only printed.
		inInfo.set("jobName", ecsm01.getJobId());
		inInfo.set("jobGroup","DEFAULT");
		JobService jobService = (JobService) SpringApplicationContext.getBean("iplat4j_JobService");
		try
		{
			EiInfo outInfo = jobService.triggerListByJob(inInfo);
			jobService.triggerDelete(outInfo);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		//删除job
		EiBlock block = new EiBlock("rjob");
		HashMap map = new HashMap();
		map.put("jobName", ecsm01.getJobId());
		block.addRow(map);
		inInfo.setBlock(block);
		try
		{
			// The reply of jobDelete is passed on to triggerDelete.
			EiInfo outInfo = jobService.jobDelete(inInfo);
			jobService.triggerDelete(outInfo);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }

    /**
     * 传输静态文件
     * @param ecsm01
     * @throws Exception
     * @return int
     */
    private int transStaticFile(Tecsm01 ecsm01) throws Exception{
    	// Pushes the staging directory and the site's images directory to each ECSM06 target with
    	// status "00". Each target gets a Tecsm07 deploy log row. The method returns 1 when all
    	// targets are processed, and transfer errors propagate as exceptions.
    	String filePath = TemplateUtils.getWebContentPath()+"_content"+"_"+PlatUtils.getUserId();
    	String imagesPath = TemplateUtils.getWebContentPath()+"content/"+ecsm01.getSiteAlias()+"/images";
    	String siteId = ecsm01.getSiteId();
    	Map para = new HashMap();
    	para.put("siteId", siteId);
    	para.put("status", "00");
    	List list = dao.query("ECSM06.query", para);
    	for(int i=0;i<list.size();i++){
	    	Tecsm06 ecsm06 = (Tecsm06)list.get(i);
	    	String transMode = ecsm06.getTransMode();
	    	// With target /srv/site and alias news, content goes to /srv/site/content and images
	    	// go to /srv/site/content/news/images.
	    	String imagesTransAddr = ecsm06.getTransAddr()+"/"+"content"+"/"+ecsm01.getSiteAlias();
	    	// Local copy sends the whole staging directory. FTP uses uploadSub for the staging
	    	// tree and sends images to content/<alias> without the images suffix. SFTP sends only
	    	// staging/<alias>.
	    	if("00".equals(transMode)){ // 本地拷贝
	    		CopyFile copyFile = new CopyFile();
	    		copyFile.copy(filePath, ecsm06.getTransAddr()+"/"+"content");
	    		copyFile.copy(imagesPath, imagesTransAddr+"/images");
	    	}
	    	if("01".equals(transMode)){ // ftp
	    		FtpUtil ftp = new FtpUtil();
	    		ftp.uploadSub(filePath, ecsm06.getTransAddr()+"/"+"content",ecsm06.getAccId(),ecsm06.getPassword());
	    		ftp.upload(imagesPath, imagesTransAddr,ecsm06.getAccId(),ecsm06.getPassword());
	    	}    	
	    	if("02".equals(transMode)){ // sftp
	    		SFtpUtil ftp= new SFtpUtil();
	    		ftp.upload(filePath+"/"+ecsm01.getSiteAlias(), ecsm06.getTransAddr()+"/"+"content", ecsm06.getAccId(),ecsm06.getPassword());
	    		ftp.upload(imagesPath, imagesTransAddr,ecsm06.getAccId(),ecsm06.getPassword());
	    	}
	    	// A log row is written for every target, including targets whose transMode matches
	    	// none of the three branches.
	    	Tecsm07 ecsm07 = new Tecsm07();
	    	ecsm07.setSiteId(ecsm06.getSiteId());
	    	ecsm07.setDeployTime(DateUtils.curDateTimeStr14());
	    	ecsm07.setFileTransAdd(ecsm06.getTransAddr());
	    	ecsm07.setLogType("1");
	    	ecsm07.setStatus("1");
	    	dao.insert("tecsm07.insert", ecsm07);
    	}
    	// With no active targets nothing is sent, and 1 is still returned.
    	return 1;
    }
    
    public EiInfo saveArticleBtn(EiInfo inInfo){
        // Both siteId and articleBtn must be present, since each is converted with toString. The
        // stored button text is replaced through the tecsm01.update statement. A failure is only
        // logged.
        String siteId=inInfo.get("siteId").toString();
        String articleBtn=inInfo.get("articleBtn").toString();
        Map map=new HashMap();
        map.put("siteId",siteId);
        try{
           List list=dao.query("ECSM01.query", map);
           if(list.size()>0){
             Tecsm01 tecsm01=(Tecsm01)list.get(0);
             tecsm01.setSiteArticleButton(articleBtn);
             dao.insert("tecsm01.update", tecsm01);
           }
        }catch(Exception e){
          logger.error("保存出错!",e); 
        }
        inInfo.setMsg("保存成功!");
        return inInfo;
    }
    
    /**
     * 更改文章发布状态
     */
    public EiInfo updateArticleReleaseStates(EiInfo inInfo)
    {
    	// Sets the article release state of a site through ECSM01.updateArticleState. A blank
    	// siteId skips the update.
    	String siteId = inInfo.getString("siteId");
    	String articleStates = inInfo.getString("articleReleaseStates");
        Map map=new HashMap();
        if(!StringUtils.isBlank(siteId)){
        	 map.put("siteId", siteId);
        	 map.put("articleReleaseStates", articleStates);	
        	 dao.update("ECSM01.updateArticleState",map);
        }
        inInfo.setMsg("更新文章发布状态成功!");
        return inInfo;
    }
    
    /**
     * 保存站点
     * @param inInfo EiInfo
     * @return EiInfo
     */
    public EiInfo saveSite(EiInfo inInfo) {
    	// Creates new sites from block "result". Unlike insert, it generates the ID inside the
    	// loop, checks the alias with a query map holding only siteAlias and returns the refreshed
    	// list.
    	Tecsm01 ecsm01 = new Tecsm01();
        inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
        EiBlock block = inInfo.getBlock("result");
    	if(inInfo.get("jobType")!=null){
    		block.setCell(0, "jobType", inInfo.get("jobType"));
    	}
    	// Clearing siteDbid makes createOrUpdateWorkDir create a new workflow category instead of
    	// updating one that the incoming row refers to.
    	block.setCell(0, "siteDbid", "");
        ecsm01.fromMap(block.getRow(0));
        ecsm01.setSiteType(getSiteType());
        try {
            inInfo.removeMethodParamObj();
            List b=inInfo.getBlock("result").getRows();
            for(int i=0;i<b.size();i++){
                Map map=(Map)b.get(i);
                ecsm01.fromMap(map);
            // The ID is generated before the alias checks, so a rejected row still consumes an ID.
            String siteId = ECUtil.generateId("TECSM01");
            if (siteId == null) {
                inInfo.setMsg("生成id时出错，不能正常增加站点！");
                inInfo.setStatus(-1);
                return inInfo;
            }
            siteId = StringUtils.leftPad(siteId, ID_NUM, "0");
            ecsm01.setSiteId(siteId);
            //系统保留的存放位置
            if(ecsm01.getSiteAlias().equals("homeSite")){
                inInfo.setMsg("站点存放位置不可以为homeSite！");
                inInfo.setStatus(-1);
                inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
                return inInfo;
            }
            //站点存放位置不为空时，判存放位置是否重复
            Map mp = new HashMap();
            mp.put("siteAlias",map.get("siteAlias"));
            List list=dao.query("ECSM01.querySiteAlias", mp);
            if(list.size()>0){
                inInfo.setMsg("站点"+ecsm01.getSiteName()+"存放位置已占用，请重新输入！");
                inInfo.setStatus(-1);
                inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
                return inInfo;
            }
     		
                // The job is built with the new site ID, as in insertSite.
                ecsm01.setJobId("S"+ecsm01.getSiteId());
                //启动和停止触发器
                String msg = intiTrigger(ecsm01);
        		if(!"1".equals(msg))
        		{
        			inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
        			inInfo.setMsg(msg);
        			inInfo.setStatus(-1);
        			return inInfo;
        		}
        		inInfo.set("siteId", ecsm01.getSiteId());
                ecsm01.setReCreatorId(PlatUtils.getUserId());
                ecsm01.setReCreateTime(DateUtils.curDateTimeStr14());
                try
                {
	                //修改或者创建工作流对应的目录节点
	                createOrUpdateWorkDir(ecsm01);
                }catch(Exception e)
                {
                	logger.error("创建工作流根目录出错！原因："+e.getMessage(),e);
                	inInfo.setMsg("创建工作流根目录出错！原因："+e.getMessage());
                    inInfo.setStatus(-1);
                    return inInfo;
                }
                // The row is written with the tecsm01.insert statement, and the log entry uses
                // code SS02.
                dao.update("tecsm01.insert", ecsm01);
                ECLGUtils.log(ecsm01.getSiteId(), "SS", "SS02");
                String columnId = null;
                try {
                    Teccm01 eccm01 = new Teccm01();
                    //调用系统生成Id的方法，参数是表名
                    //生成16位编号
                    columnId = ECUtil.generateId("TECCM01");
                    if (columnId == null) {
                        inInfo.setMsg("生成id时出错，不能正常增加站点！");
                        inInfo.setStatus(-1);
                        return inInfo;
                    }
                    columnId= StringUtils.leftPad(columnId, ID_NUM, "0");
                    eccm01.setColumnId(columnId);
                    eccm01.setColumnName(BULLITENCHN);
                    eccm01.setColumnAlias("gonggao");
                    eccm01.setColumnSeq(0);
                    eccm01.setIsRefer("0");
                    eccm01.setIsAudit("0");
                    eccm01.setIsAnony("1");
                    eccm01.setParentType("0");
                    eccm01.setParentId(ecsm01.getSiteId());
                    eccm01.setSiteId(ecsm01.getSiteId());
                    eccm01.setColumnPath(ecsm01.getSiteId()+"#"+columnId+"#");
                    eccm01.setColumnType("1");
                    EiInfo info = new EiInfo();
	    	        info.set("eccm01", eccm01);
	    	        info.set(EiConstant.serviceName, "ECCM01");
	    	        info.set(EiConstant.methodName, "insertColumn");
	    	        // The bulletin column is built as in insertSite, but its ID is not collected
	    	        // on inInfo.
	    	        EiInfo outInfo = SoaManager.call(info);
	    	        if (outInfo.getStatus() == -1) {
	    	            inInfo.setMsg("增加站点对应的公告时出错：" + outInfo.getMsg());
	    	            inInfo.setStatus(-1);
	    	            return inInfo;
	    	        }
                } catch (Exception e) {
                    inInfo.setMsg("新增站点时，同时新增默认公告栏目出错！");
                    inInfo.setStatus(-1);
                    logger.error("新增站点时，同时新增默认公告栏目出错！",e);
                    return inInfo;
                }
            }
        } catch (Exception e) {
            inInfo.getBlock("result").setBlockMeta(ecsm01.eiMetadata);
            inInfo.setMsg("新增站点出错！");
            inInfo.setStatus(-1);
            return inInfo;
        }
        return query(inInfo);
    }

    /**
     * 静态文件、图片 文件 的发布
     */
    public EiInfo releaseImages(EiInfo inInfo){
    	// Pushes only the site's images directory to each active target: local copy to
    	// content/<alias>/images and FTP to content/<alias>. Targets with other modes are skipped,
    	// and no deploy log is written.
    	String siteId = inInfo.getString("siteId");
    	// 查询站点
    	Map para = new HashMap();
    	para.put("siteId", siteId);
    	Tecsm01 ecsm01 = new Tecsm01();
    	try{
	    	// This lookup uses the tecsm01.query statement. transStaticFile reads the same ECSM06
	    	// targets with status "00".
	    	List siteList = dao.query("tecsm01.query", para);
	    	if(siteList.size() > 0){
	    		ecsm01 = (Tecsm01)siteList.get(0);
	    		
	    		String imagesPath = TemplateUtils.getWebContentPath()+"content/"+ecsm01.getSiteAlias()+"/images";
	        	// 传输
	        	para.put("status", "00");
	        	List list = dao.query("ECSM06.query", para);
	        	for(int i=0;i<list.size();i++){
	    	    	Tecsm06 ecsm06 = (Tecsm06)list.get(i);
	    	    	String transMode = ecsm06.getTransMode();
	    	    	String imagesTransAddr = ecsm06.getTransAddr()+"/"+"content"+"/"+ecsm01.getSiteAlias();
	    	    	if("00".equals(transMode)){ // 本地拷贝
	    	    		CopyFile copyFile = new CopyFile();
	    	    		imagesTransAddr = imagesTransAddr+"/images";
	    	    		copyFile.copy(imagesPath, imagesTransAddr);
	    	    	}
	    	    	if("01".equals(transMode)){ // ftp
	    	    		FtpUtil ftp = new FtpUtil();
	    	    		ftp.upload(imagesPath, imagesTransAddr,ecsm06.getAccId(),ecsm06.getPassword());
	    	    	}    	
	        	}
	        	inInfo.setMsg("图片、样式表发布成功!");
	    	}else{
	    		// An unknown site yields only a message. The status is not set to -1 in this case.
	    		inInfo.setMsg("图片、样式表发布出错：站点获取失败！");
	    		
	    	}
    	}catch(Exception e){
    		inInfo.setMsg("图片、样式表发布失败!");
    		inInfo.setStatus(-1);
    	}
    	return inInfo;
    }
    
    /**
     * 复制站点或栏目
     * @param inInfo
     * @return
     */
    public EiInfo copy(EiInfo inInfo){
    	// Copies a site or a column. copyType "0" copies just the node. Any other value also
    	// copies every column beneath it, rebuilding IDs, parent links and paths. Failures are
    	// reported as status -1 with the exception's message.
    	String nodeId = inInfo.getString("nodeId");
    	String nodeType = inInfo.getString("nodeType");
    	String copyType  = inInfo.getString("copyType");  
    	List<Teccm01> columns = new ArrayList();
    	// Both nodeId and nodeType are required, and nodeType is "s" for a site and "c" for a
    	// column.
    	if (StringUtils.isBlank(nodeId) || StringUtils.isBlank(nodeType)) {
            inInfo.setStatus(-1);
            inInfo.setMsg("节点id或节点类型获取失败!");
            return inInfo;
        }
    	try{
    		Map<String,String> startNewParentInfo = new HashMap();
    		String startOldParentId = "";
    		String startOldParentType = "";
    		if(COPY_TYPE_CURRENT.equals(copyType)){  //复制当前栏目或者复制站点
    			if("s".equals(nodeType)){  //复制站点
    				copyAsNewSite(inInfo);
    			}else if("c".equals(nodeType)){
    				// A single column is copied under its current parent, with "_copy" added to
    				// the name and a fresh alias.
    				Teccm01 oldColumn = ECUtil.getColumnById(nodeId);
    				startNewParentInfo = getNewParentInfo(nodeId);
    				startOldParentId = startNewParentInfo.get("startOldParentId").toString();
    				copyAsNewColumn(oldColumn.toMap(), startNewParentInfo, false,true);
    			}
    		}else{  //复制所有栏目
    			Tecsm01 ecsm01 = new Tecsm01();
    			if("s".equals(nodeType)){  //复制站点
    				ecsm01 = copyAsNewSite(inInfo);
    				inInfo.set("siteId", nodeId);
    				// Reads the old site's columns, then copies them starting from those whose
    				// parent is the old site with parent type "0". The new site's ID serves as
    				// both site and parent column, with path <newSiteId>#.
    				columns=ECUtil.getAllColumnsBySiteId(inInfo);
    				startOldParentId = nodeId ;
    				//这里复制站点中的栏目时，需要设置开始及的newParentInfo
    				startNewParentInfo.put("siteId",ecsm01.getSiteId());
    				startNewParentInfo.put("columnId",ecsm01.getSiteId());
    				startNewParentInfo.put("columnPath",ecsm01.getSiteId()+"#");
    				// isCopyFromSite true keeps the column aliases. copyTag false leaves the names
    				// unchanged.
    				copyColumn(columns,startOldParentId,"0", startNewParentInfo, true,false);
    			}else{
    				// Copies a column subtree under the column's original parent. Only the top
    				// column is renamed, because copyColumn passes copyTag false to deeper levels.
    				columns = ECUtil.getAllColumnsById(nodeId);
    				startNewParentInfo = getNewParentInfo(nodeId);
    				startOldParentId = startNewParentInfo.get("startOldParentId").toString();
    				startOldParentType = startNewParentInfo.get("parentType").toString();
    				copyColumn(columns,startOldParentId,startOldParentType, startNewParentInfo, false,true);
    			}
    		}    		
    	}catch(Exception e){
    		// PlatException messages from copyAsNewSite and copyAsNewColumn reach the user here.
    		inInfo.setStatus(-1);
            inInfo.setMsg(e.getMessage());
    	}   
    	return inInfo;
    }
    
    /**
     * Builds the parent description that copyAsNewColumn needs (siteId, columnId, columnPath),
     * plus parentType and the old parent ID used to start copyColumn.
     */
    private Map getNewParentInfo(String columnId){
    	Map parentInfo = new HashMap();
    	Teccm01 curColumn = ECUtil.getColumnById(columnId);
    	// Parent type "0" means the column sits under the site, so the site ID stands in as the
    	// parent column ID and the path is <siteId>#.
    	if("0".equals(curColumn.getParentType())){
    		parentInfo.put("siteId",curColumn.getSiteId());
    		parentInfo.put("columnId",curColumn.getSiteId());
    		parentInfo.put("columnPath",curColumn.getSiteId()+"#");
    		parentInfo.put("parentType",curColumn.getParentType());
    		parentInfo.put("startOldParentId",curColumn.getSiteId());
    	}else if("1".equals(curColumn.getParentType())){
    		// For a column under another column, the parent's own path is reused. A parent path of
    		// S#P# gives the copy a path of S#P#<newId>#.
    		Teccm01  parentColumn = ECUtil.getColumnById(curColumn.getParentId());
    		parentInfo.put("siteId",curColumn.getSiteId());
    		parentInfo.put("columnId",parentColumn.getColumnId());
    		parentInfo.put("columnPath",parentColumn.getColumnPath());
    		parentInfo.put("parentType",curColumn.getParentType());
    		parentInfo.put("startOldParentId",curColumn.getParentId());
    	}
    	// Any other parentType gives an empty map, and the callers' get(...).toString() then
    	// throws.
    	return parentInfo;
    } 
    
    /**
     * Inserts a copy of the site named by nodeId and returns the new bean. Every failure throws a
     * PlatException carrying the message also set on inInfo.
     */
    private Tecsm01 copyAsNewSite(EiInfo inInfo){
    	String newSiteId = null;
    	String siteId=inInfo.getString("nodeId");
    	Tecsm01 tecsm01 = new Tecsm01();
        if(siteId!=null && !"".equals(siteId)){
            Map<String,String> param=new HashMap();
            param.put("siteId",siteId);
            List<Tecsm01> resultList=dao.query("ECSM01.query",param);
            if(resultList.size()>0){
              //复制站点,新站点的ID使用新的ID，名称后放加"_copy"，
            	tecsm01 = resultList.get(0);
            	// The copy gets a fresh padded ID, the old name plus "_copy" and a timestamped
            	// alias from getNewAlias.
            	newSiteId = ECUtil.generateId("TECSM01");
            	if(newSiteId != null){
	            	newSiteId = StringUtils.leftPad(newSiteId, ID_NUM, "0");
	            	tecsm01.setSiteId(newSiteId);
	            	tecsm01.setSiteName(tecsm01.getSiteName()+"_copy");
	            	tecsm01.setSiteAlias(getNewAlias(tecsm01.getSiteAlias()));
	            	// An empty siteDbid makes createOrUpdateWorkDir insert a new workflow category
	            	// for the copy.
	            	tecsm01.setSiteDbid("");
	            	try
	                {
		                createOrUpdateWorkDir(tecsm01);
	                }catch(Exception e)
	                {
	                	logger.error("创建工作流根目录出错！原因："+e.getMessage(),e);
	                	inInfo.setMsg("创建工作流根目录出错！原因："+e.getMessage());
	                    inInfo.setStatus(-1);
	                    throw new PlatException(inInfo.getMsg());
	                }
		            try {
		               
		            	dao.insert("tecsm01.insert", tecsm01);
		            	ECLGUtils.log(tecsm01.getSiteId(), "SS", "SS01");
		            } catch (Exception e) {
		                inInfo.setMsg("增加站点出错！");
		                logger.error("增加站点出错！",e);
		                throw new PlatException(inInfo.getMsg());
		            }
	            }else{
	            	inInfo.setMsg("获取新站点ID失败！");
	            	throw new PlatException(inInfo.getMsg());
	            }
            }else{
            	inInfo.setMsg("复制站点查询出错！");
            	throw new PlatException(inInfo.getMsg());
            }
        }else{
        	inInfo.setMsg("复制站点ID获取失败！");
        	throw new PlatException(inInfo.getMsg());
        }
        return tecsm01;
    }
    
    /**
     * Copies columns depth-first. Every column whose parent matches startNodeId and startNodeType
     * is copied under newParentInfo. The recursion then copies that column's children under the
     * new copy, with parent type "1". For A under the site and B under A, this yields A' and then
     * B' with path S'#A'#B'#.
     */
    private void copyColumn(List<Teccm01> columns,String startNodeId,String startNodeType,Map newParentInfo,boolean isCopyFromSite,boolean copyTag){
    	Map<String,String> newColumn = new HashMap();
    	for(int i=0;i<columns.size();i++){
    		Teccm01 oldColumn = columns.get(i);
    		// Each call scans the whole list, so the work grows with the number of columns times
    		// the depth of the tree.
    		if(oldColumn.getParentId().equals(startNodeId) && startNodeType.equals(oldColumn.getParentType())){
    			newColumn = copyAsNewColumn(oldColumn.toMap(), newParentInfo, isCopyFromSite,copyTag);
    			// The map returned by copyAsNewColumn carries siteId, columnId and columnPath, the
    			// same keys this method reads as the parent.
    			copyColumn(columns, oldColumn.getColumnId(),"1",newColumn,isCopyFromSite,false); // 以新站点，新栏目作为父栏目，递归复制子栏目
    		}
    	}
    }
    
    /**
     * Inserts one copied column with a new padded ID and logs CC01. Site, parent and path are
     * reset from parentColumn, while parentType keeps its old value. A null ID throws a
     * PlatException.
     */
    private Map<String,String> copyAsNewColumn(Map oldColumn,Map parentColumn,boolean isCopyFromSite,boolean copyTag){
    	Teccm01 eccm01 = new Teccm01();
    	eccm01.fromMap(oldColumn);
    	String newColumnId = ECUtil.generateId("TECCM01");
        if(newColumnId != null){
        	newColumnId = StringUtils.leftPad(newColumnId, ID_NUM, "0");
    	    // Only the top column of a copy is renamed, because copyColumn passes copyTag false to
    	    // deeper levels.
    	    if(copyTag){  //加上_copy区别
    	      eccm01.setColumnName(eccm01.getColumnName()+"_copy");
    	    }
    	    eccm01.setColumnId(newColumnId);
    		// A site-wide copy keeps the alias unchanged. Any other copy takes a timestamped alias
    		// from getNewAlias.
    		if(isCopyFromSite){ //修改栏目别名只有在当前栏目复制时修改，全站复制时不需要修改
    			eccm01.setColumnAlias(eccm01.getColumnAlias());
    		}else{
    			eccm01.setColumnAlias(getNewAlias(eccm01.getColumnAlias()));
    		}
    	    eccm01.setSiteId(parentColumn.get("siteId").toString());
    	    eccm01.setParentId(parentColumn.get("columnId").toString());
    	    eccm01.setColumnPath(parentColumn.get("columnPath").toString()+newColumnId+"#");
    	    dao.insert("teccm01.insert", eccm01);
            ECLGUtils.log(eccm01.getColumnId(), "CC", "CC01");
    	    // The returned map serves as the parent for the column's children in copyColumn.
    	    return eccm01.toMap();
        }else{
        	throw new PlatException("获取新站点ID失败！");
        }
    }
    
    /**
     * Appends "_" and a 14-character timestamp to an alias, replacing an earlier timestamp if one
     * is present.
     */
    private String getNewAlias(String alias){
    	String newAlias = "";
    	Map<String,String> paraMap = new HashMap();
    	String[] aliasStr = alias.split("_");
    	// Aliases of 35 characters or more are cut to 35 before the 15-character suffix, giving
    	// exactly 50. Shorter ones give at most 34 + 15 = 49.
    	if(alias.length()<35) // 保证别名最大长度不超过50
    	{
    		
    		
        	String tmpStr = "";
        	// A last segment of 14 characters is treated as an old timestamp and dropped. The
        	// other segments are then joined without underscores, so a_b_<14 chars> becomes
        	// ab_<new stamp>, and an alias of exactly 14 characters becomes _<new stamp>.
        	if(aliasStr[aliasStr.length-1].length() == 14){
        		for(int i=0;i<aliasStr.length-1;i++){
        			tmpStr += aliasStr[i];
        		}
        		newAlias = tmpStr + "_" + DateUtils.curDateTimeStr14() ;
        		return newAlias;
        	}
        	newAlias = alias + "_" + DateUtils.curDateTimeStr14() ;
    	}else
    	{
    		String tmpStr = alias.substring(0,35);
    		newAlias = tmpStr + "_" + DateUtils.curDateTimeStr14() ;
    	}
    
    	return newAlias;
    }
   /**
    * Does nothing unless the ec.userEW setting is "1". Otherwise it makes sure the parent category
    * exists, then inserts or updates the site's workflow category through EW00.saveCategoryInfo.
    * The resulting dbid is stored on the bean for the caller to persist.
    */
   private void createOrUpdateWorkDir(Tecsm01 ecsm01) throws Exception
   {
	   	String userEW = FrameworkInfo.getText("ec.userEW");
	   	if(!"1".equals(userEW))
	   	{
	   		return;
	   	}
	   	EiInfo info =new EiInfo();
	   	// If the parent category is missing, ECAM13.initLoad creates it and the lookup is
	   	// repeated. A -1 status from initLoad throws.
	   	Tewwd04 ewwd04 = getCategoryByName(CATEORY_NAME);
	   	if(ewwd04==null)
	   	{
	   		EiInfo initInfo = new EiInfo();
	   		initInfo.set(EiConstant.serviceName, "ECAM13");
	   		initInfo.set(EiConstant.methodName, "initLoad");
		 	//调用初始化加载方法，创建内容管理对应的工作流目录
		   	EiInfo outInfo=SoaManager.call(initInfo);
		   	ewwd04 = getCategoryByName(CATEORY_NAME);
		   	if(outInfo.getStatus()==-1)
		   	{
		   		throw new Exception("创建内容管理对应的工作流目录出错！");
		   	}
	   	}
	   	CategoryDAO cDao = new CategoryDAO();
	   	// A blank siteDbid, or one that no longer resolves, makes this an insert under the parent
	   	// category. Otherwise the existing category is updated, keeping its parent, state, extend
	   	// and archive flag.
	   	if(StringUtils.isBlank(ecsm01.getSiteDbid())||cDao.query(ecsm01.getSiteDbid())==null)
	   	{
	   		//新增
	   		info.setCell("categoryInfo", 0, "operateMode", "insert");
	   		info.setCell("categoryInfo", 0, "name", ecsm01.getSiteName()+"站点工作流目录");
	   		info.setCell("categoryInfo", 0, "displayname",ecsm01.getSiteName()+"站点工作流目录");
	   		info.setCell("categoryInfo", 0, "desc", ecsm01.getSiteName()+"站点工作流目录");
	   		info.setCell("categoryInfo", 0, "parentid", ewwd04.getDbid());
	   	}else
	   	{
	   		//修改
	   		Tewwd04 tewwd04 = cDao.query(ecsm01.getSiteDbid());
	   		info.setCell("categoryInfo", 0, "operateMode", "update");
	   		info.setCell("categoryInfo", 0, "dbid", ecsm01.getSiteDbid());
	   		info.setCell("categoryInfo", 0, "name", ecsm01.getSiteName()+"站点工作流目录");
	   		info.setCell("categoryInfo", 0, "displayname",ecsm01.getSiteName()+"站点工作流目录");
	   		info.setCell("categoryInfo", 0, "desc",ecsm01.getSiteName()+"站点工作流目录");
	   		info.setCell("categoryInfo", 0, "parentid", tewwd04.getParentid());
	   		info.setCell("categoryInfo", 0, "state", tewwd04.getState());
	   		info.setCell("categoryInfo", 0, "extend", tewwd04.getExtend());
	   		info.setCell("categoryInfo", 0, "recRevisor", PlatUtils.getUserId());
	   		info.setCell("categoryInfo", 0, "recReviseTime", DateUtils.curDateTimeStr14());
	   		info.setCell("categoryInfo", 0, "archiveFlag", tewwd04.getArchiveFlag());
	   	}
	   	info.set(EiConstant.serviceName, "EW00");
   		info.set(EiConstant.methodName, "saveCategoryInfo");
   		//保存站点对应的工作流目录
   		info=SoaManager.call(info);
   		// The category ID is read from cell dbid of row 0 in the categoryInfo reply. For an update
   		// it stays the same.
   		ecsm01.setSiteDbid(info.getString("categoryInfo-0-dbid"));
   }
   /**
    * Deletes the site's workflow category through EW00.deleteCategory, using siteDbid from the
    * stored row rather than from the passed bean. Unlike createOrUpdateWorkDir, it does not
    * consult ec.userEW.
    */
   private void deleteWorkDir(Tecsm01 ecsm01)
   {
	    Map map = new HashMap();
		map.put("siteId", ecsm01.getSiteId());
		List lst=dao.query("tecsm01.query", map);
		if(lst!=null&&lst.size()>0)
		{
			ecsm01= (Tecsm01)lst.get(0);
			EiInfo info =new EiInfo();
			info.set("categoryid", ecsm01.getSiteDbid());
	   		info.set(EiConstant.serviceName, "EW00");
	   		info.set(EiConstant.methodName, "deleteCategory");
	   		//调用删除方法
	   		info=SoaManager.call(info);
		}		
   }
   
   /**
	 * 根据名字获取工作流目录对象
	 *@param name 工作流目录名称
	 */
	private Tewwd04 getCategoryByName(String name) 
	{ 	
		// Looks up the workflow category by name through ECAM13.query. No match returns null, more
		// than one match throws IllegalArgumentException, and exactly one is returned.
		Map parameter = new HashMap();
		parameter.put("name", name);
		List CategoryList = dao.query("ECAM13.query", parameter);
		if (CategoryList.size() <= 0)
		{
			return null;
		}
		if (CategoryList.size() > 1)
		{
			throw new IllegalArgumentException("More than one Category with name:"+name);
		}
		return (Tewwd04) CategoryList.get(0);
	}
}
