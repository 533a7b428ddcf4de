package com.renrirex.iplat4j.core.ei.parser;

import com.renrirex.iplat4j.core.ei.EiInfo;

/**
 * 解析器接口
 *
 */
public interface EiInfoParser {

    /**
     * 将EiInfo转为字符串
     *
     * @param eiInfo
     * @return
     */
    String toString(EiInfo eiInfo);

    /**
     * 从字符串读取EiInfo
     *
     * @param content
     * @return
     */
    EiInfo parse(String content);

    /**
     * Returns the JSON form of the EiInfo without turning it into a string; toString in the JSON
     * parser builds on this.
     */
    Object transform(EiInfo eiInfo);
}
