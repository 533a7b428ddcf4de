package com.renrirex.iplat4j.security.validator;

/**
 * Result codes: positive passes, negative fails, zero means the validator does not handle the
 * given context.
 */
public interface Validator {

    static final int VALIDATION_PASSED = 1;

    static final int VALIDATION_FAILED = -1;

    static final int VALIDATION_UNSUPPORT = 0;

    /**
     * 验证
     * 
     * @param target 验证对象
     * @param context 验证上下文
     * @return 验证结果 1:检验通过 -1:检验失败 0:检验不支持
     */
    public int validate(Object target, Object context);

}
