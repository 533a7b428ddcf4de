package com.renrirex.iplat4j.core.service.soa;

import java.io.Serializable;

/**
 * 领域命令接口，用于操纵领域对象。
 * 
 * @param <T> 领域对象接口，泛型，该接口实例为具体的领域对象
 * @param <K> 标识对象（键）类型，必须是可排序且可序列化的。
 * 
 */
public interface DomainCommand<T, K extends Serializable> extends DomainService<T, K> {

    /**
     * 创建新的领域对象。该操作通常对应于业务用例中的一个业务动作。
     * 
     * @param domain 领域对象
     */
    void create(T domain);

    /**
     * 更新已经存在的相同的领域对象（按标识）。该操作通常对应于业务用例中的一个业务动作。
     * 
     * @param domain 领域对象
     */
    void update(T domain);

    /**
     * 删除领域对象。如果要删除的对象依赖于其他对象，那么除非另有约定，否则操作方法应该返回一个检查异常（checked exception）。
     * 
     * @param domain 领域对象
     */
    void remove(T domain);

    /**
     * 按标识删除领域对象，其余规则同{@link #remove}。
     * 
     * @param key 标识对象
     */
    void removeByKey(K key);
}
