package com.renrirex.iplat4j.core.service.rest;

import com.renrirex.iplat4j.ed.domain.RestEntity01;

/**
 * REST服务调用执行完成后的处理接口。
 * 
 * 
 */
public interface RestOnComplete {

    /**
     * 处理完成回调方法。
     * 
     * @param status   远程状态
     * @param respCode REST HTTP响应代码
     * @param respLine REST HTTP响应代码行 
     * @param entity   从REST URL获取的响应实体
     */
    void apply(int status, int respCode, String respLine, RestEntity01 entity);

}
