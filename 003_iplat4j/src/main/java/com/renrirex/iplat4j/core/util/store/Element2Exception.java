/*
 * Converts a ThrowableItem to and from a JDOM EXCEPTION element that has one child each for time,
 * servid, class, message and traces. format and parse mirror each other over these five fields,
 * and the time is stored as decimal text of milliseconds since the epoch.
 */
package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.log.ThrowableItem;
import com.renrirex.iplat4j.core.util.converter.ItemConverter;

import java.util.Date;

import org.jdom.Element;

public class Element2Exception implements ItemConverter {
    private static final String EXCEPTION = "EXCEPTION";
    private static final String SERVID = "servid";
    private static final String TIME = "time";
    private static final String CLAZZ = "class";
    private static final String MESSAGE =  "message";
    private static final String TRACES =  "traces";
    
    public Object format(Object item) {
        // Only ThrowableItem is accepted; any other input, including null, raises
        // IllegalArgumentException.
        if(!(item instanceof ThrowableItem)){
            throw new IllegalArgumentException();
        }
        ThrowableItem exception = (ThrowableItem)item;
        Element exceptionElement = new Element(EXCEPTION);
        
        Element timeElement = new Element(TIME);
        // Example: a time 1000 ms after the epoch is written as the text "1000".
        timeElement.setText(Long.toString(exception.getTime().getTime()));
        exceptionElement.addContent(timeElement);

        Element servIdElement = new Element(SERVID);
        servIdElement.setText(exception.getServId());
        exceptionElement.addContent(servIdElement);

        Element clazzElement = new Element(CLAZZ);
        clazzElement.setText(exception.getClazz());
        exceptionElement.addContent(clazzElement);
        
        Element msgElement = new Element(MESSAGE);
        msgElement.setText(exception.getMessage());
        exceptionElement.addContent(msgElement);
        
        Element traceElement = new Element(TRACES);
        traceElement.setText(exception.getTraces());
        exceptionElement.addContent(traceElement);

        return exceptionElement;
    }

    public Object parse(Object s) {
        if(!(s instanceof Element)){
            throw new IllegalArgumentException();
        }
        Element elem = (Element)s;
        
        // Each child must be present, because a missing one makes getChild return null and the
        // call fails with NullPointerException; non-numeric time text fails in parseLong.
        String timeStr = elem.getChild(TIME).getText(); 
        Date time = new Date(Long.parseLong(timeStr));
        String clazzStr = elem.getChild(CLAZZ).getText();
        String msgStr = elem.getChild(MESSAGE).getText();
        String traceStr = elem.getChild(TRACES).getText();
        String  servIdStr = elem.getChild(SERVID).getText();
        
        // The server id is not a constructor argument, so it is set after construction.
        ThrowableItem item = new ThrowableItem(time, clazzStr, msgStr,
                traceStr);
        item.setServId(servIdStr);
        return item;
    }
}
