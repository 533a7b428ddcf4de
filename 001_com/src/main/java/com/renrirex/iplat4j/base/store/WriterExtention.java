package com.renrirex.iplat4j.base.store;

import com.renrirex.iplat4j.base.converter.ItemConverter;

import java.io.OutputStream;

/**
 * 是否支持写入扩展
 * 对于自定义的StreamType类型, 可以通过StreamWriter来实现扩展.
 */
public interface WriterExtention {
    /**
     * 获取支持的StreamType类型.
     * 
     * @return
     *      支持StreamType类型
     */
    public String[] supportStreamTypes();
    
    /**
     * 获取StreamWriter
     * @param type
     *      StreamType类型
     * @param out
     *      OutPutStream
     * @param mapping
     *      ItemConverter
     * @param encoding
     *      编码格式
     * @return
     *      StreamWriter
     */
    public StreamWriter getStreamWriter(StreamType type, OutputStream out, ItemConverter mapping, String encoding); 
}
