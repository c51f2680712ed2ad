package com.welvitor.app.lib.data;

/**
 * AppSettings的另一名称
 */
public class BS extends AppSettings {
}
