/*
 * Manages a principal user's proxies. initLoad and query list users, limited to the caller's own
 * row unless the caller is a project or system admin, and attach an empty "proxy" block.
 * queryProxy reads proxy rows using criteria from "proxy_inqu_status". insert, update and delete
 * turn each "proxy" row into an ES25 bean, run an add, update or delete proxy command for it, and
 * return a fresh queryProxy carrying a status and message. remove deletes proxies whose end time
 * has passed and returns the user query.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ES25;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddUserProxy;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteUserProxy;
import com.renrirex.iplat4j.security.hierarchy.cmd.UpdateUserProxy;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES35 extends ServiceEPBase {

	@Override
    public EiInfo initLoad(EiInfo inInfo) {
    	// A non-blank "principal" in the session means this session is already acting as someone's
    	// proxy, and the else branch refuses to go on.
    	Object principal = UserSession.getInSessionProperty("principal");
    	inInfo.addBlock("result");
        inInfo.addBlock("proxy");
        if (principal==null || "".equals(principal.toString().trim())) {
        	EiInfo outInfo = query(inInfo);
        	// Proxies are loaded only when exactly one user comes back, such as a non-admin who
        	// sees only their own row, so there is a single principal to look up.
        	if (outInfo.getBlock(EiConstant.resultBlock).getRowCount()==1){//如果没有搜索条件，数据不唯一
        		EiInfo queryProxyInfo = new EiInfo();
        		HashMap params = new HashMap();
        		// The key has the form block-row-column, so this reads userId from row 0 of the
        		// result block.
        		String principalSelf = outInfo.get("result"+"-"+0+"-"+"userId").toString();
        		params.put("principal", principalSelf);
        		queryProxyInfo.addBlock("proxy_inqu_status").addRow(params);
        		EiInfo proxyInfo = this.queryProxy(queryProxyInfo);
            	if (proxyInfo!=null) {
		        	List rows = proxyInfo.getBlock("proxy").getRows();
		        	outInfo.getBlock("proxy").addRows(rows);
            	}
        	}
        	return outInfo;
        } else {
        	throw new RuntimeException("代理状态不能再设置代理");
        }
    }
	
    /**
     * 重写公共查询方法
     */
    @Override
    public EiInfo query(EiInfo inInfo) {
    	Tes01 tes01 = new Tes01();
    	inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.query");
    	inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tes01);
        // Later steps write into row 0 of the query block, so the block must exist and hold at
        // least one row.
        if(inInfo.getBlock(EiConstant.queryBlock) == null){
        	inInfo.addBlock(EiConstant.queryBlock).addRow();
        } else {
        	if(inInfo.addBlock(EiConstant.queryBlock).getRowCount() == 0) {
            	inInfo.addBlock(EiConstant.queryBlock).addRow();
        	}
        }
        
        //增加用户类别的筛选查询，根据项目环境变量设置用户类别
		inInfo.getBlock(EiConstant.queryBlock).getRow(0).put("userClass",
	    		UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));
		
        //加入filter模式，支持行级权限控制
        String user = UserSession.getLoginName();
        SecurityBridge bridge = SecurityBridgeFactory.getBridge();
        // Non-admins are pinned to their own login name and switched to the distinct query. Admins
        // keep ES01.query with whatever filters came in.
        if (!bridge.isProjectAdmin(user) && !bridge.isSystemAdmin(user)) {
        	inInfo.getBlock(EiConstant.queryBlock).getRow(0).put("userId", user);
        	inInfo.setMethodParam(MethodParamConstants.sqlName, "ES01.distinctQuery");
        }
        
		EiInfo outInfo = super.query(inInfo, true);
		ES25 proxy = new ES25();
		// The proxy block gets ES25 column metadata but no rows, so the page has its columns
		// before any proxy is loaded. initLoad fills this same block when one user matches.
		EiBlock proxyBlock = new EiBlock("proxy");
		proxyBlock.addBlockMeta(proxy.eiMetadata);
    	outInfo.addBlock(proxyBlock);
        return outInfo;
    }
    
    public EiInfo queryProxy(EiInfo inInfo){
    	ES25 bean = new ES25();
		// Criteria come from "proxy_inqu_status" and rows are written to "proxy".
		return super.query(inInfo,"ES25.query",bean,bean.eiMetadata,"proxy_inqu_status","proxy","proxy",false);
    }

    public EiInfo insert(EiInfo inInfo) {
		int _status = 1;
		String _msgParam = "";
		String _effectEndTime = "";
		int _errorNum = 0;

		try {
			QueryMap queryMap = new QueryMap();
			// The principal comes from the criteria, not from the rows, so every row is assigned
			// to the same principal.
			queryMap.loadEiInfo(inInfo, "proxy_inqu_status", "proxy");

			List targets = getTargets(inInfo);
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
	
				String principal = getPrincipal(queryMap);
				ES25 bean = (ES25)t;
				String proxy = bean.getProxy();
				// A self-proxy throws out of the loop to the outer catch. Later rows are skipped,
				// and the status becomes -1 with the exception text.
				if (principal.equals(proxy)) {
					throw new RuntimeException("不能代理给自己！");
				}
				try {
					String remark = (bean).getRemark();
			    	Calendar currentDate = Calendar.getInstance();
			    	// Adding 7 to DAY_OF_WEEK moves the date one week ahead, so a proxy set today
			    	// ends seven days later.
			    	currentDate.add(Calendar.DAY_OF_WEEK, 7);
			    	Date effectEndDate = currentDate.getTime();
			    	String effectEndTime = DateUtils.toDateStr8(effectEndDate);
			    	Command cmd = new AddUserProxy(dao,principal,proxy,effectEndTime,remark);
					CommandInvoker.invoke(cmd);
					// Every row gets the same end date, so keeping the last one is enough for the
					// message.
					_effectEndTime = effectEndTime;
					
					// Example: principal P with proxies A and B both succeeding gives a text
					// naming P and A, with ",B" appended. If row 0 fails, later successes append
					// to an empty start.
					if (i == 0) {
						_msgParam = new StringBuilder("已成功为").append(principal).append("设置了代理人")
								.append(proxy).toString();
					} else {
						_msgParam = new StringBuilder(_msgParam).append(",").append(proxy).toString();
					}					
				} catch (Exception e) {
					// A failed command is counted and skipped while the loop goes on. The status
					// stays 1, and the count is appended to the message at the end.
					_errorNum++;
				}
			}
			_msgParam = new StringBuilder(_msgParam).append(";有效截止时间为").append(_effectEndTime).append(";如需延长或缩短有效期的话，可自行修改").toString();

			
		} catch (Exception e) {
			_status = -1;
			_msgParam = new StringBuilder("新增代理失败：").append(e.getMessage()).toString();
		}
		
		if (_errorNum > 0) {
			_msgParam = new StringBuilder(_msgParam).append(";失败插入条数").append(_errorNum).toString();
		}
		// Re-queries proxies with the same input, so the caller sees the list after the changes.
		EiInfo out = queryProxy(inInfo);
		out.setStatus(_status);
		out.setMsg(_msgParam);
		
		return out;

    }
    
    public EiInfo update(EiInfo inInfo) {
        // update and delete share execute; only the command built for each row differs.
        return execute(I18nMessages.getText("label.update", "修改"), inInfo, new ESCallback() {
            public void execute(Object target, QueryMap qm) 
                throws Exception {
            	ES25 bean = (ES25)target;
            	Command cmd = new UpdateUserProxy(dao,bean);
            	CommandInvoker.invoke(cmd);
            }
        });
    }
    
    public EiInfo delete(EiInfo inInfo) {
        return execute(I18nMessages.getText("label.delete", "删除"), inInfo, new ESCallback() {
            public void execute(Object target, QueryMap qm) 
                throws Exception {
            	ES25 bean = (ES25)target;
            	Command cmd = new DeleteUserProxy(dao,bean);
            	CommandInvoker.invoke(cmd);
            }
        });
    }
    
    /**
     * Runs the callback on each proxy row in order. The first exception stops the loop, leaving
     * the commands for earlier rows applied, and reports es.0003 with the operation label plus the
     * record label, and the exception class and message. On success, es.1000 gets the row count
     * and the label, e.g. {"2", "修改"} for two updated rows. Either way the result is a fresh
     * queryProxy of the same input.
     */
    protected EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {
    	int _status = 1;
        String _msgKey = null;
        String[] _msgParam = null;

        try {
        	QueryMap queryMap = new QueryMap();
        	queryMap.loadEiInfo(inInfo, "proxy_inqu_status", "proxy");
        	
        	List targets = getTargets(inInfo);
        	for (int i = 0; i < targets.size(); i++) {
        		Object t = targets.get(i);
        		callback.execute(t, queryMap);
        	}
        	_msgKey = "es.1000";
        	_msgParam = new String[] {new StringBuilder().append(targets.size()).toString(), opt};
        } catch (Exception e) {
        	_status = -1;
        	_msgKey = "es.0003";
        	_msgParam = new String[] {new StringBuilder().append(opt).append(
        			I18nMessages.getText("label.record", "记录")).toString(),
        			new StringBuilder().append(e.getClass().getName()).append(" - ").append(
        					e.getMessage()).toString()};
        }

        EiInfo out = queryProxy(inInfo);
        out.setStatus(_status);
        out.setMsgByKey(_msgKey, _msgParam);
        
        return out;
    }
    
    /**
     * Makes one ES25 bean per "proxy" row, in row order. An empty block yields an empty list, so
     * callers report zero rows.
     */
    protected List getTargets(EiInfo inInfo) {
    	List ret = new ArrayList();
    	EiBlock rBlock = inInfo.getBlock("proxy");
    	int newRowCount = rBlock.getRowCount();
    	for (int i = 0; i < newRowCount; i++) {
    		Map row = rBlock.getRow(i);
    		Object tg = this.map2target(row);
    		ret.add(tg);
    	}
    	return ret;
    }
    
    private DaoEPBase map2target(Map map) {
    	ES25 bean = new ES25();
    	bean.fromMap(map);
    	return bean;
    }
	
    /**
     * Returns null rather than an empty string when the criteria lack a principal or it has no
     * content.
     */
    private String getPrincipal(QueryMap queryMap) {
    	String principal = (String)queryMap.get("principal");
    	if (!StringUtils.hasContent(principal)) {
    		return null;
    	}
    	return principal;
    }
    
    // 清除到期代理关系
    public EiInfo remove(EiInfo inInfo) {

		// Today's date string is the cutoff passed as effectEndTime to ES25.needToRemove, which
		// selects the proxies to delete.
		String now = DateUtils.curDateStr8();	
		SecurityBridgeFactory.getBridge();

		int status = 1;
		String name = "";
		int newRowCount = 0;
		try {
			Map map = new HashMap();
			map.put("effectEndTime", now);
			
			List list = this.dao.query("ES25.needToRemove",map);
			// Each expired proxy is removed with the same command that delete uses. A failure
			// stops the loop, leaving earlier deletions done, and sets status -1.
			for (int i=0; i<list.size(); i++) {
                ES25 bean = (ES25)list.get(i);
                Command cmd = new DeleteUserProxy(this.dao,bean);
                CommandInvoker.invoke(cmd);
                newRowCount++;
			}
			inInfo.setMsgByKey("es.1000", new String[] { String.valueOf(newRowCount), 
					I18nMessages.getText("label.delete", "删除") });
			
		} catch (Exception e) {
			status = -1;
			inInfo.setMsgByKey("es.0320", new String[] { name });
		}

		inInfo.setStatus(status);
		// Returns the user query, not the proxy list, run on the same input, which now carries the
		// status and message.
		EiInfo outInfo = this.query(inInfo);
		
		return outInfo;
    }

}
