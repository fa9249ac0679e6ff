package com.drarenor.dmp.common.entity.vo.model;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 模型catalog查询结果：字段元数据与数据行
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ModelQueryCatalogVO {

    private List<ColumnMetaCatalogVO> columns;

    private List<Map<String, Object>> data;
}
