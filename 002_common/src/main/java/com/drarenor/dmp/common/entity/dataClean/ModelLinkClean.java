package com.drarenor.dmp.common.entity.dataClean;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ModelLinkClean {
    @ApiModelProperty("主键id")
    private Long id;
    @ApiModelProperty("模型主键ID")
    private Long modelId;
    @ApiModelProperty("来源表的ID")
    private Long sourceTable;
    /**
     * Holds a collection of field IDs in a single string, not one ID; no separator or format is
     * set here.
     */
    @ApiModelProperty("来源表的字段ID集合")
    private String sourceField;
    @ApiModelProperty("目标表的ID")
    private Long targetTable;
    @ApiModelProperty("目标表的字段ID集合")
    private String targetField;
    @ApiModelProperty("关联方式")
    private String unionType;
    @ApiModelProperty("高级配置字符串")
    private String filter;
    @ApiModelProperty("高级配置连接符")
    private String logical;

}
