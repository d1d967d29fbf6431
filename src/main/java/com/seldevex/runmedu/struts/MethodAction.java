package com.seldevex.runmedu.struts;

import android.util.Log;

import com.seldevex.runmedu.struts.frameinterface.IMethodResult;

import java.lang.reflect.Method;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 方法运行器，在一个线程中单/多线程执行指定方法
 * 
 */
public class MethodAction {

    private final String LOG = "MethodAction";

    /**
     * Static, so every MethodAction shares one pool, created on the first getThreadPool() call.
     */
    private static ThreadPoolExecutor threadPool;

    /**
     * 是否采用单线程执行方法
     */
    private boolean isSingle = false;

    public MethodAction(){

    }

    /**
     * 是否采用单线程执行方法
     * 
     * @param isSingle
     */
    public void setIsSingle(boolean isSingle){
        this.isSingle = isSingle;
    }

    /**
     * 执行并返回结果
     * 
     * @param met
     * @param action
     * @param methodResult
     * @param RequestCode
     */
    public void executeMethod(final MethodObject met, final Object action, IMethodResult methodResult,
            int RequestCode){
        // Uses the isSingle set by setIsSingle(); with the default false, the call goes to the
        // pool.
        executeMethod(met, action, isSingle, methodResult, RequestCode);
    }

    /**
     * 执行不返回结果
     * 
     * @param met
     * @param action
     */
    public void executeMethod(MethodObject met, Object action){
        executeMethod(met, action, isSingle);
    }

    /**
     * 执行不返回结果
     * 
     * @param met
     * @param action
     * @param isSingle
     */
    public void executeMethod(MethodObject met, Object action, boolean isSingle){
        if(isSingle){
            runMethod(met, action);
        }else{
            runNewThreadMethod(met, action);
        }
    }

    /**
     * 执行并返回结果
     * 
     * @param met
     * @param action
     * @param isSingle
     * @param methodResult
     * @param RequestCode
     */
    public void executeMethod(MethodObject met, Object action, boolean isSingle, IMethodResult methodResult,
            int RequestCode){
        if(isSingle){
            runMethod(met, action, methodResult, RequestCode);
        }else{
            runNewThreadMethod(met, action, methodResult, RequestCode);
        }
    }

    /**
     * 在当前线程调用指定实例对象的方法，不返回结果
     * 
     * @param met
     * @param action
     */
    private void runMethod(final MethodObject met, final Object action){
        // If lookup fails, method is null; the exception from invoke is caught and only logged.
        Method method = getMehtod(met, action);
        try{
            method.invoke(action, met.getParams());
        }catch(Exception e){
            Log.e(LOG, "runMethod()...ActionException" + e.toString());
        }
    }

    /**
     * 执行指定方法，返回消息触发监听器
     * 
     * @param met
     * @param action
     * @param methodResult
     * @param RequestCode
     * @return
     */
    private Object runMethod(final MethodObject met, final Object action, IMethodResult methodResult, int RequestCode){
        Object obj = null;
        Method method = getMehtod(met, action);
        try{
            obj = method.invoke(action, met.getParams());
        }catch(Exception e){
            Log.e(LOG, "runMethod()...ActionException" + e.toString());
        }
        try{
            // The callback runs on the thread that ran the method, a pool thread on the threaded
            // path. It receives null when lookup or invoke fails, and its own exceptions are only logged.
            methodResult.methodReturn(obj, RequestCode);
        }catch(Exception e){
            Log.e(LOG, "runMethod()...ActionException" + e.toString());
        }
        return obj;
    }

    /**
     * 开启一个线程运行指定方法，不获取执行结果
     * 
     * @param met
     * @param action
     */
    private void runNewThreadMethod(final MethodObject met, final Object action){
        Runnable command = new Runnable(){
            @Override
            public void run(){
                runMethod(met, action);
            }
        };
        getThreadPool().execute(command);
    }

    /**
     * 开启一个线程运行指定方法，并获取执行结果
     * 
     * @param met
     * @param action
     * @param methodResult
     * @param RequestCode
     */
    private void runNewThreadMethod(final MethodObject met, final Object action, final IMethodResult methodResult,
            final int RequestCode){
        Runnable command = new Runnable(){
            @Override
            public void run(){
                runMethod(met, action, methodResult, RequestCode);
            }
        };
        getThreadPool().execute(command);
    }

    /**
     * 通过配置得对象获取类中 的方法
     * 
     * @param met
     * @param action
     * @return
     */
    public Method getMehtod(MethodObject met, Object action){
        Method m = null;
        if(action != null){
            Class<?> clas = action.getClass();
            try{
                // Class.getMethod finds only public methods, and the types must match exactly. An
                // Integer recorded by getClass() does not match an int parameter.
                m = clas.getMethod(met.getMethodName(), met.getParamsClass());
            }catch(Exception e){
                Log.e(LOG, "getMehtod()...ActionError" + e.toString());
            }
        }else{
            Log.e(LOG, "MethodAction param is null!");
        }
        return m;
    }

    /**
     * 良好的线程池策略配置
     * 
     * @return
     */
    public ThreadPoolExecutor getThreadPool(){
        if(threadPool == null){
            // Core 2, max 6, queue 4, extra threads idle out after 60s. Tasks 1-2 start threads,
            // 3-6 queue, 7-10 add threads; the 11th runs on the caller's thread.
            threadPool = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(4),
                    new ThreadPoolExecutor.CallerRunsPolicy());

        }
        return threadPool;
    }

    public boolean cancelTasks(){
        ThreadPoolExecutor tpe = getThreadPool();
        // Running tasks are not interrupted; always returns true.
        tpe.purge();
        return true;
    }
}
