package com.renrirex.iplat4j.ef.ui.ztree;

/**
 * <p>
 * <b>ZTreeNode.java</b>
 * </p>
 * 
 * <pre>
 * ZTreeNode zTree的节点对象
 * 1	提供zTree所需的节点对象。
 * </pre>
 * 
 * 
 */
public class ZTreeNode {

	/**
	 * 前端显示节点的ID
	 */
	public static String id = "id";

	/**
	 * 表示该节点的父节点ID
	 */
	public static String pId = "pId";

	/**
	 * 节点名称
	 */
	public static String name = "name";

	/**
	 * 定义节点的图标CLS，包含，高度，宽度，背景图片背景位置.
	 * 
	 * <pre>
	 * .ztree .button.ico_close{ 
	 * background-position:0px 0; 
	 * height:100px; 
	 * width:120px;
	 * background-image:url(${basePath}/iplat4j-ui/iPlat4J/images/desktop/modulelogo/logo1.png)!important;
	 * }
	 * </pre>
	 */
	public static String icon = "icon";

	/**
	 * 完全关闭节点的图标CLS，包含，高度，宽度，背景图片背景位置.
	 * 
	 * <pre>
	 * .ztree .button.ico_docu{
	 * background-position:0 -32px;
	 * height:100px;
	 * width:120px;
	 * background-image:url(${basePath}/iplat4j-ui/iPlat4J/images/desktop/modulelogo/logo1.png)!important;
	 * }
	 * </pre>
	 */
	public static String iconClose = "iconClose";

	/**
	 * 定义展开的节点图标CLS，包含，高度，宽度，背景图片背景位置.
	 * 
	 * <pre>
	 * .ztree .button.ico_docu {
	 * background-position:0 -32px;
	 * height:100px;
	 * width:120px;
	 * background-image:url(${basePath}/iplat4j-ui/iPlat4J/images/desktop/modulelogo/logo1.png)!important;
	 * }
	 * </pre>
	 */
	public static String iconOpen = "iconOpen";

	/**
	 * 定义该节点的Skin
	 */
	public static String iconSkin = "iconSkin";

	/**
	 * 定义该节点的Link行为
	 */
	public static String target = "target";

	/**
	 * 定义该节点的跳转
	 */
	public static String url = "url";

	/**
	 * 是否是父节点
	 */
	public static String isParent = "isParent";

	/**
	 * 是否打开
	 */
	public static String open = "open";

	/**
	 * 存放Label信息.
	 */
	public static String label = "label";

	/**
	 * 存放父节点Label信息.
	 */
	public static String parentLabel = "parentLabel";

	/**
	 * 是否有子节点.
	 */
	public static String haveSons = "haveSons";

}
