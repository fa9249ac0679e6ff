/*
 * Holds one column of a model table as a plain record, with Lombok generating accessors, equals,
 * hashCode and toString.
 */
package com.drarenor.dmp.common.entity.dataClean;

import com.drarenor.dmp.core.entity.enums.model.LatitudeMeasurementEnum;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * Lombok's equals and hashCode compare every field, so two records that differ only in timestamps
 * or editor IDs are unequal.
 */
@Data
public class ModelTableFieldClean {

    @ApiModelProperty("主键id")
    private Long id;
    @ApiModelProperty("模型ID")
    private Long modelId;
    @ApiModelProperty("模型表ID")
    private Long modelTableId;
    @ApiModelProperty("字段名")
    private String fieldCode;
    @ApiModelProperty("字段名描述")
    private String description;
    @ApiModelProperty("字段类型id")
    private Integer fieldTypeId;
    @ApiModelProperty("字段长度")
    private Integer fieldLength;
    @ApiModelProperty("字段精度")
    private Integer fieldAccuracy;
    @ApiModelProperty("字段别名")
    private String fieldAlias;
    /**
     * Typed as an enum rather than the raw 1 or 2 named in the description.
     */
    @ApiModelProperty("维度度量 1-维度 2-度量")
    private LatitudeMeasurementEnum latitudeMeasurement;
    @ApiModelProperty("创建人ID")
    private Long createId;
    @ApiModelProperty("修改人ID")
    private Long updateId;
    @ApiModelProperty("创建时间")
    private Date createTime;
    @ApiModelProperty("修改时间")
    private Date updateTime;
    @ApiModelProperty(value = "所属租户sid")
    private Long tenantId;

}
