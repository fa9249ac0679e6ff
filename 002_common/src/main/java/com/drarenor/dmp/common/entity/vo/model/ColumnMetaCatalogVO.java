package com.drarenor.dmp.common.entity.vo.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 字段元数据表catalog结果实体
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ColumnMetaCatalogVO {
  /**
   * 字段注释
   */
  private String  columnComment;
  /**
   * 字段类型
   */
  private String  columnDataType;
  /**
   * 字段名称
   */
  private String  columnName;
  /**
   * 字段是否脱敏
   */
  private boolean  desensitizationFlag;
}
