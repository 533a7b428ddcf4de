/*
 * Fills an existing EiInfo, EiBlock or DaoEPBase from text read from an InputStream. The
 * Object-typed genData picks one of three typed overloads by the runtime type of the target. Each
 * overload reads the whole stream into a string, closes the reader and the caller's stream, hands
 * the text to a TeleUtils converter together with the target, and returns that same target. A null
 * input, an unsupported target type, a source that is not an InputStream, or any exception while
 * reading or converting gives null, and the typed overloads log it.
 */
package com.renrirex.iplat4j.util.transform.impl;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.TeleUtils;
import com.renrirex.iplat4j.util.transform.DataGenerator;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class TxtDataGenerator implements DataGenerator
{

    // logger
    private static final Logger logger = Logger
            .getLogger(TxtDataGenerator.class);

    public Object genData(Object destObj, Object inputSource)
    {
        // A null target or source returns null here without a log entry, unlike the typed
        // overloads.
        if (destObj == null)
        {
            return null;
        }
        if (inputSource == null)
        {
            return null;
        }
        if (destObj instanceof EiInfo)
        {
            // The cast makes the compiler bind to the EiInfo overload; without it the call would
            // resolve back to this Object method and recurse.
            return this.genData((EiInfo) destObj, inputSource);
        }
        else if (destObj instanceof EiBlock)
        {
            return this.genData((EiBlock) destObj, inputSource);
        }
        else if (destObj instanceof DaoEPBase)
        {
            return this.genData((DaoEPBase) destObj, inputSource);
        }
        else
        {
            logger.warn("不支持的对象格式,希望传入的是EiInfo或者EiBlock或者DaoEPBase对象.");
            return null;
        }
    }

    /**
     * <p>
     * 生成EiInfo对象.
     * </p>
     * 
     * @param info
     * @param inputSource
     * @return
     */
    public Object genData(EiInfo info, Object inputSource)
    {
        if (info == null || inputSource == null)
        {
            logger.warn("不正确的输入参数");
            return null;
        }
        if (inputSource instanceof InputStream)
        {
            InputStreamReader isr = null;
            try
            {
                // No charset is given, so bytes are decoded with the platform default charset.
                isr = new InputStreamReader((InputStream) inputSource);
                int l;
                // Reads in chunks of 1024 chars and appends only the l chars actually read, so a
                // partial last chunk adds no stale data; 2500 chars arrive as 1024, 1024 and 452.
                char[] cbuf = new char[1024];
                StringBuffer sbuf = new StringBuffer();
                while ((l = isr.read(cbuf)) != -1)
                {
                    sbuf.append(cbuf, 0, l);
                }
                //close
                isr.close();
                ((InputStream) inputSource).close();
                // Conversion runs only after the stream has been fully read and closed, so the
                // stream cannot be reused by the caller.
                TeleUtils.str2EiInfo(sbuf.toString(), info);
                return info;
            }
            catch (Exception ex)
            {
                // Read, close and conversion failures all land here and give null instead of the
                // target.
                logger.error("对象生成错误--" + ex);
                return null;
            }
        }
        else
        {
            logger.error("希望传入的inputSource对象为InputStream!");
            return null;
        }
    }

    /**
     * <p>
     * 生成EiBlock对象.
     * </p>
     * 
     * @param block
     * @param inputSource
     * @return
     */
    public Object genData(EiBlock block, Object inputSource)
    {
        if (block == null || inputSource == null)
        {
            logger.warn("不正确的输入参数");
            return null;
        }
        if (inputSource instanceof InputStream)
        {
            InputStreamReader isr = null;
            try
            {
                isr = new InputStreamReader((InputStream) inputSource);
                int l;
                char[] cbuf = new char[1024];
                StringBuffer sbuf = new StringBuffer();
                while ((l = isr.read(cbuf)) != -1)
                {
                    sbuf.append(cbuf, 0, l);
                }
                //close
                isr.close();
                ((InputStream) inputSource).close();
                // Same read-and-close sequence as the EiInfo overload, but the text is parsed as a
                // single block.
                TeleUtils.str2Block(sbuf.toString(), block);
                return block;
            }
            catch (Exception ex)
            {
                logger.error("对象生成错误--" + ex);
                return null;
            }
        }
        else
        {
            logger.warn("希望传入的inputSource对象为InputStream!");
            return null;
        }
    }

    /**
     * <p>
     * 生成DaoEPBase对象.
     * </p>
     * 
     * @param bean
     * @param inputSource
     * @return
     */
    public Object genData(DaoEPBase bean, Object inputSource)
    {
        if (bean == null || inputSource == null)
        {
            logger.warn("不正确的输入参数");
            return null;
        }
        if (inputSource instanceof InputStream)
        {
            InputStreamReader isr = null;
            try
            {
                isr = new InputStreamReader((InputStream) inputSource);
                int l;
                char[] cbuf = new char[1024];
                StringBuffer sbuf = new StringBuffer();
                while ((l = isr.read(cbuf)) != -1)
                {
                    sbuf.append(cbuf, 0, l);
                }
                //close
                isr.close();
                ((InputStream) inputSource).close();
                // The bean converter takes a third argument, passed as null here and also in
                // TxtDataParser.
                TeleUtils.str2Bean(sbuf.toString(), bean, null);
                return bean;
            }
            catch (Exception ex)
            {
                logger.error("对象生成错误--" + ex);
                return null;
            }
        }
        else
        {
            logger.warn("希望传入的inputSource对象为InputStream!");
            return null;
        }
    }
}
