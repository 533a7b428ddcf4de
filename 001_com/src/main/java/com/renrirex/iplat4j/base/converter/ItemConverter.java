package com.renrirex.iplat4j.base.converter;

/**
 * 对象与字符串之间实现格式转换
 */

public interface ItemConverter {

    /**
     * 将对象转化为可以按固定格式输出的对象
     * 
     * @param item 待转换的对象
     * @return 返回对象
     */
    public Object format(Object item);

    /**
     * 将对象还原为读取时候格式的对象
     * 
     * @param s 待转换对象
     * @return 读取时候的格式对象
     */
    public Object parse(Object s);
}
