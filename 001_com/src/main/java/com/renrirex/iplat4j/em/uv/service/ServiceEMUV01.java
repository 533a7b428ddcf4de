/*
 * Builds a user's workflow dashboard data as named blocks of an EiInfo: processes the user
 * started, personal pending tasks, business message reminders and completed task history, plus a
 * separate count summary. initLoad chains the four queries, and each one adds its block to the
 * EiInfo returned by the previous one. Workflow rows come from HistoryTaskDAO and TaskService for
 * the login name in UserSession. Business messages come from temmc00 definitions filtered by the
 * user's TYP_MSG permissions, and each message's count is fetched by calling that definition's
 * function through SoaManager.
 */
package com.renrirex.iplat4j.em.uv.service;

import com.renrirex.ieasyflow.dao.HistoryTaskDAO;
import com.renrirex.ieasyflow.engine.TaskService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.svc.TaskServiceImpl;
import com.renrirex.iplat4j.common.em.domain.Temmc00;
import com.renrirex.iplat4j.common.ew.domain.Tewwe01;
import com.renrirex.iplat4j.common.ew.domain.Tewwi01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;
import com.renrirex.platform.core.security.resource.Resource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEMUV01 extends ServiceEPBase {

    /**
     * Paging for started processes is read from this block of the request and results are written
     * to it; WORKHISTORYBLOCK does the same for completed tasks.
     */
    private static final String SUBMITLISTBLOCK = "submitlist";

    private static final String WORKHISTORYBLOCK = "workhistory";

    /**
     * Page size used when the request block gives a limit of 0.
     */
    private static final int DEFAULTLIMIT = 20;

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // querysubmitlist returns a new EiInfo, so the later steps, including the paging that
        // queryWorkHistory reads, see only the blocks built along this chain and not the caller's
        // other blocks.
        return queryWorkHistory(queryBusinessMsg(queryWorkList(querysubmitlist(inInfo))));
    }

    /**
     * 我提的流程
     *
     * @param inInfo
     * @return
     */
    public EiInfo querysubmitlist(EiInfo inInfo) {

        EiInfo outInfo = new EiInfo();
        EiBlock eiBlock = inInfo.getBlock(SUBMITLISTBLOCK);
        // When the request has no submitlist block, the paging values are read from a new empty
        // block, and a limit of 0 falls back to 20.
        if (eiBlock == null) {
            eiBlock = new EiBlock(SUBMITLISTBLOCK);
        }

        int offset = eiBlock.getInt(EiConstant.offsetStr);
        int limit = eiBlock.getInt(EiConstant.limitStr);
        if (limit == 0) {
            limit = DEFAULTLIMIT;
        }
        String isCount = eiBlock.getString(EiConstant.isCountFlag);
        HistoryTaskDAO dao = new HistoryTaskDAO();
        Map map = new HashMap();
        map.put("starter", UserSession.getLoginName());
        List rows = dao.queryProcessInstances(map, offset, limit);
        EiBlock submitBlock = outInfo.addBlock(SUBMITLISTBLOCK);
        submitBlock.setRows(rows);
        submitBlock.addBlockMeta(new Tewwe01().eiMetadata);
        // The offset and limit actually used are sent back so the client can page. The total count
        // is added only when isCount is the string "true", which costs one extra count query.
        submitBlock.set(EiConstant.offsetStr, offset);
        submitBlock.set(EiConstant.limitStr, limit);
        if (isCount != null && isCount.equals("true")) {
            int count = dao.queryProcessInstancesCount(map);
            submitBlock.set(EiConstant.countStr, String.valueOf(count));
        }
        return outInfo;
    }

    /**
     * 待办事宜
     *
     * @param inInfo
     * @return
     */
    public EiInfo queryWorkList(EiInfo inInfo) {
        TaskService taskService = new TaskServiceImpl();
        // Pending tasks are the user's personal tasks within the tenant organization stored in the
        // session under "iplat.tenantOrgId"; no paging is applied.
        List<Task> tasks = taskService.findPersonalTasksByOrgId(UserSession.getLoginName(),
                (String) UserSession.getInSessionProperty("iplat.tenantOrgId"));
        inInfo.addBlock("worklist").setRows(tasks);
        inInfo.getBlock("worklist").addBlockMeta(getWorkListMeta());
        //处理任务开始时间格式化
        String startTimeStr = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Row i of the worklist block is task i, so each row's startTime cell is replaced by the
        // start time as text in yyyy-MM-dd HH:mm:ss form.
        for (int i = 0; i < tasks.size(); i++) {
            startTimeStr = dateFormat.format(tasks.get(i).getStartTime());
            inInfo.setCell("worklist", i, "startTime", startTimeStr);
        }
        return inInfo;
    }

    /**
     * 后台待办短信
     *
     * @param inInfo
     * @return
     */
    public EiInfo queryBusinessMsg(EiInfo inInfo) {
        return getBusinessMsg(inInfo);
    }


    /**
     * 审批历史
     *
     * @param inInfo
     * @return
     */
    public EiInfo queryWorkHistory(EiInfo inInfo) {

        EiBlock eiBlock = inInfo.getBlock(WORKHISTORYBLOCK);
        if (eiBlock == null) {
            eiBlock = new EiBlock(WORKHISTORYBLOCK);
        }

        int offset = eiBlock.getInt(EiConstant.offsetStr);
        int limit = eiBlock.getInt(EiConstant.limitStr);
        if (limit == 0) {
            limit = DEFAULTLIMIT;
        }
        String isCount = eiBlock.getString(EiConstant.isCountFlag);

        HistoryTaskDAO dao = new HistoryTaskDAO();
        Map map = new HashMap();
        // History is filtered to tasks whose completer is the current user and whose state is
        // "completed"; paging and the optional count work as in querysubmitlist.
        map.put("completer", UserSession.getLoginName());
        map.put("historyTaskState", "completed");
        List rows = dao.queryHistoryTasks(map, offset, limit);
        EiBlock workHistoryBlock = inInfo.addBlock(WORKHISTORYBLOCK);
        workHistoryBlock.setRows(rows);
        workHistoryBlock.addBlockMeta(new Tewwe01().eiMetadata);
        workHistoryBlock.set(EiConstant.offsetStr, offset);
        workHistoryBlock.set(EiConstant.limitStr, limit);
        if (isCount != null && isCount.equals("true")) {
            int count = dao.queryHistoryTasksCount(map);
            workHistoryBlock.set(EiConstant.countStr, String.valueOf(count));
        }

        return inInfo;
    }


    private EiBlockMeta getWorkListMeta() {
        // Adds three columns to the Tewwi01 metadata for the worklist rows: form resource name,
        // process instance id as a number, and description.
        EiBlockMeta eiMetadata = new Tewwi01().eiMetadata;
        EiColumn eiColumn = new EiColumn("formResourceName");
        eiColumn.setType("C");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("processInstanceId");
        eiColumn.setType("N");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("description");
        eiColumn.setType("C");
        eiMetadata.addMeta(eiColumn);
        return eiMetadata;
    }

    private EiInfo getBusinessMsg(EiInfo inInfo) {
        EiBlockMeta eiMetadata = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn("msgid");
        eiColumn.setType("C");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("msgdesc");
        eiColumn.setType("C");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("formename");
        eiColumn.setType("C");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("appname");
        eiColumn.setType("C");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("msgtype");
        eiColumn.setType("C");
        eiMetadata.addMeta(eiColumn);

        List rows = new ArrayList();
        Map params = new HashMap();
        // All message definitions are read without a filter and then narrowed to those the user
        // holds a permission for.
        List noLimitResult = dao.query("temmc00.query", params);
        List msgs = getUserMsgType(UserSession.getLoginName(), 0, -1, noLimitResult);

        for (int i = 0; i < msgs.size(); i++) {
            Temmc00 temmc00 = (Temmc00) msgs.get(i);
            String msgCode = temmc00.getMsgCode();
            String msgFunctionID = temmc00.getMsgFunctionid();
            String msgDesc = temmc00.getMsgDesc();
            EiInfo eiinfotmp = new EiInfo();
            eiinfotmp.set("msgdefine", temmc00);
            // Each definition's function is called separately through SoaManager, with the
            // definition passed under "msgdefine". The returned "msgcount" fills the placeholder
            // in the description, so "%s to approve" with a count of 3 gives "3 to approve".
            EiInfo tmpInfo = callFunction(eiinfotmp, msgFunctionID);

            Map msgMap = new HashMap();
            msgMap.put("msgid", msgCode);
            msgMap.put("msgdesc", String.format(msgDesc, tmpInfo.get("msgcount")));
            msgMap.put("formename", temmc00.getAttribute1());
            msgMap.put("appname", temmc00.getAppEname());
            msgMap.put("msgtype", temmc00.getMsgType());
            rows.add(msgMap);

        }
        inInfo.addBlock("businessmsg").setRows(rows);
        inInfo.getBlock("businessmsg").addBlockMeta(eiMetadata);
        return inInfo;
    }

    /**
     * Returns message definitions in permission order. For each TYP_MSG resource the user holds on
     * OPT_ES00, the first definition whose message code equals the resource name is added, and
     * permissions with no matching definition are skipped. offset and limit go straight to the
     * permission query; the callers here pass 0 and -1.
     */
    public List getUserMsgType(String userName, int offset, int limit, List noLimitResult) {
        AuthorizationManager auth = new AuthorizationManager();
        List permissions = auth.getUserPermissions(userName, "OPT_ES00", offset, limit, null);
        List<Temmc00> list = new ArrayList<Temmc00>();
        for (Object o : permissions) {
            Resource permission = (Resource) o;
            if (!"TYP_MSG".equals(permission.getResourceType()))
                continue;
            // 取第一个消息编码与权限名相同的消息定义
            for (Object o2 : noLimitResult) {
                Temmc00 msgdefine = (Temmc00) o2;
                if (msgdefine.getMsgCode().equals(permission.getName())) {
                    list.add(msgdefine);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 获取待办事宜条数
     *
     * @param inInfo
     * @return
     */
    public EiInfo queryMsgCount(EiInfo inInfo) {
        String user = UserSession.getLoginName();
        // 获取我提的流程条数
        HistoryTaskDAO taskDdao = new HistoryTaskDAO();
        Map map = new HashMap();
        map.put("starter", user);
        int submitCount = taskDdao.queryProcessInstancesCount(map);
        // 获取待办事宜条数
        List workLists = WorkflowManager.getTasks(user);
        int workCount = workLists.size();
        // 获取历史任务条数
        map.put("completer", user);
        map.put("historyTaskState", "completed");
        int workHistoryCount = taskDdao.queryHistoryTasksCount(map);

        // 获取待办短信条数
        List noLimitResult = dao.query("temmc00.query", map);
        List msgs = getUserMsgType(user, 0, -1, noLimitResult);

        // Counts the message types the user may see without calling their functions, so it is not
        // the sum of their msgcount values.
        int businessMsgCount = msgs.size();

        // Sum of the four counts: 2 started, 3 pending, 5 completed and 1 message type give 11.
        int totalCount = submitCount + workCount + workHistoryCount + businessMsgCount;

        EiInfo outInfo = new EiInfo();
        outInfo.set("submitCount", submitCount);
        outInfo.set("workCount", workCount);
        outInfo.set("workHistoryCount", workHistoryCount);
        outInfo.set("businessMsgCount", businessMsgCount);
        outInfo.set("totalCount", totalCount);
        return outInfo;
    }

    private EiInfo callFunction(EiInfo inInfo, String functionId) {
        // Writes the service, method and function id into inInfo itself, so the SOA call runs
        // EPFunc.call for functionId with the rest of inInfo as its input.
        inInfo.set(EiConstant.serviceName, "EPFunc");
        inInfo.set(EiConstant.methodName, "call");
        inInfo.set(EiConstant.funcId, functionId);
        return SoaManager.call(inInfo);
    }

}
