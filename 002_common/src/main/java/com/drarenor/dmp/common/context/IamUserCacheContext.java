/*
 * Keeps a process-local Guava cache from user id to name, holding up to 50000 entries that expire
 * 10 minutes after write, in front of TDapIamUserCacheService. On a miss, that service is fetched
 * from the Spring context. Both query methods read the local cache first, delegate on a miss, and
 * write the result back through refreshCacheName.
 */
package com.drarenor.dmp.common.context;

import com.drarenor.dmp.common.component.TDapIamUserCacheService;
import com.drarenor.dmp.common.entity.iam.user.IamUserCache;
import com.drarenor.dmp.core.utils.StringUtils;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ObjectUtils;

public class IamUserCacheContext {
	private static final Logger log = LoggerFactory.getLogger(IamUserCacheContext.class);
	private static final Cache<Long, String> USER_CACHE = CacheBuilder.newBuilder()
			.maximumSize(50000)
			.expireAfterWrite(10, TimeUnit.MINUTES)
			.build();


	/**
	 * A null or blank name is stored as an empty string, and a missing id is ignored.
	 */
	public static void refreshCacheName(Long userId,String name){
		if(ObjectUtils.isEmpty(userId)){
			return;
		}

		name = StringUtils.isBlank(name)?"":name;
		USER_CACHE.put(userId,name);
	}

	public static String getCacheName(Long userId){
		return USER_CACHE.getIfPresent(userId);
	}

	public static String queryUserNameByCache(Long userId){
		if(ObjectUtils.isEmpty(userId)){
			return "";
		}
		String cacheName = getCacheName(userId);
		// A blank cached name counts as a miss here, so users with no name are looked up again on
		// every call.
		if(StringUtils.isNotBlank(cacheName)){
			return cacheName;
		}

		TDapIamUserCacheService tDapIamUserCacheService = SpringApplicationContext.getBean(TDapIamUserCacheService.class);
		IamUserCache iamUserCache = tDapIamUserCacheService.selectByCodeOfNullBuild(userId);

		refreshCacheName(userId,iamUserCache.getName());

		if(!ObjectUtils.isEmpty(iamUserCache)){
			return StringUtils.isBlank(iamUserCache.getName())?"":iamUserCache.getName();
		}

		return "";
	}

	public static String queryUserNameByCacheCatchException(Long userId){
		if(ObjectUtils.isEmpty(userId)){
			return "";
		}
		String cacheName = getCacheName(userId);
		// Unlike queryUserNameByCache, this returns an empty cached name as is, so a failed or
		// empty lookup is not repeated until the entry expires.
		if(cacheName != null ){
			return cacheName;
		}

		IamUserCache iamUserCache = new IamUserCache();
		try {
			TDapIamUserCacheService tDapIamUserCacheService = SpringApplicationContext.getBean(TDapIamUserCacheService.class);
			 iamUserCache = tDapIamUserCacheService.selectByCodeOfNullBuild(userId);
		} catch (Exception e) {
			refreshCacheName(userId,"");
		}

		if(!ObjectUtils.isEmpty(iamUserCache)){
			refreshCacheName(userId,iamUserCache.getName());
			return StringUtils.isBlank(iamUserCache.getName())?"":iamUserCache.getName();
		}

		refreshCacheName(userId,"");
		return "";
	}

}
