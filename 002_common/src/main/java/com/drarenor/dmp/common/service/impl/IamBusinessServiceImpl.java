/*
 * Wraps the IAM Feign client for user, tenant, role, permission, organization and login calls, and
 * is registered only when iam.feign.enable is "true". Most public queries build a key from the
 * current IAM user token in TokenContext plus the request (raw, or as the MD5 of its JSON). They
 * hand that key, the cache switch, the expiry and a private execute…Logic loader to IamCacheUtils,
 * and the loader makes the iamService call. Login methods write app and user tokens into
 * TokenContext and the user into UserInfoContext, and the token-keyed queries read those values
 * afterwards. Tenant switching and logout drop the cached entries tied to the current user token,
 * and tenant ids are filtered or rewritten per environment using a configured prefix, suffix and
 * whitelist.
 */
package com.drarenor.dmp.common.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.drarenor.dmp.common.component.DmpInvokeRecordThreadPool;
import com.drarenor.dmp.common.context.SpringApplicationContext;
import com.drarenor.dmp.common.context.UserInfoContext;
import com.drarenor.dmp.common.entity.dto.iam.IamAesKeyDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamLoginDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamOrgAspectDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamOrgDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamOrgUserDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamRoleAddOrUpdateDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamRoleDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamTenantDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamTenantUserDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamUserBaseSIdDTO;
import com.drarenor.dmp.common.entity.dto.iam.IamUserDTO;
import com.drarenor.dmp.common.entity.dto.iam.TenantUserReqDTO;
import com.drarenor.dmp.common.entity.iam.user.IamAesPublicKy;
import com.drarenor.dmp.common.entity.iam.user.IamAnalyzeToken;
import com.drarenor.dmp.common.entity.iam.user.IamAssociationUserInRole;
import com.drarenor.dmp.common.entity.iam.user.IamAuthoredUser;
import com.drarenor.dmp.common.entity.iam.user.IamDefaultOrgAspect;
import com.drarenor.dmp.common.entity.iam.user.IamLoginUser;
import com.drarenor.dmp.common.entity.iam.user.IamOrg;
import com.drarenor.dmp.common.entity.iam.user.IamOrgAspect;
import com.drarenor.dmp.common.entity.iam.user.IamPermissionUser;
import com.drarenor.dmp.common.entity.iam.user.IamPermissions;
import com.drarenor.dmp.common.entity.iam.user.IamPublicKey;
import com.drarenor.dmp.common.entity.iam.user.IamResult;
import com.drarenor.dmp.common.entity.iam.user.IamRole;
import com.drarenor.dmp.common.entity.iam.user.IamRoles;
import com.drarenor.dmp.common.entity.iam.user.IamTenant;
import com.drarenor.dmp.common.entity.iam.user.IamTenantUser;
import com.drarenor.dmp.common.entity.iam.user.IamUserByToken;
import com.drarenor.dmp.common.entity.iam.user.IamUserTenantList;
import com.drarenor.dmp.common.entity.vo.iam.QueryIamAppListVo;
import com.drarenor.dmp.common.feign.client.DsService;
import com.drarenor.dmp.common.feign.client.IamService;
import com.drarenor.dmp.common.service.IamBusinessService;
import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.core.entity.Result.Result;
import com.drarenor.dmp.core.entity.constant.IamConstant;
import com.drarenor.dmp.core.entity.enums.commons.UserType;
import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;
import com.drarenor.dmp.core.entity.enums.status.Status;
import com.drarenor.dmp.core.entity.model.common.LoginDTO;
import com.drarenor.dmp.core.entity.model.dmp.TDmpInvokeApiInfoRecord;
import com.drarenor.dmp.core.entity.model.user.UserInfo;
import com.drarenor.dmp.common.exceptions.BusinessException;
import com.drarenor.dmp.core.utils.I18nUtils;
import com.drarenor.dmp.core.utils.IamCacheUtils;
import com.drarenor.dmp.core.utils.JSONUtils;
import com.drarenor.dmp.core.utils.JedisUtils;
import com.drarenor.dmp.core.utils.StringUtils;
import com.drarenor.dmp.core.utils.iam.AESUtils;
import com.drarenor.dmp.core.utils.iam.RSAUtils;

import feign.Request;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * iam 共用服务实现类
 **/
@Service
@ConditionalOnProperty(name = "iam.feign.enable", havingValue = "true")
public class IamBusinessServiceImpl implements IamBusinessService {

	private static final Logger log = LoggerFactory.getLogger(IamBusinessServiceImpl.class);
    /**
     * Feign client behind every remote IAM call in this class. Several calls pass an explicit
     * Request.Options with connect and read timeouts and redirects followed, instead of relying on
     * the client's defaults.
     */
    @Autowired
    private IamService iamService;

    /**
     * Handed to IamCacheUtils by every cached query, and by identityTokenRefreshTenant and
     * identityLogout when they drop the entries bound to the current user token.
     */
    @Autowired
    private JedisUtils jedisUtils;

    /**
     * Passed to every IamCacheUtils call as its enable switch; it is false when the property is
     * absent.
     */
    @Value("${iam.business.cache.enabled:false}")
    private boolean iamBusinessCacheEnabled;
    
    /**
     * Every cached query in this class passes this value as its expiry, so changing it affects all
     * of them together.
     */
    @Value("${iam.business.cache.expire-time:2400}")
    private int iamBusinessCacheExpireTime; // 40分钟 (2400秒)

    // 用户信息缓存时间
    @Value("${iam.business.cache.user-info.expire-time:18000}")
    private int userInfoCacheExpireTime; // 5小时 (18000秒)
    
    // 租户应用信息缓存60分钟
    @Value("${iam.business.cache.tenant-app.expire-time:3600}")
    private int tenantAppCacheExpireTime; // 60分钟 (3600秒)
    
    // 角色和权限信息缓存30分钟
    @Value("${iam.business.cache.role-permission.expire-time:1800}")
    private int rolePermissionCacheExpireTime; // 30分钟 (1800秒)
    
    // 组织信息缓存60分钟
    @Value("${iam.business.cache.org.expire-time:3600}")
    private int orgCacheExpireTime; // 60分钟 (3600秒)

    
    /**
     * Environment label switched on in filterTenantInfo and replaceTenantIdPrefixAndSuffix. "dev"
     * and "hw_demo" accept only tenant ids that match the rule, "hw_test" and "hw_prod" reject
     * matching ids, and any other value leaves ids alone. The property has no default, so it must
     * be configured.
     */
    @Value("${dmp.env}")
    private String dmpEnv;  //dmp环境标识

    /**
     * Tenant id that buildLoginUserInfoByToken prefers when the login carries no tenant sid; if no
     * listed tenant has this id, the first tenant in the list is used.
     */
    @Value("${dmp.default.tenant:digiwnDMP}")
    private String dmpDefaultTenant;  //dmp默认租户tenantId

    /**
     * Prefix half of the tenant-id rule. Both filters test it with startsWith, and the dev/demo
     * branch of replaceTenantIdPrefixAndSuffix strips it with String.replaceFirst, which treats it
     * as a regular expression.
     */
    @Value("${dmp.tenant-name-rule.prefix}")
    private String dmpTenantNameRulePrefix;  //dmp租户tenantId前缀规则

    /**
     * Suffix half of the tenant-id rule, tested with endsWith and stripped from the end by
     * replaceLast, which matches it literally.
     */
    @Value("${dmp.tenant-name-rule.suffix}")
    private String dmpTenantNameRuleSuffix; //dmp租户tenantId后缀规则

    /**
     * Whitelisted tenant id. Only when dmpEnv is "hw_demo", replaceTenantIdPrefixAndSuffix wraps
     * this id in prefix and suffix before the rule check, so it passes and comes back as itself.
     */
    @Value("${dmp.tenant-name-rule.white}")
    private String dmpTenantNameRuleWhite;

    /**
     * IAM application id that is set on user and tenant-auth queries and sent to the tenant
     * endpoints; it also goes into the tenant cache keys.
     */
    @Value("${iam.app-id}")
    private String appId;

    /**
     * Account id sent with apiPassword in the internal logins that queryTenantBySid and
     * queryTenantById run to read tenant details.
     */
    @Value("${ds.api.user:integration}")
    private String apiUser;

    /**
     * Sent as passwordHash next to apiUser in those internal logins.
     */
    @Value("${ds.api.password:YOUR_API_PASSWORD_HASH}")
    private String apiPassword;

    /**
     * User id that login and executeIsAdminLogic treat as administrator outright, with no role
     * lookup.
     */
    private final String INTERGRATION_ID = "integration";

    /***
     * 如果用户存储在iam上
     * 调用iam接口根据用户名称获取用户信息
     *
     * @param iamTenantUserDTO 分页参数
     * @return List<UserInfo>  用户信息列表
     */
    @Override
    public List<UserInfo> queryUserInfoByNameContent(IamTenantUserDTO iamTenantUserDTO) {
        // The key joins the current IAM user token with an MD5 of the DTO's JSON. Identical
        // requests under one token share a key, while other tokens or other filters get their own
        // keys.
        String cacheKey = String.format("iam:queryUserInfoByNameContent:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                DigestUtils.md5Hex(JSONUtils.toJson(iamTenantUserDTO)));
        
        // IamCacheUtils receives the switch, key, element type and expiry; the lambda is the
        // loader that actually queries IAM.
        return IamCacheUtils.executeListWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                UserInfo.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryUserInfoByNameContentLogic(iamTenantUserDTO)
        );
    }
    
    /**
     * 根据用户名称获取用户信息的核心逻辑
     */
    private List<UserInfo> executeQueryUserInfoByNameContentLogic(IamTenantUserDTO iamTenantUserDTO) {
        // Overwrites appId on the caller's own DTO after the key above was computed from it. The
        // key therefore reflects the DTO as passed, and the caller sees the changed object
        // afterwards.
        iamTenantUserDTO.setAppId(appId);
        log.info("invoke iam user info by name content params:{}", JSONUtils.toJson(iamTenantUserDTO));
        IamResult<IamTenantUser> iamTenantUserResult = iamService.queryTenantAuthUsers(iamTenantUserDTO);
        log.info("invoke iam user info by name content response:{}", JSONUtils.toJson(iamTenantUserResult));
        // Each tenant user is converted with IamUserByToken.buildIamUserBase. getData() and
        // getList() are dereferenced without checks, so a response lacking them throws here.
        return iamTenantUserResult.getData().getList().stream()
                .map(IamUserByToken::buildIamUserBase)
                .collect(Collectors.toList());
    }

    /**
     * 生成随机过期时间
     * @param baseExpireTime 基础过期时间
     * @return 随机过期时间
     */
    private int getRandomExpireTime(int baseExpireTime) {
        // 随机波动范围为基础过期时间的±10%
        double fluctuation = 0.1; // 10%的波动范围
        // Math.random() lies in [0, 1), so (r*2-1) lies in [-1, 1) and randomFactor in [0.9, 1.1).
        // For a base of 2400 this gives values from 2160 up to just under 2640.
        double randomFactor = 1.0 + (Math.random() * 2 - 1) * fluctuation;
        // The int cast truncates toward zero; for example, 2400 × 1.0996 = 2639.04 becomes 2639.
        return (int) (baseExpireTime * randomFactor);
    }


    /***
     *
     * 调用iam接口根据用户名称获取用户信息
     *
     * @param iamTenantUserDTO 分页参数
     * @return IamResult<IamTenantUser>  iam租户用户查询
     */
    @Override
    public IamResult<IamTenantUser> queryUserInfoByNameContentResult(IamTenantUserDTO iamTenantUserDTO) {
        // A different key prefix from queryUserInfoByNameContent keeps the list form and the full
        // IamResult form of the same request under separate keys.
        String cacheKey = String.format("iam:queryUserInfoByNameContentResult:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                DigestUtils.md5Hex(JSONUtils.toJson(iamTenantUserDTO)));
        
        // Uses executeWithGenericCache with a TypeReference because IamResult<IamTenantUser> is a
        // parameterised type that a plain Class object cannot carry.
        return IamCacheUtils.executeWithGenericCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                new TypeReference<IamResult<IamTenantUser>>() {}, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryUserInfoByNameContentResultLogic(iamTenantUserDTO)
        );
    }
    
    /**
     * 根据用户名称获取用户信息的核心逻辑（返回IamResult）
     */
    private IamResult<IamTenantUser> executeQueryUserInfoByNameContentResultLogic(IamTenantUserDTO iamTenantUserDTO) {
        // Applies the same appId overwrite to the caller's DTO as the list variant.
        iamTenantUserDTO.setAppId(appId);
        log.debug("invoke iam user info by name content params:{}", JSONUtils.toJson(iamTenantUserDTO));
        IamResult<IamTenantUser> iamTenantUserResult = iamService.queryTenantAuthUsers(iamTenantUserDTO);
        log.debug("invoke iam user info by name content response:{}", JSONUtils.toJson(iamTenantUserResult));
        // Hands back the IamResult as received, without mapping to UserInfo.
        return iamTenantUserResult;
    }

    /**
     * 查询指定应用下的用户列表
     * @param iamTenantUserDTO 分页参数
     * @return  IamTenantUser IAM应用用户列表
     */
    @Override
    public IamResult<IamTenantUser> querySpecifyAppIdUserList(IamTenantUserDTO iamTenantUserDTO) {
        // Keyed by user token and the MD5 of the DTO's JSON, including whatever appId the caller
        // set.
        String cacheKey = String.format("iam:querySpecifyAppIdUserList:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                DigestUtils.md5Hex(JSONUtils.toJson(iamTenantUserDTO)));
        
        return IamCacheUtils.executeWithGenericCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                new TypeReference<IamResult<IamTenantUser>>() {}, 
                iamBusinessCacheExpireTime, 
                () -> executeQuerySpecifyAppIdUserListLogic(iamTenantUserDTO)
        );
    }
    
    /**
     * 查询指定应用下的用户列表的核心逻辑
     */
    private IamResult<IamTenantUser> executeQuerySpecifyAppIdUserListLogic(IamTenantUserDTO iamTenantUserDTO) {
        log.debug("querySpecifyAppIdUserList params:{}", JSONUtils.toJson(iamTenantUserDTO));
        // Does not set appId, so the appId the caller put on the DTO selects the application. The
        // name-content queries above instead force the configured one.
        IamResult<IamTenantUser> iamTenantUserResult = iamService.queryTenantAuthUsers(iamTenantUserDTO);
        log.debug("querySpecifyAppIdUserList response:{}", JSONUtils.toJson(iamTenantUserResult));
        return iamTenantUserResult;
    }


    /**
     * 如果用户存储在iam上
     * 调用iam接口根据用户工号获取用户信息
     *
     * @param userName 用户工号
     * @return UserInfo  用户信息
     */
    @Override
    public Optional<UserInfo> queryUserInfoByName(String userName) {
        // The key uses the raw userName rather than a hash.
        String cacheKey = String.format("iam:queryUserInfoByName:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                userName);
        
        // Optional.ofNullable turns the loader's null (no match) into Optional.empty() for
        // callers.
        return Optional.ofNullable(IamCacheUtils.executeWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                UserInfo.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryUserInfoByNameLogic(userName)
        ));
    }
    
    /**
     * 根据用户工号获取用户信息的核心逻辑
     */
    private UserInfo executeQueryUserInfoByNameLogic(String userName) {
        // Only userName and the configured appId are set on the search.
        IamTenantUserDTO iamTenantUserDTO = IamTenantUserDTO.builder()
                .userName(userName)
                .build();
        iamTenantUserDTO.setAppId(appId);

        log.debug("invoke iam user info by name params:{}", JSONUtils.toJson(iamTenantUserDTO));
        IamResult<IamTenantUser> iamTenantUserResult = iamService.queryTenantAuthUsers(iamTenantUserDTO);
        log.debug("invoke iam user info by name response:{}", JSONUtils.toJson(iamTenantUserDTO));

        // A null or empty list means no user matched; returning null lets the caller's Optional
        // come back empty.
        if(CollectionUtils.isEmpty(iamTenantUserResult.getData().getList())){
            return null;
        }
        // Maps every match and then takes the first, so with several matches the first in IAM's
        // order wins.
        return iamTenantUserResult.getData().getList().stream()
                .map(IamUserByToken::buildIamUserBase)
                .collect(Collectors.toList())
                .get(0);

    }

    /**
     * 如果用户存储在iam上
     * 调用iam接口（分页查询租户内的用户）检查用户是否存在
     *
     * @param userContent 用户工号
     * @return boolean true:用户名称不存在
     */
    @Override
    public boolean checkUserSidByNameIsEmpty(String userContent, IamUserBaseSIdDTO iamUserBaseSIdDTO) {
        // Blank input clears the caller's sid list and returns false, so it is not reported as an
        // unknown name even though no lookup ran.
        if (StringUtils.isBlank(userContent)) {
            log.info("param user content is empty");
            iamUserBaseSIdDTO.setSidList(Collections.emptyList());
            return false;
        }

        // Searches by userContent through the cached queryUserInfoByNameContent, which also sets
        // the configured appId.
        IamTenantUserDTO iamTenantUserDTO = IamTenantUserDTO.builder()
                .userContent(userContent)
                .build();

        // Collects every matching sid. For example, two matches with sids 7 and 9 give [7, 9] and
        // a return of false.
        List<Long> sIdList = queryUserInfoByNameContent(iamTenantUserDTO).stream()
                .map(UserInfo::getSid)
                .collect(Collectors.toList());

        // The sids go back through the caller's DTO, and the return value is true only when the
        // search found nobody.
        iamUserBaseSIdDTO.setSidList(sIdList);
        return CollectionUtils.isEmpty(sIdList);
    }

    /**
     * 调用iam接口根据sid获取用户
     *
     * @param sid 用户sid
     * @return UserInfo  用户信息
     */
    @Override
    public Optional<UserInfo> queryUserInfoBySid(Long sid) {
        // Keyed by user token and the raw sid.
        String cacheKey = String.format("iam:queryUserInfoBySid:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                sid);
        
        // A null from the loader (no user) becomes Optional.empty().
        return Optional.ofNullable(IamCacheUtils.executeWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                UserInfo.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryUserInfoBySidLogic(sid)
        ));
    }
    
    /**
     * 根据用户sid获取用户信息的核心逻辑
     */
    private UserInfo executeQueryUserInfoBySidLogic(Long sid) {
        // Wraps the single sid in a one-element userSids list for the batch sid endpoint.
        IamTenantUserDTO iamTenantUserDTO = IamTenantUserDTO.builder().userSids(Collections.singletonList(sid)).build();

        log.debug("invoke iam user info by sid params: {}", JSONUtils.toJson(iamTenantUserDTO));
        IamResult<List<IamUserByToken>> iamTenantUserIamResult = iamService.queryUserBySids(iamTenantUserDTO);
        log.debug("invoke iam user info by sid response: {}", JSONUtils.toJson(iamTenantUserIamResult));

        // Returns the first mapped user, or null when IAM returns no data.
        if (!CollectionUtils.isEmpty(iamTenantUserIamResult.getData())) {
            List<UserInfo> userInfoList = iamTenantUserIamResult.getData().stream()
                    .map(IamUserByToken::buildIamUserBase)
                    .collect(Collectors.toList());
            return  userInfoList.get(0);
        }
        return null;
    }

    /**
     * 调用iam接口根据sid批量获取用户
     *
     * @param userSid iam用户sid列表
     * @return List<UserInfo>  用户信息列表
     */
    @Override
	public List<UserInfo> queryBatchUserInfoBySidList(List<Long> userSid) {
        // The key hashes the JSON of the sid list, so the same sids in another order produce a
        // different key.
        String cacheKey = String.format("iam:queryBatchUserInfoBySidList:%s:%s",
                TokenContext.getIamAuthUserContext(),
                DigestUtils.md5Hex(JSONUtils.toJson(userSid)));

        return IamCacheUtils.executeListWithCache(
                jedisUtils,
                iamBusinessCacheEnabled,
                cacheKey,
                UserInfo.class,
                iamBusinessCacheExpireTime,
                () -> executeQueryBatchUserInfoBySidListLogic(userSid)
        );
    }

    /**
     * 批量根据用户sid获取用户信息的核心逻辑
     */
    private List<UserInfo> executeQueryBatchUserInfoBySidListLogic(List<Long> userSid) {
        // Sends the whole sid list in one request.
        IamTenantUserDTO iamTenantUserDTO = IamTenantUserDTO.builder().userSids(userSid).build();

        log.debug("invoke iam user info by sid params:{}", JSONUtils.toJson(iamTenantUserDTO));
        // Logs only whether the app and user tokens are present, not their values.
        log.info("auth-app present {}, auth-user present {}", StringUtils.isNotBlank(TokenContext.getIamAuthAppContext()),
                StringUtils.isNotBlank(TokenContext.getIamAuthUserContext()));
        // Takes the response as a plain Object and round-trips it through JSON, so only its "data"
        // field matters, read as a list of IamUserByToken.
        Object obj = iamService.queryUserBySidsResultObject(iamTenantUserDTO);
        log.debug("iam query user by sid obj info :{}", obj);
        JSONObject jsonObject = JSONUtils.parseObject(JSONUtils.toJson(obj));
        log.debug("iam query user by sid obj info json :{}", jsonObject);
        List<IamUserByToken> data = JSONUtils.toList(jsonObject.getString("data"), IamUserByToken.class);
        log.debug("iam query user data info :{}", JSONUtils.toJson(data));
        if (!CollectionUtils.isEmpty(data)) {
            List<UserInfo> userInfoList = data.stream()
                    .map(IamUserByToken::buildIamUserBase)
                    .collect(Collectors.toList());
            log.info("user info list:{}", JSONUtils.toJson(userInfoList));
            //设置用户类型
            IamRoleDTO iamRoleDTO = IamRoleDTO.builder().roleId(IamConstant.IAM_SUPER_ADMIN_IDENTIFY).status(2).build();

            // Finds the super-admin holders through the cached queryAssociationUserInRole, using a
            // DTO with IamConstant.IAM_SUPER_ADMIN_IDENTIFY and status 2.
            List<IamAssociationUserInRole> iamAssociationUserInRoles = queryAssociationUserInRole(iamRoleDTO);
            // If that role query yields nobody, user types are left exactly as buildIamUserBase
            // produced them instead of being set to GENERAL_USER.
            if(!CollectionUtils.isEmpty(iamAssociationUserInRoles) && !CollectionUtils.isEmpty(userInfoList)){
                List<Long> adminUserSidList = iamAssociationUserInRoles.stream()
                        .map(IamAssociationUserInRole::getSid)
                        .collect(Collectors.toList());

                // Example: admins with sids [1, 5] and users [1, 3] make user 1 ADMIN_USER and
                // user 3 GENERAL_USER. List.contains is linear, so this costs users × admins
                // comparisons.
                userInfoList.forEach(userInfo -> {
                    if(adminUserSidList.contains(userInfo.getSid())){
                        userInfo.setUserType(UserType.ADMIN_USER);
                    } else {
                        userInfo.setUserType(UserType.GENERAL_USER);
                    }
                });

            }
            log.info("user info return list:{}", JSONUtils.toJson(userInfoList));
            return userInfoList;
        }

        // No data gives a new empty list rather than null.
        return new ArrayList<>();
    }

    /**
     * 调用iam接口进行登录认证
     *
     * @param iamLoginDTO 登录参数
     * @return IamLoginUser 返回登录信息
     */
    @Override
    public IamLoginUser login(IamLoginDTO iamLoginDTO) {
        // Forces identityType "token" whatever the caller set.
        iamLoginDTO.setIdentityType("token");

        log.debug("invoke iam login params userId:{}", iamLoginDTO.getUserId());

        // These Request.Options give a 10 s connect timeout and a 30 s read timeout, with
        // redirects followed.
        IamLoginUser loginUser = iamService.login(iamLoginDTO, new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));

        log.debug("invoke iam login response userId:{}", loginUser.getUserId());

        // 设置iam app token和user token,便于后续调用iam
        TokenContext.setIamAuthAppContext(IamConstant.DIGI_MIDDLEWARE_AUTH_APP);
        // Both tokens are stored before the permission query below, which takes no token argument
        // of its own.
        TokenContext.setIamAuthUserContext(loginUser.getToken());

        // The integration account becomes ADMIN_USER with no permission lookup.
        if(loginUser.getUserId().equals(INTERGRATION_ID)){

            loginUser.setUserType(UserType.ADMIN_USER);
        } else {
            // Other users start as GENERAL_USER and are raised to ADMIN_USER only if one of their
            // role ids equals the super-admin identifier, ignoring case.
            IamPermissionUser iamPermissionUser = iamService.queryUserPermission(new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));

            List<IamRoles> roles = iamPermissionUser.getResult().getRoles();
            loginUser.setUserType(UserType.GENERAL_USER);

            if (!CollectionUtils.isEmpty(roles)) {
                //判断是否是iam管理员
                boolean adminFlag = roles.stream().anyMatch(user -> IamConstant.IAM_SUPER_ADMIN_IDENTIFY.equalsIgnoreCase(user.getId()));
                if(adminFlag){
                    loginUser.setUserType(UserType.ADMIN_USER);
                }
            }
        }
        return loginUser;
    }

    /**
     * 调用iam接口查询是否管理员
     *
     * @return boolean 返回查询权限信息
     */
    @Override
    public boolean isAdmin() {
        // Keyed on the user token alone, so each token has one stored admin answer.
        String iamAuthUserContext = TokenContext.getIamAuthUserContext();
        String cacheKey = String.format("iam:isAdmin:%s", iamAuthUserContext);

        Boolean result = IamCacheUtils.executeWithCache(
                jedisUtils,
                iamBusinessCacheEnabled,
                cacheKey,
                Boolean.class,
                iamBusinessCacheExpireTime,
                () -> executeIsAdminLogic()
        );

        // A null from the cache helper is treated as not admin.
        return result != null ? result : false;
    }

    /**
     * 查询是否管理员的核心逻辑
     */
    private Boolean executeIsAdminLogic() {
        //根据此用户是否为 integration 判断是否是管理员
        IamUserByToken iamUserByToken = iamService.queryIamUserInfoByUserToken();

        // A token belonging to the integration account returns true before any permission query.
        if(iamUserByToken != null && StringUtils.isNotBlank(iamUserByToken.getId())){
            if(iamUserByToken.getId().equals(INTERGRATION_ID)){
                return true;
            }
        }

        // Shorter timeouts than login: 5 s connect and 8 s read.
        IamPermissionUser iamPermissionUser = iamService.queryUserPermission(new Request.Options(5L, TimeUnit.SECONDS, 8L, TimeUnit.SECONDS, true));
        log.debug("invoke iam user permission info response:{}", JSONUtils.toJson(iamPermissionUser));
        // A missing permission response raises a BusinessException with the
        // QUERY_IAM_PERMISSION_USER_IS_EMPTY message, while an empty role list only yields false.
        if (ObjectUtils.isEmpty(iamPermissionUser)) {
            log.error("query iam permission user is null!");
            throw new BusinessException(I18nUtils.getMessage(MessageSourceType.DEFAULT, "QUERY_IAM_PERMISSION_USER_IS_EMPTY"));
        }
        List<IamRoles> roles = iamPermissionUser.getResult().getRoles();
        if (CollectionUtils.isEmpty(roles)) {
            log.error("query iam permission user roles is empty");
            return false;
        }
        return roles.stream().anyMatch(user -> IamConstant.IAM_SUPER_ADMIN_IDENTIFY.equalsIgnoreCase(user.getId())); //判断是否是iam管理员
    }

    /**
     * 判断用户类型
     *
     * @return UserType 返回用户类型信息
     */
    @Override
    public UserType isAdminUserType() {
        // Goes through the cached isAdmin, so the answer follows the same per-token key.
        boolean adminFlag = isAdmin();
        if(adminFlag){
            return UserType.ADMIN_USER;
        } else {
            return UserType.GENERAL_USER;
        }
    }


    /**
     * iam查询用户所拥有权限的所有资源
     *
     * @return List<IamPermissions> 返回用户权限的所有资源
     */
    @Override
    public List<IamPermissions> queryUserPermissionAll() {
        String iamAuthUserContext = TokenContext.getIamAuthUserContext();
        // Keyed on the user token alone, since the permission set depends only on who is calling.
        String cacheKey = String.format("iam:queryUserPermissionAll:%s", iamAuthUserContext);
        return IamCacheUtils.executeListWithCache(
                jedisUtils,
                iamBusinessCacheEnabled,
                cacheKey,
                IamPermissions.class,
                iamBusinessCacheExpireTime,
                () -> executeQueryUserPermissionAllLogic()
        );
    }
    
    /**
     * 查询用户所拥有权限的所有资源的核心逻辑
     */
    private List<IamPermissions> executeQueryUserPermissionAllLogic() {
        // Permissions come from the same endpoint as the admin check, with the same 5 s/8 s
        // timeouts.
        IamPermissionUser iamPermissionUser = iamService.queryUserPermission(new Request.Options(5L, TimeUnit.SECONDS, 8L, TimeUnit.SECONDS, true));
        log.debug("invoke iam user permission info response:{}", JSONUtils.toJson(iamPermissionUser));
        List<IamPermissions> permissions = iamPermissionUser.getResult().getPermissions();

        //查询接口，记录dmp调用记录
        UserInfo loginUser = UserInfoContext.getContext();
        // The user, both IAM tokens and the general token are read here on the calling thread and
        // set again inside the task. The worker thread running saveDmpInvokeApiRecord therefore
        // sees the caller's identity.
        String authAppToken = TokenContext.getIamAuthAppContext();
        String authUserToken = TokenContext.getIamAuthUserContext();
        String token = TokenContext.getTokenContext();
        // The record is written on DmpInvokeRecordThreadPool, so the permission list returns
        // without waiting for it. Because this sits inside the loader, a record is written only
        // when the loader itself runs.
        DmpInvokeRecordThreadPool.executeTask(() -> {
            UserInfoContext.setContext(loginUser);
            TokenContext.setTokenContext(token);
            TokenContext.setIamAuthAppContext(authAppToken);
            TokenContext.setIamAuthUserContext(authUserToken);
            saveDmpInvokeApiRecord();
        });
        return permissions;
    }
    
    /**
     * 保存DMP调用API记录
     */
    private void saveDmpInvokeApiRecord() {
        // Reads the user that the task placed in UserInfoContext; its sid fills both userSid and
        // createId.
        UserInfo loginUser = UserInfoContext.getContext();
        TDmpInvokeApiInfoRecord tDmpInvokeApiInfoRecord = TDmpInvokeApiInfoRecord.builder()
                .url("/api/iam/v2/permission/user/all")
                .appToken(loginUser.getAppToken())
                .userSid(loginUser.getSid())
                .userName(loginUser.getUserName())
                .tenantSid(loginUser.getTenantId())
                .createId(loginUser.getSid())
                .createTime(new Date())
                .build();
        // DsService is looked up from the Spring context at call time instead of being injected.
        DsService dsService = SpringApplicationContext.getBean(DsService.class);
        dsService.dmpInvokeApiRecordSave(tDmpInvokeApiInfoRecord);
    }

    /**
     * 调用iam接口查询用户所归属租户清单
     *
     * @param userId iam用户名称
     * @return IamUserTenantList 返回用户租户清单
     */
    @Override
    public IamUserTenantList queryUserEmailTenantsAuth(String userId) {
        // Keyed by user token and the raw userId.
        String cacheKey = String.format("iam:queryUserEmailTenantsAuth:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                userId);
        
        return IamCacheUtils.executeWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                IamUserTenantList.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryUserEmailTenantsAuthLogic(userId)
        );
    }
    
    /**
     * 根据用户ID查询用户邮箱租户认证信息的核心逻辑
     */
    private IamUserTenantList executeQueryUserEmailTenantsAuthLogic(String userId) {
        // Sends type "0" and a null tenantType as given, plus the configured appId.
        IamUserDTO iamTenantDTO = IamUserDTO.builder()
                .id(userId)
                .type("0")
                .tenantType(null)
                .appId(appId)
                .build();

        log.debug("invoke iam user permission info response:{}", JSONUtils.toJson(iamTenantDTO));
        IamResult<IamUserTenantList> iamUserTenantListIamResult = iamService.queryUserEmailTenantsAuth(iamTenantDTO);
        log.debug("invoke iam user permission info response:{}", JSONUtils.toJson(iamUserTenantListIamResult));
        // Only getData() is passed on, not the IamResult around it.
        return iamUserTenantListIamResult.getData();
    }

    /**
     * Resolves an email to a tenant-auth user record, cached per user token and raw email.
     */
    @Override
    public IamTenantUser queryUserEmailTenantsBySid(String email) {
        String cacheKey = String.format("iam:queryUserEmailTenantsBySid:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                email);
        
        return IamCacheUtils.executeWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                IamTenantUser.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryUserEmailTenantsBySidLogic(email)
        );
    }
    
    /**
     * 根据邮箱查询用户信息的核心逻辑
     */
    private IamTenantUser executeQueryUserEmailTenantsBySidLogic(String email) {
        IamUserDTO iamTenantDTO = IamUserDTO.builder()
                .email(email)
                .appId(appId)
                .build();

        log.debug("invoke iam user permission info response: {}", JSONUtils.toJson(iamTenantDTO));
        // First call: the tenant-list endpoint maps the email to an IAM userId.
        IamResult<IamUserTenantList> iamUserTenantListIamResult = iamService.queryUserEmailTenantsAuth(iamTenantDTO);

        String userId = iamUserTenantListIamResult.getData().getUserId();
        IamTenantUserDTO iamTenantUserDTO = new IamTenantUserDTO();
        iamTenantUserDTO.setUserId(userId);

        // Second call: tenant auth users are queried by that userId only, with no appId on this
        // DTO.
        IamResult<IamTenantUser> iamTenantUserIamResult = iamService.queryTenantAuthUsers(iamTenantUserDTO);

        log.debug("invoke iam user permission info response: {}", JSONUtils.toJson(iamUserTenantListIamResult));
        // Returns the second response's data; the first response is used only for its userId.
        return iamTenantUserIamResult.getData();
    }

    /**
     * Fetches the tenant-auth user record for one userId, cached per user token and raw userId.
     */
    @Override
    public IamTenantUser queryUserInfoByUserId(String userId) {
        String cacheKey = String.format("iam:queryUserInfoByUserId:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                userId);
        
        return IamCacheUtils.executeWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                IamTenantUser.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryUserInfoByUserIdLogic(userId)
        );
    }
    
    /**
     * 根据用户ID查询用户信息的核心逻辑
     */
    private IamTenantUser executeQueryUserInfoByUserIdLogic(String userId) {
        IamTenantUserDTO iamTenantUserDTO = new IamTenantUserDTO();
        iamTenantUserDTO.setUserId(userId);

        log.debug("invoke iam user info by userId params: {}", JSONUtils.toJson(iamTenantUserDTO));
        IamResult<IamTenantUser> iamTenantUserIamResult = iamService.queryTenantAuthUsers(iamTenantUserDTO);
        log.debug("invoke iam user info response: {}", JSONUtils.toJson(iamTenantUserIamResult));

        // Returns only getData().
        return iamTenantUserIamResult.getData();
    }

    /**
     * 调用iam接口查询所在appid下的租户清单
     *
     * @return List<IamTenant> 返回租户清单
     */
    @Override
    public List<IamTenant> queryTenantApps() {
        // Keyed by user token and the configured appId.
        String cacheKey = String.format("iam:queryTenantApps:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                appId);
        
        return IamCacheUtils.executeListWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                IamTenant.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryTenantAppsLogic()
        );
    }
    
    /**
     * 查询租户应用的核心逻辑
     */
    private List<IamTenant> executeQueryTenantAppsLogic() {

        // The list is not filtered, unlike queryTenantInfo, which drops tenants with blank ids.
        return iamService.queryTenantApps(appId);
    }

    /**
     * 根据tenantSid查询租户信息
     *
     * @param sid 租户sid
     * @return IamTenant 返回租户信息
     */
    @Override
    public IamTenant queryTenantBySid(Long sid) {
        // Tenant details come from an internal login of apiUser into the given tenant sid, not
        // from a tenant query, and the result is not cached.
        IamLoginDTO iamLoginDTO = IamLoginDTO.builder()
                .userId(apiUser)
                .passwordHash(apiPassword)
                .tenantSid(sid)
                .build();

        IamLoginUser iamLoginUser = iamService.internalLogin(iamLoginDTO, new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));

        // Only sid, id and name are copied from the login response.
        IamTenant iamTenant = IamTenant.builder()
                .sid(iamLoginUser.getTenantSid())
                .id(iamLoginUser.getTenantId())
                .name(iamLoginUser.getTenantName())
                .build();
        return iamTenant;
    }

    /**
     * 根据tenantId查询租户信息
     *
     * @param tenantId 租户id
     * @return IamTenant 返回租户信息
     */
    @Override
    public IamTenant queryTenantById(String tenantId) {
        // Same internal-login lookup as queryTenantBySid, selected by tenantId instead of sid.
        IamLoginDTO iamLoginDTO = IamLoginDTO.builder()
                .userId(apiUser)
                .passwordHash(apiPassword)
                .tenantId(tenantId)
                .build();

        IamLoginUser iamLoginUser = iamService.internalLogin(iamLoginDTO, new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));

        IamTenant iamTenant = IamTenant.builder()
                .sid(iamLoginUser.getTenantSid())
                .id(iamLoginUser.getTenantId())
                .name(iamLoginUser.getTenantName())
                .build();
        return iamTenant;
    }


    /**
     * 根据环境过滤租户
     * 开发环境,演示环境: 只保留以规则前缀开头且以规则后缀结尾的租户
     * 测试环境,正式环境: 只保留不同时满足规则前缀和后缀的租户
     *
     * @param iamTenantList 租户信息
     * @return List<IamTenant>
     */
    private List<IamTenant> filterTenantInfo(List<IamTenant> iamTenantList) {
        // The empty list is replaced in every branch; only the default branch fills this instance.
        List<IamTenant> list = new ArrayList<>();
        switch (dmpEnv) {
            case "dev": //开发环境,演示环境: 只保留符合前缀和后缀规则的租户
            case "hw_demo":
                // Example with prefix "pre" and suffix "suf": in dev or hw_demo, "preAsuf" is kept
                // and "A" dropped. hw_test and hw_prod keep "A" and drop "preAsuf".
                list = iamTenantList.stream()
                        .filter(
                                iamTenant ->    iamTenant.getId().startsWith(dmpTenantNameRulePrefix) &&
                                                iamTenant.getId().endsWith(dmpTenantNameRuleSuffix)
                        ).collect(Collectors.toList());
                break;
            case "hw_test": //测试环境,正式环境: 排除符合前缀和后缀规则的租户
            case "hw_prod":
                // Keeps an id unless it has both the prefix and the suffix, so "preA" and "Asuf"
                // survive.
                list = iamTenantList.stream()
                        .filter(
                                iamTenant ->    !iamTenant.getId().startsWith(dmpTenantNameRulePrefix) ||
                                                !iamTenant.getId().endsWith(dmpTenantNameRuleSuffix)
                        ).collect(Collectors.toList());
                break;
            default:
                // Any other environment copies the input list unchanged.
                list.addAll(iamTenantList);
        }
        return list;
    }

    /**
     * tenantId前缀后缀清除规则
     * @param tenantId
     */
    @Override
    public String replaceTenantIdPrefixAndSuffix(String tenantId) {
        log.info("set tenant id ,original value is : {}", tenantId);
        // Null or empty ids come back as they were.
        if (StringUtils.isEmpty(tenantId)) {
            return tenantId;
        }
        //如果是默认白名单，则加上前缀和后缀
        if(tenantId.equals(dmpTenantNameRuleWhite) && dmpEnv.equals("hw_demo")){
            // Example with white "W", prefix "pre" and suffix "suf": "W" becomes "preWsuf" here
            // and is stripped back to "W" below.
            tenantId = dmpTenantNameRulePrefix.concat(tenantId).concat(dmpTenantNameRuleSuffix);
            log.info("set tenant id ,original value is : {}", tenantId);
        }
        switch (dmpEnv) {
            case "dev": //开发环境,演示环境: 只接受符合前缀和后缀规则的租户
            case "hw_demo":
                //将tenantId前缀和后缀都替换为空
                if (!tenantId.startsWith(dmpTenantNameRulePrefix) || !tenantId.endsWith(dmpTenantNameRuleSuffix)) {
                    // In dev and hw_demo, an id lacking the prefix or the suffix becomes "".
                    tenantId = "";
                } else {
                    // Example: "preAsuf" becomes "Asuf" after replaceFirst and "A" after
                    // replaceLast. replaceFirst reads the prefix as a regular expression, while
                    // replaceLast matches the suffix literally.
                    tenantId = tenantId.replaceFirst(dmpTenantNameRulePrefix, "");
                    tenantId = replaceLast(tenantId, dmpTenantNameRuleSuffix, "");
                }
                break;
            case "hw_test": //测试环境,正式环境: 不接受符合前缀和后缀规则的租户
            case "hw_prod":
                //符合前缀和后缀规则的tenantId置为空
                if (tenantId.startsWith(dmpTenantNameRulePrefix) && tenantId.endsWith(dmpTenantNameRuleSuffix)) {
                    // In hw_test and hw_prod, an id carrying both prefix and suffix becomes "", so
                    // "preAsuf" gives "" and "Asuf" is kept.
                    tenantId = "";
                }
                break;
            default:
                // Other environments return the id untouched, skipping the final return.
                return tenantId;
        }
        return tenantId;
    }

    /**
     * Replaces only the last literal occurrence of target. For example, ("a_suf_suf", "_suf", "")
     * finds index 5 and returns "a_suf"; with no occurrence the original comes back.
     */
    public String replaceLast(String original, String target, String replacement) {
        if (StringUtils.isEmpty(original)) {
            return original;
        }
        int lastIndex = original.lastIndexOf(target);
        if (lastIndex != -1) {
            return original.substring(0, lastIndex) + replacement + original.substring(lastIndex + target.length());
        }
        return original;
    }

    /**
     * 调用iam接口查询本人、本部门及下属组织
     *
     * @param iamOrgAspectDTO
     * @return List<IamOrgAspect> 返回组织信息
     */
    @Override
    public List<IamOrgAspect> queryOrgAspect(IamOrgAspectDTO iamOrgAspectDTO) {
        String paramsJson = JSONUtils.toJson(iamOrgAspectDTO);
        // Keyed by user token and the MD5 of the DTO's JSON.
        String cacheKey = String.format("iam:queryOrgAspect:%s:%s",
                TokenContext.getIamAuthUserContext(),
                DigestUtils.md5Hex(paramsJson));

        return IamCacheUtils.executeListWithCache(
                jedisUtils,
                iamBusinessCacheEnabled,
                cacheKey,
                IamOrgAspect.class,
                iamBusinessCacheExpireTime,
                () -> executeQueryOrgAspectLogic(iamOrgAspectDTO)
        );
    }

    /**
     * 查询本人、本部门及下属组织的核心逻辑
     */
    private List<IamOrgAspect> executeQueryOrgAspectLogic(IamOrgAspectDTO iamOrgAspectDTO) {
        // The response is passed through as is.
        return iamService.queryOrgAspect(iamOrgAspectDTO);
    }

    /**
     * 调用iam接口查询组织内的用户
     *
     * @param iamOrgUserDTO
     * @return List<IamOrgAspect> 返回组织信息
     */
    @Override
    public List<IamOrgAspect> queryOrgUserInOrg(IamOrgUserDTO iamOrgUserDTO) {
        String paramsJson = JSONUtils.toJson(iamOrgUserDTO);
        // Keyed by user token and the MD5 of the DTO's JSON.
        String cacheKey = String.format("iam:queryOrgUserInOrg:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                DigestUtils.md5Hex(paramsJson));
        
        return IamCacheUtils.executeListWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                IamOrgAspect.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryOrgUserInOrgLogic(iamOrgUserDTO)
        );
    }
    
    /**
     * 查询组织内用户的核心逻辑
     */
    private List<IamOrgAspect> executeQueryOrgUserInOrgLogic(IamOrgUserDTO iamOrgUserDTO) {
        // The response is passed through as is.
        return iamService.queryOrgUserInOrg(iamOrgUserDTO);
    }

    /**
     * 调用iam接口查询所有租户
     *
     * @return List<IamTenant> 返回租户列表
     */
    @Override
    public List<IamTenant> queryTenantInfo() {
        String iamAuthUserContext = TokenContext.getIamAuthUserContext();
        // Keyed by user token and the configured appId.
        String cacheKey = String.format("iam:queryTenantInfo:%s:%s", iamAuthUserContext, appId);
        return IamCacheUtils.executeListWithCache(
                jedisUtils,
                iamBusinessCacheEnabled,
                cacheKey,
                IamTenant.class,
                iamBusinessCacheExpireTime,
                () -> executeQueryTenantInfoLogic()
        );
    }
    
    /**
     * 查询所有租户的核心逻辑
     */
    private List<IamTenant> executeQueryTenantInfoLogic() {
        // Uses 5 s connect and 8 s read timeouts.
        List<IamTenant> iamTenants = iamService.queryTenantInfo(appId,
                new Request.Options(5L, TimeUnit.SECONDS, 8L, TimeUnit.SECONDS, true));
        log.debug("invoke tenant  info response: {}", JSONUtils.toJson(iamTenants));
        if (!CollectionUtils.isEmpty(iamTenants)) {
            // Drops tenants whose id is null or blank; a null or empty response is returned
            // unchanged.
            iamTenants = iamTenants.stream().filter(x -> StringUtils.isNotBlank(x.getId())).collect(Collectors.toList());
        }
        return iamTenants;
    }

    /**
     * 登录iam平台
     *
     * @return IamLoginUser 返回登录用户信息
     */
    @Override
    public IamLoginUser innerLogin(LoginDTO loginDTO) {
        // 设置APP TOKEN
        TokenContext.setIamAuthAppContext(IamConstant.DIGI_MIDDLEWARE_AUTH_APP);
        // Replaces loginDTO's password with the AES-encrypted hash and sets the encrypted client
        // public key. If that handshake fails, it only logs and loginDTO keeps its original
        // values.
        getIamLoginParam(loginDTO);
        // userName becomes userId, and the now-encrypted password goes out as passwordHash.
        IamLoginDTO iamLoginDTO = IamLoginDTO.builder()
                .userId(loginDTO.getUserName())
                .passwordHash(loginDTO.getUserPassword())
                .clientEncryptPublicKey(loginDTO.getClientEncryptPublicKey())
                .tenantSid(loginDTO.getTenantSId())
                .userSId(loginDTO.getUserSId())
                .build();
        // login stores the new user token in TokenContext and sets the user type; the result then
        // becomes the UserInfoContext user.
        IamLoginUser login = login(iamLoginDTO);
        UserInfoContext.setContext(login.buildIamUserBase());
        log.info("user info : {}", UserInfoContext.getContext());
        return login;
    }

    /**
     * 内部登录iam平台
     *
     * @return IamLoginUser 返回登录用户信息
     */
    @Override
    public IamLoginUser iamInternalLogin(IamLoginDTO iamLoginDTO) {
        // 设置APP TOKEN
        TokenContext.setIamAuthAppContext(IamConstant.DIGI_MIDDLEWARE_AUTH_APP);
        // The app token set just above is in place before the internal login call.
        log.debug("invoke iam internal login params userId:{}", iamLoginDTO.getUserId());
        // Uses the same 10 s/30 s timeouts as login.
        IamLoginUser loginUser = iamService.internalLogin(iamLoginDTO, new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));
        log.debug("invoke iam internal login response userId:{}", loginUser.getUserId());
        // 设置iam user token,便于后续调用iam
        TokenContext.setIamAuthUserContext(loginUser.getToken());
        // Every internal login is marked ADMIN_USER with no permission lookup.
        loginUser.setUserType(UserType.ADMIN_USER);
        UserInfoContext.setContext(loginUser.buildIamUserBase());
        TokenContext.setIamAuthUserContext(loginUser.getToken()); //需要再次设置一次userToken

        log.info("user info : {}", UserInfoContext.getContext());
        return loginUser;
    }

    /**
     * 构建登录用户信息
     *
     * @param iamLoginDTO 登录参数对象
     * */
    private void buildLoginUserInfoByToken(IamLoginDTO iamLoginDTO, IamLoginUser loginUser) {
        // Chooses a tenant for a fresh login and refreshes the token for it; nothing on loginUser
        // changes when queryTenantInfo returns no tenants.
        IamTenant iamTenant = null;
        // Goes through the cached queryTenantInfo, so blank-id tenants are already gone.
        List<IamTenant> iamTenants = queryTenantInfo(); //过滤租户权限资料
        if (!CollectionUtils.isEmpty(iamTenants)) {
            //如果登入参数中存在tenantSid
            if(!ObjectUtils.isEmpty(iamLoginDTO.getTenantSid())){
                // An explicit tenant sid is resolved by the internal-login lookup, whether or not
                // that tenant appears in the list.
                iamTenant = queryTenantBySid(iamLoginDTO.getTenantSid());
                if(ObjectUtils.isEmpty(iamTenant)){
                    log.error("query iam tenant By Id is empty :{}", iamLoginDTO.getTenantSid());
                    // An empty lookup result stops the login with QUERY_IAM_TENANT_IS_EMPTY.
                    throw new BusinessException(I18nUtils.getMessage(MessageSourceType.DEFAULT, "QUERY_IAM_TENANT_IS_EMPTY"));
                }
            } else {
                //tenantInfos 转Map
                Map<String, IamTenant> iamTenantMap = iamTenants.stream().collect(Collectors.toMap(IamTenant::getId, x -> x));
                // 优先返回默认租户
                iamTenant = Optional.ofNullable(iamTenantMap.get(dmpDefaultTenant)).orElse(iamTenants.get(0));
            }

            // Without a tenant sid, the tenant whose id equals dmpDefaultTenant wins, otherwise
            // the first in the list. The Collectors.toMap above throws IllegalStateException if
            // two tenants share an id.
            log.info("iam login default tenant info:{}", JSONUtils.toJson(iamTenant));
            loginUser.setTenantSid(iamTenant.getSid());
            loginUser.setTenantId(iamTenant.getId());
            loginUser.setTenantName(iamTenant.getName());

            // 按选定租户刷新token
            IamTenantDTO iamTenantDTO = IamTenantDTO.builder()
                    .tenantId(loginUser.getTenantId())
                    .tenantSid(loginUser.getTenantSid())
                    .build();
            // identityTokenRefreshTenant clears the current token's cached entries before IAM
            // issues the tenant-bound token, which is copied onto loginUser.
            IamLoginUser iamLoginUser = identityTokenRefreshTenant(iamTenantDTO);
            loginUser.setToken(iamLoginUser.getToken());
        }
    }


    @Override
    public LoginDTO getIamLoginParam(LoginDTO loginDTO) {
        try {
            // A fresh RSA key pair is generated on every call.
            HashMap<String, String> keyMap = getKeyPairMap();
            // getKeyPairMap always returns both keys, so this early return never triggers.
            if(CollectionUtils.isEmpty(keyMap)) {
                return loginDTO;
            }
            // Reads the entries under the same names that getKeyPairMap writes.
            String clientPublicKey = keyMap.get("publicKey");
            String privateKey = keyMap.get("privateKey");

            //获取iamKey
            IamPublicKey iamPublicKey = iamService.queryPublicKey(new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));
            /*获取NotifyKey*/
            String encryptPublicKey = RSAUtils.encryptByPublicKey(clientPublicKey, iamPublicKey.getPublicKey());

            //请求dmpKey
            IamAesKeyDTO iamAesKeyDTO = IamAesKeyDTO.builder().clientEncryptPublicKey(encryptPublicKey).build();
            // The client public key, encrypted with IAM's public key, goes to IAM, which answers
            // with a Base64 AES key that only this call's private key decrypts.
            IamAesPublicKy iamAesPublicKy = iamService.queryAesKey(iamAesKeyDTO, new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));

            /*获取AES Key*/
            String aesKey = new String(RSAUtils.decryptByPrivateKey(Base64.decodeBase64(iamAesPublicKy.getEncryptAesKey()), privateKey));
            //生成AES passwordHash
            String passwordHash = AESUtils.aesEncryptByBase64(loginDTO.getMd5UserPassword(), aesKey);
            // The AES key encrypts getMd5UserPassword(), and the Base64 result replaces
            // userPassword.
            loginDTO.setUserPassword(passwordHash);
            /*设置NotifyKey*/
            loginDTO.setClientEncryptPublicKey(encryptPublicKey);

            return loginDTO;
        }catch (Exception e){
            // Any failure in the handshake is only logged, and loginDTO is returned with whatever
            // fields were already set.
            log.error("generate iam login passwordHash error!e:{}", e);
        }
        return loginDTO;
    }

    /**
     * 调用iam接口通过token获取用户信息
     *
     * @return IamUserByToken 返回查询用户信息
     */
    @Override
    public Result<IamUserByToken> queryIamUserInfoByUserToken() {
        IamUserByToken iamUserByToken = null;
        try {
            // The token comes from context, not from a parameter.
            iamUserByToken = iamService.queryIamUserInfoByUserToken();
        }catch (Exception e){
            log.error("exception, e :{}", e);
            // Any exception from the IAM call becomes a Result with Status.AUTHENTICATION_FAIL
            // instead of propagating.
            return  Result.error(Status.AUTHENTICATION_FAIL);
        }

        log.info("invoke iam user info by user token response:{}", JSONUtils.toJson(iamUserByToken));
        // A null response still returns as success.
        return  Result.success(iamUserByToken);
    }

    /**
     * 调用iam接口通过token解析接口
     *
     * @return IamAnalyzeToken 返回查询用户信息
     */
    @Override
    public IamAnalyzeToken identityTokenAnalyze() {
        String iamAuthUserContext = TokenContext.getIamAuthUserContext();
        // Keyed on the user token alone.
        String cacheKey = String.format("iam:identityTokenAnalyze:%s", iamAuthUserContext);
        return IamCacheUtils.executeWithCache(
                jedisUtils,
                iamBusinessCacheEnabled,
                cacheKey,
                IamAnalyzeToken.class,
                iamBusinessCacheExpireTime,
                () -> executeIdentityTokenAnalyzeLogic()
        );
    }
    
    /**
     * 通过token解析用户信息的核心逻辑
     */
    private IamAnalyzeToken executeIdentityTokenAnalyzeLogic() {
        // The token to analyse is not passed here; the call takes no arguments.
        IamAnalyzeToken iamAnalyzeToken = iamService.identityTokenAnalyze();

        log.debug("invoke iam identity token analyze response:{}", JSONUtils.toJson(iamAnalyzeToken));
        return iamAnalyzeToken;
    }

    /**
     * 调用iam接口通过roleId获取角色下的管理员列表
     *
     * @return IamAssociationUserInRole 返回角色下的管理员列表
     */
    @Override
    public List<IamAssociationUserInRole> queryAssociationUserInRole(IamRoleDTO iamRoleDTO) {
        String paramsJson = JSONUtils.toJson(iamRoleDTO);
        // Keyed by user token and the MD5 of the role DTO's JSON; the batch sid lookup reaches IAM
        // through this entry.
        String cacheKey = String.format("iam:queryAssociationUserInRole:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                DigestUtils.md5Hex(paramsJson));
        
        return IamCacheUtils.executeListWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                IamAssociationUserInRole.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryAssociationUserInRoleLogic(iamRoleDTO)
        );
    }
    
    /**
     * 查询角色下的管理员列表的核心逻辑
     */
    private List<IamAssociationUserInRole> executeQueryAssociationUserInRoleLogic(IamRoleDTO iamRoleDTO) {
        log.debug("invoke iam association user in role params: {}", JSONUtils.toJson(iamRoleDTO));
        // The response list is passed through as is.
        List<IamAssociationUserInRole> iamAssociationUserInRoles = this.iamService.queryAssociationUserInRole(iamRoleDTO);
        log.debug("invoke iam association user in role response: {}", JSONUtils.toJson(iamAssociationUserInRoles));
        return iamAssociationUserInRoles;
    }

    /**
     * 调用iam接口获取iamKey
     *
     * @return IamPublicKey 返回iamKey
     */
    @Override
    public IamPublicKey queryPublicKey() {
        // Resets the user token in TokenContext before the key request; later token-bound calls
        // need it set again.
        TokenContext.setIamAuthUserContext("");
        IamPublicKey iamPublicKey = iamService.queryPublicKey(new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));

        return iamPublicKey;
    }

    /**
     * 调用iam接口获取dmpKey
     *
     * @return IamAesPublicKy 返回dmpKey
     */
    @Override
    public IamAesPublicKy queryAesKey(IamAesKeyDTO iamAesKeyDTO) {
        // Resets the user token the same way as queryPublicKey, with 10 s/30 s timeouts.
        TokenContext.setIamAuthUserContext("");
        return iamService.queryAesKey(iamAesKeyDTO, new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));
    }

    /**
     * 调用iam接口 通过租户选择更新token
     *
     * @return IamLoginUser 返回登录对象
     */
    @Override
    public IamLoginUser identityTokenRefreshTenant(IamTenantDTO iamTenantDTO) {
        log.debug("invoke iam identity token refresh tenant params:{}", JSONUtils.toJson(iamTenantDTO));
        // 租户切换, 清掉当前userToken的所有缓存
        try{
            // Cache deletion failures are logged and swallowed, so the tenant switch still reaches
            // IAM.
            IamCacheUtils.deleteAllCacheByUserToken(jedisUtils, iamBusinessCacheEnabled);
        }catch (Exception e){
            log.error("delete cache error:{}", e);
        }
        IamAuthoredUser iamAuthoredUser = iamService.identityTokenRefreshTenant(iamTenantDTO);
        log.debug("invoke iam identity token refresh tenant response:{}", JSONUtils.toJson(iamAuthoredUser));
        // An empty response gives a new IamLoginUser with nothing set, so callers read its token
        // from that object.
        if (!ObjectUtils.isEmpty(iamAuthoredUser)) {
            return iamAuthoredUser.getAuthoredUser();
        }
        return new IamLoginUser();
    }

    /**
     * 调用iam接口登出
     *
     * @return IamLoginUser 返回登录对象
     */
    @Override
    public IamLoginUser identityLogout() {
        // 登出, 清掉当前userToken的所有缓存
        try{
            // Cache cleanup comes first, and its failures are swallowed, so the IAM logout always
            // runs.
            IamCacheUtils.deleteAllCacheByUserToken(jedisUtils, iamBusinessCacheEnabled);
        }catch (Exception e){
            log.error("delete cache error:{}", e);
        }
        return iamService.identityLogout();
    }

    /**
     * 批量查询用户id姓名
     *
     * @param userIdList 参数
     * @return Map<Long, String> 用户sid与姓名映射
     */
    @Override
    public Map<Long, String> batchQueryUserIdNameMap(List<Long> userIdList) {
        // The key hashes the JSON of the sid list, so order matters.
        String cacheKey = String.format("iam:batchQueryUserIdNameMap:%s:%s",
                TokenContext.getIamAuthUserContext(),
                DigestUtils.md5Hex(JSONUtils.toJson(userIdList)));

        return IamCacheUtils.executeWithGenericCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                new TypeReference<Map<Long, String>>() {}, 
                iamBusinessCacheExpireTime, 
                () -> executeBatchQueryUserIdNameMapLogic(userIdList)
        );
    }
    
    /**
     * 批量查询用户ID姓名映射的核心逻辑
     */
    private Map<Long, String> executeBatchQueryUserIdNameMapLogic(List<Long> userIdList) {
        // Stays empty when IAM returns no data.
        Map<Long, String> map = new HashMap<>();
        IamTenantUserDTO iamTenantUserDTO = IamTenantUserDTO.builder()
                .userSids(userIdList)
                .build();
        log.debug("invoke iam user info by sid params:{}", JSONUtils.toJson(iamTenantUserDTO));
        IamResult<List<IamUserByToken>> listIamResult = iamService.queryUserBySids(iamTenantUserDTO);
        log.debug("iam query user by sid info :{}", JSONUtils.toJson(listIamResult));
        List<IamUserByToken> data = listIamResult.getData();
        if (!CollectionUtils.isEmpty(data)) {
            // Collectors.toMap throws if two users share a sid or if a name is null.
            map = data.stream()
                    .collect(Collectors.toMap(IamUserByToken::getSid, iamUserByToken -> iamUserByToken.getName()));

        }
        return map;
    }

    /**
     * 生成RSA密钥对
     * @throws NoSuchAlgorithmException
     */
    private HashMap<String, String> getKeyPairMap() throws NoSuchAlgorithmException {
        // Generates 1024-bit RSA keys. The Base64 forms of the encoded private (PKCS#8) and public
        // (X.509) keys go under "privateKey" and "publicKey".
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        // 获取公钥和密钥
        String privateKey = new String(Base64.encodeBase64(keyPair.getPrivate().getEncoded()));
        String publicKey = new String(Base64.encodeBase64(keyPair.getPublic().getEncoded()));
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("privateKey",privateKey);
        keyMap.put("publicKey",publicKey);
        return keyMap;
    }

    /**
     * 根据关键字（名称），模糊匹配分页查询应用App
     * @param pageNum
     * @param pageSize
     * @param content
     * @return
     */
    @Override
    public QueryIamAppListVo queryIamAppListVo(Integer pageNum, Integer pageSize, String content) {
        // The key hashes a map of the three raw inputs, so the same page, size and keyword share
        // an entry per token.
        Map<String, Object> cacheParams = new HashMap<>(8);
        cacheParams.put("pageSize", pageSize);
        cacheParams.put("pageNum", pageNum);
        cacheParams.put("content", content);
        String cacheKey = String.format("iam:queryIamAppListVo:%s:%s",
                TokenContext.getIamAuthUserContext(),
                DigestUtils.md5Hex(JSONUtils.toJson(cacheParams)));
        
        // The loader is called with pageSize before pageNum, matching its own parameter order,
        // which is the reverse of this method's.
        return IamCacheUtils.executeWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                QueryIamAppListVo.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryIamAppListVoLogic(pageSize, pageNum, content)
        );
    }
    
    /**
     * 根据关键字（名称），模糊匹配分页查询应用App的核心逻辑
     */
    private QueryIamAppListVo executeQueryIamAppListVoLogic(Integer pageSize, Integer pageNum, String content) {
        Map<String, Object> params = new HashMap<>(8);
        // Page values are sent as strings; a null Integer becomes the text "null".
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));
        // A blank keyword is left out rather than sent empty.
        if(StringUtils.isNotBlank(content)){
            params.put("content", content);
        }
        log.debug("invoke query Iam App List Vo params:{}", JSONUtils.toJson(params));
        IamResult<QueryIamAppListVo> result = iamService.queryIamAppListVo(params);
        log.debug("query Iam App List Vo params: {}", JSONUtils.toJson(result));
        
        // Only code 200 returns data; any other code throws a BusinessException with
        // SEND_HTTP_REQUEST_ERROR.
        if(result.getCode() == 200){
            return result.getData();
        }

        throw new BusinessException(Status.SEND_HTTP_REQUEST_ERROR);
    }

    /**
     * Returns IAM's full role list, cached per user token.
     */
    @Override
    public List<IamRole> queryIamRole() {
        String cacheKey = String.format("iam:queryIamRole:%s",TokenContext.getIamAuthUserContext());
        return IamCacheUtils.executeListWithCache(
                jedisUtils,
                iamBusinessCacheEnabled,
                cacheKey,
                IamRole.class,
                iamBusinessCacheExpireTime,
                () -> executeQueryIamRoleLogic()
        );
    }
    
    /**
     * 查询IAM角色列表的核心逻辑
     */
    private List<IamRole> executeQueryIamRoleLogic() {
        return iamService.queryRoleList(new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));
    }

    @Override
    public List<IamRole> queryIamRoleListBySid(List<Long> sidList) {

        // Keyed by user token and the MD5 of the sid list's JSON.
        String cacheKey = String.format("iam:queryIamRoleListBySid:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                DigestUtils.md5Hex(JSONUtils.toJson(sidList)));
        
        return IamCacheUtils.executeListWithCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                IamRole.class, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryIamRoleListBySidLogic(sidList)
        );
    }
    
    /**
     * 根据SID列表查询IAM角色的核心逻辑
     */
    private List<IamRole> executeQueryIamRoleListBySidLogic(List<Long> sidList) {
        // Fetches every role and keeps those whose sid is in sidList, in IAM's order; an empty
        // sidList yields an empty list.
        List<IamRole> iamRoles = iamService.queryRoleList(new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true));

        List<IamRole> iamRoleList = new ArrayList<>();
        for(IamRole iamRole : iamRoles){
            if(sidList.contains(iamRole.getSid())){
                iamRoleList.add(iamRole);
            }
        }
        return iamRoleList;
    }

    /**
     * Sends the update with 10 s/30 s timeouts and reports success whenever the call returns
     * without throwing; nothing is cached or cleared.
     */
    @Override
    public Result updateIamRole(IamRoleAddOrUpdateDTO iamRoleAddOrUpdateDTO) {
        Request.Options options = new Request.Options(10L, TimeUnit.SECONDS, 30L, TimeUnit.SECONDS, true);
        iamService.updateIamRole(iamRoleAddOrUpdateDTO, options);
        return Result.success();
    }

    /**
     * Builds an uncached organization tree: each IAM org becomes an IamOrgDTO (key →
     * orgDepartmentId, title → orgDepartment, parentSid → pid). Roots are entries with pid 0, and
     * getChildren attaches their descendants.
     */
    @Override
    public Result<List<IamOrgDTO>> queryOrgCascade() {
        IamDefaultOrgAspect iamDefaultOrgAspect = iamService.queryOrgCascade();
        List<IamOrg> iamOrgList = iamDefaultOrgAspect.getDefaultOrgAspect();
        // An empty default org list yields a success with an empty list.
        if (CollectionUtils.isEmpty(iamOrgList)) {
            return Result.success(new ArrayList<>());
        }
        List<IamOrgDTO> iamOrgDTOList = new ArrayList<>();
        iamOrgList.forEach(item->{
            IamOrgDTO iamOrgDTO = new IamOrgDTO();
            iamOrgDTO.setOrgDepartmentId(item.getKey());
            iamOrgDTO.setOrgDepartment(item.getTitle());
            iamOrgDTO.setPid(item.getParentSid());
            iamOrgDTOList.add(iamOrgDTO);
        });

        // Example: A(key 1, pid 0), B(key 2, pid 1) and C(key 3, pid 2) give one root A, with
        // child B and grandchild C.
        List<IamOrgDTO> levelOneMenus = iamOrgDTOList.stream()
                .filter(categoryEntity -> categoryEntity.getPid() == 0)
                .peek(menu -> menu.setChildren(getChildren(menu, iamOrgDTOList)))
                .collect(Collectors.toList());
        return Result.success(levelOneMenus);
    }

    /**
     * Recursively gathers the entries whose pid equals root's orgDepartmentId. Each level rescans
     * the whole list, so the tree costs roughly n² comparisons, and recursion stops at entries
     * that no entry names as parent.
     */
    public static List<IamOrgDTO> getChildren(IamOrgDTO root, List<IamOrgDTO> all) {
        List<IamOrgDTO> children = all.stream()
                .filter(categoryEntity -> Objects.equals(categoryEntity.getPid(), root.getOrgDepartmentId()))
                .peek(categoryEntity -> {
                    List<IamOrgDTO> childrenNext = getChildren(categoryEntity, all);
                    categoryEntity.setChildren(childrenNext);
                })
                .collect(Collectors.toList());
        return children;
    }

    @Override
    public Result<List<IamUserByToken>> queryTenantAuthUsers(TenantUserReqDTO tenantUserReqDTO) {
        // Keyed by user token and the MD5 of the request's JSON.
        String cacheKey = String.format("iam:queryTenantAuthUsers:%s:%s", 
                TokenContext.getIamAuthUserContext(), 
                DigestUtils.md5Hex(JSONUtils.toJson(tenantUserReqDTO)));
        
        return IamCacheUtils.executeWithGenericCache(
                jedisUtils, 
                iamBusinessCacheEnabled, 
                cacheKey, 
                new TypeReference<Result<List<IamUserByToken>>>() {}, 
                iamBusinessCacheExpireTime, 
                () -> executeQueryTenantAuthUsersLogic(tenantUserReqDTO)
        );
    }
    
    /**
     * 查询租户认证用户的核心逻辑
     */
    private Result<List<IamUserByToken>> executeQueryTenantAuthUsersLogic(TenantUserReqDTO tenantUserReqDTO) {
        IamTenantUserDTO iamTenantUserDTO = new IamTenantUserDTO();

        // userId is copied in its String form and userName only when present; keyword always
        // becomes userContent, even when null.
        if(!ObjectUtils.isEmpty(tenantUserReqDTO.getUserId())){
            iamTenantUserDTO.setUserId(String.valueOf(tenantUserReqDTO.getUserId()));
        }

        if(!ObjectUtils.isEmpty(tenantUserReqDTO.getUserName())){
            iamTenantUserDTO.setUserName(tenantUserReqDTO.getUserName());
        }
        iamTenantUserDTO.setUserContent(tenantUserReqDTO.getKeyword());
        IamResult<IamTenantUser> iamTenantUserIamResult = iamService.queryTenantAuthUsers(iamTenantUserDTO);
        // Only getList() from IAM's data is wrapped in the success Result.
        List<IamUserByToken> users = iamTenantUserIamResult.getData().getList();
        return Result.success(users);
    }
}
