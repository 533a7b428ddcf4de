/*
 * Renders an organisation tree as HTML from blocks of the page model. doStartTag fetches the model
 * stored as ei, and doEndTag walks the tree from one row of the root block. Each row supplies
 * label, text, leaf and a custom column, and a row whose leaf is 0 has its children in the block
 * whose id equals that row's label. The walk builds nested ul and li markup for the horizontal
 * layout. As a side effect it fills divContent with one flat div per node for the vertical layout.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

/**
 * 组织机构树形展示
 * 
 * <code>
 * 主要步骤：
 * 1、输入数据：blockId/rowNum/direction/custom
 * 2、输出数据：组织机构树形页面
 * </code>
 * 
 */
@TagInfoAnnotation(tagName = "EFOrgTree", desc = "组织机构树形展示")
public class TagEFOrgTree extends TagEFWidgetBase {

		private static final long serialVersionUID = -1701587858740800406L;
		private static final Logger logger = Logger.getLogger(TagEFOrgTree.class);
		
		/**
		 * 数据块ID
		 */
    @TagAttrInfoAnnotation(attrDesc = "数据块ID",attrPrior = "0",attrRequired = true)
    private String blockId = "$";
		/**
		 * 指定从根块的哪行开始，作为组织结构树的根节点
		 */
    @TagAttrInfoAnnotation(attrDesc = "指定从根块的哪行开始，作为组织结构树的根节点")
    private int rowNum = 0;
    
    /**
     * Stays null when the lookup fails, and doEndTag then writes nothing at all.
     */
    private EiInfo infoData = null;
     
    //竖向树的节点div文本
    private StringBuffer divContent = null;
    
    @TagAttrInfoAnnotation(attrDesc = "展示方向")
	private String direction = "horizontal";
    
    //自定义展示显示节点属性
    @TagAttrInfoAnnotation(attrDesc = "定制显示节点属性")
    private String custom = "";
    
	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

  public int doStartTag() throws JspException {
        try {
            this.infoData = (EiInfo) TagUtils.getInstance().lookup(
                    pageContext, "ei", null, null);// 获取之前装载的model
        } catch (Exception e) {
            logger.error("无法获取eiinfo信息! " + e);           
        }
        
        return EVAL_PAGE;
    }

    public int doEndTag() throws JspException {
        JspWriter out = pageContext.getOut();
        // divContent must be reset before genOrgTreeNode runs, because the node methods only
        // append to it. hString is built even for the vertical layout because that walk is what
        // fills divContent.
        divContent = new StringBuffer();
        String vString = "";
        String hString = "";
        
        try {
            if (infoData != null) {               
                hString = genOrgTreeHeader() + genOrgTreeNode() + genOrgTreeTail();
                if("vertical".equals(direction)){
                    //生成竖向树
                    vString = " <div id='spanBefore' style='display:none;border:0px;'>";
                    vString += divContent.toString();
                    vString += " </div>";
                    vString += " <div style='padding:0px;'><div style='position:relative; width:100%; height:100%;' id='draw'></div></div> ";
                    // The hidden spanBefore div carries the node divs and the empty draw div
                    // follows it; the inline script calls createFlow only after both are in the
                    // page.
                    vString += " <script type='text/javascript'>createFlow();</script> ";
                    out.println(vString);
                    
                    System.out.println(vString);
                    
                }else{
                    //生成横向树
                    out.println(hString);
                }
            }
        } catch (IOException e) {
            logger.error(e);
        }  
        
        return SKIP_BODY; 
    }
    
    
    /**
     * begin=parent_blockid id= 节点id
     */

    public String generateDivContent(String label, String text,
            String parent, String custom) {
        String content = "";
        // Nodes whose parent is root or the root block id $ get begin -1, so the top row carries
        // -1 as its parent whenever blockId is left at its default.
        if ("root".equals(parent)||"$".equals(parent)) {
            parent = "-1";
        }
        String parentAttr = escapeHtmlAttr(parent);
        String labelAttr = escapeHtmlAttr(label);
        String textHtml = escapeHtmlAttr(text);
        // Text longer than 8 characters gets no fixed line height, while shorter text, such as a
        // 4-character name, gets line-height 30px.
        if(text.length()>8){
            content += "<div class='before' isall='0' begin='" + parentAttr+ "' id='"
            + labelAttr + "'  >" + textHtml + "</div>";
        }else{
            content += "<div class='before' isall='0' begin='" + parentAttr+ "' id='"
            + labelAttr + "' style='line-height:30px;' >" + textHtml + "</div>";
        }
        content += "<div class='orgtree-custom' id='custom"+labelAttr+"'>" + escapeHtmlAttr(custom) +  "</div>";
        return content;
    }

    /**
     * Replaces single quotes with &#39; as well, because the generated attributes are delimited by
     * single quotes.
     */
    private static String escapeHtmlAttr(String s) {
        // Null passes through unchanged, so callers that concatenate the result write the text
        // null.
        if (s == null) {
            return null;
        }
        // StringEscapeUtils.escapeHtml in commons-lang 2 leaves the apostrophe alone, so it is
        // replaced afterwards: O'Neil becomes O&#39;Neil.
        return StringEscapeUtils.escapeHtml(s).replace("'", "&#39;");
    }

    private static String escapeJsInHtml(String s) {
        if (s == null) {
            return null;
        }
        return escapeHtmlAttr(StringEscapeUtils.escapeJavaScript(s).replace("%", "\\u0025"));
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = StringUtils.trim(blockId);
    } 

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        // The attribute is 1-based, so rowNum="1" stores index 0. The default 0 also means the
        // first row when the attribute is omitted, while rowNum="0" stores -1 and nothing is
        // rendered.
        this.rowNum = rowNum - 1;
    }
    
    private String genOrgTreeHeader(){
        return "<div id=\"orgcontain\" >\n \t  <ul id=\"orgmap\" class=\"solo\"> \n";
    }
    
    private String genOrgTreeTail(){
        return " </ul>\n</div> <SCRIPT LANGUAGE=\"JavaScript\">document.getElementById('orgcontain').style.width = document.getElementById('orgmap').offsetWidth;</SCRIPT>";
    }
    
    private String genOrgTreeNode(){
    	
        String inputStr = "";
        String subNodeStr = "";
        String label = "";
        String text = "";
        String leaf = "";
        String customTxt = "";
        String classStr = " ";
     	
        EiBlock rootBlock = infoData.getBlock(this.blockId);
        // An absent root block or a row index outside 0 to rowCount-1 leaves the tree empty, with
        // only the header and tail written.
        if (rootBlock != null && rootBlock.getRowCount() > this.rowNum && this.rowNum >= 0) {
            label = rootBlock.getCellStr(this.rowNum, "label");
            text = rootBlock.getCellStr(this.rowNum, "text");
            leaf = rootBlock.getCellStr(this.rowNum, "leaf");
            // The custom attribute names the column whose value goes into this node's
            // orgtree-custom div.
            customTxt = rootBlock.getCellStr(this.rowNum, this.custom);
            System.out.println("label:" + label + "text:" + text + "leaf:" + leaf);
            divContent.append(generateDivContent(label, text, this.blockId,customTxt));
            
            
            classStr = " root ";
            // Only the exact string 0 marks a node with children; any other leaf value renders the
            // node as a leaf.
            if ("0".equals(leaf)) {
                classStr = classStr + " section ";
                // The node's label doubles as the id of the block that holds its children.
                subNodeStr = genSubNode(label);
            }

            inputStr = genNodeStr(label, text, classStr);
            inputStr += subNodeStr;
            inputStr += "</li> \n";
        }

       return inputStr;
    }
    
    private String genSubNode(String subBlockId){
    	
        String inputStr = "";
        EiBlock subBlock = infoData.getBlock(subBlockId);
        // A missing or empty child block returns an empty string, so the parent li keeps the
        // section class but gets no nested list.
        if (subBlock != null && subBlock.getRowCount() > 0) { 
            int count = subBlock.getRowCount();
            
            // A single child gets the solo list class and neither first nor last. With 3 children,
            // row 0 gets first and row 2 gets last.
            if(count==1){
                inputStr = " <ul class=\"solo\"> \n ";
            }else{
                inputStr = " <ul> \n ";
            }
            
            for (int i = 0; i < count; i++) {
                String label = subBlock.getCellStr(i, "label");
                String text = subBlock.getCellStr(i, "text");
                String leaf = subBlock.getCellStr(i, "leaf");
                String customTxt = subBlock.getCellStr(i, this.custom);
                System.out.println("label:" + label + "text:" + text + "leaf:" + leaf);

                divContent.append(generateDivContent(label, text,subBlockId,customTxt));

                String classStr = " ";
                String subNodeStr = "";
                
                if(i == 0&&count != 1){
                    classStr += " first ";
                }
                if((count - 1) == i&&count != 1){
                    classStr += " last ";
                }
                
                if ("0".equals(leaf)) {
                    classStr = classStr + " section ";
                    // Recursion goes on until it reaches rows whose leaf is not 0, or child blocks
                    // that are absent or empty.
                    subNodeStr = genSubNode(label);
                } 
                
                inputStr += genNodeStr(label, text, classStr);
                inputStr += subNodeStr;
                inputStr += "</li> \n";
            }
            
            inputStr += " </ul> \n";
            return inputStr;
        }
        
        return inputStr;
    }

    private String genNodeStr(String label, String text, String classStr){
   // The li is left open so the caller can append the child list before closing it; clicking the
   // link shows label:text in an alert.
   return new StringBuffer(" <li><div  id=\"orgtree\" class=\"").append(
                classStr).append(
                "\"><a class=\"org\" href=\"javascript:onclick=alert('")
                .append(escapeJsInHtml(label)).append(":").append(escapeJsInHtml(text)).append("');\">")
                .append(escapeHtmlAttr(text)).append("</a></div> \n").toString();
    }
    
}
