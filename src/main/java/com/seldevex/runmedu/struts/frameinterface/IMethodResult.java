/*
 * Callback that receives a finished method's result and an integer state.
 */
package com.seldevex.runmedu.struts.frameinterface;

/**
 * 方法执行完毕后返回对象接口
 */
public interface IMethodResult {

    public void methodReturn(Object result, int retState);
}
