/*
 * Renders a dashboard panel as an HTML table in which each cell holds a chart's markup and script.
 * doEndTag first gets an EiInfo, either by calling the service named by serviceName and methodName
 * through SoaManager or by looking up the page attribute "ei". It then reads the "panel_desc"
 * block and hands it to getLayout. getLayout places one cell per block row and fills each cell
 * through getX, which builds a chart tag from that row's settings and asks it for its script.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ef.tichart.TiChartFactory;
import com.renrirex.iplat4j.ef.tichart.TiChartUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

public class TagEFTiPanel extends TagSupport
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(TagEFTiPanel.class);
	private String serviceName;
	private String methodName;
	private EiInfo eiInfo;
	private int row = 0;
	private int col = 0;

	public int getRow()
	{
		return row;
	}

	public void setRow(int row)
	{
		this.row = row;
	}

	public int getCol()
	{
		return col;
	}

	public void setCol(int col)
	{
		this.col = col;
	}

	/**
	 * Writes the target service and method into the request info so that SoaManager.call knows
	 * what to invoke.
	 */
	private EiInfo setQuery(EiInfo queryInfo)
	{
		queryInfo.set(EiConstant.serviceName, this.serviceName);
		queryInfo.set(EiConstant.methodName, this.methodName);
		return queryInfo;
	}

	@Override
	public int doEndTag() throws JspException
	{

		// The service call is used only when both names are non-blank; otherwise the EiInfo
		// already stored under "ei" is taken.
		if ((!StringUtils.isBlank(this.serviceName))
				&& (!StringUtils.isBlank(this.methodName)))
		{
			 
			EiInfo info = setQuery(new EiInfo());
			this.eiInfo = SoaManager.call(info);

		} else
		{
			this.eiInfo = ((EiInfo) TagUtils.getInstance().lookup(pageContext,
					"ei", null, null));

		}

		if (this.eiInfo == null)
		{
			logger.error("无法获取EiInfo信息!");
			throw new JspException("无法获取eiinfo信息!");
		}

		// Each row of "panel_desc" describes one chart; its "position" field sets where the chart
		// goes in the grid.
		EiBlock eiBlock = this.eiInfo.getBlock("panel_desc");

		if (eiBlock == null)
		{
			logger.error("无法获取指定的block信息!--blockId");
			return 0;
		}

		eiBlock.getRowCount();

		JspWriter out = pageContext.getOut();
		try
		{
			out.println(getLayout(eiBlock));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Spreads charts over three fixed columns by position modulo 3. For example, position "4"
	 * gives 4 % 3 = 1 and so goes to column2. Here position must be a single integer.
	 */
	private String getChartScript(EiBlock eiBlock)
	{
		String endDiv = "</div>\t\n";
		StringBuffer portal = new StringBuffer();
		portal.append("<div id='portal' class= 'tiportal'>\t\n");
		StringBuffer column1 = new StringBuffer();
		column1.append("<div id='column1' class= 'column'> \t\n");
		StringBuffer column2 = new StringBuffer();
		column2.append("<div id='column2' class= 'column'>\t\n");
		StringBuffer column3 = new StringBuffer();
		column3.append("<div id='column3' class= 'column'>\t\n");
		int count = eiBlock.getRowCount();
		for (int i = 0; i < count; i++)
		{

			Map chart = eiBlock.getRow(i);

			String postion = (String) chart.get("position");
			switch (Integer.parseInt(postion) % 3)
			{
			case 0:
				column1.append(getX(chart));
				break;
			case 1:
				column2.append(getX(chart));
				break;
			case 2:
				column3.append(getX(chart));
				break;

			}
		}
		column1.append(endDiv);
		column2.append(endDiv);
		column3.append(endDiv);
		portal.append(column1);
		portal.append(column2);
		portal.append(column3);
		portal.append(endDiv);
		return portal.toString();

	}
	
	private String getX(Map map)
	{
		// A row without serviceName yields an empty cell.
		String serviceName = (String)map.get("serviceName");
		if(serviceName == null)
			return "";
		String chartType = (String)map.get("chartType");		
		String height = (String)map.get("rowHeight");
		// The chart type picks the concrete chart tag. setConfig hands it the whole row, and
		// TiChartUtil fetches that chart's data block.
		TagEFTiChart chart = TiChartFactory.getChartTag(chartType);
		chart.setConfig(map);
		TiChartUtil tagHelper = new TiChartUtil(chart);
		try
		{
			EiBlock eiBlock = tagHelper.getEiBlock();
			// The height is copied onto the data block because chart scripts such as the pie chart
			// size their container div from the block's "rowHeight".
			eiBlock.set("rowHeight", height);
			return chart.getScript(eiBlock);
		} catch (JspException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	private String getLayout(EiBlock eiBlock)
	{
		// Grid size comes from the tag attributes if both are positive, then from the block's
		// "row" and "col" attributes, and otherwise falls back to 1 row by 3 columns.
		int row = this.getRow();
		int col = this.getCol();
		
		if ((row <= 0) || (col <= 0)) {
			row = eiBlock.getInt("row");
			col = eiBlock.getInt("col");
		}
		if ((row <= 0) || (col <= 0)) {
			row = 1;
			col = 3;
		}
		int height = eiBlock.getInt("RowHeight");
		if (height <= 0) {
			height = 300;
		}
		StringBuffer s = new StringBuffer();		
		Map<String ,String> map = new HashMap<String, String>();
        for (int i = 0; i < eiBlock.getRowCount(); i++)
        {
        	Map chartRow = eiBlock.getRow(i);
        	String postion = (String) chartRow.get("position");
//        	x,y,rowspan,colspan
			String[] p = postion.split(",");
			
			// position here holds four comma-separated integers. For example, "0,1,2,1" puts the
			// chart at row 0, column 1, spanning two rows.
			int x = Integer.parseInt(p[0]);
			int y = Integer.parseInt(p[1]);
			int rowspan = Integer.parseInt(p[2]);
			int colspan = Integer.parseInt(p[3]);
        	
			String key = x + "," + y;	
			String value = "<td ";
			if(rowspan > 1)
			{
				value += "rowspan='" + rowspan + "' ";
				// A spanning cell gets a proportionally taller chart. With the default 300 and
				// rowspan 2, rowHeight becomes "600".
				chartRow.put("rowHeight",height*rowspan+"");
			}
			if(colspan > 1)
				value += "colspan='" + colspan  + "' ";			
			String chartString = getX(chartRow);			
			value +=">" + chartString +"</td>";
			
			// Cells are keyed by "x,y", so a later row with the same position replaces an earlier
			// one.
			map.put(key, value);
        }
		
		
		String table = "<table style='width:100%'>";
		// Integer division sets each column width. For example, col 3 gives 33%.
		String style = " style='width:" +100/col+"%' "; 
		// Row -1 is an extra first row of empty cells that only fixes the column widths. Rows 0 to
		// row-1 then emit any cell whose key matches, and grid slots without a chart produce no
		// td.
		for(int i = -1 ;i< row ;i++)
		{
			 
			String tr = "<tr>";
			for(int j = 0 ;j< col ;j++)
			{				
				if(i == -1)
				{
					tr = tr +"<td"+style +"></td>";
				}
				else
				{
					String key = i + "," + j;
					String value = map.get(key);
					if(value != null)
						tr += value;
				}

			}
			
			tr = tr +"</tr>";
			System.out.println(tr);
			table += tr;
		}
		table = table + "</table>";
		String endDiv = "</div>\t\n";
		StringBuffer portal = new StringBuffer();
		portal.append("<div id='portal' class= 'tiportal'>\t\n");
		portal.append(table);
		portal.append(endDiv);
		return portal.toString();
		
	}
	
}
