/*
 * Maps numeric protocol ids (pids) to request and response codec objects, and holds the string
 * constants those codecs write into each JSON message. A caller passes a pid to getProtocalByPID
 * and gets a new AbstractAppProtocal subclass. Its packData builds the request body and its
 * parseData turns the reply into a result object. The SYS_POST_ ints identify a protocol, and each
 * codec's getPID returns one of them. The FLAG_ strings go into the mt field of outgoing messages,
 * and the RETUREN_ strings are the top-level JSON keys.
 */
package com.valreren.psp.jsonutil;

/**
 * 
 *         Description : 协议工厂类，通过pid获得对应的协议项类对象
 */

public class ProtocolCommon {

	/**
	 * Every SYS_POST_ value here is distinct, which the switch below depends on: Java rejects
	 * duplicate case labels, so a new constant that repeats an existing value will not compile
	 * once it is given a case.
	 */
	public final static int SYS_POST_UPDATE = 4098;// 升级接口处理端口号

	public final static int SYS_POST_REGISTER = 4099;// 注册接口处理端口号

	public final static int SYS_POST_GETVILIDATE = 4100;// 获取验证码接口处理端口号

	public final static int SYS_POST_05 = 4101;// 判断唯一标识接口处理端口号

	public final static int SYS_POST_LOGIN = 4102;// 登陆接口处理端口号

	public final static int SYS_POST_AMENDPSW = 4103;// 修改密码接口处理端口号

	public final static int SYS_POST_08 = 4104;// 个人信息展示与设置接口处理端口号

	public final static int SYS_POST_FLIGHTLIST = 4112;// 航班列表接口处理端口号

	public final static int SYS_POST_FLIGHTSELECT = 4113;// 航班查询接口处理端口号

	public final static int SYS_POST_COLLECTIONLIST = 4114;// 航班收藏信息列表显示接口处理端口号

	public final static int SYS_POST_COLLECTION = 4115;// 航班收藏接口处理端口号
	
	public final static int SYS_POST_WEATHER = 4116;// 天气信息接口处理端口号
	
	public final static int SYS_POST_CANCELCOLLECTION = 4117;// 取消航班收藏接口处理端口号
	
	public final static int SYS_POST_CANCELCOLLECTIONALL = 4118;// 取消所有航班的航班收藏接口处理端口号
	
	public final static int SYS_POST_TICKET = 4119;// 机票查询接口处理端口号
	
	public final static int SYS_POST_TICKETINFO = 4120;// 机票信息查询接口处理端口号
	
	public final static int SYS_POST_TICKETBOOK = 4121;// 机票预定接口处理端口号
	
	public final static int SYS_POST_TICKETSUBMIT = 4128;// 机票提交产生订单接口处理端口号
	
	public final static int SYS_POST_ORDERLIST = 4129;//订单查询接口处理端口号
	
	public final static int SYS_POST_ORDERITEM = 4130;//订单信息展示接口处理端口号
	
	public final static int SYS_POST_PAY = 4132;//支付接口处理端口号
	
	public final static int SYS_POST_27 = 4135;//消息通知类型和标题接口处理端口号
	
	public final static int SYS_POST_28 = 4136;//消息通知列表查询接口处理端口号
	
	public final static int SYS_POST_29 = 4137;//消息通知读取接口处理端口号	
	
	public final static int SYS_POST_30 = 4144;//停车场信息接口处理端口号	
	
	public final static int SYS_POST_31 = 4145;//巴士搜索接口处理端口号	
	
	public final static int SYS_POST_33 = 4147;//图片广告接口处理端口号
	
	public final static int SYS_POST_34 = 4148;//攻略添加接口处理端口号
	
	public final static int SYS_POST_35 = 4149;//打车信息接口处理端口号
	
	public final static int SYS_POST_36 = 4150;//搜索酒店攻略及其内容查看接口处理端口号
	
	public final static int SYS_POST_37 = 4151;//酒店问答接口处理端口号
	
	public final static int SYS_POST_38 = 4152;//旅游问答类型及其内容查看接口处理端口号
	
	public final static int SYS_POST_39 = 4153;//旅游问答标题查看接口处理端口号
	
	public final static int SYS_POST_40 = 4160;//旅游问答内容查看接口处理端口号
	
	public final static int SYS_POST_41 = 4161;//发表评论接口处理端口号
	
	public final static int SYS_POST_42 = 4162;//查看评论接口处理端口号
	
	public final static int SYS_POST_43 = 4163;//意见反馈接口处理端口号
	
	public final static int SYS_POST_44 = 4164;//切换语言接口处理端口号
	
	public final static int SYS_POST_45 = 4165;//VIP专区接口处理端口号
	
	public final static int SYS_POST_46 = 4166;//预约共享经济链接接口处理端口号
	
	public final static int SYS_POST_47 = 4167;//预约列表接口处理端口号
	
	public final static int SYS_POST_48 = 4168;//预约取消接口处理端口号
	
	public final static int SYS_POST_49 = 4169;//预约删除接口处理端口号
	
	public final static int SYS_POST_50 = 4176;//验证ID接口处理端口号
	
	public final static int SYS_POST_55 = 4181;//常用地址查询接口处理端口号
	
	public final static int SYS_POST_56 = 4182;//新增地址接口处理端口号
	
	public final static int SYS_POST_61 = 4193;//登出接口处理端口号
	
	public final static int SYS_POST_62 = 4194;//免费注册接口处理端口号
	
	public final static int SYS_POST_CHECK_IN_ADD = 4195;//在线值机，乘客新增接口处理端口号
	
	public final static int SYS_POST_CHECK_IN_INFO = 4196;//在线值机，航班有值机信息时返回接口处理端口号
	
	public final static int SYS_POST_CHECK_IN_CANCEL = 4197;//在线值机，取消值机成功接口处理端口号
	
	public final static int SYS_POST_CHECK_IN_DELETE = 4198;//在线值机，乘机人删除接口处理端口号
	
	// 根据指定的pid生成对应的协议对象并返回
	public static AbstractAppProtocal getProtocalByPID(int pid) {

		// Stays null when no case matches, so the method returns null for an unknown pid rather
		// than throwing.
		AbstractAppProtocal protocal = null;

		// Each call builds a fresh codec instance and nothing is cached, so two calls with the
		// same pid never return the same object.
		switch (pid) {

		case ProtocolCommon.SYS_POST_UPDATE:// 升级

			protocal = new UpdateProtocol();

			break;

		case ProtocolCommon.SYS_POST_REGISTER:// 注册

			protocal = new RegisterProtocol();

			break;

		case ProtocolCommon.SYS_POST_GETVILIDATE:// 获取验证码

			protocal = new VilidateProtocol();

			break;

		// The pid named 05 pairs with TelFlagProtocol, whose getPID returns SYS_POST_05 and whose
		// packData sends FLAG_05, so the pid, the class and the mt flag stay in step.
		case ProtocolCommon.SYS_POST_05:// 判断唯一标识

			protocal = new TelFlagProtocol();

			break;

		case ProtocolCommon.SYS_POST_LOGIN:// 登陆

			protocal = new LoginProtocol();

			break;

		case ProtocolCommon.SYS_POST_AMENDPSW:// 修改密码

			protocal = new AmendPswProtocol();

			break;

		case ProtocolCommon.SYS_POST_08:// 个人信息展示与设置

			protocal = new InfoSettingProtocol();

			break;

		// FLIGHTLIST and FLIGHTSELECT map to FlightProtocol and FlightInfoProtocol respectively;
		// the constant and class names do not line up word for word, so match them by constant.
		case ProtocolCommon.SYS_POST_FLIGHTLIST:// 航班列表

			protocal = new FlightProtocol();

			break;


		case ProtocolCommon.SYS_POST_FLIGHTSELECT:// 航班查询

			protocal = new FlightInfoProtocol();

			break;


		case ProtocolCommon.SYS_POST_COLLECTIONLIST:// 航班收藏信息列表显示

			protocal = new CollectionListProtocol();

			break;

		case ProtocolCommon.SYS_POST_COLLECTION:// 航班收藏

			protocal = new CollectionProtocol();

			break;

		case ProtocolCommon.SYS_POST_WEATHER:// 天气信息

			protocal = new WeatherProtocol();

			break;

		case ProtocolCommon.SYS_POST_CANCELCOLLECTION:// 取消航班收藏

			protocal = new CancelCollectionProtocol();

			break;

		case ProtocolCommon.SYS_POST_CANCELCOLLECTIONALL:// 取消所有航班的航班收藏

			protocal = new CancelCollectionaAllProtocol();

			break;

		// The three ticket cases return TicketProtocol, TicketInfoProtocol and TicketBookProtocol,
		// and each of those reports the same constant from getPID, so getProtocalByPID(p.getPID())
		// gives back an object of p's class.
		case ProtocolCommon.SYS_POST_TICKET:// 机票查询

			protocal = new TicketProtocol();

			break;

		case ProtocolCommon.SYS_POST_TICKETINFO:// 机票信息查询

			protocal = new TicketInfoProtocol();

			break;

		case ProtocolCommon.SYS_POST_TICKETBOOK:// 机票预定

			protocal = new TicketBookProtocol();

			break;

		case ProtocolCommon.SYS_POST_TICKETSUBMIT:// 机票提交产生订单

			protocal = new TicketSubmitProtocol();

			break;

		case ProtocolCommon.SYS_POST_ORDERITEM:// 订单信息展示

			protocal = new OrderItemProtocol();

			break;

		case ProtocolCommon.SYS_POST_PAY:// 支付

			protocal = new PayProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_28:// 消息通知列表查询

			protocal = new NoticeItemProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_30:// 停车场信息

			protocal = new ParkProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_31:// 巴士搜索

			protocal = new BusProtocol();

			break;
			
		// SYS_POST_35 selects TaxiProtocol, whose packData writes FLAG_35 ("035") as mt and whose
		// getPID returns this same constant.
		case ProtocolCommon.SYS_POST_35:// 打车

			protocal = new TaxiProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_36:// 搜索酒店攻略及其内容查看

			protocal = new HotelProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_37:// 酒店问答

			protocal = new HotelItProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_38:// 旅游问答类型及其内容查看

			protocal = new TravelProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_39:// 旅游问答标题查看

			protocal = new TravelTypeProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_40:// 旅游问答内容查看

			protocal = new TravelDetailProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_45:// vip专区

			protocal = new VipProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_46:// 预约共享经济链接

			protocal = new VipBespeakProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_47:// 预约列表

			protocal = new VipBespeakListProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_48:// 预约取消

			protocal = new VipBespeakCancelProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_49:// 预约删除

			protocal = new VipBespeakDelProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_50:// 验证ID

			protocal = new ValidateIdProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_55:// 常用地址查询

			protocal = new AddressListProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_56:// 新增地址

			protocal = new AddAddressProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_61:// 登出

			protocal = new ExitProtocol();

			break;
			
		case ProtocolCommon.SYS_POST_62:// 免费注册

			protocal = new UserRegistProtocol();

			break;
		// The four check-in cases use the consecutive pids 4195 to 4198. A new pid needs both a
		// constant above and a case here, or the factory returns null for it.
		case ProtocolCommon.SYS_POST_CHECK_IN_ADD:// 在线值机 新增乘机人

			protocal = new CheckInfoAddProtocol();

			break;
		case ProtocolCommon.SYS_POST_CHECK_IN_INFO:// 在线值机 查询是否值机成功

			protocal = new CheckInfoProtocol();

			break;
		case ProtocolCommon.SYS_POST_CHECK_IN_CANCEL:// 在线值机 取消值机

			protocal = new CheckInfoCancelProtocol();

			break;
		case ProtocolCommon.SYS_POST_CHECK_IN_DELETE:// 在线值机 删除乘机人

			protocal = new CheckInfoDeleteProtocol();

			break;

		// Pids without a case land here and leave protocal null. That includes defined ones such
		// as SYS_POST_ORDERLIST, SYS_POST_27, SYS_POST_29, SYS_POST_33, SYS_POST_34 and
		// SYS_POST_41 to SYS_POST_44.
		default:
			break;
		}

		// Callers must check for null before calling packData or parseData on the result.
		return protocal;

	}

	/**
	 * Each FLAG_ string is pushed as the mt value by a codec's packData; for example,
	 * RegisterProtocol sends FLAG_REGISTER "003" and TaxiProtocol sends FLAG_35 "035". The values
	 * are compared as strings, so "3" and "003" are different flags.
	 */
	public static final String FLAG_GETVILIDATE = "004";

	public static final String FLAG_REGISTER = "003";

	public static final String FLAG_UPDATE = "002";
	
	public static final String FLAG_LOGIN = "006";
	
	public static final String FLAG_08 = "008";
	
	public static final String FLAG_35 = "035";
	
	public static final String FLAG_AMENDPSW = "007";
	
	public static final String FLAG_05 = "005";
	
	public static final String FLAG_FLIGHTLIST = "010";
	
	public static final String FLAG_FLIGHTSELECT = "011";
	
	public static final String FLAG_COLLECTIONLIST = "012";
	
	public static final String FLAG_COLLECTION = "013";
	
	public static final String FLAG_WEATHER = "014";
	
	public static final String FLAG_CANCELCOLLECTION = "015";
	
	public static final String FLAG_CANCELCOLLECTIONALL = "016";
	
	public static final String FLAG_TICKET = "017";
	
	public static final String FLAG_TICKETINFO = "018";
	
	public static final String FLAG_TICKETBOOK = "019";
	
	public static final String FLAG_TICKETSUBMIT = "020";
	
	public static final String FLAG_ORDERLIST = "021";
	
	public static final String FLAG_ORDERITEM = "022";
	
	public static final String FLAG_PAY = "024";
	
	public static final String FLAG_27 = "027";
	
	public static final String FLAG_28 = "028";
	
	public static final String FLAG_29 = "029";
	
	public static final String FLAG_30 = "030";
	
	public static final String FLAG_31 = "031";
	
	public static final String FLAG_33 = "033";
	
	public static final String FLAG_34 = "034";
	
	public static final String FLAG_36 = "036";
	
	public static final String FLAG_37 = "037";
	
	public static final String FLAG_38 = "038";
	
	public static final String FLAG_39 = "039";
	
	public static final String FLAG_40 = "040";
	
	public static final String FLAG_41 = "041";
	
	public static final String FLAG_42 = "042";
	
	public static final String FLAG_43 = "043";
	
	public static final String FLAG_44 = "044";
	
	public static final String FLAG_45 = "045";
	
	public static final String FLAG_46 = "046";
	
	public static final String FLAG_47 = "047";
	
	public static final String FLAG_48 = "048";
	
	public static final String FLAG_49 = "049";
	
	public static final String FLAG_50 = "050";
	
	public static final String FLAG_55 = "055";
	
	public static final String FLAG_56 = "056";
	
	public static final String FLAG_61 = "061";
	
	public static final String FLAG_62 = "062";
	
	public static final String FLAG_63 = "063";
	
	public static final String FLAG_64 = "064";
	
	public static final String FLAG_65 = "065";
	
	public static final String FLAG_66 = "066";

	/**
	 * The RETUREN_ strings are JSON keys. packData writes mt, c and b through them, but the
	 * parseData methods in these codecs read "b" and "rc" as literals, so changing RETUREN_B
	 * alters outgoing messages but not the keys parsing looks up.
	 */
	public static final String RETUREN_MT = "mt";

	public static final String RETUREN_B = "b";

	public static final String RETUREN_RC = "rc";

	public static final String RETUREN_C = "c";

	public static final String RETUREN_FLGS = "flgs";

}
