/*
 * Holds one data asset record (identity, catalogue placement, status, source, storage and API
 * details) as a Lombok bean with three hand-written id setters that also fill the matching
 * display-name fields. Lombok generates the other accessors, equals/hashCode, toString and both
 * constructors, and does not generate setCreateId, setUpdateId or setOwnerId because they already
 * exist. The all-args constructor assigns fields directly, so it never runs the name lookup and
 * keeps whatever names it is given. Call order matters: an id setter called later overwrites a
 * name set earlier, and a name setter called later overwrites a looked-up name.
 */
package com.drarenor.dmp.common.entity.vo.asset;

import com.drarenor.dmp.common.context.IamUserCacheContext;
import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.core.utils.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据资产信息表vo
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DmpAssetInfoVO {
    /**
     * Used only by the three id setters, to log at debug level that a name lookup was skipped.
     */
    private static final Logger log = LoggerFactory.getLogger(DmpAssetInfoVO.class);

    @ApiModelProperty(value = "_id")
    private String id;

    @ApiModelProperty(value = "统一名称字段")
    private String name;

    @ApiModelProperty(value = "统一编码字段")
    private String code;

    @ApiModelProperty(value = "主键ID")
    private Integer assetId;

    @ApiModelProperty(value = "资产编码（全局唯一资产ID）")
    private String assetCode;

    @ApiModelProperty(value = "资产类型(table/model/api/file)")
    private Integer assetType;

    @ApiModelProperty(value = "数据来源 0-数据中台 1-开发平台 2-业务中台")
    private Integer dataSource;

    @ApiModelProperty(value = "租户ID")
    private Long tenantId;
    @ApiModelProperty(value = "创建时间")
    private Date createTime;
    @ApiModelProperty(value = "更新时间")
    private Date updateTime;
    @ApiModelProperty(value = "创建人ID")
    private Long createId;
    @ApiModelProperty(value = "更新人ID")
    private Long updateId;
    @ApiModelProperty(value = "表描述")
    private String description;

    @ApiModelProperty(value = "分域主题id(取分域中的主题域目录)")
    private Integer domainId;

    @ApiModelProperty(value = "业务系统id(取分域中的业务系统目录和应用目录)")
    private Integer domainClassId;

    @ApiModelProperty(value = "所属分层id")
    private Integer layerId;

    @ApiModelProperty(value = "数仓id")
    private Integer dataWarehouseId;

    @ApiModelProperty(value = "自定义目录id")
    private List<Integer> customDirectoryId;

    @ApiModelProperty(value = "数据状态 1-显示 2-隐藏 3-已删除 4-已移除")
    private Integer assetStatus;

    @ApiModelProperty(value = "冷热标签 0-未知 1-热数据 2-温数据 3-冷数据 4-僵尸数据")
    private Integer dataLifeCycleTag;

    @ApiModelProperty(value = "安全等级 安全等级表的id")
    private Integer safeLevel;

    @ApiModelProperty(value = "安全级别代码")
    private String safeLevelCode;

    @ApiModelProperty(value = "标签id")
    private List<Integer> tags;

    @ApiModelProperty(value = "负责人ID")
    private Long ownerId;
    @ApiModelProperty(value = "负责人姓名")
    private String ownerName;

    @ApiModelProperty(value = "组织部门ID")
    private Long orgDepartmentId;

    @ApiModelProperty(value = "组织部门")
    private String orgDepartment;

    @ApiModelProperty(value = "质量评分")
    private Double qualityScore;

    @ApiModelProperty(value = "业务类型")
    private Integer businessType;

    @ApiModelProperty(value = "数据源ID，对应数据源表主键")
    private Integer dataSourceId;

    @ApiModelProperty(value = "数据源类型")
    private Integer dataSourceType;

    @ApiModelProperty(value = "数据库名称")
    private String dbName;

    @ApiModelProperty(value = "数据源名称")
    private String dataSourceName;

    @ApiModelProperty(value = "资产来源类型：1-规范建表  2-元数据同步")
    private Integer assetSourceType;

    @ApiModelProperty(value = "数据库类型")
    private Integer dbType;

    /**
     * The no-args constructor leaves this at 1; the all-args constructor replaces it with the
     * argument it is given, null included.
     */
    @ApiModelProperty(value = "模型类型 0-逻辑模型 1-物理模型",notes = "资产类别是模型类别下需要传参，默认物理模型", example = "1")
    private Integer modelType = 1;

    @ApiModelProperty(value = "API类型")
    private Integer apiType;

    @ApiModelProperty(value = "存储类型")
    private String fileType;

    @ApiModelProperty(value = "文件大小(字节)")
    private String fileSize;

    @ApiModelProperty(value = "HDFS存储路径")
    private String storagePath;

    @ApiModelProperty(value = "api路径")
    private String apiPath;

    @ApiModelProperty(value = "api请求类型")
    private Integer apiRequestType;

    @ApiModelProperty(value = "api请求参数")
    private String apiRequestParam;

    @ApiModelProperty(value = "api返回参数")
    private String apiResponseParam;

    @ApiModelProperty(value = "sql示例")
    private String apiSqlExp;

    @ApiModelProperty(value = "数据同步进程Id")
    private Integer metaSyncProcessId;

    /**
     * Set by setCreateId from the user-name cache when a token context is present; otherwise it
     * keeps its earlier value.
     */
    @ApiModelProperty(value = "创建人名称")
    private String createUser;

    @ApiModelProperty(value = "更新人名称")
    private String updateUser;

    /**
     * The id is stored before the token check, so it is kept even when the lookup is skipped. An
     * empty token context returns early and leaves createUser unchanged. Otherwise createUser
     * takes whatever IamUserCacheContext returns for this id, and a null id goes straight to that
     * lookup.
     */
    public void setCreateId( Long createId ) {
        this.createId = createId;
        if(StringUtils.isEmpty(TokenContext.getIamAuthUserContext())){
            log.debug("user Token is empty");
            return ;
        }
        createUser = IamUserCacheContext.queryUserNameByCache(createId);
    }

    /**
     * Follows the same steps as setCreateId: the id is always stored, and updateUser is written
     * only when a token context is present.
     */
    public void setUpdateId( Long updateId ) {
        this.updateId = updateId;
        if(StringUtils.isEmpty(TokenContext.getIamAuthUserContext())){
            log.debug("user Token is empty");
            return ;
        }
        this.updateUser = IamUserCacheContext.queryUserNameByCache(updateId);
    }

    /**
     * Follows the same steps as setCreateId, writing the looked-up name into ownerName; with no
     * token context, ownerName keeps its earlier value.
     */
    public void setOwnerId( Long ownerId ) {
        this.ownerId = ownerId;
        if(StringUtils.isEmpty(TokenContext.getIamAuthUserContext())){
            log.debug("user Token is empty");
            return ;
        }
        this.ownerName = IamUserCacheContext.queryUserNameByCache(ownerId);
    }

    private String schema;
    @ApiModelProperty(value = "0-已删除 1-未删除")
    private Integer dataLifeCycleTagState;
}
