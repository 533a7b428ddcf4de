/*
 * Maintains the group tree: it lists the child groups under a parent user set, and creates,
 * updates and deletes groups from the rows of the result block. Every change goes through execute,
 * which converts each row to an ESGroup and runs the operation's callback on it as a security
 * command. execute then returns a fresh query whose message is overwritten with the outcome. The
 * parent comes from the "parent" query value with the text after its last '^' removed, and insert
 * uses it to choose between a top-level group and a sub group.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESGroup;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateSubGroup;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateTopGroup;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteGroup;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateGroup;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 用户组管理Controller(通用)
 */
public class ServiceES68 extends ServiceEPBase {

    private static final Logger logger = Logger.getLogger(ServiceES68.class);

    /**
     * Adds ESGroup column metadata to the "result" block of the base initLoad reply.
     */
    public EiInfo initLoad(EiInfo inInfo) {
        ESUser user = new ESUser();
        EiInfo info = super.initLoad(inInfo);
        info.getBlock("result").addBlockMeta(new ESGroup().eiMetadata);
        return info;
    }

    /**
     * Lists one page of the parent's nested user sets, filtered to type Group, and converts each
     * one to an ESGroup row.
     */
    public EiInfo query(EiInfo inInfo) {
        QueryMap queryMap = QueryMap.getQueryMap(inInfo);
        EiInfo outInfo = new EiInfo();
        outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
        outInfo.setAttr(inInfo.getAttr());
        EiBlock resultBlock = outInfo.addBlock(EiConstant.resultBlock);
        resultBlock.setBlockMeta(new ESGroup().eiMetadata);

        String userSetName = this.getUserSetName(queryMap);
        // Without a parent no lookup is made, and the reply carries only a message and an empty
        // result block.
        if (userSetName == null) {
            outInfo.setMsg(I18nMessages.getText("label.ESUsersetNameNotPassedIn",
                    "用户集名称未传入")); //ESUsersetNameNotPassedIn
            queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
            return outInfo;
        }

        IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
        // 查询
        Filter filter = new Filter();
        filter.put("UsersetType", "Group");
        List userSets = usersetManager.getNestedUsersets(userSetName, filter, queryMap.getOffset(), queryMap.getLimit(), null);
        // The count call uses the same Group filter as the list, so the total covers groups only.
        int groupCount = usersetManager.getNestedUsersetCount(userSetName, filter);
        List groups = new ArrayList();
        for (int i = 0; i < userSets.size(); i++){
        	groups.add(this.toESGroup((Userset)userSets.get(i)));
        }
        // The message counts groups on this page, while setCount below receives the total used for
        // paging.
        int num = userSets.size();
        if (num == 0) {
            outInfo.setMsgByKey("ep.1001", null);
        }
        else {
            outInfo.setMsgByKey("ep.2000", new String[]{String.valueOf(num)});
        }
        queryMap.setCount(groupCount);
        queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
        
        resultBlock.setRows(groups);
        return outInfo;
    }
    
    /**
     * 原样返回传入的EiInfo
     */
    public EiInfo queryGroup(EiInfo inInfo) {
        return inInfo;
        
    }
    
    /**
     * "DEPT^2" gives "DEPT" and "A^B^C" gives "A^B". An empty or missing value gives null, which
     * insert treats as having no parent.
     */
    private String getUserSetName(QueryMap queryMap) {
        String userSetName = (String) queryMap.get("parent");
        if (!StringUtils.hasContent(userSetName)) {
            return null;
        }

        if (userSetName.lastIndexOf("^") != -1) {
            userSetName = userSetName.substring(0, userSetName
                    .lastIndexOf("^"));
        }

        return userSetName;
    }
    
    /**
     * GET多岗位
     */
    private List getMultiRole(QueryMap queryMap) {
		List BussibessList = new ArrayList();
		String BussString = (String) queryMap.get("bussiness");
		if(BussString == null || BussString.trim().length()==0){
			
			return BussibessList;
		}
		String[] strings = BussString.split(",");
	      for (int i = 0; i < strings.length; i++) {
	    	  BussibessList.add(strings[i]);  
	  	}
        return BussibessList;
    }
    
    public EiInfo insert(EiInfo inInfo) {
        return this.execute(I18nMessages.getText("label.add", "添加"), inInfo, new ESCallback(){
            // Runs once per row. A null parent creates a top-level group; otherwise the group is
            // created under the parent. Both paths take the row's label, name and description.
            public void execute(Object target,QueryMap qm) throws Exception {
                ESGroup eGroup = (ESGroup)target;
                String parentGroup = ServiceES68.this.getUserSetName(qm);
                Command cmd = null;
                if (parentGroup == null){
                	cmd = new CreateTopGroup(eGroup.getGroupLabel(), eGroup.getGroupName(), eGroup.getGroupDesc());
                    CommandInvoker.invoke(cmd);
                   
                }else{
                	 cmd = new CreateSubGroup(parentGroup, eGroup.getGroupLabel(), eGroup.getGroupName(), eGroup.getGroupDesc());
                	 CommandInvoker.invoke(cmd);
                }
            }
        });
    }

    public EiInfo delete(EiInfo inInfo) {
        // Deletes each row's group by its label alone.
        return this.execute(I18nMessages.getText("label.delete", "删除"), inInfo, new ESCallback(){
            public void execute(Object target,QueryMap qm) throws Exception {
                ESGroup eGroup = (ESGroup)target;
                Command cmd = new DeleteGroup(eGroup.getGroupLabel());
                CommandInvoker.invoke(cmd);
            }
        });
    }

    public EiInfo update(EiInfo inInfo) {
    	// Updates the name and description of the group identified by each row's label.
    	return this.execute(I18nMessages.getText("label.update", "修改"), inInfo, new ESCallback(){
            public void execute(Object target,QueryMap qm) throws Exception {
                ESGroup eGroup = (ESGroup)target;
                Command cmd = new UpdateGroup(eGroup.getGroupLabel(), eGroup.getGroupName(), eGroup.getGroupDesc());
                CommandInvoker.invoke(cmd);
            }
        });
    }
    /**
     * The first exception stops the loop, so earlier rows stay applied and later rows are not run.
     * The error message then carries the operation name with the record label, plus the exception
     * class and message. On success, es.1000 reports the number of targets and the operation name,
     * for example 3 and the add label.
     */
    protected EiInfo execute(String opt,EiInfo inInfo,ESCallback callback){
    	int _status = 1;
        String _msgKey = null;
        String[] _msgParam = null;
        try {
            QueryMap queryMap = QueryMap.getQueryMap(inInfo);
            List targets = this.getTargets(inInfo);
            for (int i=0; i<targets.size(); i++) {
                Object t = targets.get(i);
                callback.execute(t,queryMap);
            }
            _msgKey = "es.1000";
            _msgParam = new String[]{String.valueOf(targets.size()), opt};
        }
        catch (Exception e) {
            _status = -1;
            _msgKey = "es.0003";            
            _msgParam = new String[]{opt + I18nMessages.getText("label.record", "记录"), e.getClass().getName() + " - " + e.getMessage()};
        }
        // query runs in both outcomes, and its own row-count message is replaced by the outcome
        // set here.
        EiInfo out = query(inInfo);
        out.setStatus(_status);
        out.setMsgByKey(_msgKey, _msgParam);
        return out;
    }
    /**
     * Builds the callback targets, one ESGroup per result-block row in row order.
     */
    protected List getTargets(EiInfo inInfo) {
        List ret = new ArrayList();
        EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
        int newRowCount = rBlock.getRowCount();
        for (int i = 0; i < newRowCount; i++) {
            Map row = rBlock.getRow(i);
            Object tg = this.map2target(row);
            ret.add(tg);
        }
        return ret;
    }
    private DaoEPBase map2target(Map map){
    	ESGroup group = new ESGroup();
    	group.fromMap(map);
    	return group;
    }  
    /**
     * Passes the user set's name, display name and description to the ESGroup constructor, in that
     * order.
     */
    private ESGroup toESGroup(Userset userset){
    	return new ESGroup(userset.getName(), userset.getDisplayName(), userset.getDesc());
    }
}
