/*
 * Resolves assignees as the users who completed earlier steps of the running process instance. The
 * participant's subject name holds an XML fragment listing Participant elements, each with an
 * ActivityName. The process instance id is read from param, and that instance's activity history
 * is fetched from WorkflowManager. For each listed name, getLastUser picks the history instance
 * that ended last and returns the distinct completers of its completed tasks. Users from all
 * listed steps are merged by user id. A small date parsing helper with a per-pattern parser cache
 * sits alongside.
 */
package com.renrirex.ieasyflow.internal.task;

import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryActivityInstance;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.AssignmentHandler;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.iplat4j.util.StringUtils;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 
 * 取得步骤节点的执行人员  当前时间点之前
 */
public class CustomizeActivityLastExecutor implements AssignmentHandler {

	/**
	 * Key under which callers put the process instance id into param;
	 * StandardAssignmentServiceImpl checks the same key.
	 */
	public static String processInstanceId = "ProcessInstanceId";
	
	@SuppressWarnings("unchecked")
	public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {
		
		List<User> userList = new ArrayList<User>();
		// Without a process instance id there is no history to search, so an empty list is
		// returned instead of failing.
		if (param == null || param.get(processInstanceId) == null) return userList;
		String participantsXml = participant.getSubjectName();

		if(participantsXml == null || participantsXml.trim().length() == 0 ) {
			
			return userList;
		}
		
		// A bare fragment gets a UTF-8 XML prolog so the parser sees a whole document; input that
		// already starts with one is left as is.
		if(!participantsXml.startsWith("<?xml")) {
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
		
		List activityCodeElementList = root.elements("Participant");
		if(activityCodeElementList == null){
			return userList;
		}
		Object o = param.get(processInstanceId);
		if (o ==  null) throw new RuntimeException("Process Instance Id was null");
		// The value must be a Long; any other type fails here with a ClassCastException.
		long processinsId = (Long) o;
		HistoryProcessInstance processInsHistory = WorkflowManager.getTrackings(processinsId);
		List<HistoryActivityInstance> activityInsHistories =  processInsHistory.getHistoryActivityInstances(false);
		if ( activityInsHistories == null) return userList;
		
		// Keyed by user id so a person who finished several listed steps appears once; result
		// order follows the map, not the XML.
		Map<String,User> userMap = new HashMap<String, User>();
		for(int i = 0; i<activityCodeElementList.size() ;i++){
			
			Element e = (Element) activityCodeElementList.get(i);
			String activityName = e.elementText("ActivityName");
			List<User> tempUserList = getLastUser(activityInsHistories, activityName, param);
			
			Iterator<User> it  = tempUserList.iterator();
			while (it.hasNext()) {
				User user = it.next();
				userMap.put(user.getUserId(), user);
			}
		}
		
		Iterator<String> it  = userMap.keySet().iterator();
		while (it.hasNext()) {
			userList.add(userMap.get(it.next()));
		}
		
		return userList;
	}
	
	private List<User> getLastUser(List<HistoryActivityInstance> activityInsHistories,String ActivityName,Map param) {
		try {
			// Among instances with the given name, keeps the one with the latest end time: with
			// end times 10:00 and 11:00 for the same step, the 11:00 one wins, and equal times
			// keep the one met first.
			Map<String, HistoryActivityInstance> activityMap = new HashMap();
			for (int i = 0; i <activityInsHistories.size(); i++) {
				HistoryActivityInstance at = activityInsHistories.get(i);
				String histroyAtName = at.getActivityName();
				if (histroyAtName.equals(ActivityName)) {
					Date endTime = at.getEndTime();
					HistoryActivityInstance temp = activityMap.get(at.getActivityName());
					if (temp == null) {
						activityMap.put(at.getActivityName(), at);
					} else {
						Date tempEndTime = temp.getEndTime();
						if (endTime.after(tempEndTime)) {
							activityMap.put(at.getActivityName(), at);
						}
					}

				}
			}
			HistoryActivityInstance at = activityMap.get(ActivityName);
			List<User> userList = new ArrayList<User>();
			if ( at == null) return userList;
			List<HistoryTask> historyTasks = at.getHistoryTasks();
			if (historyTasks == null) return userList;
			List<String> leUsrs = new ArrayList<String>();
			for (int i = 0; i < historyTasks.size(); i++) {
				HistoryTask historyTask = historyTasks.get(i);
				// Only completed tasks with a non-empty completer count, and each completer is
				// added once: completers u1, u1, u2 give users u1 and u2 carrying only their ids.
				if (!historyTask.getState().equals("completed")) continue;
				if ( !StringUtils.hasContent(historyTask.getCompleter())) continue;
				
				if(leUsrs.contains(historyTask.getCompleter())) continue;
				User user = new User();
				user.setUserId(historyTask.getCompleter());
				userList.add(user);
				leUsrs.add(historyTask.getCompleter());
			}
			return userList;

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	// ----------------------------date converter
	public static final String DEFAULT_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	@SuppressWarnings("static-access")
	public static Date toDate(String dateString, String formatString) {
		try {
			return getDateParser(formatString).parse(dateString);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reuses one parser per pattern from the static cache, creating and storing it on first use.
	 */
	private static SimpleDateFormat getDateParser(String pattern) {
		SimpleDateFormat parser = parsers.get(pattern);
		if (parser == null) {
			parser = new SimpleDateFormat(pattern);
			parsers.put(pattern, parser);
		}
		return parser;
	}

	private static Map<String, SimpleDateFormat> parsers = new HashMap<String, SimpleDateFormat>();
	
}
