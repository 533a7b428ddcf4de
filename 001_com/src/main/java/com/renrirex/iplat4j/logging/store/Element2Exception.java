/*
 * Converts a ThrowableItem to a JDOM EXCEPTION element with one child each for time, service id,
 * class, message and stack trace, and converts it back again. format writes the time as epoch
 * milliseconds in decimal. parse reads the children by name, so their order does not matter, and a
 * format followed by parse rebuilds an item with the same five values. Any input of the wrong type
 * raises IllegalArgumentException.
 */
package com.renrirex.iplat4j.logging.store;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.logging.ThrowableItem;

import java.util.Date;

import org.jdom.Element;

/**
 * 这个实现类在一个<code>Element</code>对象和<code>ThrowableItem</code>对象之间进行相互转换。
 */
public class Element2Exception implements ItemConverter  {
    private static final String EXCEPTION = "EXCEPTION";
    private static final String SERVID = "servid";
    private static final String TIME = "time";
    private static final String CLAZZ = "class";
    private static final String MESSAGE = "message";
    private static final String TRACES = "traces";

    public Object format(Object item) {
        //不是异常无法转换
        if (!(item instanceof ThrowableItem))
            throw new IllegalArgumentException(); 
        ThrowableItem exception = (ThrowableItem) item;
        //创建一个新的异常节点对象
        Element exceptionElement = new Element(EXCEPTION);
        //将时间信息保存为子节点
        Element timeElement = new Element(TIME);
        // A time 1500 ms after the epoch is stored as the text '1500'.
        timeElement.setText(exception.getTime().getTime() + "");
        exceptionElement.addContent(timeElement);
        //将服务ID保存为子节点
        Element servIdElement = new Element(SERVID);
        servIdElement.setText(exception.getServId());
        exceptionElement.addContent(servIdElement);
        //将异常类别保存为子节点
        Element clazzElement = new Element(CLAZZ);
        clazzElement.setText(exception.getClazz());
        exceptionElement.addContent(clazzElement);
        //将异常信息保存为子节点
        Element msgElement = new Element(MESSAGE);
        msgElement.setText(exception.getMessage());
        exceptionElement.addContent(msgElement);
        //将异常stack保存为子节点
        Element traceElement = new Element(TRACES);
        traceElement.setText(exception.getTraces());
        exceptionElement.addContent(traceElement);
        return exceptionElement;
    }


    public Object parse(Object s) {
        //不能被解析
        if (! (s instanceof Element)) {
            throw new IllegalArgumentException();
        }
        //解析时间
        Element elem = (Element)s;
        // Each getChild returns null when the named child is missing, and the getText call on it
        // then throws NullPointerException.
        String timeStr = elem.getChild(TIME).getText();
        // Time text that is not a number throws NumberFormatException.
        Date time = new Date(Long.parseLong(timeStr));
        //解析异常类别
        String clazzStr = elem.getChild(CLAZZ).getText();
        //解析异常信息
        String msgStr = elem.getChild(MESSAGE).getText();
        //解析异常stack
        String traceStr = elem.getChild(TRACES).getText();
        //解析服务ID
        String servIdStr = elem.getChild(SERVID).getText();
        ThrowableItem item = new ThrowableItem(time, clazzStr, msgStr, traceStr);
        // The service id is not a constructor argument, so it is set afterwards.
        item.setServId(servIdStr);
        return item;
    }

}
