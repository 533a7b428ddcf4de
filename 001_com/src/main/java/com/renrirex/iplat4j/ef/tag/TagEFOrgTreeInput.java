/*
 * Renders a read-only input whose popup icon opens a tree picker, and supplies the picker's markup
 * and script. doStartTag forces readonly and the popup name before handing over to the input tag.
 * getPopupHtmlString builds the icon and two page functions named after the field: a node
 * initializer and a tree configurator, whose name is passed to efform.showSubTreeWindow. Clicking
 * a node's text copies its label into the hidden input and its text into the visible input. It
 * then runs the optional callback and hides the window.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringUtils;

/**
 * @class TagEFOrgTreeInput
 * @ClassDesc 生成组织机构树输入组件
 */

@TagInfoAnnotation(tagName = "EFOrgTreeInput", desc = "组织机构树输入组件")
public class TagEFOrgTreeInput extends TagEFInput {

    private static final long serialVersionUID = 1L;

    @TagAttrInfoAnnotation(attrDesc = "弹出框中树的label值")
    private String label = null;
    @TagAttrInfoAnnotation(attrDesc = "弹出框中树的text值")
    private String text = null;
    @TagAttrInfoAnnotation(attrDesc = "弹出框弹出时，是否重新加载树")
    private String isRefresh = null;
    
    //树节点点击时的回调函数
    @TagAttrInfoAnnotation(attrDesc = "弹出框中的树的点击节点回调函数值")
    private String nodeClickFunc = null; 
    @TagAttrInfoAnnotation(attrDesc = "弹出框中的树model值")
    private String modelName = null; 
    @TagAttrInfoAnnotation(attrDesc = "隐藏值名称")
    private String hiddenName = null; 
    
    @TagAttrInfoAnnotation(attrDesc = "根节点名称")
    private String rootText = null; 
    @TagAttrInfoAnnotation(attrDesc = "根节点值")
    private String rootLabel = null; 

    public int doStartTag() throws JspException {
        // Set on every start so that page attributes cannot make the field editable or swap the
        // popup handler.
        super.setReadonly("true");
        super.setPopup("_orgTreeInput");
        return super.doStartTag();
    }

    /**
     * {@inheritDoc}
     */
    public String getPopupHtmlString(String cellName) {
        // The field name is the third dash-separated part of the cell name, so result-0-orgName
        // gives orgName. A name with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String fieldName = cellName.split("-")[2];
        // A null or empty modelName falls back to the fixed default model name.
        String mName = ((modelName!=null && !"".equals(modelName))?modelName:"ESUTTR10");
        StringBuffer buffer = new StringBuffer();
        // Both ids follow the blockId-row-name pattern: with block result, row 0 and hiddenName
        // orgId, the hidden id is result-0-orgId.
        String tmpHiddenName = super.getBlockId() + "-" + super.getRow() + "-" + hiddenName;
        String tmpEname = super.getBlockId() + "-" + super.getRow() + "-" + getEname();
        
        // Without hiddenName no hidden input is written, yet the click handler still looks one up.
        // Its try block then fails and shows the hiddenName alert.
        if(StringUtils.isNotEmpty(hiddenName)){
            buffer.append("<input type=\"hidden\" id=\"" + tmpHiddenName + "\" name=\"" + tmpHiddenName + "\">");
        }
        
        buffer.append("<div class='ef-input-treelist ef-input-popup ef-state-default'><span id=\"tree_list_node\" style='vertical-align: middle;' ");
        buffer.append("class='ef-icon ef-icon-treelist'");
        buffer.append("onmouseover=\"this.style.cursor='hand'\" onClick=\"efform.showSubTreeWindow(this,new eiTreeModel('"+mName+"'),'");
        // rootLabel and rootText are quoted as strings, while isRefresh is written bare, so it
        // must be a JavaScript expression such as true or false. An unset value prints as null.
        buffer.append(rootLabel+"','"+rootText+"',"+isRefresh+",'"+fieldName+"_ConfigTree')\"></span></div>");
        buffer.append(" \n   <script type=\"text/javascript\" >  ");
        buffer.append(" \n   \tfunction " + fieldName + "_orgTreeNodeInitializer(node) {  ");
        buffer.append(" \n   \tnode.textClicked = function() { ");
        buffer.append("try{ document.getElementById(\"" + tmpHiddenName + "\").value=node.label();");
        buffer.append("}catch(ex){alert('属性[hiddenName]设置错误');}");
        buffer.append("try{ document.getElementById(\"" + tmpEname + "\").value=node.text();");
        buffer.append("}catch(ex){alert('属性[ename]设置错误');}");
        
        //触发树的点击事件
        if(StringUtils.isNotEmpty(nodeClickFunc)){
            // nodeClickFunc is a function name written into the script as is and called with the
            // clicked node.
            buffer.append("    \n\ttry{\t" + nodeClickFunc + "(node);}catch(ex){alert('nodeClickFunc设置错误')}  ");
        }
        
        buffer.append(" \n   \t\tefwindow.hide();  ");
        buffer.append(" \n   \t};  ");
        buffer.append(" \n   \tnode._jTreeNodeDIV.title = node.label(); } ");       
        // This function's name matches the one passed to showSubTreeWindow in the onClick above,
        // which is how the popup finds its configuration.
        buffer.append(" \n   function " + fieldName + "_ConfigTree(tree) {  ");
        buffer.append(" \n   \ttree.nodeInitializer = " + fieldName + "_orgTreeNodeInitializer;  ");
        buffer.append(" \n   \ttree.initialExpandDepth = 1;  ");
        buffer.append(" \n   }  ");
        buffer.append(" \n   </script>   ");

        return buffer.toString();
    }

    public String getHiddenName() {
        return hiddenName;
    }

    public void setHiddenName(String hiddenName) {
        this.hiddenName = hiddenName;
    }
    
    public String getNodeClickFunc() {
        return nodeClickFunc;
    }

    public void setNodeClickFunc(String nodeClickFunc) {
        this.nodeClickFunc = nodeClickFunc;
    }

    /**
     * @return 返回 isRefresh。
     */
    public String getIsRefresh() {
        return isRefresh;
    }

    /**
     * @param isRefresh
     *            要设置的 isRefresh。
     */
    public void setIsRefresh(String isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * @return 返回 label。
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label
     *            要设置的 label。
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return 返回 text。
     */
    public String getText() {
        return text;
    }

    /**
     * @param text
     *            要设置的 text。
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return 返回 modelName。
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * @param modelName
     *            要设置的 modelName。
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
    

    public String getRootText() {
        return rootText;
    }

    public void setRootText(String rootText) {
        this.rootText = rootText;
    }

    public String getRootLabel() {
        return rootLabel;
    }

    public void setRootLabel(String rootLabel) {
        this.rootLabel = rootLabel;
    }
}
