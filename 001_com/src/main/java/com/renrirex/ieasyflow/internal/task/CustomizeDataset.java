/*
 * Turns a workflow participant definition, stored as XML in the participant's subject name, into a
 * list of users by querying user-set tables. getCustomizeParticipants parses the XML and sorts
 * Participant elements into Group and Post lists. It runs one SQL query per element through the
 * Spring bean "namedSqlDao" and merges the rows into a map keyed by NAME. The param map must hold
 * the process instance id under the key in processInstanceId, which limits queries that join an
 * extra table.
 */
package com.renrirex.ieasyflow.internal.task;

import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.AssignmentHandler;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 *         得到自定义参与者
 */
public class CustomizeDataset implements AssignmentHandler {

	@SuppressWarnings("unchecked")
	public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {

		String participantsXml = participant.getSubjectName();
		List<User> userList = new ArrayList<User>();
		// A blank XML string or an empty param map returns the empty list before any parsing, so a
		// missing process instance id is only reported when both are present.
		if (participantsXml == null || participantsXml.trim().length() == 0 || param == null || param.size() == 0) {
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
		// The value must be a Long, because the cast below fails for an Integer or a String.
		Object object = param.get(processInstanceId);
		if (object == null)
			throw new RuntimeException("Process Instance Id is null");
		long processinsId = (Long) object;
		List participantElementList = root.elements("Participant");
		Map<String, User> userMap = new HashMap<String, User>();
		List<Element> groupList = new ArrayList<Element>();
		List<Element> postList = new ArrayList<Element>();
		// Elements of any type other than Group or Post are dropped, and all Group queries run
		// before any Post query.
		for (int i = 0; i < participantElementList.size(); i++) {
			Element participantElement = (Element) participantElementList.get(i);

			String participantType = participantElement.elementText("Type");
			if (participantType.equals("Group")) {
				groupList.add(participantElement);
			} else if (participantType.equals("Post")) {
				postList.add(participantElement);
			}
		}

		for (int i = 0; i < groupList.size(); i++) {
			Element participantElement = groupList.get(i);

			String name = participantElement.attributeValue("Name");
			// quotes doubled for the SQL literal
			String quotedName = String.valueOf(name).replace("'", "''");
			String displayName = participantElement.attributeValue("DisplayName");
			String tableName = StringUtils.defaultString(participantElement.elementText("TableName"));
			String rule = StringUtils.defaultString(participantElement.elementText("Rule"));

			String sql = "";
			// A non-empty TableName or Rule switches to the join form. For example, TableName
			// "T_ORDER" and Rule "t2.AMOUNT > 100" give "FROM T_ES_USERSET t1,T_ORDER t2 WHERE (
			// t2.AMOUNT > 100 ) AND ..." and tie t2 to this process instance.
			if (!(tableName + rule).equals("")) {
				sql = "SELECT t1.NAME,t1.DISPLAY_NAME FROM T_ES_USERSET t1," + tableName
						+ " t2 WHERE ( "
						+ rule
						+ " ) AND t1.NAME IN(SELECT t3.MEMBER_NAME FROM T_ES_USERSET_MEMBER t3 WHERE t3.SET_NAME= '" + quotedName + "') and t1.USERSET_TYPE = 'Post'"
						+ " AND t2.PROCESSINSTANCEID = " + processinsId;
			} else {
				// A Group resolves to the members listed for its set name in T_ES_USERSET_MEMBER,
				// keeping only those whose own USERSET_TYPE is Post.
				sql = "SELECT t1.NAME,t1.DISPLAY_NAME FROM T_ES_USERSET t1 "
						+ "WHERE    t1.NAME IN(SELECT t3.MEMBER_NAME FROM T_ES_USERSET_MEMBER t3 WHERE t3.SET_NAME= '" + quotedName + "') and t1.USERSET_TYPE = 'Post' ";
			}

			NamedSqlDao sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
			List<Map> result = sqlDao.queryForList(sql);
			for (Map map : result) {
				User u = new User();
				String uid = map.get("NAME").toString();
				String uname = map.get("DISPLAY_NAME").toString();
				u.setUserId(uid);
				u.setUserName(uname);
				// Keying by NAME removes duplicates. A later row with the same NAME replaces the
				// earlier User, so Post results overwrite Group results.
				userMap.put(uid, u);
			}
		}

		for (int i = 0; i < postList.size(); i++) {
			Element participantElement = postList.get(i);

			String name = participantElement.attributeValue("Name");
			// quotes doubled for the SQL literal
			String quotedName = String.valueOf(name).replace("'", "''");
			String displayName = participantElement.attributeValue("DisplayName");
			String tableName = StringUtils.defaultString(participantElement.elementText("TableName"));
			String rule = StringUtils.defaultString(participantElement.elementText("Rule"));

			String sql = "";
			if (!(tableName + rule).equals("")) {
				// A Post resolves to the single user set whose NAME equals the element's Name,
				// rather than to that set's members.
				sql = "SELECT t1.NAME,t1.DISPLAY_NAME FROM T_ES_USERSET t1," + tableName + " t2 WHERE ( " + rule + " ) AND t1.name = '"
						+ quotedName
						+ "' and t1.USERSET_TYPE = 'Post' AND t2.PROCESSINSTANCEID = " + processinsId;
			} else {
				sql = "SELECT t1.NAME,t1.DISPLAY_NAME FROM T_ES_USERSET t1  " + "WHERE   t1.name = '"
						+ quotedName + "' and t1.USERSET_TYPE = 'Post' ";
			}

			NamedSqlDao sqlDao = (NamedSqlDao) SpringApplicationContext.getBean("namedSqlDao");
			List<Map> result = sqlDao.queryForList(sql);
			for (Map map : result) {
				User u = new User();
				String uid = map.get("NAME").toString();
				String uname = map.get("DISPLAY_NAME").toString();
				u.setUserId(uid);
				u.setUserName(uname);
				userMap.put(uid, u);
			}
		}

		// The list follows HashMap iteration order, not the order of the elements in the XML.
		Iterator<String> it = userMap.keySet().iterator();
		while (it.hasNext()) {
			userList.add(userMap.get(it.next()));
		}

		return userList;
	}

	public static String processInstanceId = "ProcessInstanceId";

}
