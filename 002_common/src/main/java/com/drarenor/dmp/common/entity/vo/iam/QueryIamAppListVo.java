/*
 * One page of IAM applications: a total count and a list of entries, each with sid, id and name.
 */
package com.drarenor.dmp.common.entity.vo.iam;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * IAM 应用分页
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class QueryIamAppListVo {

    private Long total;

    private List<IamApp> list;

    /**
     * IAM 应用
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class IamApp {

        private Long sid;

        private String id;

        private String name;
    }
}
