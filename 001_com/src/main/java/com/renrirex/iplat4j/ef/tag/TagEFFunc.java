/*
 * Renders a menu node's function groups as HTML tables of links. The group codes come from the
 * node's node_param, split on '#', found by querying tedpi10.query with the node and its parent
 * tree. A group is drawn only if it has at least one entry and its own record exists under the
 * NODEFUNC tree; it gets a caption row with an optional icon, followed by its entries laid out
 * colNum per row. Every link calls funcAlert, which forwards to the page's func_alert if one is
 * defined. When visible is false, entries are filtered through EFPermissionChecker.accessForm.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;
import com.renrirex.iplat4j.security.util.EFPermissionChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@TagInfoAnnotation(tagName = "EFFunc", desc = "")
public class TagEFFunc extends TagEFWidgetBase{
    private static final long serialVersionUID = 5735924003985069325L;
    
    private static final Logger LOGGER = Logger.getLogger(TagEFFunc.class);
    /**
     * Dao bean fetched from the Spring context as each tag instance is constructed; every query in
     * this tag runs the statement tedpi10.query through it.
     */
    Dao dao = (Dao)SpringApplicationContext.getBean("dao");
    
    @TagAttrInfoAnnotation(attrDesc = "节点英文名")
    private String nodeEname;
    @TagAttrInfoAnnotation(attrDesc = "父节点英文名")
    private String parentEname;
    /**
     * When true, entries are listed without permission checks; when false, only those that
     * accessForm allows are listed.
     */
    @TagAttrInfoAnnotation(attrDesc = "是否可见")
    private boolean visible = true;
    /**
     * Cells per table row. It is used as a modulus in the layout loop, so 0 ends in an
     * ArithmeticException, which is rethrown as a JspException.
     */
    @TagAttrInfoAnnotation(attrDesc = "")
    private int colNum = 2;
    
    public String getNodeEname() {
        return nodeEname;
    }
    
    public void setNodeEname(String nodeEname) {
        this.nodeEname = nodeEname;
    }
    
    public String getParentEname() {
        return parentEname;
    }
    
    public void setParentEname(String parentEname) {
        this.parentEname = parentEname;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public int getColNum() {
        return colNum;
    }
    
    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    /*
     * 标签结束
     */
    public int doEndTag() throws JspException {
        
        try{
            JspWriter out = pageContext.getOut();
            
            //调用方法得到功能组数组
            String[] funcArray = getFuncArray(nodeEname, parentEname);
                        
            //功能组详细信息map
            Map map = null;
            //功能组描述字段
            String funcArrayDesc = "";
            //当前功能组编码
            String currentfuncArray = "";
            //当前功能描述
            String currentFunDesc = ""; 
            //当前功能编码
            String currentFunc = "";
            //功能组描述的图标地址
            String arrayImag = "";
            //功能详细信息map
            Map funcMap = null;
            //功能列表
            List funcList = null; 
            
            
            
            out.println("<script>");
            // Each link calls this wrapper, which forwards to func_alert only when the page
            // defines that function; otherwise a click does nothing.
            out.print("function funcAlert(lastUrl){");
            out.print("if(typeof func_alert == 'function'){");
            out.print("func_alert(lastUrl);");
            out.print("}");
            out.print("}");
            out.println("</script>");
            //循环第一维数组
            for(int i=0;i<funcArray.length;i++){
                out.println("<table class='toTable'>");
                map = null;
                // 根据功能数组名查询功能文字描述
                currentfuncArray = funcArray[i];
                // Blank codes, for example the empty middle piece of "G1##G2", are skipped. This
                // first lookup passes tag=true, which only needs to learn whether the group has an
                // entry.
                if (StringUtils.isNotBlank(currentfuncArray)) {                
                    funcList = getFuncList( currentfuncArray, visible ,true);
                    // The group's own record supplies the caption (node_cname) and icon
                    // (node_param), and toString is called on both, so neither may be null. A
                    // group not registered under NODEFUNC yields null and is not drawn. The
                    // entries are then fetched again with tag=false to get the full list.
                    if (funcList != null && funcList.size() >0 ){
                        //功能组图片地址名描述
                        //当前功能组的描述字段(map)
                        map = funcArrayDetail(currentfuncArray);
                    }
                }
                
                //如果map不为null,则此功能数组已经被配置
                if (null != map){
                    //功能分组名称
                    funcArrayDesc = map.get("node_cname").toString();
                    //功能分组描述对应的图标名称
                    arrayImag = map.get("node_param").toString();
                    out.println("<tr >");
                    //功能分组行
                    out.println("<td colspan='2' class='funcarray'>");
                    // The icon is drawn only when node_param is not blank; the caption is also
                    // used as its alt text.
                    if(!StringUtils.isBlank(arrayImag)) {
                        out.println("<img id='"+currentfuncArray+"' src='"+arrayImag+"'"+"alt='"+funcArrayDesc+"'/> ");
                    }
                    out.println(funcArrayDesc); 
                    out.println("</td>");
                    out.println("</tr>");
                    
                    //功能项不为空，则进行显示
                    funcList=getFuncList( currentfuncArray, visible,false);
                    //功能项行
                    for( int j=0; j<funcList.size(); j++ ){
                        //获取当前出现的功能map
                        funcMap=(HashMap)funcList.get(j);
                        //获取功能描述字段
                        currentFunDesc = funcMap.get("node_cname").toString();
                        //获取功能编码
                        currentFunc = funcMap.get("node_ename").toString();
                        //每行输出
                        if (j%colNum==0){
                            out.println("<tr class='tableRow'>");
                        }
                        //输出每一个功能
                        out.println("<td  ><a  class='aStyle'  style='cursor:pointer' onclick=\"funcAlert('"+currentFunc+"')\">"
                                        +currentFunDesc+"</a></td>" );
                        //未到最后一列时，不进行关闭行
                        if( (j+1)%colNum==0){
                            out.println("</tr>");
                        }
                        //到了最后一列时，如果除不尽，就补空列
                        if( (j+1)==funcList.size() ){ 
                            // Pads with empty cells until j+1 reaches a multiple of colNum;
                            // advancing j here also ends the outer loop. For example, with colNum
                            // 2 and three entries, j=0 opens a row, j=1 closes it and j=2 opens
                            // another; at the last entry 3%2 is 1, so one empty cell is added, j
                            // becomes 3, and the row is closed.
                            while ( ((j+1)%colNum)!=0 ){
                                out.println("<td ></td>");
                                j++;
                            }                        
                            //最右列结束后，关闭行
                            out.println("</tr>");
                        }
                    }
                    
                    out.println("</table>");
                    //输出两个功能组之间的分隔线
                    out.println("<div class='funSepDiv'><hr ></div>");
                }
            }   
            return SKIP_BODY;      
        }catch (Exception e) {
            // Every failure is logged with its stack trace and rethrown as a JspException.
            LOGGER.error(e.getMessage(),e);
            throw new JspException(e);
        }     
    }

    /**
     * Looks up the node by node_ename and tree_ename=parentEname and splits the first row's
     * node_param on '#'; for example, "G1#G2" gives two groups. With no row it logs and returns an
     * empty array, so only the script block is written.
     */
    private String[] getFuncArray(String nodeEname, String parentEname) {
        Map map = new HashMap();
        Map funcMap = new HashMap();
        String nodeFunc = "";
        String[] funcArray = new String[0];
        map.put("node_ename", nodeEname);
        map.put("tree_ename", parentEname);
        List funcArrayList = dao.query("tedpi10.query",map);
        if (funcArrayList != null && funcArrayList.size()>0 ){
            funcMap = (HashMap)funcArrayList.get(0);
            nodeFunc = funcMap.get("node_param").toString();
            funcArray = nodeFunc.split("#");
        }else {
            LOGGER.error(parentEname + "节点下的" + nodeEname + "在菜单中未注册");
        }
        return funcArray;
    }
    
    /**
     * 功能详细列表查询
     * @param funcArray   功能组编码
     * @return HashMap
     */
    private HashMap funcArrayDetail(String funcArray) {
        // Takes the first row for the code under tree NODEFUNC, or logs and leaves the result null
        // when none is registered.
        HashMap map = new HashMap();
        HashMap resultMap = null;
        map.put("node_ename", funcArray);
        map.put("tree_ename", "NODEFUNC");
        List funcArrayList = dao.query("tedpi10.query",map);
        if (funcArrayList != null && funcArrayList.size()>0){
            resultMap = (HashMap)funcArrayList.get(0);
        }else {
            LOGGER.error(nodeEname + "对应的功能组" + funcArray + "在菜单中未注册");
        }
        return resultMap;
    }
    
    
    /**
     * Lists the records whose tree_ename is the group code. With isShow true the query result is
     * returned as is; otherwise each entry's node_ename is checked with accessForm and only
     * allowed entries are kept. With tag true the search stops at the first allowed entry, so the
     * list holds at most one.
     */
    private List getFuncList(String funcArray, boolean isShow,boolean tag){
        HashMap map = new HashMap();
        map.put("tree_ename", funcArray);
        List authorized = new ArrayList();
        List funcList = dao.query("tedpi10.query",map);
        if(isShow) {
            return funcList;
        } else {
            for(int j = 0; j < funcList.size(); j++) {
                Map child = (Map) funcList.get(j);
                String pageName = (String) child.get("node_ename");
                if(EFPermissionChecker.accessForm( pageName )) {
                    authorized.add(child);
                    if(tag) {
                        return authorized;
                    }
                }
            } 
            return authorized;
        }
    }
}
