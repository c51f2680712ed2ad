package com.welvitor.app.lib.bl;

/**
 * 错误日志存储(EB)
 */
public class ErrorStore extends EB {
}
