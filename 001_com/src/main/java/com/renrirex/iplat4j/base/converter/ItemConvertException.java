/*
 * Unchecked exception for a failed object conversion, with an optional message.
 */
package com.renrirex.iplat4j.base.converter;

/**
 * 对象转换发生异常
 */
public class ItemConvertException extends RuntimeException {

    public ItemConvertException() {
        super();
    }

    public ItemConvertException(String message) {
        super(message);
    }
}
