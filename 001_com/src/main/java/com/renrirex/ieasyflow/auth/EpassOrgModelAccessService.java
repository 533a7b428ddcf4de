package com.renrirex.ieasyflow.auth;

import com.renrirex.ieasyflow.engine.OrgModelAccessService;

import java.util.List;
import java.util.Map;

/**
 * ePass的组织模型访问服务类
 * [Epass Organization Model Access Service]
 */

public class EpassOrgModelAccessService implements OrgModelAccessService
{
    /**
	 * 根据不同的主体类型返回相应的用户列表
	 * @param subjectId 主体当前分配的主键值
	 * @param subjectType 主体类型
	 * @param variables 流程变量
	 * @return 主体对应的用户列表
	 */
    public List getUsers(String subjectId, String subjectType, Map variables)
    {
        // The subject type chooses which SubjectAccess implementation resolves the users; see
        // getUsersOfType.
        return EpassSubjectManager.getUsersOfType(subjectId, subjectType,
                variables);
    }
}
