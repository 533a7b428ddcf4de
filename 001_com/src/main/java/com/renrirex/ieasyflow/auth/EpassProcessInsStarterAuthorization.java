/*
 * Links activity definitions to the fixed subject PRCESS_INS_STARTER. Granting records an execute
 * authorization for that user on the activity. Reading back turns each matching user among the
 * activity's authorized subjects into a participant.
 */
package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务授权给流程启动者
 * 
 * 
 */
public class EpassProcessInsStarterAuthorization implements SubjectAuthorization
{
    /**
	 * 授权方法是系统默认池资料库，若要指定其他库访问,应用程序可以在其他地方实现
	 */
    public void grantParticipant2Activity(String activityDefId,
            String subjectId, String subjectName)
    {
        // The subject id and name arguments are ignored; every call grants to the same fixed user.
        IAuthorizationManager authorManager = SecurityFactory.getInstance()
                .getAuthorizationManager();

        // 授权对象固定为流程启动者占位用户
        authorManager.grantUser("PRCESS_INS_STARTER", activityDefId,
        		"TYP_ACTD", EpassConstants.ACTIVITY_DEF_BEHAVIOR_EXECUTE_ID);
    }

    public List getParticipants(String activityDefId)
    {
       List participantList =new ArrayList();        
	
		List list = EpassPermissionManager.getAuthorizedSubjects("TYP_ACTD",
				activityDefId, EpassConstants.ACTIVITY_DEF_BEHAVIOR_EXECUTE_ID);
		for (int j = 0; j < list.size(); j++)
		{
			Object obj=list.get(j);
			if (obj instanceof User)
			{
				User user =(User)obj;
				// Other users and any Role entries from the shared lookup are skipped. Only
				// authorizations for the fixed user produce participants, each with the same type,
				// id and display name.
				if(user.getUserId().equals("PRCESS_INS_STARTER"))
				{
					Participant pt = new Participant();
		            //详细参见Participant 定义
		            pt.setSubjectType("PRCESS_INS_STARTER");
		            pt.setSubjectId("PRCESS_INS_STARTER");
		            pt.setSubjectName("流程启动者");
					participantList.add(pt);
				}
			}			
		}
        
        return participantList;
    }
}
