/*
 * Resolves an IAM user's sid to a cached name record, reading Redis first and falling back to a
 * batch IAM lookup. Both hits and misses are written back under the same key, so repeated lookups
 * for an unknown sid are answered from Redis rather than calling IAM again. The remote lookup is
 * skipped entirely when the current thread carries no IAM user context.
 */
package com.drarenor.dmp.common.component;

import com.alibaba.fastjson.JSONObject;
import com.drarenor.dmp.common.context.TokenContext;
import com.drarenor.dmp.common.entity.iam.user.IamUserCache;
import com.drarenor.dmp.common.service.IamBusinessService;
import com.drarenor.dmp.core.entity.model.user.UserInfo;
import com.drarenor.dmp.core.utils.JedisUtils;
import com.drarenor.dmp.core.utils.StringUtils;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 建议在feign开关打开的时候才注入
 * 来自IAM的用户缓存信息
 */
@Component
@ConditionalOnProperty(name="iam.feign.enable",havingValue="true")
public class TDapIamUserCacheService {

	private static final Logger log = LoggerFactory.getLogger(TDapIamUserCacheService.class);

	@Autowired
	private IamBusinessService iamBusinessService;

	@Autowired
	private JedisUtils jedisUtils;

	/**
	 * Never returns null: a blank record comes back when the stored JSON parses to null or when no
	 * IAM user context is present.
	 */
	public IamUserCache selectByCodeOfNullBuild (Long sId){

		// One key per sid; for example, sid 42 gives iam_user_info_42.
		String userRedisPrefix = getUserRedisPrefix(sId);

		String userInfoJson = jedisUtils.get(userRedisPrefix);

		if(StringUtils.isNotBlank(userInfoJson)){
			final IamUserCache iamUserCache = JSONObject.parseObject(userInfoJson, IamUserCache.class);
			return Optional.ofNullable(iamUserCache).orElse(IamUserCache.builder().build());
		}

		// Without the caller's IAM user context, the remote query is not attempted and nothing is
		// cached.
		if(StringUtils.isEmpty(TokenContext.getIamAuthUserContext())){
			return IamUserCache.builder().build();
		}

		List<UserInfo> userInfoList = queryIamTenantAuthUsersByPage(Collections.singletonList(sId));

		if(CollectionUtils.isEmpty(userInfoList)){
			log.debug("iam Tenant User is empty");
			// A miss is cached with an empty name for only 600 seconds, so it is retried sooner
			// than a hit.
			final IamUserCache iamUserCache = IamUserCache.builder().sid(sId).name("").build();
			jedisUtils.setex(userRedisPrefix, 600, JSONObject.toJSONString(iamUserCache));
			return iamUserCache;
		}
		// Only the first returned user is used, even if IAM returns several.
		final IamUserCache iamUserCache = IamUserCache.builder()
				.sid(userInfoList.get(0).getSid())
				.name(userInfoList.get(0).getUserName()).build();
		// A hit's TTL is 3600 plus 0 to 999 seconds, so keys written together expire spread over
		// roughly 17 minutes.
		int expireTime = ThreadLocalRandom.current().nextInt(0, 1000);
		jedisUtils.setex(userRedisPrefix, 60*60 + expireTime, JSONObject.toJSONString(iamUserCache));

		return iamUserCache;

	}


	private String getUserRedisPrefix(Long sid) {

		return String.format("iam_user_info_%s",sid);
	}

	private List<UserInfo> queryIamTenantAuthUsersByPage(List<Long> sidList){

		return iamBusinessService.queryBatchUserInfoBySidList(sidList);
	}

}
