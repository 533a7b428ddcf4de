/*
 * Writes a script block that creates a client-side effield object, adds its columns and sets its
 * data from the first row of an EiBlock, then calls paint on it. doStartTag empties the column
 * list and fetches the block named by blockId from the "formdata" EiInfo. doEndTag writes nothing
 * when that block is absent. Columns come from the block metadata only when autoDraw is "yes".
 * Otherwise the list stays empty unless it is filled between the two calls, and the data becomes
 * an empty array.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

@TagInfoAnnotation(tagName="EFField", desc="以废弃")
public class TagEFField extends TagSupport {

	 @TagAttrInfoAnnotation(attrDesc="数据块ID", attrPrior="0", attrRequired=true)
	    private String blockId = null;
	    /**
	     * Null when "formdata" is absent or its lookup throws, which makes doEndTag write no
	     * output.
	     */
	    private EiBlock blockData = null; 
	    
	 
	    /**
	     * Raw list of EiColumn; its order fixes both the addColumn calls and the order of the
	     * values in componentData.
	     */
	    private List columnList = new ArrayList();

	    
	 @TagAttrInfoAnnotation(attrDesc="绘图")
	 private String autoDraw = "no";
	  
	    @Override
	    public int doStartTag() throws JspException {
	        // A new list on each start stops columns from an earlier use of this tag instance from
	        // carrying over.
	        columnList = new ArrayList();
	        try {
	            EiInfo formBean = (EiInfo)TagUtils.getInstance().lookup(pageContext, "formdata", null, null);
	            if (formBean != null) 
	        	blockData = formBean.getBlock(blockId);
	            else
	        	blockData = null;
	        }
	        catch (Exception e) {
	        	blockData = null;
	        }
	        
	        
	        return EVAL_PAGE;
	    }

	    @Override
	    public int doEndTag() throws JspException {
	        if (blockData == null) {
	            return SKIP_BODY;
	        }
	        try {
	        	JspWriter  out = pageContext.getOut();
	            out.println("<script type=\"text/javascript\">"); 
	            // The variable name comes from getDivId, so blockId "result" gives
	            // "ef_field_result", and it is also the id passed to paint.
	            out.println("var " + this.getDivId() + "= new effield();");
	            if("yes".equals(autoDraw))
	            {
	            // The rebuild must come before both descriptions are written so that columns and
	            // data use the same list.
	            this.reBuildColumns();
	            }
	            out.println(getColumnShortDesc());
	            out.println(getDataDesc());
	            out.println(this.getDivId() + ".paint(\"" + this.getDivId() +"\");");
           	    out.println("</script>");
	            return SKIP_BODY;
	        } catch (Exception e) {
	            e.printStackTrace();
	            // Any failure while writing is printed and rethrown wrapped in a JspException.
	            throw new JspException(e);
	        }
	    }
	    
	 
	    public List getColumnList() {
	        return columnList;
	    }

	    public void setColumnList(List columnList) {
	        this.columnList = columnList;
	    }
	    
	    public EiBlock getBlockData() {
	        return blockData;
	    }

	    public void setBlockData(EiBlock gridData) {
	        this.blockData = gridData;
	    }


	    public String getBlockId() {
	        return blockId;
	    }
	    
	    public String getDivId() {
	    	 return "ef_field_"+ blockId;
	    }

	    public void setBlockId(String componentId) {
	        this.blockId = componentId;
	    }
	    
	    /**
	     * Replaces the list with one EiColumn per comma-separated meta name, in metadata order.
	     * StringUtils.split drops empty tokens, so "a,,b" yields the two columns a and b.
	     */
	    public void reBuildColumns() {
        	 
             //删除旧的列定义 
             columnList = new ArrayList();
             
             //增加新的列定义
             String [] ei_columns = StringUtils.split(blockData.getBlockMeta().getMetaNames(),",");
             
             for (int i = 0; i < ei_columns.length; i++)
             {
            	 com.renrirex.iplat4j.core.ei.EiColumn ef_column = 
            			 blockData.getBlockMeta().getMeta(ei_columns[i]);
            	 columnList.add(ef_column);
             }	
	    }
	    
	    /**
	     * Only row 0 is read, because the outer loop runs once. Each cell is JavaScript-escaped,
	     * and the flags remove the trailing commas. For example, columns a and b with cells "x"
	     * and null give componentData = ["x"," "] ;. An empty column list gives [].
	     */
	    public String getDataDesc() {
	        StringBuffer buffer = new StringBuffer();
	        boolean row_print = false;
	        boolean col_print = false;
	        if (blockData != null) {
	        	buffer.append("\n " + this.getDivId() + ".componentData =  " );
	            for (int i = 0; i < 1; i++) {
	            	buffer.append("[");
	                for (Iterator j = columnList.iterator();j.hasNext();) {
	                	String field_value = " ";
	                	com.renrirex.iplat4j.core.ei.EiColumn ef_column =(com.renrirex.iplat4j.core.ei.EiColumn) j.next();
	                    // Calls toString on the cell; a null cell keeps the blank default value.
	                    Object cell = blockData.getCell(i,ef_column.getEname());
	                    if (cell != null) field_value = cell.toString();
	                    buffer.append("\"");
	                    buffer.append(StringEscapeUtils.escapeJavaScript(field_value));
	                    buffer.append("\"");
	                    buffer.append(",");
	                    col_print = true;
	                }	            	
		            if (col_print) buffer.deleteCharAt(buffer.length() - 1);
		            col_print = false;	              
	                row_print = true; 
	            	buffer.append("]");
		            buffer.append(",");
	            }
	            if (row_print) buffer.deleteCharAt(buffer.length() - 1);
	            row_print = false;	              
	            buffer.append(" ;");
	        }
	        return buffer.toString();
	    }

	    /**
	     * Writes one addColumn("ename","descName") call per column; unlike the data values, these
	     * names are not escaped.
	     */
	    public String getColumnShortDesc() {
	        StringBuffer buffer = new StringBuffer();
	        for (int i = 0; i < columnList.size(); i++) {
	        	com.renrirex.iplat4j.core.ei.EiColumn ef_column =(com.renrirex.iplat4j.core.ei.EiColumn) columnList.get(i);
	            ef_column.isPrimaryKey();
	            buffer.append("\n " + this.getDivId() + ".addColumn(");
	          buffer.append(new StringBuilder().append("\"").append(ef_column.getEname()).append("\",").toString());
              buffer.append(new StringBuilder().append("\"").append(ef_column.getDescName()).append("\"").append(");").toString());
	        }

	        return buffer.toString();
	    }
	    public String getAutoDraw() {
			return autoDraw;
		}
	    
		public void setAutoDraw(String autoDraw) {
			// Lower-casing lets "YES" match the "yes" check in doEndTag.
			this.autoDraw = autoDraw.toLowerCase();
		}
}
