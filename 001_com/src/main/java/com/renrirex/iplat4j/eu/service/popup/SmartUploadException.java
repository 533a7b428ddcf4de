/*
 * Checked exception that carries only a message; its constructor is package-private, so only code
 * in this package can create it.
 */
package com.renrirex.iplat4j.eu.service.popup;

public class SmartUploadException
  extends Exception
{
  SmartUploadException(String str)
  {
    super(str);
  }
}
