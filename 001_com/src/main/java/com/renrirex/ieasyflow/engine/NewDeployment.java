package com.renrirex.ieasyflow.engine;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * Builder for a deployment: the setters and add methods return this type so calls can be chained
 * before deploy().
 */
public interface NewDeployment extends Deployment {
  /**
   * 设置部署名称
   * 
   * @param name String
   * @return NewDeployment
   */
  NewDeployment setName(String name);

  /**
   * 设置部署日期 缺省情况下是 {@link Deployment#getTimestamp()}
   * 
   * @param time long
   * @return NewDeployment
   */
  NewDeployment setTimestamp(long time);

  /**
   * 添加字符串资源
   * 
   * @param resourceName String
   * @param text String
   * @return NewDeployment
   */
  NewDeployment addResourceFromString(final String resourceName, final String text);

  /**
   * 添加输入流资源
   * 
   * @param resourceName String
   * @param inputStream InputStream
   * @return NewDeployment
   */
  NewDeployment addResourceFromInputStream(final String resourceName, final InputStream inputStream);

  /**
   * 添加类资源
   * 
   * @param resource String
   * @return NewDeployment
   */
  NewDeployment addResourceFromClasspath(final String resource);

  /**
   * 添加URL资源
   * 
   * @param url URL
   * @return NewDeployment
   */
  NewDeployment addResourceFromUrl(final URL url);

  /**
   * 添加压缩流文件
   * 
   * @param inputStream InputStream
   * @return NewDeployment
   */
  NewDeployment addResourcesFromZipInputStream(final ZipInputStream inputStream);

  /**
   * 添加文件资源
   * 
   * @param file File
   * @return NewDeployment
   */
  NewDeployment addResourceFromFile(final File file);

  /**
   * persists all resources and the deployment object in the db. After this
   * method has been called, the deployment is extended with an id from the db
   * 
   * @return String
   */
  String deploy();

  /**
   * find previous deployment with the same name.
   * 
   * @param name String
   * @return NewDeployment
   */
  NewDeployment load(String name);

  /**
   * load specified deployment.
   * 
   * @param id2 String the actual deployment id
   * @return NewDeployment
   */
  NewDeployment load2(String id2);
}
