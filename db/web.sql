-- Web entries and service calls: REST calls sent (TEMRS01) and received (TEMRS02),
-- the EMRS screens that list and re-invoke them.

-- REST calls sent by ep/RestServiceInvoker(4C), retried by ep/AsyncRestServiceJob (bean common.em.domain.Temrs01)
CREATE TABLE IF NOT EXISTS TEMRS01 (
  REST_MESSAGE_ID VARCHAR(64) NOT NULL,
  REST_MESSAGE_FUNC_ID VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_REMOTE_TARGET VARCHAR(512) DEFAULT ' ',
  REST_MESSAGE_SOURCE_APP_CODE VARCHAR(64) DEFAULT ' ',
  REST_MESSAGE_SEND_TIME VARCHAR(17) DEFAULT ' ',
  REST_MESSAGE_BODY LONGBLOB,
  REST_MESSAGE_RETURN_BODY LONGBLOB,
  REST_MESSAGE_TYPE INT DEFAULT 0,
  REST_MESSAGE_STATE INT DEFAULT 0,
  REST_MESSAGE_RETURN_STATUS INT DEFAULT 0,
  REST_MESSAGE_OPERATE_COUNT INT DEFAULT 0,
  REST_MESSAGE_OPERATE_START VARCHAR(17) DEFAULT ' ',
  REST_MESSAGE_OPERATE_END VARCHAR(17) DEFAULT ' ',
  REST_MESSAGE_OPERATE_RESULT VARCHAR(2000) DEFAULT ' ',
  REST_MESSAGE_EXT1 VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_EXT2 VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_EXT3 VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_EXT4 VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_EXT5 VARCHAR(256) DEFAULT ' ',
  PRIMARY KEY (REST_MESSAGE_ID)
);

-- REST calls received by web/servlet/RestServiceDispatcher(4C, Asyn4C), run later by ep/AsyncRestServiceInvokeJob
-- (bean common.em.domain.Temrs02)
CREATE TABLE IF NOT EXISTS TEMRS02 (
  REST_MESSAGE_ID VARCHAR(64) NOT NULL,
  REST_MESSAGE_FUNC_ID VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_REMOTE_TARGET VARCHAR(512) DEFAULT ' ',
  REST_MESSAGE_SOURCE_APP_CODE VARCHAR(64) DEFAULT ' ',
  REST_MESSAGE_SEND_TIME VARCHAR(17) DEFAULT ' ',
  REST_MESSAGE_REC_TIME VARCHAR(17) DEFAULT ' ',
  REST_MESSAGE_REMOTE_IP VARCHAR(64) DEFAULT ' ',
  REST_MESSAGE_BODY LONGBLOB,
  REST_MESSAGE_RETURN_BODY LONGBLOB,
  REST_MESSAGE_TYPE INT DEFAULT 0,
  REST_MESSAGE_STATE INT DEFAULT 0,
  REST_MESSAGE_RETURN_STATUS INT DEFAULT 0,
  REST_MESSAGE_OPERATE_COUNT INT DEFAULT 0,
  REST_MESSAGE_OPERATE_START VARCHAR(17) DEFAULT ' ',
  REST_MESSAGE_OPERATE_END VARCHAR(17) DEFAULT ' ',
  REST_MESSAGE_OPERATE_RESULT VARCHAR(2000) DEFAULT ' ',
  REST_MESSAGE_EXT1 VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_EXT2 VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_EXT3 VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_EXT4 VARCHAR(256) DEFAULT ' ',
  REST_MESSAGE_EXT5 VARCHAR(256) DEFAULT ' ',
  PRIMARY KEY (REST_MESSAGE_ID)
);

-- the screens of the REST calls sent (EMRS01, 4C: EMRS0101) and received (EMRS02, 4C: EMRS0201), with their buttons
REPLACE INTO TEDFA00 (FORM_ENAME, FORM_CNAME, FORM_TYPE, MODULE_ENAME_1, MODULE_ENAME_2, IS_AUTH, FORM_STYLE) VALUES
 ('EMRS01', '远程REST调用记录(发出)', '0', 'EM', 'RS', 'true', '00'),
 ('EMRS0101', '远程REST调用记录(发出,4C)', '0', 'EM', 'RS', 'true', '00'),
 ('EMRS02', '远程REST调用记录(接收)', '0', 'EM', 'RS', 'true', '00'),
 ('EMRS0201', '远程REST调用记录(接收,4C)', '0', 'EM', 'RS', 'true', '00');

REPLACE INTO TEDFA01 (FORM_ENAME, REGION_ID, BUTTON_ENAME, BUTTON_CNAME, NODE_SORT_ID, IS_AUTH) VALUES
 ('EMRS01', 'RESULT', 'QUERY', '查询', '1', 'true'),
 ('EMRS01', 'RESULT', 'UPDATE', '重新调用', '2', 'true'),
 ('EMRS01', 'RESULT', 'DELETE', '删除', '3', 'true'),
 ('EMRS0101', 'RESULT', 'QUERY', '查询', '1', 'true'),
 ('EMRS0101', 'RESULT', 'UPDATE', '重新调用', '2', 'true'),
 ('EMRS0101', 'RESULT', 'DELETE', '删除', '3', 'true'),
 ('EMRS02', 'RESULT', 'QUERY', '查询', '1', 'true'),
 ('EMRS02', 'RESULT', 'INVOKERESTSINGLET', '重新处理', '2', 'true'),
 ('EMRS02', 'RESULT', 'DELETE', '删除', '3', 'true'),
 ('EMRS0201', 'RESULT', 'QUERY', '查询', '1', 'true'),
 ('EMRS0201', 'RESULT', 'INVOKERESTSINGLET', '重新处理', '2', 'true'),
 ('EMRS0201', 'RESULT', 'DELETE', '删除', '3', 'true');

-- function points that REST callers name by funcId (ep/service/ServiceEPFunc): a heartbeat and the page list
REPLACE INTO TEDBL11 (FUNC_ID, PRIMARY_KEY_1, PRIMARY_KEY_2, PRIMARY_KEY_3, SEQ_NO, SERVICE_ENAME, METHOD_ENAME) VALUES
 ('EPPING', ' ', ' ', ' ', 1, 'EPPing', 'ping'),
 ('EDFA00QUERY', ' ', ' ', ' ', 1, 'EDFA00', 'query');

-- the folder of the files uploaded through FileUpload / ApacheFileUpload (upload/UpLoadUtil, provider "message")
REPLACE INTO TED11 (FPROVIDERKEY, FKEY, FSUFFIX, FVALUE, FSTATUS) VALUES
 ('message', 'updownload.uploadfilekeepeddir', ' ', '/tmp/iplat4j/updownload/', '0'),
 ('message', 'updownload.uploadtempfilekeepeddir', ' ', '/tmp/iplat4j/updownload/temp/', '0');

-- micro-services of the registry (TEDXM01) for calls of XServiceManager: the heartbeat, and a page registration in a
-- transaction (TRANS_TYPE 0: required) that a two-phase call can run on either data source
REPLACE INTO TEDXM01 (SERVICE_ID, SERVICE_ENAME, METHOD_ENAME, SERVICE_TYPE, TRANS_TYPE, SERVICE_DESC) VALUES
 ('S_EP_PING', 'EPPing', 'ping', 'local', ' ', 'heartbeat'),
 ('S_ED_PAGE_ADD', 'EDFA00', 'insert', 'local', '0', 'register pages'),
 ('S_ED_MENU_ADMIN', 'EDMenu', 'validateAdmin', 'local', ' ', 'an administrator sees the whole menu'),
 ('S_ED_MENU_PAGES', 'EDMenu', 'getPageAuth', 'local', ' ', 'the pages granted to a user');
-- the outside trace-log service that EUSI01 queryTraceLog calls (stand-in stubs/.../xp/ServiceXPDY01, bean ServiceXPDY01)
REPLACE INTO TEDXM01 (SERVICE_ID, SERVICE_ENAME, METHOD_ENAME, SERVICE_TYPE, TRANS_TYPE, SERVICE_DESC) VALUES
 ('S_XP_04', 'XPDY01', 'query', 'local', ' ', 'trace log query');

-- the second database of the server (data source xaDatasource): the tables EDFA00.insert writes and reads
CREATE DATABASE IF NOT EXISTS iplat_xa;
CREATE TABLE IF NOT EXISTS iplat_xa.TEDFA00 LIKE TEDFA00;
CREATE TABLE IF NOT EXISTS iplat_xa.TESH0 LIKE TESH0;
CREATE TABLE IF NOT EXISTS iplat_xa.TEDBL11 LIKE TEDBL11;
