/*
 * Carries the state of one parse from start to finish. Parser.createParse makes it, setUrl or
 * setString picks the input, and execute hands it back to the parser. The parser reads the input,
 * stores the result with setDocumentObject and records problems instead of throwing. An input must
 * be set before execute, since the parser opens it. Nested parsers pass objects to each other
 * through the context map and stack, and checkErrors turns collected errors into one exception.
 */
package com.renrirex.ieasyflow.pvm.xml;

import com.renrirex.ieasyflow.engine.PlatbpmException;
import com.renrirex.ieasyflow.pvm.stream.InputStreamInput;
import com.renrirex.ieasyflow.pvm.stream.StreamInput;
import com.renrirex.ieasyflow.pvm.stream.UrlStreamInput;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.w3c.dom.Element;

/**
 * One run of a parser over one input: the objects that nested parsers share on the context stack
 * and map, the problems found and the resulting object.
 */
public class Parse {

  protected Parser parser;
  protected StreamInput streamInput;
  protected Object documentObject;
  /**
   * Shared values looked up by key; a second put under the same key replaces the first.
   */
  protected Map<String, Object> contextMap = new HashMap<String, Object>();
  /**
   * Objects of the enclosing elements with the innermost on top, so pushes and pops must pair up.
   */
  protected Stack<Object> contextStack = new Stack<Object>();
  protected List<Problem> problems = new ArrayList<Problem>();

  protected Parse(Parser parser) {
    this.parser = parser;
  }

  public Parse setUrl(URL url) {
    streamInput = new UrlStreamInput(url);
    return this;
  }

  /**
   * The text is encoded as UTF-8 bytes, which every Java platform supports, so the catch is not
   * expected to run.
   */
  public Parse setString(String xml) {
    try {
      streamInput = new InputStreamInput(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    } catch (UnsupportedEncodingException e) {
      throw new PlatbpmException(e);
    }
    return this;
  }

  public StreamInput getStreamInput() {
    return streamInput;
  }

  /**
   * Returns this so the result and the problems can be read in the same chain.
   */
  public Parse execute() {
    parser.execute(this);
    return this;
  }

  public Object getDocumentObject() {
    return documentObject;
  }

  public void setDocumentObject(Object documentObject) {
    this.documentObject = documentObject;
  }

  public Parse contextMapPut(String key, Object value) {
    contextMap.put(key, value);
    return this;
  }

  public Object contextMapGet(String key) {
    return contextMap.get(key);
  }

  public void contextStackPush(Object object) {
    contextStack.push(object);
  }

  /**
   * Throws EmptyStackException when nothing is left, so each pop needs an earlier push.
   */
  public Object contextStackPop() {
    return contextStack.pop();
  }

  /** the topmost object on the context stack that is of the given type, or null */
  public <T> T contextStackFind(Class<T> type) {
    // Searches from the top down. With A, B1 and B2 pushed in that order, asking for B's type
    // returns B2, and instances of subclasses match as well.
    for (int i = contextStack.size() - 1; i >= 0; i--) {
      Object object = contextStack.get(i);
      if (type.isInstance(object)) {
        return type.cast(object);
      }
    }
    return null;
  }

  public void addProblem(String msg, Element element) {
    addProblem(msg, null, "error", element);
  }

  public void addProblem(String msg, Throwable cause, String severity, Element element) {
    // If no input has been set yet, the problem gets no resource name.
    String resource = streamInput == null ? null : streamInput.getName();
    problems.add(new ParseProblem(msg, resource, severity, cause, element));
  }

  public List<Problem> getProblems() {
    return problems;
  }

  public boolean hasErrors() {
    for (Problem problem : problems) {
      if ("error".equals(problem.getSeverity())) {
        return true;
      }
    }
    return false;
  }

  /** throws with all problems in the message when any of them is an error */
  public void checkErrors(String description) {
    // Only the "error" severity counts here; problems of other severities alone never throw.
    if (hasErrors()) {
      throw new PlatbpmException("errors during parsing of " + description + ": " + problems);
    }
  }

  /** a problem found while parsing; the element, if known, is named in the message */
  static class ParseProblem implements Problem {
    private String msg;
    private String resource;
    private String severity;
    private Throwable cause;

    ParseProblem(String msg, String resource, String severity, Throwable cause, Element element) {
      this.msg = element == null ? msg : msg + " (" + element.getTagName() + ")";
      this.resource = resource;
      this.severity = severity;
      this.cause = cause;
    }

    public String getMsg() {
      return msg;
    }

    public String getResource() {
      return resource;
    }

    public int getLine() {
      // Positions are not tracked, so line and column both report -1.
      return -1;
    }

    public int getColumn() {
      return -1;
    }

    public String getSeverity() {
      return severity;
    }

    public Throwable getCause() {
      return cause;
    }

    public String toString() {
      return severity + ": " + msg;
    }
  }
}
