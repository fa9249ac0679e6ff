package com.drarenor.dmp.common.service;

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
import com.drarenor.dmp.common.entity.dto.iam.TenantUserReqDTO;
import com.drarenor.dmp.common.entity.iam.user.IamAesPublicKy;
import com.drarenor.dmp.common.entity.iam.user.IamAnalyzeToken;
import com.drarenor.dmp.common.entity.iam.user.IamAssociationUserInRole;
import com.drarenor.dmp.common.entity.iam.user.IamLoginUser;
import com.drarenor.dmp.common.entity.iam.user.IamOrgAspect;
import com.drarenor.dmp.common.entity.iam.user.IamPermissions;
import com.drarenor.dmp.common.entity.iam.user.IamPublicKey;
import com.drarenor.dmp.common.entity.iam.user.IamResult;
import com.drarenor.dmp.common.entity.iam.user.IamRole;
import com.drarenor.dmp.common.entity.iam.user.IamTenant;
import com.drarenor.dmp.common.entity.iam.user.IamTenantUser;
import com.drarenor.dmp.common.entity.iam.user.IamUserByToken;
import com.drarenor.dmp.common.entity.iam.user.IamUserTenantList;
import com.drarenor.dmp.common.entity.vo.iam.QueryIamAppListVo;
import com.drarenor.dmp.core.entity.Result.Result;
import com.drarenor.dmp.core.entity.enums.commons.UserType;
import com.drarenor.dmp.core.entity.model.common.LoginDTO;
import com.drarenor.dmp.core.entity.model.user.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * IAM业务扩展服务
 */
public interface IamBusinessService {

  /**
   * 根据用户名称查询用户
   *
   * @param nameContent 用户名称
   * @return 用户列表
   */
  List<UserInfo> queryUserInfoByNameContent(IamTenantUserDTO nameContent);

  /**
   * 根据用户名称查询用户--扩展最原始iam结果
   *
   * @param nameContent 用户名称
   * @return 用户列表
   */
  IamResult<IamTenantUser> queryUserInfoByNameContentResult(IamTenantUserDTO nameContent);

  /**
   * 查询指定APPID的用户列表
   *
   * @param nameContent 用户名称
   * @return 用户列表
   */
  IamResult<IamTenantUser> querySpecifyAppIdUserList(IamTenantUserDTO nameContent);

  /**
   * 精确匹配 userName 返回用户信息
   *
   * @param userName 用户名称
   * @return 用户信息
   */
  Optional<UserInfo> queryUserInfoByName(String userName);

  /**
   * 校验用户名对应的用户Sid是否为空
   *
   * @param userName 用户名称
   * @param req 请求参数
   * @return 校验结果
   */
  boolean checkUserSidByNameIsEmpty(String userName, IamUserBaseSIdDTO req);

  /**
   * 根据用户ID查询用户信息
   *
   * @param iamUserSid IAM用户ID
   * @return 用户信息
   */
  Optional<UserInfo> queryUserInfoBySid(Long iamUserSid);

  /**
   * 根据用户ID批量查询用户信息
   *
   * @param iamUserSidList IAM用户ID
   * @return 用户信息
   */
  List<UserInfo> queryBatchUserInfoBySidList(List<Long> iamUserSidList);

  /**
   * 登录IAM系统
   *
   * @param loginDTO 登录表单
   * @return 登录后的用户信息
   */
  IamLoginUser login(IamLoginDTO loginDTO);

  /**
   * 判断当前是否管理员用户
   *
   * @return true ⇒ admin
   */
  boolean isAdmin();

  /**
   * 判断当前登录用户是否管理员用户
   *
   * @return 用户类型
   */
  UserType isAdminUserType();

  /**
   * 查询用户在所有租户下的权限
   *
   * @return {@link IamPermissions}
   */
  List<IamPermissions> queryUserPermissionAll();

  /**
   * 获取当前用户所属租户的APP清单
   *
   * @return 租户APP清单
   */
  IamUserTenantList queryUserEmailTenantsAuth(String reqSid);

  /**
   * 获取当前用户所属租户的APP清单
   *
   * @return {@link IamTenant}
   */
  List<IamTenant> queryTenantApps();

  /**
   * 根据Sid获取租户实体
   *
   * @param sid 租户sid
   * @return {@link IamTenant}
   */
  IamTenant queryTenantBySid(Long sid);

  /**
   * 根据tenantId获取租户实体
   *
   * @param tenantId 租户ID
   * @return {@link IamTenant}
   */
  IamTenant queryTenantById(String tenantId);

  /**
   * 去除租户ID前后缀
   *
   * @return 去除前后缀的租户ID
   */

  String replaceTenantIdPrefixAndSuffix(String tenantId);

  /**
   * 查询用户所属分组及服务分组
   *
   * @return 用户所属分组及服务分组
   */
  List<IamOrgAspect> queryOrgAspect(IamOrgAspectDTO iamOrgAspectDTO);

  /**
   * 查询服务分组下的用户
   *
   * @param orgUserDTO 查询参数
   * @return 用户
   */
  List<IamOrgAspect> queryOrgUserInOrg(IamOrgUserDTO orgUserDTO);

  /**
   * 查询用户可访问的租户列表
   *
   * @return 租户列表
   */
  List<IamTenant> queryTenantInfo();

  /**
   * 内部登录方法
   *
   * @param loginDto 登录参数
   * @return 登录用户信息
   */
  IamLoginUser innerLogin(LoginDTO loginDto);

  /**
   * 调用IAM内部登录
   *
   * @param loginDto 登录信息
   * @return 登录后的用户信息
   */
  IamLoginUser iamInternalLogin(IamLoginDTO loginDto);

  /**
   * 尝试从IAM服务获取登录参数
   *
   * @param loginDto 原始登录参数
   * @return 包含IAM参数的登录参数
   */
  LoginDTO getIamLoginParam(LoginDTO loginDto);

  /**
   * 通过IAM令牌自动从IAM服务获取用户信息
   * <p>
   * 根据Header中的令牌信息直接获取用户信息
   *
   * @return 包含IAM用户信息的结果
   */
  Result<IamUserByToken> queryIamUserInfoByUserToken();

  /**
   * 校验并解析身份令牌
   *
   * @return 解析后的身份令牌
   */
  IamAnalyzeToken identityTokenAnalyze();

  /**
   * 查询角色下关联的用户列表
   *
   * @param iamRoleDTO RoleDTO
   * @return 角色关联的用户列表
   */
  List<IamAssociationUserInRole> queryAssociationUserInRole(IamRoleDTO iamRoleDTO);

  /**
   * 获取iam公钥
   *
   * @return iam公钥
   */
  IamPublicKey queryPublicKey();

  /**
   * 获取AES密钥
   * @param dto {@link IamAesKeyDTO}
   * @return AES密钥
   */
  IamAesPublicKy queryAesKey(IamAesKeyDTO dto);

  /**
   * 令牌的租户刷新
   *
   * @param tenant {@link IamTenantDTO}
   * @return 刷新的租户信息
   */
  IamLoginUser identityTokenRefreshTenant(IamTenantDTO tenant);

  /**
   * 清除当前用户的IAM会话信息
   *
   * @return IAM返回的用户信息
   */
  IamLoginUser identityLogout();

  /**
   * 批量查询用户ID对应的姓名
   *
   * @param userIdList 用户ID列表
   * @return 用户ID到姓名的映射
   */
  Map<Long, String> batchQueryUserIdNameMap(List<Long> userIdList);

  /**
   * IAM-APP List
   *
   * @return IAM-APP List
   */
  QueryIamAppListVo queryIamAppListVo(Integer pageNo, Integer pageSize, String name);

  /**
   * IAM-ROLE List
   *
   * @return IAM-ROLE List
   */
  List<IamRole> queryIamRole();

  /**
   * 根据sid获取IAM-ROLE List
   *
   * @param roleSidList sid
   * @return IAM-ROLE List
   */
  List<IamRole> queryIamRoleListBySid(List<Long> roleSidList);

  /**
   * 根据roleID更新IAM ROLE
   *
   * @param req 更新IAM ROLE所需参数
   * @return 统一返回值
   */
  Result updateIamRole(IamRoleAddOrUpdateDTO req);

  /**
   * 查询组织架构
   *
   * @return 组织架构
   */
  Result<List<IamOrgDTO>> queryOrgCascade();

  /**
   * 查询租户下的用户
   *
   * @param tenantUserReqDTO 用户信息
   * @return 租户下的用户
   */
  Result<List<IamUserByToken>> queryTenantAuthUsers(TenantUserReqDTO tenantUserReqDTO);

  /**
   * 使用 sid 查询当前登录用户所属租户列表
   *
   * @param sid 用户的唯一ID
   * @return 用户所属租户信息
   */
  IamTenantUser queryUserEmailTenantsBySid(String sid);
  /**
   * 根据用户ID查询用户信息
   *
   * @param userId IAM UserID
   * @return 用户信息
   */
  IamTenantUser queryUserInfoByUserId(String userId);
}
