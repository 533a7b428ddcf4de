/*
 * Resolves one participant to users by its subject type. A User becomes a single User, a process
 * starter is looked up through an access bean, and a Role or Post goes through the application
 * context service. Any other type gives an empty list.
 */
package com.renrirex.ieasyflow.internal.task;

import com.renrirex.ieasyflow.auth.SubjectAccess;
import com.renrirex.ieasyflow.engine.AppContextService;
import com.renrirex.ieasyflow.engine.ProcessEngineDelegation;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.AssignmentHandler;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.ieasyflow.internal.ServiceContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description:标准的或者默认的流程处理人
 */
public class StandardAssignmentServiceImpl implements AssignmentHandler {

    /**
     * Obtained from ProcessEngineDelegation when each instance is created; CustomizeCollaborator
     * creates a new instance per entry.
     */
    private AppContextService appContextService = ProcessEngineDelegation.getAppContextService();

    public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {

        List<User> userList = new ArrayList<User>();

        // The subject type must be non-null; the checks are separate ifs, but each compares with a
        // different literal, so at most one branch runs.
        if (participant.getSubjectType().equals("User")) {
            User user = new User();
            user.setUserId(participant.getSubjectId());
            user.setUserName(participant.getSubjectName());
            user.setSortIndex(participant.getSortIndex());
            userList.add(user);
        }

        if (participant.getSubjectType().equals("PRCESS_INS_STARTER")) {
            // Resolves only when param holds the process instance id; the starter's id comes from
            // the ProcessStarter entry and is looked up through the bean named after the subject
            // type plus Access.
            if (param != null && param.get(CustomizeActivityLastExecutor.processInstanceId) != null) {
                SubjectAccess subA = (SubjectAccess) ServiceContainer.getBean(participant.getSubjectType() + "Access");
                List<User> temp = subA.getUsers(param.get(processStarter).toString(), null);
                if (temp != null) {
                    userList = temp;
                }
            }
        }
        if (participant.getSubjectType().equals("Role")) {
            String roleId = participant.getSubjectId();

            List<User> temp = appContextService.getUsersByRoleId(roleId);

            if (temp != null) {
                // Each role member is stamped with the role's id, name and type as its group
                // before the list replaces the result.
                for (User user : temp) {
                    user.setGroupId(participant.getSubjectId());
                    user.setGroupName(participant.getSubjectName());
                    user.setGroupType(participant.getSubjectType());
                }
                userList = temp;
            }

        }

        if (participant.getSubjectType().equals("Post")) {

            String postId = participant.getSubjectId();
            // The service's list is returned as is, replacing the empty list.
            userList = appContextService.getUsersByPostId(postId);

        }

        return userList;
    }

    public static String processStarter = "ProcessStarter";
}
