/*
 * Lets a registered implementation withdraw an article's published pages by article id.
 */
package com.renrirex.iplat4j.ec.util;

/**
 * 文章发布的扩展接口：项目可在Spring中以"articlepublish"注册实现，在文章删除时撤下已发布的内容页
 */
public interface IArticlePublish {

	void revokeArticle(String articleId);
}
