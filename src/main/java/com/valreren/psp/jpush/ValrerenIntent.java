/*
 * Action names and extra keys for the in-app broadcasts that CommonReceiver sends after each JPush
 * event. Receivers inside the app filter on these strings rather than on JPush's own. Of the
 * extras, CommonReceiver puts only EXTRA_REGISTRATION_ID, EXTRA_NOTIFICATION_ID, EXTRA_CONNECT and
 * EXTRA_MESSAGE on those broadcasts.
 */
package com.valreren.psp.jpush;

public class ValrerenIntent  {
    /**
     * 本广播只作为应用之内接收JPush Registration Id的使用。
     */
    public static final String ACTION_REGISTRATION_ID = "com.valreren.intent.REGISTRATION";

    /**
     * 接收到推送下来的消息。
     */
    public static final String ACTION_MESSAGE_RECEIVED = "com.valreren.intent.message.RECEIVED";

    /**
     * 接收到推送下来的通知。
     */
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.valreren.intent.notification.RECEIVED";

    /**
     * 接收到推送下来的通知栏事件。用户点击了通知。
     */
    public static final String ACTION_NOTIFICATION_OPENED = "com.valreren.intent.notification.OPENED";

    /**
     * 用户收到到 RICH PUSH CALLBACK。
     */
    public static final String ACTION_RICHPUSH_CALLBACK = "com.valreren.intent.richpush.CALLBACK";

    /**
     * 连接状态变化。
     */
    public static final String ACTION_CONNECTION_CHANGE = "com.valreren.intent.connection.CHANGE";

    /** 附加信息**/
    // 标识当前的连接状态。
    public static final String EXTRA_CONNECT = "connected";

    /** 附加信息**/
    public static final String EXTRA_REGISTRATION_ID = "regid";

    /** 附加信息**/
    public static final String EXTRA_TITLE = "title";

    //消息中附带的 Extra 字段的 Key。
    public static final String EXTRA_EXTRA = "extra";

    //消息的内容
    public static final String EXTRA_MESSAGE = "message";

    //消息内容的类型
    public static final String EXTRA_CONTENT_TYPE = "type";

    //消息发出时附带的简短通知内容
    public static final String EXTRA_ALER = "aler";

    //RichPush 消息的下载路径
    public static final String EXTRA_RICHPUSH_FILE_PATH = "path";

    /**
     * Shares the key "title" with EXTRA_TITLE, so one intent can hold only one value under both
     * names.
     */
    public static final String EXTRA_NOTIFICATION_TITLE = "title";

    //通知的 ID
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";

}
