package com.seldevex.runmedu.view.xlistview;

/**
 * XDataList所持数据的泛型基类
 */
public class XData<T> {
}
