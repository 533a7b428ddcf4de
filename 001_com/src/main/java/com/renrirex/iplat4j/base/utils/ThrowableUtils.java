/*
 * Renders a throwable's stack trace as one string: printStackTrace writes into a VectorWriter, and
 * the pieces from its toStringArray are joined with a separator.
 */
package com.renrirex.iplat4j.base.utils;

/**
 * 格式化异常工具
 * 
 */
public class ThrowableUtils {
	/**
	 * Read once, when the class loads.
	 */
	private final static String LINE_SEP = System.getProperty("line.separator");

	/**
	 * 将异常堆栈格式成字符串, 采用VectorWriter实现， 用*LINE_SEP*分隔。
	 * @param exp 异常
	 * @return 异常堆栈字符串
	 */
    public static String format(Throwable exp) {
        VectorWriter vw = new VectorWriter();
        exp.printStackTrace(vw);

        String[] s = vw.toStringArray();
        StringBuffer ex = new StringBuffer();
        int len = s.length;
        for (int i = 0; i < len; i++) {
            // The separator follows every piece, the last one included, so the text ends with it;
            // a null throwable throws NullPointerException at printStackTrace.
            ex.append(s[i]).append(LINE_SEP);
        }
        return ex.toString();
    }
    /**
	 * 将异常堆栈格式成字符串, 采用VectorWriter实现， 用lineSep分隔。
	 * @param exp 异常
	 * @param lineSep 行分隔符
	 * @return 异常堆栈字符串
	 */
    public static String format(Throwable exp, String lineSep) {
        VectorWriter vw = new VectorWriter();
        exp.printStackTrace(vw);

        String[] s = vw.toStringArray();
        StringBuffer ex = new StringBuffer();
        int len = s.length;
        for (int i = 0; i < len; i++) {
            ex.append(s[i]).append(lineSep);
        }
        return ex.toString();
    }

}
