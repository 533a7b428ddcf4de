-- Tables and seed rows of the security part (es, security, platform/core/security, ldap, epass2/update).
-- T_ES_USER is in db/schema.sql. Column names follow the entities' attribute names (platform/core/security,
-- e.g. DisplayName -> DISPLAY_NAME), the domain beans (common/es/domain, es/domain) and the ePass2 Updater's
-- scripts (epass2/update: T_ES_USERSET, T_ES_USERSET_MEMBER, T_ES_AUTHORIZATION, T_ES_AUTHZ_TREE, T_ES_ROLE, TES01).

-- user sets: groups, roles, role types (post types), admin groups (Userset, UsersetManager); EXT3 the project
CREATE TABLE IF NOT EXISTS T_ES_USERSET (
  NAME VARCHAR(128) NOT NULL,
  DISPLAY_NAME VARCHAR(255) NOT NULL DEFAULT ' ',
  DESC_INFO VARCHAR(255) NOT NULL DEFAULT ' ',
  SORT_INDEX INT NOT NULL DEFAULT 0,
  USERSET_TYPE VARCHAR(32) NOT NULL DEFAULT ' ',
  EXT1 VARCHAR(255) NOT NULL DEFAULT ' ',
  EXT2 VARCHAR(255) NOT NULL DEFAULT ' ',
  EXT3 VARCHAR(255) NOT NULL DEFAULT ' ',
  PRIMARY KEY (NAME)
);

-- members of a user set: users (TYP_ES00) and nested sets (TYP_ES01)
CREATE TABLE IF NOT EXISTS T_ES_USERSET_MEMBER (
  SET_NAME VARCHAR(128) NOT NULL,
  MEMBER_NAME VARCHAR(128) NOT NULL,
  MEMBER_TYPE VARCHAR(16) NOT NULL DEFAULT 'TYP_ES00',
  SORT_INDEX INT NOT NULL DEFAULT 0,
  PRIMARY KEY (SET_NAME, MEMBER_NAME, MEMBER_TYPE)
);

-- grants: a subject (user TYP_ES00 or set TYP_ES01) may do OPT on an object (TYP_PAGE, TYP_ELEM, resource sets ...)
CREATE TABLE IF NOT EXISTS T_ES_AUTHORIZATION (
  SUBJECT_NAME VARCHAR(128) NOT NULL,
  SUBJECT_TYPE VARCHAR(16) NOT NULL DEFAULT 'TYP_ES01',
  OBJECT_NAME VARCHAR(255) NOT NULL,
  OBJECT_TYPE VARCHAR(32) NOT NULL DEFAULT ' ',
  OPT VARCHAR(16) NOT NULL DEFAULT 'OPT_ES00',
  PRIMARY KEY (SUBJECT_NAME, SUBJECT_TYPE, OBJECT_NAME, OBJECT_TYPE, OPT)
);

-- the organisation (authorisation) tree; ATTRIBUTE, PROPERTY, EXT1, EXT2 carry fax, phone, postal code, location
CREATE TABLE IF NOT EXISTS T_ES_AUTHZ_TREE (
  NAME VARCHAR(128) NOT NULL,
  DISPLAY_NAME VARCHAR(255) NOT NULL DEFAULT ' ',
  DESC_INFO VARCHAR(255) NOT NULL DEFAULT ' ',
  SORT_INDEX INT NOT NULL DEFAULT 0,
  PARENT_NAME VARCHAR(128) NOT NULL DEFAULT '',
  ORG_TYPE VARCHAR(32) NOT NULL DEFAULT ' ',
  ATTRIBUTE VARCHAR(255) NOT NULL DEFAULT ' ',
  PROPERTY VARCHAR(255) NOT NULL DEFAULT ' ',
  EXT1 VARCHAR(255) NOT NULL DEFAULT ' ',
  EXT2 VARCHAR(255) NOT NULL DEFAULT ' ',
  EXT3 VARCHAR(255) NOT NULL DEFAULT ' ',
  PRIMARY KEY (NAME)
);

-- roles (posts) of an organisation node: the role is a user set of type Role
CREATE TABLE IF NOT EXISTS T_ES_ROLE (
  AUTHZ_NODE_NAME VARCHAR(128) NOT NULL,
  ROLE_NAME VARCHAR(128) NOT NULL,
  PRIMARY KEY (AUTHZ_NODE_NAME, ROLE_NAME)
);

-- users that belong to an organisation node (authztreemember/OrgMember)
CREATE TABLE IF NOT EXISTS T_ES_AUTHZ_TREE_MEMBER (
  ORG_NAME VARCHAR(128) NOT NULL,
  USER_NAME VARCHAR(128) NOT NULL,
  MEMBER_TYPE VARCHAR(16) NOT NULL DEFAULT ' ',
  POSITION VARCHAR(128) NOT NULL DEFAULT ' ',
  PRIMARY KEY (ORG_NAME, USER_NAME)
);

-- resource sets and their members (resources or nested sets)
CREATE TABLE IF NOT EXISTS T_ES_RESOURCESET (
  NAME VARCHAR(128) NOT NULL,
  DISPLAY_NAME VARCHAR(255) NOT NULL DEFAULT ' ',
  DESC_INFO VARCHAR(255) NOT NULL DEFAULT ' ',
  SORT_INDEX INT NOT NULL DEFAULT 0,
  MODULE VARCHAR(64) NOT NULL DEFAULT ' ',
  PRIMARY KEY (NAME)
);
CREATE TABLE IF NOT EXISTS T_ES_RESOURCESET_MEMBER (
  SET_NAME VARCHAR(128) NOT NULL,
  MEMBER_NAME VARCHAR(255) NOT NULL,
  MEMBER_TYPE VARCHAR(32) NOT NULL DEFAULT ' ',
  PRIMARY KEY (SET_NAME, MEMBER_NAME, MEMBER_TYPE)
);

-- authentication tickets (authentication/AuthenToken)
CREATE TABLE IF NOT EXISTS T_ES_AUTHEN_TOKEN (
  TICKET VARCHAR(128) NOT NULL,
  USER_NAME VARCHAR(128) NOT NULL DEFAULT ' ',
  CREATE_TIME VARCHAR(19) NOT NULL DEFAULT ' ',
  LAST_ACTIVE_TIME VARCHAR(19) NOT NULL DEFAULT ' ',
  LOCATION VARCHAR(255) NOT NULL DEFAULT ' ',
  ROLE VARCHAR(128) NOT NULL DEFAULT ' ',
  TARGET VARCHAR(255) NOT NULL DEFAULT ' ',
  APP_NAME VARCHAR(64) NOT NULL DEFAULT ' ',
  PRIMARY KEY (TICKET)
);

-- settings of the security core (config/ConfigManager)
CREATE TABLE IF NOT EXISTS T_ES_CONFIG (
  CONFIG_NAME VARCHAR(64) NOT NULL,
  CONFIG_VALUE VARCHAR(255) NOT NULL DEFAULT ' ',
  PRIMARY KEY (CONFIG_NAME)
);

-- dynamic user sets (a class and method decide the members) and their grants
CREATE TABLE IF NOT EXISTS T_ES_DYNAMIC_TYPE (
  DYNAMIC_USERSET_TYPE VARCHAR(64) NOT NULL,
  CLASS_NAME VARCHAR(255) NOT NULL DEFAULT ' ',
  METHOD_NAME VARCHAR(128) NOT NULL DEFAULT ' ',
  PRIMARY KEY (DYNAMIC_USERSET_TYPE)
);
CREATE TABLE IF NOT EXISTS T_ES_DYNAMIC_AUTHORIZATION (
  DYNAMIC_USERSET_NAME VARCHAR(128) NOT NULL,
  DYNAMIC_USERSET_TYPE VARCHAR(64) NOT NULL,
  OBJECT_NAME VARCHAR(255) NOT NULL,
  OBJECT_TYPE VARCHAR(32) NOT NULL DEFAULT ' ',
  OPT VARCHAR(16) NOT NULL DEFAULT 'OPT_ES00',
  PRIMARY KEY (DYNAMIC_USERSET_NAME, DYNAMIC_USERSET_TYPE, OBJECT_NAME, OBJECT_TYPE, OPT)
);

-- online sessions and login audit (Tes00; web/listener SessionCounter, security/util OnlineUserUtils)
CREATE TABLE IF NOT EXISTS TES00 (
  PROJECT_ENAME VARCHAR(64) NOT NULL DEFAULT ' ',
  SESSION_ID VARCHAR(128) NOT NULL,
  LOGIN_NAME VARCHAR(128) NOT NULL DEFAULT ' ',
  IP_ADDRESS VARCHAR(64) NOT NULL DEFAULT ' ',
  CREATE_TIME VARCHAR(19) NOT NULL DEFAULT ' ',
  BROWSER_TYPE VARCHAR(255) NOT NULL DEFAULT ' ',
  USER_SYSTEM VARCHAR(255) NOT NULL DEFAULT ' ',
  LOGIN_END VARCHAR(128) NOT NULL DEFAULT ' ',
  PRIMARY KEY (SESSION_ID)
);

-- users of the projects (Tes01: the ES user screens); USER_CLASS lists the projects as [p1][p2]
CREATE TABLE IF NOT EXISTS TES01 (
  USER_ID VARCHAR(128) NOT NULL,
  USER_CNAME VARCHAR(128) NOT NULL DEFAULT ' ',
  ORG_CODE VARCHAR(128) NOT NULL DEFAULT ' ',
  ORG_NAME VARCHAR(255) NOT NULL DEFAULT ' ',
  USER_CLASS VARCHAR(255) NOT NULL DEFAULT ' ',
  IDCARD_NO VARCHAR(64) NOT NULL DEFAULT ' ',
  USER_TEL VARCHAR(64) NOT NULL DEFAULT ' ',
  USER_MOBILE VARCHAR(64) NOT NULL DEFAULT ' ',
  USER_EMAIL VARCHAR(128) NOT NULL DEFAULT ' ',
  USER_LOCK VARCHAR(1) NOT NULL DEFAULT '0',
  REC_CREATOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_CREATE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  REC_REVISOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_REVISE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  ARCHIVE_FLAG VARCHAR(1) NOT NULL DEFAULT ' ',
  PRIMARY KEY (USER_ID)
);

-- HR organisation code -> authorisation org mapping (ES02)
CREATE TABLE IF NOT EXISTS TES02 (
  AUTH_ORG VARCHAR(128) NOT NULL,
  ORG_CODE VARCHAR(128) NOT NULL,
  PRIMARY KEY (AUTH_ORG, ORG_CODE)
);

-- each user's favourite pages (Tes10) and settings (TES11)
CREATE TABLE IF NOT EXISTS TES10 (
  USER_ID VARCHAR(128) NOT NULL,
  FORM_ENAME VARCHAR(20) NOT NULL,
  PROJECT_ENAME VARCHAR(64) NOT NULL DEFAULT ' ',
  REC_CREATOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_CREATE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  REC_REVISOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_REVISE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  PRIMARY KEY (USER_ID, FORM_ENAME)
);
CREATE TABLE IF NOT EXISTS TES11 (
  USER_ID VARCHAR(128) NOT NULL,
  KEY_ENAME VARCHAR(64) NOT NULL,
  KEY_VALUE VARCHAR(1000) NOT NULL DEFAULT ' ',
  REC_CREATOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_CREATE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  REC_REVISOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_REVISE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  ARCHIVE_FLAG VARCHAR(1) NOT NULL DEFAULT ' ',
  PRIMARY KEY (USER_ID, KEY_ENAME)
);

-- pages an organisation may reach (ES12, ResourceRangeManagerImpl) and organisation administrators (ES13)
CREATE TABLE IF NOT EXISTS TES12 (
  ORG_ID VARCHAR(128) NOT NULL,
  PAGE_ID VARCHAR(128) NOT NULL,
  PRIMARY KEY (ORG_ID, PAGE_ID)
);
CREATE TABLE IF NOT EXISTS TES13 (
  ORG_CODE VARCHAR(128) NOT NULL,
  ORG_ADM VARCHAR(128) NOT NULL,
  PRIMARY KEY (ORG_CODE, ORG_ADM)
);

-- EHR imports: organisations (ES20), employees (ES22), employees' posts (ES23)
CREATE TABLE IF NOT EXISTS TES20 (
  ORG_CODE VARCHAR(128) NOT NULL,
  ORG_NAME VARCHAR(255) NOT NULL DEFAULT ' ',
  ORG_BRIEF_NAME VARCHAR(255) NOT NULL DEFAULT ' ',
  ORG_TYPE_ID VARCHAR(32) NOT NULL DEFAULT ' ',
  ALIVE_FLAG VARCHAR(8) NOT NULL DEFAULT ' ',
  DISPALY_ORDER VARCHAR(16) NOT NULL DEFAULT ' ',
  ADDRESS VARCHAR(255) NOT NULL DEFAULT ' ',
  ORG_FUNCTION VARCHAR(255) NOT NULL DEFAULT ' ',
  ORG_DIMENSION_ID VARCHAR(32) NOT NULL DEFAULT ' ',
  TARGET_ORG_MG_CODE VARCHAR(128) NOT NULL DEFAULT ' ',
  TARGET_ORG_FN_CODE VARCHAR(128) NOT NULL DEFAULT ' ',
  TARGET_ORG_GH_CODE VARCHAR(128) NOT NULL DEFAULT ' ',
  TARGET_ORG_PT_CODE VARCHAR(128) NOT NULL DEFAULT ' ',
  REMARK VARCHAR(255) NOT NULL DEFAULT ' ',
  ORG_LEVEL_CODE VARCHAR(32) NOT NULL DEFAULT ' ',
  INDUSTRY_CLASSFY_CODE VARCHAR(32) NOT NULL DEFAULT ' ',
  INDUSTRY_CLASSFY_CODE2 VARCHAR(32) NOT NULL DEFAULT ' ',
  ACTIVE_STATUS VARCHAR(8) NOT NULL DEFAULT ' ',
  REGISTER_NO VARCHAR(64) NOT NULL DEFAULT ' ',
  ORG_CERTIFICATE_CODE VARCHAR(64) NOT NULL DEFAULT ' ',
  LEGAL_REPRESENT VARCHAR(64) NOT NULL DEFAULT ' ',
  STAT_REGISTER_NO VARCHAR(64) NOT NULL DEFAULT ' ',
  CHARGE_UNIT_CODE VARCHAR(64) NOT NULL DEFAULT ' ',
  TAX_REGISTER_NO VARCHAR(64) NOT NULL DEFAULT ' ',
  PATH VARCHAR(1000) NOT NULL DEFAULT ' ',
  PRIMARY KEY (ORG_CODE)
);
CREATE TABLE IF NOT EXISTS TES22 (
  EMP_CODE VARCHAR(128) NOT NULL,
  EMP_NAME VARCHAR(128) NOT NULL DEFAULT ' ',
  EMP_NAME_PINYIN VARCHAR(128) NOT NULL DEFAULT ' ',
  EMP_NAME_AB VARCHAR(64) NOT NULL DEFAULT ' ',
  EVER_USED_NAME VARCHAR(128) NOT NULL DEFAULT ' ',
  GENDER VARCHAR(8) NOT NULL DEFAULT ' ',
  IDCARD_NO VARCHAR(64) NOT NULL DEFAULT ' ',
  IDCARD_TYPE VARCHAR(16) NOT NULL DEFAULT ' ',
  NATION VARCHAR(32) NOT NULL DEFAULT ' ',
  NATIVE_PLACE VARCHAR(64) NOT NULL DEFAULT ' ',
  PARTY VARCHAR(32) NOT NULL DEFAULT ' ',
  WORK_STATUS VARCHAR(16) NOT NULL DEFAULT ' ',
  COMPANY_TEL VARCHAR(64) NOT NULL DEFAULT ' ',
  EMAIL VARCHAR(128) NOT NULL DEFAULT ' ',
  CURRENT_DUTY VARCHAR(64) NOT NULL DEFAULT ' ',
  CURRENT_SKILL_LEVEL VARCHAR(64) NOT NULL DEFAULT ' ',
  EDUCATION_BACKGROUND VARCHAR(64) NOT NULL DEFAULT ' ',
  DEGREE VARCHAR(64) NOT NULL DEFAULT ' ',
  MAJOR VARCHAR(64) NOT NULL DEFAULT ' ',
  PRIMARY KEY (EMP_CODE)
);
CREATE TABLE IF NOT EXISTS TES23 (
  EMP_CODE VARCHAR(128) NOT NULL,
  ORG_CODE VARCHAR(128) NOT NULL DEFAULT ' ',
  SHIFT VARCHAR(32) NOT NULL DEFAULT ' ',
  POSI_FIXED_MEM_TYPE_CODE VARCHAR(32) NOT NULL DEFAULT ' ',
  PERFORMANCE_POSI_ID VARCHAR(64) NOT NULL DEFAULT ' ',
  PERFORMANCE_POSI VARCHAR(128) NOT NULL DEFAULT ' ',
  POSI_LEVEL_ID VARCHAR(32) NOT NULL DEFAULT ' ',
  POSI_LEVEL VARCHAR(64) NOT NULL DEFAULT ' ',
  PRIMARY KEY (EMP_CODE)
);

-- user proxies (ES25) and role proxies (ES28); the clean-up jobs remove those past EFFECT_END_TIME
CREATE TABLE IF NOT EXISTS TES25 (
  PRINCIPAL VARCHAR(255) NOT NULL,
  PROXY VARCHAR(255) NOT NULL,
  EFFECT_END_TIME VARCHAR(20) NOT NULL DEFAULT ' ',
  EXECUTOR VARCHAR(256) NOT NULL DEFAULT ' ',
  OPERATE_TIME VARCHAR(20) NOT NULL DEFAULT ' ',
  REMARK VARCHAR(255) NOT NULL DEFAULT ' ',
  REC_REVISOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_REVISE_TIME VARCHAR(20) NOT NULL DEFAULT ' ',
  PRIMARY KEY (PRINCIPAL, PROXY)
);
CREATE TABLE IF NOT EXISTS TES28 (
  ROLE_NAME VARCHAR(255) NOT NULL,
  PROXY VARCHAR(255) NOT NULL,
  EFFECT_END_TIME VARCHAR(20) NOT NULL DEFAULT ' ',
  EXECUTOR VARCHAR(256) NOT NULL DEFAULT ' ',
  OPERATE_TIME VARCHAR(20) NOT NULL DEFAULT ' ',
  REMARK VARCHAR(255) NOT NULL DEFAULT ' ',
  PRIMARY KEY (ROLE_NAME, PROXY)
);

-- failed login attempts (ESUserAttempt, security/login LoginAttemptsRestrictor)
CREATE TABLE IF NOT EXISTS TES_USER_ATTEMPT (
  NAME VARCHAR(128) NOT NULL,
  LOGINATTEMPTS INT NOT NULL DEFAULT 0,
  ATTEMPTTIME VARCHAR(19) NOT NULL DEFAULT ' ',
  PRIMARY KEY (NAME)
);

-- data-access groups: resource -> group -> SQL condition (Tesda01, Tesda02)
CREATE TABLE IF NOT EXISTS TESDA01 (
  AUTH_RESOURCE_ID VARCHAR(128) NOT NULL,
  AUTH_GROUP_TYPE VARCHAR(16) NOT NULL,
  AUTH_GROUP_ID VARCHAR(128) NOT NULL,
  SQL_ID VARCHAR(64) NOT NULL DEFAULT ' ',
  REC_CREATOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_CREATE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  REC_REVISOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_REVISE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  PRIMARY KEY (AUTH_RESOURCE_ID, AUTH_GROUP_TYPE, AUTH_GROUP_ID)
);
CREATE TABLE IF NOT EXISTS TESDA02 (
  SQL_ID VARCHAR(64) NOT NULL,
  SQL_TEXT VARCHAR(2000) NOT NULL DEFAULT ' ',
  REC_CREATOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_CREATE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  REC_REVISOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_REVISE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  PRIMARY KEY (SQL_ID)
);

-- seed rows: the administrator in the project iplat4j, the project's root organisation (named after the project,
-- ProjectEpassSetting) and its first organisation; the project's forms are those beginning with E (TEDPI02 prefix)
REPLACE INTO TES01 (USER_ID, USER_CNAME, ORG_CODE, ORG_NAME, USER_CLASS) VALUES
 ('admin', '系统管理员', 'root', '总部', '[iplat4j]');
REPLACE INTO T_ES_AUTHZ_TREE (NAME, DISPLAY_NAME, SORT_INDEX, PARENT_NAME) VALUES ('iplat4j', 'iplat4j', 0, ''), ('root', '总部', 0, 'iplat4j');
REPLACE INTO TEDPI02 (PROJECT_ENAME, MODULE_ENAME_1, MODULE_CNAME_1, MODULE_ENAME, MODULE_PREFIX) VALUES ('IPLAT4J', 'E', 'iplat4j', 'GLOBAL', 'E');
REPLACE INTO T_ES_AUTHZ_TREE_MEMBER (ORG_NAME, USER_NAME, MEMBER_TYPE) VALUES ('root', 'admin', 'TYP_ES00');


-- the security screens (es/*/service): a page each at /ES[/<sub-module>]/<form>.jsp
REPLACE INTO TEDFA00 (FORM_ENAME, FORM_CNAME, FORM_TYPE, MODULE_ENAME_1, MODULE_ENAME_2, IS_AUTH, FORM_STYLE) VALUES
 ('ESAA01', '选择组织机构服务类', '0', 'ES', 'AA', 'true', '00'),
 ('ESAA02', '组织机构已选择', '0', 'ES', 'AA', 'true', '00'),
 ('ESAA03', '将用户角色设置到会话信息中', '0', 'ES', 'AA', 'true', '00'),
 ('ESAA04', '角色已选择', '0', 'ES', 'AA', 'true', '00'),
 ('ESAA05', '用户被代理人服务类', '0', 'ES', 'AA', 'true', '00'),
 ('ESAA06', '被代理人已选择', '0', 'ES', 'AA', 'true', '00'),
 ('ESAA07', '账套选择服务类', '0', 'ES', 'AA', 'true', '00'),
 ('ESAA08', '账套已选择', '0', 'ES', 'AA', 'true', '00'),
 ('ESAA0701', '集团下公司选择服务类', '0', 'ES', 'AA', 'true', '00'),
 ('ESAX01', '安全管理ESAX01', '0', 'ES', 'AX', 'true', '00'),
 ('ESAX02', '批量导出', '0', 'ES', 'AX', 'true', '00'),
 ('ESDA01', '安全管理ESDA01', '0', 'ES', 'DA', 'true', '00'),
 ('ESDA02', '安全管理ESDA02', '0', 'ES', 'DA', 'true', '00'),
 ('ESEQ01', '安全管理ESEQ01', '0', 'ES', 'EQ', 'true', '00'),
 ('ESEQ02', '安全管理ESEQ02', '0', 'ES', 'EQ', 'true', '00'),
 ('ESEQ03', '安全管理ESEQ03', '0', 'ES', 'EQ', 'true', '00'),
 ('ESEQ05', '安全管理ESEQ05', '0', 'ES', 'EQ', 'true', '00'),
 ('ESEQ06', '安全管理ESEQ06', '0', 'ES', 'EQ', 'true', '00'),
 ('ESHR01', '安全管理ESHR01', '0', 'ES', 'HR', 'true', '00'),
 ('ESHR02', '安全管理ESHR02', '0', 'ES', 'HR', 'true', '00'),
 ('ESHR03', '安全管理ESHR03', '0', 'ES', 'HR', 'true', '00'),
 ('ESLDAP20', '安全管理ESLDAP20', '0', 'ES', 'LD', 'true', '00'),
 ('ESLV01', '安全管理ESLV01', '0', 'ES', 'LV', 'true', '00'),
 ('ESLV02', '安全管理ESLV02', '0', 'ES', 'LV', 'true', '00'),
 ('ESLV03', '安全管理ESLV03', '0', 'ES', 'LV', 'true', '00'),
 ('ESLV04', '安全管理ESLV04', '0', 'ES', 'LV', 'true', '00'),
 ('ESLV11', '组织机构页面资源范围管理对', '0', 'ES', 'LV', 'true', '00'),
 ('ESLV12', '安全管理ESLV12', '0', 'ES', 'LV', 'true', '00'),
 ('ESLV13', '安全管理ESLV13', '0', 'ES', 'LV', 'true', '00'),
 ('ESLV16', '安全管理ESLV16', '0', 'ES', 'LV', 'true', '00'),
 ('ESLV71', '安全管理ESLV71', '0', 'ES', 'LV', 'true', '00'),
 ('ESPR00', '安全管理ESPR00', '0', 'ES', 'PR', 'true', '00'),
 ('ESPR05', '安全管理ESPR05', '0', 'ES', 'PR', 'true', '00'),
 ('ESPR08', '安全管理ESPR08', '0', 'ES', 'PR', 'true', '00'),
 ('ESPR09', '安全管理ESPR09', '0', 'ES', 'PR', 'true', '00'),
 ('ESPR10', '用户组授权', '0', 'ES', 'PR', 'true', '00'),
 ('ESPR11', '安全管理ESPR11', '0', 'ES', 'PR', 'true', '00'),
 ('ESPR12', '安全管理ESPR12', '0', 'ES', 'PR', 'true', '00'),
 ('ESPR20', '用户组授权', '0', 'ES', 'PR', 'true', '00'),
 ('ESRS00', '安全管理ESRS00', '0', 'ES', 'RS', 'true', '00'),
 ('ESRS20', '安全管理ESRS20', '0', 'ES', 'RS', 'true', '00'),
 ('ES10', '安全管理ES10', '0', 'ES', ' ', 'true', '00'),
 ('ES11', '安全管理ES11', '0', 'ES', ' ', 'true', '00'),
 ('ES20', 'ES模块权限服务实现（用户角', '0', 'ES', ' ', 'true', '00'),
 ('ES201', 'ES模块权限服务实现（用户角', '0', 'ES', ' ', 'true', '00'),
 ('ES202', '安全管理ES202', '0', 'ES', ' ', 'true', '00'),
 ('ES21', '由其他系统来用户名密码验证', '0', 'ES', ' ', 'true', '00'),
 ('ES211', '安全管理ES211', '0', 'ES', ' ', 'true', '00'),
 ('ES22', '空事件初始化', '0', 'ES', ' ', 'true', '00'),
 ('ES23', '安全管理ES23', '0', 'ES', ' ', 'true', '00'),
 ('ES24', '安全管理ES24', '0', 'ES', ' ', 'true', '00'),
 ('ES25', '安全管理ES25', '0', 'ES', ' ', 'true', '00'),
 ('ES26', '安全管理ES26', '0', 'ES', ' ', 'true', '00'),
 ('ES261', '向用户发送邮件', '0', 'ES', ' ', 'true', '00'),
 ('ES27', '安全管理ES27', '0', 'ES', ' ', 'true', '00'),
 ('ES28', '添加角色代理', '0', 'ES', ' ', 'true', '00'),
 ('ES30', '安全管理ES30', '0', 'ES', ' ', 'true', '00'),
 ('ES31', '安全管理ES31', '0', 'ES', ' ', 'true', '00'),
 ('ES32', '用户的角色权限信息<br>', '0', 'ES', ' ', 'true', '00'),
 ('ES321', '安全管理ES321', '0', 'ES', ' ', 'true', '00'),
 ('ES34', '机构管理员维护', '0', 'ES', ' ', 'true', '00'),
 ('ES35', '重写公共查询方法', '0', 'ES', ' ', 'true', '00'),
 ('ES36', '安全管理ES36', '0', 'ES', ' ', 'true', '00'),
 ('ES37', '用于展示《岗位类型管理》模', '0', 'ES', ' ', 'true', '00'),
 ('ES38', '查询当前项目中尚未授权的岗', '0', 'ES', ' ', 'true', '00'),
 ('ES39', '查询当前项目中尚未授权的岗', '0', 'ES', ' ', 'true', '00'),
 ('ES40', '应用系统管理数据层', '0', 'ES', ' ', 'true', '00'),
 ('ES41', '资源管理数据层', '0', 'ES', ' ', 'true', '00'),
 ('ES42', '页面资源管理数据层', '0', 'ES', ' ', 'true', '00'),
 ('ES46', '安全管理ES46', '0', 'ES', ' ', 'true', '00'),
 ('ES47', '查询未授权按钮权限的服务类', '0', 'ES', ' ', 'true', '00'),
 ('ES50', '授权管理', '0', 'ES', ' ', 'true', '00'),
 ('ES55', '安全管理ES55', '0', 'ES', ' ', 'true', '00'),
 ('ES56', '查询用户的岗位权限', '0', 'ES', ' ', 'true', '00'),
 ('ES59', '用于权限校验', '0', 'ES', ' ', 'true', '00'),
 ('ES65', '查询用户组数据', '0', 'ES', ' ', 'true', '00'),
 ('ES66', '安全管理ES66', '0', 'ES', ' ', 'true', '00'),
 ('ES67', '用户组页面权限', '0', 'ES', ' ', 'true', '00'),
 ('ES68', '用户组管理Controller(通用)', '0', 'ES', ' ', 'true', '00'),
 ('ES78', '更新过期日期', '0', 'ES', ' ', 'true', '00'),
 ('ES80', '安全管理ES80', '0', 'ES', ' ', 'true', '00'),
 ('ES81', '项目管理员管理服务类', '0', 'ES', ' ', 'true', '00'),
 ('ES82', 'Security服务组件-一级群组维护(', '0', 'ES', ' ', 'true', '00'),
 ('ES8201', '用户集查询', '0', 'ES', ' ', 'true', '00'),
 ('ES83', '查询二级群组岗位列表', '0', 'ES', ' ', 'true', '00'),
 ('ES85', '查询用户信息', '0', 'ES', ' ', 'true', '00'),
 ('ES8501', '初始化查询', '0', 'ES', ' ', 'true', '00'),
 ('ES86', '安全管理ES86', '0', 'ES', ' ', 'true', '00'),
 ('ES87', '安全管理ES87', '0', 'ES', ' ', 'true', '00'),
 ('ES88', '安全管理ES88', '0', 'ES', ' ', 'true', '00'),
 ('ES89', '安全管理ES89', '0', 'ES', ' ', 'true', '00'),
 ('ES8901', '岗位已选择', '0', 'ES', ' ', 'true', '00'),
 ('ES91', '安全管理ES91', '0', 'ES', ' ', 'true', '00'),
 ('ES92', '安全管理ES92', '0', 'ES', ' ', 'true', '00'),
 ('ES95', '初始化界面', '0', 'ES', ' ', 'true', '00'),
 ('ES96', '安全管理ES96', '0', 'ES', ' ', 'true', '00'),
 ('ES99', '安全管理ES99', '0', 'ES', ' ', 'true', '00'),
 ('ESH0', '安全管理ESH0', '0', 'ES', ' ', 'true', '00'),
 ('ESUT10', '安全管理ESUT10', '0', 'ES', 'UT', 'true', '00'),
 ('ESUT16', '安全管理ESUT16', '0', 'ES', 'UT', 'true', '00'),
 ('ESUT18', '安全管理ESUT18', '0', 'ES', 'UT', 'true', '00'),
 ('ESUT20', '安全管理ESUT20', '0', 'ES', 'UT', 'true', '00'),
 ('ESUT21', '安全管理ESUT21', '0', 'ES', 'UT', 'true', '00'),
 ('ESUT22', '安全管理ESUT22', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTJB01', '激活Ehr同步计划服务', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTJB02', '锁定上一日离职人员', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR10', '返回指定组织下的子组织节点', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR11', '返回指定组织下的角色节点和', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR12', '安全管理ESUTTR12', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR13', '机构岗位树形展现', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR20', '安全管理ESUTTR20', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR21', '授权系统树形展现', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR28', '数据权限菜单列表树形显示', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR50', '安全管理ESUTTR50', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR51', '安全管理ESUTTR51', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR52', '安全管理ESUTTR52', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR55', '数据权限岗位树形展现', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR551', '机构角色树', '0', 'ES', 'UT', 'true', '00'),
 ('ESUTTR57', '返回最顶层的节点 个数可以是', '0', 'ES', 'UT', 'true', '00');

-- EHR employee changes (ES24.queryInOrg, ESHR03, ESUTJB02), as the EHR feed writes them: CHANGE_TYPE I joined, O left, M moved;
-- IMP_DATE the day (yyyyMMdd) the change came in
CREATE TABLE IF NOT EXISTS TES24 (
  EMP_CODE VARCHAR(128) NOT NULL,
  CHANGE_DATE VARCHAR(17) NOT NULL,
  CHANGE_TYPE VARCHAR(1) NOT NULL,
  ORG_CODE VARCHAR(128) NOT NULL DEFAULT ' ',
  OLD_ORG_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  OLD_POS_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  NEW_ORG_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  NEW_POS_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  DEAL_FLAG VARCHAR(1) NOT NULL DEFAULT '0',
  IMP_DATE VARCHAR(8) NOT NULL DEFAULT ' ',
  PRIMARY KEY (EMP_CODE, CHANGE_DATE, CHANGE_TYPE)
);

-- posts handed on level by level (ES8501: level 0 the holder) and the history of the grants (ES8501H1)
CREATE TABLE IF NOT EXISTS TES8501 (
  INTERNAL_CODE VARCHAR(64) NOT NULL,
  USER_ID VARCHAR(128) NOT NULL,
  JOB_ID VARCHAR(128) NOT NULL,
  AUTH_LEVEL VARCHAR(10) NOT NULL DEFAULT '0',
  EXPIRE_DATE VARCHAR(10) NOT NULL DEFAULT ' ',
  REVISION_JOB_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  REVISION_USER_NAME VARCHAR(128) NOT NULL DEFAULT ' ',
  CREATE_USER_NAME VARCHAR(128) NOT NULL DEFAULT ' ',
  ARCHIVE_FLAG VARCHAR(2) NOT NULL DEFAULT ' ',
  ARCHIVE_TIME VARCHAR(14) NOT NULL DEFAULT ' ',
  CREATE_JOB_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  REC_CREATE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  REC_REVISOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_CREATOR VARCHAR(256) NOT NULL DEFAULT ' ',
  CREATE_DEPT_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  CREATE_DEPT_NAME VARCHAR(255) NOT NULL DEFAULT ' ',
  REC_REVISE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  DOCUMENTID BIGINT NOT NULL DEFAULT 0,
  PROCESSINSTANCEID BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (INTERNAL_CODE),
  UNIQUE KEY (USER_ID, JOB_ID)
);
CREATE TABLE IF NOT EXISTS TES8501H1 (
  INTERNAL_CODE VARCHAR(64) NOT NULL,
  OPERATE_USER VARCHAR(128) NOT NULL DEFAULT ' ',
  OPERATE_TIME VARCHAR(20) NOT NULL DEFAULT ' ',
  OPERATE_FLAG VARCHAR(1) NOT NULL DEFAULT ' ',
  USER_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  JOB_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  AUTH_LEVEL VARCHAR(10) NOT NULL DEFAULT ' ',
  EXPIRE_DATE VARCHAR(10) NOT NULL DEFAULT ' ',
  CREATE_USER_NAME VARCHAR(128) NOT NULL DEFAULT ' ',
  CREATE_JOB_ID VARCHAR(128) NOT NULL DEFAULT ' ',
  REC_CREATE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  REC_CREATOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_REVISOR VARCHAR(256) NOT NULL DEFAULT ' ',
  REC_REVISE_TIME VARCHAR(17) NOT NULL DEFAULT ' ',
  PRIMARY KEY (INTERNAL_CODE)
);

-- messages of the security screens (es.*: ESResource), for every locale
REPLACE INTO TED11 (FPROVIDERKEY, FKEY, FSUFFIX, FVALUE, FSTATUS) VALUES
 ('message', 'es.0001', ' ', '{0}查询失败：{1}', '0'),
 ('message', 'es.0002', ' ', '{0}', '0'),
 ('message', 'es.0003', ' ', '{0}失败：{1}', '0'),
 ('message', 'es.0004', ' ', '用户[{0}:{1}]', '0'),
 ('message', 'es.0005', ' ', '请输入唯一的身份证号码!', '0'),
 ('message', 'es.0006', ' ', '修改用户[{0}:{1}]成功!', '0'),
 ('message', 'es.0007', ' ', '创建用户[{0}:{1}]成功!', '0'),
 ('message', 'es.0008', ' ', '用户[{0}]的密码已重置', '0'),
 ('message', 'es.0320', ' ', '处理用户[{0}]时失败', '0'),
 ('message', 'es.1000', ' ', '{1}{0}条记录', '0'),
 ('message', 'es.1001', ' ', '[{0}]下没有记录', '0'),
 ('message', 'es.1002', ' ', '[{0}]下{1}了{2}条记录', '0'),
 ('message', 'es.2000', ' ', '{0}：共{1}条', '0'),
 ('message', 'es.2001', ' ', '[{0}]下共{1}条记录，本页{2}条', '0');

-- data-access rights (ESDA01/02, es/util/ESDataAccessUtils): the administrator may import and reset the passwords of the users
-- of every organisation (ES24.RESET: ESHR01 importUser, ES24 resetPassword)
REPLACE INTO TESDA02 (SQL_ID, SQL_TEXT) VALUES ('ALL_ORGS', '1 = 1');
REPLACE INTO TESDA01 (AUTH_RESOURCE_ID, AUTH_GROUP_TYPE, AUTH_GROUP_ID, SQL_ID) VALUES ('ES24.RESET', '3', 'admin', 'ALL_ORGS');

-- the forgotten-password mail (ep/service/ServiceEP09: user name, time, reset link)
REPLACE INTO TED11 (FPROVIDERKEY, FKEY, FSUFFIX, FVALUE, FSTATUS) VALUES
 ('message', 'ep.3006', ' ', '{0}：您于{1}申请重置密码，请点击以下链接设置新密码：<a href=''{2}''>{2}</a>', '0');

-- the page of the mailed password-reset link (EP10: the user signed in by the link sets his new password, resetPassword)
REPLACE INTO TEDFA00 (FORM_ENAME, FORM_CNAME, FORM_TYPE, MODULE_ENAME_1, MODULE_ENAME_2, IS_AUTH, FORM_STYLE) VALUES
 ('EP10', '重置密码', '0', 'EP', ' ', 'true', '00');

-- the function points that a push of ESRS00 (pages) and ESRS20 (users) calls on a subsystem (security/sync/SyncConstants)
REPLACE INTO TEDBL11 (FUNC_ID, SEQ_NO, SERVICE_ENAME, METHOD_ENAME) VALUES
 ('SYNC_PAGES', 1, 'ESRS00', 'receive'),
 ('SYNC_USERS', 1, 'ESRS20', 'receive');
