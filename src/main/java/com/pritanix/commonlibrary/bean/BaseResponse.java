package com.pritanix.commonlibrary.bean;

/**
 * Description: 接口返回数据的外层结构，code为200时成功
 */
public class BaseResponse<T> {

    private static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;
    /**
     * The permission list that govperms answers with in place of data.
     */
    private T perms;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public T getPerms() {
        return perms;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
