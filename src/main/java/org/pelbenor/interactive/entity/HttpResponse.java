package org.pelbenor.interactive.entity;

/**
 * The content API's envelope: a status code and the data it carries.
 */
public class HttpResponse<T> {
    private int code;

    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
