package com.renrirex.ieasyflow.pvm.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Parses XML documents into objects. Subclasses turn the document element into their object in
 * parseDocumentElement, using the bindings for nested elements.
 */
public class Parser {

  protected Bindings bindings;
  protected String[] schemaResources;

  public Parse createParse() {
    return new Parse(this);
  }

  public void setSchemaResources(String[] schemaResources) {
    this.schemaResources = schemaResources;
  }

  public Binding getBinding(Element element, String category) {
    // Without bindings no element has one, so callers get null.
    return bindings == null ? null : bindings.getBinding(element, category);
  }

  /** reads the input of the parse and keeps the object made of its document element */
  protected void execute(Parse parse) {
    Document document;
    InputStream inputStream = null;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Needed so that getLocalName in WireParser returns the name without its prefix.
      factory.setNamespaceAware(true);
      factory.setExpandEntityReferences(false);
      // Any document with a DOCTYPE declaration fails to parse, which keeps out entity expansion
      // and external DTDs. A builder that does not know this feature throws here, and every parse
      // then ends as a problem.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder documentBuilder = factory.newDocumentBuilder();
      inputStream = parse.getStreamInput().openStream();
      document = documentBuilder.parse(inputStream);
    } catch (Exception e) {
      // A failed read leaves the document object unset and skips parseDocumentElement.
      parse.addProblem("couldn't parse " + parse.getStreamInput().getName() + ": " + e.getMessage(), e, "error", null);
      return;
    } finally {
      // The stream is closed whether or not parsing succeeded. A failing close is ignored because
      // the outcome is already settled.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception e) {
          // nothing to do
        }
      }
    }
    parse.setDocumentObject(parseDocumentElement(document.getDocumentElement(), parse));
  }

  /**
   * The base class builds nothing. Subclasses override this to build their object.
   */
  public Object parseDocumentElement(Element documentElement, Parse parse) {
    return null;
  }
}
