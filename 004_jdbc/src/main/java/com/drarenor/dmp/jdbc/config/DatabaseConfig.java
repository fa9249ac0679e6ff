package com.drarenor.dmp.jdbc.config;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库连接配置
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class DatabaseConfig {

    @ApiModelProperty("数据库类型")
    private String type;

    @ApiModelProperty("主机")
    private String host;

    @ApiModelProperty("端口")
    private Integer port;

    @ApiModelProperty("数据库名")
    private String database;

    @ApiModelProperty("用户名")
    private String username;

    @ApiModelProperty("密码")
    private String password;

    @ApiModelProperty("连接属性")
    @Builder.Default
    private Map<String, String> properties = new HashMap<>();

    public void addProperty(String key, String value) {
        properties.put(key, value);
    }
}
