-- Seed rows of the started program (db/start.sh loads them on every start; REPLACE keeps it repeatable).

-- platform messages of the "message" resource provider (core/resource/I18nMessages), for every locale
REPLACE INTO TED11 (FPROVIDERKEY, FKEY, FSUFFIX, FVALUE, FSTATUS) VALUES
 ('message', 'ep.0001', ' ', '查询失败：{0}', '0'),
 ('message', 'ep.0002', ' ', '{1}第{0}条记录失败：{2}', '0'),
 ('message', 'ep.0003', ' ', '新增失败：{0}', '0'),
 ('message', 'ep.0004', ' ', '修改失败：{0}', '0'),
 ('message', 'ep.0005', ' ', '删除失败：{0}', '0'),
 ('message', 'ep.0010', ' ', '页面[{0}]没有定义', '0'),
 ('message', 'ep.0011', ' ', '调用服务[{0}]出错：{1}', '0'),
 ('message', 'ep.0012', ' ', '页面[{0}]已禁止使用', '0'),
 ('message', 'ep.1000', ' ', '{1}了{0}条记录', '0'),
 ('message', 'ep.1001', ' ', '没有查询到记录', '0'),
 ('message', 'ep.2000', ' ', '查询到{0}条记录', '0'),
 ('message', 'ep.2001', ' ', '欢迎{0}', '0'),
 ('message', 'ed.0001', ' ', '自动授权完成', '0'),
 ('message', 'E_Soa_ServiceNameNotfound', ' ', '没有指定要调用的服务', '0'),
 ('message', 'E_Soa_MethodNotfound', ' ', '没有指定要调用的方法', '0'),
 ('message', 'E_Soa_ParameterError', ' ', '服务调用参数不合法', '0'),
 ('message', 'E_Soa_CommonError', ' ', '服务调用出错：{0}', '0'),
 ('message', 'E_Plat_FormEnameNULL', ' ', '没有指定页面名称', '0'),
 ('message', 'E_Plat_ParameterError', ' ', '参数不合法', '0'),
 ('message', 'E_Plat_QueryError', ' ', '查询出错', '0'),
 ('message', 'E_Plat_InsertError', ' ', '新增出错', '0'),
 ('message', 'E_Plat_UpdateError', ' ', '修改出错', '0'),
 ('message', 'E_Plat_DeleteError', ' ', '删除出错', '0');

-- the pages that maintain pages, buttons and code sets, with their buttons
REPLACE INTO TEDFA00 (FORM_ENAME, FORM_CNAME, FORM_TYPE, MODULE_ENAME_1, MODULE_ENAME_2, IS_AUTH, FORM_STYLE) VALUES
 ('EDFA00', '页面信息维护', '0', 'ED', 'FA', 'true', '00'),
 ('EDFA01', '页面按钮维护', '0', 'ED', 'FA', 'true', '00'),
 ('EDCM00', '代码集维护', '0', 'ED', 'CM', 'true', '00'),
 ('EDCM01', '代码项维护', '0', 'ED', 'CM', 'true', '00');

REPLACE INTO TEDFA01 (FORM_ENAME, REGION_ID, BUTTON_ENAME, BUTTON_CNAME, NODE_SORT_ID, IS_AUTH) VALUES
 ('EDFA00', 'RESULT', 'QUERY', '查询', '1', 'true'),
 ('EDFA00', 'RESULT', 'INSERT', '新增', '2', 'true'),
 ('EDFA00', 'RESULT', 'UPDATE', '修改', '3', 'true'),
 ('EDFA00', 'RESULT', 'DELETE', '删除', '4', 'true'),
 ('EDFA01', 'RESULT', 'QUERY', '查询', '1', 'true'),
 ('EDFA01', 'RESULT', 'INSERT', '新增', '2', 'true'),
 ('EDFA01', 'RESULT', 'UPDATE', '修改', '3', 'true'),
 ('EDFA01', 'RESULT', 'DELETE', '删除', '4', 'true');

-- the languages of the platform (code set iplat.locale, read by ed/util/CodesetBiz)
REPLACE INTO TEDCM00 (CODESET_CODE, CODESET_NAME, PROJECT_NAME) VALUES ('iplat.locale', '语言', 'iplat');
REPLACE INTO TEDCM01 (CODESET_CODE, ITEM_CODE, ITEM_CNAME, SORT_ID, PROJECT_NAME) VALUES
 ('iplat.locale', 'zh_CN', '中文', '1', 'iplat'),
 ('iplat.locale', 'en_US', 'English', '2', 'iplat');

-- the administrator (security/bridge: user "admin" is the system administrator), password "admin"
REPLACE INTO T_ES_USER (NAME, DISPLAY_NAME, CODED_PASSWORD, CREATE_DATE, EXPIRE_DATE, PWD_EXPIRE_DATE, VALID) VALUES
 ('admin', '系统管理员', MD5('admin'), '2026-01-01 00:00:00', '2099-12-31 23:59:59', '2099-12-31 23:59:59', 1);

-- the key blocks of the workflow engine's ids; INSERT IGNORE keeps the values reached so far
INSERT IGNORE INTO TEWUT00 (F_KEY_NAME, F_KEY_VALUE, F_POOL_SIZE, F_DES) VALUES
 ('EXECUTION_ID', 0, 20, 'executions'),
 ('NODE_INS', 0, 20, 'activity instances'),
 ('TASK_ID', 0, 20, 'tasks'),
 ('DATA_ID', 0, 20, 'variables'),
 ('DELEGATE_ID', 0, 20, 'delegations'),
 ('JOB_ID', 0, 20, 'jobs');

-- the process instance numbers of the workflow engine (HistoryProcessInstanceDAO): one 10-digit running number
REPLACE INTO TEDMDM2 (ACCSET_NO, SEQ_TYPE_ID, SEQ_SUBSECS, SEQ_LMT, REMARK) VALUES (0, 'PROCESS_INS', 1, 10, '流程实例号');
REPLACE INTO TEDMDM3 (SEQ_TYPE_ID, SUBSEC_SEQ, SUBSEC_NAME, SUBSEC_TYPE, SUBSEC_LEN) VALUES ('PROCESS_INS', 1, '流水号', '03', 10);
