/*
 * Holds the participants of a task and expands them into users. Each participant's subject type
 * picks an AssignmentHandler from ParticipantExtendSet, whose getCustomizeParticipants returns
 * users that are then merged by userId. Merging favours non-collaborator entries over collaborator
 * ones, and any failure is rethrown as PlatException.
 */
package com.renrirex.ieasyflow.engine.task;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.iplat4j.core.exception.PlatException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParticipantSet implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
    /**
     * Participant does not override equals or hashCode, so this set drops only the same instance
     * added twice, not separate objects with equal fields.
     */
    private HashSet<Participant> participants = new HashSet<Participant>();
	
    public List<User> toUsers(Map param) {
    	try{
    		Map<String,User> userMap = new HashMap<String,User>();
	        Iterator<Participant> it = participants.iterator();
	        List<User> userList = new ArrayList<User>();
	        
	        while (it.hasNext()) {
	            Participant participant = it.next();
	            // An unregistered subject type makes this lookup throw, which the catch below
	            // turns into PlatException.
	            AssignmentHandler participantExtendService = ParticipantExtendSet.getParticipantExtendService(participant.getSubjectType());
	            List<User> users = participantExtendService.getCustomizeParticipants(participant, param);
	           if(users!=null){
	        	   for(User user:users)
	        	   {
	        		   // 已在执行者中的协办人不再重复添加
	        		   if(userMap.containsKey(user.getUserId()) &&
	        				   user.getTag()!=null && user.getTag().toString().equals(IAssignee.TASKTYPE_COLLABORATOR))
	        		   {
	        			   continue;
	        		   }
	        		   // The map keeps the latest entry per userId, but the list keeps every
	        		   // accepted entry, so the second pass still sees duplicates. Example: user A
	        		   // as collaborator, then A as host, both reach the list, and the second pass
	        		   // puts the host entry at the collaborator's position. A as host, then A as
	        		   // collaborator, skips the collaborator here.
	        		   userMap.put(user.getUserId(),user);
	        		   userList.add(user);
	        	   }
	           }
	        }
	        
	        // 按用户ID去重
	        List<User> userList1 = new ArrayList<User>();
	        Map<String,User> userMap1 = new HashMap<String,User>();
	        // First occurrence of each userId wins, unless it is a collaborator entry and a
	        // later entry for the same user is not; that later entry then takes its place.
	        if(userList!=null){
	        	for(User user:userList){
	        		if(!userMap1.containsKey(user.getUserId())){
	        			userMap1.put(user.getUserId(), user);
	        			userList1.add(user);
	        		}else if(isCollaborator(userMap1.get(user.getUserId())) && !isCollaborator(user)){
	        			userList1.set(userList1.indexOf(userMap1.get(user.getUserId())), user);
	        			userMap1.put(user.getUserId(), user);
	        		}
	        	}
	        	return userList1;
	        }
	        return userList1;
	        
    	}catch(Exception e){
    		e.printStackTrace();
    		throw new PlatException("获取参与者失败！"+e.getMessage());
    	}
    	
    }

    private static boolean isCollaborator(User user) {
    	return user.getTag()!=null && user.getTag().toString().equals(IAssignee.TASKTYPE_COLLABORATOR);
    }

    public void addParticipant(Participant participant) {
    	participants.add(participant);
    }

    public HashSet getParticipantSet() {
        return participants;
    }

}
