-- CMS (ec) and full-text search (eg): tables of the domain beans common/ec/domain and common/eg/domain (columns are the
-- bean fields in upper case with '_' before each capital, as ep/ServiceEPBase.java2sqlName orders by them), their seed rows
-- and the registration of the EC and EG screens. db/start.sh loads this file after the others.

CREATE TABLE IF NOT EXISTS TECAF01 (
  COMMENT_ID VARCHAR(64),
  ARTICLE_ID VARCHAR(64),
  COMMENT_CONTENT TEXT,
  REC_CREATOR_IP VARCHAR(64),
  REC_CREATE_TIME VARCHAR(64),
  REC_CREATOR VARCHAR(256),
  IS_PASS_AUDIT VARCHAR(64),
  PRIMARY KEY (COMMENT_ID)
);
CREATE TABLE IF NOT EXISTS TECAM01 (
  ARTICLE_ID VARCHAR(64),
  ARTICLE_TITLE VARCHAR(100),
  AUTHOR VARCHAR(64),
  SOURCE VARCHAR(64),
  ARTICLE_CONTENT LONGTEXT,
  ARTICLE_ABSTRACT VARCHAR(250),
  SUBHEAD VARCHAR(80),
  REFER_LINK TEXT,
  EFFECT_END_TIME VARCHAR(64),
  EFFECT_START_TIME VARCHAR(64),
  DISPLAY_TIME VARCHAR(64),
  ARTICLE_STATE VARCHAR(64),
  ARTICLE_TYPE VARCHAR(64),
  VISITED_NUM BIGINT,
  ATTACH_SECURITY_LEVEL VARCHAR(64),
  CONTENT_SECURITY_LEVEL VARCHAR(64),
  ARTICLE_IMG VARCHAR(64),
  IS_AUTHORIZE VARCHAR(64),
  PARAMETER_STRING TEXT,
  KEY_WORDS VARCHAR(500),
  OUT_REFER_ID VARCHAR(100),
  TITLE_STYLE VARCHAR(250),
  ARTICLEPREFIX LONGTEXT,
  ARTICLESUFFIX LONGTEXT,
  FORMER_STYLE VARCHAR(250),
  AUDITER VARCHAR(64),
  AUDIT_TIME VARCHAR(64),
  PUBLISHER VARCHAR(64),
  PUBLISH_TIME VARCHAR(64),
  REC_REVISOR VARCHAR(64),
  REC_REVISE_TIME VARCHAR(64),
  IS_IMG_NEWS VARCHAR(64),
  IS_HEADLINE_NEWS VARCHAR(64),
  REC_CREATOR VARCHAR(64),
  REC_CREATE_TIME VARCHAR(64),
  TOP_TYPE VARCHAR(64),
  TOP_START_TIME VARCHAR(64),
  TOP_END_TIME VARCHAR(64),
  PRIMARY KEY (ARTICLE_ID)
);
CREATE TABLE IF NOT EXISTS TECAM02 (
  OPERATE_ID VARCHAR(64),
  ARTICLE_ID VARCHAR(64),
  OPERATE_TYPE VARCHAR(64),
  OPERATE_STATE VARCHAR(64),
  REC_CREATOR VARCHAR(256),
  REC_CREATE_TIME VARCHAR(64),
  PRIMARY KEY (OPERATE_ID)
);
CREATE TABLE IF NOT EXISTS TECAM03 (
  COLUMN_ID VARCHAR(64),
  ARTICLE_ID VARCHAR(64),
  SOURCE_COLUMN_ID VARCHAR(64),
  ARTICLE_SEQ VARCHAR(64),
  PRIMARY KEY (COLUMN_ID, ARTICLE_ID)
);
CREATE TABLE IF NOT EXISTS TECAM04 (
  ARTICLE_ID VARCHAR(64),
  USER_SET_ID VARCHAR(256),
  USER_SET_TYPE VARCHAR(64),
  USER_SET_DESC VARCHAR(256),
  ROLE_ORG_LABEL VARCHAR(256),
  ROLE_ORG_NAME VARCHAR(256),
  PRIMARY KEY (ARTICLE_ID, USER_SET_ID, USER_SET_TYPE)
);
CREATE TABLE IF NOT EXISTS TECAM05 (
  ARTICLE_ID VARCHAR(64),
  FILE_ID VARCHAR(64),
  PRIMARY KEY (ARTICLE_ID, FILE_ID)
);
CREATE TABLE IF NOT EXISTS TECAM06 (
  EXT_ID VARCHAR(64),
  SITE_ID VARCHAR(64),
  EXT_LABEL VARCHAR(128),
  EXT_TYPE VARCHAR(64),
  EXT_SOURCE VARCHAR(64),
  EXT_SORT VARCHAR(64),
  PRIMARY KEY (EXT_ID, SITE_ID)
);
CREATE TABLE IF NOT EXISTS TECAM07 (
  EXT_ID VARCHAR(64),
  ARTICLE_ID VARCHAR(64),
  EXT_VALUE TEXT,
  PRIMARY KEY (EXT_ID, ARTICLE_ID)
);
CREATE TABLE IF NOT EXISTS TECAM08 (
  ARTICLE_ID VARCHAR(64),
  COLUMN_ID VARCHAR(64),
  PROCESSID BIGINT
);
CREATE TABLE IF NOT EXISTS TECCM01 (
  COLUMN_ID VARCHAR(64),
  COLUMN_NAME VARCHAR(100),
  IS_AUDIT VARCHAR(64),
  IS_REFER VARCHAR(64),
  IS_ANONY VARCHAR(64),
  PARENT_TYPE VARCHAR(64),
  PARENT_ID VARCHAR(64),
  SITE_ID VARCHAR(64),
  COLUMN_PATH VARCHAR(250),
  VISITED_NUM BIGINT,
  COLUMN_TYPE VARCHAR(64),
  OUT_REFER_ID VARCHAR(100),
  COLUMN_IMG VARCHAR(64),
  COLUMN_ALIAS VARCHAR(64),
  JOB_ID VARCHAR(64),
  JOB_TYPE VARCHAR(64),
  JOB_START_HOUR VARCHAR(64),
  JOB_START_MIN VARCHAR(64),
  JOB_END_HOUR VARCHAR(64),
  JOB_END_MIN VARCHAR(64),
  JOB_INTERVAL_HOUR VARCHAR(64),
  JOB_INTERVAL_MIN VARCHAR(64),
  ORDER_CONDITION TEXT,
  JOB_CANCEL_TIME VARCHAR(64),
  COLUMN_CATEGORY VARCHAR(64),
  RETRIEVAL_CONDITION_SRC VARCHAR(64),
  RETRIEVAL_CONDITION_SQL TEXT,
  RETRIEVAL_CONDITION_MODE VARCHAR(64),
  COLUMN_SEQ INT,
  RE_CREATOR_ID VARCHAR(64),
  RE_CREATE_TIME VARCHAR(64),
  USE_WORKFLOW VARCHAR(64),
  PROCESS_DEF_ID VARCHAR(64),
  IS_CLOSE VARCHAR(64),
  PRIMARY KEY (COLUMN_ID)
);
CREATE TABLE IF NOT EXISTS TECCM06 (
  SYN_ID VARCHAR(64),
  COLUMN_ID VARCHAR(64),
  VALID_START_TIME VARCHAR(64),
  VALID_END_TIME VARCHAR(64),
  ARTICLE_CREATE_START_TIME VARCHAR(64),
  ARTICLE_CREATE_END_TIME VARCHAR(64),
  CONDITION_SQL TEXT,
  ALLOWED_STATUS VARCHAR(64),
  SYN_MODE VARCHAR(64),
  SYN_TYPE VARCHAR(64),
  PRIMARY KEY (SYN_ID)
);
CREATE TABLE IF NOT EXISTS TECCM07 (
  SYN_ID VARCHAR(64),
  SRC_COLUMN_ID VARCHAR(64),
  DES_COLUMN_ID VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS TECCM08 (
  RETRIEVAL_CONDITION_ID VARCHAR(64),
  COLUMN_NAME VARCHAR(64),
  OPERATE_NAME VARCHAR(64),
  OPERATE_VALUE VARCHAR(500),
  RETRIEVAL_TYPE VARCHAR(64),
  COLUMN_ID VARCHAR(64),
  SEQ VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS TECCM09 (
  SRC_COLUMN_ID VARCHAR(64),
  SRC_ARTICLE_ID VARCHAR(64),
  DES_COLUMN_ID VARCHAR(64),
  DES_ARTICLE_ID VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS TECDM01 (
  FILE_ID VARCHAR(64),
  FILE_NAME VARCHAR(100),
  FILE_DES VARCHAR(200),
  FILE_PATH VARCHAR(256),
  FILE_SIZE BIGINT,
  TYPE_ID VARCHAR(64),
  REC_CREATOR VARCHAR(64),
  REC_CREATE_TIME VARCHAR(64),
  REC_REVISOR VARCHAR(64),
  REC_REVISE_TIME VARCHAR(64),
  PRIMARY KEY (FILE_ID)
);
CREATE TABLE IF NOT EXISTS TECDM02 (
  TYPE_ID VARCHAR(64),
  TYPE_NAME VARCHAR(64),
  TYPE_DES VARCHAR(100),
  PARENT_TYPE VARCHAR(64),
  PRIMARY KEY (TYPE_ID)
);
CREATE TABLE IF NOT EXISTS TECLG01 (
  NODE_ID VARCHAR(64),
  NODETYPE VARCHAR(64),
  OPERATE_TIME VARCHAR(64),
  USER_ID VARCHAR(256),
  CLIENT_IP VARCHAR(64),
  OPERATETYPE VARCHAR(64),
  PROJECT_ENAME VARCHAR(250),
  LOG_INFO VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS TECMM01 (
  MSG_ID VARCHAR(64),
  MSG_TYPE VARCHAR(64),
  FULL_NAME VARCHAR(64),
  TEL VARCHAR(64),
  COMPANY VARCHAR(100),
  POST VARCHAR(64),
  EMAIL VARCHAR(100),
  MESSAGE TEXT,
  TIME VARCHAR(64),
  HANDLE_STATUS VARCHAR(64),
  HANDLE_PERSON VARCHAR(64),
  HANDLE_OPINION VARCHAR(500),
  HANDLE_TIME VARCHAR(64),
  PRIMARY KEY (MSG_ID)
);
CREATE TABLE IF NOT EXISTS TECPM01 (
  FUSERID VARCHAR(256),
  SECURITY_LEVEL VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS TECPM02 (
  REC_ID VARCHAR(64),
  REC_NAME VARCHAR(64),
  REC_VALUE VARCHAR(64),
  PRIMARY KEY (REC_ID)
);
CREATE TABLE IF NOT EXISTS TECPM03 (
  LOGO_ID VARCHAR(64),
  NODE_ID VARCHAR(64),
  NODE_TYPE VARCHAR(64),
  LOGO_SEQ VARCHAR(64),
  LOGO_PATH VARCHAR(100),
  PRIMARY KEY (LOGO_ID)
);
CREATE TABLE IF NOT EXISTS TECQM01 (
  QUESTIONNAIRE_ID VARCHAR(64),
  QUESTIONNAIRE_NAME VARCHAR(100),
  QUESTIONNAIRE_DESC VARCHAR(500),
  START_TIME VARCHAR(64),
  END_TIME VARCHAR(64),
  IS_ANONY VARCHAR(64),
  IS_LIMIT VARCHAR(64),
  QUESTIONNAIRE_STATE VARCHAR(64),
  REC_CREATOR VARCHAR(64),
  REC_CREATE_TIME VARCHAR(64),
  REC_REVISOR VARCHAR(64),
  REC_REVISE_TIME VARCHAR(64),
  PRIMARY KEY (QUESTIONNAIRE_ID)
);
CREATE TABLE IF NOT EXISTS TECQM02 (
  QUESTION_ID VARCHAR(64),
  QUESTIONNAIRE_ID VARCHAR(64),
  ORDER_CONDITION TEXT,
  QUESTION_DESC VARCHAR(512),
  QUESTION_TYPE VARCHAR(64),
  SELECTION_LIMIT_TYPE VARCHAR(64),
  SELECTION_LIMIT_VALUE VARCHAR(64),
  REC_CREATOR VARCHAR(64),
  REC_CREATE_TIME VARCHAR(64),
  REC_REVISOR VARCHAR(64),
  REC_REVISE_TIME VARCHAR(64),
  PRIMARY KEY (QUESTION_ID)
);
CREATE TABLE IF NOT EXISTS TECQM03 (
  SELECTION_ID VARCHAR(64),
  QUESTION_ID VARCHAR(64),
  SELECTION_DESC VARCHAR(200),
  ORDER_CONDITION VARCHAR(64),
  REC_CREATOR VARCHAR(64),
  REC_CREATE_TIME VARCHAR(64),
  REC_REVISOR VARCHAR(64),
  REC_REVISE_TIME VARCHAR(64),
  PRIMARY KEY (SELECTION_ID, QUESTION_ID)
);
CREATE TABLE IF NOT EXISTS TECQM04 (
  ANSWER_ID VARCHAR(64),
  QUESTIONNAIRE_ID VARCHAR(64),
  USER_IP VARCHAR(64),
  SUBMIT_TIME VARCHAR(64),
  SUBMIT_PERSON VARCHAR(64),
  PRIMARY KEY (ANSWER_ID)
);
CREATE TABLE IF NOT EXISTS TECQM05 (
  QUESTION_ID VARCHAR(64),
  SELECTION_ID VARCHAR(64),
  ANSWER_ID VARCHAR(64),
  PRIMARY KEY (ANSWER_ID, QUESTION_ID, SELECTION_ID)
);
CREATE TABLE IF NOT EXISTS TECSM01 (
  SITE_ID VARCHAR(64),
  SITE_NAME VARCHAR(64),
  SITE_SEQ VARCHAR(64),
  VISITED_NUM BIGINT,
  IS_ANONY VARCHAR(64),
  SITE_TYPE VARCHAR(64),
  SYN_PARAMETER VARCHAR(100),
  SITE_STATE VARCHAR(64),
  IS_STATIC_RELEASE VARCHAR(64),
  SITE_ALIAS VARCHAR(64),
  SITE_DEPLOY_TIME VARCHAR(64),
  JOB_ID VARCHAR(64),
  JOB_TYPE VARCHAR(64),
  JOB_START_HOUR VARCHAR(64),
  JOB_START_MIN VARCHAR(64),
  JOB_END_HOUR VARCHAR(64),
  JOB_END_MIN VARCHAR(64),
  JOB_INTERVAL_HOUR VARCHAR(64),
  JOB_INTERVAL_MIN VARCHAR(64),
  SITE_ARTICLE_BUTTON VARCHAR(100),
  ARTICLE_RELEASE_STATES VARCHAR(64),
  RE_CREATOR_ID VARCHAR(64),
  RE_CREATE_TIME VARCHAR(64),
  SITE_DBID VARCHAR(64),
  THEME_ENAME VARCHAR(64),
  PRIMARY KEY (SITE_ID)
);
CREATE TABLE IF NOT EXISTS TECSM06 (
  TRANS_ID VARCHAR(64),
  SITE_ID VARCHAR(64),
  TRANS_MODE VARCHAR(64),
  TRANS_ADDR VARCHAR(250),
  ACC_ID VARCHAR(100),
  PASSWORD VARCHAR(100),
  STATUS VARCHAR(64),
  PRIMARY KEY (TRANS_ID)
);
CREATE TABLE IF NOT EXISTS TECSM07 (
  SITE_ID VARCHAR(64),
  DEPLOY_TIME VARCHAR(64),
  LOG_TYPE VARCHAR(64),
  FILE_TRANS_ADD VARCHAR(100),
  STATUS VARCHAR(64),
  REMARK VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS TECTH00 (
  THEME_ENAME VARCHAR(64),
  THEME_CNAME VARCHAR(64),
  IS_DEFAULT VARCHAR(64),
  PRIMARY KEY (THEME_ENAME)
);
CREATE TABLE IF NOT EXISTS TECTM01 (
  REC_CREATOR VARCHAR(64),
  REC_CREATE_TIME VARCHAR(64),
  TEMPLATE_DEF_ID VARCHAR(64),
  TEMPLATE_DEF_NAME VARCHAR(64),
  TEMPLATE_TYPE_ID VARCHAR(64),
  TEMPLATE_FILENAME VARCHAR(64),
  NODE_ID VARCHAR(64),
  NODE_TYPE VARCHAR(64),
  SUFFIX VARCHAR(64),
  REC_REVISOR VARCHAR(250),
  REC_REVISE_TIME VARCHAR(64),
  PRIMARY KEY (TEMPLATE_DEF_ID)
);
CREATE TABLE IF NOT EXISTS TECTM02 (
  TEMPLATE_UNIT_DEF_ID VARCHAR(64),
  TEMPLATE_UNIT_DEF_NAME VARCHAR(64),
  TEMPLATE_DEF_ID VARCHAR(64),
  UNIT_DEF_ID VARCHAR(64),
  PRIMARY KEY (TEMPLATE_UNIT_DEF_ID)
);
CREATE TABLE IF NOT EXISTS TECTM03 (
  TEMPLATE_INS_ID VARCHAR(64),
  TEMPLATE_INS_NAME VARCHAR(64),
  TEMPLATE_DEF_ID VARCHAR(64),
  PRIMARY KEY (TEMPLATE_INS_ID)
);
CREATE TABLE IF NOT EXISTS TECTM04 (
  TEMPLATE_UNIT_INS_ID VARCHAR(64),
  TEMPLATE_INS_ID VARCHAR(64),
  TEMPLATE_UNIT_DEF_ID VARCHAR(64),
  STATIC_UNIT_HTML_CONTENT TEXT,
  COLUMN_LINK_STYLE_ID VARCHAR(64),
  COLUMN_LINK_CONTENT_SOURCE_MOD VARCHAR(64),
  COLUMN_LINK_SPEC_COLUMN VARCHAR(64),
  COLUMN_LINK_DISPLAY_ROWS INT,
  COLUMN_LINK_DISPLAY_COLS INT,
  COLUMN_LINK_PREFIX_EFFECT_DAYS INT,
  COLUMN_LINK_PREFIX_STRING VARCHAR(100),
  COLUMN_LINK_PREFIX_IMG VARCHAR(64),
  COLUMN_LINK_PREFIX_TYPE VARCHAR(64),
  COLUMN_LINK_POSTFIX_STRING VARCHAR(64),
  COLUMN_LINK_POSTFIX_IMG VARCHAR(64),
  COLUMN_LINK_POSTFIX_TYPE VARCHAR(64),
  COLUMN_LINK_POSTFIX_EFFECT_DAY INT,
  TITLE_LINK_STYLE_ID VARCHAR(64),
  TITLE_LINK_CONTENT_SOURCE_MODE VARCHAR(64),
  TITLE_LINK_SPEC_COLUMN VARCHAR(64),
  TITLE_LINK_DISPLAY_ROWS INT,
  TITLE_LINK_DISPLAY_COLS INT,
  TITLE_LINK_PREFIX_STRING VARCHAR(64),
  TITLE_LINK_PREFIX_IMG VARCHAR(64),
  TITLE_LINK_PREFIX_TYPE VARCHAR(64),
  TITLE_LINK_PREFIX_EFFECT_DAYS INT,
  TITLE_LINK_POSTFIX_STRING VARCHAR(64),
  TITLE_LINK_POSTFIX_IMG VARCHAR(64),
  TITLE_LINK_POSTFIX_TYPE VARCHAR(64),
  TITLE_LINK_POSTFIX_EFFECT_DAYS INT,
  TITLE_LINK_MORE_STRING VARCHAR(64),
  TITLE_LINK_MORE_IMG VARCHAR(64),
  TITLE_LINK_MORE_TYPE VARCHAR(64),
  PRESENT_POSITION_NAVI_STYLE_ID VARCHAR(64),
  ARTICLE_CONTENT_STYLE_ID VARCHAR(64),
  COLUMN_LINK_DISPLAY_WORDS INT,
  TITLE_LINK_DISPLAY_WORDS INT,
  TEMPLATE_UNIT_TYPE VARCHAR(64),
  TITLE_LINK_PAGE_DISPLAY_NUM INT,
  TITLE_LINK_ACCESS_RULE VARCHAR(64),
  TITLE_LINK_IS_INCLUDE_UNDER VARCHAR(64),
  TITLE_LINK_IS_PAGE VARCHAR(64),
  TITLE_LINK_IS_SHOW_UNDER VARCHAR(64),
  IMG_HEIGHT VARCHAR(64),
  IMG_WIDTH VARCHAR(64),
  SEARCH_UNIT_STYLE_ID VARCHAR(64),
  ARTICLE_DISPLAY_ROWS INT,
  ARTICLE_DISPLAY_WORDS INT,
  ARTICLE_LIKE_STATUS VARCHAR(64),
  ARTICLE_LIKE_STYLE_ID VARCHAR(64),
  PORTAL_REGION VARCHAR(64),
  PORTAL_NUM VARCHAR(64),
  USER_TITLE_PREFIX VARCHAR(64),
  USER_TITLE_SUFFIX VARCHAR(64),
  PRIMARY KEY (TEMPLATE_UNIT_INS_ID)
);
CREATE TABLE IF NOT EXISTS TECTM05 (
  RELATION_ID VARCHAR(64),
  TEMPLATE_INS_ID VARCHAR(64),
  OBJ_ID VARCHAR(64),
  TEMPLATE_TYPE_ID VARCHAR(64),
  OBJ_TYPE VARCHAR(64),
  PRIMARY KEY (RELATION_ID)
);
CREATE TABLE IF NOT EXISTS TECTM06 (
  STYLE_ID VARCHAR(64),
  STYLE_NAME VARCHAR(64),
  STYLE_CODE TEXT,
  TEMPLATE_UNIT_TYPE VARCHAR(64),
  IMPACT_CODE TEXT,
  PRIMARY KEY (STYLE_ID)
);
CREATE TABLE IF NOT EXISTS TECTM07 (
  ELEMENT_ID VARCHAR(64),
  ELEMENT_NAME VARCHAR(255),
  ELEMENT_CODE TEXT,
  TEMPLATE_UNIT_TYPE VARCHAR(64),
  PRIMARY KEY (ELEMENT_ID)
);
CREATE TABLE IF NOT EXISTS TECUT11 (
  NODE_ID VARCHAR(500),
  USER_ID VARCHAR(500),
  NODE_TYPE VARCHAR(64),
  PERMIT_TYPE VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS TEGEI01 (
  FIELD_NAME VARCHAR(64),
  TERM_VECTOR VARCHAR(64),
  STORED VARCHAR(64),
  INDEXED VARCHAR(64),
  FIELD_TYPE VARCHAR(64),
  PRIMARY KEY (FIELD_NAME)
);

-- the counters ec/util/ECUtil.generateId draws ids from, one row a table (REC_VALUE is the last id given)
INSERT IGNORE INTO TECPM02 (REC_ID, REC_NAME, REC_VALUE) VALUES
 ('TECAF01', 'TECAF01', '0'),
 ('TECAM01', 'TECAM01', '0'),
 ('TECAM02', 'TECAM02', '0'),
 ('TECAM06', 'TECAM06', '0'),
 ('TECCM01', 'TECCM01', '0'),
 ('TECCM06', 'TECCM06', '0'),
 ('TECCM08', 'TECCM08', '0'),
 ('TECDM01', 'TECDM01', '0'),
 ('TECDM02', 'TECDM02', '0'),
 ('TECMM01', 'TECMM01', '0'),
 ('TECPM03', 'TECPM03', '0'),
 ('TECQM01', 'TECQM01', '0'),
 ('TECQM02', 'TECQM02', '0'),
 ('TECQM03', 'TECQM03', '0'),
 ('TECQM04', 'TECQM04', '0'),
 ('TECSM01', 'TECSM01', '0'),
 ('TECSM06', 'TECSM06', '0'),
 ('TECTM01', 'TECTM01', '0'),
 ('TECTM02', 'TECTM02', '0'),
 ('TECTM03', 'TECTM03', '0'),
 ('TECTM04', 'TECTM04', '0'),
 ('TECTM05', 'TECTM05', '0'),
 ('TECTM06', 'TECTM06', '0'),
 ('TECTM07', 'TECTM07', '0'),
 ('TEVCM01', 'TEVCM01', '0'),
 ('TEVCM05', 'TEVCM05', '0'),
 ('TEVCM06', 'TEVCM06', '0'),
 ('TEVCM07', 'TEVCM07', '0'),
 ('TEVCM08', 'TEVCM08', '0');

-- the default theme: its site, column and article pages are EC/File/module/default/{site,column,article}.jsp
REPLACE INTO TECTH00 (THEME_ENAME, THEME_CNAME, IS_DEFAULT) VALUES ('default', '默认主题', '1');

-- the style of a hit on the search page (ECTM14, st=0000000000000001) and of the template search unit
INSERT IGNORE INTO TECTM06 (STYLE_ID, STYLE_NAME, STYLE_CODE, TEMPLATE_UNIT_TYPE, IMPACT_CODE) VALUES
 ('0000000000000001', '搜索结果', '<p class="hit"><a href="<!--LINK-->" target="_blank"><!--TITLE--></a><br/><!--ABSTRACT--></p>', '9', ' ');
UPDATE TECPM02 SET REC_VALUE = '1' WHERE REC_ID = 'TECTM06' AND REC_VALUE = '0';

-- default fields of the search index (eg/utils/EGUtils.getDefaultAttri)
REPLACE INTO TEGEI01 (FIELD_NAME, TERM_VECTOR, STORED, INDEXED, FIELD_TYPE) VALUES
 ('id', 'NO', 'YES', 'NOT_ANALYZED', 'string'),
 ('title', 'NO', 'YES', 'ANALYZED', 'string'),
 ('abstract', 'NO', 'YES', 'ANALYZED', 'string'),
 ('content', 'NO', 'NO', 'ANALYZED', 'string');

-- node types and operation types of the CMS operation log (ec/lg/utils/ECLGUtils, screen ECLG01)
REPLACE INTO TEDCM00 (CODESET_CODE, CODESET_NAME, PROJECT_NAME) VALUES
 ('iplat.ec.nodeType', '内容管理节点类型', 'iplat'), ('iplat.ec.operateType', '内容管理操作类型', 'iplat');
REPLACE INTO TEDCM01 (CODESET_CODE, ITEM_CODE, ITEM_CNAME, SORT_ID, PROJECT_NAME) VALUES
 ('iplat.ec.nodeType', 'SS', '站点', '0', 'iplat'),
 ('iplat.ec.nodeType', 'CC', '栏目', '1', 'iplat'),
 ('iplat.ec.nodeType', 'AA', '文章', '2', 'iplat'),
 ('iplat.ec.nodeType', 'DD', '文件', '3', 'iplat'),
 ('iplat.ec.nodeType', 'DT', '文件类型', '4', 'iplat'),
 ('iplat.ec.nodeType', 'MM', '模板', '5', 'iplat'),
 ('iplat.ec.nodeType', 'MI', '模板实例', '6', 'iplat'),
 ('iplat.ec.nodeType', 'MU', '模板单元', '7', 'iplat'),
 ('iplat.ec.operateType', 'AA00', '访问文章', 'AA00', 'iplat'),
 ('iplat.ec.operateType', 'AA01', '新增文章', 'AA01', 'iplat'),
 ('iplat.ec.operateType', 'AA02', '修改文章', 'AA02', 'iplat'),
 ('iplat.ec.operateType', 'AA03', '删除文章到回收站', 'AA03', 'iplat'),
 ('iplat.ec.operateType', 'AA04', '发布文章', 'AA04', 'iplat'),
 ('iplat.ec.operateType', 'AA05', '撤回文章', 'AA05', 'iplat'),
 ('iplat.ec.operateType', 'AA06', '审核文章', 'AA06', 'iplat'),
 ('iplat.ec.operateType', 'AA07', '提交文章', 'AA07', 'iplat'),
 ('iplat.ec.operateType', 'AA08', '恢复文章', 'AA08', 'iplat'),
 ('iplat.ec.operateType', 'AA09', '彻底删除文章', 'AA09', 'iplat'),
 ('iplat.ec.operateType', 'AA11', '引用文章', 'AA11', 'iplat'),
 ('iplat.ec.operateType', 'AA12', '删除引用文章', 'AA12', 'iplat'),
 ('iplat.ec.operateType', 'AA14', '转移文章', 'AA14', 'iplat'),
 ('iplat.ec.operateType', 'AA15', '修改文章排序', 'AA15', 'iplat'),
 ('iplat.ec.operateType', 'AA16', '导出文章', 'AA16', 'iplat'),
 ('iplat.ec.operateType', 'AA17', '导入文章', 'AA17', 'iplat'),
 ('iplat.ec.operateType', 'CC00', '访问栏目', 'CC00', 'iplat'),
 ('iplat.ec.operateType', 'CC01', '新增栏目', 'CC01', 'iplat'),
 ('iplat.ec.operateType', 'CC02', '修改栏目', 'CC02', 'iplat'),
 ('iplat.ec.operateType', 'CC03', '删除栏目', 'CC03', 'iplat'),
 ('iplat.ec.operateType', 'CC04', '合并栏目', 'CC04', 'iplat'),
 ('iplat.ec.operateType', 'CC05', '转移栏目', 'CC05', 'iplat'),
 ('iplat.ec.operateType', 'CC06', '发布栏目', 'CC06', 'iplat'),
 ('iplat.ec.operateType', 'DD03', '删除文件', 'DD03', 'iplat'),
 ('iplat.ec.operateType', 'DD04', '导入文件', 'DD04', 'iplat'),
 ('iplat.ec.operateType', 'DD05', '导出文件', 'DD05', 'iplat'),
 ('iplat.ec.operateType', 'DT01', '新增文件类型', 'DT01', 'iplat'),
 ('iplat.ec.operateType', 'DT02', '修改文件类型', 'DT02', 'iplat'),
 ('iplat.ec.operateType', 'DT03', '删除文件类型', 'DT03', 'iplat'),
 ('iplat.ec.operateType', 'MI01', '新增模板实例', 'MI01', 'iplat'),
 ('iplat.ec.operateType', 'MI02', '选择模板实例', 'MI02', 'iplat'),
 ('iplat.ec.operateType', 'MI03', '撤销模板实例', 'MI03', 'iplat'),
 ('iplat.ec.operateType', 'MM01', '新增模板', 'MM01', 'iplat'),
 ('iplat.ec.operateType', 'MM02', '删除模板', 'MM02', 'iplat'),
 ('iplat.ec.operateType', 'MM03', '修改模板', 'MM03', 'iplat'),
 ('iplat.ec.operateType', 'MU01', '设置位置导航单元', 'MU01', 'iplat'),
 ('iplat.ec.operateType', 'MU02', '设置标题链接单元', 'MU02', 'iplat'),
 ('iplat.ec.operateType', 'MU03', '设置栏目链接单元', 'MU03', 'iplat'),
 ('iplat.ec.operateType', 'MU04', '设置文章内容单元', 'MU04', 'iplat'),
 ('iplat.ec.operateType', 'MU05', '设置公告单元', 'MU05', 'iplat'),
 ('iplat.ec.operateType', 'MU06', '设置静态单元', 'MU06', 'iplat'),
 ('iplat.ec.operateType', 'MU07', '设置图片链接单元', 'MU07', 'iplat'),
 ('iplat.ec.operateType', 'MU08', '设置搜索单元', 'MU08', 'iplat'),
 ('iplat.ec.operateType', 'MU10', '设置门户单元', 'MU10', 'iplat'),
 ('iplat.ec.operateType', 'SS00', '访问站点', 'SS00', 'iplat'),
 ('iplat.ec.operateType', 'SS01', '新增站点', 'SS01', 'iplat'),
 ('iplat.ec.operateType', 'SS02', '修改站点', 'SS02', 'iplat'),
 ('iplat.ec.operateType', 'SS03', '删除站点', 'SS03', 'iplat'),
 ('iplat.ec.operateType', 'SS04', '发布站点', 'SS04', 'iplat');

-- the EC and EG screens (pages EC/<module>/<FORM>.jsp, EG/<module>/<FORM>.jsp)
REPLACE INTO TEDFA00 (FORM_ENAME, FORM_CNAME, FORM_TYPE, MODULE_ENAME_1, MODULE_ENAME_2, IS_AUTH, FORM_STYLE) VALUES
 ('EC0001', '当天发布文章转XML', '0', 'EC', '', 'true', '00'),
 ('EC01', '站点栏目选择', '0', 'EC', '', 'true', '00'),
 ('EC03', '当前站点', '0', 'EC', '', 'true', '00'),
 ('EC04', '栏目选择', '0', 'EC', '', 'true', '00'),
 ('EC05', '站点栏目列表', '0', 'EC', '', 'true', '00'),
 ('EC0501', '文件上传', '0', 'EC', '', 'true', '00'),
 ('EC10', '项目菜单权限', '0', 'EC', '', 'true', '00'),
 ('EC31', '项目用户角色', '0', 'EC', '', 'true', '00'),
 ('ECAF01', '评论管理', '0', 'EC', 'AF', 'true', '00'),
 ('ECAF02', '文章评论', '0', 'EC', 'AF', 'true', '00'),
 ('ECAF03', '评论审核', '0', 'EC', 'AF', 'true', '00'),
 ('ECAM00', '文章目录树', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM01', '文章管理', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM0103', '文章批量导入', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM02', '文章编辑', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM0203', '文章审批', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM0204', '文章工作流审批', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM0205', '文章工作流发布', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM03', '文章操作记录', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM04', '文章引用', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM05', '文章回收站', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM06', '文章审核', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM07', '文章转移', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM08', '文章访问量', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM09', '文章扩展字段', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM10', '文章导入', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM11', '文章流程目录树', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM12', '文章流程定义', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM13', '内容管理流程目录', '0', 'EC', 'AM', 'true', '00'),
 ('ECAM99', '文章预览', '0', 'EC', 'AM', 'true', '00'),
 ('ECCM01', '栏目管理', '0', 'EC', 'CM', 'true', '00'),
 ('ECCM02', '栏目转移', '0', 'EC', 'CM', 'true', '00'),
 ('ECCM03', '栏目列表', '0', 'EC', 'CM', 'true', '00'),
 ('ECCM04', '栏目全局设置', '0', 'EC', 'CM', 'true', '00'),
 ('ECCM05', '栏目选择', '0', 'EC', 'CM', 'true', '00'),
 ('ECCM06', '栏目同步汇总', '0', 'EC', 'CM', 'true', '00'),
 ('ECCM08', '栏目检索设置', '0', 'EC', 'CM', 'true', '00'),
 ('ECDM00', '附件类别树', '0', 'EC', 'DM', 'true', '00'),
 ('ECDM01', '附件管理', '0', 'EC', 'DM', 'true', '00'),
 ('ECDMT0', '附件类别', '0', 'EC', 'DM', 'true', '00'),
 ('ECDMT1', '附件上传', '0', 'EC', 'DM', 'true', '00'),
 ('ECDMTT', '附件列表', '0', 'EC', 'DM', 'true', '00'),
 ('ECEV01', '栏目互动', '0', 'EC', 'EV', 'true', '00'),
 ('ECEV02', '匿名栏目互动', '0', 'EC', 'EV', 'true', '00'),
 ('ECLG01', '内容管理操作日志', '0', 'EC', 'LG', 'true', '00'),
 ('ECMM01', '留言', '0', 'EC', 'MM', 'true', '00'),
 ('ECMM02', '留言处理', '0', 'EC', 'MM', 'true', '00'),
 ('ECPM01', '用户安全级别', '0', 'EC', 'PM', 'true', '00'),
 ('ECPM02', '内容管理权限', '0', 'EC', 'PM', 'true', '00'),
 ('ECPM03', '站点栏目图片', '0', 'EC', 'PM', 'true', '00'),
 ('ECQM00', '问卷维护', '0', 'EC', 'QM', 'true', '00'),
 ('ECQM01', '问卷答题', '0', 'EC', 'QM', 'true', '00'),
 ('ECQM03', '问卷结果', '0', 'EC', 'QM', 'true', '00'),
 ('ECQM0301', '问卷结果图表', '0', 'EC', 'QM', 'true', '00'),
 ('ECRS01', 'RSS生成', '0', 'EC', 'RS', 'true', '00'),
 ('ECRS02', 'RSS文件', '0', 'EC', 'RS', 'true', '00'),
 ('ECSA01', '作者发文统计', '0', 'EC', 'SA', 'true', '00'),
 ('ECSA02', '栏目发文统计', '0', 'EC', 'SA', 'true', '00'),
 ('ECSA03', '文章阅读排行', '0', 'EC', 'SA', 'true', '00'),
 ('ECSA04', '站点访问统计', '0', 'EC', 'SA', 'true', '00'),
 ('ECSA05', '热门文章', '0', 'EC', 'SA', 'true', '00'),
 ('ECSA06', '作者文章明细', '0', 'EC', 'SA', 'true', '00'),
 ('ECSA07', '栏目文章明细', '0', 'EC', 'SA', 'true', '00'),
 ('ECSA08', '访问日志统计', '0', 'EC', 'SA', 'true', '00'),
 ('ECSA09', '文章统计图表', '0', 'EC', 'SA', 'true', '00'),
 ('ECSM01', '站点管理', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM0101', '节点模板', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM0102', '节点模板实例', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM02', '站点文章', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM03', '站点授权', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM04', '匿名栏目', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM05', '站点栏目文章', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM06', '站点发布目标', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM07', '站点发布日志', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM08', '站点模板导出', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM0801', '站点模板导入', '0', 'EC', 'SM', 'true', '00'),
 ('ECSM0803', '站点资源导入', '0', 'EC', 'SM', 'true', '00'),
 ('ECTH00', '主题管理', '0', 'EC', 'TH', 'true', '00'),
 ('ECTH0001', '主题导入', '0', 'EC', 'TH', 'true', '00'),
 ('ECTM00', '模板资源', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM01', '模板定义', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM0102', '模板上传', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM0104', '模板列表', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM0105', '模板在线编辑', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM02', '模板单元定义', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM03', '模板实例', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM04', '模板单元实例', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM05', '节点模板实例', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM07', '模板实例列表', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM08', '模板单元样式', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM09', '模板单元预览', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM10', '模板单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1001', '静态单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1002', '栏目链接单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1003', '标题链接单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1004', '位置导航单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1005', '文章内容单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1006', '公告单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1007', '图片链接单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1009', '搜索单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1010', '门户单元设置', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM11', '自定义模板编辑', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM13', '文章搜索', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM14', '全文检索结果', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM15', '检索模板', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM1501', '高级检索', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM20', '模板页面', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM30', '匿名模板页面', '0', 'EC', 'TM', 'true', '00'),
 ('ECTM40', '统一门户模板跳转', '0', 'EC', 'TM', 'true', '00'),
 ('EGEI01', 'XML导入索引', '0', 'EG', 'EI', 'true', '00'),
 ('EGES01', '全文检索', '0', 'EG', 'ES', 'true', '00'),
 ('EGET00', '文件转XML', '0', 'EG', 'ET', 'true', '00'),
 ('EGET0102', '文章转XML', '0', 'EG', 'ET', 'true', '00'),
 ('EGET0201', '文本转XML', '0', 'EG', 'ET', 'true', '00');
