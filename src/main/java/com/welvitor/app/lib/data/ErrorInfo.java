package com.welvitor.app.lib.data;

/**
 * EV的另一名称
 */
public class ErrorInfo extends EV {
}
