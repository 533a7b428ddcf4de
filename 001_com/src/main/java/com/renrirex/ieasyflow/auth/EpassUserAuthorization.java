/*
 * Bridges activity participants to the platform authorization manager. Granting writes an execute
 * permission on an activity definition. Listing reads back the subjects that hold that permission
 * and turns each user among them into a Participant.
 */
package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.platform.core.security.authorization.IAuthorizationManager;
import com.renrirex.platform.core.security.base.SecurityFactory;

import java.util.ArrayList;
import java.util.List;

public class EpassUserAuthorization implements SubjectAuthorization {

	@Override
	public void grantParticipant2Activity(String activityDefId, String userId, String userName) {
		// Any failure is printed and swallowed, so the caller gets no signal that the grant did
		// not happen; userName is not used here.
		try{
			IAuthorizationManager authorManager = SecurityFactory.getInstance().getAuthorizationManager();
			authorManager.grantUser(userId, activityDefId, "TYP_ACTD", "OPT_EXEC");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public List getParticipants(String activityDefId) {
		List participantList = new ArrayList();		
		List list=EpassPermissionManager.getAuthorizedSubjects("TYP_ACTD",activityDefId,"OPT_EXEC");			
		for(int j=0;j<list.size();j++){
			Object obj=list.get(j);
			// Only User subjects are kept and other subject kinds are dropped; the
			// PRCESS_INS_STARTER entry is skipped, so it never appears as a participant.
			if(obj instanceof User){
				User user=(User)obj;
				if(!user.getUserId().equals("PRCESS_INS_STARTER")){
					Participant pt = new Participant();
					pt.setSubjectType("User");
					pt.setSubjectId(user.getUserId());
					pt.setSubjectName(user.getUserName());
					participantList.add(pt);
				}
			}
		}
		return participantList;
	}
	
}
