package com.renrirex.iplat4j.base.converter;

import java.util.Map;
import java.util.Set;

/**
 * 业务对象，结点属性的容器。 Record接口中规定了对象的组成方式，但未对各属性间的关系加以规定 主要实现业务对象和持久化对象的转换
 */
public interface Record {

    /**
     * 获取属性值
     * 
     * @param propertyName
     *            属性名称
     * @return 属性值
     */
    public String getProperty(Object propertyName);

    /**
     * 设置属性值
     * 
     * @param propertyName
     *            属性名称
     * @param value
     *            属性值
     */
    public void setProperty(Object propertyName, String value);

    /**
     * 获取所有属性名称
     * 
     * @return 属性名称列表
     */
    public Set getPropertyKeys();

    /**
     * 将属性转化为Map对象 Map对象修改, 同样反映在RecordNode对象上
     * 
     * @return 以Map形式返回的属性
     */
    public Map toMap();
}
