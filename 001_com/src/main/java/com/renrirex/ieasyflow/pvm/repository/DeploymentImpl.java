/*
 * Gathers process documents as text by resource name from strings, streams, the classpath, URLs,
 * files or a zip, then hands the deployment to the repository. Deployers read the texts back
 * through getString and getStringResourceNames and fill in objects and problems on the same
 * instance. A later resource with the same name replaces the earlier text. hasErrors and
 * getJbpmException report on the problems collected.
 */
package com.renrirex.ieasyflow.pvm.repository;

import com.renrirex.ieasyflow.engine.NewDeployment;
import com.renrirex.ieasyflow.engine.PlatbpmException;
import com.renrirex.ieasyflow.engine.WorkflowManager;
import com.renrirex.ieasyflow.pvm.xml.Problem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A deployment: process definition documents by resource name, the objects the deployers made of
 * them and the problems they found.
 */
public class DeploymentImpl implements NewDeployment {

  protected String id;
  protected String name;
  /**
   * Defaults to the creation time of this object until setTimestamp changes it.
   */
  protected long timestamp = System.currentTimeMillis();
  protected String state = STATE_ACTIVE;
  /**
   * Insertion ordered, so resources come back in the order they were first added; a replaced name
   * keeps its first position.
   */
  protected Map<String, String> resources = new LinkedHashMap<String, String>();
  protected Map<String, Object> objects = new LinkedHashMap<String, Object>();
  protected List<Problem> problems = new ArrayList<Problem>();

  public NewDeployment setName(String name) {
    this.name = name;
    return this;
  }

  public NewDeployment setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  public NewDeployment addResourceFromString(String resourceName, String text) {
    resources.put(resourceName, text);
    return this;
  }

  public NewDeployment addResourceFromInputStream(String resourceName, InputStream inputStream) {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Reads in 4096-byte chunks until end of stream, e.g. 10000 bytes arrive as 4096, 4096 and
      // 1808; the stream is not closed here, callers close it.
      for (int n = inputStream.read(buffer); n != -1; n = inputStream.read(buffer)) {
        bytes.write(buffer, 0, n);
      }
      // Bytes are decoded as UTF-8 whatever the document declares.
      return addResourceFromString(resourceName, bytes.toString("UTF-8"));
    } catch (IOException e) {
      throw new PlatbpmException("couldn't read resource " + resourceName, e);
    }
  }

  public NewDeployment addResourceFromClasspath(String resource) {
    // Looked up through the thread's context class loader; the resource path becomes the resource
    // name.
    InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
    if (inputStream == null) {
      throw new PlatbpmException("resource " + resource + " not found on the classpath");
    }
    try {
      return addResourceFromInputStream(resource, inputStream);
    } finally {
      close(inputStream);
    }
  }

  public NewDeployment addResourceFromUrl(URL url) {
    InputStream inputStream = null;
    try {
      inputStream = url.openStream();
      // The URL's text form is the resource name; an IOException from reading is already wrapped
      // by addResourceFromInputStream, so this catch covers opening.
      return addResourceFromInputStream(url.toString(), inputStream);
    } catch (IOException e) {
      throw new PlatbpmException("couldn't open " + url, e);
    } finally {
      close(inputStream);
    }
  }

  public NewDeployment addResourcesFromZipInputStream(ZipInputStream zipInputStream) {
    try {
      for (ZipEntry entry = zipInputStream.getNextEntry(); entry != null; entry = zipInputStream.getNextEntry()) {
        if (!entry.isDirectory()) {
          // The zip stream reports end of stream at the end of each entry, so the shared reader
          // takes just that entry and the zip stays open for the next.
          addResourceFromInputStream(entry.getName(), zipInputStream);
        }
      }
    } catch (IOException e) {
      throw new PlatbpmException("couldn't read zip", e);
    }
    return this;
  }

  public NewDeployment addResourceFromFile(File file) {
    InputStream inputStream = null;
    try {
      // Only the file name is kept, without its directory, so files with the same name from
      // different directories replace one another.
      inputStream = new FileInputStream(file);
      return addResourceFromInputStream(file.getName(), inputStream);
    } catch (IOException e) {
      throw new PlatbpmException("couldn't read " + file, e);
    } finally {
      close(inputStream);
    }
  }

  /**
   * Accepts null for a stream that never opened and ignores a failure to close, so it cannot hide
   * the exception of the try block.
   */
  private static void close(InputStream inputStream) {
    if (inputStream != null) {
      try {
        inputStream.close();
      } catch (IOException e) {
        // nothing to do
      }
    }
  }

  /** stores the deployment in the repository */
  public String deploy() {
    // The id the repository returns is stored on this deployment and also returned.
    id = WorkflowManager.getRepositoryAccess().save(this);
    return id;
  }

  public NewDeployment load(String name) {
    return WorkflowManager.getRepositoryAccess().load(name);
  }

  public NewDeployment load2(String id2) {
    return WorkflowManager.getRepositoryAccess().load2(id2);
  }

  public String getString(String resourceName) {
    return resources.get(resourceName);
  }

  public Set<String> getStringResourceNames() {
    return resources.keySet();
  }

  public Map<String, Object> getObjects() {
    return objects;
  }

  public void addObject(String objectName, Object object) {
    objects.put(objectName, object);
  }

  public void setProblems(List<Problem> problems) {
    // Replaces the list; later addProblems calls append into the list passed here.
    this.problems = problems;
  }

  public void addProblems(List<Problem> problems) {
    this.problems.addAll(problems);
  }

  public boolean hasErrors() {
    for (Problem problem : problems) {
      // Only the exact severity "error" counts; other or null severities do not.
      if ("error".equals(problem.getSeverity())) {
        return true;
      }
    }
    return false;
  }

  /** an exception listing the problems, caused by the first problem that has a cause */
  public PlatbpmException getJbpmException() {
    Throwable cause = null;
    for (Problem problem : problems) {
      // Keeps the first non-null cause, e.g. problems with causes none, X, Y give X.
      if (cause == null) {
        cause = problem.getCause();
      }
    }
    return new PlatbpmException("problems in deployment " + this + ": " + problems, cause);
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public String getState() {
    return state;
  }

  public String toString() {
    // Falls back to the set of resource names when no name was set.
    return "deployment(" + (name != null ? name : resources.keySet()) + ")";
  }
}
