/*
 * Carries the server's business error code with the message, so ErrorObserver can single out the
 * unauthorized code.
 */
package com.pritanix.commonlibrary.error;

import java.io.IOException;

/**
 * Description: 接口返回的业务错误，在OkHttp拦截器中抛出，所以是IOException
 */
public class ApiException extends IOException {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
