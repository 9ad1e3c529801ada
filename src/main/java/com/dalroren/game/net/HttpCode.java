/*
 * Defines the integer status codes carried in a game server's JSON responses, the JSON key names
 * for the status, message and result parts, and two static helpers that interpret a code on the
 * client. Codes fall into two bands: negative values from -7 to -1 for general failures, and
 * positive business codes from OK (1) up to 109. getMessageResIdByCode turns a code into an
 * Android string resource ID for display, or returns the code itself when it has no mapping.
 * mustExit checks a code against a fixed list of recoverable codes and reports whether the app
 * must quit. Neither helper keeps any state, so they can be called in any order; the only side
 * effect is a log line from the first.
 */
package com.dalroren.game.net;

import com.dalroren.game.endworldnew.R;
import com.dalroren.game.utils.ZDLog;

/**
 * A final holder of constants and static helpers. Adding a server code means adding a constant
 * here, a case in getMessageResIdByCode with an R.string entry of exactly the same name (the
 * switch does not compile without it), and choosing whether to list the code in mustExit, where
 * unlisted codes are treated as fatal.
 */
public final class HttpCode {
    
	/** 标识，请求是否成功的标识*/
	public static final String RESPONSE_STATUS = "status";
	
	/** 标识，服务器返回的信息标识*/
	public static final String RESPONSE_MSG = "msg";
	
	/** 标识，返回的数据部分*/
	public static final String RESPONSE_RESULT = "result";

	
	
	//常规错误类型
	public static final int UNKOWN = -1;
	
	/**服务器异常*/
	public static final int SERVER_MAINTENANCE = -2;
	
	/** gson解析异常 */
	public static final int JSON_ERROR = -3;
	
	/** 其它异常：程序错误或内存不足 等*/
	public static final int EXCEPTION_ERROR = -4;
	
	/** 访问网络发生超时 */
	public static final int NETWORK_TIMEOUT = -5;
	
	/** 网络连接被拒绝 */
	public static final int NETWORK_CONNECT_REFUSE = -6;
	
	/**自定义错误*/
	public static final int CUSTOME = -7;
	
	
	
	//业务类型
	/** 请求成功的标识*/
	public static final int OK = 1;
	/** 账号或者昵称重复*/
	public static final int REPEAT_USER = 2;
	/** 随机用户失败，没有可分配的用户名或昵称*/
	public static final int RANDOM_USER_FAIL = 3;
	/** 用户ID 不存在或未输入*/
	public static final int ID_ERROR = 4;
	/** 邮箱地址错误*/
	public static final int EMAIL_ERROR = 5;
	/** 用户错误*/
    public static final int USER_ERROR = 6;
    /** 密码为空或密码格式不符合*/
    public static final int PASSWORD_ERROR = 7;
    /** 两次密码不一致*/
    public static final int PASSWORD_DIFF = 8;
    /** 邮箱地址已经被使用*/
    public static final int REPEAT_EMAIL = 9;
    /** 请输入用户名或密码*/
    public static final int EMPTY = 10;
    /**请输入用户名*/
    public static final int NO_USER_NAME = 11; 
    /** 用户名或密码错误*/
    public static final int PASSWORD_WRONG = 12;
    /**密码错误或会话失效*/
    public static final int SESSION_WRONG = 13;
    /** 传送的渠道标识码错误*/
    public static final int GAME_ID_WRONG = 14;
    /** 积分不是数字, 未输入或未登录*/
    public static final int JIFEN_NO_NUMBER = 15;
    /** 已经加该好友*/
    public static final int IS_FRIEND = 16;
    /** 获取用户信息错误*/
    public static final int GET_USER_INFO_WRONG = 17;
    /** 不能搜索自己*/
    public static final int NO_SEARCH_SELF = 18;
    /** 无此好友*/
    public static final int NO_FRIEND = 19;
    /** 必须输入内容*/
    public static final int TEXT_EMPTY = 20;
    /** 经纬度错误*/
    public static final int LON_LAT_WRONG = 21;
    /** 无此孵化箱*/
    public static final int NO_INCUBATOR_BOX = 22;
    /**请选择要入箱的物品*/
    public static final int NO_INPUT_GOODS = 23;
    /** 请上传头像*/
    public static final int NO_USER_IMG = 24;
    /**没有种子生长状态**/
    public static final int NO_GREW_STATUS = 25;
    /**没有该商品 ID 与后台不符*/
    public static final int GOODS_ID_WRONG = 26;
    /** 不能购买自己的商品*/
    public static final int NO_BUY_SELF_GOODS = 27;
    /**  序数或数量必须是数字，不能为空*/
    public static final int NO_NUMBER = 28;
    /** 无此孵化箱,操作孵化箱错误*/
    public static final int ACTION_INCUBAOR_ERROR = 29;
    /**没有该商品*/
    public static final int NO_GOODS = 30;
    /**已有该物品*/
    public static final int HAVE_SAMETHING = 31;
    /** 没有可以入箱的种子*/
    public static final int NO_SEED_IN_BAG = 32;
    /** 广告ID错误*/
    public static final int AD_ERROR = 33;
    /** 价格不能为空*/
    public static final int PRICE_WRONG = 34;
    /** 未到加速时间*/
    public static final int NOT_TIME = 35;
    /** 没有足够金钱*/
    public static final int NO_ENOUGH_MONEY = 36;
    /** 邮箱ID错误*/
    public static final int EMAIL_ID_WRONG = 37;
    /** id列表为空*/
    public static final int NOT_TASK_ID = 38;
    /** 没有Task*/
    public static final int NO_TASK = 39;
    /** 重复领取任务*/
    public static final int REPEAT_TASK = 40;
    /** 排行榜种类错误*/
    public static final int NO_LEADERBOARD_TYPE = 41;
    /** 已达最高级*/
    public static final int MAX_GOODS_LEVEL = 42;
    /**经验没有或不是数字*/
    public static final int EXP_NO_NUMBER = 43;
    /**  此属性与种子不匹配，或此属性已满 */
    public static final int ATTRIBUTE_NO_ENOUGH = 44;
    
    
    /** 背包已满*/
    public static final int FULL_BAG = 45;
    /**没有加快券信息*/
    public static final int NO_SPEED = 46;
    /**无法使用自己的加快券.*/
    public static final int NO_SPEED_SELF = 47;
    /*偷菜失败！*/
    public static final int STEAL_FAIL = 48;
    /*无法偷取自己的植物*/
    public static final int NO_STEAL_SELF = 49;

    
    /** 非领取时间*/
    public static final int OUT_SUPPLY_TIME = 50;
    /**不能邀请自己*/
    public static final int NO_INVITE_SELF = 51;
    
    /** 已经邀请过该好友*/
    public static final int REPEAT_INVITE_ONE = 52;
    /** 已达最大邀请人数上限*/
    public static final int MAX_INVITE_PERSON = 53; 
    
    /** 不在邀请时间内*/
    public static final int OUT_INVITE_TIME = 54;
    /** goldcoin参数 不是数字*/
    public static final int MONEY_NOT_NUMBER = 55;
    /**缺少关卡ID*/
    public static final int LEVEL_ID_WRONG = 56;
    /** 没有对应关卡，这里表示缺少该关卡的详细信息*/
    public static final int NO_LEVEL = 57;
    /** 通关金币已领取过*/
    public static final int MAX_LEVEL_MONEY = 58;
    
    /** 缺少金钱或等级 不够*/
    public static final int SHORT_MONEY_OR_LEVEL = 59;
    /** 已退出该联盟*/
    public static final int UNION_EXIT = 60;
    /** 已创建联盟不能再创建或申请加入联盟*/
    public static final int HAVE_UNION = 61;
    
    /**联盟名字过长*/
    public static final int UNION_NAME_TOO_LONG = 62;
    /** 会长ID错误*/
    public static final int MASTER_ID_WRONG = 63;
    /** 申请联盟数量已达上限*/
    public static final int MAX_APPLY_UNION = 64;
    /**不能重复向一个联盟申请*/
    public static final int REPEAT_APPLY_UNION = 65;
    /** 已在该联盟中*/
    public static final int HAS_IN_UNION = 66;
    
    /** 对方等级太低*/
    public static final int JUNIOR_LEVEL = 67;
    
    /** 您最近24小时内退出过联盟*/
    public static final int EXIT_24_HOUR = 68;
    /**尚未加入联盟*/
    public static final int NO_UNION = 69;
    /** 联盟权限不足*/
    public static final int NO_UNION_AUTH = 70;
    /**  该用户无申请者记录*/
    public static final int NO_UNION_APPLY = 71;
    /** 不能踢出自己*/
    public static final int NO_KICK_SELF = 72;
    
    /**大元帅数量已达上限*/
    public static final int MAX_First_Officer = 73;
    
    /** 技能点不足，无法上阵*/
    public static final int NO_BULLET_DATA = 74;
    /**技能信息类型错误*/
    public static final int BULLET_DATA_WRONG = 75;
    /** 没有相应物品进行维修*/
    public static final int NO_REPAIR_GOODS = 76;
    /**没有修理该物品所需的价格组*/
    public static final int NO_GOODS_REPAIR_PRICE = 77;
    /**防御数据错误*/
    public static final int DEFENSE_DATA_WRONG = 78;
    /** 场景数据错误*/
    public static final int SCENE_DATA_WRONG = 79;
    
    /**等级不足购买金币*/
    public static final int SHORT_LEVEL_BUY = 80;
    /**不是正数*/
    public static final int NO_POSITIVE_NUMBER = 81;
    /** 没有通关奖励*/
    public static final int NO_LEVEL_REWARD = 82;
    /** 战斗时间到*/
    public static final int OUT_FIGHT_TIME = 83;
    
    /** 没有可领取的奖励*/
    public static final int NO_REWARD = 84;
    /** 上阵英雄已存在*/
    public static final int REPEAT_EDIT_USER = 85;   
    /** 没有这关或这关没有开启*/
    public static final int NO_TRAINING_GROUND = 86;
    /** 没有可领取的奖励*/
    public static final int NO_TRAINING_REWARD = 87;
    
    /** 无法更换训练英雄*/
    public static final int TRAINING = 88;
    /** 该排行榜奖励重复领取*/
    public static final int REPEAT_REWARD = 89;
    
    /** 加入联盟数量已达上限*/
    public static final int MAX_UNION_NUMBER = 90;

    /** 金币不符*/
    public static final int COIN_WRONG = 91;
    /** 参数错误*/
    public static final int ERROR_PARAMS = 92;
    
    /** 补给箱领取重复*/
    public static final int REPEAT_GET_SUPPLY = 93;
    /**没有解锁*/
    public static final int LOCK_BOX = 94;
    
    /**重复打开宝箱*/
    public static final int REPEAT_UNLOCK_BOX = 95;
    /**等级未开启该宝箱*/
    public static final int LOW_LEVEL_LOCK_BOX = 96;
    /**不能加自己为好友*/
    public static final int ADD_SELF_FRIEND = 97;
    
    /**关卡未清除 通关后才能重复挑战
	exceed the max times*/
    public static final int MAX_GAME_COPY = 98;
    /** 上报失败*/
    public static final int API_REPORT_ERROR = 99;
    /*获取失败*/
    public static final int API_RESULT_ERROR = 100;
    /** 验证概不通过*/
    public static final int ORDER_NO_AUTH = 101;
    
    /*战斗数据错误*/
    public static final int FIGHT_DATA_WRONG = 102;

    /**体力不足*/
    public static final int NO_ENOUGH_POWER = 103;
    
    /** 体力最大值*/
    public static final int MAX_POWER = 104;
    
    /** 购买体力次数已达上限*/
    public static final int MAX_POWER_BUY = 105;
    
    /**无有效阵法，不能升级*/
    public static final int BATTLE_LOCK = 106;
    /**等级未开启pvp*/
    public static final int NO_ENOUGH_LEVEL_PVP = 107;
    
    /** pvp战报上传错误*/
    public static final int PVP_REPORT_ERROR = 108;
    /**领取奖励错误*/
    public static final int GET_REWARD_ERROR = 109;
    /**
     * 根据服务返回的code转换为字符显示
     * @param code 服务返回的错误码
     * @return 对应的字符串资源ID，没有对应资源时返回code本身
     */
    public static final int getMessageResIdByCode(int code){
    	// Zero marks "no case matched". Generated Android resource IDs are nonzero, so a value
    	// still 0 after the switch can only come from the default branch.
    	int resid = 0;
		// Checked case by case, the switch covers every negative code from -6 to -1 and every
		// positive code from 2 to 109, each mapped to the R.string field of the same name. Only OK
		// (1), CUSTOME (-7) and values outside these ranges reach default. Java requires distinct
		// case labels, so two constants sharing one value cannot both have a case here.
		switch (code) {
		// The six negative codes with cases here describe failures such as timeouts or parse
		// errors, yet they still get display strings like any business code.
		case UNKOWN:
			resid=R.string.UNKOWN;
			break;
		case SERVER_MAINTENANCE:
			resid=R.string.SERVER_MAINTENANCE;
			break;
		case REPEAT_USER:
			resid=R.string.REPEAT_USER;
			break;
		case RANDOM_USER_FAIL:
			resid=R.string.RANDOM_USER_FAIL;
			break;
		// JSON_ERROR (-3) sits among the positive cases. Case order has no effect on which branch
		// runs, because each label is matched by value.
		case JSON_ERROR:
			resid=R.string.JSON_ERROR;
			break;
		case EXCEPTION_ERROR:
			resid=R.string.EXCEPTION_ERROR;
			break;
		case NETWORK_TIMEOUT:
			resid=R.string.NETWORK_TIMEOUT;
			break;
		case NETWORK_CONNECT_REFUSE:
			resid=R.string.NETWORK_CONNECT_REFUSE;
			break;
		case ID_ERROR:
			resid=R.string.ID_ERROR;
			break;
		case EMAIL_ERROR:
			resid=R.string.EMAIL_ERROR;
			break;
		case USER_ERROR:
			resid=R.string.USER_ERROR;
			break;
		case PASSWORD_ERROR:
			resid=R.string.PASSWORD_ERROR;
			break;
		case PASSWORD_DIFF:
			resid=R.string.PASSWORD_DIFF;
			break;
		case REPEAT_EMAIL:
			resid=R.string.REPEAT_EMAIL;
			break;
		case EMPTY:
			resid=R.string.EMPTY;
			break;
		case NO_USER_NAME:
			resid=R.string.NO_USER_NAME;
			break;
		case PASSWORD_WRONG:
			resid=R.string.PASSWORD_WRONG;
			break;
		case SESSION_WRONG:
			resid=R.string.SESSION_WRONG;
			break;
		case GAME_ID_WRONG:
			resid=R.string.GAME_ID_WRONG;
			break;
		case JIFEN_NO_NUMBER:
			resid=R.string.JIFEN_NO_NUMBER;
			break;
		case IS_FRIEND:
			resid=R.string.IS_FRIEND;
			break;
		case GET_USER_INFO_WRONG:
			resid=R.string.GET_USER_INFO_WRONG;
			break;
		case NO_SEARCH_SELF:
			resid=R.string.NO_SEARCH_SELF;
			break;
		case NO_FRIEND:
			resid=R.string.NO_FRIEND;
			break;
		case TEXT_EMPTY:
			resid=R.string.TEXT_EMPTY;
			break;
		case LON_LAT_WRONG:
			resid=R.string.LON_LAT_WRONG;
			break;
		case NO_INCUBATOR_BOX:
			resid=R.string.NO_INCUBATOR_BOX;
			break;
		case NO_INPUT_GOODS:
			resid=R.string.NO_INPUT_GOODS;
			break;
		case NO_USER_IMG:
			resid=R.string.NO_USER_IMG;
			break;
		case NO_GREW_STATUS:
			resid=R.string.NO_GREW_STATUS;
			break;
		case GOODS_ID_WRONG:
			resid=R.string.GOODS_ID_WRONG;
			break;
		case NO_BUY_SELF_GOODS:
			resid=R.string.NO_BUY_SELF_GOODS;
			break;
		case NO_NUMBER:
			resid=R.string.NO_NUMBER;
			break;
		// The resource field must carry the constant's exact spelling, because the generated R
		// class names fields after the string resources.
		case ACTION_INCUBAOR_ERROR:
			resid=R.string.ACTION_INCUBAOR_ERROR;
			break;
		case NO_GOODS:
			resid=R.string.NO_GOODS;
			break;
		case HAVE_SAMETHING:
			resid=R.string.HAVE_SAMETHING;
			break;
		case NO_SEED_IN_BAG:
			resid=R.string.NO_SEED_IN_BAG;
			break;
		case AD_ERROR:
			resid=R.string.AD_ERROR;
			break;
		case PRICE_WRONG:
			resid=R.string.PRICE_WRONG;
			break;
		case NOT_TIME:
			resid=R.string.NOT_TIME;
			break;
		case NO_ENOUGH_MONEY:
			resid=R.string.NO_ENOUGH_MONEY;
			break;
		case EMAIL_ID_WRONG:
			resid=R.string.EMAIL_ID_WRONG;
			break;
		case NOT_TASK_ID:
			resid=R.string.NOT_TASK_ID;
			break;
		case NO_TASK:
			resid=R.string.NO_TASK;
			break;
		case REPEAT_TASK:
			resid=R.string.REPEAT_TASK;
			break;
		case NO_LEADERBOARD_TYPE:
			resid=R.string.NO_LEADERBOARD_TYPE;
			break;
		case MAX_GOODS_LEVEL:
			resid=R.string.MAX_GOODS_LEVEL;
			break;
		case EXP_NO_NUMBER:
			resid=R.string.EXP_NO_NUMBER;
			break;
		case ATTRIBUTE_NO_ENOUGH:
			resid=R.string.ATTRIBUTE_NO_ENOUGH;
			break;
		case FULL_BAG:
			resid=R.string.FULL_BAG;
			break;
		case NO_SPEED:
			resid=R.string.NO_SPEED;
			break;
		case NO_SPEED_SELF:
			resid=R.string.NO_SPEED_SELF;
			break;
		case STEAL_FAIL:
			resid=R.string.STEAL_FAIL;
			break;
		case NO_STEAL_SELF:
			resid=R.string.NO_STEAL_SELF;
			break;
		case OUT_SUPPLY_TIME:
			resid=R.string.OUT_SUPPLY_TIME;
			break;
		case NO_INVITE_SELF:
			resid=R.string.NO_INVITE_SELF;
			break;
		case REPEAT_INVITE_ONE:
			resid=R.string.REPEAT_INVITE_ONE;
			break;
		case MAX_INVITE_PERSON:
			resid=R.string.MAX_INVITE_PERSON;
			break;
		case OUT_INVITE_TIME:
			resid=R.string.OUT_INVITE_TIME;
			break;
		case MONEY_NOT_NUMBER:
			resid=R.string.MONEY_NOT_NUMBER;
			break;
		case LEVEL_ID_WRONG:
			resid=R.string.LEVEL_ID_WRONG;
			break;
		case NO_LEVEL:
			resid=R.string.NO_LEVEL;
			break;
		case MAX_LEVEL_MONEY:
			resid=R.string.MAX_LEVEL_MONEY;
			break;
		case SHORT_MONEY_OR_LEVEL:
			resid=R.string.SHORT_MONEY_OR_LEVEL;
			break;
		case UNION_EXIT:
			resid=R.string.UNION_EXIT;
			break;
		case HAVE_UNION:
			resid=R.string.HAVE_UNION;
			break;
		case UNION_NAME_TOO_LONG:
			resid=R.string.UNION_NAME_TOO_LONG;
			break;
		case MASTER_ID_WRONG:
			resid=R.string.MASTER_ID_WRONG;
			break;
		case MAX_APPLY_UNION:
			resid=R.string.MAX_APPLY_UNION;
			break;
		case REPEAT_APPLY_UNION:
			resid=R.string.REPEAT_APPLY_UNION;
			break;
		case HAS_IN_UNION:
			resid=R.string.HAS_IN_UNION;
			break;
		case JUNIOR_LEVEL:
			resid=R.string.JUNIOR_LEVEL;
			break;
		case EXIT_24_HOUR:
			resid=R.string.EXIT_24_HOUR;
			break;
		case NO_UNION:
			resid=R.string.NO_UNION;
			break;
		case NO_UNION_AUTH:
			resid=R.string.NO_UNION_AUTH;
			break;
		case NO_UNION_APPLY:
			resid=R.string.NO_UNION_APPLY;
			break;
		case NO_KICK_SELF:
			resid=R.string.NO_KICK_SELF;
			break;
		// The mixed-case name is matched exactly by R.string.MAX_First_Officer, so renaming either
		// side alone breaks the build.
		case MAX_First_Officer:
			resid=R.string.MAX_First_Officer;
			break;
		case NO_BULLET_DATA:
			resid=R.string.NO_BULLET_DATA;
			break;
		case BULLET_DATA_WRONG:
			resid=R.string.BULLET_DATA_WRONG;
			break;
		case NO_REPAIR_GOODS:
			resid=R.string.NO_REPAIR_GOODS;
			break;
		case NO_GOODS_REPAIR_PRICE:
			resid=R.string.NO_GOODS_REPAIR_PRICE;
			break;
		case DEFENSE_DATA_WRONG:
			resid=R.string.DEFENSE_DATA_WRONG;
			break;
		case SCENE_DATA_WRONG:
			resid=R.string.SCENE_DATA_WRONG;
			break;
		case SHORT_LEVEL_BUY:
			resid=R.string.SHORT_LEVEL_BUY;
			break;
		case NO_POSITIVE_NUMBER:
			resid=R.string.NO_POSITIVE_NUMBER;
			break;
		case NO_LEVEL_REWARD:
			resid=R.string.NO_LEVEL_REWARD;
			break;
		case OUT_FIGHT_TIME:
			resid=R.string.OUT_FIGHT_TIME;
			break;
		case NO_REWARD:
			resid=R.string.NO_REWARD;
			break;
		case REPEAT_EDIT_USER:
			resid=R.string.REPEAT_EDIT_USER;
			break;
		case NO_TRAINING_GROUND:
			resid=R.string.NO_TRAINING_GROUND;
			break;
		case NO_TRAINING_REWARD:
			resid=R.string.NO_TRAINING_REWARD;
			break;
		case TRAINING:
			resid=R.string.TRAINING;
			break;
		case REPEAT_REWARD:
			resid=R.string.REPEAT_REWARD;
			break;
		case MAX_UNION_NUMBER:
			resid=R.string.MAX_UNION_NUMBER;
			break;
		case COIN_WRONG:
			resid=R.string.COIN_WRONG;
			break;
		case ERROR_PARAMS:
			resid=R.string.ERROR_PARAMS;
			break;
		case REPEAT_GET_SUPPLY:
			resid=R.string.REPEAT_GET_SUPPLY;
			break;
		case LOCK_BOX:
			resid=R.string.LOCK_BOX;
			break;
		case REPEAT_UNLOCK_BOX:
			resid=R.string.REPEAT_UNLOCK_BOX;
			break;
		case LOW_LEVEL_LOCK_BOX:
			resid=R.string.LOW_LEVEL_LOCK_BOX;
			break;
		case ADD_SELF_FRIEND:
			resid=R.string.ADD_SELF_FRIEND;
			break;
		case MAX_GAME_COPY:
			resid=R.string.MAX_GAME_COPY;
			break;
		case API_REPORT_ERROR:
			resid=R.string.API_REPORT_ERROR;
			break;
		case API_RESULT_ERROR:
			resid=R.string.API_RESULT_ERROR;
			break;
		case ORDER_NO_AUTH:
			resid=R.string.ORDER_NO_AUTH;
			break;
		case FIGHT_DATA_WRONG:
			resid=R.string.FIGHT_DATA_WRONG;
			break;
		case NO_ENOUGH_POWER:
			resid=R.string.NO_ENOUGH_POWER;
			break;
		case MAX_POWER:
			resid=R.string.MAX_POWER;
			break;
		case MAX_POWER_BUY:
			resid=R.string.MAX_POWER_BUY;
			break;
		case BATTLE_LOCK:
			resid=R.string.BATTLE_LOCK;
			break;
		case NO_ENOUGH_LEVEL_PVP:
			resid=R.string.NO_ENOUGH_LEVEL_PVP;
			break;
		case PVP_REPORT_ERROR:
			resid=R.string.PVP_REPORT_ERROR;
			break;
		// GET_REWARD_ERROR (109) is the highest mapped code. A new code above 109 returns its own
		// number until a case is added for it.
		case GET_REWARD_ERROR:
			resid=R.string.GET_REWARD_ERROR;
			break;
			
		
		// Reached for OK, CUSTOME and unknown codes. resid stays 0, which triggers the fallback in
		// the return below.
		default:
			break;
		}
		// Logs the input and the result before returning. For an unmapped code the log shows msg -
		// 0, even though the caller receives the code itself.
		ZDLog.i("code to msg : code - "+code+",msg - "+resid);
		// Example: code 36 matches NO_ENOUGH_MONEY and returns R.string.NO_ENOUGH_MONEY. Code 1
		// (OK) matches no case, so resid is 0 and the method returns 1. Callers therefore get
		// either a resource ID or the original code back.
		return resid!=0?resid:code;
    }
    /**
     * 判断错误码是否必须退出系统，下列错误码不需要退出
     * @param code 服务返回的错误码
     * @return code不在下列错误码中时返回true
     */
    public static final boolean mustExit(int code){
    	// The codes after which the app may go on running. Any code not listed here makes mustExit
    	// return true. None of -1 to -6 is listed, so unknown, maintenance, parse, exception,
    	// timeout and refused-connection codes all count as fatal. Some business codes are left
    	// out as well, for example SESSION_WRONG (13) and ERROR_PARAMS (92), so they also return
    	// true. The array is a local rebuilt on every call, and the order of its entries does not
    	// change the outcome.
    	int[] errorIds=new int[]{
    			CUSTOME,//自定义错误
    			OK,
    			REPEAT_USER,//账号重复
    			RANDOM_USER_FAIL,//随机用户失败－－此处用户为游客，自动随机账户
    			ID_ERROR,//访问的ID错误
    			EMAIL_ERROR,//电子邮箱错误
    			USER_ERROR,//用户错误
    			PASSWORD_ERROR,//密码错误
    			PASSWORD_DIFF,//密码的重复两次不一致
    			REPEAT_EMAIL,//重复邮件地址
    			EMPTY,//请输入用户名或密码
    			NO_USER_NAME,//请输入用户名
    			PASSWORD_WRONG,//账户或密码错误
    			IS_FRIEND,//已经加该好友
    			NO_SEARCH_SELF,//不能搜索自己
    			TEXT_EMPTY,//输入不能为空
    			LON_LAT_WRONG, //经纬度错误
    			NO_INCUBATOR_BOX, // 无此孵化箱
    			NO_INPUT_GOODS, //请选择要入箱的物品   
    			NO_USER_IMG,//  请上传头像 
    			NO_GREW_STATUS,//没有种子生长状态
    			GOODS_ID_WRONG, // 没有该商品,ID 与后台不符
    			NO_BUY_SELF_GOODS,// 不能购买自己的商品
    			NO_NUMBER, // 序数或数量必须是数字，不能为空 
    			NO_GOODS,//没有该Id的商品
    			HAVE_SAMETHING,//已有该物品
    			NO_SEED_IN_BAG,//没有可以入箱的种子
    			PRICE_WRONG,// 价格不能为空 
    			NOT_TIME,// 未到加速时间
    			NO_ENOUGH_MONEY,// 没有足够金钱 
    			NOT_TASK_ID,//id列表为空
    			REPEAT_TASK,//重复领取任务
    			MAX_GOODS_LEVEL,//已经达到最高级
    			ATTRIBUTE_NO_ENOUGH,//此属性与种子不匹配，或此属性已满
    			FULL_BAG,//  背包已满
    			NO_SPEED,// 没有加快券信息
    			NO_SPEED_SELF,// 无法使用自己的加快券
    			STEAL_FAIL,// 偷菜失败
    			NO_STEAL_SELF,// 无法偷取自己的植物
    			OUT_SUPPLY_TIME,// 非领取时间 
    			NO_INVITE_SELF,// 不能邀请自己
    			REPEAT_INVITE_ONE,// 已经邀请过该好友
    			MAX_INVITE_PERSON,// 已达最大邀请人数上限
    			OUT_INVITE_TIME,// 不在邀请时间内
    			SHORT_MONEY_OR_LEVEL, // 缺少金钱或等级 不够
    			UNION_EXIT,//已退出该联盟
    			HAVE_UNION,//已创建联盟不能再创建或者申请
    			UNION_NAME_TOO_LONG,//联盟名称过长
    			MAX_APPLY_UNION,//申请联盟数量已达上限
    			REPEAT_APPLY_UNION,//不能重复向一个联盟申请
    			HAS_IN_UNION,//已在该联盟中
    			JUNIOR_LEVEL,//对方等级太低
    			EXIT_24_HOUR,//您最近24小时内退出过联盟
    			NO_UNION,//尚未加入联盟
    			NO_UNION_AUTH,//联盟权限不足
    			NO_UNION_APPLY,//该用户无申请者记录
    			NO_KICK_SELF,//不能踢出自己
    			MAX_First_Officer,//大元帅数量已达上限
    			NO_REPAIR_GOODS,//没有相应物品进行维修
    			SHORT_LEVEL_BUY,//等级不足购买金币
    			OUT_FIGHT_TIME,//战斗时间到
    			NO_REWARD,//没有可领取的奖励
    			REPEAT_EDIT_USER,//上阵英雄已存在
    			NO_TRAINING_REWARD,//没有可领取的奖励
    			TRAINING,//无法更换训练英雄
    			REPEAT_REWARD,//该排行榜奖励重复领取
    			MAX_UNION_NUMBER,//加入联盟数量已达上限
    			REPEAT_GET_SUPPLY,//补给箱重复领取
    			LOCK_BOX,//没有解锁
    			REPEAT_UNLOCK_BOX,//宝箱已领取
    			LOW_LEVEL_LOCK_BOX,//等级太低不能开启
    			ADD_SELF_FRIEND,//不能添加自己为好友
    			MAX_GAME_COPY,//超过最大次数
    			NO_ENOUGH_POWER,//体力不足
    			MAX_POWER,//体力最大值
    			MAX_POWER_BUY,//购买体力次数已达上限
    			BATTLE_LOCK,//当前没有阵法激活
    			NO_ENOUGH_LEVEL_PVP,//战斗级别不足
    			GET_REWARD_ERROR//领取奖励错误
    	};
    	// The starting value would only be returned if the array were empty. The array written
    	// above has entries, so the loop always overwrites this value at least once.
    	boolean result=false;
    	// A linear scan in which each element either matches and stops the loop, or sets result to
    	// true. Example: code 13 matches nothing, so every pass sets true and the method returns
    	// true. Code -7 matches CUSTOME, the first entry, and returns false at once. Code 109
    	// matches GET_REWARD_ERROR on the last pass, so the earlier true values are replaced with
    	// false.
    	for (int errorID : errorIds) {
    		if(errorID==code){
    			// The break is what keeps a match final. Without it, later non-matching entries
    			// would reset result to true, and only a match on the last entry would ever yield
    			// false.
    			result= false;
    			break;
    		}else{
    			// The value is overwritten on each non-matching pass. It survives to the return
    			// only when the loop runs to the end without a match.
    			result= true;
    		}
		}
    	// Returns true, meaning the caller should exit, only for codes absent from errorIds.
    	// Listed codes such as OK or FULL_BAG return false.
    	return result;
    }
	
	
}
