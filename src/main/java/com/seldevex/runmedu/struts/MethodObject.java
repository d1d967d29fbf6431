/*
 * Holds a method name, an optional target class and argument values with the types used to find
 * the method. getMethod resolves a public Method on clas by exact parameter types, and getParams
 * supplies the matching argument array for invoke.
 */
package com.seldevex.runmedu.struts;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 方法对象，用户存储需要调用的方法的相关信息
 * 
 */
public class MethodObject {

    private final String TAG = "MethodObject";

    private Class<?> clas;

    private String methodName;

    private Object classObject;

    /**
     * params and paramsClass are parallel lists, so each change must touch both at the same index.
     */
    private List<Object> params = new ArrayList<Object>();

    private List<Class<? extends Object>> paramsClass = new ArrayList<Class<? extends Object>>();

    public MethodObject(){

    }

    public MethodObject(Class<?> clas, String methodName, List<Object> params, List<Class<? extends Object>> paramsClass){
        this.clas = clas;
        this.methodName = methodName;
        this.params = params;
        this.paramsClass = paramsClass;
    }

    public MethodObject(String methodName, List<Object> params, List<Class<? extends Object>> paramsClass){

        this.methodName = methodName;
        this.params = params;
        this.paramsClass = paramsClass;
    }

    public MethodObject(String methodName){
        this();
        this.methodName = methodName;
    }

    public void addParam(Object param){

        // Null is skipped because its type cannot be read. The stored type is the runtime class,
        // and Class.getMethod matches declared types exactly, so an interface or primitive
        // parameter is not matched this way.
        if(param != null){
            params.add(param);
            paramsClass.add(param.getClass());
        }

    }

    /**
     * Use for null values or when the declared type differs, for example int.class for an Integer.
     */
    public void addParam(Object param, Class<? extends Object> p){

        params.add(param);
        paramsClass.add(p);

    }

    public void addParmas(List<Object> params){
        for(Object parent : params){
            if(parent != null){
                this.params.add(parent);
                this.paramsClass.add(parent.getClass());
            }
        }
    }

    public void addParams(Object[] params){
        for(Object parent : params){
            if(parent != null){
                this.params.add(parent);
                this.paramsClass.add(parent.getClass());
            }
        }
    }

    /**
     * Both arrays are read by the same index, so clas needs at least params.length entries.
     */
    public void addParams(Object[] params, Class<? extends Object>[] clas){
        for(int i = 0; i < params.length; i++){
            this.params.add(params[i]);
            this.paramsClass.add(clas[i]);
        }
    }

    public Method getMethod() throws SecurityException, NoSuchMethodException{

        // Needs clas from the four-argument constructor or setClas; a null clas throws
        // NullPointerException.
        Method m = clas.getMethod(methodName, getParamsClass());
        return m;
    }

    public void removeParam(Object param){

        // indexOf uses equals; a value not found gives -1, and remove then throws
        // IndexOutOfBoundsException.
        int index = params.indexOf(param);
        params.remove(index);
        paramsClass.remove(index);

    }

    public void removeParam(int index){
        params.remove(index);
        paramsClass.remove(index);
    }

    public void removeAllParams(){
        if(params != null && paramsClass != null){
            params.clear();
            paramsClass.clear();
        }
    }

    public String getMethodName(){
        return methodName;
    }

    public void setMethodName(String methodName){
        this.methodName = methodName;
    }

    public Class<?> getClas(){
        return clas;
    }

    public void setClas(Class<?> clas){
        this.clas = clas;
    }

    public void setClas(String str){
        try{
            // On failure clas keeps its previous value.
            this.clas = Class.forName(str);
        }catch(ClassNotFoundException e){
            Log.e(TAG, "setClas()...方法类未找到");
        }
    }

    public void setClassObject(Object classObject){
        this.classObject = classObject;
    }

    public Object getClassObject(){
        return classObject;
    }

    public Object[] getParams(){
        return params.toArray();
    }

    public void setParams(List<Object> params){
        this.params = params;
    }

    @SuppressWarnings("unchecked")
    public Class<? extends Object>[] getParamsClass(){

        // Sized from params, which assumes both lists have equal length.
        Class<? extends Object>[] c = new Class[params.size()];

        return paramsClass.toArray(c);
    }

    public void setParamsClass(List<Class<? extends Object>> paramsClass){
        this.paramsClass = paramsClass;
    }

}
