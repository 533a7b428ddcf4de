/*
 * Builds the collaborator list from the subject-name XML. Each Participant element becomes a
 * standard Participant: Name as subject id, DisplayName as subject name, Type as subject type.
 * That participant is resolved through StandardAssignmentServiceImpl with the same param. Results
 * are appended in element order without de-duplication, and every returned user is then tagged
 * collaborator.
 */
package com.renrirex.ieasyflow.internal.task;

import com.renrirex.ieasyflow.engine.EasyflowException;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.AssignmentHandler;
import com.renrirex.ieasyflow.engine.task.Participant;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 *         得到自定义参与者（相关处理人）
 */
public class CustomizeCollaborator implements AssignmentHandler {

	@SuppressWarnings("unchecked")
	public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {

		List<User> userList = new ArrayList<User>();
		String participantsXml = participant.getSubjectName();

		if (participantsXml == null || participantsXml.trim().length() == 0) {
			return userList;
		}

		if (!participantsXml.startsWith("<?xml")) {
			participantsXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>" + participantsXml;
		}

		SAXReader saxReader = new SAXReader();
		// no external DTDs or entities
		saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		StringReader sreader = new StringReader(participantsXml);
		Document document = saxReader.read(sreader);
		Element root = document.getRootElement();
		List participantElementList = root.elements("Participant");
		for (Object participantElementObject : participantElementList) {
			Element participantElement = (Element) participantElementObject;

			Participant standardParticipant = new Participant();

			String name = participantElement.elementText("Name");
			// Name and Type are required and abort the call with EasyflowException if absent;
			// DisplayName may be null.
			if (name == null)
				throw new EasyflowException("Collaborator name is null");
			standardParticipant.setSubjectId(name);
			String displayName = participantElement.elementText("DisplayName");
			standardParticipant.setSubjectName(displayName);
			String type = participantElement.elementText("Type");
			if (type == null)
				throw new EasyflowException("Collaborator type is null");
			standardParticipant.setSubjectType(type);

			// Type decides how the entry resolves: Type User with Name u1 yields one user u1,
			// while Type Role yields that role's members.
			StandardAssignmentServiceImpl standardAssignmentService = new StandardAssignmentServiceImpl();
			List<User> users = standardAssignmentService.getCustomizeParticipants(standardParticipant, param);
			if (users != null) {
				userList.addAll(users);
			}
		}

		// Tagging runs after all entries are resolved, so users from every entry get the tag.
		for (User user : userList) {
			user.setTag("collaborator");
		}

		return userList;
	}

	public static String processInstanceId = "ProcessInstanceId";

}
