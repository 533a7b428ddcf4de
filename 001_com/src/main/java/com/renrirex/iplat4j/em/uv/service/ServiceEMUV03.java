/*
 * Lists the handlers of a process's current step. The process id taken from the inqu_status block
 * is used to fetch the current activity instances, and the assignees of the first instance's
 * history tasks become rows of the "userlist" block.
 */
package com.renrirex.iplat4j.em.uv.service;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询我的流程审批人
 *
 */
public class ServiceEMUV03 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // The id arrives as a string cell, and a missing or non-numeric value makes Long.valueOf
        // throw NumberFormatException.
        long pid = Long.valueOf((String) inInfo.get("inqu_status-0-processid"));
        List<User> rows = new ArrayList<>();
        //查到该流程的当前活动，并获取其历史任务的处理人信息
        List<HistoryActivityInstance> activityinstances = WorkflowManager.getCurrentActivityInstances(pid);
        // Only the first current activity is read; when there is none, userlist is empty but still
        // gets its metadata.
        if (activityinstances != null && activityinstances.size() > 0) {
            List<HistoryTask> hisTasks = activityinstances.get(0).getHistoryTasks();
            for (HistoryTask ht : hisTasks) {
                rows.add(new User(ht.getAssignee(), ht.getAssigneeName()));
            }
        }

        EiBlockMeta eiMetadata = getMeatdata();
        EiInfo outInfo = new EiInfo();
        outInfo.addBlock("userlist").setRows(rows);
        outInfo.getBlock("userlist").addBlockMeta(eiMetadata);
        return outInfo;
    }

    /**
     * Two columns, userId and userName, each 255 long with an empty display name, hold the id and
     * name taken from each task's assignee.
     */
    private EiBlockMeta getMeatdata() {
        EiBlockMeta eiMetadata = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("userId");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("userName");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("");
        eiMetadata.addMeta(eiColumn);

        return eiMetadata;
    }
}
