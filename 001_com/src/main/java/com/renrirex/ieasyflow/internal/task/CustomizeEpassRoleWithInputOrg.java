/*
 * Resolves assignees as members of roles scoped to an organisation chosen at run time. Each
 * Participant element in the subject-name XML names a role and a param key. The org code is read
 * from param under that key and combined with the role into a role id. That id is passed to the
 * RoleAccess bean, and users from all elements are merged by user id.
 */
package com.renrirex.ieasyflow.internal.task;

import com.renrirex.ieasyflow.auth.SubjectAccess;
import com.renrirex.ieasyflow.engine.identity.User;
import com.renrirex.ieasyflow.engine.task.AssignmentHandler;
import com.renrirex.ieasyflow.engine.task.Participant;
import com.renrirex.ieasyflow.internal.ServiceContainer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * @Description: 得到自定义参与者（处理人），epass平台的角色 + 动态机构过程变量
 */
public class CustomizeEpassRoleWithInputOrg implements AssignmentHandler {

    @SuppressWarnings("unchecked")
    public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {

        String participantsXml = participant.getSubjectName();
        List<User> userList = new ArrayList<User>();
        // Param is required because every org code comes from it; with no entries nothing can be
        // resolved.
        if (participantsXml == null || participantsXml.trim().length() == 0 ||
                param == null || param.size() == 0) {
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
        Map<String, User> userMap = new HashMap<String, User>();
        for (int i = 0; i < participantElementList.size(); i++) {
            Element participantElement = (Element) participantElementList.get(i);
            String roleCode = participantElement.elementText("RoleName");
            if (roleCode == null)
                throw new RuntimeException("role name is null");
            // OrgCode holds the name of a param entry, not the code itself; an element whose entry
            // is missing or null is skipped rather than failing, while a missing RoleName aborts
            // the call.
            Object o = param.get(participantElement.elementText("OrgCode"));
            if (o == null) {
                continue;
            }
            String orgCode = o.toString();
            // For example RoleName R1 with OrgCode deptVar and param deptVar=D01 gives the id
            // _ROLE:R1@D01.
            String roleid = "_ROLE:" + roleCode + "@" + orgCode;
            SubjectAccess subA = (SubjectAccess) ServiceContainer.getBean("RoleAccess");
            List<User> temp = subA.getUsers(roleid, null);
            if (temp != null) {
                Iterator<User> it = temp.iterator();
                while (it.hasNext()) {
                    User user = it.next();
                    // Later duplicates replace earlier ones, so each user id appears once; output
                    // order follows the map.
                    userMap.put(user.getUserId(), user);
                }
            }
        }

        Iterator<String> it = userMap.keySet().iterator();
        while (it.hasNext()) {
            userList.add(userMap.get(it.next()));
        }

        return userList;
    }
}
