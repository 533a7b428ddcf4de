/*
 * Reads extra assignees straight from the participant's subject name, which holds XML with
 * Participant elements carrying UserId and UserName. Each element becomes a User in document
 * order, with no directory lookup or de-duplication.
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
 * @Description: 取得XML中定义的追加参与者
 * 
 */
public class CustomizeAddParticipants implements AssignmentHandler {

	@SuppressWarnings("unchecked")
	public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {
		List<User> userList = new ArrayList<User>();
		String participantsXml = participant.getSubjectName();
		if (participantsXml == null || participantsXml.length() == 0) {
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
		User user = null;
		// A missing UserId or UserName child makes elementText return null and aborts the whole
		// call with EasyflowException; an empty child yields an empty string and is accepted.
		for (Object participantElementObject : participantElementList) {
			user = new User();

			Element participantElement = (Element) participantElementObject;
			String userId = participantElement.elementText("UserId");
			if (userId == null)
				throw new EasyflowException("AddParticipant UserId is null");
			user.setUserId(userId);
			String userName = participantElement.elementText("UserName");
			if (userName == null)
				throw new EasyflowException("AddParticipant UserName is null");
			user.setUserName(userName);
			userList.add(user);
		}

		return userList;
	}

}
