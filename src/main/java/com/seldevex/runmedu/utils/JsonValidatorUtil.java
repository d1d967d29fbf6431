package com.seldevex.runmedu.utils;

/**
 * Json校验工具，JsonUtil持有一个实例
 */
public class JsonValidatorUtil {
}
