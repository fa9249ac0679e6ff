/*
 * Holds the settings for a Calcite connection that joins several configured databases, and turns
 * them into a Calcite inline model JSON and a java.util.Properties set. buildConnectionProperties
 * calls buildModelJson, which writes one schema per entry in schemaDefinitions and one jdbc schema
 * per entry in dataSources. For each data source it gets the driver class from
 * DatabaseStrategyFactory and builds the URL with buildJdbcUrl. Every string placed inside JSON
 * quotes goes through escape. Base properties come from the inherited properties map, which the
 * no-arg constructor seeds through initDefaultProperties.
 */
package com.drarenor.dmp.jdbc.config;

import com.drarenor.dmp.jdbc.factory.DatabaseStrategyFactory;
import com.drarenor.dmp.jdbc.strategy.BaseDatabaseStrategy;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Lombok generates accessors, builder and equality; equals/hashCode and toString leave out the
 * superclass fields, so two configs that differ only in inherited host or credentials compare
 * equal.
 */
@Data
@SuperBuilder
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = false)
public class CalciteConfig extends DatabaseConfig {
    
    /**
     * Each key becomes the name of a "type": "jdbc" schema in the model, and its value supplies
     * that schema's driver, URL, user, password and jdbcSchema.
     */
    @ApiModelProperty("数据源配置映射")
    @Builder.Default
    private Map<String, DatabaseConfig> dataSources = new HashMap<>();
    
    /**
     * Each key becomes a schema name, and its value is written as that schema's "custom" string.
     */
    @ApiModelProperty("Schema定义映射")
    @Builder.Default
    private Map<String, String> schemaDefinitions = new HashMap<>();
    
    /**
     * When null, the model JSON falls back to "ROOT".
     */
    @ApiModelProperty("默认Schema名称")
    private String defaultSchema;
    
    @ApiModelProperty("是否启用缓存")
    @Builder.Default
    private boolean enableCache = true;
    
    /**
     * Written as cacheMaxSize only when enableCache is true.
     */
    @ApiModelProperty("缓存大小")
    @Builder.Default
    private int cacheSize = 1000;
    
    @ApiModelProperty("是否启用验证")
    @Builder.Default
    private boolean enableValidation = true;
    
    @ApiModelProperty("是否启用物化")
    private boolean enableMaterialization = false;
    
    @ApiModelProperty("是否启用流式处理")
    private boolean enableStreaming = false;
    
    @ApiModelProperty("时区设置")
    @Builder.Default
    private String timeZone = "UTC";
    
    @ApiModelProperty("本地化设置")
    @Builder.Default
    private String locale = "en_US";
    
    @ApiModelProperty("UDF JAR文件路径列表")
    @Builder.Default
    private List<String> udfJars = new ArrayList<>();
    
    /**
     * Boolean and Number values are written as bare JSON literals; any other value is written as a
     * quoted string.
     */
    @ApiModelProperty("优化器规则配置")
    @Builder.Default
    private Map<String, Object> optimizerRules = new HashMap<>();
    
    @ApiModelProperty("模型属性配置")
    @Builder.Default
    private Map<String, String> modelProperties = new HashMap<>();
    
    public CalciteConfig() {
        // Goes through the builder's constructor, which applies the field initializers above
        // (@Builder.Default); a hand-written constructor would leave those fields unset.
        this(builder());
        // Only this constructor sets the type and seeds the defaults. Objects made through the
        // builder or the all-args constructor skip both.
        this.setType("calcite");
        // 设置默认属性
        initDefaultProperties();
    }
    
    /**
     * 初始化Calcite默认属性
     */
    private void initDefaultProperties() {
        // Calcite默认属性 - 标识符大小写处理
        addProperty("lex", "JAVA");
        // buildConnectionProperties reads these five keys back and uses the same values as
        // fallbacks when a key is absent.
        addProperty("caseSensitive", "false");
        addProperty("unquotedCasing", "UNCHANGED");
        addProperty("quoting", "DOUBLE_QUOTE");
        addProperty("conformance", "LENIENT");
        
        // 设置模型属性
        modelProperties.put("type", "custom");
        modelProperties.put("name", "MultiDBModel");
        modelProperties.put("defaultSchema", "ROOT");
        
        // 默认的空Schema模型
        addProperty("model", "inline:{\"version\": \"1.0\", \"defaultSchema\": \"ROOT\", \"schemas\": []}");
    }
    
    /**
     * 构建Calcite模型文件内容
     */
    public String buildModelJson() {
        // Builds the JSON by hand. With no definitions, no data sources and no rules it yields
        // {"version": "1.0", "defaultSchema": "ROOT", "schemas": [ ]} (spread over several lines).
        StringBuilder json = new StringBuilder();
        json.append("{\n");
        json.append("  \"version\": \"1.0\",\n");
        json.append("  \"defaultSchema\": \"").append(escape(defaultSchema != null ? defaultSchema : "ROOT")).append("\",\n");
        json.append("  \"schemas\": [\n");
        
        // One counter covers both loops, so commas keep going across them: one definition plus two
        // data sources puts a comma before the second and third schema.
        int schemaCount = 0;
        
        // 添加Schema定义
        for (Map.Entry<String, String> entry : schemaDefinitions.entrySet()) {
            if (schemaCount > 0) json.append(",\n");
            json.append("    {\n");
            json.append("      \"name\": \"").append(escape(entry.getKey())).append("\",\n");
            json.append("      \"custom\": \"").append(escape(entry.getValue())).append("\"\n");
            json.append("    }");
            schemaCount++;
        }
        
        // 添加数据源Schema
        for (Map.Entry<String, DatabaseConfig> entry : dataSources.entrySet()) {
            if (schemaCount > 0) json.append(",\n");
            json.append("    {\n");
            json.append("      \"name\": \"").append(escape(entry.getKey())).append("\",\n");
            json.append("      \"type\": \"jdbc\",\n");
            
            // 使用数据库策略获取驱动类
            BaseDatabaseStrategy strategy = DatabaseStrategyFactory.createStrategy(entry.getValue());
            // The driver class comes from the strategy the factory picks for this data source's
            // config, while the URL is built locally by buildJdbcUrl.
            json.append("      \"jdbcDriver\": \"").append(escape(strategy.getDriverClass())).append("\",\n");
            json.append("      \"jdbcUrl\": \"").append(escape(buildJdbcUrl(entry.getValue()))).append("\",\n");
            json.append("      \"jdbcUser\": \"").append(escape(entry.getValue().getUsername())).append("\",\n");
            json.append("      \"jdbcPassword\": \"").append(escape(entry.getValue().getPassword())).append("\",\n");
            
            // The data source's database name is used as the Calcite jdbcSchema.
            json.append("      \"jdbcSchema\": \"").append(escape(entry.getValue().getDatabase())).append("\"\n");
            json.append("    }");
            schemaCount++;
        }
        
        // The array is closed even when it holds no schemas.
        json.append("\n  ]");
        
        // 添加优化器规则
        if (!optimizerRules.isEmpty()) {
            // The optimizer block is written only when rules exist, and its leading comma follows
            // the closed schemas array.
            json.append(",\n  \"optimizer\": {\n");
            json.append("    \"rules\": {\n");
            int ruleCount = 0;
            for (Map.Entry<String, Object> entry : optimizerRules.entrySet()) {
                if (ruleCount > 0) json.append(",\n");
                json.append("      \"").append(escape(entry.getKey())).append("\": ");
                // For example, true stays true and 0.5 stays 0.5, while a String "on" becomes "on"
                // and a null value becomes the quoted text "null".
                if (entry.getValue() instanceof Boolean || entry.getValue() instanceof Number) {
                    json.append(entry.getValue());
                } else {
                    json.append("\"").append(escape(entry.getValue())).append("\"");
                }
                ruleCount++;
            }
            json.append("\n    }\n  }");
        }
        
        json.append("\n}");
        
        return json.toString();
    }
    
    /**
     * JSON字符串转义(引号、反斜杠、控制字符), null 仍写作 "null"
     */
    private static String escape(Object value) {
        // quoteAsString escapes the characters but does not add the surrounding quotes, so each
        // caller writes them itself.
        return new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(value)));
    }

    /**
     * 构建JDBC URL
     */
    private String buildJdbcUrl(DatabaseConfig config) {
        StringBuilder url = new StringBuilder();
        // The type must be non-null; it is lowercased only to choose the case, so "MySQL" matches
        // "mysql".
        String type = config.getType().toLowerCase();
        
        switch (type) {
            case "mysql":
            case "starrocks":
                url.append("jdbc:mysql://").append(config.getHost()).append(":").append(config.getPort())
                   .append("/").append(config.getDatabase());
                break;
            case "oracle":
                url.append("jdbc:oracle:thin:@//").append(config.getHost()).append(":").append(config.getPort())
                   .append("/").append(config.getDatabase());
                break;
            case "sqlserver":
                url.append("jdbc:sqlserver://").append(config.getHost()).append(":").append(config.getPort())
                   .append(";databaseName=").append(config.getDatabase());
                break;
            case "hive":
                url.append("jdbc:hive2://").append(config.getHost()).append(":").append(config.getPort())
                   .append("/").append(config.getDatabase());
                break;
            case "impala":
                url.append("jdbc:impala://").append(config.getHost()).append(":").append(config.getPort())
                   .append("/").append(config.getDatabase());
                break;
            default:
                url.append("jdbc:").append(config.getType()).append("://").append(config.getHost()).append(":")
                   .append(config.getPort()).append("/").append(config.getDatabase());
        }
        
        // 添加连接参数
        if (config.getProperties() != null && !config.getProperties().isEmpty()) {
            // SQL Server separates parameters with ';', while the other types start with '?' and
            // join with '&'.
            url.append(config.getType().equalsIgnoreCase("sqlserver") ? ";" : "?");
            for (Map.Entry<String, String> prop : config.getProperties().entrySet()) {
                url.append(prop.getKey()).append("=").append(prop.getValue())
                   .append(config.getType().equalsIgnoreCase("sqlserver") ? ";" : "&");
            }
            // Only the trailing '&' is removed: {useSSL=false} gives ...?useSSL=false, while SQL
            // Server keeps its trailing ';', as in ...;databaseName=db;encrypt=true;.
            if (!config.getType().equalsIgnoreCase("sqlserver")) {
                url.deleteCharAt(url.length() - 1); // 移除最后的&
            }
        }
        
        return url.toString();
    }
    
    /**
     * 构建连接属性
     */
    public Properties buildConnectionProperties() {
        Properties props = new Properties();
        
        // 基本属性 - 大小写处理
        props.setProperty("lex", getProperties().getOrDefault("lex", "JAVA"));
        // These fallbacks match initDefaultProperties, so objects made through the builder, which
        // skip those defaults, still get the same case-handling values.
        props.setProperty("caseSensitive", getProperties().getOrDefault("caseSensitive", "false"));
        props.setProperty("unquotedCasing", getProperties().getOrDefault("unquotedCasing", "UNCHANGED"));
        props.setProperty("quoting", getProperties().getOrDefault("quoting", "DOUBLE_QUOTE"));
        props.setProperty("conformance", getProperties().getOrDefault("conformance", "LENIENT"));
        
        // 模型文件
        props.setProperty("model", "inline:" + buildModelJson());
        
        // 其他配置
        props.setProperty("timeZone", timeZone);
        // timeZone and locale must be non-null, because Properties.setProperty throws on a null
        // value.
        props.setProperty("locale", locale);
        props.setProperty("materializationsEnabled", String.valueOf(enableMaterialization));
        props.setProperty("streaming", String.valueOf(enableStreaming));
        
        // 缓存配置
        if (enableCache) {
            // When caching is disabled the keys are left out entirely rather than set to "false".
            props.setProperty("cacheEnabled", "true");
            props.setProperty("cacheMaxSize", String.valueOf(cacheSize));
        }
        
        // 验证配置
        if (enableValidation) {
            // Like the cache keys, validate is only ever set to "true" and is absent otherwise.
            props.setProperty("validate", "true");
        }
        
        // 添加自定义属性
        for (Map.Entry<String, String> entry : getProperties().entrySet()) {
            // Inherited properties only fill keys not already set, so they cannot override model,
            // timeZone or the other values above; the inline "model" seeded by the constructor
            // gives way to the freshly built model JSON.
            if (!props.containsKey(entry.getKey())) {
                props.setProperty(entry.getKey(), entry.getValue());
            }
        }
        
        return props;
    }
}
