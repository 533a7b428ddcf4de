package com.renrirex.iplat4j.core.resource;

/**
 * A backend that Resources looks up by providerId. A null from getValue makes Resources try a less
 * specific key, while an empty string is treated as found.
 */
public interface ResourceProvider {

    /**
     * 从资源文件中获取对应属性
     * @param key
     * @return
     */
    public String getValue(final String key);

    /**
     * 从资源文件中获取对应属性
     * @param key 属性键
     * @param suffix 数据库型资源文件必须指定后置
     * @return
     */
    public String getValue(final String key, final String suffix);

    /**
     * 从资源文件中获取对应属性 
     * @param key 属性键
     * @param project 指定projectName
     * @return
     */
	public String getValueByProject(final String key, final String project);
    /**
	 * 从资源文件中获取对应属性
	 * @param key
	 * @param moduleName
	 * @return
	 */
	public String getValueByModule(final String key, final String moduleName);

	/**
	 * 从资源文件中获取对应属性
	 * @param key
	 * @param moduleName
	 * @param projectEname
	 * @return
	 */
	public String getValueByModule(final String key, final String moduleName,final String projectEname);

	/**
	 * 获取项目中文名
	 * @param project projectEname
	 * @return 项目中文名
	 */
	public String getProjectCname(final String project);
}
