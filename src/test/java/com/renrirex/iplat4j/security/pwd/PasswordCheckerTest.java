package com.renrirex.iplat4j.security.pwd;

import static org.junit.Assert.assertArrayEquals;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import org.junit.Test;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The password policy that the first page access of a login is checked against: every
 * PasswordChecker bean in the context judges the password and each failed one reports its text.
 */
public class PasswordCheckerTest {

	@Test
	public void everyFailedPolicyIsReported() {
		GenericApplicationContext context = new GenericApplicationContext();
		// Each checker's regex names the passwords it forbids: all digits here, and up to five
		// characters in the next.
		context.registerBeanDefinition("digitsOnly", policy("\\d*", "口令不能全为数字"));
		context.registerBeanDefinition("tooShort", policy(".{0,5}", "口令不能少于6位"));
		context.refresh();
		// Installs the context from which PasswordChecker gathers its beans.
		new SpringApplicationContext(null, 0).setApplicationContext(context);

		// "123" breaks both policies. The texts are expected in the order the beans were
		// registered.
		assertArrayEquals(new String[] { "口令不能全为数字", "口令不能少于6位" }, PasswordChecker.checkPassword("u1", "123"));
		// Eight digits pass the length policy and break only the digits one.
		assertArrayEquals(new String[] { "口令不能全为数字" }, PasswordChecker.checkPassword("u1", "12345678"));
		// A password that breaks no policy gives an empty array, not null.
		assertArrayEquals(new String[0], PasswordChecker.checkPassword("u1", "abc12345"));
	}

	private static BeanDefinition policy(String forbidden, String desc) {
		return BeanDefinitionBuilder.genericBeanDefinition(IllegalRegexPasswordChecker.class)
				.addPropertyValue("regex", forbidden).addPropertyValue("desc", desc).getBeanDefinition();
	}
}
