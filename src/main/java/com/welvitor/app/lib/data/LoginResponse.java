package com.welvitor.app.lib.data;

/**
 * 认证应答
 */
public class LoginResponse extends Resp {
}
