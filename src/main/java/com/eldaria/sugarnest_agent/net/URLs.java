/*
 * Holds the server endpoint paths the app requests, plus a separate base address and script name
 * for the SMS service. Every api and pay path has no leading slash and URL ends with one, so
 * concatenating URL with a path gives a full address. Fields are grouped by feature: cart,
 * address, order, collection, notice and news, member info and payment.
 */
package com.eldaria.sugarnest_agent.net;

public class URLs {

    /**
     * Base for every path in this class except SMS2, which pairs with SMS1; changing it moves all
     * those requests to another host at once.
     */
    public static final String URL = "https://api.example/";

    public static final String AgentInfo2 = "api/agentInfo20180728.shtml";

    public static final String Add2Cart = "api/addCart.shtml";//添加到购物车

    public static final String AddressList = "api/addressList.shtml";//地址列表

    public static final String BRAND_LIST = "api/brandList.shtml";//品牌列表

    public final static String CANCEL_ORDER = "api/orderCancel.shtml";    //取消订单

    public final static String CANCEL_ORDER_BACK_MONEY = "api/orderApplyCancel.shtml";    //取消订单退款

    public static final String CartList = "api/cartList.shtml";

    /**
     * The numbered constants such as CartList2, Home3 and ProductList3 point to different server
     * files from their unnumbered siblings. Switching between CartList and CartList2 changes which
     * endpoint is called, not just the label.
     */
    public static final String CartList2 = "api/cartList20180728.shtml";

    public static final String COLLECTION_PRODUCT = "api/collectionProduct.shtml";    //收藏产品

    public static final String COLLECTION_SHOP = "api/collectionShop.shtml";    //收藏商店

    public static final String CreateAddress = "api/addressCreate.shtml";

    public static final String CreateOrder2 = "api/orderCreate20180728.shtml";

    public final static String DELETE_CART = "api/deleteCart.shtml"; //删除购物车

    public static final String DeleteAddress = "api/addressDelete.shtml";

    public static final String EVA = "api/orderComment.shtml";//订单评论

    public static final String EVAList = "api/myCommentList.shtml";//评论列表

    public final static String FOOT = "api/getMemberTrace.shtml";

    public final static String FEED_BACK = "api/complainCreate.shtml";    //投诉/反馈

    public final static String FORGET = "api/passwordForget.shtml";

    public static final String GoodsInfo2 = "api/productInfo20180728.shtml";

    public static final String GoodsInfoWeb = "api/productInfoPage.shtml";

    public static final String GET_USER_INFO = "api/memberInfo.shtml";

    public static final String Home3 = "api/home20180728.shtml";

    public static final String Login = "api/memberLogin.shtml";

    public final static String MoneyInfo = "api/memberMoney.shtml";

    public final static String MY_COLLECTION = "api/myCollectionProductList.shtml";    //我的商品收藏

    public final static String MY_FUCOS = "api/myCollectionShopList.shtml";    //我关注的商店

    public final static String NEWS = "api/newsInfo.shtml";    //新闻详情

    public final static String NOTICE_HOME = "api/getMessageMainList.shtml";    //首页（公告公告）

    public final static String NOTICE_LIST = "api/getMessageList.shtml";    //公告/公告列表

    public static final String NEWS_LIST = "api/newsList.shtml";        //新闻列表

    public static final String PERSONAL_CENTER = "api/personalCenter20180728.shtml";    //个人中心

    public final static String ORDER_LIST = "api/orderList.shtml";    //订单列表

    public final static String ORDER_INFO2 = "api/orderInfo20180728.shtml";    //订单详情

    public static final String ProductList3 = "api/productList20180728.shtml";

    /**
     * The field is named REGISTER2 but its path ends in memberRegister3, so use the field name as
     * it stands when looking up callers.
     */
    public static final String REGISTER2 = "api/memberRegister3.shtml";

    public final static String PAY_ORDER = "api/orderPay.shtml";    //订单支付

    public final static String SET_NOTICE_READ = "api/updateMessageState.shtml";    //查看公告后

    public static final String SetDefoult = "api/addressSet.shtml";

    /**
     * A separate base outside URL; SMS2 is appended to this value, not to URL.
     */
    public static final String SMS1 = "https://sms.example/";

    public static final String SMS2 = "sugar.php";

    public final static String SURE_ORDER = "api/orderConfirm.shtml";    //确认收货

    public final static String TICKET_LIST = "api/ticketList.shtml";    //小票

    public static final String UpdateAddress = "api/addressUpdate.shtml";

    public static final String UpdateInfo = "api/memberUpdate.shtml";

    public static final String VIP = "api/productListByVip20180728.shtml";//vip产品列表

    /**
     * The only path under pay/ instead of api/, although it still uses URL as its base.
     */
    public static final String WX_PAY = "pay/mobileWeChatPay.shtml";

    public final static String SUP_INFO = "api/memberSupInfo.shtml";


}
