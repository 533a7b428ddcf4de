/*
 * Grants roles the right to execute an activity definition and reads back which roles hold it.
 * Both sides use object type TYP_ACTD with the execute operation, so a role granted here is found
 * again by getParticipants().
 */
package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.engine.identity.Role;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务授权给角色的类
 * 
 * 
 */

public class EpassRoleAuthorization implements SubjectAuthorization
{
    /**
	 * 授权方法是系统默认池资料库，若要指定其他库访问，应用层可以在其他地方实现 
	 * 
	 */
    public void grantParticipant2Activity(String activityDefId, String roleId,
            String roleName)
    {
        IAuthorizationTreeManager atm = SecurityFactory.getInstance()
                .getAuthorizationTreeManager();
        // Names that are not roles, such as role types, are skipped silently, with no grant and no
        // error.
        if (atm.isRole(roleId))
        {
            IAuthorizationManager authorManager = SecurityFactory.getInstance()
                    .getAuthorizationManager();

            authorManager.grantUserset(roleId, activityDefId,
            		"TYP_ACTD", EpassConstants.ACTIVITY_DEF_BEHAVIOR_EXECUTE_ID);
        }
        
    }

    public List getParticipants(String activityDefId)
    {
		List participantList =new ArrayList();        
	
		List list = EpassPermissionManager.getAuthorizedSubjects("TYP_ACTD",
				activityDefId, EpassConstants.ACTIVITY_DEF_BEHAVIOR_EXECUTE_ID);
		for (int j = 0; j < list.size(); j++)
		{
			Object obj=list.get(j);
			// Only Role entries count; users in the same authorization list are left out.
			if (obj instanceof Role)
			{
				Participant pt = new Participant();
            	Role role=(Role) obj;
				//详细参见Participant 定义
				pt.setSubjectType(EpassConstants.SUBJECT_ROLE);	
				pt.setSubjectId(role.getId());
				// The participant name is also the role id, not the display name that the lookup
				// fetched. For example, role id R1 gives id R1 and name R1.
				pt.setSubjectName(role.getId());
				participantList.add(pt);
			}			
		}
        
        return participantList;
    }

}
