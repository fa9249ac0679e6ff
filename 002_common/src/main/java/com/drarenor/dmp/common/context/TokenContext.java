/*
 * Holds four per-thread strings: a general context, a token, IAM application JSON and IAM user
 * JSON. Each getter lazily stores and returns an empty string when its holder is unset, so callers
 * never receive null. A later set on the same thread overwrites that value. Values are visible
 * only to the thread that set them and persist on pooled threads until clearContext runs.
 */
package com.drarenor.dmp.common.context;

public class TokenContext {

	/**
	 * The constructor is package-private, and all members are static.
	 */
	TokenContext() {
	}

	private static final ThreadLocal<String> contextHolder = new ThreadLocal<String>();
	private static final ThreadLocal<String> tokenContextHolder = new ThreadLocal<String>();

	private static final ThreadLocal<String> iamAuthAppHolder = new ThreadLocal<String>();
	private static final ThreadLocal<String> iamAuthUserHolder = new ThreadLocal<String>();

	/**
	 * All four holders are cleared here.
	 */
	public static void clearContext() {//在请求结束，请 remove 掉你的 ThreadLocal，防止内存泄漏，这点毋庸置疑。
		contextHolder.remove();
		tokenContextHolder.remove();
		iamAuthAppHolder.remove();
		iamAuthUserHolder.remove();
	}

	/**
	 * 获取 <code>token</code>
	 */
	public static String getContext() {
		String ctx = contextHolder.get();
		if (ctx == null) {
			ctx = createEmptyContext();
			contextHolder.set(ctx);
		}
		return ctx;
	}

	/**
	 * 设置 <code>token</code>
	 */
	public static void setContext(String context) {
		contextHolder.set(context);
	}

	/**
	 * 获取 <code>token</code>
	 */
	public static String getTokenContext() {
		String ctx = tokenContextHolder.get();
		if (ctx == null) {
			ctx = createEmptyContext();
			tokenContextHolder.set(ctx);
		}
		return ctx;
	}

	/**
	 * 设置 <code>token</code>
	 */
	public static void setTokenContext(String token) {
		tokenContextHolder.set(token);
	}

	/**
	 * 设置  <code>IAM应用信息</code>
	 * @param context 应用JSON
	 */
	public static void setIamAuthAppContext(String context) {
		iamAuthAppHolder.set(context);
	}

	/**
	 * 获取 <code>IAM应用信息</code>
	 */
	public static String getIamAuthAppContext() {
		String ctx = iamAuthAppHolder.get();
		if (ctx == null) {
			ctx = createEmptyContext();
			iamAuthAppHolder.set(ctx);
		}
		return ctx;
	}

	/**
	 * 设置  <code>IAM用户信息</code>
	 * @param context 用户JSON
	 */
	public static void setIamAuthUserContext(String context) {
		iamAuthUserHolder.set(context);
	}

	/**
	 * 获取 <code>IAM用户信息</code>
	 */
	public static String getIamAuthUserContext() {
		// TDapIamUserCacheService treats the empty value returned here as no authenticated IAM
		// user and skips its remote lookup.
		String ctx = iamAuthUserHolder.get();
		if (ctx == null) {
			ctx = createEmptyContext();
			iamAuthUserHolder.set(ctx);
		}
		return ctx;
	}

	public static String createEmptyContext() {
		return "";
	}
}
