/*
 * Gathers shared values in one interface with no methods and no changeable state: JDBC driver
 * class names, Impala URL suffixes, HTTP timeouts and header names, Elasticsearch URL and bulk
 * templates, JSON and map keys, SQL fragments, configuration property keys, permission-tree code
 * prefixes and placeholder tokens. Every field is implicitly public, static and final, so callers
 * read it as Constants.X, or by bare name if they implement the interface. Under the Java language
 * rules the String and int fields are constant variables. Their values are fixed into each using
 * class when that class is compiled, so changing one means rebuilding its users. The Integer
 * fields are read at run time instead. Values holding %s follow java.util.Formatter syntax, so
 * String.format fills the markers in order.
 */
package com.drarenor.dmp.entity.constant;

/**
 * 公共属性
 *
 */
public interface Constants {
    /**
     * POSTGRESQL驱动
     */
    public static final String ORG_POSTGRESQL_DRIVER = "org.postgresql.Driver";
    
    /**
     * MYSQL驱动
     */
    public static final String COM_MYSQL_JDBC_DRIVER = "com.mysql.jdbc.Driver";
    
    /**
     * HIVE驱动
     */
    public static final String ORG_APACHE_HIVE_JDBC_HIVE_DRIVER = "org.apache.hive.jdbc.HiveDriver";

    /**
     * ClickHouse驱动
     */
    public static final String COM_CLICKHOUSE_JDBC_DRIVER = "ru.yandex.clickhouse.ClickHouseDriver";
    
    /**
     * ORACLE驱动
     */
    public static final String COM_ORACLE_JDBC_DRIVER = "oracle.jdbc.driver.OracleDriver";
    /**
     * SQLSERVER驱动
     */
    public static final String COM_SQLSERVER_JDBC_DRIVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    
    /**
     * DB2驱动
     */
    public static final String COM_DB2_JDBC_DRIVER = "com.ibm.db2.jcc.DB2Driver";
    
    /**
     * IMPALA 驱动
     */
    public static final String COM_CLOUDERA_IMPALA_JDBC41_DRIVER = "com.cloudera.impala.jdbc41.Driver";

    /**
     * IMPALA 内存分配参数
     */
    public static final String IMPALA_MEMORY_LIMIT = ";mem_limit=";

    /**
     * IMPALA 无认证
     */
    public static final String IMPALA_NO_AUTH = ";AuthMech=0";

    /**
     * IMPALA LDAP认证
     */
    public static final String IMPALA_LDAP_AUTH = ";AuthMech=3;UID=%s;PWD=%s";

    /**
     * IMPALA USER认证
     */
    public static final String IMPALA_USER_AUTH = ";AuthMech=3;UID=%s";


    //############## 普通常量 ##############//
    /**
     *  组织编码
     */
    public static final String CONSTANT_ORG = "org";
    
    /**
     *  CONSTANT_APP
     */
    public static final String CONSTANT_APP = "app";

    /**
     * CONSTANT_TOKEN
     */
    public static final String CONSTANT_TOKEN = "token";

    /**
     * http连接超时时间(ms)
     */
    public static final int HTTP_CONNECT_TIMEOUT = 60000;
    
    /**
     * http连接池申请连接超时时间(ms)
     */
    public static final int HTTP_CONNECTION_REQUEST_TIMEOUT = 60000;
    
    /**
     * 数据返回超时时间(ms)
     */
    public static final int SOCKET_TIMEOUT = 60000;
    
    /**
     * Http Post请求方式
     */
    public final static String HTTP_METHOD_POST = "POST";
    
    /**
     * Http Get请求方式
     */
    public final static String HTTP_METHOD_GET = "GET";

    /**
     * 编码方式
     */
    public final static String UTF_8 = "UTF-8";
    
    /**
     * USER NAME
     */
    public static final String CONSTANT_USER_NAME = "userName";
    
    /**
     * 用户ID
     */
    public static final String CONSTANT_USER_ID = "userId";
    
    /**
     * 用户类型
     */
    public static final String CONSTANT_USER_TYPE = "userType";
    
    /**
     * 用户
     */
    public static final String CONSTANT_USER_INFO = "userInfo";
    
    /**
     * hive数据表实体名称
     */
    public static final String CONSTANT_ATLAS_ENTITY_TYPE_HIVE_TABLE = "hive_table";

    /**
     * hive数据表DDL实体名称
     */
    public static final String CONSTANT_ATLAS_ENTITY_TYPE_HIVE_TABLE_DDL = "hive_table_ddl";
    
    /**
     * Qualifiedname
     */
    public static final String CONSTANT_ATLAS_ENTITY_ATTR_QUALIFIEDNAME = "qualifiedName";
    
    /**
     * 常量：null
     */
    public static final String CONSTANT_NULL = "null";
    
    /**
     * key
     */
    public static final String KEY_ATLAS_PARTITION_COLUMNS = "partitionKeys"; 
    
    /**
     * name
     */
    public static final String KEY_NAME = "name"; 
    
    /**
     * 备注
     */
    public static final String KEY_COMMENT = "comment"; 
    
    /**
     * columns
     */
    public static final String KEY_COLUMNS = "columns"; 
    
    /**
     * 数据库key
     */
    public static final String KEY_ATLAS_DB = "db"; 
    
    /**
     * 数据库名称
     */
    public static final String KEY_ATLAS_DBNAME = "displayText"; 
    
    /**
     * GUID
     */
    public static final String KEY_GUID = "guid"; 
    
    /**
     * Hive数据列实体名称
     */
    public static final String CONSTANT_HIVE_COLUMN = "hive_column";
    
    /**
     * AS
     */
    public static final String KEY_SQL_AS = "as";
    
    /**
     * 单引号
     */
    public static final String CONSTANT_SINGLE_QUOTES = "'";
    
    /**
     * 分隔符空格
     */
    public static final String CONSTANT_DELIMITER_SPACE = " ";
    
    /**
     * 分隔符逗号
     */
    public static final String CONSTANT_DELIMITER_COMMA = ",";
    
    /**
     * 分隔符点
     */
    public static final String CONSTANT_DELIMITER_SPOT = ".";
    
    /**
     * 分隔符：
     */
    public static final String CONSTANT_DELIMITER_COLON=":";
    
    /**
     * 分隔符*
     */
    public static final String CONSTANT_DELIMITER_ABSTERISK = "*";
    
    /**
     * 分隔符？
     */
    public static final String CONSTANT_DELIMITER_QUESTION = "?";
    
    /**
     * 分隔符&
     */
    public static final String CONSTANT_DELIMITER_AND = "&";

    /**
     * 分隔符=
     */
    public static final String CONSTANT_DELIMITER_EQUEL = "=";
    
    /**
     * 分隔符@
     */
    public static final String CONSTANT_DELIMITER_AT_SIGN = "@";
    
    /**
     * 分隔符/
     */
    public static final String CONSTANT_DELIMITER_SLASH = "/";
    
    /**
     * 分隔符//
     */
    public static final String CONSTANT_DELIMITER_DOUBLE_SLASH = "//";
    
    /**
     * 分隔符_
     */
    public static final String CONSTANT_UNDER_LINE = "_";
    
    /**
     * 左括号
     */
    public final static String LEFT_BRACE_STRING = "(";
    
    /**
     * 右括号
     */
    public final static String RIGHT_BRACE_STRING = ")";
    
    /**
     * 双引号
     */
    public static final String DOUBLE_QUOTATION ="\"";
    
    /**
     * 分号
     */
    public static final String CONSTANT_DELIMITER_SEMICOLON = ";";
    
    /**
     * 时间格式化参数集合
     */
    public final static String CONSTANT_DATE_DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * typeName
     */
    public static final String KEY_TYPE_NAME="typeName";
    
    /**
     * user
     */
    public static final String KEY_USER="user";
    
    /**
     * 实践日志key
     */
    public static final String KEY_MSG_CREATION_TIME="msgCreationTime";
    
    /**
     * 唯一标识
     */
    public static final String KEY_UNIQUE_ATTRIBUTES="uniqueAttributes";
    
    /**
     * KEY_ENTITIES
     */
    public static final String KEY_ENTITIES="entities";
    
    /**
     * MESSAGE
     */
    public static final String KEY_MESSAGE="message";
    
    /**
     * ATTRIBUTES
     */
    public static final String KEY_ATTRIBUTES="attributes";

    /**
     * QUERY TEXT
     */
    public static final String KEY_QUERY_TEXT = "queryText";

    /**
     * EXEC TIME
     */
    public static final String KEY_EXEC_TIME = "execTime";

    /**
     * @_
     */
    public static final String KEY_ET_UNDER_LINE = "@_";
    
    /**
     * ATLAS_UNIQUE_SUFFIX
     */
    public static final String ATLAS_UNIQUE_SUFFIX = "@primary";  
        
    /**
     * 删除数据表sql语句DROP TABLE
     */
    public static final String CONSTANT_DROP_TABLE = " drop table ";
    
    /**
     *Key TableName
     */    
    public static final String KEY_TABLE_NAME = "tableName";
    
    /**
     *  key dbName
     */
    public static final String KEY_DB_NAME = "dbName";
    
    /**
     * KEY_CREATE_TIME
     */
    public static final String KEY_CREATE_TIME = "createTime";
    
    /**
     * KEY_LAST_ACCESS_TIME
     */
    public static final String KEY_LAST_ACCESS_TIME = "lastAccessTime";
    
    /**
     * KEY_PART_ID
     */
    public static final String KEY_PART_ID = "partId";
    
    /**
     * KEY_PART_NAME
     */
    public static final String KEY_PART_NAME = "partName";
    
    /**
     * KEY_NUM_FILES
     */
    public static final String KEY_NUM_FILES = "numFiles";
    
    /**
     * KEY_NUM_ROWS
     */
    public static final String KEY_NUM_ROWS = "numRows";
    
    /**
     * KEY_RAW_DATA_SIZE
     */
    public static final String KEY_RAW_DATA_SIZE = "rawDataSize";
    
    /**
     * TOTAL_SIZE
     */
    public static final String KEY_TOTAL_SIZE = "totalSize";
    
    /**
     * KEY_COLUMN_STATS_ACCURATE
     */
    public static final String KEY_COLUMN_STATS_ACCURATE = "COLUMN_STATS_ACCURATE";
    
    /**
     * KEY_TRANSIENT_LAST_DDL_TIME
     */
    public static final String KEY_TRANSIENT_LAST_DDL_TIME = "transient_lastDdlTime";
    
    /**
     * KEY_CAMEL_TRANSIENT_LAST_DDL_TIME
     */
    public static final String KEY_CAMEL_TRANSIENT_LAST_DDL_TIME = "transientLastDdlTime";
    
    /**
     * KEY_NUM_FILES_ERASURE_CODED
     */
    public static final String KEY_NUM_FILES_ERASURE_CODED = "numFilesErasureCoded";
    
    /**
     * KEY_PART_KEY
     */
    public static final String KEY_PART_KEY = "partKey";
    
    /**
     * KEY_PART_VALUE
     */
    public static final String KEY_PART_VALUE = "partValue";
    
    /**
     * KEY_PAGE_NUM
     */
    public static final String KEY_PAGE_NUM = "pageNum";
    
    /**
     * KEY_PAGE_SIZE
     */
    public static final String KEY_PAGE_SIZE = "pageSize";
    
    /**
     * KEY_CODE
     */
    public static final String KEY_CODE = "code";
    
    /**
     * KEY_DATA
     */
    public static final String KEY_DATA = "data";
    
    /**
     * KEY_SESSION_ID
     */
    public static final String KEY_SESSION_ID = "sessionId";
    
    /**
     * USER_TYPE
     */
    public static final String KEY_USER_TYPE="userType";
    
    /**
     * KEY_USER_NAME
     */
    public static final String KEY_USER_NAME = "userName";
    /**
     * KEY_USER_PASSWORD
     */
    public static final String KEY_USER_PASSWORD = "userPassword";
    
    /**
     * KEY_LISTS
     */
    public static final String KEY_LISTS = "lists";
    
    /**
     * KEY_DATASOURCE_PARAMS
     */
    public static final String KEY_DATASOURCE_PARAMS = "dataSourceParams";
    
    /**
     * KEY_DATABASE
     */
    public static final String KEY_DATABASE = "database";
    
    /**
     * KEY_IDS
     */
    public static final String KEY_IDS = "ids";
    
    /**
     * KEY_IS_CARRY_OUT
     */
    public static final String KEY_IS_CARRY_OUT = "isCarryOut";
    
    /**
     * KEY_DATASOURCE_INFO
     */
    public static final String KEY_DATASOURCE_INFO = "datasourceList";
    
    /**
     * Atlas KEY_TABLE_KEY
     */
    public static final String ATLAS_TABLE_KEY = "table";
    
    /**
     * CONNECT SPOT
     */
    public static final String CONSTANT_CONNECT_SPOT="."; 
    
    /**
     * HIVE_META_IMPORTER
     */
    public static final String CONSTANT_HIVE_META_IMPORTER = "Hive-Meta-Importer";
    
    /**
     * COPY_KEY
     */
    public static final String CONSTANT_COPY_KEY = "copy";
    
    /**
     * 字符串0
     */
    public static final String CONSTANT_STR_ZERO = "0";
    
    /**
     * 字符串200
     */
    public static final String CONSTANT_STR_TWO_HUNDRED = "200";
    
    /**
     * 默认HIVE数据源ID
     */
    public static final int CONSTANT_DEFAULT_HIVE_DATASOURCE_ID = 1;
    
    /**
     * Query
     */
    public static final String CONSTANT_QUERY = "query";

    //############## elastic search ##############//
    /**
     * default es request path
     */
    public final static String ES_DEFAULT_PATH = "/%s/%s";

    /**
     * bulk index es request path
     */
    public final static String ES_INDEX="index";

    /**
     * bulk delete es request path
     */
    public final static String ES_DELETE="delete";

    /**
     * bulk update es request path
     */
    public final static String ES_UPDATE="update";

    /**
     * es operation _search
     */
    public final static String ES_OP_SEARCH="_search";

    /**
     * es operation _delete_by_query
     */
    public final static String ES_OP_DELETE_BY_QUERY="_delete_by_query";

    /**
     * es operation _mapping
     */
    public final static String ES_OP_MAPPING="_mapping";

    /**
     * es operation _update_by_query
     */
    public final static String ES_OP_UPDATE_BY_QUERY="_update_by_query";

    /**
     * default es type
     */
    public final static String ES_DEFAULT_TYPE="_doc";

    /**
     * es script type painless
     */
    public final static String ES_SCRIPT_TYPE_PAINLESS="painless";

    /**
     * 路由组
     */
    public final static String ES_ROUTING="routing";

    /**
     * pipeline
     */
    public final static String ES_PIPELINE="pipeline";

    /**
     * es url
     */
    public final static String ES_HTTP_URL="http://%s:%s";

    /**
     * es index generator url
     */
    public final static String ES_HTTP_INDEX_URL="%s/%s";

    /**
     * es search index url
     */
    public final static String ES_HTTP_SEARCH_URL="%s/%s/_search";

    /**
     * delete by query url
     */
    public final static String ES_HTTP_DELETE_QUERY_URL="%s/%s/_delete_by_query";

    /**
     * es numbers of documents
     */
    public final static String ES_HTTP_STATS_URL="%s/%s/_stats";

    /**
     * from
     */
    public final static Integer ES_DEFAULT_FROM=0;

    /**
     * size
     */
    public final static Integer ES_DEFAULT_SIZE=10000;

    /**
     * es dmp condition code column
     */
    public final static String ES_DMP_CONDITION_CODE_COLUMN="code";

    /**
     * es dmp condition dbType column
     */
    public final static String ES_DMP_CONDITION_DB_TYPE_COLUMN="dbType";

    /**
     * es dmp condition dataType column
     */
    public final static String ES_DMP_CONDITION_DATA_TYPE_COLUMN="dataType";

    /**
     * dbName
     */
    public final static String ES_DMP_QUERY_DB_NAME_COLUMN="dbName";

    /**
     * code
     */
    public final static String ES_DMP_QUERY_CODE_COLUMN="code";

    public final static String ES_DMP_QUERY_TABLE_GUID_COLUMN="tableGuId";

    /**
     * bulk operation es request path
     */
    public final static String ES_HTTP_BULK_TYPE_URL="%s/%s/%s/_bulk";

    /**
     * index data
     */
    public final static String ES_HTTP_BULK_JSON_TYPE_ID="{\"%s\":{\"_id\": \"%s\"}}";

    /**
     * update data
     */
    public final static String ES_HTTP_BULK_JSON_TYPE_DOC="{\"doc\":%s}";

    /**
     * Http Head Authorization
     */
    public final static String ES_HTTP_HEAD_AUTHORIZATION = "Authorization";
    
    /**
     * Http Head Authorization
     */
    public final static String HTTP_HEAD_AUTHORIZATION = "Authorization";
    
    /**
     * Http Head Api Content-Type
     */
    public final static String HTTP_HEAD_CONTENT_TYPE = "Content-Type";
    
    /**
     * Http Head Application Json
     */
    public final static String HTTP_HEAD_APPLICATION_JSON = "application/json";
    
    /**
     * Accept-Charset
     */
    public final static String HTTP_HEAD_ACCEPT_CHARSET = "Accept-Charset";
    
    /**
     * LANGUAGE
     */
    public final static String HTTP_HEAD_LANGUAGE = "Language";
    
    /**
     * feign
     */
    public final static String HTTP_HEAD_FEIGN = "feign";

    /**
     * hits key of the query result
     */
    public final static String ES_RESULT_HITS_KEY="hits";

    /**
     * total key of the query result
     */
    public final static String ES_RESULT_TOTAL_KEY="total";

    /**
     * value key of the query result
     */
    public final static String ES_RESULT_VALUE_KEY="value";

    /**
     * id key of the query result
     */
    public final static String ES_RESULT_ID_KEY="_id";

    /**
     * 元数据表详情索引
     */
    public final static String ES_META_TABLE_INFO_INDEX = "meta_table_info_idx";

    /**
     * es 类型
     */
    public final static String ES_TYPE = "_doc";

    /**
     * attachment
     */
    public final static String ES_ATTACHMENT = "attachment";

    /**
     * 高亮标签
     */
    public final static String ES_HIGHLIGHT_PRE_LABEL = "<span class=\"highlight-red\">";

    /**
     * 高亮闭合
     */
    public final static String ES_HIGHLIGHT_POST_LABEL = "</span>";

    /**
     * Same text as ES_DMP_QUERY_TABLE_GUID_COLUMN, so either constant names the same field;
     * changing one value without the other would make their users read different fields.
     */
    public final static String ES_TABLE_GUID_KEY = "tableGuId";

    /**
     * properties
     */
    public final static String KEY_PROPERTIES = "properties";

    /**
     * type
     */
    public final static String KEY_TYPE = "type";

    /**
     * KEYWORD
     */
    public final static String KEY_KEYWORD = "keyword";

    /**
     * Hyphenated key for the application token. It is separate from CONSTANT_TOKEN and TOKEN,
     * which both hold the plain "token", and key matching is exact and case sensitive.
     */
    public static final String CONSTANT_APP_TOKEN = "digi-middleware-auth-app";
    /**
     * User-token partner of CONSTANT_APP_TOKEN; only the final segment differs, so the two keys
     * never match each other.
     */
    public static final String CONSTANT_USER_TOKEN = "digi-middleware-auth-user";
    /**
     * Tenant id key in the same hyphenated family; it does not equal the camel-case "tenantId"
     * held by DMP_FULL_DATA_IDX_TENANT_ID and TENANT_ID_BEFORE.
     */
    public static final String CONSTANT_APP_TENANT_ID = "digi-middleware-tenant-id";
    /**
     * Stored as text, unlike the Integer ES_DEFAULT_SIZE, so numeric use needs a parse:
     * Integer.parseInt(LIST_LIMIT_SIZE) gives 10.
     */
    public static final String LIST_LIMIT_SIZE = "10";

    /**
     * Same text as KEY_SESSION_ID, so either constant reads or writes the same "sessionId" entry.
     */
    public static final String SESSION_ID = "sessionId";
    /**
     * Same text as CONSTANT_TOKEN; both resolve to one "token" key.
     */
    public static final String TOKEN = "token";

    //#################### 数据库默认转换 ####################//

    public static final String LINE_BREAK_REPLACE = "replace(replace(replace(%s,char(13),''),char(10),''),'\\n','') as %s";

    /**
     * Oracle form of LINE_BREAK_REPLACE, using chr where that one uses char. The first %s is the
     * column and the second is its alias, so String.format(ORACLE_LINE_BREAK_REPLACE, "note",
     * "note") gives replace(replace(replace(note,chr(13),''),chr(10),''),'\n','') as note, which
     * strips carriage returns (13) and line feeds (10). The Java "\\n" puts a backslash and an n
     * into the SQL, so what the third replace matches depends on how the database reads that
     * literal.
     */
    public static final String ORACLE_LINE_BREAK_REPLACE = "replace(replace(replace(%s,chr(13),''),chr(10),''),'\\n','') as %s";
    /**
     * PostgreSQL form: the column is cast to VARCHAR first because PostgreSQL's replace takes text
     * arguments, so a numeric or date column would otherwise be rejected. The argument order is
     * the same as in the Oracle form, column then alias.
     */
    public static final String POST_GRE_LINE_BREAK_REPLACE = "replace(replace(replace(CAST(%s AS VARCHAR),chr(13),''),chr(10),''),'\\n','') as %s";

    /**
     * Upper-case key "TRACE_ID", distinct from the "tid" held by SKYWORKING_DEFAULT_TRACEID; the
     * two keys are not interchangeable.
     */
    public static final String TRACE_ID = "TRACE_ID";

    /**
     * Bearer
     */
    public static final String BEARER = "Bearer ";

    /**
     * api类型 阻断式
     */
    public static final String BLOCKING = "blocking";

    /**
     * 默认系统
     */
    public static final String SYSTEM = "system";
    /**
     * 获取默认数据traceId
     */
    public static final String SKYWORKING_DEFAULT_TRACEID="tid";

    /**
     * 单引号
     */
    public static final String CONSTANT_QUOTE = " '";

    /**
     * 参数替换左边字符
     */
    public static final String CONSTANT_PLACEHOLDER_PREFIX = "${";

    /**
     * 参数替换右边字符
     */
    public static final String CONSTANT_PLACEHOLDER_SUFFIX = "}";

    /**
     * sql关键字 order by
     */
    public static final String SQL_ORDER_BY = "order by";

    /**
     * sql关键字 select
     */
    public static final String SQL_SELECT = "SELECT";

    /**
     * sql关键字 from
     */
    public static final String SQL_FROM = "FROM";

    /**
     * sql关键字 where
     */
    public static final String SQL_WHERE = "WHERE";

    /**
     * sql关键字 group by
     */
    public static final String SQL_GROUP_BY = "group by";

    /**
     * sql关键字 limit
     */
    public static final String SQL_LIMIT = "LIMIT";

    /**
     * 常量 and
     */
    public static final String CONSTANT_AND = "AND";

    /**
     * 常量 or
     */
    public static final String CONSTANT_OR = "OR";

    /**
     * 反引号
     */
    public static final String CONSTANT_BACK_QUOTE = "`";

    /**
     * 百分号
     */
    public static final String PREFIX_PERCENT = "%";
    /**
     * 表code
     */
    public static final String KEY_TABLE_CODE = "tableCode";

    /**
     * 全文检索索引库
     */
    public static final String DMP_FULL_DATA_IDX = "dmp_full_data_idx";

    /**
     * 资产检索索引库
     */
    public static final String DMP_ASSET_IDX = "dmp_asset_idx";
    
    /**
     * 全文索引模型租户ID
     */
    public static final String DMP_FULL_DATA_IDX_TENANT_ID = "tenantId";

    /**
     * PlaceHolder 数据类型
     */
    public static final String QUERY_DMP_ES_DATA_TYPE_PLACEHOLDER = "${dataType}";

    /**
     * PlaceHolder 租户ID
     */
    public static final String QUERY_DMP_ES_TENANT_ID_PLACEHOLDER = "${tenantId}";

    /**
     * PlaceHolder 查询条件
     */
    public static final String QUERY_DMP_ES_SEARCH_VAL_PLACEHOLDER = "${searchVal}";

    /**
     * PlaceHolder 查询页码
     */
    public static final String QUERY_DMP_ES_PAGE_NUM_PLACEHOLDER = "${pageNum}";

    /**
     * PlaceHolder 每页数据量条数
     */
    public static final String QUERY_DMP_ES_PAGE_SIZE_PLACEHOLDER = "${pageSize}";

    /**
     * FULL_PARAM字段
     */
    public static final String ES_META_TABLE_FULL_PARAM = "fullParam";

    /**
     * TAG字段
     */
    public static final String ES_META_TABLE_TAG = "tag";

    /**
     * API名称
     */
    public static final String ES_META_TABLE_API_NAME = "apiName";

    /**
     * API编码
     */
    public static final String ES_META_TABLE_API_CODE = "apiCode";
    /**
     * 工作流名称
     */
    public static final String ES_META_TABLE_WORKFLOW_NAME = "workflowName";

    /**
     * 处理版本冲突属性
     */
    public static final String ES_DEFAULT_CONFLICTS = "proceed";

    /**
     * painless 语言
     */
    public static final String ES_PAINLESS_LANG = "painless";

    /**
     * mapping字段
     */
    public static final String KEY_MAPPINGS = "mappings";

    /**
     * tableGuid
     */
    public static final String KEY_TABLE_GUID = "tableGuid";

    /**
     * addFlag
     */
    public static final String KEY_ADD_FLAG = "addFlag";

    /**
     * tableId
     */
    public static final String KEY_TABLE_ID = "tableId";
    /**
     * dbType
     */
    public static final String KEY_DB_TYPE = "dbType";
    /**
     * datasource
     */
    public static final String KEY_DATASOURCEID = "datasourceId";
    //########## Redis配置文件############################# //
    /**
     * redis ip
     */
    public static final String REDIS_IP="spring.redis.host";

    /**
     * redis port
     */
    public static final String REDIS_PORT="spring.redis.port";

    /**
     * redis MAX_ACTIVE
     */
    public static final String MAX_ACTIVE="spring.redis.jedis.pool.max-active";

    /**
     *  redis MAX_IDLE
     */
    public static final String MAX_IDLE="spring.redis.jedis.pool.max-idle";

    /**
     *  redis MIN_IDLE
     */
    public static final String MIN_IDLE="spring.redis.jedis.pool.min-idle";

    /**
     *  redis MAX_WAIT
     */
    public static final String MAX_WAIT="spring.redis.jedis.pool.max-wait";

    /**
     * 公用配置文件
     */
    public static final String COMMONS_PROPERTIES ="/common.properties";

    /**
     * IAM 用户信息 Redis 前缀
     */
    public static final String IAM_USER_INFO_REDIS_PREFIX = "iam_user_info_%s";

    /**
     * dmp环境常量
     */
    public static final String DMP_ENV_DEV_VALUE = "dev";
    /**
     * Together with DMP_ENV_DEV_VALUE and the three values below, this gives five environment
     * names. Each is lower case, so an exact String.equals against a configured value matches only
     * that spelling.
     */
    public static final String DMP_ENV_HW_TEST_VALUE = "hw_test";
    /**
     * Shares the "hw_" prefix with the test and demo values, so a startsWith("hw_") check matches
     * all three, while equals picks out one.
     */
    public static final String DMP_ENV_HW_PROD_VALUE = "hw_prod";
    /**
     * Third value carrying the "hw_" prefix.
     */
    public static final String DMP_ENV_HW_DEMO_VALUE = "hw_demo";
    /**
     * Like DMP_ENV_DEV_VALUE, a single word with no "hw_" prefix, so a prefix check on "hw_" never
     * matches it.
     */
    public static final String DMP_ENV_AZURE_VALUE = "azure";
    /**
     * 错误日志信息入库最大长度
     */
    public static final Integer ERROR_LOG_INFO_SUB_MAX_LENGTH = 300;

    /**
     * 资源存储类型：kerberos
     */
    public static final String KERBEROS ="kerberos";

    /**
     * kerberos过期时间
     */
    public static final String KERBEROS_EXPIRE_TIME= "kerberos.expire.time";

    /**
     * jdk配置 krb5文件路径
     */
    public static final String JAVA_SECURITY_KRB5_CONF = "java.security.krb5.conf";

    /**
     * jdk配置 krb5文件路径
     */
    public static final String JAVA_SECURITY_KRB5_CONF_PATH = "java.security.krb5.conf.path";

    /**
     * hadoop配置 认证方式
     */
    public static final String HADOOP_SECURITY_AUTHENTICATION = "hadoop.security.authentication";

    /**
     * 配置项 hadoop.security.authentication启动状态
     */
    public static final String HADOOP_SECURITY_AUTHENTICATION_STARTUP_STATE = "hadoop.security.authentication.startup.state";

    /**
     * 配置项 kerberos账户名
     */
    public static final String LOGIN_USER_KEY_TAB_USERNAME = "login.user.keytab.username";

    /**
     * 配置项 keytab本地文件路径
     */
    public static final String LOGIN_USER_KEY_TAB_PATH = "login.user.keytab.path";

    /**
     * dolphinscheduler全局环境配置路径
     */
    public static final String DOLPHINSCHEDULER_ENV_PATH = "dolphinscheduler.env.path";

    /**
     * Relative path with no leading slash, so it resolves against whatever base directory it is
     * joined to. DOLPHINSCHEDULER_ENV_PATH above, by contrast, holds a property key, not a path.
     */
    public static final String ENV_PATH = "env/dolphinscheduler_env.sh";

    /**
     * 开发态 or 生产态
     */
    public static final String DEVELOPMENT_STATE = "development.state";

    /**
     * resource.storage.type
     */
    public static final String RESOURCE_STORAGE_TYPE = "resource.storage.type";

    /**
     * dim
     */
    public static final String LAYER_DEFAULT_DIM = "dim";

    /**
     * dwd
     */
    public static final String LAYER_DEFAULT_DMD = "dwd";

    /**
     * ads
     */
    public static final String LAYER_DEFAULT_ADS = "ads";

    /**
     * dws
     */
    public static final String LAYER_DEFAULT_DWS = "dws";

    /**
     * ods
     */
    public static final String LAYER_DEFAULT_ODS = "ods";

    /**
     * mysql特殊含义字符串`
     */
    public static final String MYSQL_TRANSFER_MEANING = "`";

    /**
     * 其他数据库特殊含义字符"
     */
    public static final String OTHER_TRANSFER_MEANING = "\"";

    /**
     * 国产化标识
     */
    public static final String IDENTIFIER = "'";

    /**
     * [权限]dmp 去掉权限树规则规范编码前缀
     */
    public static final String FICTION_ALL_PREFIX = "fictionAll-";
    /**
     * Display name paired with FICTION_ALL_PREFIX. Every prefix in this group ends in a hyphen,
     * which keeps startsWith checks apart: "fictionAllOds-3".startsWith(FICTION_ALL_PREFIX) is
     * false, because the character after "fictionAll" is O, not the hyphen.
     */
    public static final String FICTION_ALL_NAME = "全部";

    /**
     * Shares the "fictionAll" start with FICTION_ALL_PREFIX and FICTION_ALL_SOURCE_PREFIX; only
     * the full hyphenated prefix tells the three apart.
     */
    public static final String FICTION_ALL_ODS_PREFIX = "fictionAllOds-";
    /**
     * Display text paired with FICTION_ALL_ODS_PREFIX, as FICTION_ALL_NAME is paired with
     * FICTION_ALL_PREFIX.
     */
    public static final String FICTION_ALL_ODS_NAME = "数据仓库";

    /**
     * Because of the trailing hyphen, a code such as "fictionAllSource-9" matches only this one of
     * the three fictionAll prefixes under startsWith.
     */
    public static final String FICTION_ALL_SOURCE_PREFIX = "fictionAllSource-";

    /**
     * [权限]数据仓库前缀
     */
    public static final String ODS_PREFIX = "ods-";

    /**
     * [权限]权限树层次结构编码前缀
     */
    public static final String LAYER_PREFIX = "layer-";
    /**
     * Fictional partner of LAYER_PREFIX. It begins with "fiction" rather than "layer", so a
     * startsWith(LAYER_PREFIX) test never matches it, and each prefix has to be checked on its
     * own.
     */
    public static final String FICTION_LAYER_PREFIX = "fictionLayer-";
    /**
     * Display name paired with the layer prefixes above.
     */
    public static final String LAYER_NAME = "分层";

    /**
     * [权限]数据源编码前缀
     */
    public static final String DATASOURCE_PREFIX = "source-";
    /**
     * Fictional partner of DATASOURCE_PREFIX. Under startsWith it is kept apart from that prefix
     * in the same way FICTION_LAYER_PREFIX is kept apart from LAYER_PREFIX.
     */
    public static final String FICTION_SOURCE_PREFIX = "fictionSource-";

    /**
     * Display name for the data-source nodes, in the same style as LAYER_NAME and
     * FICTION_ALL_ODS_NAME.
     */
    public static final String DATASOURCE_NAME = "数据源";

    /**
     * [权限]表编码前缀
     */
    public static final String TABLE_PREFIX = "table-";

    /**
     * [权限]域编码前缀
     */
    public static final String DOMAIN_PREFIX = "domain-";

    /**
     * [权限]数据仓库标签前缀
     */
    public static final String ODS_TAG = "odsTag-";

    /**
     * AES边框加密密钥
     */
    public static final String WORK_FLOW_AES_ENCRYPT_AES = "datax_encrypt_aes";

    /**
     * Key text is entirely lower case; a field spelled targetArr would not match it.
     */
    public static final String TARGETARR = "targetarr";
    //####### 工作流常量 #######//
    public static final String JSON_ID = "id";

    /**
     * Holds the plural "tasks" despite the singular constant name; the JSON key must match
     * exactly.
     */
    public static final String JSON_TASK = "tasks";

    /**
     * Same text as KEY_TYPE; both name one "type" field.
     */
    public static final String JSON_TYPE = "type";

    public static final String JSON_PROP = "prop";

    /**
     * Same "value" text as ES_RESULT_VALUE_KEY.
     */
    public static final String JSON_VALUE = "value";

    public static final String JSON_PARAMS = "params";

    /**
     * A key of its own, "localParams", not a path under JSON_PARAMS; it contains no dot or
     * separator.
     */
    public static final String JSON_LOCAL_PARAMS = "localParams";

    /**
     * The constant name says resource, but the key text is "resourceList".
     */
    public static final String JSON_RESOURCE = "resourceList";

    /**
     * Lower-case "datasource". It differs from JSON_DATA_SOURCE ("dataSource") only by the capital
     * S, and key lookups are case sensitive, so the two address different fields.
     */
    public static final String JSON_DATASOURCE = "datasource";

    public static final String JSON_SOURCE_ID = "sourceId";

    /**
     * Same text as DEST_ID_BEFORE, the bare name inside the ${destId} placeholders further down.
     */
    public static final String JSON_DEST_ID = "destId";

    public static final String JSON_QUALITY_PARAMS = "dataQualityParams";

    /**
     * Holds "sourceTableId", an id key, whereas JSON_DATA_SOURCE_TABLE holds "sourceTable".
     */
    public static final String JSON_SOURCE_TABLE = "sourceTableId";

    /**
     * Singular "mapping"; KEY_MAPPINGS holds the plural "mappings", so they are different keys.
     */
    public static final String JSON_MAPPING = "mapping";

    public static final String JSON_SECURITY_RULE_ID = "securityRuleId";

    public static final String JSON_RULE_LIST = "ruleList";

    public static final String JSON_RULE_ID = "ruleId";

    /**
     * Holds "dataTarget", which is not the same key as JSON_DATA_TARGET_TABLE's "targetTable".
     */
    public static final String JSON_DATA_TARGET = "dataTarget";

    public static final String JSON_DATA_SOURCE = "dataSource";

    /**
     * Capital-S "dataSourceId". JSON_DATASOURCE_ID and KEY_DATASOURCEID hold "datasourceId" with a
     * lower-case s, so these keys do not match each other.
     */
    public static final String JSON_DATA_SOURCE_ID = "dataSourceId";

    /**
     * Key text is "realTableInfo", which differs from the constant name.
     */
    public static final String JSON_DATA_TABLE_INFO = "realTableInfo";

    /**
     * Code-level key, distinct from JSON_DATA_DEST_TABLE's "destTable".
     */
    public static final String JSON_DATA_DEST_TABLE_CODE = "destTableCode";

    /**
     * Code-level key, distinct from JSON_DATA_SOURCE_TABLE's "sourceTable".
     */
    public static final String JSON_DATA_SOURCE_TABLE_CODE = "sourceTableCode";

    public static final String JSON_DATA_SOURCE_TABLE = "sourceTable";

    /**
     * JSON_DATA_DEST_TABLE and JSON_DATA_TARGET_TABLE are separate keys, "destTable" and
     * "targetTable"; neither matches a field named by the other.
     */
    public static final String JSON_DATA_DEST_TABLE = "destTable";

    public static final String JSON_DATA_TARGET_TABLE = "targetTable";

    /**
     * Same "table" text as ATLAS_TABLE_KEY and STANDARD_TABLE, so all three name one key.
     */
    public static final String QUALITY_TABLE = "table";

    /**
     * Plain "column", the companion of QUALITY_TABLE.
     */
    public static final String QUALITY_COLUMN = "column";
    /**
     * 赋能作业项目配置
     */
    public static final String JSON_ASSIGNMENT_ID = "assignmentId";
    /**
     * Holds the generic "versionId" with no assignment prefix, so it matches any field of exactly
     * that name.
     */
    public static final String JSON_ASSIGNMENT_VERSION_ID = "versionId";
    /**
     * Key text "machiningRange", part of the assignment settings alongside JSON_ASSIGNMENT_ID.
     */
    public static final String JSON_MACHINING_RANGE = "machiningRange";

    /**
     * 元数据采集配置
     */
    public static final String JSON_METADATA_COLLECTION_PARAMS = "metaDataCollectionParams";
    /**
     * Same "datasourceId" text as KEY_DATASOURCEID, with a lower-case s, unlike
     * JSON_DATA_SOURCE_ID.
     */
    public static final String JSON_DATASOURCE_ID = "datasourceId";
    /**
     * Key text "datasourceSchema", again with a lower-case s after "data".
     */
    public static final String JSON_DATASOURCE_SCHEMA = "datasourceSchema";
    public static final String JSON_TABLE_RANGE = "tableRange";
    /**
     * Holds "tableCodeList", a separate key from KEY_TABLE_CODE's "tableCode".
     */
    public static final String JSON_TABLE_CODE_LIST = "tableCodeList";
    /**
     * Key text "changeSetting", singular.
     */
    public static final String JSON_CHANGE_SETTING = "changeSetting";

    /**
     * dav 常量
     */
    public static final String CONSTANT_PAGE_SIZE = "pageSize";
    /**
     * Same text as KEY_PAGE_NUM, just as CONSTANT_PAGE_SIZE matches KEY_PAGE_SIZE.
     */
    public static final String CONSTANT_PAGE_NUM = "pageNum";
    /**
     * Plain "content" key.
     */
    public static final String CONSTANT_CONTENT = "content";
    /**
     * 成功返回码
     */
    public static final int CONSTANT_SUCCESS_CODE = 200;

    /**
     * 全局整型0
     */
    public static final Integer GLOBAL_ZERO = 0;

    /**
     * 测试工作流标志
     */
    public static final String CONSTANT_START_IDENTIFICATION = "<$start_identification>";
    /**
     * Closing marker for CONSTANT_START_IDENTIFICATION. Both markers contain $, which is an anchor
     * in a regular expression, so String.split or replaceAll would treat them as patterns;
     * String.indexOf or Pattern.quote match them literally.
     */
    public static final String CONSTANT_END_IDENTIFICATION = "<$end_identification>";

    /**
     * zip名称
     */
    public static final String ZIP_FILE_NAME = "installdata.zip";
    /**
     * ZIP_FILE_NAME without ".zip", and the same text as the last directory in both
     * HDFS_IMPORT_PATH values.
     */
    public static final String ZIP_FILE_NAME_JY = "installdata";
    /**
     * Bare file name with no directory part.
     */
    public static final String TEMPLATE_JSON = "templatedata.json";

    /**
     * 小板店压缩资源包名称
     */
    public static final String RESOURCE_ZIP = "resource.zip";


    /**
     * vessel解压临时文件
     */
    public static final String TEMP_EXTRACT = "temp_extract";

    /**
     * 正则查询
     */
    public static final String DEST_ID = "\"${destId}\"";
    /**
     * Quoted placeholder: TENANT_ID_BEFORE wrapped first in ${ and } and then in double quotes,
     * giving "\"${tenantId}\"". Because the quotes are part of it, String.replace on
     * {"t":"${tenantId}"} with 42 gives {"t":42}, which removes the quotes, while TENANT_ID_AFTER
     * would leave {"t":"42"}.
     */
    public static final String TENANT_ID = "\"${tenantId}\"";
    /**
     * Built the same way from CREATE_ID_BEFORE.
     */
    public static final String CREATE_ID = "\"${createId}\"";
    /**
     * Built the same way from UPDATE_ID_BEFORE.
     */
    public static final String UPDATE_ID = "\"${updateId}\"";
    // or 两拨匹配 createUser modifyUser
    public static final String CREATE_USER = "\"${createUser}\"";
    /**
     * Built the same way from MODIFY_USER_BEFORE.
     */
    public static final String MODIFY_USER = "\"${modifyUser}\"";
    /**
     * Built the same way from USER_ID_BEFORE.
     */
    public static final String USER_ID = "\"${userId}\"";
    /**
     * Built the same way from PROJECT_ID_BEFORE.
     */
    public static final String PROJECT_ID = "\"${projectId}\"";

    /**
     * 正则替换
     */
    public static final String DEST_ID_AFTER = "${destId}";
    /**
     * Unquoted form, the same text as QUERY_DMP_ES_TENANT_ID_PLACEHOLDER and equal to
     * CONSTANT_PLACEHOLDER_PREFIX + TENANT_ID_BEFORE + CONSTANT_PLACEHOLDER_SUFFIX. In a
     * String.replaceAll replacement, $ starts a group reference, so Matcher.quoteReplacement keeps
     * this text literal.
     */
    public static final String TENANT_ID_AFTER = "${tenantId}";
    /**
     * CREATE_ID_BEFORE inside ${ }, without the quotes of CREATE_ID.
     */
    public static final String CREATE_ID_AFTER = "${createId}";
    public static final String UPDATE_ID_AFTER = "${updateId}";
    public static final String CREATE_USER_AFTER = "${createUser}";
    public static final String MODIFY_USER_AFTER = "${modifyUser}";
    /**
     * USER_ID_BEFORE inside ${ }, without the quotes of USER_ID.
     */
    public static final String USER_ID_AFTER = "${userId}";
    /**
     * PROJECT_ID_BEFORE inside ${ }, without the quotes of PROJECT_ID.
     */
    public static final String PROJECT_ID_AFTER = "${projectId}";

    /**
     * 正则替换
     */
    public static final String DEST_ID_BEFORE = "destId";
    /**
     * Bare name for the tenant placeholder, the same text as DMP_FULL_DATA_IDX_TENANT_ID. Each
     * _BEFORE value is the text between ${ and } in its _AFTER partner and in its quoted partner.
     */
    public static final String TENANT_ID_BEFORE = "tenantId";
    /**
     * The text between ${ and } in CREATE_ID and CREATE_ID_AFTER.
     */
    public static final String CREATE_ID_BEFORE = "createId";
    public static final String UPDATE_ID_BEFORE = "updateId";
    public static final String CREATE_USER_BEFORE = "createUser";
    public static final String MODIFY_USER_BEFORE = "modifyUser";
    /**
     * Same text as CONSTANT_USER_ID.
     */
    public static final String USER_ID_BEFORE = "userId";
    /**
     * The text between ${ and } in PROJECT_ID and PROJECT_ID_AFTER.
     */
    public static final String PROJECT_ID_BEFORE = "projectId";

    /**
     * 导入路径
     */
    public static final String HDFS_IMPORT_PATH_WINDOW = "\\temp_extract\\installdata\\";
    /**
     * Forward-slash partner of the Windows path above, whose Java escapes hold single backslashes
     * at run time. Both start and end with a separator and hold TEMP_EXTRACT then
     * ZIP_FILE_NAME_JY, so "/data" + HDFS_IMPORT_PATH_LINUX + TEMPLATE_JSON gives
     * "/data/temp_extract/installdata/templatedata.json".
     */
    public static final String HDFS_IMPORT_PATH_LINUX = "/temp_extract/installdata/";

    /**
     * standard
     */
    public static final String STANDARD_TABLE_GRAD = "grad";
    /**
     * Key text "standardField".
     */
    public static final String STANDARD_FIELD = "standardField";
    /**
     * Key text "fieldType", with no "standard" prefix.
     */
    public static final String STANDARD_FIELD_TYPE = "fieldType";
    public static final String STANDARD_RELATION = "relationStandard";
    /**
     * Same "table" text as QUALITY_TABLE and ATLAS_TABLE_KEY. It is also a prefix of "tableField",
     * "tableExtra" and "tableTag", so only equals tells these keys apart.
     */
    public static final String STANDARD_TABLE = "table";
    public static final String STANDARD_TABLE_FIELD = "tableField";
    public static final String STANDARD_TABLE_EXTRA = "tableExtra";
    /**
     * Prefix of STANDARD_TABLE_TAG_RELATION, so startsWith("tableTag") also matches
     * "tableTagRelation".
     */
    public static final String STANDARD_TABLE_TAG = "tableTag";
    /**
     * Key text "tableTagRelation".
     */
    public static final String STANDARD_TABLE_TAG_RELATION = "tableTagRelation";

    /**
     * StandardService
     */
    public static final Integer SR_DEFAULT_PORT = 18030;
    /**
     * Boxed Integer like SR_DEFAULT_PORT. 582 lies outside the small range Integer.valueOf caches,
     * so two boxed 582 values may be different objects; compare them with equals or unbox them,
     * not with ==.
     */
    public static final Integer SR_DEFAULT_ID = 582;
    /**
     * Default name paired with SR_DEFAULT_ID and SR_DEFAULT_PORT.
     */
    public static final String SR_DEFAULT_NAME = "standard_model";
    
    /**
     * assigment debug
     */
    public static final String ASSIGMENT_WORKER_START_EXECUTE = "开始调试运行代码作业......";
    /**
     * Closing message paired with ASSIGMENT_WORKER_START_EXECUTE; both end in six dots.
     */
    public static final String ASSIGMENT_WORKER_END_EXECUTE = "代码作业调试运行结束......";
}
