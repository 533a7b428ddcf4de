package com.renrirex.platform.core.security.dynamictype;

import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SortCondition;

import java.util.List;

/**
 * 功能说明：动态用户集类型注册函数管理器接口类。 概要说明：封装动态用户集类型注册函数操作函数，增加、更新、删除、查询
 */
public interface IDynamicTypeManager {

    /**
     * 概要说明：注册动态类型函数信息。
     * 功能说明：注册动态类型函数信息。注册后可通过注册信息中的动态用户集类型、类名称、方法名称，获取动
     * 态类型用户集，通过返回的DynamicType保存的注册信息。
     * @param dynamicUsersetType 动态用户集类型，类型唯一由程序保证。
     * @param className 类名称，获取动态用户集所在的类名。
     * @param methodName 方法名称，获取动态用户集时调用的方法名称。
     * @return DynamicType对象，保存注册数据。
     */
    public DynamicType addDynamicType(String dynamicUsersetType,
            String className, String methodName);

    /**
     * 概要说明：更新动态类型函数信息。
     * 功能说明：更新动态类型函数信息。
     * @param dynamicType 待更新的动态用户集数据实体，根据关键字dynamicType获取注册数据。
     * @return DynamicType对象，保存更新后的注册数据。
     */
    public DynamicType updateDynamicType(DynamicType dynamicType);

    /**
     * 概要说明：删除动态类型函数信息。
     * 功能说明：删除动态类型函数信息。
     * @param dynamicUsersetType 动态用户集类型。待删除的目标用户集类型。
     */
    public void removeDynamicType(String dynamicUsersetType);

    /**
     * 概要说明：获取动态类型函数信息。
     * 功能说明：获取动态类型函数信息。
     * @param dynamicUsersetType 动态用户集类型。
     * @return DynamicType对象，保存注册数据。
     */
    public DynamicType getDynamicType(String dynamicUsersetType);

    /**
     * 概要说明：查询动态类型函数注册信息。
     * 功能说明：查询动态类型函数注册信息。
     * @param filter 过滤器。
     * @return List<DynamicType>,List保存查询到的动态用户集注册数据，DynamicType保存详细注册信息。
     */
    public List getDynamicTypes(Filter filter, int pageNum, int pageSize,
            SortCondition sort);

    /**
     * 概要说明：判断动态用户集是否存在。
     * 功能说明：判断动态用户集是否存在。
     * @param dynamicUsersetType 动态用户集名称。
     * @return 存在：true，否则false。
     */
    public boolean isDynamicTypeExist(String dynamicUsersetType);

    /**
     * 概要说明：获取动态类型函数注册信息总数。
     * 功能说明：获取动态类型函数注册信息总数。
     * @param filter 过滤器。
     * @return 动态类型函数注册信息总数。
     */
    public int getDynamicTypeCount(Filter filter);
}
