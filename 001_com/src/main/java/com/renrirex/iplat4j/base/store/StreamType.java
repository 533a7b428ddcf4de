package com.renrirex.iplat4j.base.store;

import com.renrirex.iplat4j.base.converter.ItemConverter;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 实现读写方式的工厂接口. 有关读写方式的业务将以对象的形式分派给一般业务对象.
 */
public interface StreamType {

    /**
     * Builds a readable source over the stream, turning raw items into objects with the converter.
     */
    public Source createSource(InputStream in, ItemConverter mapping, String encoding);
    
    public StreamWriter newWriter(OutputStream out, ItemConverter mapping, String encoding);
    
    /**
     * Reports whether output of this type may be appended to an existing file.
     */
    public boolean supportAppendMode();
    
    public String getDefaultSuffix();

    /**
     * 创建一个文件容器. 该文件容器采用当前的媒质类型
     * 创建好的容器业务不必加以区分
     *
     * @param file
     *      文件
     * @param mapping
     *      转换器
     * @param encoding
     *      编码
     * @return
     *      文件容器
     */
    public Container newFileContainer(File file, ItemConverter mapping, String encoding);

}
