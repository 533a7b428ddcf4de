/*
 * Builds the HTML for a title-link template unit, which lists article titles for a site or column.
 * createUnit first normalises the unit's settings through init. It then either hands paging to the
 * ECTM02 turnPage service or renders the markup itself. When rendering, it emits one header and
 * article list per node (the node plus its children) if show-under is on, otherwise a single list.
 * getArticleList picks a TemplateUtils query from node type, include-under flag, access rule and
 * isAuth, and showArticleList fills each article into the style's comment-marker placeholders.
 * init must run first, because both methods read the offset, limit, page size and flags it sets.
 */
package com.renrirex.iplat4j.ec.tm.utils;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.tm.TemplateUnit;
import com.renrirex.iplat4j.ec.tm.domain.ECTM04;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class TemplateTitleLinkUnit implements TemplateUnit
{
	/**
	 * 生成模板部件内容
	 * @param tectm04
	 * @param nodeId 节点id
	 * @param nodeType 节点类型
	 * @return 节点不可用时返回 STATE_CLOSE
	 */
	@Override
	public String createUnit(ECTM04 tectm04, String nodeId, String nodeType)
	{
		StringBuffer sb = new StringBuffer();
		
		// init returns a new ECTM04 built from the node rather than the passed tectm04; the
		// rendering branches read settings from it, while the paging branch sends the original's
		// instance id.
		ECTM04 ectm04 = init(tectm04, nodeId, nodeType);
		// An unusable node yields STATE_CLOSE and no markup at all.
		if( !ECUtil.isNormal(ectm04.getNodeId(), ectm04.getNodeType()) )
		{
			return ECUtil.STATE_CLOSE;
		}
		List articleList = new ArrayList();
		List parentNodeList = new ArrayList();
		// init turns a null isPage into "0", so this equals call cannot meet null.
		if ( ectm04.getTitleLinkIsPage().equals("1") )
		{
			EiInfo info = new EiInfo();
			info.set(EiConstant.serviceName, "ECTM02");
			info.set(EiConstant.methodName, "turnPage");
			
			info.set("templateUnitInsId", tectm04.getTemplateUnitInsId());
			info.set("nodeId", nodeId);
			info.set("nodeType", nodeType);
			// The service is always asked for the first page here.
			info.set("currentPage", "1");
			// A blank instance id means the unit has no stored record, so the normalised settings
			// travel as a one-row "ectm04" block described by the original's metadata.
			if(tectm04.getTemplateUnitInsId() == null || "".equals(tectm04.getTemplateUnitInsId().trim())){
				//临时模板，以参数的方式传入
				info.addBlock("ectm04").addBlockMeta(tectm04.eiMetadata);
				info.getBlock("ectm04").addRow(ectm04.toMap());
			}
			
			// The service's pageString is the whole output of the paged branch.
			EiInfo eiInfo = SoaManager.call(info);
			String pageString = eiInfo.getString("pageString");
			sb.append(pageString);
			return sb.toString();
		}
		else
		{
			if ( ectm04.getTitleLinkIsShowUnder().equals("1") )
			{
				//先显示下级节点，再显示文章
				parentNodeList = getUnderListIncludeSelf(ectm04.getNodeId(), ectm04.getNodeType());
				//隐藏没有权限的栏目或站点
                if (TemplateUtils.isAuth.equalsIgnoreCase("false"))
                    parentNodeList = TemplateUtils.listFilter(parentNodeList, ECUtil.VISIT);
				
				// The single ectm04 is rebound to each node in turn, so offset, limit, style and
				// flags carry over unchanged between sections; only the name, id, type and
				// template type change.
				for(int i = 0;i < parentNodeList.size(); i++)
				{
					Object object = parentNodeList.get(i);
					if ( object instanceof Tecsm01 )
					{
						Tecsm01 bean = (Tecsm01)object;
						ectm04.setNodeName(bean.getSiteName());
						ectm04.setNodeId(bean.getSiteId());
						ectm04.setNodeType("s");
						ectm04.setTemplateType("0");
					}
					else if ( object instanceof Teccm01 )
					{
						Teccm01 bean = (Teccm01)object;
						ectm04.setNodeName(bean.getColumnName());
						ectm04.setNodeId(bean.getColumnId());
						ectm04.setNodeType("c");
						ectm04.setTemplateType("1");
					}
					// getArticleList reads the node id and type just set, so this call must follow
					// the rebinding above.
					articleList = getArticleList(ectm04);
					sb = sb.append(showParentNode(ectm04));
					sb = sb.append(showArticleList(articleList,ectm04));
				}
			}
			else
			{
				// Without show-under, one list is rendered for the node that init resolved.
				articleList = getArticleList(ectm04);
				sb = sb.append(showArticleList(articleList,ectm04));
			}
		}
		return sb.toString();
	}
	
	/**
	 * 取得初始化后数据
	 * @param tectm04
	 * @param nodeId
	 * @param nodeType
	 * @return ECTM04对象
	 */
	public static ECTM04 init(ECTM04 tectm04, String nodeId, String nodeType)
	{
		// Style type "3" is looked up by id; when none is found, a built-in table with TITLESTART,
		// TITLELINK, TITLE and TITLEEND markers is used.
		String titlelinkstyleid = tectm04.getTitleLinkStyleId();
		String titlelinkstyle = TemplateUtils.getStyle(titlelinkstyleid,"3");
		
		// The image width and height fields carry a date format and a "true" no-layout flag here;
		// they are copied onto the result unchanged and read by showArticleList and
		// showParentNode.
		String dateFormat = tectm04.getImgWidth();
		String noLayout = tectm04.getImgHeight();
		
		if ( titlelinkstyle == null ){
			titlelinkstyle = "<table><tr><td nowap width=1><!--TITLESTART--></td><td><a href='<!--TITLELINK-->' target='_blank' style='font-size:12px;'><!--TITLE--></a></td><td nowap width=1><!--TITLEEND--></TD></TR></TABLE>";
		}
		int rows = tectm04.getTitleLinkDisplayRows();
		int cols = tectm04.getTitleLinkDisplayCols();
		int length = tectm04.getTitleLinkDisplayWords();
		String column = tectm04.getTitleLinkSpecColumn();
		String sourceMode = tectm04.getTitleLinkContentSourceMode();
		// Null strings are replaced by defaults so later equals calls and concatenation do not
		// meet null.
		if ( sourceMode == null )
		{
			sourceMode = "";
		}
		String start = tectm04.getTitleLinkPrefixString();
		if ( start == null )
		{
			start = "";
		}
		String end = tectm04.getTitleLinkPostfixString();
		if ( end == null )
		{
			end = "";
		}
		String more = tectm04.getTitleLinkMoreString();
		if ( more == null )
		{
			more = "";
		}
		int page_colNum = tectm04.getTitleLinkPageDisplayNum();
		// A zero page display count becomes 10 rows per page.
		page_colNum = page_colNum==0 ? 10 : page_colNum;
		
		String accessRule = tectm04.getTitleLinkAccessRule();
		if ( accessRule == null )
		{
			accessRule = "1";
		}
		String isIncludeUnder = tectm04.getTitleLinkIsIncludeUnder();
		if ( isIncludeUnder == null )
		{
			isIncludeUnder = "1";
		}
		String isPage = tectm04.getTitleLinkIsPage();
		if ( isPage == null )
		{
			isPage = "0";
		}
		String isShowUnder = tectm04.getTitleLinkIsShowUnder();
		if ( isShowUnder == null )
		{
			isShowUnder = "0";
		}
		// Showing child nodes forces one column, so each node section lists one title per row.
		if ( isShowUnder.equals("1") )
		{
			cols = 1;
		}
		
		// In source mode "1" the spec column has the form "type@id" and overrides the node; for
		// example "c@123" gives nodeType "c" and nodeId "123". A value without '@' leaves the
		// passed node in place.
		if ( sourceMode.equalsIgnoreCase("1") ) //节点内容
		{
			String[] columnInfo = column.split("@");
			if ( columnInfo.length > 1 )
			{
				nodeType = columnInfo[0];
				nodeId = columnInfo[1];
			}
		}
		ECTM04 ectm04;
		// getColumn creates the result object; the template type is "0" for a site and "1" for
		// every other type.
		ectm04 = getColumn(nodeId,nodeType);
		
		if ( "s".equals(ectm04.getNodeType()) )
		{
			ectm04.setTemplateType("0");
		}
		else
		{
			ectm04.setTemplateType("1");
		}		
		
		ectm04.setTitleLinkAccessRule(accessRule);
		ectm04.setTitleLinkIsIncludeUnder(isIncludeUnder);
		ectm04.setTitleLinkIsShowUnder(isShowUnder);
		ectm04.setTitleLinkIsPage(isPage);
		ectm04.setTitleLinkDisplayRows(new Integer(rows));
		ectm04.setTitleLinkDisplayCols(new Integer(cols));
		ectm04.setTitleLinkDisplayWords(new Integer(length));
		ectm04.setTitlelinkstyle(titlelinkstyle);
		
		ectm04.setTitleLinkPrefixString(start);
		ectm04.setTitleLinkPostfixString(end);
		
		ectm04.setTitleLinkPrefixEffectDays(tectm04.getTitleLinkPrefixEffectDays());
		ectm04.setTitleLinkPostfixEffectDays(tectm04.getTitleLinkPostfixEffectDays());
		
		ectm04.setTitleLinkMoreString(more);
		// The offset is always "0". The limit is rows per page when paging, otherwise rows times
		// cols; for example, 5 rows and 2 cols fetch 10 articles.
		ectm04.setOffset("0");
		if( "1".equals(isPage) )
		{
			ectm04.setLimit(String.valueOf(ectm04.getTitleLinkDisplayRows()));
		}
		else
		{
			ectm04.setLimit(String.valueOf(rows*cols));
		}
		// Stored as a string; showArticleList parses it back with Integer.parseInt.
		ectm04.setPageColNum(String.valueOf(page_colNum));
		
		ectm04.setImgWidth(dateFormat);
		ectm04.setImgHeight(noLayout);
		
		ectm04.setUserTitlePrefix(tectm04.getUserTitlePrefix());
		ectm04.setUserTitleSuffix(tectm04.getUserTitleSuffix());
		
		ectm04.setStyleFromTag(tectm04.getStyleFromTag());
		return ectm04;
	}
	
	private StringBuffer showParentNode(ECTM04 ectm04)
	{
		// The node name is HTML-escaped before it is placed into the markup.
		String nodeName = StringEscapeUtils.escapeHtml(ectm04.getNodeName());
		String noLayout = ectm04.getImgHeight();
		
		StringBuffer sb = new StringBuffer();
		// Unless the no-layout flag is "true", the name sits in a three-cell header table with
		// images under the project path; otherwise only the bare name is emitted.
		if( !"true".equals(noLayout) )
		{
			sb.append("<table class='fathertable' style='margin-top:4px;' cellpadding='0' cellspacing='0' width='100%' height='20'><tr>")
			.append("<th background='")
			.append(TemplateUtils.getProjectPath())
			.append("/EC/File/module/0/images/1_03.gif' width='3%' align='center'><img src='")
			.append(TemplateUtils.getProjectPath())
			.append("/EC/File/module/0/images/xxbiao.jpg'></th>")
			.append("<th background='")
			.append(TemplateUtils.getProjectPath())
			.append("/EC/File/module/0/images/1_03.gif' width='27%'")
			.append("align='left'>")
			.append(nodeName)
			.append("</th>")
			.append("<th width='70%' background='")
			.append(TemplateUtils.getProjectPath())
			.append("/EC/File/module/0/images/1_05.gif' align='right'></th>")
			.append("</tr>");
		
			sb.append("<tr><td height='4' colspan='3'>　</td></tr></table>");
		}
		else
		{
			sb.append(nodeName);
		}
		return sb;
	}
	
	/*显示文章的真正方法*/
	public static StringBuffer showArticleList(List articleList, ECTM04 ectm04)
	{
		// All settings come from the object prepared by init, including the page size that init
		// always stores as a number.
		int page_colNum = Integer.parseInt(ectm04.getPageColNum());
		int cols = ectm04.getTitleLinkDisplayCols();
		int rows = ectm04.getTitleLinkDisplayRows();
		int s_date = ectm04.getTitleLinkPrefixEffectDays();
		int e_date = ectm04.getTitleLinkPostfixEffectDays();
		
		int length = ectm04.getTitleLinkDisplayWords();
		
		// Flag 2 (the default) uses the article's own prefix or suffix, 1 uses the unit's string,
		// 3 joins both, and any other value leaves the marker in place.
		int prefixFlag = 2;
		int suffixFlag = 2;
		
		String prefixStr = ectm04.getUserTitlePrefix();
		String suffixStr = ectm04.getUserTitleSuffix();
		String noLayout = ectm04.getImgHeight();
		
		// A non-blank value is parsed as an integer, so non-numeric text makes parseInt throw
		// NumberFormatException.
		if( !(prefixStr == null || "".equals(prefixStr.trim())) )
			prefixFlag = Integer.parseInt(prefixStr);
		if( !(suffixStr == null || "".equals(suffixStr.trim())) )
			suffixFlag = Integer.parseInt(suffixStr);
		
		String start = ectm04.getTitleLinkPrefixString();
		String end = ectm04.getTitleLinkPostfixString();
		String more = ectm04.getTitleLinkMoreString();
		String nodeId = ectm04.getNodeId();
		String nodeType = ectm04.getNodeType();
		
		// num indexes articles across both loops, while i counts rendered rows.
		int num = 0;
		int pageNumRows = 0;
		
		StringBuffer sb = new StringBuffer();
		sb.append("true".equals(noLayout)?"":"<table width='100%'>");

		outer:
		for ( int i = 0 ; i < articleList.size() ; i ++)
		{
			
			// When paging, every page_colNum rows open a new tbody with id pageNumRows_N, and only
			// the first is visible. For example, with 10 rows per page, rows 0, 10 and 20 open
			// tbodies 1, 2 and 3.
			if ( "1".equals(ectm04.getTitleLinkIsPage()) && i % page_colNum == 0 && num != articleList.size() )
			{
				pageNumRows++;
				if ( i == 0 )
					sb.append("<tbody id='pageNumRows_"+pageNumRows+"'>");
				else
					sb.append("<tbody id='pageNumRows_"+pageNumRows+"' style='display:none'>");
			}
			
			// Each pass of this loop fills up to cols cells; once the articles run out, the
			// remaining passes do nothing.
			for ( int j = 0 ; j < cols ; j ++)
			{
				if ( num >= articleList.size() )
				{
					continue;
				}
			    Tecam01 ecam01 = (Tecam01)articleList.get(num);
				
			    String articlePrefix = ecam01.getArticleprefix();
				String articleSuffix = ecam01.getArticlesuffix();
				String displaydate = ecam01.getDisplayTime();
				if( !"true".equals(noLayout) )
				{
					// A row opens when num is a multiple of cols, and each cell gets an integer
					// share of the width; for example, 3 columns give 33%.
					if ( num % cols == 0 )
					{
						sb.append("<tr>");
					}
					sb.append("<td style='width:")
					.append( 100 / cols )
					.append( "%'>" );
				}
				
				// A style supplied by the tag wins over the unit's own style.
				String style = ectm04.getStyleFromTag();
				if(StringUtils.isBlank(style))
				{
					style = ectm04.getTitlelinkstyle();
				}
				// Both sides are compared as yyyyMMdd integers, so the prefix appears only while
				// today is before the date getAfterDateStr derives from the display date and
				// s_date.
				if ( Integer.parseInt(DateUtils.curDateStr8()) < Integer.parseInt(TemplateUtils.getAfterDateStr(displaydate,s_date)))
				{
					switch ( prefixFlag )
					{
						case 1:
							style = StringUtils.replace(style,"<!--TITLESTART-->",transformStr(start) );
							break;

						case 2:
							style = StringUtils.replace(style,"<!--TITLESTART-->",transformStr(articlePrefix) );
							break;

						case 3:
							style = StringUtils.replace(style,"<!--TITLESTART-->",transformStr((start==null?"":start)+(articlePrefix==null?"":articlePrefix)) );
							break;

						default:
							break;

					}
				}
				// The suffix follows the same date rule with e_date; in mode 3 the article suffix
				// comes before the unit's end string, the mirror image of the prefix order.
				if ( Integer.parseInt(DateUtils.curDateStr8()) < Integer.parseInt(TemplateUtils.getAfterDateStr(displaydate,e_date)))
				{
					switch ( suffixFlag )
					{
						case 1:
							style = StringUtils.replace(style,"<!--TITLEEND-->",transformStr(end));
							break;
	
						case 2:
							style = StringUtils.replace(style,"<!--TITLEEND-->",transformStr( articleSuffix) );
							break;
	
						case 3:
							style = StringUtils.replace(style,"<!--TITLEEND-->",transformStr( ((articleSuffix==null)?"":articleSuffix)+((end==null)?"":end)) );
							break;
	
						default:
							break;
	
					}
				}
				String link = TemplateUtils.getArticleMonthLinkById(ecam01.getArticleId());
				style = StringUtils.replace(style,"<!--TITLELINK-->", link);
				style = StringUtils.replace(style,"<!--REFLINK-->",TemplateUtils.realLink(link, ecam01.getReferLink()));
				String title = ecam01.getArticleTitle();
				String font = ecam01.getTitleStyle();
				// The title is cut to length with "..." and then styled with the article's title
				// style; the plain text fields below are HTML-escaped.
				title = TemplateUtils.subString(title, length, "...");
				title = TemplateUtils.genTitleStyle(title, font);
				style = StringUtils.replace(style,"<!--TITLE-->", title);
				String author = ecam01.getAuthor();
				style = StringUtils.replace(style,"<!--AUTHOR-->", StringEscapeUtils.escapeHtml(author));
				String source = ecam01.getSource();
				style = StringUtils.replace(style,"<!--SOURSE-->", StringEscapeUtils.escapeHtml(source));
				String subtitle = ecam01.getSubhead();
				style = StringUtils.replace(style,"<!--SUBTITLE-->", StringEscapeUtils.escapeHtml(subtitle));
				String keyWords = ecam01.getKeyWords();
				style = StringUtils.replace(style,"<!--KEYWORDS-->", StringEscapeUtils.escapeHtml(keyWords));
				String abstrac = ecam01.getArticleAbstract();
				// An abstract longer than 100 characters keeps its first 100 plus "..."; for
				// example, 150 characters become 103.
				if(abstrac.length()>100){
					abstrac = abstrac.substring(0, 100);
					abstrac = abstrac +"...";
				}
				style = StringUtils.replace(style,"<!--ABSTRACT-->", StringEscapeUtils.escapeHtml(abstrac));
				String img = ecam01.getArticleImg();
				String imgId = "";
				
				imgId = TemplateUtils.getImgPath(img);
				style = StringUtils.replace(style,"<!--TITLEIMAGE-->", imgId);
				String dateFormat = ectm04.getImgWidth();
				String _displayTime = ecam01.getDisplayTime();
				Date displayTime = null;
				// The display time is parsed as a 14-digit value and reformatted; if parsing
				// fails, the raw string is inserted instead.
				if(StringUtils.isBlank(dateFormat)) dateFormat = "yyyy-MM-dd HH:mm:ss";
				if(!StringUtils.isBlank(_displayTime)){
					try{
						displayTime = DateUtils.toDateTime14(_displayTime);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				style = StringUtils.replace(style, "<!--DISPLAYTIME-->", displayTime==null?_displayTime:DateUtils.toDateStr(displayTime, dateFormat));
				sb.append(style);
				if( !"true".equals(noLayout) )
				{	
					sb.append("</td>");
					// The row closes on the same multiple-of-cols boundary that opened it, counted
					// after this cell.
					if ((num + 1) % cols == 0)
					{
						sb.append("</tr>");
					}
				}
				num ++;
				
				if ( i != rows )
				{
					continue;
				}
				else
				{
					break;
				}
			}
			
			// A tbody closes at each page boundary or after the last article; leaving the outer
			// loop once all articles are placed avoids empty rows.
			if (("1".equals(ectm04.getTitleLinkIsPage()) && (i+1) % page_colNum == 0) || ("1".equals(ectm04.getTitleLinkIsPage()) && num == articleList.size()) )
			{
				sb.append("</tbody>");
			
				if ( num == articleList.size() )//防空行
				{
					break outer;
				}
			}
		}
		// A non-empty "more" string adds a link; with layout on, padding cells push it into the
		// last column.
		if ( !more.equalsIgnoreCase("") )
		{
			if( !"true".equals(noLayout) )
			{
				sb.append("<tr>");
				for ( int i = 0 ; i < cols - 1 ; i ++ )
				{
					sb.append("<td></td>");
				}
			}
			String link = "";
			// The target depends on the node type: for an article, its column's link plus the id
			// and suffix; for a column, its index page; for a site, the site's index page.
			if ( nodeType.equals("a") )
			{
				String columnId = TemplateUtils.getColumnIdbyArticleId(nodeId);
				String suffix = TemplateUtils.getSuffix(nodeId,"a","3");
				link = TemplateUtils.getColumnLink(columnId) + nodeId + suffix;
			}
			else if( nodeType.equals("c") )
			{
				String suffix = TemplateUtils.getSuffix(nodeId, "c", "1");
				link = TemplateUtils.getColumnLink(nodeId) + "index" + suffix;
			}
			else if ( nodeType.equals("s") )
			{
				String suffix = TemplateUtils.getSuffix(nodeId, "s", "0");
				link = TemplateUtils.getSiteLink(nodeId) + "/" + "index" + suffix;
			}
			if( !"true".equals(noLayout) )
			{
				sb.append("<td width='100%' align='right'>")
				.append("<a href='")
				.append(link)
				.append("'>")
				.append(more)
				.append("</a>")
				.append("&nbsp;&nbsp;&nbsp;")
				.append("</td>")
				.append("</tr>");
			}
			else
			{
				sb.append("<a href='")
				.append(link)
				.append("'>")
				.append(more)
				.append("</a>");
			}
		}
		sb.append("true".equals(noLayout)?"":"</table>");
		return sb;
	}
	
	/**
	 * Null or empty input gives an empty string; any other input has its p tags stripped and is
	 * wrapped in a nowrap div so the prefix or suffix stays on one line.
	 */
	private static String transformStr(String str)
	{
		if(str == null){
			return "";
		}
		if( "".equals(str) )
		{
			return "";
		}
		str = StringUtils.replace(str,"<p>","");
		str = StringUtils.replace(str,"</p>","");
		StringBuffer sb = new StringBuffer();
		sb.append("<div style=\"white-space:nowrap;\">");
		sb.append(str);
		sb.append("</div>");
		return sb.toString();
	}
	
	/**
	 * 取得包含自己以及所有子节点的数据
	 * @param nodeId 节点Id
	 * @param nodeType 节点类型
	 * @return 指定节点自己以及所有子节点的结果集
	 */
	private List getUnderListIncludeSelf(String nodeId,String nodeType)
	{
		// The list mixes record types and is checked with instanceof by createUnit. For a site it
		// holds the site record, then the results of ECCM01.query, run while the map still holds
		// siteId; for a column it holds the column record, then its child columns. Any other type
		// gives an empty list.
		List columns = new ArrayList();
		HashMap map = new HashMap();
		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		if ( nodeType.equalsIgnoreCase("s") )
		{
			//增加本体模版的站点		siteId
			map.put("siteId",nodeId);
			columns.addAll(dao.query("tecsm01.query", map));
			//增加此栏目模板下的子栏目
			map.put("parentType","0");
			map.put("colunmnType","1");
			columns.addAll(dao.query("ECCM01.query", map));

		}
		else if ( nodeType.equalsIgnoreCase("c") )
		{
			//增加本体模版的栏目		columnId
			map.put("columnId", nodeId);
			columns.addAll(dao.query("teccm01.query", map));
			//增加父栏目下子栏目的模板
			columns.addAll(TemplateUtils.getsonColumnbyColumnId(nodeId));
		}
		return columns;
	}
	
	public static List getArticleList(ECTM04 ectm04)
	{
		List articleList = new ArrayList();
		String nodeId = ectm04.getNodeId();
		String nodeType = ectm04.getNodeType();
		String accessRule = ectm04.getTitleLinkAccessRule();
		String isIncludeUnder = ectm04.getTitleLinkIsIncludeUnder();
		int offset = Integer.parseInt( ectm04.getOffset() );
		int limit = Integer.parseInt( ectm04.getLimit() );
		// For a column, include-under with rule "2" fetches popular articles from the whole
		// subtree, and any other rule fetches all of them. When isAuth is "false", the WithPerm
		// variants are used.
		if ("c".equals(nodeType))
		{
			if ("1".equals(isIncludeUnder))
			{
				if( "2".equals(accessRule) )
				{
					if (TemplateUtils.isAuth.equalsIgnoreCase("false"))
						return TemplateUtils.getAllPopArticlesByColIdWithPerm(nodeId, offset, limit);
					else
						return TemplateUtils.getAllPopArticlesByColId(nodeId, offset, limit);
				}
				else
				{
					if (TemplateUtils.isAuth.equalsIgnoreCase("false"))
						return TemplateUtils.getAllArticlesByColIdWithPerm(nodeId, offset, limit);

			        return TemplateUtils.getAllArticlesByColId(nodeId,offset,limit);
				}
			}
			else
			{
				// Without include-under, only the column's own articles are fetched, and an empty
				// list comes back when isAuth is "false" and the user lacks VISIT on that column.
				if ( "2".equals(accessRule) )
				{
					if (TemplateUtils.isAuth.equalsIgnoreCase("false")
                            && !TemplateUtils.curUserHasPerm(nodeId, "column", ECUtil.VISIT))
                        return articleList;
			            return TemplateUtils.getPopArticlesByColId(nodeId,offset,limit);
				}
				else
				{
					if (TemplateUtils.isAuth.equalsIgnoreCase("false")
                            && !TemplateUtils.curUserHasPerm(nodeId, "column", ECUtil.VISIT))
                        return articleList;
			            return TemplateUtils.getArticlesByColId(nodeId,offset,limit);
				}
			}
		}
		else
		{
			// For any non-column type, results come only when include-under is "1"; otherwise the
			// empty list is returned.
			if ( "1".equals(isIncludeUnder) )
			{
				if ( "2".equals(accessRule) )
				{
					if (TemplateUtils.isAuth.equalsIgnoreCase("false"))
						return TemplateUtils.getPopArticlesBySiteIdWithPerm(nodeId, offset, limit);
					else
						return TemplateUtils.getPopArticlesBySiteId(nodeId, offset, limit);
				}
				else
				{
					if (TemplateUtils.isAuth.equalsIgnoreCase("false"))
						return TemplateUtils.getArticlesBySiteIdWithPerm(nodeId, offset, limit);
					else
						return TemplateUtils.getArticlesBySiteId(nodeId, offset, limit);
				}
			}
		}
		return articleList;
	}
	
	
	/**
	 * "site" and "column" are mapped to "s" and "c", an article id is replaced by its column, and
	 * any other type, such as "s" or "c", is kept as given.
	 */
	private static ECTM04 getColumn(String nodeId,String nodeType)
	{
		ECTM04 ectm04 = new ECTM04();
		ectm04.setNodeId(nodeId);
		ectm04.setNodeType(nodeType);
		
		if(nodeType.equalsIgnoreCase("site")) {
			ectm04.setNodeType("s");
		}
		else if(nodeType.equalsIgnoreCase("column")) {
			ectm04.setNodeType("c");
		}
		else if(nodeType.equalsIgnoreCase("a"))
		{
			String columnId = TemplateUtils.getColumnIdbyArticleId(nodeId);
			ectm04.setNodeId(columnId);
			ectm04.setNodeType("c");
		}
		return ectm04;
	}
}
