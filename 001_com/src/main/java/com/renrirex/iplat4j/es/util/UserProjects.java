/*
 * Holds an ordered list of project codes without duplicates and writes it back in bracketed form.
 * The constructor parses either a bracketed string like "[A][B]" or a run of single characters
 * like "AB". addProject and removeProject edit the list, and getProjectString (also used by
 * toString) writes it out.
 */
package com.renrirex.iplat4j.es.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户工程管理辅助类
 */
public class UserProjects {
    // 工程分隔前缀
    private static final String PREFIX = "[";
    // 工程分隔后缀
    private static final String SUFFIX = "]";
    //工程名称列表
    private List projects = new ArrayList();
    
    /**
     * This returns the live list, so entries added through it skip the duplicate check.
     */
    public List getProjects(){
    	return projects;
    }
    /**
     * 将工程名称翻译成用户样式串
     * @param projectEname String
     * @return String
     */
    public static String getUserClassValue(String projectEname) {
        return new StringBuilder(PREFIX).append(projectEname).append(SUFFIX).toString();
    }
    
    /**
     * 构造函数
     * @param value String
     */
    public UserProjects(String value) {
        // A null or blank value leaves the list empty.
        String s = (value == null) ? "" : value.trim();
        // 形如[A][B]的多工程串，按括号拆分
        if(s.startsWith(PREFIX) && s.endsWith(SUFFIX)){
        	// Wrapping "[A][B]" as "][A][B][" puts every bracket into a "][" delimiter. split then
        	// yields "", "A", "B" (it drops the trailing empty piece), and the empty piece is
        	// filtered out below.
        	s = new StringBuilder(SUFFIX).append(s).append(PREFIX).toString();
            String[] ss = s.split("\\]\\[");
            for(String p : ss){
                if(p.length() > 0 && !p.equals(PREFIX) && !p.equals(SUFFIX)){
                	if (!projects.contains(p)){
                		projects.add(p);
                	}
                }
            }     
        }else{
            // 否则每个字符视为一个工程
            for (int i = 0; i < s.length(); i++) {
                // Each character is its own project, so "ABA" gives [A, B].
                String p = s.substring(i, i+1);
                if (!projects.contains(p)){
                	projects.add(p);
                }
            }        	
        }
    }
    

    /**
     * 是否包含某个工程
     * @param prj String
     * @return boolean
     */
    public boolean contains(String prj) {
        return projects.contains(prj);
    }

    /**
     * 添加一个工程
     * @param prj String
     */
    public void addProject(String prj) {
        // Keeps the list free of duplicates while preserving the order of addition.
        if (!projects.contains(prj)){
        	projects.add(prj);
        }
    }

    /**
     * 删除一个工程
     * @param prj String
     */
    public void removeProject(String prj) {
        // Removes the first equal entry, which is the only one unless duplicates came in through
        // getProjects.
        projects.remove(prj);
    }
    
    /**
     * 获取工程的个数
     * @return int
     */
    public int getProjectCount() {
        return projects.size();
    }

    /**
     * 获取工程串值
     * @return String
     */
    public String getProjectString() {
        // Produces "[A][B]" for [A, B] and "" for an empty list, so the result can be parsed again
        // by the constructor.
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < projects.size(); i++) {
            String v = String.valueOf(projects.get(i));
            buffer.append(PREFIX);
            buffer.append(v);
            buffer.append(SUFFIX);
        }
        return buffer.toString();
    }

    @Override
    public String toString() {
        return this.getProjectString();
    }

    public static void main(String[] args) {
        // Prints "[S]", because the second add is ignored.
        UserProjects up = new UserProjects("");
        up.addProject("S");
        up.addProject("S");
        System.out.println(up);
    }
}
