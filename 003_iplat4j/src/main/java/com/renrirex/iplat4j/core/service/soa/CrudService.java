package com.renrirex.iplat4j.core.service.soa;

import java.io.Serializable;

/**
 * 领域服务接口，包括查询方法和命令方法。
 * 
 *
 * <K> 标识对象（键）类型，必须是可排序且可序列化的。
 */
public interface CrudService<T, Q, K extends Serializable> extends DomainCommand<T, K>, DomainQuery<T, Q, K> {
}
