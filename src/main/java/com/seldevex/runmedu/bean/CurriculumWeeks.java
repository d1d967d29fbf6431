package com.seldevex.runmedu.bean;

/**
 * 旧课表接口的开课日期表对象（应用未读取其中的字段）
 */
public class CurriculumWeeks {
}
