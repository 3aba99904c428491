/*
 * Central string constants naming cache and Redis keys, most of them built on DEFAULT_NAME so they
 * share the cache namespace. Two shapes appear. Raw prefixes such as LOGIN_TRIES_IP_PREFIX or
 * PRODUCT_KEY_PREFIX are completed by appending an id or name. Quoted forms such as USER_KEY_PREV
 * evaluate to text like 'cache.user.'+, an expression fragment that still needs an operand after
 * the plus. The ALL keys are closed quoted literals; for example, SUPPLIER_ALL_KEY becomes
 * 'cache.supplier.all'. Every field is a compile-time constant, so referencing classes hold
 * inlined copies and must be recompiled to see a changed value.
 */
package com.fenletra.rocomall.redis;

/**
 * 缓存Key的常用常量
 */
@SuppressWarnings({"PMD.ClassNamingConventions", "unused"})
public class CacheKeys {
    /**
     * 默认缓存命名空间
     */
    public static final String DEFAULT_NAME = "cache";

    /**
     * 登录密码尝试IP键前缀
     */
    public static final String LOGIN_USER_TRIES_IP_PREFIX = DEFAULT_NAME + ".userlogin.tries.ip:";
    /**
     * 登录密码尝试用户键前缀
     */
    public static final String LOGIN_USER_TRIES_LOGINNAME_PREFIX = DEFAULT_NAME + ".userlogin.tries.loginname:";

    /**
     * 管理员登录密码尝试IP键前缀
     */
    public static final String LOGIN_TRIES_IP_PREFIX = DEFAULT_NAME + ".login.tries.ip:";
    /**
     * 管理员登录密码尝试用户键前缀
     */
    public static final String LOGIN_TRIES_LOGINNAME_PREFIX = DEFAULT_NAME + ".login.tries.loginname:";


    /**
     * 省市缓存的Key全局变量
     */
    public static final String DICT_PROV_CITY_ALL_KEY = "'" + DEFAULT_NAME + ".dict.provcity" + ".all'";
    /**
     * 省市缓存的Key前缀
     */
    public static final String DICT_PROV_CITY_KEY_PREV = "'" + DEFAULT_NAME + ".dict.provcity." + "'+";

    /**
     * 快递缓存的KEY全局变量
     */
    public static final String DICT_EXPRESS_ALL_KEY = "'" + DEFAULT_NAME + ".dict.express.all" + "'";

    /**
     * 展销仓缓存的Key全局变量
     */
    public static final String DICT_WAREHOUSE_ALL_KEY = "'" + DEFAULT_NAME + ".dict.warehouse.all" + "'";

    /**
     * 平台缓存的Key全局变量
     */
    public static final String DICT_PLATFORM_ALL_KEY = "'" + DEFAULT_NAME + ".dict.platform.all" + "'";

    /**
     * 方案配置缓存的Key全局变量
     */
    public static final String DICT_PLAN_ALL_KEY = "'" + DEFAULT_NAME + ".dict.plan.all" + "'";

    /**
     * 部门暂存的Key全局变量
     */
    public static final String DICT_DEPARTMENT_ALL_KEY = "'" + DEFAULT_NAME + ".dict.department.all" + "'";

    /**
     * 现金币消费类型全局变量
     */
    public static final String DICT_CENTCONSUMETYPE_ALL_KEY = "'" + DEFAULT_NAME + ".dict.centConsumeType.all" + "'";

    /**
     * 供应商缓存的Key前缀
     */
    public static final String SUPPLIER_KEY_PREV = DEFAULT_NAME + ".supplier.";
    /**
     * 供应商全部缓存的Key
     */
    public static final String SUPPLIER_ALL_KEY = "'" + SUPPLIER_KEY_PREV + "all'";

    /**
     * 品牌缓存的Key前缀
     */
    public static final String BRAND_KEY_PREV = DEFAULT_NAME + ".brand.";
    /**
     * 品牌全部缓存的Key
     */
    public static final String BRAND_ALL_KEY = "'" + BRAND_KEY_PREV + "all'";

    /**
     * 用户缓存的Key前缀
     */
    public static final String USER_KEY_PREV = "'" + DEFAULT_NAME + ".user." + "'+";

    /**
     * 管理员用户缓存的Key
     */
    public static final String ADMIN_USER_KEY_PREFIX = DEFAULT_NAME + ".adminuser.";
    /**
     * 角色缓存的Key的全局变量
     */
    public static final String ROLE_ALL_KEY = "'" + DEFAULT_NAME + ".role.all'";


    /**
     * 地址缓存的Key前缀
     */
    public static final String ADDRESS_KEY_PREV = "'" + DEFAULT_NAME + ".address." + "'+";
    /**
     * 地址的Key全局变量
     */
    public static final String ADDRESS_ALL_KEY = "'" + DEFAULT_NAME + ".address.all'";

    /**
     * Banner缓存的key前缀
     */
    public static final String BANNER_KEY_PREV = "'" + DEFAULT_NAME + ".banner.'" + "+";
    /**
     * Banner缓存的key全局变量
     */
    public static final String BANNER_ALL_KEY = "'" + DEFAULT_NAME + ".banner.all" + "'";
    /**
     * Banner缓存类型
     */
    public static final String BANNER_TYPE_ALL_KEY = "'" + DEFAULT_NAME + ".bannertype.all" + "'";

    /**
     * 咨询缓存的key前缀
     */
    public static final String CONSULT_KEY_PREV = "'" + DEFAULT_NAME + ".consult.'" + "+";
    /**
     * 咨询缓存的key全局变量
     */
    public static final String CONSULT_ALL_KEY = "'" + DEFAULT_NAME + ".consult.all" + "'";

    /**
     * 咨询帖子缓存的key前缀
     */
    public static final String CONSULT_POST_KEY_PREV = "'" + DEFAULT_NAME + ".consult_post.'" + "+";
    /**
     * 咨询帖子缓存的key全局变量
     */
    public static final String CONSULT_POST_ALL_KEY = "'" + DEFAULT_NAME + ".consult_post.all" + "'";


    /**
     * 商品缓存的key前缀
     */
    public static final String PRODUCT_KEY_PREFIX = DEFAULT_NAME + ".product.";

    /**
     * skus 缓存的key前缀
     */
    public static final String SKU_KEY_PREV = "'" + DEFAULT_NAME + ".sku.'" + "+";

    /**
     * skuCode对应skuId缓存的key前缀
     */
    public static final String SKU_CODE_2_ID = "'" + DEFAULT_NAME + ".sku.code2id.'" + "+";

    /**
     * 商品分类缓存的Key前缀，Catalog中path作为key的一部分
     */
    public static final String CATALOG_KEY_PREFIX = DEFAULT_NAME + ".catalog.";
    /**
     * 商品分类缓存的Key全局变量
     */
    public static final String CATALOG_ALL_KEY = "'" + CATALOG_KEY_PREFIX + "all" + "'";

    /**
     * 商品元信息缓存的Key前缀 productId
     */
    public static final String SKUMETA_KEY_PREFIX = "'" + DEFAULT_NAME + ".skumeta.'" + "+";

    /**
     * 优惠活动缓存key前缀 id
     */
    public static final String ACTIVITY_KEY_PREV = "'" + DEFAULT_NAME + ".activity.'" + "+";

    /**
     * 订单项缓存的Key前缀
     */
    public static final String SALE_ORDER_ITEM_PREFIX = "'" + DEFAULT_NAME + ".sale_order_item.'" + "+";

    /**
     * 订单项CODE对应订单项ID 缓存key前缀
     */
    public static final String SALE_ORDER_ITEM_CODE_2_ID = "'" + DEFAULT_NAME + ".sale_order_item.code2id.'" + "+";

    /**
     * 订单项按订单id存储的key前缀
     */
    public static final String SALE_ORDER_ITEMS_IN_ORDER = "'" + DEFAULT_NAME + ".sale_order_items_in_order.'" + "+";
    /**
     * 营销订单缓存的Key前缀
     */
    public static final String SALE_ORDER_KEY_PREFIX = "'" + DEFAULT_NAME + ".sale_order.'" + "+";


    /**
     * 营销系统配置,全部配置项放到一个缓存里
     */
    public static final String OPTION_MAP = "'" + DEFAULT_NAME + ".option.map" + "'";

    /**
     * 营销系统配置,每个配置项都单独缓存
     */
    public static final String OPTION_PREFIX = "'" + DEFAULT_NAME + ".option.'" + "+";


    /**
     * 活动参与后抽奖记录缓存的key前缀
     */
    public static final String ACTIVITY_RECORD_KEY_PREV = "'" + DEFAULT_NAME + ".activity_record.'" + "+";

    /**
     * 竞拍活动参与后抽奖记录缓存的key前缀
     */
    public static final String AUCTION_ACTIVITY_RECORD_KEY_PREV = "'" + DEFAULT_NAME + ".auction_activity_record.'" + "+";

    /**
     * 竞拍活动参与用户的信息缓存key前缀
     */
    public static final String AUCTION_HIT_USER_KEY_PREV = "'" + DEFAULT_NAME + ".auction_hit_user.'" + "+";

    // Unlike the DEFAULT_NAME keys, this value and the sequence and auction prefixes below start
    // outside the cache namespace and carry no quotes, so they are plain key text. For example,
    // appending OD to ORDER_CODE_SEQ_PREFIX yields orderCode.seq.OD. This value also has no
    // trailing dot or plus, so it names one fixed key rather than a prefix. Renaming DEFAULT_NAME
    // leaves it unchanged. Editing this value points every caller at a different key, and entries
    // stored under the old text are no longer reached.
    public static final String ACCESS_TOKEN_SET = "access.tokenzset";


    /**
     * Redis 自增长
     * 参数类型,生成的订单号
     * 如 订单号以OD开头则传入OD
     */
    public static final String ORDER_CODE_SEQ_PREFIX = "orderCode.seq.";

    /**
     * 现金币入录号生成器
     */
    public static final String CENT_CODE_SEQ_PREFIX = "centCode.seq.";
    /**
     * 付款 sn平台 用户 类型分开
     */
    public static final String CONSUME_SN_PREFIX = "consume.sn.seq.";

    /**
     * 竞拍定时刷新上次刷新时间缓存key前缀,后面拼接竞拍活动id
     */
    public static final String AUCTION_INTERVAL_TOP_N_FLUSH_TIME_PREFIX = "auction.interval.flushtime.";
    /**
     * 竞拍定时任务刷新topListKey前缀，后面拼接竞拍活动Id
     */
    public static final String AUCTION_INTERVAL_TOP_N_PREFIX = "auction.interval.toplist.";
    /**
     * 竞拍定时任务冻结刷新标识的key前缀
     */
    public static final String AUCTION_INTERVAL_TOP_N_FREEZEN_FLUSHED_PREFIX = "auction.interval.freezen.flush.";
    /**
     * 竞拍活动过程中 冻结下拍记录前的前缀，后面拼接用户Id
     */
    public static final String AUCTION_FREEZEN_FETCH_REFUND_DATA_PREFIX = "auction.freezen.fetch.refundata.";

    /**
     * 实时竞拍topN的key前缀，后面应该拼接竞拍活动的id
     */
    public static final String AUCTION_REALTIME_TOP_N_PREFIX = "auction.realtime.topset.";
    /**
     * 用户最后一次出价时间，后面拼接用户id
     */
    public static final String AUCTION_USER_LAST_OFFER_TIME = "auction.lastoffer.time.";


    /**
     * 现金币导入缓存的key前缀
     */
    public static final String CENTIMPORT_PREFIX = "'" + DEFAULT_NAME + ".centimport.'" + "+";

    /**
     * 全部现金币导入缓存的key
     */
    public static final String CENTIMPORT_ALL_PREFIX = "'" + DEFAULT_NAME + ".centimport.all'";

    /**
     * 门户网站缓存的Key前缀
     */
    public static final String DICTPLATFORM_KEY_PREV = "'" + DEFAULT_NAME + ".dictplatform." + "'+";
    /**
     * 门户网站全部缓存的Key
     */
    public static final String DICTPLATFORM_ALL_KEY = "'" + DEFAULT_NAME + ".dictplatform.all'";

    /**
     * 用户等级缓存的Key前缀
     */
    public static final String USER_LEVEL_KEY_PREV = "'" + DEFAULT_NAME + ".userlevel." + "'+";
    /**
     * 用户等级全部缓存的Key
     */
    public static final String USER_LEVEL_ALL_KEY = "'" + DEFAULT_NAME + ".userlevel.all'";
    /**
     * 现金币抽取规则的Key前缀
     */
    public static final String CENT_RULE_KEY_PREV = "'" + DEFAULT_NAME + ".centrule." + "'+";
    /**
     * 现金币抽取规则全部缓存的Key
     */
    public static final String CENT_RULE_ALL_KEY = "'" + DEFAULT_NAME + ".centrule.all'";
    /**
     * 系统配置的Key前缀
     */
    public static final String SYSTEM_SETTINGS_KEY_PREV = "'" + DEFAULT_NAME + ".systemsettings." + "'+";
    /**
     * 发送短信时间的key前缀
     */
    public static final String SMS_SEND_KEY_PREV = "'" + DEFAULT_NAME + ".smssendtime." + "'+";

    // Follows the same quoted-prefix shape as SMS_SEND_KEY_PREV just above: the value is
    // 'cache.userbindrequesttimes.'+ with the closing quote before the plus. It is not a usable
    // key by itself and must be followed by an expression that supplies the per-entry part.
    // Appending a raw value to it, as is done with the unquoted prefixes, would produce text that
    // still contains the quote marks and the plus sign.
    public static final String USER_BIND_REQUESTTIMES = "'" + DEFAULT_NAME + ".userbindrequesttimes." + "'+";

    /**
     * 虚拟商品ID Prev
     */
    public static final String VIRTUALPRODUCT_KEY_PREV = "'" + DEFAULT_NAME + ".virtualproduct." + "'+";

    /**
     * 针对商品、品牌关注的Key前缀
     */
    public static final String ATTENTION_KEY_PREV = "'" + DEFAULT_NAME + ".attention." + "'+";



    // A bare key with no cache namespace, no quotes and no separator, so it addresses a single
    // entry shared by every caller rather than one entry per id. Because it does not start with
    // DEFAULT_NAME, a pattern over cache.* keys does not match it.
    public static final String WX_ACCES_TOKEN_REDIS_KEY = "wxAccessToken";

    // Built the same way as WX_ACCES_TOKEN_REDIS_KEY: one fixed bare key outside the cache
    // namespace. The two values differ, so their entries stay separate; giving both the same text
    // would make one overwrite the other.
    public static final String WX_JS_API_TICKET_REDIS_KEY = "wxjsApiTicketKey";
}
