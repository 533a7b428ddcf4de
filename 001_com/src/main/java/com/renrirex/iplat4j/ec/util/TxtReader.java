/*
 * Reads a whole text file into one String, decoding it with a given charset or with the JVM's
 * file.encoding property.
 */
package com.renrirex.iplat4j.ec.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TxtReader {
	  public static String loadStringFromFile(File file)
			    throws IOException
			  {
			    return loadStringFromFile(file, System.getProperty("file.encoding"));
			  }

			  public static String loadStringFromFile(File file, String encode)
			    throws IOException
			  {
			    BufferedReader reader = null;
			    try {
			      // A missing file raises an IOException, and an unknown charset name raises
			      // UnsupportedEncodingException.
			      reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encode));
			      StringBuilder fileContent = new StringBuilder();
			      int count = 0;
			      // Reads in chunks of 4096 chars; read returns -1 at end of file, which ends the
			      // loop.
			      char[] charset = new char[4096];
			      while ((count = reader.read(charset)) > 0)
			        fileContent.append(charset, 0, count);

			      String str = fileContent.toString();

			      return str;
			    } finally {
			      try {
			        if (reader != null)
			          reader.close(); 
			      }
			      catch (IOException e)
			      {
			        // A failure on close is rethrown unchecked and replaces any exception from the
			        // read.
			        throw new RuntimeException(e);
			      }
			    }
			  }
}
