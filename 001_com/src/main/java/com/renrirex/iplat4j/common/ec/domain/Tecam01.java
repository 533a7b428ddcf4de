/*
 * Holds one article record as a flat bean whose 38 properties each appear four times: as a field,
 * as a column descriptor registered by initMetaData, as a key read by fromMap, and as a key
 * written by toMap. The constructor registers the column descriptors first, so toMap can later
 * fetch each descriptor by the same literal name when it formats a value. fromMap copies values
 * from a raw map into the fields through the setters and passes each field's current value as the
 * fallback. toMap builds a fresh HashMap from the fields. Every String field starts as a single
 * space and the visit count as zero, so every field of a new instance is non-null until a setter
 * stores null.
 */
package com.renrirex.iplat4j.common.ec.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Besides its own fields, the only state this class uses is the eiMetadata inherited from
 * DaoEPBase, which initMetaData fills and toMap reads back by column name.
 */
public class Tecam01 extends DaoEPBase {
    /**
     * 文章标识
     */
    private String        articleId = " ";
    /**
     * 文章标题
     */
    private String        articleTitle = " ";
    /**
     * 文章作者
     */
    private String        author = " ";
    /**
     * 文章来源
     */
    private String        source = " ";
    /**
     * 文章内容
     */
    private String        articleContent = " ";
    /**
     * 文章摘要
     */
    private String        articleAbstract = " ";
    /**
     * 副标题
     */
    private String        subhead = " ";
    /**
     * 引用链接
     */
    private String        referLink = " ";
    /**
     * 有效截止时间
     */
    private String        effectEndTime = " ";
    /**
     * 有效起始时间
     */
    private String        effectStartTime = " ";
    /**
     * 显示时间
     */
    private String        displayTime = " ";
    /**
     * 文章状态
     */
    private String        articleState = " ";
    /**
     * 文章类型
     */
    private String        articleType = " ";
    /**
     * 访问量
     */
    private Long          visitedNum = new Long(0);
    /**
     * 附件安全级别
     */
    private String        attachSecurityLevel = " ";
    /**
     * 正文安全级别
     */
    private String        contentSecurityLevel = " ";
    /**
     * 文章图片
     */
    private String        articleImg = " ";
    /**
     * 是否授权
     */
    private String        isAuthorize = " ";
    /**
     * 参数串
     */
    private String        parameterString = " ";
    /**
     * 关键字
     */
    private String        keyWords = " ";
    /**
     * 外部引用标识
     */
    private String        outReferId = " ";
    /**
     * 标题样式
     */
    private String        titleStyle = " ";
    /**
     * 文章前缀
     */
    private String        articleprefix = " ";
    /**
     * 文章后缀
     */
    private String        articlesuffix = " ";
    /**
     * 标题老样式
     */
    private String        formerStyle = " ";
    /**
     * 审核人
     */
    private String        auditer = " ";
    /**
     * 审核时间
     */
    private String        auditTime = " ";
    /**
     * 发布人
     */
    private String        publisher = " ";
    /**
     * 发布时间
     */
    private String        publishTime = " ";
    /**
     * 记录修改者
     */
    private String        recRevisor = " ";
    /**
     * 记录修改时间
     */
    private String        recReviseTime = " ";
    /**
     * 是否图片新闻
     */
    private String        isImgNews = " ";
    /**
     * 是否头条新闻
     */
    private String        isHeadlineNews = " ";
    /**
     * 创建人
     */
    private String        recCreator = " ";
    /**
     * 创建时间
     */
    private String        recCreateTime = " ";
    /**
     * 置顶类型
     */
    private String        topType = " ";
    /**
     * 置顶开始时间
     */
    private String        topStartTime = " ";
    /**
     * 置顶结束时间
     */
    private String        topEndTime = " ";

    /**
     * Registers one column per field, in field order, and names each with the exact string that
     * fromMap and toMap use as its map key. toMap passes that same string to getMeta, so renaming
     * a property in one of these places but not the others breaks the lookup for that property.
     * The constructor calls this method; because it is public, a caller could call it again, which
     * would call addMeta a second time with the same names.
     */
    public void initMetaData() {
        // articleId is the only column marked as primary key; its declared length of 50 is not
        // checked by setArticleId or fromMap.
        EiColumn eiColumn = new EiColumn("articleId");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("文章标识");
        this.eiMetadata.addMeta(eiColumn);

        // Each block that follows reuses the same local variable but creates a new EiColumn first,
        // so every addMeta call receives its own descriptor.
        eiColumn = new EiColumn("articleTitle");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("文章标题");
        this.eiMetadata.addMeta(eiColumn);

        // Author, auditer, publisher, recRevisor and recCreator are all declared 20 long, so a
        // change to how people are recorded should keep these lengths in step.
        eiColumn = new EiColumn("author");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("文章作者");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("source");
        eiColumn.setFieldLength(30);
        eiColumn.setDescName("文章来源");
        this.eiMetadata.addMeta(eiColumn);

        // articleContent gets no field length, unlike most text columns, so it keeps whatever
        // length EiColumn assigns by default; articleprefix and articlesuffix below are set up the
        // same way.
        eiColumn = new EiColumn("articleContent");
        eiColumn.setDescName("文章内容");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("articleAbstract");
        eiColumn.setFieldLength(250);
        eiColumn.setDescName("文章摘要");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("subhead");
        eiColumn.setFieldLength(80);
        eiColumn.setDescName("副标题");
        this.eiMetadata.addMeta(eiColumn);

        // referLink has the largest declared length of any column at 3000, well above
        // parameterString at 1000 and keyWords at 500.
        eiColumn = new EiColumn("referLink");
        eiColumn.setFieldLength(3000);
        eiColumn.setDescName("引用链接");
        this.eiMetadata.addMeta(eiColumn);

        // The time columns are held as strings, not dates, and most are declared 20 long; only
        // topStartTime and topEndTime use 30.
        eiColumn = new EiColumn("effectEndTime");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("有效截止时间");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("effectStartTime");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("有效起始时间");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("displayTime");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("显示时间");
        this.eiMetadata.addMeta(eiColumn);

        // articleState is declared 2 long and articleType 1 long, so a value longer than that
        // exceeds the declared length even though the setters accept it.
        eiColumn = new EiColumn("articleState");
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("文章状态");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("articleType");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("文章类型");
        this.eiMetadata.addMeta(eiColumn);

        // visitedNum is the only column given a type: "N" with scale 0 and length 16, which
        // matches the Long field. Every other column keeps the type EiColumn assigns by default.
        eiColumn = new EiColumn("visitedNum");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("访问量");
        this.eiMetadata.addMeta(eiColumn);

        // The attachment and body security levels are two separate columns, each declared 2 long.
        eiColumn = new EiColumn("attachSecurityLevel");
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("附件安全级别");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("contentSecurityLevel");
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("正文安全级别");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("articleImg");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("文章图片");
        this.eiMetadata.addMeta(eiColumn);

        // isAuthorize is declared 1 long, while isImgNews and isHeadlineNews further down are
        // declared 20 long, even though all three are String fields.
        eiColumn = new EiColumn("isAuthorize");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("是否授权");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("parameterString");
        eiColumn.setFieldLength(1000);
        eiColumn.setDescName("参数串");
        this.eiMetadata.addMeta(eiColumn);

        // keyWords is one column declared 500 long, not a list, so several keywords must share a
        // single string.
        eiColumn = new EiColumn("keyWords");
        eiColumn.setFieldLength(500);
        eiColumn.setDescName("关键字");
        this.eiMetadata.addMeta(eiColumn);

        // outReferId is declared 100 long, twice the length of articleId, so a value that fits
        // here may not fit as an article identifier.
        eiColumn = new EiColumn("outReferId");
        eiColumn.setFieldLength(100);
        eiColumn.setDescName("外部引用标识");
        this.eiMetadata.addMeta(eiColumn);

        // titleStyle and formerStyle both have a declared length of 250, so a value copied from
        // one column to the other keeps within the declared length.
        eiColumn = new EiColumn("titleStyle");
        eiColumn.setFieldLength(250);
        eiColumn.setDescName("标题样式");
        this.eiMetadata.addMeta(eiColumn);

        // The column name keeps the lower-case p of the field, and fromMap and toMap use that same
        // spelling as the key.
        eiColumn = new EiColumn("articleprefix");
        eiColumn.setDescName("文章前缀");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("articlesuffix");
        eiColumn.setDescName("文章后缀");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("formerStyle");
        eiColumn.setFieldLength(250);
        eiColumn.setDescName("标题老样式");
        this.eiMetadata.addMeta(eiColumn);

        // The audit and publish columns come in person-and-time pairs, each with a person column
        // and a time column declared 20 long.
        eiColumn = new EiColumn("auditer");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("审核人");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("auditTime");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("审核时间");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("publisher");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("发布人");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("publishTime");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("发布时间");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recRevisor");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("记录修改者");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recReviseTime");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("记录修改时间");
        this.eiMetadata.addMeta(eiColumn);

        // isImgNews is declared 20 long, unlike the 1 used for isAuthorize.
        eiColumn = new EiColumn("isImgNews");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("是否图片新闻");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("isHeadlineNews");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("是否头条新闻");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recCreator");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("创建人");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recCreateTime");
        eiColumn.setFieldLength(20);
        eiColumn.setDescName("创建时间");
        this.eiMetadata.addMeta(eiColumn);

        // topType is declared 2 long; its start and end times follow as separate string columns.
        eiColumn = new EiColumn("topType");
        eiColumn.setFieldLength(2);
        eiColumn.setDescName("置顶类型");
        this.eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("topStartTime");
        eiColumn.setFieldLength(30);
        eiColumn.setDescName("置顶开始时间");
        this.eiMetadata.addMeta(eiColumn);

        // This is the last column registered; a new property needs its own block here as well as
        // matching lines in fromMap and toMap.
        eiColumn = new EiColumn("topEndTime");
        eiColumn.setFieldLength(30);
        eiColumn.setDescName("置顶结束时间");
        this.eiMetadata.addMeta(eiColumn);
    }

    /**
     * Java runs the superclass constructor and the field initializers before this body, so
     * eiMetadata must already be usable here and every field already holds its default.
     */
    public Tecam01() {
        // Running initMetaData here means any instance built with this constructor has its columns
        // registered before toMap can look them up.
        initMetaData();
    }


    /**
     * 获取文章标识
     */
    public String getArticleId() {
        // Returns the stored reference unchanged: a single space on a new instance, otherwise
        // whatever setArticleId or fromMap last stored, including null.
        return this.articleId;
    }

    /**
     * 设置文章标识
     */
    public void setArticleId(String articleId) {
        // Stores the value with no length or null check, so the length of 50 declared for this
        // column is not enforced here.
        this.articleId = articleId;
    }
    /**
     * 获取文章标题
     */
    public String getArticleTitle() {
        return this.articleTitle;
    }

    /**
     * 设置文章标题
     */
    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }
    /**
     * 获取文章作者
     */
    public String getAuthor() {
        return this.author;
    }

    /**
     * 设置文章作者
     */
    public void setAuthor(String author) {
        this.author = author;
    }
    /**
     * 获取文章来源
     */
    public String getSource() {
        return this.source;
    }

    /**
     * 设置文章来源
     */
    public void setSource(String source) {
        this.source = source;
    }
    /**
     * 获取文章内容
     */
    public String getArticleContent() {
        return this.articleContent;
    }

    /**
     * 设置文章内容
     */
    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }
    /**
     * 获取文章摘要
     */
    public String getArticleAbstract() {
        return this.articleAbstract;
    }

    /**
     * 设置文章摘要
     */
    public void setArticleAbstract(String articleAbstract) {
        this.articleAbstract = articleAbstract;
    }
    /**
     * 获取副标题
     */
    public String getSubhead() {
        return this.subhead;
    }

    /**
     * 设置副标题
     */
    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }
    /**
     * 获取引用链接
     */
    public String getReferLink() {
        // Returns the link text as stored; nothing here checks it against the declared length of
        // 3000.
        return this.referLink;
    }

    /**
     * 设置引用链接
     */
    public void setReferLink(String referLink) {
        this.referLink = referLink;
    }
    /**
     * 获取有效截止时间
     */
    public String getEffectEndTime() {
        // Returns the end time as the raw string last stored; nothing here parses it or compares
        // it with effectStartTime.
        return this.effectEndTime;
    }

    /**
     * 设置有效截止时间
     */
    public void setEffectEndTime(String effectEndTime) {
        this.effectEndTime = effectEndTime;
    }
    /**
     * 获取有效起始时间
     */
    public String getEffectStartTime() {
        return this.effectStartTime;
    }

    /**
     * 设置有效起始时间
     */
    public void setEffectStartTime(String effectStartTime) {
        this.effectStartTime = effectStartTime;
    }
    /**
     * 获取显示时间
     */
    public String getDisplayTime() {
        return this.displayTime;
    }

    /**
     * 设置显示时间
     */
    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }
    /**
     * 获取文章状态
     */
    public String getArticleState() {
        // Returns the state code as stored, a single space when no value was ever set.
        return this.articleState;
    }

    /**
     * 设置文章状态
     */
    public void setArticleState(String articleState) {
        this.articleState = articleState;
    }
    /**
     * 获取文章类型
     */
    public String getArticleType() {
        return this.articleType;
    }

    /**
     * 设置文章类型
     */
    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }
    /**
     * 获取访问量
     */
    public Long getVisitedNum() {
        // Returns the boxed count, which is 0 on a new instance and null only if setVisitedNum was
        // given null.
        return this.visitedNum;
    }

    /**
     * 设置访问量
     */
    public void setVisitedNum(Long visitedNum) {
        // Accepts any Long, including null or a negative number, with no check.
        this.visitedNum = visitedNum;
    }
    /**
     * 获取附件安全级别
     */
    public String getAttachSecurityLevel() {
        return this.attachSecurityLevel;
    }

    /**
     * 设置附件安全级别
     */
    public void setAttachSecurityLevel(String attachSecurityLevel) {
        this.attachSecurityLevel = attachSecurityLevel;
    }
    /**
     * 获取正文安全级别
     */
    public String getContentSecurityLevel() {
        return this.contentSecurityLevel;
    }

    /**
     * 设置正文安全级别
     */
    public void setContentSecurityLevel(String contentSecurityLevel) {
        this.contentSecurityLevel = contentSecurityLevel;
    }
    /**
     * 获取文章图片
     */
    public String getArticleImg() {
        return this.articleImg;
    }

    /**
     * 设置文章图片
     */
    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }
    /**
     * 获取是否授权
     */
    public String getIsAuthorize() {
        return this.isAuthorize;
    }

    /**
     * 设置是否授权
     */
    public void setIsAuthorize(String isAuthorize) {
        this.isAuthorize = isAuthorize;
    }
    /**
     * 获取参数串
     */
    public String getParameterString() {
        // Returns the parameter string unparsed, exactly as it was stored.
        return this.parameterString;
    }

    /**
     * 设置参数串
     */
    public void setParameterString(String parameterString) {
        this.parameterString = parameterString;
    }
    /**
     * 获取关键字
     */
    public String getKeyWords() {
        return this.keyWords;
    }

    /**
     * 设置关键字
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
    /**
     * 获取外部引用标识
     */
    public String getOutReferId() {
        return this.outReferId;
    }

    /**
     * 设置外部引用标识
     */
    public void setOutReferId(String outReferId) {
        this.outReferId = outReferId;
    }
    /**
     * 获取标题样式
     */
    public String getTitleStyle() {
        return this.titleStyle;
    }

    /**
     * 设置标题样式
     */
    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }
    /**
     * 获取文章前缀
     */
    public String getArticleprefix() {
        // The getter keeps the lower-case p of the field, so it must be referred to by this exact
        // spelling.
        return this.articleprefix;
    }

    /**
     * 设置文章前缀
     */
    public void setArticleprefix(String articleprefix) {
        this.articleprefix = articleprefix;
    }
    /**
     * 获取文章后缀
     */
    public String getArticlesuffix() {
        return this.articlesuffix;
    }

    /**
     * 设置文章后缀
     */
    public void setArticlesuffix(String articlesuffix) {
        this.articlesuffix = articlesuffix;
    }
    /**
     * 获取标题老样式
     */
    public String getFormerStyle() {
        return this.formerStyle;
    }

    /**
     * 设置标题老样式
     */
    public void setFormerStyle(String formerStyle) {
        this.formerStyle = formerStyle;
    }
    /**
     * 获取审核人
     */
    public String getAuditer() {
        return this.auditer;
    }

    /**
     * 设置审核人
     */
    public void setAuditer(String auditer) {
        this.auditer = auditer;
    }
    /**
     * 获取审核时间
     */
    public String getAuditTime() {
        // Like the other time getters, this returns a plain string with no format guaranteed by
        // this class.
        return this.auditTime;
    }

    /**
     * 设置审核时间
     */
    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }
    /**
     * 获取发布人
     */
    public String getPublisher() {
        return this.publisher;
    }

    /**
     * 设置发布人
     */
    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }
    /**
     * 获取发布时间
     */
    public String getPublishTime() {
        return this.publishTime;
    }

    /**
     * 设置发布时间
     */
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
    /**
     * 获取记录修改者
     */
    public String getRecRevisor() {
        return this.recRevisor;
    }

    /**
     * 设置记录修改者
     */
    public void setRecRevisor(String recRevisor) {
        this.recRevisor = recRevisor;
    }
    /**
     * 获取记录修改时间
     */
    public String getRecReviseTime() {
        return this.recReviseTime;
    }

    /**
     * 设置记录修改时间
     */
    public void setRecReviseTime(String recReviseTime) {
        this.recReviseTime = recReviseTime;
    }
    /**
     * 获取是否图片新闻
     */
    public String getIsImgNews() {
        // Returns the flag exactly as stored, with no check on its content.
        return this.isImgNews;
    }

    /**
     * 设置是否图片新闻
     */
    public void setIsImgNews(String isImgNews) {
        this.isImgNews = isImgNews;
    }
    /**
     * 获取是否头条新闻
     */
    public String getIsHeadlineNews() {
        return this.isHeadlineNews;
    }

    /**
     * 设置是否头条新闻
     */
    public void setIsHeadlineNews(String isHeadlineNews) {
        this.isHeadlineNews = isHeadlineNews;
    }
    /**
     * 获取创建人
     */
    public String getRecCreator() {
        return this.recCreator;
    }

    /**
     * 设置创建人
     */
    public void setRecCreator(String recCreator) {
        this.recCreator = recCreator;
    }
    /**
     * 获取创建时间
     */
    public String getRecCreateTime() {
        return this.recCreateTime;
    }

    /**
     * 设置创建时间
     */
    public void setRecCreateTime(String recCreateTime) {
        this.recCreateTime = recCreateTime;
    }
    /**
     * 获取置顶类型
     */
    public String getTopType() {
        // Returns the top type as stored; nothing here checks it against topStartTime or
        // topEndTime.
        return this.topType;
    }

    /**
     * 设置置顶类型
     */
    public void setTopType(String topType) {
        this.topType = topType;
    }
    /**
     * 获取置顶开始时间
     */
    public String getTopStartTime() {
        return this.topStartTime;
    }

    /**
     * 设置置顶开始时间
     */
    public void setTopStartTime(String topStartTime) {
        this.topStartTime = topStartTime;
    }
    /**
     * 获取置顶结束时间
     */
    public String getTopEndTime() {
        // Returns the end of the top period as a raw string, a single space on a new instance.
        return this.topEndTime;
    }

    /**
     * 设置置顶结束时间
     */
    public void setTopEndTime(String topEndTime) {
        // This is the last setter; like the others it stores the argument without checks.
        this.topEndTime = topEndTime;
    }

    /**
     * Reads exactly the 38 keys named below, one per field, and ignores any other keys in the map.
     * Each raw value is turned into a string by StringUtils.toString and then passed to
     * defaultIfEmpty with the field's current value as the fallback. On a fresh instance the
     * fallback for every String field is therefore a single space. The map must not be null,
     * because get is called on it directly.
     */
    public void fromMap(Map map) {
        // The fallback is the current field, not the constructor default, so a second fromMap call
        // with a map that lacks articleId offers the value stored by the first call instead of a
        // single space.
        setArticleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleId")), this.articleId));
        setArticleTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleTitle")), this.articleTitle));
        setAuthor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("author")), this.author));
        setSource(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("source")), this.source));
        setArticleContent(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleContent")), this.articleContent));
        setArticleAbstract(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleAbstract")), this.articleAbstract));
        setSubhead(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("subhead")), this.subhead));
        // Each line is independent of the others, so the order of these calls does not change the
        // outcome for any field.
        setReferLink(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("referLink")), this.referLink));
        setEffectEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("effectEndTime")), this.effectEndTime));
        setEffectStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("effectStartTime")), this.effectStartTime));
        setDisplayTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("displayTime")), this.displayTime));
        setArticleState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleState")), this.articleState));
        setArticleType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleType")), this.articleType));
        // visitedNum is the only field that goes through NumberUtils.toLong instead of
        // defaultIfEmpty; its fallback is the current Long, which is 0 on a new instance.
        setVisitedNum(NumberUtils.toLong(StringUtils.toString(map.get("visitedNum")),this.visitedNum));
        setAttachSecurityLevel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("attachSecurityLevel")), this.attachSecurityLevel));
        setContentSecurityLevel(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("contentSecurityLevel")), this.contentSecurityLevel));
        setArticleImg(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleImg")), this.articleImg));
        setIsAuthorize(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isAuthorize")), this.isAuthorize));
        setParameterString(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parameterString")), this.parameterString));
        setKeyWords(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("keyWords")), this.keyWords));
        setOutReferId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("outReferId")), this.outReferId));
        setTitleStyle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("titleStyle")), this.titleStyle));
        // The key keeps the lower-case p, matching the column name and the toMap key, so a map
        // built with articlePrefix would not be read here.
        setArticleprefix(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articleprefix")), this.articleprefix));
        setArticlesuffix(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("articlesuffix")), this.articlesuffix));
        setFormerStyle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("formerStyle")), this.formerStyle));
        setAuditer(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("auditer")), this.auditer));
        setAuditTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("auditTime")), this.auditTime));
        setPublisher(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("publisher")), this.publisher));
        setPublishTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("publishTime")), this.publishTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), this.recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), this.recReviseTime));
        setIsImgNews(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isImgNews")), this.isImgNews));
        setIsHeadlineNews(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isHeadlineNews")), this.isHeadlineNews));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), this.recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), this.recCreateTime));
        setTopType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("topType")), this.topType));
        setTopStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("topStartTime")), this.topStartTime));
        // A new property needs its own line here, or values sent in the map under its key are
        // silently skipped.
        setTopEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("topEndTime")), this.topEndTime));
    }

    /**
     * Builds a new HashMap on every call, so putting or removing entries in the result leaves the
     * fields untouched. It writes the same 38 keys that fromMap reads. Each value passes through
     * StringUtils.toString together with the descriptor that eiMetadata returns for the same name,
     * so initMetaData must have registered that name first; the constructor ensures this.
     */
    public Map toMap() {
        Map map = new HashMap();
        // The key string and the getMeta argument must be identical; if they differ, the value
        // would be formatted with a different or missing descriptor.
        map.put("articleId", StringUtils.toString(this.articleId, this.eiMetadata.getMeta("articleId")));
        map.put("articleTitle", StringUtils.toString(this.articleTitle, this.eiMetadata.getMeta("articleTitle")));
        map.put("author", StringUtils.toString(this.author, this.eiMetadata.getMeta("author")));
        map.put("source", StringUtils.toString(this.source, this.eiMetadata.getMeta("source")));
        // articleContent is formatted with a descriptor that has no declared length, as is the
        // case for articleprefix and articlesuffix.
        map.put("articleContent", StringUtils.toString(this.articleContent, this.eiMetadata.getMeta("articleContent")));
        map.put("articleAbstract", StringUtils.toString(this.articleAbstract, this.eiMetadata.getMeta("articleAbstract")));
        map.put("subhead", StringUtils.toString(this.subhead, this.eiMetadata.getMeta("subhead")));
        map.put("referLink", StringUtils.toString(this.referLink, this.eiMetadata.getMeta("referLink")));
        map.put("effectEndTime", StringUtils.toString(this.effectEndTime, this.eiMetadata.getMeta("effectEndTime")));
        map.put("effectStartTime", StringUtils.toString(this.effectStartTime, this.eiMetadata.getMeta("effectStartTime")));
        map.put("displayTime", StringUtils.toString(this.displayTime, this.eiMetadata.getMeta("displayTime")));
        map.put("articleState", StringUtils.toString(this.articleState, this.eiMetadata.getMeta("articleState")));
        map.put("articleType", StringUtils.toString(this.articleType, this.eiMetadata.getMeta("articleType")));
        // visitedNum is passed as a Long rather than a String, together with the only descriptor
        // that has a type set.
        map.put("visitedNum", StringUtils.toString(this.visitedNum, this.eiMetadata.getMeta("visitedNum")));
        map.put("attachSecurityLevel", StringUtils.toString(this.attachSecurityLevel, this.eiMetadata.getMeta("attachSecurityLevel")));
        map.put("contentSecurityLevel", StringUtils.toString(this.contentSecurityLevel, this.eiMetadata.getMeta("contentSecurityLevel")));
        map.put("articleImg", StringUtils.toString(this.articleImg, this.eiMetadata.getMeta("articleImg")));
        map.put("isAuthorize", StringUtils.toString(this.isAuthorize, this.eiMetadata.getMeta("isAuthorize")));
        map.put("parameterString", StringUtils.toString(this.parameterString, this.eiMetadata.getMeta("parameterString")));
        map.put("keyWords", StringUtils.toString(this.keyWords, this.eiMetadata.getMeta("keyWords")));
        map.put("outReferId", StringUtils.toString(this.outReferId, this.eiMetadata.getMeta("outReferId")));
        map.put("titleStyle", StringUtils.toString(this.titleStyle, this.eiMetadata.getMeta("titleStyle")));
        // Uses the same lower-case spelling as the column and the fromMap key, so output from this
        // method can be passed straight back to fromMap under matching keys.
        map.put("articleprefix", StringUtils.toString(this.articleprefix, this.eiMetadata.getMeta("articleprefix")));
        map.put("articlesuffix", StringUtils.toString(this.articlesuffix, this.eiMetadata.getMeta("articlesuffix")));
        map.put("formerStyle", StringUtils.toString(this.formerStyle, this.eiMetadata.getMeta("formerStyle")));
        map.put("auditer", StringUtils.toString(this.auditer, this.eiMetadata.getMeta("auditer")));
        map.put("auditTime", StringUtils.toString(this.auditTime, this.eiMetadata.getMeta("auditTime")));
        map.put("publisher", StringUtils.toString(this.publisher, this.eiMetadata.getMeta("publisher")));
        map.put("publishTime", StringUtils.toString(this.publishTime, this.eiMetadata.getMeta("publishTime")));
        map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
        map.put("isImgNews", StringUtils.toString(this.isImgNews, this.eiMetadata.getMeta("isImgNews")));
        map.put("isHeadlineNews", StringUtils.toString(this.isHeadlineNews, this.eiMetadata.getMeta("isHeadlineNews")));
        map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
        map.put("topType", StringUtils.toString(this.topType, this.eiMetadata.getMeta("topType")));
        map.put("topStartTime", StringUtils.toString(this.topStartTime, this.eiMetadata.getMeta("topStartTime")));
        // This is the last property written; its key must match the last column registered in
        // initMetaData.
        map.put("topEndTime", StringUtils.toString(this.topEndTime, this.eiMetadata.getMeta("topEndTime")));
        // The map is raw-typed, so callers receive Object values and must cast them to the type
        // StringUtils.toString returns.
        return map;
    }

}
