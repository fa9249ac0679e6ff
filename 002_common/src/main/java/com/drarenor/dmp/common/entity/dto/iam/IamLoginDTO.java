/*
 * Carries IAM login parameters and offers a static helper that performs an internal IAM login. The
 * helper fills only the tenant sid, user id and password hash. It resolves IamBusinessService from
 * the Spring context because it runs statically, outside injection. A null login result becomes a
 * localized BusinessException.
 */
package com.drarenor.dmp.common.entity.dto.iam;

import cn.hutool.core.util.ObjectUtil;

import com.drarenor.dmp.common.context.SpringApplicationContext;
import com.drarenor.dmp.common.context.UserInfoContext;
import com.drarenor.dmp.common.entity.iam.user.IamLoginUser;
import com.drarenor.dmp.common.service.IamBusinessService;
import com.drarenor.dmp.core.entity.enums.i18n.MessageSourceType;
import com.drarenor.dmp.common.exceptions.BusinessException;
import com.drarenor.dmp.core.utils.I18nUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class IamLoginDTO {

	private static final Logger log = LoggerFactory.getLogger(IamLoginDTO.class);
	private String identityType;
	private String userId;
	private String passwordHash;

	private String clientEncryptPublicKey;

	private Long tenantSid;

	private Long userSId;

	private String tenantId;


	/**
	 * Never returns null. identityType, clientEncryptPublicKey, userSId and tenantId stay unset on
	 * the request it sends.
	 */
	public static  IamLoginUser innerLogin(Long tenantSid, final String userId,
															  final String passwordHash) {
		IamLoginDTO iamLoginDTO = new IamLoginDTO();
		iamLoginDTO.setUserId(userId);
		iamLoginDTO.setPasswordHash(passwordHash);
		iamLoginDTO.setTenantSid(tenantSid);

		// iam 内部登录
		IamBusinessService iamBusinessService = SpringApplicationContext.getBean(IamBusinessService.class);
		IamLoginUser loginUser = iamBusinessService.iamInternalLogin(iamLoginDTO);
		log.debug("user set TenantId info : {}", UserInfoContext.getContext());
		// The key INVOKER_API_ERROR_GET_IAM_USER is resolved from the default message source.
		if(ObjectUtil.isNull(loginUser)){
			log.error("invoker api error by get iam user error");
			throw new BusinessException(I18nUtils
					.getMessage(MessageSourceType.DEFAULT, "INVOKER_API_ERROR_GET_IAM_USER"));
		}
		return loginUser;
	}

}
