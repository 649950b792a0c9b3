/*
 * Holds the app's server endpoints as public static strings, each made by joining the base URI
 * with a relative path when the class is first initialised. Callers read a field and use the whole
 * string as a request address; nothing here sends a request. The paths fall under three roots:
 * user/, auth/ and center/. A few paths end in a slash, so anything appended to them starts a new
 * path segment.
 */
package api;

/**
 * Every field here is fixed once, during class initialisation, so the api.uri property must be set
 * before any code first touches this class; setting it later changes nothing. URI comes from a
 * method call, so none of these strings are compile-time constants. Other classes therefore read
 * them at run time instead of inlining the text, which is what lets the override reach them.
 * DeviceOrderDetail and ChargeOrderDetail resolve to the same string, user/deviceOrder/detail.
 */
public class API {
    /**
     * The trailing slash is required. Every path below is appended with no leading slash, so
     * removing it would join host and path into one segment. Changing this value moves every
     * endpoint in the class at once. The system property "api.uri" overrides it, so that a run or
     * a test points every endpoint at a server on this machine.
     */
    public static final String URI = System.getProperty("api.uri", "https://service-backend.example/");   // 正式线上


    /**
     * 1000 * 60 * 60 is evaluated in int arithmetic and only then widened to long, giving
     * 3,600,000, which is one hour when read as milliseconds. Adding more int factors, for example
     * * 24 * 30, would pass Integer.MAX_VALUE (2,147,483,647) and wrap before the widening. A
     * longer span therefore needs a long operand such as 1000L. Nothing in this class reads the
     * value.
     */
    public static final long CACHE_SHORT_TIME = 1000 * 60 * 60;

    // 用户相关

    // 推荐分类列表
    public static final String GetNewCategory = URI + "center/recommendList/getAllList/";

    // 验证码接口
    public static final String SendSmsCode = URI + "user/base/sendSmsCode";
    // 根据token获取用户信息
    public static final String LoginToken = URI + "auth/user/getUserToken";
    // 验证token
    public static final String VerifyToken = URI + "auth/user/verify";
    // 刷新token
    public static final String RefreshToken = URI + "auth/user/refreshToken";
    // 获取用户信息
    public static final String GetUserInfo = URI + "user/info/personal";
    // 修改支付密码
    public static final String UpdatePayPassword = URI + "user/info/updatePayPassword";
    // 修改手机号码
    public static final String UpdatePhone = URI + "user/info/updatePhone";

    // 修改会员信息
    public static final String UpdateInfo = URI + "user/info/updateInfo";
    // 实名认证
    public static final String AccountAuth = URI + "user/info/accountAuth";

    // 积分商城：优惠券详情
    public static final String CouponDetail = URI + "user/coupon/detail";
    // 积分商城：可领取的优惠券列表
    public static final String AvailableList = URI + "user/coupon/availableList";
    // 积分商城：领取优惠券或兑换
    public static final String CouponReceive = URI + "user/coupon/receive";
    // 我的 - 已领取的优惠券列表
    public static final String ReceiveList = URI + "user/coupon/receiveList";

    // 会员卡列表
    public static final String VipCardList = URI + "user/vipCard/list";
    // 会员卡兑换权益接口
    public static final String ExchangeOpen = URI + "user/vipCard/exchangeOpen";
    // 会员卡购买接口
    public static final String BuyOpen = URI + "user/vipCard/buyOpen";
    // vip卡消费记录
    public static final String ConsumeRecords = URI + "user/vipCard/consumeRecords";
    // 会员卡权益接口
    public static final String VipRightsList = URI + "user/vipCard/rightsList";
    // 会员卡权益接口 - 详情
    public static final String VipRightsDetail = URI + "user/vipCard/rightsDetail/";

    // 开放的商家列表
    public static final String MerchantList = URI + "user/merchant/list";
    // 附近的商家列表
    public static final String NearbyList = URI + "user/merchant/nearbyList";

    // 商品列表
    public static final String GetProductList = URI + "user/product/list";
    // 收藏商家
    public static final String Collect = URI + "user/merchant/collect";
    // 取消收藏
    public static final String CancelCollect = URI + "user/merchant/cancelCollect";
    // 是否收藏商家
    public static final String IsCollect = URI + "user/merchant/isCollect";
    // 商家详情
    public static final String MerchantDetail = URI + "user/merchant/detail";
    // 查询是否有可以拼团的列表
    public static final String CanGroupList = URI + "user/product/canGroupList";
    // 收藏商家列表
    public static final String CollectList = URI + "user/merchant/collectList";

    // 创建拼团订单
    public static final String CreateTeamOrder = URI + "user/order/create";
    // 获取支付信息(微信，支付宝)
    public static final String GroupOrderToPay = URI + "user/order/toPay";

    // 普通订单：订单取消
    public static final String CancelOrder = URI + "user/order/cancel";
    // 我的订单列表
    public static final String MyOrderList = URI + "user/order/list";
    // 我的订单详情
    public static final String MyOrderDetail = URI + "user/order/detail";

    // 单独购买下单(即购买新订单)
    public static final String CreateSingleBuyOrder = URI + "user/order/createBuySoloOrder";
    // 商品详情
    public static final String GetProductDetail = URI + "user/product/detail";

    // 系统消息列表
    public static final String SysMessageList = URI + "user/message/querySysMessageList";

    // 广告
    public static final String GetAdBanner = URI + "user/base/getAdBanner/";
    // 获取推荐商品分类
    public static final String GetRecommendCategory = URI + "user/base/recommendCategory";
    // 首页导航分类
    public static final String GetCategory = URI + "user/base/homeNavigation";
    // 查询半径范围内的商家分类
    public static final String MerchantCategory = URI + "user/base/merchantCategory/";
    // 查询半径范围内的商品分类
    public static final String ProductCategory = URI + "user/base/productCategory/";
    // 获取帮助列表
    public static final String HelpList = URI + "user/base/helpList";
    // 获取帮助详情信息
    public static final String HelpDetail = URI + "user/base/helpDetail/";
    // 查询区域表
    public static final String GetAreaList = URI + "user/base/getAreaList";
    // 根据id查询可以入驻的商家
    public static final String ApplicableMerchant = URI + "user/merchant/applicableMerchant";
    // 商户入驻申请
    public static final String ApplySettledIn = URI + "user/merchant/applySettledIn";
    // 充值凭证展示图片接口
    public static final String ImgList = URI + "user/chargPictureShow/ImgList";

    // 上传图片文件
    public static final String UPLOAD_IMG_FILE = URI + "user/base/uploadImg";
    // 上传视频文件
    public static final String UPLOAD_VIDEO_FILE = URI + "center/videoInfo/upload";
    // 获取短视频上传签名
    public static final String VIDEO_SIGNATURE = URI + "center/videoInfo/videoSig";
    // 添加短视频参数
    public static final String AddVideo = URI + "center/videoInfo/add";
    // 删除短视频
    public static final String DeleteVideo = URI + "center/videoInfo/delete";
    // 推荐短视频
    public static final String RecommendVideo = URI + "center/videoInfo/recommend";

    // 获取指定商家参与拼团的活动列表
    public static final String MerchantProductList = URI + "center/videoMerchant/getGroupActivities";
    // 商家短视频列表
    public static final String ShortVideoList = URI + "center/videoMerchant/videoList";

    // 获取视频基本信息的
    public static final String VideoDetail = URI + "center/videoInfo/detail";
    // 已关注的视频列表
    public static final String FollowVideoList = URI + "center/userFollow/getListFollowVideo";
    // 视频信息汇总列表
    public static final String VideoInfoListSummary = URI + "center/videoMerchant/videoInfoListSummary";
    // 增加转发数
    public static final String IncreaseForwardCount = URI + "center/videoInfo/increaseForwardCount";
    // 点赞视频
    public static final String LikeVideo = URI + "center/videoLike/like";
    // 不喜欢视频
    public static final String DislikeVideo = URI + "center/videoLike/dislike";
    // 关注用户
    public static final String FollowUserVideo = URI + "center/userFollow/follow";
    // 关注商家
    public static final String FollowMerchantVideo = URI + "center/userFollow/followMerchant";
    // 获取短视频详情接口（指定用户查看是否关注拉黑等）
    public static final String MerchantVideoDetail = URI + "center/videoMerchant/detail/";
    // 获取最新版本
    public static final String GetLatestVersion = URI + "user/base/getLatestVersion";
    // 我关注的短视频列表
    public static final String MyAttention = URI + "center/userFollow/followList";
    // 我喜欢的短视频列表
    public static final String MyLove = URI + "center/videoInfo/likeList";
    // 取消关注用户
    public static final String CancelFollowUserVideo = URI + "center/userFollow/nofollow";
    // 取消关注商家
    public static final String CancelMerchantUserVideo = URI + "center/userFollow/nofollowMerchant";
    // 根据条件查询视频列表
    public static final String QueryVideoList = URI + "center/recommendList/videos";
    // 搜索短视频
    public static final String SearchVideoList = URI + "center/videoInfo/search";
    // 获取敏感配置
    public static final String GetSensitiveConfig = URI + "user/info/getSensitiveConfig";
    // 查询非会员用户的短视频列表
    public static final String CommonUserVideoList = URI + "center/videoMerchant/CommonUserVideoList";
    // 搜索专辑
    public static final String TopicList = URI + "center/videoTopic/search";
    // 根据专辑id获取视频列表 (topicInfoId:主题id)
    public static final String TopicVideoList = URI + "center/videoTopic/videoList";
    // 举报类型列表
    public static final String GetTypeList = URI + "center/videoToReportDetail/getTypeList";
    // 播放历史
    public static final String PlayHistory = URI + "center/playHistory/add";
    // 举报
    public static final String ReportVideo = URI + "center/videoToReportDetail/add";
    // 屏蔽列表
    public static final String VideoBlacklist = URI + "center/videoShielding/getShielding";
    // 屏蔽取消
    public static final String VideoCancelShield = URI + "center/videoShielding/cancelShielding";
    // 屏蔽
    public static final String VideoShield = URI + "center/videoShielding/shielding";

    // 获取充值，提现的手续费费率
    public static final String WithdrawalFeeRate = URI + "user/base/getWithdrawalFee";
    // 获取提现门槛
    public static final String WithdrawalThreshold = URI + "user/base/getWithdrawalThreshold";
    // 获取用户银行卡信息
    public static final String GetBankDetail = URI + "user/merchant/getBankDetail";
    // 查询商家钱包列表
    public static final String WalletRecords = URI + "user/account/walletRecords";
    // 获取当前登录用户的全部金额信息
    public static final String Wallet = URI + "user/account/wallet";
    // 提现
    public static final String Withdraw = URI + "user/account/withdraw";
    // 提现记录
    public static final String WithdrawRecords = URI + "user/account/withdrawRecords";

    // 商家工作台：商家付款码
    public static final String PaymentQrCode = URI + "user/workbench/paymentQrCode";
    // 商家工作台：核销卡券码是否正确
    public static final String VerifyCode = URI + "user/workbench/verifyCode";
    // 商家工作台：商家根据团购卡（订单号）获取订单详情
    public static final String VerifyOrderList = URI + "user/workbench/verifyOrderList";
    // 核销卡券列表
    public static final String VerifyCouponList = URI + "user/workbench/verifyCouponList";
    // 商家工作台：取消核销
    public static final String RevokeVerify = URI + "user/workbench/revokeVerify";
    // 商家工作台：查询核销团购单个数
    public static final String VerifyOrderNum = URI + "user/workbench/verifyOrderNum";
    // 商家工作台：提交付款金额到代金卷平台上
    public static final String PaymentToMerchant = URI + "user/account/paymentToMerchant";
    // 商家工作台：进行中的统计接口
    public static final String CheckingStatistics = URI + "user/workbench/checkingStatistics";
    // 处理投诉，建议
    public static final String HandleOpinion = URI + "user/opinion/handleOpinion";
    // 查询投诉，建议列表
    public static final String QueryOpinionList = URI + "user/opinion/queryOpinionList";

    // 普通用户：获取每日红包广告
    public static final String RedEnvelopeAd = URI + "user/merchant/redEnvelopeAd";

    // 普通用户：领取每日红包接口
    public static final String ReceiveRedEnvelope = URI + "user/merchant/receiveRedEnvelope";
    // 充电桩详情
    public static final String DeviceInfo = URI + "user/deviceOrder/deviceInfo";
    // 充电桩创建订单
    public static final String DeviceOrderCreate = URI + "user/deviceOrder/create";
    // 充电桩获取支付信息
    public static final String DeviceOrderToPay = URI + "user/deviceOrder/toPay";
    // 充电桩订单详情
    public static final String DeviceOrderDetail = URI + "user/deviceOrder/detail";
    // 充场桩充电订单列表
    public static final String ChargeOrderList = URI + "user/deviceOrder/list";
    // 充场桩充电订单详情
    public static final String ChargeOrderDetail = URI + "user/deviceOrder/detail";
    // 充电桩租赁列表
    public static final String DeviceLeaseList = URI + "user/deviceOrder/leaseList";



}
