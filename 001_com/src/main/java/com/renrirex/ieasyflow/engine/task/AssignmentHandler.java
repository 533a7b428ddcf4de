package com.renrirex.ieasyflow.engine.task;

import com.renrirex.ieasyflow.engine.identity.User;

import java.util.List;
import java.util.Map;

/**
 * 
 * implement this interface to BG service to customize participant extend<br>
 * the ProcessParticipant entity will create when AssignableImpl not null 
 * 
 */
public interface AssignmentHandler {
	/**
	 * appliance when user defined varibales substitution
	 * 
	 * @param participant
	 * @param map user defined variables
	 */
	public List<User> getCustomizeParticipants(Participant participant, Map map) throws Exception;
}
