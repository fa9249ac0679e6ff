/*
 * Maps one row of the t_ds_api table, the definition of a published data API: its name, path, data
 * source, SQL template, request and response columns, paging, timeout and audit fields. Fields
 * marked with exist = false are not stored; they carry tags, catalogs, permissions and
 * self-service query input alongside the row. The DataAuditChineseName annotations give fields a
 * display name, and some give code-to-text pairs such as 0 and 1 for request type. checkSqlMould
 * is the gate that accepts only a single read statement as the template. checkSqlMouldRefresh
 * reports whether the request, return and order columns are all filled.
 */
package com.drarenor.dmp.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.drarenor.dmp.core.annotation.DataAuditChineseName;
import com.drarenor.dmp.core.entity.enums.dataSource.DbType;
import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;
import com.drarenor.dmp.common.exceptions.BusinessException;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.core.utils.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Lombok adds accessors, equals, hashCode, a builder and both constructors, while extending Model
 * gives each instance MyBatis-Plus active-record calls that act on this row.
 */
@Data
@NoArgsConstructor
@TableName("t_ds_api")
@Builder
@AllArgsConstructor
public class TDsApi extends Model<TDsApi> {

    /**
     * Pins the serialized form, since Model is serializable and the entity may cross process or
     * cache boundaries.
     */
    private static final long serialVersionUID = 1L;
    private static final String[] sqlCheck = {"select","with"};


    /**
     * The database assigns the key on insert, so id stays null on a new instance until it is
     * saved.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * API编码
     */
    @NotBlank(message = "apiName can not be null")
    @DataAuditChineseName(name = "API编码")
    private String apiName;

    /**
     * API名称
     */
    @NotBlank(message = "displayName can not be null")
    @DataAuditChineseName(name = "API名称")
    private String displayName;

    /**
     * API路径
     */
    @NotBlank(message = "apiPath can not be null")
    @DataAuditChineseName(name = "API路径")
    private String apiPath;

    /**
     * API类型;0:向导;1:脚本
     */
    @DataAuditChineseName(name = "API类型", keys = {"0", "1"}, values = {"向导", "脚本"})
    private Integer apiType;

    /**
     * 产品名称
     */
    private String appName;

    /**
     * sql模版
     */
    private String sqlMould;

    /**
     * 数据源类型
     */
    @DataAuditChineseName(name = "数据源类型")
    private DbType dbType;

    /**
     * 数据源ID
     */
    @DataAuditChineseName(name = "数据源名称")
    private Integer datasourceId;

    /**
     * 数据源sql的参数
     */
    private String datasourceParam;

    /**
     * 数据源模型
     */
    private String sourceSchema;

    private Integer status;

    /**
     * API描述
     */
    @DataAuditChineseName(name = "描述")
    private String description;

    /**
     * 是否用IAM鉴权。0:否 1:是
     */
    @DataAuditChineseName(name = "IAM鉴权",keys = {"0","1"}, values = {"否","是"})
    private Integer isIamAuth;

    /**
     * 租户Id
     */
    private Long tenantId;

    /**
     * 请求方式
     */
    @DataAuditChineseName(name = "请求方式",keys = {"0","1"}, values = {"post","get"})
    private Integer requestType;

    /**
     * 返回数据格式
     */
    @DataAuditChineseName(name = "返回类型",keys = "0", values = {"JSON"})
    private Integer returnType;

    /**
     * 传输数据加密协议。0:否 1:是
     */
    @DataAuditChineseName(name = "是否传输加密",keys = {"0","1"}, values = {"否","是"})
    private Integer protocol;

    /**
     * 内存
     */
    @DataAuditChineseName(name = "内存")
    private String memory;

    /**
     * 表名称
     */
    @DataAuditChineseName(name = "表名称")
    private String tableName;

    /**
     * 返回字段
     */
    @DataAuditChineseName(name = "返回参数")
    private String returnColumn;

    /**
     * 请求参数
     */
    @DataAuditChineseName(name = "请求参数")
    private String requestColumn;

    /**
     * 排序字段
     */
    @DataAuditChineseName(name = "排序字段")
    private String orderColumn;

    /**
     * 分页大小
     */
    private Integer pageSize;

    /**
     * 第几页
     */
    private Integer pageNum;

    /**
     * 超时时间
     */
    @DataAuditChineseName(name = "超时时间")
    private Integer connectTimeout;

    /**
     * 是否数据分层 0:不分层 1:分层
     */
    @DataAuditChineseName(name = "数据分层类型",keys = {"0","1"}, values = {"不分层","分层"})
    private Integer hierarchyType;

    /**
     * 数据分层名称集合
     */
    private String hierarchyData;

    /**
     * 创建时间
     */
    private LocalDateTime createTime;

    /**
     * 更新时间
     */
    @DataAuditChineseName(name = "更新时间")
    private LocalDateTime updateTime;

    /**
     * 拥有者id
     */
    private Long ownerId;

    /**
     * 创建者
     */
    private Long createUser;

    /**
     * 修改者
     */
    private Long modifyUser;

    /**
     * 业务类型 1：业务来源库 2:数据来源库
     */
    @DataAuditChineseName(name = "数据源用途",keys = {"1","2"}, values = {"业务来源库", "数据来源库"})
    private Integer businessType;

    /**
     * 标签
     */
    @TableField(exist = false)
    @DataAuditChineseName(name = "标签")
    private List<String> tags;
    /**
     * 目录ids
     */
    @TableField(exist = false)
    private List<Integer> catalogIds;
    /**
     * 目录全路径
     */
    @TableField(exist = false)
    @DataAuditChineseName(name = "所属目录")
    private List<String> catalogFullName;

    /**
     * Not stored in t_ds_api; it only travels with the object between layers.
     */
    @TableField(exist = false)
    private Integer modelId;

    // 自助查询相关属性-----------------
    @TableField(exist = false)
    private String queryInfo;

    /**
     * For a primitive boolean named isPreview, Lombok generates isPreview() and setPreview(), not
     * isIsPreview().
     */
    @TableField(exist = false)
    private boolean isPreview;

    /**
     * Query parameters for self-service runs, keyed by parameter name; they are never written to
     * the table.
     */
    @TableField(exist = false)
    private Map<String, String> params;
    // ------------------------------

    @ApiModelProperty("读写权限")
    @TableField(exist = false)
    private Integer perm;

    /**
     * 是否是联邦查询
     */
    @TableField(exist = false)
    private boolean federation = false;

    /**
     * 是否使用目录查询
     */
    @TableField(exist = false)
    private boolean useCatalog = false;

    /**
     * sql模版只允许查询语句
     */
    public void checkSqlMould(){
        // The trimmed template is compared in lower case, so "Select ..." or a leading space or
        // newline passes, and a null sqlMould gets the business error. It must also hold one
        // statement: outside quoted literals a ';' may only end it.
        String sql = sqlMould == null ? "" : sqlMould.trim().toLowerCase();
        // Examples: "select * from t where a = ';'" passes because the quoted ';' is removed
        // first. "select 1;" passes because only its trailing ';' is removed. "with x as (select
        // 1) select * from x" passes on its leading keyword. "select 1; delete from t" keeps a ';'
        // and is refused.
        boolean flag = Arrays.stream(SqlStartCheckEnum.values())
                .anyMatch(i ->sql.startsWith(i.getSource()))
                && !sql.replaceAll("'[^']*'|\"[^\"]*\"", "").replaceAll(";\\s*$", "").contains(";");
        // Any other template is refused, with a localized message, before it can be saved or run.
        if (!flag) {
            throw new BusinessException(I18nUtils.getMessage(MessageSourceType.DEFAULT, "SQL_TEMPLATES_ONLY_SUPPORT_QUERY"));
        }
    }

    /**
     * True only when all three of requestColumn, returnColumn and orderColumn are non-blank, so a
     * null or whitespace-only value in any one gives false. The result is boxed but never null.
     */
    public Boolean checkSqlMouldRefresh(){
        return StringUtils.isNotBlank(this.requestColumn)&&StringUtils.isNotBlank(this.returnColumn)&&StringUtils.isNotBlank(this.orderColumn);
    }

    /**
     * The source of each constant is the lower-case keyword that checkSqlMould looks for at the
     * start of the trimmed, lower-cased template.
     */
    private enum SqlStartCheckEnum{
        /**
         * Each keyword is written in lower case because the template is lower-cased before it is
         * compared; an upper-case source could never match.
         */
        SELECT("select"),WITH("with");

        private final String source;
        SqlStartCheckEnum(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }
    }

}
