package com.renrirex.iplat4j.core.service.soa;

import java.io.Serializable;

/**
 * 领域服务接口基础。
 * 
 * @param <T> 领域对象接口，泛型，该接口实例为具体的领域对象
 * @param <K> 标识对象（键）类型，必须是可排序且可序列化的。
 * 
 */
public interface DomainService<T, K extends Serializable> {
}
