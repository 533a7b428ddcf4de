/*
 * Entity resolver that answers every external entity lookup, whatever its public or system id,
 * with an empty input source, so a parser using it reads no DTD content.
 */
package com.renrirex.ieasyflow.util;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * DOM文件读取的时候会根据dtd进行校验, 但是由于dtd不存在或者没有网络的情况下会产生异常, 因此不加载dtd,返回空内容.
*/
class NoDtdEntityResolver implements EntityResolver{
    public NoDtdEntityResolver(){
    }                
    public InputSource resolveEntity (String publicId, String systemId){
		return new InputSource(new StringReader(""));
	}
}
