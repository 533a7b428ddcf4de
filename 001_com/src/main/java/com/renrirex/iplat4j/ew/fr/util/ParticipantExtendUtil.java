/*
 * Turns participant-extension XML into bean objects with XStream and finds one extension by label.
 * parseXml builds a new XStream on every call and maps element names to the bean classes. It
 * treats the list fields of ParticipantExtends and Columns as inline child elements and registers
 * ColumnConvert and WindowConvert.
 */
package com.renrirex.iplat4j.ew.fr.util;

import com.renrirex.iplat4j.ew.fr.bean.Column;
import com.renrirex.iplat4j.ew.fr.bean.ColumnConvert;
import com.renrirex.iplat4j.ew.fr.bean.Columns;
import com.renrirex.iplat4j.ew.fr.bean.ConstructParamerer;
import com.renrirex.iplat4j.ew.fr.bean.ForegroundService;
import com.renrirex.iplat4j.ew.fr.bean.ParticipantExtend;
import com.renrirex.iplat4j.ew.fr.bean.ParticipantExtends;
import com.renrirex.iplat4j.ew.fr.bean.Window;
import com.renrirex.iplat4j.ew.fr.bean.WindowConvert;
import com.thoughtworks.xstream.XStream;

public class ParticipantExtendUtil {

    public static ParticipantExtends parseXml(String xml) {
        XStream xStream = new XStream();
        // Permits instances of the bean package's classes to be created from the XML.
        xStream.allowTypesByWildcard(new String[] { "com.renrirex.iplat4j.ew.fr.bean.*" });
        xStream.alias("ParticipantExtends", ParticipantExtends.class);
        xStream.alias("ParticipantExtend", ParticipantExtend.class);
        xStream.alias("ConstructParamerer", ConstructParamerer.class);
        xStream.alias("ForegroundService", ForegroundService.class);
        xStream.alias("Columns", Columns.class);
        xStream.alias("Column", Column.class);
        xStream.alias("Window", Window.class);
        // The second argument names the field that holds the items, so item elements sit directly
        // under the parent with no wrapper element.
        xStream.addImplicitCollection(ParticipantExtends.class, "ParticipantExtends");
        xStream.addImplicitCollection(Columns.class, "Columns");
        xStream.registerConverter(new ColumnConvert());
        xStream.registerConverter(new WindowConvert());
        // The cast fails if the root element maps to another type.
        return (ParticipantExtends) xStream.fromXML(xml);
    }

    public static ParticipantExtend getParticipantExtendById(String xml, String id) {
        ParticipantExtends participantExtends = parseXml(xml);
        ParticipantExtend participantExtend = null;
        // Re-parses the XML on each call and returns the first extension whose label equals id, or
        // null if none does. A null id throws NullPointerException.
        for (ParticipantExtend participantExtendObj : participantExtends.getParticipantExtends()) {
            if (id.equals(participantExtendObj.getLabel())) {
                participantExtend = participantExtendObj;
                break;
            }
        }
        return participantExtend;
    }
}
