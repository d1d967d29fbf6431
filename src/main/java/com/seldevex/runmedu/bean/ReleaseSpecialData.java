package com.seldevex.runmedu.bean;

/**
 * 学校的特殊情况反馈项（应用未读取其中的字段）
 */
public class ReleaseSpecialData {
}
