/*
 * Turns an EiInfo into a compact string and back through the Converter interface. INSTANCE is the
 * shared entry point and holds the binary ByteConverter. JsonConverter compresses a JSON rendering
 * instead. TimeCountWrapper decorates any converter with timing output printed to standard out.
 */
package com.renrirex.iplat4j.ed.md;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.util.StringUtils;
import com.renrirex.iplat4j.core.Serializer;

public class EiInfoConverter {

    /**
     * Public and non-final, so the active converter can be reassigned, and every caller then
     * shares the new value.
     */
    public static Converter INSTANCE = new ByteConverter();
    
    private static class JsonConverter implements Converter {

        @Override
        public String toString(EiInfo info) {
            return StringUtils.compress(EiInfo2Json.toJsonString(info));
        }

        @Override
        public EiInfo fromString(String str) {
            return Json2EiInfo.parse(StringUtils.decompress(str));
        }
    }
    
    private static class ByteConverter implements Converter {
        
        @Override
        public String toString(EiInfo info) {
            // Serializes the info to bytes, logs the byte count and compresses the bytes into a
            // string; any failure is printed and yields null instead of an exception.
            try {
                byte[] bytes = Serializer.toByteArray(info);
                System.out.println("byte["+bytes.length+"]");
                return StringUtils.compressByte(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public EiInfo fromString(String str) {
            // Reverses toString; a string that cannot be decompressed or deserialized is printed
            // and yields null, so callers must check for null.
            try {
                return (EiInfo)Serializer.toObject(StringUtils.decompressByte(str));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
    
    /**
     * Decorator that delegates each call and prints the elapsed wall-clock milliseconds with the
     * wrapped class's simple name.
     */
    private static class TimeCountWrapper implements Converter {
        private Converter converter;
        
        public TimeCountWrapper(Converter c) {
            converter = c;
        }
        
        @Override
        public EiInfo fromString(String str) {
            long start = System.currentTimeMillis();
            EiInfo ret = converter.fromString(str);
            System.out.println("String --> EiInfo [" + (System.currentTimeMillis() - start) + "]ms " + converter.getClass().getSimpleName());
            return ret;
        }

        @Override
        public String toString(EiInfo info) {
            long start = System.currentTimeMillis();
            String ret = converter.toString(info);
            System.out.println("EiInfo --> String [" + (System.currentTimeMillis() - start) + "]ms " + converter.getClass().getSimpleName());
            return ret;
        }
        
    }
    
    public interface Converter {
        public String toString(EiInfo info);
        public EiInfo fromString(String str);
    }

}
