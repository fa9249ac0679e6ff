/*
 * Request body that binds a list of asset ids to one custom catalog with a resource classification
 * type; Lombok generates the accessors, equals, hashCode and toString.
 */
package com.drarenor.dmp.common.entity.dto.asset;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ApiModel("接收参数")
@ToString
public class BindModelToCatalogDTO {
	@ApiModelProperty(value = "自定义目录id",required = true,example = "123")
	private Integer customCatalogId;
	@ApiModelProperty(value = "需要绑定的资产id列表",example = "[1,2,3]")
	private List<String> assetIds;
	@ApiModelProperty(value = "资源类型",example = "[1,2,3]")
	private Integer ClassificationType;
}
