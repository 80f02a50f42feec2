// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.ipc.CallResult (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.ipc;

/**
 * The result of a remote call: a code, a message and data.
 */
public class CallResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
