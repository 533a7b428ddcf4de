/*
 * Turns an EiInfo, EiBlock or DaoEPBase into a String through the matching TeleUtils converter.
 * The Object-typed parseData dispatches on runtime type to a typed overload. Any other object
 * falls back to its toString(), so only a null input yields null.
 */
package com.renrirex.iplat4j.util.transform.impl;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.TeleUtils;
import com.renrirex.iplat4j.util.transform.DataParser;

import org.apache.log4j.Logger;

public class TxtDataParser implements DataParser, com.renrirex.iplat4j.core.util.transform.DataParser
{
    // logger
    private static final Logger logger = Logger
            .getLogger(TxtDataParser.class);

    public Object parseData(Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        if (obj instanceof EiInfo)
        {
            // The cast selects the String-returning overload instead of recursing into this Object
            // method.
            return this.parseData((EiInfo) obj);
        }
        else if (obj instanceof EiBlock)
        {
            return this.parseData((EiBlock) obj);
        }
        else if (obj instanceof DaoEPBase)
        {
            return this.parseData((DaoEPBase) obj);
        }
        else
        {
            // Unknown types are not rejected; their toString() text is returned as is.
            return obj.toString();
        }
    }

    /**
     * <p>
     * 解析EiInfo对象.
     * </p>
     */
    public String parseData(EiInfo info)
    {
        if (info == null)
        {
            return null;
        }
        return TeleUtils.eiInfo2Str(info);
    }

    /**
     * <p>
     * 解析EiBlock对象.
     * </p>
     */
    public String parseData(EiBlock block)
    {
        if (block == null)
        {
            return null;
        }
        return TeleUtils.block2Str(block);
    }

    /**
     * <p>
     * 解析DaoEPBase对象.
     * </p>
     */
    public String parseData(DaoEPBase bean)
    {
        if (bean == null)
        {
            return null;
        }
        // null is passed as the converter's second argument, matching the str2Bean call in
        // TxtDataGenerator.
        return TeleUtils.bean2Str(bean, null);
    }
}
