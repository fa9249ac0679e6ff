/*
 * Keeps the context Spring hands to this component in a static field, so code outside Spring can
 * look up beans by type.
 */
package com.drarenor.dmp.common.context;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 保存 Spring 交给它的上下文，供非 Spring 管理的代码静态取 bean
 */
@Component
public class SpringApplicationContext implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static <T> T getBean(Class<T> requiredType) {
		// Calling this before Spring has set the context throws NullPointerException.
		return applicationContext.getBean(requiredType);
	}
}
