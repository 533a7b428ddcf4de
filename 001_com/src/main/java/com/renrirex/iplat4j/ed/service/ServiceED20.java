/*
 * Exports the column metadata of every concrete DAO class found under a requested package, one
 * result row per column and locale, for internationalization. extract drives the work: it asks
 * getSubClasses for subclasses of DaoEPBase, which scans each classpath location of the package,
 * handing jar locations to findJarSubClasses and directory locations to findSubClasses. It then
 * instantiates each concrete class to read its column metas. initLoad and extract both lay out the
 * result block with buildBlockMeta, and export reuses extract and only adds a render setting.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * 国际化信息导出：
 * 1，导出所有DAO中对应的column信息。
 *   包括colDesc，tip信息（如，名称中包含_的提供命名建议）
 *
 */
public class ServiceED20 extends ServiceEPBase {
    private static final Logger logger = Logger.getLogger(ServiceED20.class);
    /**
     * 初始化页面
     * 
     * @param inInfo
     * @return
     */
    public EiInfo initLoad(EiInfo inInfo){
        // Returns a new EiInfo rather than the input; its result block carries only the column
        // layout and no rows.
        EiInfo outInfo = new EiInfo();
        outInfo.setMsgByKey("ep.2001", new String[] { String.valueOf(UserSession.getLoginName()) });
        EiBlock resultBlock = new EiBlock(EiConstant.resultBlock);
        
        resultBlock.setBlockMeta(buildBlockMeta());
        
        outInfo.addBlock(resultBlock);
        
        return outInfo;
    }
    /**
     * 提取信息至页面
     * @param inInfo
     * @return
     */
    public EiInfo extract(EiInfo inInfo){
        // Each locale code in the iplat.locale code set multiplies the output: every column yields
        // one row per locale, and an empty code set yields no rows.
        CodesetBiz codeBiz = (CodesetBiz)SpringApplicationContext.getBean("codesetBiz");
        
        List<Map> localeList = codeBiz.getCodeSet("iplat.locale", null);
        // The package name must be present in the first query row, since it is converted with
        // toString before any scanning starts.
        String packageName = inInfo.getBlock(EiConstant.queryBlock).getRow(0).get("packageName").toString();
        Object isRecursiveObj = inInfo.getBlock(EiConstant.queryBlock).getRow(0).get("isRecursive");
        // Any non-null value turns recursion on, even a text such as false; only an absent field
        // keeps the scan to the package itself.
        boolean isRecursive = isRecursiveObj==null?false:true;
        
        // An existing result block is reused, so rows it already holds are kept and new rows are
        // appended after them; its meta is reset either way.
        EiBlock resultBlock = inInfo.getBlock(EiConstant.resultBlock);
        if(resultBlock == null){
            resultBlock = new EiBlock(EiConstant.resultBlock);
            inInfo.addBlock(resultBlock);
        }
        resultBlock.setBlockMeta(buildBlockMeta());
        
        try {
            // The returned list can include abstract subclasses, which cannot be instantiated, so
            // they are skipped below.
            List<Class<?>> classes = getSubClasses(packageName, DaoEPBase.class, isRecursive);
            for (Class<?> clazz : classes) {
                if(Modifier.isAbstract(clazz.getModifiers())){
                    continue;
                }
                // Each DAO is created through its no-argument constructor just to read its
                // metadata; the catch blocks sit outside the loop, so one failure stops the scan
                // of all remaining classes.
                DaoEPBase dao = (DaoEPBase) clazz.newInstance();
                
                Map<String,EiColumn> columnMap = dao.eiMetadata.getMetas();
                Iterator it = columnMap.entrySet().iterator();
                while(it.hasNext()){
                    Map.Entry<String,EiColumn> entry = (Map.Entry<String, EiColumn>) it.next();
                    String columnName = entry.getKey();
                    EiColumn column = entry.getValue();
                    String columnDesc = column.getDescName();
                    
                    String tip = "";
                    // Builds a camel-case suggestion by replacing each underscore and the letter
                    // after it with that letter in upper case: user_name gives userName, and a_b_c
                    // gives aB_c and then aBC. replace rewrites every occurrence of the pair at
                    // once, so sum_x_x becomes sumXX in one pass.
                    String suggestedName = columnName;
                    while(suggestedName.contains("_")){
                        int symbolPos = suggestedName.indexOf("_");
                        // A trailing underscore has no letter to merge with. For name_ the loop
                        // stops with the name unchanged, so no tip is given; for a_b_ the tip
                        // still suggests aB_.
                        if(suggestedName.length()-1 > symbolPos){
                            suggestedName = suggestedName.replace("_"+suggestedName.charAt(symbolPos+1),
                                    (suggestedName.charAt(symbolPos+1)+"").toUpperCase());
                        } else {
                            // 末尾的"_"无法转换
                            break;
                        }
                    }
                    // The tip embeds the suggestion and stays empty when the name has no
                    // convertible underscore.
                    if(!suggestedName.equals(columnName)){
                        tip = "Column\u540d\u79f0\u4e2d\u5305\u542b\"_\",\u5efa\u8bae\u4f7f\u7528"+suggestedName+"\u8fdb\u884c\u547d\u540d";
                    }
                    
                    // The message key is the column name under the E_Col. prefix, and the column's
                    // description becomes the message value.
                    Map row = new HashMap();
                    row.put("fproviderkey", "message");
                    row.put("domainName", clazz.getName());
                    row.put("columnName", columnName);
                    row.put("fvalue", columnDesc);
                    row.put("fkey", "E_Col."+columnName);
                    row.put("tip", tip);
                    Map resourceInfo ;
                    
                    // The row map is shared across locales and its fsuffix is overwritten each
                    // time, so each locale gets a fresh copy carrying its own suffix.
                    for(Map locale : localeList){
                        String suffix = locale.get("value").toString();
                        row.put("fsuffix", suffix);
                        resourceInfo = new HashMap();
                        resourceInfo.putAll(row);
                        resultBlock.addRow(resourceInfo);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Failures are only printed; the method still returns, with the rows gathered before
            // the failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The count covers every row in the block, including any rows the request already carried.
        inInfo.setMsgByKey("ed.0002",new String[]{String.valueOf(resultBlock.getRowCount())});
        return inInfo;
    }
    /**
     * 导出到文件
     * @param inInfo
     * @return
     */
    public EiInfo export(EiInfo inInfo){
        // Runs the same extraction, then only sets the render string to EU00; the rows are the
        // same as those extract produces.
        inInfo = extract(inInfo);
        inInfo.set(EiConstant.renderStr, "EU00");
        return inInfo;
    }
    private EiBlockMeta buildBlockMeta(){
        // Defines nine columns, each with a field length of 100, and only domainName gets a
        // display width of 200; rows from extract fill all but fno and fdesc.
        EiBlockMeta blockMeta = new EiBlockMeta();
        
        EiColumn eiColumn = new EiColumn("fproviderkey");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("\u63d0\u4f9b\u8005\u952e\u503c");
        blockMeta.addMeta(eiColumn);
        
        eiColumn = new EiColumn("fkey");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("\u8d44\u6e90\u4fe1\u606f\u952e");
        blockMeta.addMeta(eiColumn);
        
        eiColumn = new EiColumn("fsuffix");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("\u8d44\u6e90\u540e\u7f00");
        blockMeta.addMeta(eiColumn);
        
        eiColumn = new EiColumn("fno");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("\u8d44\u6e90ID");
        blockMeta.addMeta(eiColumn);
        
        eiColumn = new EiColumn("fvalue");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("\u8d44\u6e90\u4fe1\u606f");
        blockMeta.addMeta(eiColumn);
        
        eiColumn = new EiColumn("fdesc");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("\u8d44\u6e90\u63cf\u8ff0");
        blockMeta.addMeta(eiColumn);
        
        eiColumn = new EiColumn("domainName");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("Domain\u540d\u79f0");
        eiColumn.setWidth(200);
        blockMeta.addMeta(eiColumn);
        
        eiColumn = new EiColumn("columnName");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("Column\u540d\u79f0");
        blockMeta.addMeta(eiColumn);
        
        eiColumn = new EiColumn("tip");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("\u63d0\u793a\u4fe1\u606f");
        blockMeta.addMeta(eiColumn);
        return blockMeta;
    }
    /**
     * 查找jar包中某包下所有指定父类的子类
     */
    private List<Class<?>> findJarSubClasses(URL resource, String path, Class<?> clazz, boolean isRecursive) throws IOException {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // The URL must use the jar protocol, so its connection is a JarURLConnection. Every entry
        // in the whole jar is listed and filtered by name.
        JarFile jarFile = ((JarURLConnection) resource.openConnection()).getJarFile();
        Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            // Keeps only .class entries under the package prefix; without recursion, no further
            // slash may follow the prefix. For path com/x/dao, com/x/dao/A.class is always kept
            // and com/x/dao/sub/B.class only when recursive.
            if (!name.startsWith(path + "/") || !name.endsWith(".class")
                    || (!isRecursive && name.indexOf('/', path.length() + 1) >= 0)) {
                continue;
            }
            // Drops the six characters of .class and turns slashes into dots to form the class
            // name.
            String className = name.substring(0, name.length() - 6).replace('/', '.');
            try {
                // Class.forName loads through this class's own loader rather than the context
                // loader used to find the resource, and it initializes the class. isAssignableFrom
                // also accepts the parent class itself, and classes that fail to load are logged
                // and skipped.
                Class<?> subClass = Class.forName(className);
                if (clazz.isAssignableFrom(subClass)) {
                    classes.add(subClass);
                }
            } catch (ClassNotFoundException e) {
                logger.info("load class "+className+" failed!");
            }
        }
        return classes;
    }
    /**
     * 获取某包下所有指定父类的子类  
     * @param packageName  
     * @return  List包含所有class对象  
     */  
    @SuppressWarnings("unchecked")
    private List<Class<?>> getSubClasses(String packageName,Class<?> parentClass,boolean isRecursive) 
    throws ClassNotFoundException, IOException {  
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();  
        
        String path = packageName.replace('.', '/');  
        // getResources returns every classpath location holding the package, so a package split
        // across several jars or directories is scanned in each one, and the results are not
        // de-duplicated.
        Enumeration<URL> resources = classLoader.getResources(path);  

        ArrayList<Class<?>> classes = new ArrayList<Class<?>>();  
        List<File> dirs = new ArrayList<File>();  
        while (resources.hasMoreElements()) {  
            URL resource = resources.nextElement();  
            // Jar locations are scanned at once; all other URLs are treated as file paths and
            // collected for the directory walk.
            if ("jar".equals(resource.getProtocol())) {
                classes.addAll(findJarSubClasses(resource, path, parentClass, isRecursive));
                continue;
            }
            // A literal plus is escaped before decoding, because URLDecoder would turn it into a
            // space; escapes such as %20 in the path are still decoded.
            dirs.add(new File(URLDecoder.decode(resource.getFile().replace("+", "%2B"), "UTF-8")));  
        }  

        for (File directory : dirs) {  
            classes.addAll(findSubClasses(directory, packageName,parentClass,isRecursive));  
        }  

        return classes;  
    }  
    /** 
     * 递归查找文件 
     * @param directory  
     * @param packageName 
     * @return classes 包含所有class对象的list 
     */  
    @SuppressWarnings("unchecked")
    private List<Class<?>> findSubClasses(File directory, String packageName,Class<?> clazz,boolean isRecursive)  {  
        List<Class<?>> classes = new ArrayList<Class<?>>();  
        // A location that does not exist on disk yields an empty list.
        if (!directory.exists()) {  
            return classes;  
        }  

        File[] files = directory.listFiles();  
        for (File file : files) {  
            // Subdirectories are entered only when recursion is on, with the package name extended
            // by the directory name. Otherwise they are passed over, because their names do not
            // end in .class.
            if (file.isDirectory() && isRecursive) {  
                assert !file.getName().contains(".");  
                String subPackageName = "";
                if(packageName.equals("")){
                    subPackageName = file.getName();
                }else{
                    subPackageName = packageName + "." + file.getName(); 
                }
                classes.addAll(findSubClasses(file, subPackageName,clazz,isRecursive));  
            } else if (file.getName().endsWith(".class")) {  
                // The class name is the current package name followed by the file name without its
                // .class suffix.
                String className = packageName + '.' + file.getName().substring(0,  
                        file.getName().length() - 6);  
                try {
                    // Classes that fail to load are logged and skipped, so one bad file does not
                    // stop the walk.
                    Class subClass =  Class.forName(className);
                    if(clazz.isAssignableFrom(subClass) ){
                        classes.add(subClass);  
                    }
                } catch (ClassNotFoundException e) {
                     // 无效类 
                    logger.info("load class "+className+" failed!");
                    e.printStackTrace();
                }  
            }  
        }  
        return classes;  
    }  
}
