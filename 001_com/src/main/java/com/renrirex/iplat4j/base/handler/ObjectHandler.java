package com.renrirex.iplat4j.base.handler;

/**
 * 处理单个对象的执行器<br>
 * ObjectHandler 可用于如: 将对象导入到文件, 导入到数据库, 反馈给浏览器等.
 */
public interface ObjectHandler {

    /**
     * Short text that names this handler.
     */
    public String getDesc();
    
    /**
     * 对指定的对象执行特定操作.
     *  
     * @param item
     *      要处理的对象
     * @return
     */
    public boolean handle(Object item);
}
