/*
 * Contract for a reply with a code, a success flag, a message and typed data.
 */
package com.obsato.entity.base;

public interface BaseResponse<T> {
   public int getCode();
   public boolean isSuccess();
   public String getMsg();
   public T getData();
}
