/*
 * Small console checks against the workflow engine, each getting what it needs from
 * WorkflowManager's static accessors and sharing no state. main prints how many tasks the engine
 * returns for the user "admin". parseGroupsAndPosts reads one activity's participant set, parses
 * the XML held by its customized-dataset participant, and prints the group names and post names it
 * finds. isUserHasTakeTaskOfActivityInst scans one activity instance's history tasks for one that
 * is assigned to a given user and still open or allocated.
 */
package com.renrirex.ieasyflow.test;

import com.renrirex.ieasyflow.engine.Activity;
import com.renrirex.ieasyflow.engine.HistoryService;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.activity.ActivityDefinition;
import com.renrirex.ieasyflow.engine.history.HistoryTask;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.ieasyflow.engine.task.ParticipantSet;
import com.renrirex.ieasyflow.engine.task.Task;
import com.renrirex.ieasyflow.pvm.svc.TaskServiceImpl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TestJumpTo {

	public static void main(String args[]) {
		
		new TaskServiceImpl();
		// Prints only the count of tasks the engine reports for user admin.
		List<Task> tasks= WorkflowManager.getTasks("admin");
		System.out.println("tasks size:"+tasks.size());
	}

	@SuppressWarnings("unchecked")
	public void parseGroupsAndPosts(){
		String processDefName = "QM_REPAIR_BALANCE_AND_FINISH_ACHIVEMENT";
		String activityName = "QM_REPAIR_PROJECT_APPLY";
		// Both the process definition key and the activity name are fixed, so this always reads
		// the participants of one known activity.
		Activity activity = WorkflowManager.getRepositoryAccess().findProcessDefinitionByKey(processDefName).getActivity(activityName);
		ActivityDefinition ad = WorkflowManager.getActivityDefinition(activity);
		ParticipantSet ps = ad.getParticipantSet();
		HashSet hs = ps.getParticipantSet();
		Participant usr = null;
		Object[] std = hs.toArray();
		String participantsXml = null;
		String participantType = null;
		// A participant whose subject type is CustomizeDataset carries its participant XML in the
		// subject name. When several match, the last one iterated wins, and HashSet iteration
		// order is not defined.
		for (Object s :std) {
			usr = (Participant) s;
			if(usr.getSubjectType().equals("CustomizeDataset")){
				System.out.println(usr.getSubjectName());
				participantsXml = usr.getSubjectName();
				System.out.println(usr.getSubjectType());
			}
		}
		// The UTF-8 standalone declaration is prepended only when the text does not already start
		// with "<?xml", so an existing declaration is never doubled; e.g. "<Participants>…"
		// becomes "<?xml …?><Participants>…".
		if(! participantsXml.startsWith("<?xml")) {
			participantsXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>"+participantsXml;
		}
		SAXReader saxReader = new SAXReader();   
	    StringReader sreader=new StringReader(participantsXml);   
        Document document = null;
		try {
			document = saxReader.read(sreader);
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		Element root = document.getRootElement(); 
		@SuppressWarnings("rawtypes")
		List participantElementList = root.elements("Participant");
		List<String> groupList = new ArrayList<String>();
		List<String> postList = new ArrayList<String>();
		for (int i = 0; i < participantElementList.size(); i++) {
			Element participantElement = (Element) participantElementList.get(i);
			participantType = participantElement.elementText("Type");
			if(participantType.equals("Group")) {
				groupList.add(participantElement.attributeValue("Name"));
			}else if(participantType.equals("Post")) {
				postList.add(participantElement.attributeValue("Name"));
			}
		}
		System.out.println("Group:" + groupList);
		System.out.println("Post:" + postList);
	}
	
	
	/**
	 * 如果返回false，说明该用户可以取回此活动。 如果返回true，说明该用户不可以取回此活动，他的无效任务有可能是已经具备执行
	 * 情况，或者用户执行情况，或者活动此用户没有任务，但是历史留痕有该用户信息等.
	 */
	@SuppressWarnings("unchecked")
	boolean isUserHasTakeTaskOfActivityInst(long activityInstanceId, String userName){
		HistoryService hisService = WorkflowManager.getHistoryService();
		List<HistoryTask> hisTasks = hisService.getHistoryTasksByActivityInstance(activityInstanceId);
		boolean isAssignToUser = false; // 是否该任务分配给用户userName

		// Stops at the first history task whose assignee equals userName and whose state is open
		// or allocated, returning true. Tasks of other users or in any other state leave the
		// result false, as does an empty list.
		for (Iterator iterator = (Iterator) hisTasks.iterator(); iterator.hasNext();) {
			HistoryTask historyTask = null;
			historyTask = (HistoryTask) iterator.next();
			if (historyTask.getAssignee().equals(userName)) {// 判断该条历史任务记录是否由userName生成，且该条记录状态为open、allocated
				if (historyTask.getState().equals("open")
						|| historyTask.getState().equals("allocated")) {
					isAssignToUser = true;
					break;
				}
			}
		}
		
		return isAssignToUser;
	}
}
