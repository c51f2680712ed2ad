package com.welvitor.app.lib.util;

/**
 * Logger的另一名称
 */
public class L extends Logger {
}
