/*
 * Manages named resourcesets and their memberships through a DAO and validator fetched from the
 * SecurityFactory singleton on every call; the class keeps no state of its own. Most mutating and
 * per-set query methods first null-check or validate their arguments, then confirm the set exists
 * via isResourcesetExist, then run a named mapped statement with either a Resourceset or a HashMap
 * keyed by SetName, MemberName and MemberType. Nesting is stored as an ordinary membership whose
 * MemberType is TYP_ES02, so the same AddMember, RemoveMember and MemberCount statements serve
 * both plain resources and nested sets. List queries pass through prepareQuery, which adds
 * ordering keys to the filter, while counts pass through queryForInt, which turns a null result
 * into zero.
 */
package com.renrirex.platform.core.security.resourceset;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.InvalidArgsException;
import com.renrirex.platform.core.security.base.ResourcesetAlreadyExistException;
import com.renrirex.platform.core.security.base.ResourcesetInvalidNestedException;
import com.renrirex.platform.core.security.base.ResourcesetNotExistException;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.HashMap;
import java.util.List;

/**
 * Implements IResourcesetManager by delegating all storage to the factory's DAO; the label
 * constants below are handed to the validator and to InvalidArgsException so that an error names
 * the offending argument.
 */
public class ResourcesetManager implements IResourcesetManager {

	/**
	 * 资源集标识
	 */
	private static final String RESOURCESET_NAME_DESC = "资源集标识";
	/**
	 * 嵌套资源集标识
	 */
	private static final String NESTED_RESOURCESET_NAME_DESC = "嵌套资源集标识";
	/**
	 * 资源集显示名
	 */
	private static final String RESOURCESET_DISPLAY_NAME_DESC = "资源集显示名";
	/**
	 * 资源集描述
	 */
	private static final String RESOURCESET_DESC_DESC = "资源集描述";
	/**
	 * 资源集排序索引
	 */
	private static final String RESOURCESET_INDEX_DESC = "资源集排序索引";
	/**
	 * 资源集属性
	 */
	private static final String RESOURCESET_ATTRIBUTE_DESC = "资源集属性";
	/**
	 * 资源集性质
	 */
	private static final String RESOURCESET_PROPERTY_DESC = "资源集性质";
	/**
	 * 资源集扩展属性1
	 */
	private static final String RESOURCESET_EXT1_DESC = "资源集扩展属性1";
	/**
	 * 资源集扩展属性2
	 */
	private static final String RESOURCESET_EXT2_DESC = "资源集扩展属性2";
	/**
	 * 资源集扩展属性3
	 */
	private static final String RESOURCESET_EXT3_DESC = "资源集扩展属性3";
	/**
	 * 资源集
	 */
	private static final String RESOURCESET_DESC = "资源集";
	/**
	 * 资源标识
	 */
	private static final String RESOURCE_NAME_DESC = "资源标识";
	/**
	 * 资源类型
	 */
	private static final String RESOURCE_TYPE_DESC = "资源类型";
	
	/**
	 * Full check used by the Resourceset-based create: the name goes through checkNameEx, then
	 * every other field goes through checkUpdateInput; a null resourceset fails with
	 * NullPointerException at getName before any validator call.
	 */
	private void checkInput(Resourceset resourceset) {
		SecurityFactory.getInstance().getValidator().checkNameEx(resourceset.getName(), RESOURCESET_NAME_DESC);
		checkUpdateInput(resourceset);
	}

	/**
	 * Validates every field except the name, so update can reuse it while treating the name as the
	 * lookup key: display name uses the name rule, index uses checkIndexEx, and desc, attribute,
	 * property and ext1 to ext3 all use the description rule.
	 */
	private void checkUpdateInput(Resourceset resourceset) {
		SecurityFactory.getInstance().getValidator().checkNameEx(resourceset.getDisplayName(), RESOURCESET_DISPLAY_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(resourceset.getDesc(), RESOURCESET_DESC_DESC);
		SecurityFactory.getInstance().getValidator().checkIndexEx(resourceset.getIndex(), RESOURCESET_INDEX_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(resourceset.getAttribute(), RESOURCESET_ATTRIBUTE_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(resourceset.getProperty(), RESOURCESET_PROPERTY_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(resourceset.getExt1(), RESOURCESET_EXT1_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(resourceset.getExt2(), RESOURCESET_EXT2_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(resourceset.getExt3(), RESOURCESET_EXT3_DESC);
	}

	/**
	 * String-argument twin of checkInput, used by the three-argument create; it validates the name
	 * and then defers to the two-argument checkUpdateInput.
	 */
	private void checkInput(String name, String displayName, String desc) {
		SecurityFactory.getInstance().getValidator().checkNameEx(name, RESOURCESET_NAME_DESC);
		checkUpdateInput(displayName, desc);
	}

	/**
	 * Checks only displayName and desc, the two fields the three-argument create accepts.
	 */
	private void checkUpdateInput(String displayName, String desc) {
		SecurityFactory.getInstance().getValidator().checkNameEx(displayName, RESOURCESET_DISPLAY_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkDescEx(desc, RESOURCESET_DESC_DESC);
	}
	
	/**
	 * Runs a scalar query and treats a null result as 0, so callers can compare with <= 0
	 * directly; the cast requires the DAO to return an Integer, and any other type fails with
	 * ClassCastException.
	 */
	private int queryForInt(final String sqlName, final Object param) {
		Object ret = SecurityFactory.getInstance().getDao().queryForObject(sqlName, param);
		if (ret == null)
			return 0;
		else
			return ((Integer) ret).intValue();		
	}
	
	/**
	 * Shared setup for every paged list query: validates filter and sort first, then substitutes a
	 * fresh Filter for null, and writes OrderKey and OrderValue into the filter; the keys go into
	 * the caller's own Filter object, so a filter reused across calls carries them along.
	 */
	private static Filter prepareQuery(Filter filter, SortCondition sort) {
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		SecurityFactory.getInstance().getValidator().checkSort(sort);
		if (filter == null) {
			filter = new Filter();
		}
		// A null or empty sort, for example one whose size() is 0, yields OrderKey and OrderValue
		// both set to NotSet, so the mapped statements always receive both keys.
		if (sort != null && sort.size() > 0) {
			filter.put("OrderKey", sort.getSortKey());
			filter.put("OrderValue", sort.getSortValue());
		} else {
			filter.put("OrderKey", "NotSet");
			filter.put("OrderValue", "NotSet");
		}
		return filter;
	}
	
	/**
	 * Validates a membership triple: both names with the name rule and the type with checkTypeEx;
	 * addMember and the membership predicates all rely on it.
	 */
	private void checkMember(String resourcesetName, String resourceName, String resourceType) {
		SecurityFactory.getInstance().getValidator().checkNameEx(resourcesetName, RESOURCESET_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkNameEx(resourceName, RESOURCE_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkTypeEx(resourceType, RESOURCE_TYPE_DESC);
	}

	/**
	 * 创建资源集
	 * 
	 * @param name
	 *            资源集标识，作为资源集的唯一标识。
	 * 
	 * @param displayName
	 *            资源集显示名
	 * 
	 * @param desc
	 *            资源集描述
	 * 
	 * @return 资源集
	 * 
	 * @throws ResourcesetAlreadyExistException
	 *             资源集已存在时抛出此异常
	 * 
	 */
	@Override
	public Resourceset createResourceset(String name, String displayName, String desc) {
		// Validation runs before the existence lookup, so malformed input raises the validator's
		// exception rather than ResourcesetAlreadyExistException.
		checkInput(name, displayName, desc);
		if (!isResourcesetExist(name)) {
			Resourceset param = new Resourceset(name);
			param.setDisplayName(displayName);
			param.setDesc(desc);
			// New sets made through this overload always start with index 0; the other create
			// overload keeps whatever index the caller set.
			param.setIndex(0);
			SecurityFactory.getInstance().getDao().insert(
					"Resourceset.Insert", param);
			// The stored record is read back and returned rather than the built param, so the
			// caller sees the row exactly as the DAO now returns it.
			return getResourceset(name);
		} else
			throw new ResourcesetAlreadyExistException(name);
	}

	/**
	 * 创建资源集
	 * 
	 * @param resourceset
	 *            资源集
	 * 
	 * @return 资源集
	 * 
	 * @throws ResourcesetAlreadyExistException
	 *             资源集已存在时抛出此异常
	 * 
	 */
	@Override
	public Resourceset createResourceset(Resourceset resourceset) {
		// The whole object is validated, including index and extension fields, before the
		// duplicate check.
		checkInput(resourceset);
		if (!isResourcesetExist(resourceset.getName())) {
			// The caller's object is inserted as is, with no defaults applied, unlike the string
			// overload.
			SecurityFactory.getInstance().getDao().insert(
					"Resourceset.Insert", resourceset);
			return getResourceset(resourceset.getName());
		} else
			throw new ResourcesetAlreadyExistException(resourceset.getName());
	}

	/**
	 * 删除资源集
	 * 
	 * @param name
	 *            资源集标识
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 * 
	 */
	@Override
	public void deleteResourceset(String name) {

		// Only null is rejected here; a non-null name the validator refuses makes
		// isResourcesetExist return false, so it surfaces as ResourcesetNotExistException rather
		// than InvalidArgsException.
		if (name == null) {
			throw new InvalidArgsException(name, RESOURCESET_NAME_DESC);
		}
		if (isResourcesetExist(name)) {
			// Membership rows are removed before the set row itself: first with only SetName as
			// the key, then with MemberName and the nested-set type, so links where this set is
			// the parent and where it is nested in another set are both targeted by the same
			// RemoveMember statement.
			HashMap paramResourceset = new HashMap();
			paramResourceset.put("SetName", name);
			SecurityFactory.getInstance().getDao().delete("Resourceset.RemoveMember", paramResourceset);
			HashMap paramMember = new HashMap();
			paramMember.put("MemberName", name);
			paramMember.put("MemberType", "TYP_ES02");
			SecurityFactory.getInstance().getDao().delete("Resourceset.RemoveMember", paramMember);
			// Authorizations that refer to this set under the nested-set type are revoked before
			// the row is deleted; if this call throws, the membership deletes above have already
			// run but the set row remains.
			SecurityFactory.getInstance().getAuthorizationManager().revokeAuthorizations(null , null , name , "TYP_ES02" , null);
			Resourceset param = new Resourceset(name);
			// The delete uses a Resourceset carrying only the name, so the name alone identifies
			// the row.
			SecurityFactory.getInstance().getDao().delete("Resourceset.Delete", param);
		} else
			throw new ResourcesetNotExistException(name);
	}

	/**
	 * 更新资源集
	 * 
	 * @param resourceset
	 *            资源集，name属性值是资源集的唯一标识。
	 * 
	 * @return 资源集
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 * 
	 */
	@Override
	public Resourceset updateResourceset(Resourceset resourceset) {
		// Null object and null name are rejected explicitly because checkUpdateInput never looks
		// at the name.
		if (resourceset == null) {
			throw new InvalidArgsException(null, RESOURCESET_DESC);
		}
		if (resourceset.getName() == null) {
			throw new InvalidArgsException(resourceset.getName(),
					RESOURCESET_NAME_DESC);
		}
		// Field checks come before the existence lookup, so an invalid field is reported even for
		// a set that does not exist.
		checkUpdateInput(resourceset);
		if (isResourcesetExist(resourceset.getName())) {
			Resourceset param = resourceset;
			// The name selects the row to change and is not itself updated; the refreshed record
			// is then re-read so the return value reflects storage.
			SecurityFactory.getInstance().getDao().update("Resourceset.Update",
					param);
			return getResourceset(resourceset.getName());
		} else
			throw new ResourcesetNotExistException(resourceset.getName());
	}

	/**
	 * 将资源加入到资源集
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param resourceName
	 *            资源标识
	 * 
	 * @param resourceType
	 *            资源类型
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 */
	@Override
	public void addMember(String resourcesetName, String resourceName,
			String resourceType) {
		// Each null argument raises InvalidArgsException with its own label, in the order set
		// name, resource name, type, before any lookup or validator call.
		if (resourcesetName == null) {
			throw new InvalidArgsException(resourcesetName, RESOURCESET_NAME_DESC);
		}
		if (resourceName == null) {
			throw new InvalidArgsException(resourceName, RESOURCE_NAME_DESC);
		}
		if (resourceType == null) {
			throw new InvalidArgsException(resourceType, RESOURCE_TYPE_DESC);
		}
		// Existence is confirmed before checkMember, so an unknown set is reported as
		// ResourcesetNotExistException even when the resource name or type is also invalid.
		if (!isResourcesetExist(resourcesetName)) {
			throw new ResourcesetNotExistException(resourcesetName);
		}
		checkMember(resourcesetName, resourceName, resourceType);
		HashMap param = new HashMap();
		param.put("SetName", resourcesetName);
		param.put("MemberName", resourceName);
		param.put("MemberType", resourceType);
		// Adding a triple that is already present is a silent no-op: the insert happens only when
		// MemberCount returns 0 or null.
		if (queryForInt("Resourceset.MemberCount", param) <= 0) {
			SecurityFactory.getInstance().getDao().insert("Resourceset.AddMember",
					param);
		}
	}

	/**
	 * 将资源从资源集删除
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param resourceName
	 *            资源标识
	 * 
	 * @param resourceType
	 *            资源类型
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 */
	@Override
	public void removeMember(String resourcesetName, String resourceName,
			String resourceType) {
		// Same null and existence checks as addMember; there is no separate checkMember call
		// because isMemberOfResourceset runs it internally.
		if (resourcesetName == null) {
			throw new InvalidArgsException(resourcesetName, RESOURCESET_NAME_DESC);
		}
		if (resourceName == null) {
			throw new InvalidArgsException(resourceName, RESOURCE_NAME_DESC);
		}
		if (resourceType == null) {
			throw new InvalidArgsException(resourceType, RESOURCE_TYPE_DESC);
		}
		if (!isResourcesetExist(resourcesetName)) {
			throw new ResourcesetNotExistException(resourcesetName);
		}
		// Removing a resource that is not a member does nothing and raises nothing.
		if (isMemberOfResourceset(resourcesetName, resourceName, resourceType)) {
			HashMap param = new HashMap();
			param.put("SetName", resourcesetName);
			param.put("MemberName", resourceName);
			param.put("MemberType", resourceType);
			SecurityFactory.getInstance().getDao().delete(
					"Resourceset.RemoveMember", param);
		}
	}

	/**
	 * 将一个资源集添加成为另外一个资源集的嵌套资源集
	 * 
	 * @param resourcesetName
	 *            资源集的标识
	 * 
	 * @param nestedResourcesetName
	 *            嵌套资源集的标识
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetInvalidNestedException
	 *             非法的资源集嵌套时抛出此异常
	 * 
	 */
	@Override
	public void addNestedResourceset(String resourcesetName,
			String nestedResourcesetName) {
		// Both names must be non-null and both sets must exist before any nesting rule is checked.
		if (resourcesetName == null) {
			throw new InvalidArgsException(resourcesetName, RESOURCESET_NAME_DESC);
		}
		if (nestedResourcesetName == null) {
			throw new InvalidArgsException(nestedResourcesetName,
					NESTED_RESOURCESET_NAME_DESC);
		}
		if (!isResourcesetExist(resourcesetName)) {
			throw new ResourcesetNotExistException(resourcesetName);
		}
		if (!isResourcesetExist(nestedResourcesetName)) {
			throw new ResourcesetNotExistException(nestedResourcesetName);
		}
		// Rejects self-nesting and cycles: the recursive test asks whether the outer set already
		// lies under the set being nested. For example, if B contains C and C contains A, then
		// adding B under A would close the loop A to B to C to A, so
		// isRecursiveNestedResourceset(B, A) is true and the call throws.
		if (resourcesetName.equals(nestedResourcesetName)
				|| isRecursiveNestedResourceset(nestedResourcesetName,resourcesetName)) {
			throw new ResourcesetInvalidNestedException(nestedResourcesetName);
		}
		// An existing direct link makes the call a no-op; the new link is stored as a membership
		// row with the nested-set type.
		if (!isNestedResourceset(resourcesetName, nestedResourcesetName)) {
			HashMap param = new HashMap();
			param.put("SetName", resourcesetName);
			param.put("MemberName", nestedResourcesetName);
			param.put("MemberType", "TYP_ES02");
			SecurityFactory.getInstance().getDao().insert("Resourceset.AddMember",
					param);
		}
	}

	/**
	 * 删除某个资源集下的一个嵌套资源集
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param nestedResourcesetName
	 *            嵌套资源集标识
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 */
	@Override
	public void removeNestedResourceset(String resourcesetName,
			String nestedResourcesetName) {
		// Same argument and existence checks as addNestedResourceset, but no cycle test, since
		// removing a link cannot create one.
		if (resourcesetName == null) {
			throw new InvalidArgsException(resourcesetName, RESOURCESET_NAME_DESC);
		}
		if (nestedResourcesetName == null) {
			throw new InvalidArgsException(nestedResourcesetName,
					NESTED_RESOURCESET_NAME_DESC);
		}
		if (!isResourcesetExist(resourcesetName)) {
			throw new ResourcesetNotExistException(resourcesetName);
		}
		if (!isResourcesetExist(nestedResourcesetName)) {
			throw new ResourcesetNotExistException(nestedResourcesetName);
		}
		// Only a direct link is removed; if the set is nested indirectly through another set,
		// nothing is deleted and no error is raised.
		if (isNestedResourceset(resourcesetName, nestedResourcesetName)) {
			HashMap param = new HashMap();
			param.put("SetName", resourcesetName);
			param.put("MemberName", nestedResourcesetName);
			param.put("MemberType", "TYP_ES02");
			SecurityFactory.getInstance().getDao().delete(
					"Resourceset.RemoveMember", param);
		}
	}

	/**
	 * 获取某个资源集的信息
	 * 
	 * @param name
	 *            资源集标识
	 * 
	 * @return 资源集
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 * 
	 */
	@Override
	public Resourceset getResourceset(String name) {

		// Uses checkValueEx, not checkNameEx, so the accepted input here follows the validator's
		// value rule.
		SecurityFactory.getInstance().getValidator().checkValueEx(name,
				RESOURCESET_NAME_DESC);
		Resourceset param = new Resourceset(name);
		// A missing row throws instead of returning null, so callers of this method never see
		// null; isResourcesetExist relies on that exception.
		Resourceset resourceset = (Resourceset) SecurityFactory.getInstance().getDao().queryForObject("Resourceset.Query", param);
		if (resourceset != null)
			return resourceset;
		else
			throw new ResourcesetNotExistException(name);
	}

	/**
	 * 列举系统目前定义的资源集
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集。
	 * @param offset
	 *            记录偏移量，例如希望从第100条记录开始读取，则offset应为99
	 * 
	 * @param limit
	 *            要获取的记录的条数，例如希望获得50条记录，则limit为50。
	 * 
	 * @param sort
	 *            排序条件
	 * 
	 * @return 满足条件资源集List
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 */
	@Override
	public List getResourcesets(Filter filter, int offset, int limit,
			SortCondition sort) {
		// No existence check applies here; filter, sort and paging go straight to QueryList, and
		// offset and limit are forwarded unchanged.
		filter = ResourcesetManager.prepareQuery(filter, sort);

		return SecurityFactory.getInstance().getDao().queryForList(
				"Resourceset.QueryList", filter, offset, limit); 
	}

	/**
	 * 列举系统目前定义的资源集数量
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集
	 * 
	 * @return 资源集条数
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 */
	@Override
	public int getResourcesetCount(Filter filter) {
		// Count queries skip prepareQuery, so no ordering keys are added and a null filter is
		// passed to the DAO as null.
		SecurityFactory.getInstance().getValidator().checkFilter(filter);

		return queryForInt("Resourceset.Count", filter);
	}

	/**
	 * 获取某个资源集包含的资源列表
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集包含的资源。
	 * @param offset
	 *            记录偏移量，例如希望从第100条记录开始读取，则offset应为99
	 * 
	 * @param limit
	 *            要获取的记录的条数，例如希望获得50条记录，则limit为50。
	 * 
	 * @param sort
	 *            排序条件
	 * 
	 * @param name
	 *            资源集的标识
	 * 
	 * @return 资源集包含的资源List
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public List getResourcesOfResourceset(String name, Filter filter, int offset,
			int limit, SortCondition sort) {
		// The set must exist; otherwise ResourcesetNotExistException is thrown before the filter
		// is touched.
		SecurityFactory.getInstance().getValidator().checkValueEx(name, RESOURCESET_NAME_DESC);
		if (isResourcesetExist(name)) {
			filter = ResourcesetManager.prepareQuery(filter, sort);
			// SetName is added after prepareQuery, so it overrides any SetName the caller placed
			// in the filter.
			filter.put("SetName", name);

			// NotSetType carries the nested-set type into the query, which the list and count
			// variants for direct resources both do.
			filter.put("NotSetType", "TYP_ES02");

			return SecurityFactory
					.getInstance().getDao().queryForList(
							"Resourceset.QueryResourceList", filter, offset, limit);
		} else
			throw new ResourcesetNotExistException(name);
	}

	/**
	 * 获取某个资源集包含的资源数量
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集包含的资源。
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @return 资源集底下资源总数
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public int getResourceCountOfResourceset(String resourcesetName, Filter filter) {
		// Mirrors getResourcesOfResourceset without paging or sort: a null filter is replaced only
		// after the existence check passes, and SetName and NotSetType are written into the
		// caller's filter.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (isResourcesetExist(resourcesetName)) {
			if (filter == null) {
				filter = new Filter();
			}
			filter.put("SetName", resourcesetName);

			filter.put("NotSetType", "TYP_ES02");

			return queryForInt("Resourceset.QueryResourceCount", filter);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 获取一个资源所属的资源集
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源所属的资源集。
	 * 
	 * @param resourceName
	 *            资源标识
	 * 
	 * @param type
	 *            资源类型
	 * 
	 * @param offset
	 *            记录偏移量，例如希望从第100条记录开始读取，则offset应为99
	 * 
	 * @param limit
	 *            要获取的记录的条数，例如希望获得50条记录，则limit为50。
	 * 
	 * @param sort
	 *            排序条件
	 * 
	 * @return 资源所属的资源集List
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 */
	@Override
	public List getResourcesetsOfResource(String resourceName, String type,
			Filter filter, int offset, int limit, SortCondition sort) {
		// Neither the resource nor its type is checked for existence; only the values are
		// validated, so an unknown resource simply yields whatever the query returns.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourceName,
				RESOURCE_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkValueEx(type,
				RESOURCE_TYPE_DESC);
		filter = ResourcesetManager.prepareQuery(filter, sort);
		// Uses the same QueryParentResourcesetList statement as getParentResourcesets, with the
		// caller's type in place of the nested-set type.
		filter.put("MemberName", resourceName);
		filter.put("MemberType", type);

		return SecurityFactory.getInstance().getDao().queryForList(
				"Resourceset.QueryParentResourcesetList", filter, offset, limit);
	}

	/**
	 * 获取某个资源所属的资源集数量
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示获取某个资源所属的资源集数量。
	 * 
	 * @param resourceName
	 *            资源标识
	 * 
	 * @param type
	 *            资源类型
	 * 
	 * @return 资源所属的资源集数量
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 */
	@Override
	public int getResourcesetCountOfResource(String resourceName, String type,
			Filter filter) {
		// Count counterpart of getResourcesetsOfResource; MemberName and MemberType overwrite any
		// same keys already in the caller's filter.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourceName,
				RESOURCE_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkValueEx(type,
				RESOURCE_TYPE_DESC);
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (filter == null) {
			filter = new Filter();
		}
		filter.put("MemberName", resourceName);
		filter.put("MemberType", type);

		return queryForInt("Resourceset.QueryParentResourcesetCount",
				filter);
	}

	/**
	 * 
	 * 获取某个资源直接或间接所属的资源集
	 * 
	 * @param resourceName
	 *            资源标识
	 * 
	 * @param type
	 *            资源类型
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示获取某个资源所属的资源集。<br>
	 * 指定过滤条件则按照过滤条件查询
	 * 
	 * @param offset
	 *            记录偏移量，例如希望从第100条记录开始读取，则offset应为99
	 * 
	 * @param limit
	 *            要获取的记录的条数，例如希望获得50条记录，则limit为50。
	 * 
	 * @param sort
	 *            排序条件
	 * 
	 * @return 资源所属的资源集List
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 */
	@Override
	public List getRecursiveResourcesetsOfResource(String resourceName, String type,
			Filter filter, int offset, int limit, SortCondition sort) {
		// Same validation as the direct variant, but the query adds NotSetType and uses
		// QueryRecursiveParentList, the statement getRecursiveParentResourcesets also uses.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourceName,
				RESOURCE_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkValueEx(type,
				RESOURCE_TYPE_DESC);
		filter = ResourcesetManager.prepareQuery(filter, sort);
		filter.put("MemberName", resourceName);
		filter.put("MemberType", type);
		filter.put("NotSetType", "TYP_ES02");

		return SecurityFactory
				.getInstance()
				.getDao()
				.queryForList("Resourceset.QueryRecursiveParentList",
						filter, offset, limit);
	}

	/**
	 * 获取某个资源直接或间接所属的资源集数量
	 * 
	 * @param resourceName
	 *            资源标识
	 * 
	 * @param type
	 *            资源类型
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示获取某个资源直接或间接所属的资源集数量。<br>
	 * 指定过滤条件则按照过滤条件查询
	 * 
	 * @return 资源所属的资源集数量
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 */
	@Override
	public int getRecursiveResourcesetCountOfResource(String resourceName, String type,
			Filter filter) {
		// Count counterpart of getRecursiveResourcesetsOfResource with the same three keys and no
		// ordering keys.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourceName,
				RESOURCE_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkValueEx(type,
				RESOURCE_TYPE_DESC);
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (filter == null) {
			filter = new Filter();
		}
		filter.put("MemberName", resourceName);
		filter.put("MemberType", type);
		filter.put("NotSetType", "TYP_ES02");

		return queryForInt("Resourceset.QueryRecursiveParentCount",
				filter);
	}

	/**
	 * 获取某个资源集及其嵌套资源集中包含资源列表
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集包含的资源。
	 * @param offset
	 *            记录偏移量，例如希望从第100条记录开始读取，则offset应为99
	 * 
	 * @param limit
	 *            要获取的记录的条数，例如希望获得50条记录，则limit为50。
	 * 
	 * @param sort
	 *            排序条件
	 * 
	 * @return 资源集包含的资源List
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public List getRecursiveResourcesOfResourceset(String resourcesetName,
			Filter filter, int offset, int limit, SortCondition sort) {
		// Set must exist; filter gets SetName and NotSetType, the same keys the direct resource
		// list uses, but the statement is QueryRecursiveResourceList.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		if (isResourcesetExist(resourcesetName)) {
			filter = ResourcesetManager.prepareQuery(filter, sort);
			filter.put("SetName", resourcesetName);

			filter.put("NotSetType", "TYP_ES02");

			return SecurityFactory
					.getInstance()
					.getDao()
					.queryForList("Resourceset.QueryRecursiveResourceList",
							filter, offset, limit);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 获取某个资源集及其嵌套资源集中包含资源数量
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集包含的资源。
	 * 
	 * @return 资源集及其嵌套资源集中包含资源数量
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public int getRecursiveResourceCountOfResourceset(String resourcesetName,
			Filter filter) {
		// Count counterpart of getRecursiveResourcesOfResourceset; the filter is validated before
		// the existence check and replaced only when the set exists.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (isResourcesetExist(resourcesetName)) {
			if (filter == null) {
				filter = new Filter();
			}
			filter.put("SetName", resourcesetName);

			filter.put("NotSetType", "TYP_ES02");

			return queryForInt("Resourceset.QueryRecursiveResourceCount",
					filter);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 获取某个资源集包含的嵌套资源集列表
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集包含的嵌套资源集。
	 * @param offset
	 *            记录偏移量，例如希望从第100条记录开始读取，则offset应为99
	 * 
	 * @param limit
	 *            要获取的记录的条数，例如希望获得50条记录，则limit为50。
	 * 
	 * @param sort
	 *            排序条件
	 * 
	 * @return 资源集包含的嵌套资源集列表
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public List getNestedResourcesets(String resourcesetName,
			Filter filter, int offset, int limit, SortCondition sort) {
		// Direct nested sets are selected by SetName plus MemberType set to the nested-set type,
		// as opposed to the resource lists, which pass that type as NotSetType.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		if (isResourcesetExist(resourcesetName)) {
			filter = ResourcesetManager.prepareQuery(filter, sort);
			filter.put("SetName", resourcesetName);
			filter.put("MemberType", "TYP_ES02");
			return SecurityFactory.getInstance().getDao().queryForList(
					"Resourceset.QueryResourcesetList", filter,
					offset, limit);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 获取某个资源集包含的嵌套资源集数量
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集包含的嵌套资源集。
	 * 
	 * @return 资源集包含的嵌套资源集数量
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public int getNestedResourcesetCount(String resourcesetName, Filter filter) {
		// Count counterpart of getNestedResourcesets with the same SetName and MemberType keys.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (isResourcesetExist(resourcesetName)) {
			if (filter == null) {
				filter = new Filter();
			}
			filter.put("SetName", resourcesetName);
			filter.put("MemberType", "TYP_ES02");

			return queryForInt("Resourceset.QueryResourcesetCount",
					filter);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 获取某个资源集 及其下嵌套资源集包含的嵌套资源集列表
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集包含的嵌套资源集。
	 * 
	 * @param offset
	 *            记录偏移量，例如希望从第100条记录开始读取，则offset应为99
	 * 
	 * @param limit
	 *            要获取的记录的条数，例如希望获得50条记录，则limit为50。
	 * 
	 * @param sort
	 *            排序条件
	 * 
	 * @return 资源集包含的嵌套资源集列表
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public List getRecursiveNestedResourcesets(String resourcesetName,
			Filter filter, int offset, int limit, SortCondition sort) {
		// The recursive variant passes NotSetType rather than MemberType to
		// QueryRecursiveResourcesetList, unlike the direct getNestedResourcesets.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		if (isResourcesetExist(resourcesetName)) {
			filter = ResourcesetManager.prepareQuery(filter, sort);
			filter.put("SetName", resourcesetName);
			filter.put("NotSetType", "TYP_ES02");

			return SecurityFactory
					.getInstance()
					.getDao()
					.queryForList("Resourceset.QueryRecursiveResourcesetList",
							filter, offset, limit);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 
	 * 获取某个资源集及其下嵌套资源集包含的嵌套资源集数量
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有资源集包含的嵌套资源集。
	 * 
	 * @return 资源集包含的嵌套资源集数量
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public int getRecursiveNestedResourcesetCount(String resourcesetName,
			Filter filter) {
		// Count counterpart of getRecursiveNestedResourcesets with SetName and NotSetType.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (isResourcesetExist(resourcesetName)) {
			if (filter == null) {
				filter = new Filter();
			}
			filter.put("SetName", resourcesetName);
			filter.put("NotSetType", "TYP_ES02");

			return queryForInt(
					"Resourceset.QueryRecursiveResourcesetCount", filter);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 获取包含某个资源集的父资源集列表
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有父资源集。
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param offset
	 *            记录偏移量，例如希望从第100条记录开始读取，则offset应为99
	 * 
	 * @param limit
	 *            要获取的记录的条数，例如希望获得50条记录，则limit为50。
	 * 
	 * @param sort
	 *            排序条件
	 * 
	 * @return 包含某个资源集的父资源集列表
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public List getParentResourcesets(String resourcesetName, Filter filter,
			int offset, int limit, SortCondition sort) {
		// Parents are found by treating the set as a member: MemberName is the set's name and
		// MemberType is the nested-set type.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		if (isResourcesetExist(resourcesetName)) {
			filter = ResourcesetManager.prepareQuery(filter, sort);
			filter.put("MemberName", resourcesetName);
			filter.put("MemberType", "TYP_ES02");

			return SecurityFactory.getInstance().getDao().queryForList(
					"Resourceset.QueryParentResourcesetList", filter, offset,
					limit);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 获取包含某个资源集的父资源集数量
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有父资源集。
	 * 
	 * @return 包含某个资源集的父资源集数量
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public int getParentResourcesetCount(String resourcesetName, Filter filter) {
		// Count counterpart of getParentResourcesets; the filter is validated first and replaced
		// with a new Filter only after the existence check.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (isResourcesetExist(resourcesetName)) {
			if (filter == null) {
				filter = new Filter();
			}
			filter.put("MemberName", resourcesetName);
			filter.put("MemberType", "TYP_ES02");

			return queryForInt(
					"Resourceset.QueryParentResourcesetCount", filter);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 获取直接或间接包含某个资源集的父资源集列表
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有父资源集。
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param offset
	 *            记录偏移量，例如希望从第100条记录开始读取，则offset应为99
	 * 
	 * @param limit
	 *            要获取的记录的条数，例如希望获得50条记录，则limit为50。
	 * 
	 * @param sort
	 *            排序条件
	 * 
	 * @return 包含某个资源集的父资源集列表
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public List getRecursiveParentResourcesets(String resourcesetName,
			Filter filter, int offset, int limit, SortCondition sort) {
		// Sets both MemberType and NotSetType to the nested-set type for QueryRecursiveParentList,
		// the statement getRecursiveResourcesetsOfResource feeds with a caller-given MemberType.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		if (isResourcesetExist(resourcesetName)) {
			filter = ResourcesetManager.prepareQuery(filter, sort);
			filter.put("MemberName", resourcesetName);
			filter.put("MemberType", "TYP_ES02");
			filter.put("NotSetType", "TYP_ES02");

			return SecurityFactory
					.getInstance()
					.getDao()
					.queryForList("Resourceset.QueryRecursiveParentList",
							filter, offset, limit);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 获取直接或间接包含某个资源集的父资源集数量
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param filter
	 *            查询过滤条件，缺省查询条件为空，表示列举所有父资源集。
	 * 
	 * @return 包含某个资源集的父资源集数量
	 * 
	 * @throws InvalidArgsException
	 *             参数非法时抛出此异常
	 * 
	 * @throws ResourcesetNotExistException
	 *             资源集不存在时抛出此异常
	 */
	@Override
	public int getRecursiveParentResourcesetCount(String resourcesetName,
			Filter filter) {
		// Count counterpart of getRecursiveParentResourcesets with the same three keys.
		SecurityFactory.getInstance().getValidator().checkValueEx(resourcesetName,
				RESOURCESET_NAME_DESC);
		SecurityFactory.getInstance().getValidator().checkFilter(filter);
		if (isResourcesetExist(resourcesetName)) {
			if (filter == null) {
				filter = new Filter();
			}
			filter.put("MemberName", resourcesetName);
			filter.put("MemberType", "TYP_ES02");
			filter.put("NotSetType", "TYP_ES02");

			return queryForInt("Resourceset.QueryRecursiveParentCount",
					filter);
		} else
			throw new ResourcesetNotExistException(resourcesetName);
	}

	/**
	 * 判断资源是否是某个资源集的直接或间接成员
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param resourceName
	 *            资源标识
	 * 
	 * @param resourceType
	 *            资源类型
	 * 
	 * @return 如果资源是某个资源集的直接或间接成员返回true，否则，返回false
	 * 
	 */
	@Override
	public boolean isRecursiveMemberOfResourceset(String resourcesetName,
			String resourceName, String resourceType) {
		// Any exception, including a validator rejection or a DAO failure, is turned into false,
		// so an invalid argument cannot be told apart from a non-member.
		try {
			checkMember(resourcesetName, resourceName, resourceType);
			HashMap param = new HashMap();
			param.put("SetName", resourcesetName);
			param.put("MemberName", resourceName);
			param.put("MemberType", resourceType);
			// Unlike the direct check, this one adds NotSetType and uses RecursiveMemberCount;
			// there is no existence check on the set, so an unknown set gives false via a zero
			// count.
			param.put("NotSetType", "TYP_ES02");
			int member_count = queryForInt(
					"Resourceset.RecursiveMemberCount", param);
			if (member_count <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断资源是否是某个资源集的成员
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param resourceName
	 *            资源标识
	 * 
	 * @param resourceType
	 *            资源类型
	 * 
	 * @return 如果资源是某个资源集的成员返回true，否则，返回false
	 * 
	 */
	@Override
	public boolean isMemberOfResourceset(String resourcesetName,
			String resourceName, String resourceType) {
		// A failed check or query yields false, so removeMember skips the delete whenever this
		// check fails.
		try {
			// Checks only a direct row via MemberCount; a count of 1 or more means member.
			checkMember(resourcesetName, resourceName, resourceType);
			HashMap param = new HashMap();
			param.put("SetName", resourcesetName);
			param.put("MemberName", resourceName);
			param.put("MemberType", resourceType);
			int member_count = queryForInt(
					"Resourceset.MemberCount", param);
			if (member_count <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断资源集是否是另外一个资源集的直接或间接嵌套资源集
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param nestedResourcesetName
	 *            嵌套的资源集标识
	 * 
	 * @return 如果嵌套的资源集是某个资源集的直接或间接嵌套资源集则返回true，否则，返回false
	 * 
	 */
	@Override
	public boolean isRecursiveNestedResourceset(String resourcesetName,
			String nestedResourcesetName) {
		// Validates both names with the name rule; any failure falls through to the catch and
		// yields false, which is what lets addNestedResourceset call this with arbitrary names.
		try {
			SecurityFactory.getInstance().getValidator().checkNameEx(resourcesetName,
					RESOURCESET_NAME_DESC);
			SecurityFactory
					.getInstance()
					.getValidator()
					.checkNameEx(nestedResourcesetName,
							NESTED_RESOURCESET_NAME_DESC);
			HashMap param = new HashMap();
			param.put("SetName", resourcesetName);
			param.put("MemberName", nestedResourcesetName);
			param.put("MemberType", "TYP_ES02");
			// The nested-set type is passed both as MemberType and as NotSetType to
			// RecursiveResourcesetCount.
			param.put("NotSetType", "TYP_ES02");
			int member_count = queryForInt(
					"Resourceset.RecursiveResourcesetCount", param);
			if (member_count <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断资源集是否是另外一个资源集的嵌套资源集
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param nestedResourcesetName
	 *            嵌套的资源集标识
	 * 
	 * @return 如果嵌套的资源集是某个资源集的嵌套资源集则返回true，否则，返回false
	 * 
	 */
	@Override
	public boolean isNestedResourceset(String resourcesetName,
			String nestedResourcesetName) {
		// Direct-link test used by addNestedResourceset and removeNestedResourceset to skip
		// duplicate inserts and absent deletes; it is the MemberCount query with the type fixed to
		// nested sets.
		try {
			SecurityFactory.getInstance().getValidator().checkNameEx(resourcesetName,
					RESOURCESET_NAME_DESC);
			SecurityFactory
					.getInstance()
					.getValidator()
					.checkNameEx(nestedResourcesetName,
							NESTED_RESOURCESET_NAME_DESC);
			HashMap param = new HashMap();
			param.put("SetName", resourcesetName);
			param.put("MemberName", nestedResourcesetName);
			param.put("MemberType", "TYP_ES02");
			int member_count = queryForInt(
					"Resourceset.MemberCount", param);
			if (member_count <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断资源集是否包含嵌套资源集
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @return 如果资源集包含嵌套资源集则返回true，否则，返回false
	 * 
	 */
	@Override
	public boolean isResourcesetNested(String resourcesetName) {
		// Asks whether this set has any nested child: the MemberCount key set has SetName and the
		// type but no MemberName.
		try {
			SecurityFactory.getInstance().getValidator().checkNameEx(resourcesetName,
					RESOURCESET_NAME_DESC);
			HashMap param = new HashMap();
			param.put("SetName", resourcesetName);
			// Any row whose parent is this set and whose type is the nested-set type gives a count
			// of 1 or more and thus true.
			param.put("MemberType", "TYP_ES02");
			int member_count = queryForInt(
					"Resourceset.MemberCount", param);
			if (member_count <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断资源集是否为嵌套资源
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @return 如果资源集为嵌套资源则返回true，否则，返回false
	 * 
	 */
	@Override
	public boolean isNestedResourceset(String resourcesetName) {
		// The mirror of isResourcesetNested: keys on MemberName instead of SetName, so it is true
		// when this set sits inside at least one other set.
		try {
			SecurityFactory.getInstance().getValidator().checkNameEx(resourcesetName,
					RESOURCESET_NAME_DESC);
			HashMap param = new HashMap();
			// No SetName is supplied, so the count spans every parent set.
			param.put("MemberName", resourcesetName);
			param.put("MemberType", "TYP_ES02");
			int member_count = queryForInt(
					"Resourceset.MemberCount", param);
			if (member_count <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断资源集是否存在
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @return 如果资源集存在则返回true，否则返回false
	 * 
	 */
	@Override
	public boolean isResourcesetExist(String resourcesetName) {
		// Existence is decided by whether getResourceset throws: a missing row raises
		// ResourcesetNotExistException, which the catch turns into false, as does a name the
		// validator rejects.
		try {
			SecurityFactory.getInstance().getValidator().checkNameEx(resourcesetName,
					RESOURCESET_NAME_DESC);
			if (getResourceset(resourcesetName) == null) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 从某资源集中删除成员
	 * 
	 * @param resourcesetName
	 *            资源集标识
	 * 
	 * @param memberName
	 *            成员标识
	 * 
	 * @param type
	 *            成员类型
	 * 
	 */
	@Override
	public void deleteMembers(String resourcesetName, String memberName, String type) {
		// Unlike removeMember, this performs no null, validator or existence checks and goes
		// straight to RemoveMember with whatever keys it is given, null values included.
		HashMap param = new HashMap();
		param.put("SetName", resourcesetName);
		param.put("MemberName", memberName);
		param.put("MemberType", type);
		SecurityFactory.getInstance().getDao().delete("Resourceset.RemoveMember",
				param);
	}

}
