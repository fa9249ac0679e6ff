/*
 * Declares the Feign client for ds-api-service, with every path placed under /dolphinscheduler and
 * most of them read from ${...} configuration properties rather than written as literals. The
 * methods cover session and token checks, user lookups, datasource and table queries, tag
 * listings, catalog and model binding, field types and workflow definitions. Each method is one
 * independent HTTP call, so the interface holds no shared state and needs no call order. Methods
 * that take Request.Options let the caller set timeouts for that single call, and the rest use the
 * client's default settings. Methods that return a raw Result give back untyped data that the
 * caller has to convert itself.
 */
package com.drarenor.dmp.common.feign.client;

import com.drarenor.dmp.common.entity.dto.asset.BindModelToCatalogDTO;
import com.drarenor.dmp.common.entity.model.access.AccessToken;
import com.drarenor.dmp.common.feign.conf.FeignGlobalConfig;
import com.drarenor.dmp.core.entity.Result.Result;
import com.drarenor.dmp.core.entity.dto.catalog.DataCatalogToResourceQueryDTO;
import com.drarenor.dmp.core.entity.dto.dataModel.table.DsTableInfoDto;
import com.drarenor.dmp.core.entity.dto.dataModel.table.TableInfoAopDTO;
import com.drarenor.dmp.core.entity.dto.dataSource.DsDatasourceInfoDto;
import com.drarenor.dmp.core.entity.dto.dataservice.api.ApiStatisticDto;
import com.drarenor.dmp.core.entity.dto.dataservice.api.TDapCatalogRelationResourceDTO;
import com.drarenor.dmp.core.entity.model.dataModel.table.DataSyncProperty;
import com.drarenor.dmp.core.entity.model.dataModel.table.SqlColumnInfo;
import com.drarenor.dmp.core.entity.model.dataModel.table.TableColumn;
import com.drarenor.dmp.core.entity.model.dataModel.table.field.DataSyncTableField;
import com.drarenor.dmp.core.entity.model.dmp.TDmpInvokeApiInfoRecord;
import com.drarenor.dmp.core.entity.model.user.User;
import com.drarenor.dmp.core.entity.vo.catalog.DataCatalogToResourceQueryVO;
import com.drarenor.dmp.core.entity.vo.dataDev.WorkflowVO;
import com.drarenor.dmp.core.entity.vo.dataDev.process.ProcessDefinitionVO;
import com.drarenor.dmp.core.entity.vo.dataModel.field.TGwFieldMapperingVO;
import com.drarenor.dmp.core.entity.vo.dataModel.table.TDapFieldTypeVO;
import com.drarenor.dmp.core.entity.vo.dataModel.table.TDapRelationModelTableVO;
import com.drarenor.dmp.core.entity.vo.dataModel.table.TDapTableAliasVO;
import com.drarenor.dmp.core.entity.vo.dataModel.table.TDapTableBusinessInfoVO;
import com.drarenor.dmp.core.entity.vo.dataSource.HomeSearchVO;
import com.drarenor.dmp.core.entity.vo.dataSource.TDsDatasourceVO;

import feign.Request;

import java.util.List;
import java.util.Set;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.client.ConditionalOnDiscoveryEnabled;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description: ds
 */
@ConditionalOnDiscoveryEnabled
@ConditionalOnProperty(name = "ds.feign.enable", havingValue = "true", matchIfMissing = true)
@FeignClient(contextId = "ds-api-service", value = "ds-api-service", path = "/dolphinscheduler", configuration = FeignGlobalConfig.class)
public interface DsService {

    /**
     * Sends a POST with no body and no parameters and reads the reply as Result<ApiStatisticDto>.
     * Its path comes from daas.api.ds-home-page-api-statistic, which sits outside the
     * dolphinscheduler.* prefix used by the other placeholder paths here, so it must be defined
     * under that key. Because the method takes no Request.Options, it runs with the client's
     * default timeouts.
     */
    @RequestMapping(value = "${daas.api.ds-home-page-api-statistic}", method = RequestMethod.POST)
    @ResponseBody
    Result<ApiStatisticDto> queryApiStatisticInfo();

    /**
     * 校验session
     *
     * @param sessionId
     * @return
     */
    @ResponseBody
    @PostMapping(value = "${dolphinscheduler.check-session}")
    Object checkSession(String sessionId);

    /**
     * 根据user name查询用户信息
     *
     * @param userName
     * @return
     */
    @GetMapping(value = "/users/query-user-by-name")
    Object queryUserByName(@RequestParam("userName") String userName);

    /**
     * 检验是否合法并且过期
     *
     * @return result
     */
    @PostMapping(value = "/authenticate")
    Result<User> authenticate(@RequestParam(value = "sessionId", required = false) String sessionId,
            @RequestParam(value = "token", required = false) String token
    );


    /**
     * 根据warehouseId查询数据来源信息
     *
     * @param dataWarehouseId
     * @return
     */
    @RequestMapping(value = "${dolphinscheduler.api.query-datasource-by-warehouse}", method = RequestMethod.GET)
    @ResponseBody
    Result queryDatasourceInfoByWarehouse(@RequestParam("dataWarehouseId") Integer dataWarehouseId);


    /**
     * 根据id查询表信息
     *
     * @param id
     * @return
     */
    @RequestMapping(value = "${dolphinscheduler.api.query-table-by-id}", method = RequestMethod.GET)
    @ResponseBody
    Result queryTableById(@RequestParam("id") Integer id);

    /**
     * Binds a catalog to a resource by posting the TDapCatalogRelationResourceDTO as the JSON
     * body. The result is a raw Result, so whatever the service returns in its data arrives
     * untyped, and the caller must check or convert it before use. The Request.Options argument
     * sets the timeouts for this call only, which lets a slow binding run longer without changing
     * any other method.
     */
    @RequestMapping(value = "${dolphinscheduler.api.bind-catalog}", method = RequestMethod.POST)
    @ResponseBody
    Result bindCatalogToResource(@RequestBody TDapCatalogRelationResourceDTO tDapCatalogRelationResourceDTO,
            Request.Options options);

    /**
     * 根据tableInfoAopDTO来源信息
     *
     * @param tableInfoAopDTO
     * @return
     */
    @RequestMapping(value = "${dolphinscheduler.api.get-datasource-id}", method = RequestMethod.POST)
    @ResponseBody
    Result queryDatasourceId(@RequestBody TableInfoAopDTO tableInfoAopDTO, Request.Options options);

    /**
     * 根据数据来源id集合查询数据来源信息
     *
     * @param ids
     * @return
     */
    @RequestMapping(value = "${dolphinscheduler.api.query-batch-datasource}", method = RequestMethod.POST)
    @ResponseBody
    Result queryDatasourceByIds(@RequestBody List<Integer> ids, Request.Options options);


    /**
     * Posts with no body and no query parameters, so no filter or paging values are sent and the
     * reply is whatever the service returns for all tags. The result is a raw Result whose data
     * the caller must convert itself.
     */
    @RequestMapping(value = "${dolphinscheduler.api.tag.query-ds-tag-all}", method = RequestMethod.POST)
    @ResponseBody
    Result queryDsTagAll();

    /**
     * Like queryDsTagAll, this posts with no filter or paging values and returns a raw Result,
     * here for the table-to-tag relations. It takes no Request.Options, so a large reply is
     * subject to the client's default read timeout.
     */
    @RequestMapping(value = "${dolphinscheduler.api.tag.query-ds-table-tag-relation-all}", method = RequestMethod.POST)
    @ResponseBody
    Result queryTableTagRelationInfo();


    /**
     * 根据token查询userId
     *
     * @param token
     * @return
     */
    @PostMapping("${dolphinscheduler.api.query-user-id-by-token}")
    Result<AccessToken> queryUserIdByToken(@RequestParam("token") String token);


    /**
     * 根据id查询数据来源详情
     *
     * @return datasource
     */
    @PostMapping(value = "${dolphinscheduler.datasource-by-id}")
    Result<DsDatasourceInfoDto> queryDataSourceById(@RequestParam("id") int id, Request.Options options);

    /**
     * 根据工作流id查询工作流详细信息
     *
     * @return
     */
    @GetMapping(value = "${dolphinscheduler.api.process.query-by-define-id}")
    Result<ProcessDefinitionVO> queryByDefinitionId(@RequestParam("processId") Integer processId);


    /**
     * The elements are read as DsDatasourceInfoDto, like queryDataSourceById. The same applies
     * to queryDatasourceDetails.
     */
    @PostMapping(value = "${dolphinscheduler.query-datasource-info}")
    Result<List<DsDatasourceInfoDto>> queryDatasourceInfo(@RequestBody TDsDatasourceVO tDsDatasourceVO);

    /**
     * 获取数据来源信息和业务标签
     *
     * @param dsTableInfoDto
     * @return
     */
    @PostMapping(value = "${dolphinscheduler.query-datasource-tag}")
    Result<HomeSearchVO> getDataSourceAndTagByTable(@RequestBody DsTableInfoDto dsTableInfoDto, Request.Options options);


    /**
     * 查询数据源的详细数据
     *
     * @return
     */
    @PostMapping(value = "${dolphinscheduler.query-datasource-details}")
    Result<DsDatasourceInfoDto> queryDatasourceDetails(@RequestBody TDsDatasourceVO tDsDatasourceVO);

    /**
     * 查询数据表的业务模型信息
     *
     * @param datasourceId
     * @param tableCode
     * @return
     */
    @GetMapping(value = "${dolphinscheduler.table-business-query}")
    Result<TDapTableBusinessInfoVO> queryTableBusinessInfo(
            @RequestParam("datasourceId") Integer datasourceId,
            @RequestParam("tableCode") String tableCode
    );

    /**
     * 查询WorkFlow信息
     *
     * @return
     */
    @GetMapping(value = "${dolphinscheduler.workflow-query}")
    Result<List<WorkflowVO>> queryDefineListByIds(@RequestParam(value = "ids", defaultValue = "") String ids);

    /**
     * 查询表信息
     *
     * @param dataSourceId DsId
     * @param tableCode    表
     * @return
     */
    @GetMapping(value = "/table/exist")
    @ResponseBody
    Result queryTableExists(@RequestParam(value = "dataSourceId") Integer dataSourceId,
            @RequestParam(value = "tableCode") String tableCode);

    /**
     * 数据&数据落库模型配置
     *
     * @param dataSyncTableField DataSyncTableField：数据同步配置入参
     * @return
     */
    @PostMapping("/table/data-sync-carry-out")
    @ResponseBody
    Result<DataSyncProperty> dataSyncAndCarryOut(@RequestBody DataSyncTableField dataSyncTableField
            , Request.Options options);

    /**
     * 分析
     *
     * @param sqlColumnInfo
     * @return
     */
    @PostMapping("/table/analysis-column-by-execute")
    @ResponseBody
    Result<List<TableColumn>> analysisColumnByExecute(@RequestBody SqlColumnInfo sqlColumnInfo
            , Request.Options options);


    /**
     * 查询表字段
     *
     * @param datasource
     * @param tableName
     * @return
     */
    @GetMapping("/table/query-table-field")
    @ResponseBody
    Result<List<TGwFieldMapperingVO>> queryTableField(@RequestParam(value = "dataSourceId") Integer datasource,
            @RequestParam(value = "schema", required = false) String schema,
            @RequestParam(value = "tableName") String tableName,
            @RequestParam(value = "pageNo", required = false) Integer pageNo,
            @RequestParam(value = "pageSize", required = false) Integer pageSize, Request.Options options);


    /**
     * 是否存储ES 开关
     *
     * @param dataSourceId
     * @param tableCode
     * @return
     */
    @GetMapping(value = "/table/sync-es-flag")
    @ResponseBody
    Result saveEsSync(@RequestParam(value = "dataSourceId") Integer dataSourceId
            , @RequestParam(value = "tableCode") String tableCode
            , Request.Options options);


    /**
     * Posts the DsTableInfoDto as the JSON body to the path held in
     * dolphinscheduler.table.query-hive-table-by-db-name and returns a raw Result. The
     * Request.Options argument sets the timeout for this call alone. The caller converts the
     * untyped data into the table type it expects.
     */
    @PostMapping(value = "${dolphinscheduler.table.query-hive-table-by-db-name}")
    @ResponseBody
    Result queryHiveTableByDbName(@RequestBody DsTableInfoDto dsTableInfoDto, Request.Options options);


    /**
     * DMP调用计算能力引擎接口记录入库
     *
     * @param tDmpInvokeApiInfoRecord 接口记录
     * @return result
     */
    @PostMapping(value = "${dolphinscheduler.api.dmp-invoke-api.save}")
    Result dmpInvokeApiRecordSave(@RequestBody TDmpInvokeApiInfoRecord tDmpInvokeApiInfoRecord);

    /**
     * 模型绑定至catalog
     *
     * @param bindDto 模型入参
     * @return result 绑定结果
     */
    @PostMapping("/analytical/model/external-bind-model-to-catalog")
    Result<Boolean> externalBindModelToCataLog(@RequestBody BindModelToCatalogDTO bindDto);

    /**
     * 根据字段类型未分类型查询
     *
     * @param fieldTypeNames
     * @return
     */
    @PostMapping(value = "${dolphinscheduler.api.query-field-type-list}")
    Result<List<TDapFieldTypeVO>> queryFieldTypeList(@RequestBody List<String> fieldTypeNames);

    /**
     * 组织时间信息回显数据
     *
     * @param standardFieldIds
     * @return
     */
    @PostMapping(value = "${dolphinscheduler.api.query-date-standard-field}")
    Result<List<TDapFieldTypeVO>> queryDateStandardField(@RequestBody List<Integer> standardFieldIds);

    /**
     * The table codes are sent as a JSON array in the POST body. Because the parameter is a Set, a
     * duplicate code can appear only once, so a caller holding {"a","a","b"} in a list sends two
     * entries, and an empty set sends []. The reply is read as a list of TDapTableAliasVO with
     * default timeouts.
     */
    @PostMapping(value = "${dolphinscheduler.api.query-table-alias-by-name-list}")
    Result<List<TDapTableAliasVO>> queryTableAliasByNameList(@RequestBody Set<String> tableCodeList);

    /**
     * 获取全量字段类型信息
     *
     * @return
     */
    @PostMapping("/field-type/queryFieldTypeInfo")
    Result<List<TDapFieldTypeVO>> queryFieldTypeInfo();

    /**
     * 分类资源关联查询
     *
     * @param catalogToResourceQueryDTO
     * @return
     */
    @PostMapping("/dataCatalogToResource/queryResources")
    Result<List<DataCatalogToResourceQueryVO>> queryResources(@RequestBody DataCatalogToResourceQueryDTO catalogToResourceQueryDTO);

    /**
     * 根据模型ID查询关联表
     *
     * @param modelId
     * @return
     */
    @PostMapping("/relationModelTable/queryRelationTableByModelId")
    Result<List<TDapRelationModelTableVO>> queryRelationTableByModelId(@RequestParam("modelId") Integer modelId);
}
