/*
 * Adapts a plain Writer to the JspWriter API so tag code that expects a JspWriter can render into
 * a caller-supplied Writer. Every print and write goes straight to that Writer, and each println
 * is the matching print followed by newLine.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.jsp.JspWriter;

/**
 * 不带缓冲的JspWriter，所有输出直接写入包装的Writer，供FakeJspPageContext中执行的标签使用。
 * 包装的Writer属于调用方，close只刷新，不关闭它。
 */
public class FakeJspWriter extends JspWriter {

	private final Writer out;

	public FakeJspWriter(Writer out) {
		// Passes NO_BUFFER as the buffer size and autoFlush as true, since nothing is held back in
		// this writer.
		super(NO_BUFFER, true);
		this.out = out;
	}

	public void write(char[] cbuf, int off, int len) throws IOException {
		out.write(cbuf, off, len);
	}

	public void newLine() throws IOException {
		// Uses the platform separator from System.lineSeparator, so output differs between systems
		// with different separators.
		out.write(System.lineSeparator());
	}

	public void print(boolean b) throws IOException {
		out.write(String.valueOf(b));
	}

	public void print(char c) throws IOException {
		out.write(c);
	}

	public void print(int i) throws IOException {
		out.write(String.valueOf(i));
	}

	public void print(long l) throws IOException {
		out.write(String.valueOf(l));
	}

	public void print(float f) throws IOException {
		out.write(String.valueOf(f));
	}

	public void print(double d) throws IOException {
		out.write(String.valueOf(d));
	}

	public void print(char[] s) throws IOException {
		out.write(s);
	}

	public void print(String s) throws IOException {
		// String.valueOf on a null String yields the text "null", the same as print(Object) does
		// for a null object.
		out.write(String.valueOf(s));
	}

	public void print(Object obj) throws IOException {
		out.write(String.valueOf(obj));
	}

	public void println() throws IOException {
		newLine();
	}

	public void println(boolean x) throws IOException {
		print(x);
		newLine();
	}

	public void println(char x) throws IOException {
		print(x);
		newLine();
	}

	public void println(int x) throws IOException {
		print(x);
		newLine();
	}

	public void println(long x) throws IOException {
		print(x);
		newLine();
	}

	public void println(float x) throws IOException {
		print(x);
		newLine();
	}

	public void println(double x) throws IOException {
		print(x);
		newLine();
	}

	public void println(char[] x) throws IOException {
		print(x);
		newLine();
	}

	public void println(String x) throws IOException {
		print(x);
		newLine();
	}

	public void println(Object x) throws IOException {
		print(x);
		newLine();
	}

	/**
	 * 无缓冲，已输出的内容无法清除
	 */
	public void clear() throws IOException {
		throw new IOException("FakeJspWriter has no buffer to clear");
	}

	/**
	 * Does nothing instead of throwing, unlike clear, since there is no buffered content to
	 * discard.
	 */
	public void clearBuffer() throws IOException {
	}

	public void flush() throws IOException {
		out.flush();
	}

	public void close() throws IOException {
		out.flush();
	}

	public int getRemaining() {
		// Always 0, consistent with the zero-size buffer passed to the superclass.
		return 0;
	}
}
