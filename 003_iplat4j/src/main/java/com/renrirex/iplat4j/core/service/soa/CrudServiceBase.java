/*
 * Gives domain services a base where create looks up the simple class name of the domain type T
 * and passes it, together with the object, to the injected Dao's insert. The name comes from the
 * generic type arguments that a concrete subclass fixes, so the class is meant to be extended with
 * all three type arguments resolved.
 */
package com.renrirex.iplat4j.core.service.soa;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.Assert;

/**
 * 领域CRUD服务基础实现类。
 * 
 * @param <K> 标识对象（键）类型，必须是可排序且可序列化的。
 * @param <T> 领域对象接口，泛型，该接口实例为具体的领域对象
 * @param <Q> 实体过滤条件接口类型，单值对象
 */
public class CrudServiceBase<T, Q, K extends Serializable> implements CrudService<T, Q, K> {

    /**
     * Injected by Spring; create dereferences it, so it must be wired before create is called.
     */
    @Autowired
    private Dao dao;

    @Override
    public void create(T domain) {
        // The name is resolved again on every call, by reflection over this object's runtime
        // class.
        String name = this.getDomainName();
        this.dao.insert(name, domain);
    }

    protected String getDomainName() {
        @SuppressWarnings("rawtypes")
        Class<?>[] twoTypes = GenericTypeResolver.resolveTypeArguments(this.getClass(), CrudServiceBase.class);
        // resolveTypeArguments returns null when the runtime class leaves the type arguments
        // unresolved, for example a raw new CrudServiceBase(); Assert.notNull then throws
        // IllegalArgumentException.
        Assert.notNull(twoTypes);
        Assert.isTrue(twoTypes.length == 3);
        @SuppressWarnings("unchecked")
        Class<T> name = (Class<T>) twoTypes[0];
        return name.getSimpleName();
    }

    @Override
    public void update(T domain) {
    }

    @Override
    public void remove(T domain) {
    }

    @Override
    public void removeByKey(K key) {
    }

    @Override
    public T getByKey(K key) {
        return null;
    }

    @Override
    public T get(T domain) {
        return null;
    }

    @Override
    public boolean exists(K key) {
        return false;
    }

    @Override
    public List<T> query(Q filter) {
        return null;
    }

    @Override
    public List<T> query(Q filter, PageStatus pageStatus) {
        return null;
    }

    @Override
    public long countAll() {
        return 0;
    }

    @Override
    public long count(Q filter) {
        return 0;
    }

    @Override
    public List<T> queryAll() {
        return null;
    }

}
