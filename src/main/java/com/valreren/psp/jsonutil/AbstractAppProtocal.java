/*
 * Base class for the protocol objects below: it holds one Pack that the subclasses shown here fill
 * in packData and serialize with getData, plus a Parse built from each reply string.
 */
package com.valreren.psp.jsonutil;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

/**
 * 协议解析的基类
 */
abstract public class AbstractAppProtocal implements com.valreren.psp.jsonutil.IProtocalDisposeJSON {
    /**
     * One Pack per protocol instance, created with it; every packData in the subclasses pushes
     * into this same object before reading getData.
     */
    protected Pack pack = new Pack();
    protected Parse parse;
    Application application;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public SQLiteDatabase getDB() {
        return null;
    }

    @Override
    abstract public String packData(Object object);

    @Override
    public Object parseData(String json) {
        // Every subclass shown calls this first, so parse holds the latest reply; the base itself
        // yields no result.
        parse = new Parse(json);
        return null;
    }
}
