/*
 * Reads XML into a JDOM root Element and writes Elements back out. Both parsers use a SAXBuilder
 * with a NoDtdEntityResolver, entity expansion turned off and a DataUnformatFilter. The writers
 * pretty-print with two-space indentation in the given encoding.
 */
package com.renrirex.iplat4j.base.utils;

import com.renrirex.vfj.xml.DataUnformatFilter;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * jdom应用
 * 
 */
public class JdomUtils
{
	/**
	 * 根据文件及编码获取element根元素
	 * @param file
	 * @param charset
	 * @return
	 */
	public static Element getRootElement(File file, String charset)
	{
	    // An empty file gives null without being opened; any read or parse failure becomes
	    // IllegalStateException, and the stream is closed in finally with close errors ignored.
	    if(file.length() == 0) return null;
		InputStream is = null;
		
		try
		{
			is = new FileInputStream(file);
			
			return JdomUtils.getRootElement(is,charset);
		}
		catch(Exception e)
		{
			throw new IllegalStateException(e.getMessage());
		}
		finally
		{
			try
			{
				if (is!=null){is.close();is = null;}
			}
			catch(Exception e)
			{
			}
		}
	}
	/**
	 * 根据输入流及编码获取element根元素
	 * @param is
	 * @param charset
	 * @return
	 */
	public static Element getRootElement(InputStream is, String charset)
	{
		Element root = null;
		
		Reader reader = null;
	
		try
		{
			// The Reader decodes with the given charset, so the bytes are decoded before the
			// parser sees any encoding declared inside the XML.
			reader = new InputStreamReader(is, charset);
			SAXBuilder builder = new SAXBuilder();
			builder.setEntityResolver(new NoDtdEntityResolver());
			builder.setExpandEntities(false);
			builder.setXMLFilter(new DataUnformatFilter());
			Document doc = builder.build(reader);
			root = doc.getRootElement();
		}
		catch (Exception e)
		{
		  e.printStackTrace();
			throw new IllegalStateException(e.getMessage());
		}

		return root;
	}

	/**
	 * element元素输出
	 * 
	 * @param elem
	 * @param to
	 * @param charset
	 */
	public static void save(Element elem, File to, String charset)
	{	
		OutputStream os = null;
		
		try
		{
			os = new FileOutputStream(to);
			
			save(elem,os,charset);
		}
		catch(FileNotFoundException e)
		{
			// Only a file that cannot be opened becomes IllegalArgumentException; write errors
			// come out of the stream overload as IllegalStateException.
			throw new IllegalArgumentException(e.getMessage());
		}
		finally
		{
			try
			{
				if (os!=null){os.close();os = null;}
			}
			catch(Exception e)
			{	
			}
		}
	}
	
	/**
	 * element元素输出
	 * @param elem
	 * @param os
	 * @param charset
	 */
	public static void save(Element elem, OutputStream os, String charset)
	{	
		// Detaching removes elem from any parent so that it can become a Document root; the
		// caller's tree loses this element.
		elem.detach();

		Format format = Format.getPrettyFormat();
		format.setIndent("  ");
		format.setEncoding(charset);
		XMLOutputter outputter = new XMLOutputter(format);
				
		Document doc = new Document(elem);
		
		DataOutputStream out_stream = null;
		
		try
		{
			// The wrapper is not closed here, so os stays open for the caller.
			out_stream = new DataOutputStream(new BufferedOutputStream(os));
			outputter.output(doc, out_stream);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

	  public static String elementToString(Element elem, String charEncoding)
	  {
	    // This constructor needs an element without a parent, so a copy of elem is written and
	    // elem stays in its tree.
	    Document doc = new Document((Element) elem.clone());

	    XMLOutputter outputter = new XMLOutputter();

	    Format format = Format.getPrettyFormat();
	    format.setIndent("  ");
	    format.setEncoding(charEncoding);
	    outputter.setFormat(format);
	    // outputString returns text rather than bytes, so the encoding setting shows up only in
	    // the XML declaration.
	    return outputter.outputString(doc);
	  }
	  
	  /**
	   * Parses an XML string with the same builder settings as the stream reader; a parse failure
	   * becomes IllegalStateException with only the message.
	   */
	  public static Element convertToElment(String s)
	  {
	    Reader reader = new StringReader(s);

	    SAXBuilder builder = new SAXBuilder();
	    builder.setEntityResolver(new NoDtdEntityResolver());
	    builder.setExpandEntities(false);
	    builder.setXMLFilter(new DataUnformatFilter());
	    try
	    {
	      Document doc = builder.build(reader);
	      return doc.getRootElement();
	    } catch (Exception ex) {
	      throw new IllegalStateException(ex.getMessage());
	    }
	  }
}
