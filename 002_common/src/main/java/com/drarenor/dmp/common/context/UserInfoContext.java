/*
 * Holds the login user separately for each thread.
 */
package com.drarenor.dmp.common.context;

import com.drarenor.dmp.core.entity.model.user.UserInfo;

/**
 * 当前线程的登录用户
 */
public class UserInfoContext {

	/**
	 * Each thread sees only the user it set itself. Other threads, including pool workers, get
	 * null until they set their own.
	 */
	private static final ThreadLocal<UserInfo> contextHolder = new ThreadLocal<UserInfo>();

	UserInfoContext() {
	}

	/**
	 * 获取当前用户，未设置时为 null
	 */
	public static UserInfo getContext() {
		return contextHolder.get();
	}

	public static void setContext(UserInfo userInfo) {
		contextHolder.set(userInfo);
	}

	/**
	 * 同 getContext
	 */
	public static UserInfo getContextHolder() {
		return contextHolder.get();
	}
}
