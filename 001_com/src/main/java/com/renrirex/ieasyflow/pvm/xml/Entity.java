/*
 * Supplies the SAX InputSource from which an entity's content is read.
 */
package com.renrirex.ieasyflow.pvm.xml;

import org.xml.sax.InputSource;

public interface Entity {

  InputSource getInputSource();

}
