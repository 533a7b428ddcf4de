/*
 * Decides whether the current session user may read, create, delete or update a workflow category,
 * process definition or process instance, and lists the categories and definitions a user can
 * reach. Permission groups map to bit masks that combine action and target bits. isAllowed keeps
 * the groups that grant the requested pair, then climbs from the object through its parent
 * categories until one carries an authorization linking a user role to such a group. Parent
 * lookups and matched authorizations are cached per instance, and getInstance builds a fresh
 * instance each time, so caches live only as long as the caller keeps it. The listing methods walk
 * category trees depth-first through the AuthorizationQuery bean.
 */
package com.renrirex.ieasyflow.pvm.repository;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.dao.CategoryDAO;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.AuthorizationQuery;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.engine.history.HistoryProcessInstance;
import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter.Role;
import com.renrirex.ieasyflow.pvm.repository.SecurityAdapter.User;
import com.renrirex.ieasyflow.pvm.util.StringUtil;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.platform.core.security.authorization.Authorization;
import com.renrirex.platform.core.security.authorization.AuthorizationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SecurityManager {
	// 管理员权读写
	public final static String PG_ADMIN = "T_CAT_AD";
	// 用户自定义权
	public final static String PG_CUSTOM = "T_CAT_CU";
	// 流程配置权
	public final static String PG_CONFIG = "T_CAT_CF";
	// 流程复核权
	public final static String PG_REVIEW = "T_CAT_RV";
	
	// 查询权限
	public final static String PG_SELECT = "T_CAT_SE";
	// 文档查询权限
	public final static String PG_DOC_SELECT = "T_DC_SE";

	/**
	 * Id of the top of the category tree; null or blank parent ids are mapped to it, and getParent
	 * returns null for it, which ends every upward walk.
	 */
	public final static String ROOT_CAT = "ROOT";

	/**
	 * Each group maps to one or more masks, and a group grants an action on a target only when
	 * both bits sit in the same mask. Action bits (1 to 8) and target bits (256 to 1024) never
	 * overlap, so one int holds both.
	 */
	private static Map<String, int[]> permMap;

	static {
		permMap = new HashMap<String, int[]>();
		permMap.put(PG_ADMIN, new int[] { Action.READ.toInt() | Action.CREATE.toInt() | Action.UPDATE.toInt()
				| Action.DELETE.toInt() | Target.CATEGORY.toInt() | Target.DESIGN.toInt() | Target.INSTANCE.toInt() });
		
		// Example: PG_CUSTOM grants READ on CATEGORY through the first mask (1|256|512). DELETE on
		// CATEGORY fails, since the second mask has bit 4 but only the DESIGN target bit.
		permMap.put(PG_CUSTOM,
				new int[] { Action.READ.toInt() | Target.CATEGORY.toInt() | Target.DESIGN.toInt(),
						Action.CREATE.toInt() | Action.DELETE.toInt() | Action.UPDATE.toInt() | Target.DESIGN.toInt() });
		permMap.put(PG_CONFIG,
				new int[] { Action.READ.toInt() | Target.DESIGN.toInt() | Target.CATEGORY.toInt(),
						Action.UPDATE.toInt() | Target.DESIGN.toInt() });
		permMap.put(PG_REVIEW,
				new int[] { Action.READ.toInt() | Target.DESIGN.toInt() | Target.CATEGORY.toInt() | Target.INSTANCE.toInt()});
	}

	/**
	 * Each call runs the constructor, which looks up two beans and calls the ED11 service, and
	 * starts with empty caches.
	 */
	public static SecurityManager getInstance() {
		return new SecurityManager();
	}

	private SecurityAdapter sa;
	/**
	 * Matched authorizations keyed by category or definition id; only non-empty lists are stored.
	 */
	private Map<String, List<Authorization>> authCache;
	/**
	 * Parent category id per category or definition id, filled by getParent.
	 */
	private Map<Object, String> parentCache;
	private final boolean isEnabled;
	// 流程定制-流程引擎 授权模块查询类
	private AuthorizationQuery authorizationQuery;

	private SecurityManager() {
		this.sa = (SecurityAdapter) SpringApplicationContext.getBean("wfSecurityAdapter");
		this.authCache = new HashMap<String, List<Authorization>>();
		this.parentCache = new HashMap<Object, String>();
		this.authorizationQuery =  (AuthorizationQuery) SpringContextAccess.getApplicationContext().getBean("AuthorizationQuery");
		
		// Reads the iplat.ew.auth setting through the ED11 query service; only the value true, in
		// any case, turns checks on, otherwise isAllowed returns true for every request.
		EiInfo eiInfo = new EiInfo();
		eiInfo.set("inqu_status-0-fproviderkey", "message");
		eiInfo.set("inqu_status-0-fkey", "iplat.ew.auth");
		eiInfo.set(EiConstant.serviceName, "ED11");
		eiInfo.set(EiConstant.methodName, "query");
		EiInfo outInfo = SoaManager.call(eiInfo);
		String authFlag = (String) outInfo.get("result-0-fvalue");
		isEnabled = !StringUtil.isNullOrEmpty(authFlag) && authFlag.equalsIgnoreCase("true");
	}

	/**
	 * True when any one mask of the group has both the action bit and the target bit set; the
	 * group must be one of the four put in the static block, or permMap.get finds nothing.
	 */
	private boolean match(Action action, Target target, String permGroup) {
		for (int perm : permMap.get(permGroup)) {
			if ((action.toInt() & perm) != 0 && (target.toInt() & perm) != 0)
				return true;
		}
		return false;
	}

	/**
	 * Maps null or blank to ROOT_CAT and trims other ids, so "  C1 " becomes "C1".
	 */
	private static String normalize(String s) {
		if (s == null)
			return ROOT_CAT;
		s = s.trim();
		return s.length() == 0 ? ROOT_CAT : s;
	}

	/**
	 * Returns the parent category id, or null at ROOT_CAT. Category and definition ids must be
	 * Strings and instance ids Longs, matching the casts below.
	 */
	private String getParent(Target objectType, Object objectId) {
		if (objectId == null)
			throw new IllegalArgumentException();
		if (objectId.equals(ROOT_CAT))
			return null;

		String parentId = parentCache.get(objectId);
		if (parentId != null)
			return parentId;

		switch (objectType) {
		case CATEGORY: {
			Tewwd04 category = new CategoryDAO().query((String) objectId);
			parentId = normalize(category.getParentid());
			break;
		}
		case DESIGN: {
			Tewwd00 processDef = new ProcessDefinitionDAO().getProcessDefinitionByDefID((String) objectId);
			parentId = normalize(processDef.getCategory());
			break;
		}
		case INSTANCE: {

			// An instance resolves through its definition's parent, so the result is cached under
			// the definition id, not the instance id.
			HistoryProcessInstance instance = WorkflowManager.getProcessInstance((Long) objectId);

			// 流程实例的父目录即其流程定义的父目录
			return this.getParent(Target.DESIGN,instance.getProcessDefinitionId());
		}
		default:
		}

		// Fallback so the value stored and returned is never null, which would end an upward walk
		// early.
		if (parentId == null)
			parentId = ROOT_CAT;
		parentCache.put(objectId, parentId);
		return parentId;
	}

	/**
	 * 流程定制-查询用户操作流程目录下的所有流程目录
	 * 
	 * @param userId     当前登录用户
	 * @param category   流程目录
	 * @param categories 用户操作流程目录下所有子流程目录
	 */
	private void addCategoryTree(String userId, Tewwd04 category, List<String> categories) {

		// The list works as a stack taken from its end, so the tree is visited depth-first; every
		// visited id, the starting one included, is appended to categories.
		List<Tewwd04> stack = new ArrayList<Tewwd04>();
		stack.add(category);
		while (stack.size() > 0) {
			category = stack.remove(stack.size() - 1);
			categories.add(category.getDbid());
			stack.addAll(this.authorizationQuery.getUserCategoriesById(userId, category.getDbid(), 0, 1000));
		}
	}

	/**
	 * @param procDefs 收集到的流程定义
	 */
	private void addProcessDefinitionTree(String userId, Tewwd04 category, List<Tewwd00> procDefs) {

		// Same depth-first walk as addCategoryTree, but gathers the process definitions under each
		// visited category instead of its id.
		List<Tewwd04> stack = new ArrayList<Tewwd04>();
		stack.add(category);
		while (stack.size() > 0) {
			category = stack.remove(stack.size() - 1);
			procDefs.addAll(this.authorizationQuery.getUserProcessDefinitionsById(userId, category.getDbid(), 0, -999999));
			stack.addAll(this.authorizationQuery.getUserCategoriesById(userId, category.getDbid(), 0, 1000));
		}
	}

	public List<String> getCategories(String userId, String privillege) {

		// 查询用户实体对象
		this.sa.getUser(userId);
		// The result depends only on what authorizationQuery returns for userId.
		List<String> result = new ArrayList<String>();
		new AuthorizationManager();
		// 查询顶级目录结构
		List<Tewwd04> categories = this.authorizationQuery.getUserCategoriesById(userId, " ", 0, 1000);
		while (categories.size() > 0) {
			Tewwd04 category = categories.remove(categories.size() - 1);
			// 循环遍历查询子目录结构
			this.addCategoryTree(userId, category, result);
		}
		return result;
	}

	/**
	 * 根据流程目录ID获取用户可访问的流程定义名称集合
	 */
	public List<String> getProcessDefNamesByCategory(String categoryID, String userId, String privillege) {

		// 查询用户实体对象
		User user = this.sa.getUser(userId);
		AuthorizationManager am = new AuthorizationManager();
		// Definitions directly under categoryID are kept without any role check; only its child
		// categories are tested below.
		List<Tewwd04> categories = this.authorizationQuery.getUserCategoriesById(userId, categoryID, 0, 1000);
		List<Tewwd00> procDefs = this.authorizationQuery.getUserProcessDefinitionsById(userId, categoryID, 0, -999999);
		while (categories.size() > 0) {
			Tewwd04 category = categories.remove(categories.size() - 1);
			// Admins take each child's whole subtree. For others, a child whose authorizations
			// pair the privillege type with one of the user's role ids adds its whole subtree,
			// while an unmatched child is replaced by its own children so deeper categories are
			// still tested.
			if (user.isAdmin()) {
				this.addProcessDefinitionTree(userId, category, procDefs);
			} else {
				List<Authorization> authorizations = am.getAuthorizations(null, null, category.getDbid(), null, null, 0,
						-1, null);
				for (Authorization auth : authorizations) {
					for (Role role : user.getRoles()) {
						if (privillege.equals(auth.getObjectType())

								&& role.getId().equals(auth.getSubjectName())) {
							this.addProcessDefinitionTree(userId, category, procDefs);
							// Nulling the list marks the category as matched, so the check below
							// does not push its children again; the subtree was already gathered.
							authorizations = null;
							break;
						}
					}
				}
				if (authorizations != null) {
					categories.addAll(this.authorizationQuery.getUserCategoriesById(userId, category.getDbid(), 0, 1000));
				}
			}
		}
		// Names follow traversal order and duplicates are kept; an empty list is returned when
		// nothing is found.
		List<String> result = new ArrayList<String>();
		if (procDefs != null && procDefs.size() > 0) {
			for (Tewwd00 wd : procDefs) {
				result.add(wd.getName());
			}
			return result;
		} else {
			return result;
		}
	}

	/**
	 * 根据流程目录ID获取流程定义ID集合
	 * @param strId  		流程目录ID 可能存在 目录ID*流程ID的情况
	 */

	public List<String> getProcessDefIDsByCategory(String strId, String userId, String privillege) {

		// 查询用户实体对象
		User user = this.sa.getUser(userId);
		String categoryId = strId;
		String procDefId = "";
		String procDefName ="";
		List<Tewwd04> categories = new ArrayList<Tewwd04>();
		
		// An id such as "C1*D7" sets categoryId to C1, looks up definition D7 for its name, and
		// leaves categories empty so no subtree is walked.
		if(strId.contains("*")){
			String [] ids = strId.split("\\*");
			categoryId = ids[0];
			procDefId = ids[1];
			Tewwd00 tewwd00 = new ProcessDefinitionDAO().getProcessDefinitionByDefID(procDefId);
			procDefName = tewwd00.getName();
		}else{
			categories = this.authorizationQuery.getUserCategoriesById(userId, categoryId, 0, 1000);
		}
		
		AuthorizationManager am = new AuthorizationManager();
		List<Tewwd00> procDefs = this.authorizationQuery.getUserProcessDefinitionsById(userId, categoryId, 0, -999999);
		while (categories.size() > 0) {
			Tewwd04 category = categories.remove(categories.size() - 1);
			if (user.isAdmin()) {
				this.addProcessDefinitionTree(userId, category, procDefs);
			} else {
				List<Authorization> authorizations = am.getAuthorizations(null, null, category.getDbid(), null, null, 0,
						-1, null);
				for (Authorization auth : authorizations) {
					for (Role role : user.getRoles()) {
						if (privillege.equals(auth.getObjectType())

								&& role.getId().equals(auth.getSubjectName())) {
							this.addProcessDefinitionTree(userId, category, procDefs);
							authorizations = null;
							break;
						}
					}
				}

				if (authorizations != null) {
					categories.addAll(this.authorizationQuery.getUserCategoriesById(userId, category.getDbid(), 0, 1000));
				}
			}
		}
		List<String> result = new ArrayList<String>();
		if (procDefs != null && procDefs.size() > 0) {
			for (Tewwd00 wd : procDefs) {
				// In the starred form only definitions directly under the category whose name
				// equals D7's name are returned; otherwise every gathered id is returned.
				if(!procDefName.equals("")){
					if(wd.getName().equals(procDefName)){
						result.add(wd.getProcessDefId());
					}
				}else{
					result.add(wd.getProcessDefId());
				}
			}
			return result;
		} else {
			return result;
		}
	}

	public void verifyPermission(Action action, Target target, Object objectId, Target objectType) {
		// Throws PermissionException naming the action and target whenever isAllowed refuses.
		if (!isAllowed(action, target, objectId, objectType))
			throw new PermissionException(action, target);
	}

	public void verifyPermission(Action action, Target target, Object targetId) {
		if (!isAllowed(action, target, targetId))
			throw new PermissionException(action, target);
	}

	public boolean isAllowed(Action action, Target target, Object objectId) {
		Target objectType = null;
		// Creation is checked against the container: creating an instance checks its definition,
		// anything else its category. E.g. CREATE DESIGN with a category id becomes a CATEGORY
		// check on that id.
		if (action == Action.CREATE)
			objectType = (target == Target.INSTANCE) ? Target.DESIGN : Target.CATEGORY;
		else
			objectType = target;

		return isAllowed(action, target, objectId, objectType);
	}

	public boolean isAllowed(Action action, Target target, Object objectId, Target objectType) {
		if (!isEnabled)
			return true;

		User user = sa.getUser((String) UserSession.getUserId());
		// Once checks are on, admins pass every check before any group or role is looked at.
		if (user.isAdmin())
			return true;

		List<String> validPermGroup = new ArrayList<String>();
		// Keeps the groups whose masks grant this action on this target; e.g. DELETE on CATEGORY
		// leaves only PG_ADMIN, while READ on CATEGORY keeps all four. PG_SELECT and PG_DOC_SELECT
		// are not tried here.
		for (String permGroup : new String[] { PG_ADMIN, PG_CUSTOM, PG_CONFIG, PG_REVIEW }) {
			if (match(action, target, permGroup)) {
				validPermGroup.add(permGroup);
			}
		}
		if (validPermGroup.size() == 0)
			return false;

		List<Role> roles = user.getRoles();
		if (roles.size() == 0)
			return false;

		// A null or blank id stands for the root, which is expected only when creating at the top
		// level.
		if (objectId == null || (objectId instanceof String && ((String) objectId).trim().length() == 0)) {
			assert (action == Action.CREATE);
			objectId = ROOT_CAT;
		}

		Target entityType = null;
		String entityId = null;
		// Instances carry no authorizations of their own, so the walk starts at the category above
		// them.
		if (objectType == Target.INSTANCE) {
			entityType = Target.CATEGORY;
			entityId = getParent(objectType, objectId);
		} else {
			entityType = objectType;
			entityId = (String) objectId;
		}

		// Climbs through parent categories until an authorization matches or getParent returns
		// null above ROOT_CAT; a match on any ancestor grants access.
		while (entityId != null) {
			List<Authorization> authorizations = authCache.get(entityId);

			if (authorizations == null) {

				authorizations = new ArrayList<Authorization>();
				AuthorizationManager am = new AuthorizationManager();
				List<Authorization> auths = am.getAuthorizations(null, null, entityId, null, null, 0, -1, null);
				// Keeps authorizations whose subject name is one of the user's role ids and whose
				// object type is one of the valid groups.
				for (Authorization authorization : auths) {
					for (String permGroup : validPermGroup) {
						for (Role role : roles) {
							if (role.getId().equals(authorization.getSubjectName())
									&& permGroup.equals(authorization.getObjectType())) {
								authorizations.add(authorization);
							}
						}
					}
				}
			}

			// Non-empty matches are cached under entityId and reused by later checks on this
			// instance.
			if (authorizations != null && authorizations.size() > 0) {
				authCache.put(entityId, authorizations);
				return true;
			}

			entityId = getParent(entityType, entityId);
			// After the first step every parent is a category, so later lookups use the category
			// branch of getParent.
			entityType = Target.CATEGORY;
		}

		return false;
	}

	/**
	 * Action bits 1, 2, 4 and 8 are OR-ed with Target bits into the permMap masks.
	 */
	public enum Action {
		READ(1), CREATE(2), DELETE(4), UPDATE(8);

		private int bit;

		private Action(int permbit) {
			bit = permbit;
		}

		int toInt() {
			return bit;
		}

		public String getDescription() {
			// Returns the Chinese label of the action; the default branch cannot be reached with
			// the four constants.
			switch (this) {
			case READ:
				return "读取";
			case CREATE:
				return "创建";
			case DELETE:
				return "删除";
			case UPDATE:
				return "更新";
			default:
				throw new IllegalStateException();
			}
		}
	}

	public enum Target {
		/**
		 * Target bits start at 256, clear of the Action bits, so match tests each with its own AND
		 * on the same mask.
		 */
		CATEGORY(256), DESIGN(512), INSTANCE(1024);

		private int bit;

		private Target(int typebit) {
			bit = typebit;
		}

		int toInt() {
			return bit;
		}

		public String getDescription() {
			// Returns the Chinese label of the target type; the default branch cannot be reached
			// with the three constants.
			switch (this) {
			case CATEGORY:
				return "流程目录";
			case DESIGN:
				return "流程定义";
			case INSTANCE:
				return "流程实例";
			default:
				throw new IllegalStateException();
			}
		}
	}
}
