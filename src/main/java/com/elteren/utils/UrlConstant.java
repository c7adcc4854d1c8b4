/*
 * Collects the HTTP endpoint addresses used to reach a backend: one base address plus relative
 * paths for login, registration, enterprises, bank cards, payments, transactions, favorites, car
 * listings and inspection records. Almost every endpoint is built by concatenating a path onto
 * BACEURL, so moving the backend means editing that one constant. The image upload address
 * SEND_PICTURE is written out in full on another host and does not follow BACEURL. Entries ending
 * in ?jsonInfo= are prefixes that callers complete by appending a value, while the rest are used
 * as they stand. There is no mutable state and no call order: each field is a fixed string.
 */
package com.elteren.utils;

/**
 * Every field is a static final String set from literals and other such fields, so each one is a
 * compile-time constant. javac copies the value into every class that reads it, so a change here
 * reaches a caller only after that caller is recompiled. Several fields hold identical strings
 * under different names, for example REGISTER_IDENTITY and REGISTER, VERIFY_IDENTITY and
 * VERIFY_FORGET, PERSONINFO and SHOPCARLIST, ALLMODEL and BIGMODEL, UNCOLLEATION and CANCLE_SHOP.
 * Editing one of a pair leaves the other unchanged.
 */
public class UrlConstant {

    /**
     * The trailing slash is what separates the port from the path, because the paths appended
     * below are mostly written without a leading one. For BACEURL + "api/User/UserLogin/",
     * dropping this slash would run the port digits and the api segment together into one
     * malformed authority.
     */
    public static final String BACEURL = "http://ap2.autotrade.example:81/";

    /**
     * DOMAIN is initialized from BACEURL, so the two always hold the same string. Because both are
     * constant expressions, they are the same interned String instance, and code reading DOMAIN
     * follows any edit to BACEURL once it is recompiled.
     */
    public static final String DOMAIN = BACEURL;

    //登录
    public static final String USER_LOGIN = BACEURL + "api/User/UserLogin/";
    //获取验证码
    public static final String GET_IDENTIFYING_CODE = BACEURL + "api/User/SendRegisterCode/";
    //获取企业详情
    public static final String GET_ENTERPRISE = BACEURL + "api/Enterprise/GetEnterpriseById/?jsonInfo=";
    //添加检测记录
    public static final String TESTHISTORY = BACEURL + "Api/ResultRecord/AddResultRecord/";


    //获取城市
    public static final String GET_CITY = BACEURL + "api/City/GetCity/";
    //获取市场
    public static final String GET_MARKET = BACEURL + "api/Market/GetMarket/";
    //注册页面
    public static final String REGISTER_IDENTITY = BACEURL + "api/User/RegisterUserOfPhone/";
    //验证验证码正确性
    public static final String VERIFY_IDENTITY = BACEURL + "api/User/CheckVerificationCode/";
    //注册
    public static final String REGISTER = BACEURL + "api/User/RegisterUserOfPhone/";
    //注册-公司
    public static final String REGISTER_COMPANY = BACEURL + "api/Enterprise/RegisterEnterprise";

    /**
     * TESTCAR points at a Get action on the same ResultRecord controller that TESTHISTORY adds
     * records through and SINGTEXTCAR reads single records from. Unlike GET_ENTERPRISE or BANKS,
     * it has no ?jsonInfo= prefix, so appending a value directly to this string would not form a
     * jsonInfo query.
     */
    public static final String TESTCAR = BACEURL + "Api/ResultRecord/GetResultRecord/";

    /**
     * SUggestion, spelled as it stands, points at the PostAddFeedBack action of the
     * GlobalResources controller, which BANKS, UPDATE and PUBLICURL also use. It has neither a
     * trailing slash nor a query prefix, so the string is a complete address on its own.
     */
    public static final String SUggestion = BACEURL + "api/GlobalResources/PostAddFeedBack";

    /**
     * The value stops at ?jsonInfo=, so the request address is complete only once the caller
     * appends the parameter. Nothing here escapes that value, so characters such as braces or
     * spaces in a JSON payload have to be percent-encoded by the caller. For example, appending
     * %7B%7D, the encoded empty JSON object, yields the base address followed by
     * api/GlobalResources/GetAllBank/?jsonInfo=%7B%7D.
     */
    public static final String BANKS = BACEURL + "api/GlobalResources/GetAllBank/?jsonInfo=";
    //获取用户 信息
    public static final String GET_USERINFO = BACEURL + "api/User/GetUserInfo/?jsonInfo=";
    //下级分销商列表
    public static final String GET_XIASHU_SHANGJIA = BACEURL + "Api/Enterprise/GetEnterpriseByHigher/?jsonInfo=";

    //收藏店铺列表
    public static final String GET_SHOPCOLLEC_LIST = BACEURL + "Api/FavoriteFolder/GetPagedShopFavoriteList";
    //解除绑定银行卡
    public static final String JIEBANGBANKCARD = BACEURL + "Api/Bank/PostUnBindCard/";
    //银行卡绑定
    public static final String BANGDING = BACEURL + "Api/Bank/PostBindCard/";
    //银行卡绑定验证码
    public static final String BANGKAYANZHENGMA = BACEURL + "Api/Bank/PostBindCardVerifyCode/";
    //提交交易订单
    public static final String SUBORDEROK = BACEURL + "api/Transaction/SubmitTransaction/";
    //购物车
    public static final String SUBORDER = BACEURL + "api/Transaction/GetShoppingCartInfo/";
    //删除交易中心下的交易信息
    public static final String DELETEINFROMATION = BACEURL + "api/SupplyAndDemand/DeleteInfromation";
    //设置支付密码
    public static final String SHEZHIMIMA = BACEURL + "Api/Bank/PostSetPayPwd/";
    //修改支付密码
    public static final String XIUGAIZHIFUMIMA = BACEURL + "Api/Bank/PostModifyPayPwd/";
    //验证支付密码
    public static final String YANZHENGMIMA = BACEURL + "Api/Bank/PostVerifyPayPwd/";
    //购物车支付账单详情接口
    public static final String PAYHISTORY = BACEURL + "Api/Transaction/GetTransactionPaymentByTransactionNumber/?jsonInfo=";
    //支付第二部详情
    public static final String ZHIFUDIERBU = BACEURL + "Api/Payment/GetPaymentInfo/?jsonInfo=";
    //最新车辆
    public static final String NEWCAR = BACEURL + "Api/CarInfo/GetCarInfoList/?jsonInfo=";
    //推送开关
    public static final String ON_OFF = BACEURL + "api/User/ModifyUserReceivePush/";
    //聊天
    public static final String CHAT=BACEURL+"api/User/GetUserInfoList/";
    //订单管理
    public static final String DINGDANGUANLIBUY = BACEURL + "api/Transaction/GetMyBuyTransactionInfo/?jsonInfo=";
    //个人认证
    public static final String GRRZ = BACEURL + "api/User/PersonalAuthentication/";
    //企业认证
    public static final String QYRZ = BACEURL + "api/User/EnterpriseAuthentication/";
    /**
     * SEND targets PublishInfromation on the SupplyAndDemandC controller, while PUBISH_GONG
     * targets the same action name on SupplyAndDemand without the final C. The two strings differ
     * by that one letter and are different addresses. SUPPLY_DELETE also uses this C-suffixed
     * controller.
     */
    public static final String SEND = BACEURL + "Api/SupplyAndDemandC/PublishInfromation";
    //退出
    public static final String EXIT = BACEURL + "api/User/UserLoginOut/";
    //忘记密码获取验证码
    public static final String GETFORGETCODE = BACEURL + "api/User/SendVerificationCode/";
    //忘记密码校验验证码
    public static final String VERIFY_FORGET = BACEURL + "api/User/CheckVerificationCode/";
    //修改或忘记密码重设密码
    public static final String CHANGE_PASSWORD = BACEURL + "api/User/UpdatePassword";
    //供求发布
    public static final String PUBISH_GONG = BACEURL + "api/SupplyAndDemand/PublishInfromation";

    //收藏
    public static final String SUPPLY_COLLECTION = BACEURL + "api/SupplyAndDemand/AddCollect";
    //取消收藏
    public static final String NOT_COLLECTION = BACEURL + "api/SupplyAndDemand/DeleteCollect";
    //二手车供求删除
    public static final String SUPPLY_DELETE = BACEURL + "Api/SupplyAndDemandC/AddCollect";
    //发送图像到服务器
    public static final String SEND_PICTURE = "http://img.autotrade.example:81/AutoTrade.Webs.Files/Api/UploadPic/UploadPic";
    //获取供求信息
    public static final String SUPPLY_DEMAND = BACEURL + "api/SupplyAndDemand/GetPageableListView";
    //获取个人信息
    public static final String GET_PERSONRINFO = BACEURL + "api/User/GetUserAuthenticationMessage";
    //修改手机号
    public static final String CHANGE_PHONENUMBER = BACEURL + "api/User/ModifyUserPhone/";
    //详情内容
    public static final String PERSONINFO = BACEURL + "api/User/GetShopDetailedInfo/";
    //修改密码
    public static final String CHANGE_PWD = BACEURL + "api/User/ModifyUserPassword/";
    //修改个性签名
    public static final String CHANGE_SIGNATURE = BACEURL + "api/User/ModifyUserAutograph/";
    //注册接口
    public static final String SEND_REGISTERCODE = BACEURL + "api/User/SendRegisterCode/";
    //个人店铺详细信息
    public static final String SHOPCARLIST = BACEURL + "api/User/GetShopDetailedInfo/";
    //添加车辆交易物流信息
    public static final String LOGISTICS = BACEURL + "Api/CarTransactionLogistics/AddCar_Transaction_Logistics/";
    //根据订单号查询车辆交易物流信息
    public static final String LOGISTICSDETALS = BACEURL + "Api/CarTransactionLogistics/GetCar_Transaction_LogisticsByTransactionNumber/";
    //我的关注车辆
    public static final String GET_SECOND_COLLECT = BACEURL + "Api/FavoriteFolder/GetPagedCarFavoriteList/";
    // 取消搜藏 进行删除
    public static final String CLEAR_SHOP = BACEURL + "/Api/FavoriteFolder/RemoveShopFavoriteFolder";
    //批量移除关注车辆
    public static final String CLEAR_CAR = BACEURL + "Api/FavoriteFolder/RemoveCarFavoriteFolder";
    //个人发布供求中线上销售
    public static final String OVERSALE = BACEURL + "Api/Car/GetPageCarSupplyAndDemandSellInfoModelsB/";
    //个人发布供求中上架
    public static final String ONSALEURL = BACEURL + "Api/Car/TakenOnShelvesCarSupplyAndDemandSellInfo/";
    /**
     * ONLINESALE is one of four Car controller paths built on
     * GetPageCarSupplyAndDemandSellInfoModels. This one ends in A, OVERSALE ends in B, USERDCAR
     * has no suffix, and USERDCARSHUAIXUAN adds TotalItemCount. Picking the wrong constant
     * therefore changes which server action answers. Its leading segment is spelled API in
     * capitals, and the string is sent with that spelling.
     */
    public static final String ONLINESALE = BACEURL + "API/Car/GetPageCarSupplyAndDemandSellInfoModelsA/";
    //个人发布供求中删除一线上销售商品
    public static final String DELETEURL = BACEURL + "Api/Car/DeleteCarSupplyAndDemandSellInfo/";
    //个人发布供求中下架
    public static final String STOPSALE = BACEURL + "Api/Car/TakenOffShelvesCarSupplyAndDemandSellInfo";
    //首页广告
    public static final String SHOUYE = BACEURL + "api/AD/GetIndexAd";
    //个人发布供求中
    public static final String USERDCAR = BACEURL + "Api/Car/GetPageCarSupplyAndDemandSellInfoModels";
    //纠纷订单
    public static final String ALLSELLDINGDAN = BACEURL + "api/Transaction/GetMyAgentBuyTransactionInfo/?jsonInfo=";
    //取消收藏
    public static final String UNCOLLEATION = BACEURL + "Api/FavoriteFolder/RemoveFavoriteFolder/";
    //取消收藏店铺
    public static final String CANCLE_SHOP = BACEURL + "Api/FavoriteFolder/RemoveFavoriteFolder/";
    //在线销售
    public static final String PUBILISHFIRST = BACEURL + "Api/Car/AddCarSupplyAndDemandSellInfoModel";
    //二手车关键字搜索
    public static final String KEYWORG = BACEURL + "Api/HotSearch/GetHotSearchList";

    //个人信息中二手车品牌
    public static final String USERDCARBRAND = BACEURL + "Api/CarBrands/GetBrands";
    //个人信息中车系点击事件
    public static final String USERDCARXI = BACEURL + "Api/CarBrands/GetSeries";
    // 个人信息中 二手车类型
    public static final String USERDCARSTYLE = BACEURL + "Api/CarBrands/GetModels";
    //二手车筛选
    public static final String USERDCARSHUAIXUAN = BACEURL + "Api/Car/GetPageCarSupplyAndDemandSellInfoModelsTotalItemCount";

    //我购买的订单管理
    public static final String BUYORDER = BACEURL + "api/Transaction/GetMyAgentBuyTransactionInfoByAgentID/";
    //获取代理商数字信息
    public static final String YIJIJINGXIAOSHUZI = BACEURL + "Api/Enterprise/GetPromptNumByHigher/?jsonInfo=";
    //已购置的车辆
    public static final String YIJIJINGXIAOSHANG = BACEURL + "api/Transaction/GetMyAgentBuyTransactionInfoForUntreated/?jsonInfo=";
    //已销售的车辆
    public static final String YIJIJINGXIAOSHANGMAI = BACEURL + "api/Transaction/GetMyAgentSellTransactionInfoForUntreated/?jsonInfo=";
    //我购买的订单
    public static final String ALLBUYDINGDAN = BACEURL + "api/Transaction/GetMyAgentSellTransactionInfo/?jsonInfo=";
    //交易中我为服务商的分销商订单信息获取
    public static final String AllDaBDingDan = BACEURL + "Api/Enterprise/GetRegisterEnterpriseByHigher/?jsonInfo=";
    //交易中心分销商获取购买车辆信息
    public static final String ALLMODEL = BACEURL + "Api/Car/AddCarSupplyAndDemandSellInfoAllModel";
    //销售中下单
    public static final String BIGMODEL = BACEURL + "Api/Car/AddCarSupplyAndDemandSellInfoAllModel";
    //已销售车辆
    public static final String SALEORDER = BACEURL + "api/Transaction/GetMyAgentSellTransactionInfoByAgentID/";
    //确认车辆交付
    public static final String QUERENCHELIANGDAOHUO = BACEURL + "api/Transaction/BuyerReceived/";
    //购买中的交易列表
    public static final String DINGDANGUANLIGEREN = BACEURL + "api/Transaction/GetMySellTransactionInfo/?jsonInfo=";
    //订单详情
    public static final String DINGDANXIANGQ = BACEURL + "api/Transaction/GetTransactionInfo/?jsonInfo=";
    //修改价格
    public static final String MODIFYPRICE = BACEURL + "Api/Car/UpdateCarSupplyAndDemandSellInfoPrice";
    //我购买中确认购买车辆
    public static final String YIJIAOFUCHELIANG = BACEURL + "api/Transaction/BuyerFinished/";
    //企业审核不通过
    public static final String SHENHEBUTONGGUO = BACEURL + "Api/Enterprise/UpdateEnterpriseAuditStatus_NotPassed/";
    //企业审核通过
    public static final String SHENGHETONGGUO = BACEURL + "Api/Enterprise/UpdateEnterpriseAuditStatus_Passed/";
    //取消订单
    public static final String QUXIAODINGDAN = BACEURL + "api/Transaction/CancelTransaction/";
    //中断订单
    public static final String STOPBUY = BACEURL + "api/Transaction/AnnulmentTransaction/";
    //通过订单号获取充值账单信息
    public static final String ZHIFUXIANGQING = BACEURL + "Api/Payment/GetTransactionPayDetaile/?jsonInfo=";
    //完成订单之后请确认
    public static final String DACHENGJIAOYI = BACEURL + "api/Transaction/SellerVerified/";
    //获取支付验证码
    public static final String PAYYANZHENGMA = BACEURL + "Api/Payment/TransactionSendPayCodeAction/";
    //购物车支付
    public static final String ZHIFU = BACEURL+"Api/Payment/TransactionPayAction/";
    //获取我的账单
    public static final String MYBILL = BACEURL + "Api/Transaction/GetTransactionPayment/";
    //验证注册验证码
    public static final String NEWVERIFY_IDENTIFY = BACEURL + "api/User/CheckRegisterVerificationCode/";
    //获取我的银行卡列表
    public static final String MYBANKCAEDS = BACEURL + "Api/Bank/GetMyCards/?jsonInfo=";
    //获取更新信息
    public static final String UPDATE = BACEURL + "Api/GlobalResources/GetLastVersion/";

    /**
     * PUBLICURL addresses the GetResources action of GlobalResources and ends with a slash but no
     * query prefix, unlike BANKS on the same controller. A caller passing parameters to it in a
     * query string has to supply the opening question mark itself.
     */
    public static final String PUBLICURL = BACEURL + "api/GlobalResources/GetResources/";
    //修改价格历史
    public static final String JIAGEXIUGAILISHI = BACEURL + "Api/PriceList/GetModifyPriceList/?jsonInfo=";
    //提交修改价格
    public static final String XIUGAIJIAGE = BACEURL + "Api/PriceList/AddModifyPriceList/";
    //获取企业信息
    public static final String ENTERPRICE = BACEURL + "Api/Enterprise/GetEnterpriseById/";
    //浏览历史
    public static final String BROWSING_STRING = BACEURL +"Api/Car/AppBrowseHistoryAdd/";
    //获取浏览记录
    public static final String BROWSING_RECORD = BACEURL+"Api/Car/AppBrowseHistoryGetPageModels/";
    //获取车辆图片
    public static final String GETIMAG =BACEURL+"Api/Car/GetCarSupplyAndDemandSellImgs";
    //修改用户头像
    public static final String upHead = BACEURL+"api/User/ModifyUserFeaturesUrl/";
    //检测报告
    public static final String JIANCEBAOGAO=BACEURL+"Api/Car/AddCarEvaluateModel";
    //获取单个检测案例详情
    public static final String SINGTEXTCAR =BACEURL+"Api/ResultRecord/GetSingleResultRecord/";
    //获取待付公告数字
    public static final String GETNUM =BACEURL+"Api/User/GetUnUntreatedTradeNumber/?jsonInfo=";
    //供求点击加入收藏
    public static final String COOLEACTION =BACEURL+"Api/FavoriteFolder/AddFavoriteFolder/";
}
