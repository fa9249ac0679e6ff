/*
 * Declares the Feign client for the IAM service, sent to the address in iam.feign.url, which
 * Spring Cloud OpenFeign uses directly in place of a discovery lookup by name. Unlike the other
 * clients, iam.feign.enable has no matchIfMissing, so this client is registered only when the
 * property is set to true and discovery is enabled. Every path comes from an iam.api.* property,
 * and the client uses IamFeignConfig rather than the global Feign configuration. The methods cover
 * token lookup and parsing, login and logout, public and AES key fetches, tenant, role, department
 * and user queries, and tenant switching. They return IAM-specific types such as IamResult, plain
 * lists or single entities, not the shared Result wrapper. queryUserBySids and
 * queryUserBySidsResultObject post to the same path, one decoding into a typed IamResult and the
 * other into a plain Object.
 */
package com.drarenor.dmp.common.feign.client;

import com.drarenor.dmp.common.entity.dto.iam.IamAesKeyDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamLoginDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamOrgAspectDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamOrgUserDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamRoleAddOrUpdateDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamRoleDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamTenantDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamTenantUserDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamUserDTO;
import com.drarenor.dmp.common.entity.iam.user.IamAesPublicKy;
import com.drarenor.dmp.common.entity.iam.user.IamAnalyzeToken;
import com.drarenor.dmp.common.entity.iam.user.IamAssociationUserInRole;
import com.drarenor.dmp.common.entity.iam.user.IamAuthoredUser;
import com.drarenor.dmp.common.entity.iam.user.IamDefaultOrgAspect;
import com.drarenor.dmp.common.entity.iam.user.IamLoginUser;
import com.drarenor.dmp.common.entity.iam.user.IamOrgAspect;
import com.drarenor.dmp.common.entity.iam.user.IamPermissionUser;
import com.drarenor.dmp.common.entity.iam.user.IamPublicKey;
import com.drarenor.dmp.common.entity.iam.user.IamResult;
import com.drarenor.dmp.common.entity.iam.user.IamRole;
import com.drarenor.dmp.common.entity.iam.user.IamTenant;
import com.drarenor.dmp.common.entity.iam.user.IamTenantUser;
import com.drarenor.dmp.common.entity.iam.user.IamUserByToken;
import com.drarenor.dmp.common.entity.iam.user.IamUserTenantList;
import com.drarenor.dmp.common.entity.vo.iam.QueryIamAppListVo;
import com.drarenor.dmp.common.feign.conf.IamFeignConfig;

import feign.Request;

import java.util.List;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.cloud.client.ConditionalOnDiscoveryEnabled;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * IAM聚合接口
 * Feign客户端service
 */
@ConditionalOnDiscoveryEnabled
@ConditionalOnProperty(name = "iam.feign.enable", havingValue = "true")
@FeignClient(contextId = "iam-service", value = "iam-service", url = "${iam.feign.url}", configuration = IamFeignConfig.class)
public interface IamService {

    /**
     * 根据token查询当前用户信息
     *
     * @return iamUserInfo iam用户信息
     */
    @GetMapping(value = "${iam.api.query-user-info-by-user-token}")
    @ResponseBody
    IamUserByToken queryIamUserInfoByUserToken();

    /**
     * 解析token
     * 验证当前用户
     *
     * @return
     */
    @PostMapping(value = "${iam.api.identity-token-analyze}")
    @ResponseBody()
    IamAnalyzeToken identityTokenAnalyze();

    /**
     * 提供登录
     *
     * @param loginDto 登录入参
     * @return loginUser 登录用户信息
     */
    @PostMapping("${iam.api.login}")
    @ResponseBody
    IamLoginUser login(@RequestBody IamLoginDTO loginDto, Request.Options options);

    /**
     * 获取IAM RSA PublicKey
     *
     * @return iamPublicKey IAM公钥
     */
    @GetMapping(value = "${iam.api.query-public-key}")
    @ResponseBody()
    IamPublicKey queryPublicKey(Request.Options options);

    /**
     * 获取IAM AESKey
     *
     * @return iamAesPublicKey
     */
    @PostMapping(value = "${iam.api.query-aes-key}")
    @ResponseBody()
    IamAesPublicKy queryAesKey(@RequestBody IamAesKeyDTO iamAesKeyDTO, Request.Options options);

    /**
     * 查询租户下用户信息_获取用户列表
     *
     * @return userInfo
     */
    @PostMapping(value = "${iam.api.query-tenant-auth-users}")
    @ResponseBody
    IamResult<IamTenantUser> queryTenantAuthUsers(@RequestBody IamTenantUserDTO iamTenantUserDto);

    /**
     * 获取权限信息相关接口_获取权限主体
     *
     * @return iamPermissionUser 用户信息
     */
    @PostMapping(value = "${iam.api.query-user-permission}")
    @ResponseBody()
    IamPermissionUser queryUserPermission(Request.Options options);

    /**
     * 查询租户下应用列表
     *
     * @return iamTenant 租户列表
     */
    @GetMapping(value = "${iam.api.query-tenant-apps}")
    @ResponseBody()
    List<IamTenant> queryTenantApps(@PathVariable String tenantSid);

    /**
     * 查询关联用户组下用户列表
     *
     * @param iamRoleDto 入参
     * @return 用户
     */
    @PostMapping(value = "${iam.api.query-association-userinrole}")
    @ResponseBody
    List<IamAssociationUserInRole> queryAssociationUserInRole(@RequestBody IamRoleDTO iamRoleDto);

    /**
     * 查询租户下部门列表
     *
     * @param iamOrgAspectDTO 入参实体
     * @return 出参实体
     */
    @PostMapping(value = "${iam.api.query-org-aspect}")
    @ResponseBody
    List<IamOrgAspect> queryOrgAspect(@RequestBody IamOrgAspectDTO iamOrgAspectDTO);

    /**
     * 查询某部门下的用户列表
     *
     * @param iamRoleDto 入参
     * @return 用户
     */
    @PostMapping(value = "${iam.api.query-org-userinorg}")
    @ResponseBody
    List<IamOrgAspect> queryOrgUserInOrg(@RequestBody IamOrgUserDTO iamRoleDto);

    /**
     * 查询租户详情
     *
     * @return
     */
    @PostMapping(value = "${iam.api.query-tenant}")
    @ResponseBody
    List<IamTenant> queryTenantInfo(@RequestParam String tenantId, Request.Options options);


    /**
     * 查询租户下用户信息_根据系统用户编码获取用户名称
     *
     * @param iamTenantUserDto 系统用户编码列表
     * @return 系统用户编码及名称
     */
    @PostMapping(value = "${iam.api.query-user-by-sids}")
    @ResponseBody
    IamResult<List<IamUserByToken>> queryUserBySids(@RequestBody IamTenantUserDTO iamTenantUserDto);

    /**
     * 查询租户下用户信息_根据系统用户编码获取用户名称
     *
     * @param iamTenantUserDto 系统用户编码列表
     * @return 系统用户编码及名称
     */
    @PostMapping(value = "${iam.api.query-user-by-sids}")
    @ResponseBody
    Object queryUserBySidsResultObject(@RequestBody IamTenantUserDTO iamTenantUserDto);

    /**
     * 租户切换
     *
     * @param tenantDTO 入参实体
     * @return 出参实体
     */
    @PostMapping(value = "${iam.api.identity-token-refresh-tenant}")
    @ResponseBody
    IamAuthoredUser identityTokenRefreshTenant(@RequestBody IamTenantDTO tenantDTO);


    /**
     * 注销
     *
     * @return
     */
    @PostMapping(value = "${iam.api.identity-logout}")
    @ResponseBody
    IamLoginUser identityLogout();

    /**
     * 邮箱查询所属租户
     */
    @PostMapping(value = "${iam.api.query-user-email-tenants-auth}")
    @ResponseBody
    IamResult<IamUserTenantList> queryUserEmailTenantsAuth(@RequestBody IamUserDTO iamUserDTO);

    /**
     * 内部功能登录
     */
    @PostMapping(value = "${iam.api.internal-login}")
    @ResponseBody
    IamLoginUser internalLogin(@RequestBody IamLoginDTO loginDTO, Request.Options options);

    /**
     * Posts a free-form Map as the JSON body, so the request keys are not checked at compile time
     * and each entry is sent as the map holds it. An empty map sends {}, and a misspelled key
     * reaches the service unchanged instead of failing here. The reply is decoded as
     * IamResult<QueryIamAppListVo>. No Request.Options is taken, so the call uses the timeouts set
     * in the client's configuration.
     */
    @PostMapping(value = "${iam.api.query-app-list}")
    @ResponseBody
    IamResult<QueryIamAppListVo> queryIamAppListVo(@RequestBody Map<String, Object> params);

    /**
     * 获取租户信息
     *
     * @return 租户信息
     */
    @PostMapping(value = "${iam.api.query-tenant-info-by-sid}")
    @ResponseBody()
    IamLoginUser queryTenantInfoBySid(@PathVariable Long tenantSid);

    /**
     * 查询角色列表
     */
    @GetMapping(value = "${iam.api.query-role}")
    @ResponseBody
    List<IamRole> queryRoleList(Request.Options options);

    /**
     * 更新、新增角色
     */
    @PostMapping(value = "${iam.api.update-role}")
    @ResponseBody
    void updateIamRole(IamRoleAddOrUpdateDTO iamRoleAddOrUpdateDTO, Request.Options options);

    /**
     * 获取当前企业客户集团信息
     *
     * @return
     */
    @GetMapping(value = "${iam.api.org-cascade}")
    @ResponseBody
    IamDefaultOrgAspect queryOrgCascade();

}
