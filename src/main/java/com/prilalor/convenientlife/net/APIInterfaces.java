/*
 * Describes the backend's HTTP endpoints as a Retrofit service, which APIHelper turns into a proxy
 * through Retrofit.create with a Gson converter. Each method names one endpoint. Most are POSTs
 * that send a Gson JsonObject as the JSON request body and return a Call whose response Gson maps
 * into APIJsonResult with the stated payload type. Relative paths resolve against Host, while the
 * few annotations that hold absolute URLs send their requests to those hosts instead. Calling a
 * method sends nothing: the caller must execute or enqueue the returned Call, and each Call runs
 * only once unless it is cloned.
 */
package com.prilalor.convenientlife.net;

import com.google.gson.JsonObject;
import com.prilalor.convenientlife.bean.ActivityEntity;
import com.prilalor.convenientlife.bean.AddressEntity;
import com.prilalor.convenientlife.bean.AppBottomEntity;
import com.prilalor.convenientlife.bean.AppraiseEntity;
import com.prilalor.convenientlife.bean.BannerEntity;
import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.convenientlife.bean.CategoryHomeEntity;
import com.prilalor.convenientlife.bean.CouponEntity;
import com.prilalor.convenientlife.bean.InformationEntity;
import com.prilalor.convenientlife.bean.OrderDetailEntity;
import com.prilalor.convenientlife.bean.OrderEntity;
import com.prilalor.convenientlife.bean.OrderHistoryEntity;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.bean.ShareEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StartupPageEntity;
import com.prilalor.convenientlife.bean.StoreClassifyEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.bean.StoreListEntity;
import com.prilalor.convenientlife.bean.StoreOrderEntity;
import com.prilalor.convenientlife.bean.UserInfoEntity;
import com.prilalor.convenientlife.bean.VersionEntity;
import com.prilalor.convenientlife.ui.widget.address.DistrictInfoEntity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.views.addressview.bean.AddressBaseEntity;
import com.prilalor.lib.views.addressview.bean.DistrictEntity;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Each declaration pairs a path with the payload type the caller expects, so that type must match
 * the JSON the endpoint returns, or converting the response fails for that call. Methods without
 * parameters, such as logout or queryAllAddress, still POST, but with an empty body. userLogin and
 * shareLogin use the same path and the same types. In uploadImage the file part's name closes the
 * quoted name and appends a filename, so that part's Content-Disposition header carries a file
 * name. The attachmentId part is sent as its own form field.
 */
public interface APIInterfaces {

	/**
	 * Base URL that both APIHelper getters hand to Retrofit, so every relative path below resolves
	 * against it. For example, userLogin's path v3/customer/login.json becomes this host followed
	 * by /v3/customer/login.json. The value has no path segment, so it needs no trailing slash. If
	 * a path were added, Retrofit would require it to end with a slash and would otherwise throw
	 * while building, which APIHelper catches, leaving its proxy null.
	 */
	public static final String Host = "http://customer.shop.example";

	/**
	 * A separate host kept as a constant. No method in this interface resolves against it, because
	 * Retrofit resolves relative paths only against the base URL set on its builder, and APIHelper
	 * sets that to Host.
	 */
	public static final String getRedPackage = "http://packets.shop.example";

	/**
	 * The same host begins the literal URLs in the luckyOrderPay and getBuyAndLuckyHotList
	 * annotations. Those annotations spell the URL out instead of building it from this constant,
	 * so changing this value leaves both requests unchanged, and each must be edited separately.
	 */
	public static final String luckyOrderOrderPay="http://lucky.shop.example";

	/**
	 * This host is not the base URL of either APIHelper proxy either, so no relative path below
	 * goes to it. Only an absolute URL in an annotation reaches a host other than Host.
	 */
	public static final String luckyOrderOrder="http://1.shop.example";

	/**
	 * Uses an absolute URL, so Retrofit ignores Host and sends the request straight to the
	 * external place-suggestion service. The five arguments become the query parameters query,
	 * region, output, ak and mcode, added in declaration order and URL-encoded. A null argument is
	 * left out of the URL. The response stays a raw JsonObject, not unwrapped into APIJsonResult,
	 * so callers read its fields themselves. When the proxy comes from getInstance, the header
	 * interceptor also adds its headers to this external request, while getWInstance sends it
	 * without them.
	 */
	@GET("http://api.map.baidu.com/place/v2/suggestion")
	Call<JsonObject> PlaceSuggestion(
			@Query("query") String param,
			@Query("region") String param2,
			@Query("output") String param3,
			@Query("ak") String param4,
			@Query("mcode") String param5);

	/**
	 * 登录验证码
	 */
	@POST("validateCode/sendValidateCode.json")
	Call<APIJsonResult<String>> sendValidateCode(@Body JsonObject body);
	/**
	 * 登录
	 */
	@POST("v3/customer/login.json")
	Call<APIJsonResult<UserInfoEntity>> userLogin(@Body JsonObject body);
	/**
	 * 登出
	 */
	@POST("customer/logout.json")
	Call<APIJsonResult<String>> logout();
	/**
	 * 更换头像
	 */
	@Multipart
	@POST("fileUpload/customerLogoUpload.json")
	Call<APIJsonResult<String>> uploadImage(@Part("file\"; filename=\"userImage.jpg") RequestBody file,
											@Part("attachmentId") RequestBody description);

	/**
	 * 更换昵称
	 */
	@POST("customer/updateCustomerName.json")
	Call<APIJsonResult<String>> updateCustomerName(@Body JsonObject body);
	/**
	 * 更新性别
	 */
	@POST("customer/updateCustomerSex.json")
	Call<APIJsonResult<String>> updateCustomerSex(@Body JsonObject body);
	/**
	 * 添加地址
	 */
	@POST("customer/addCustomerAddress.json")
	Call<APIJsonResult<String>> addCustomerAddress(@Body JsonObject body);
	/**
	 * 更新地址
	 */
	@POST("customer/updateCustomerAddress.json")
	Call<APIJsonResult<String>> updateCustomerAddress(@Body JsonObject body);
	/**
	 * 删除地址
	 */
	@POST("customer/deleteCustomerAddress.json")
	Call<APIJsonResult<String>> deleteCustomerAddress(@Body JsonObject body);

	/**
	 * 查询消息列表
	 */
	@POST("v4/message/getMessageList.json")
	Call<APIJsonResult<List<InformationEntity>>> getMessageList(@Body JsonObject body);

	/**
	 * 查询新消息
	 */
	@POST("v4/message/getNewMessage.json")
	Call<APIJsonResult<String>> getNewMessage(@Body JsonObject body);

	/**
	 * 删除消息
	 */
	@POST("message/delMessage.json")
	Call<APIJsonResult<String>> deleMessage(@Body JsonObject body);

	/**
	 * 首页-行政区域
	 */
	@POST("v3/homePage/queryAreaDistrict.json")
	Call<APIJsonResult<List<ProvinceEntity>>> queryAreaDistrict(@Body JsonObject body);

	/**
	 * 首页-获取店铺信息
	 */
	@POST("v2/homePage/queryShopInfo.json")
	Call<APIJsonResult<ShopInfoEntity>> queryShopInfo(@Body JsonObject body);

	/**
	 * 首页-店铺前六商品
	 */
	@POST("v2/homePage/queryGoodsTopSixByShop.json")
	Call<APIJsonResult<List<StoreInfoEntity>>> queryGoodsTopSixByShop(@Body JsonObject body);

	/**
	 * 鲜花、工艺品店
	 */
	@POST("v2/homePage/getFlowerAndCaseShop.json")
	Call<APIJsonResult<List<ShopInfoEntity>>> getFlowerAndCaseShop(@Body JsonObject body);

	/**
	 * 鲜花、工艺品商品
	 */
	@POST("v2/homePage/getFlowerAndCaseGoods.json")
	Call<APIJsonResult<List<StoreInfoEntity>>> getFlowerAndCaseGoods(@Body JsonObject body);

	/**
	 * 进入首页
	 */
	@POST("v3/homePage/enterHomePage.json")
	Call<APIJsonResult<Integer>> enterHomePage(@Body JsonObject body);

	/**
	 * 获取首页底部信息
	 */
	@POST("v2/homePage/getAppBottom.json")
	Call<APIJsonResult<List<AppBottomEntity>>> getAppBottom();

	/**
	 * 查询用户地址列表
	 */
	@POST("v2/customer/queryCustomerAddressList.json")
	Call<APIJsonResult<List<AddressEntity>>> queryCustomerShangchaoAddressList(@Body JsonObject body);

	/**
	 * 查询服务地址列表
	 */
	@POST("customer/queryCustomerAddressList.json")
	Call<APIJsonResult<List<AddressEntity>>> queryCustomerAddressList(@Body JsonObject body);

	/**
	 * 查询token
	 */
	@POST("v2/customer/getToken.json")
	Call<APIJsonResult<String>> getToken();

	/**
	 * 上传消息
	 */
	@POST("v5/customer/publishMsg.json")
	Call<APIJsonResult<String>> publishMsg(@Body JsonObject body);

	/**
	 * 查询支持配送城区域
	 */
	@POST("v2/homePage/queryAllOpenArea.json")
	Call<APIJsonResult<List<AddressEntity>>> queryAllOpenArea();

	/**
	 * 查询支持配送城市
	 */
	@POST("v2/homePage/queryAllOpenDistrict.json")
	Call<APIJsonResult<List<AddressEntity>>> queryAllOpenDistrict();

	/**
	 * 查询评价列表
	 */
	@POST("order/queryAppraise.json")
	Call<APIJsonResult<List<AppraiseEntity>>> queryAppraise();

	/**
	 * 查询进行中的订单
	 */
	@POST("order/queryUnFinishOrder.json")
	Call<APIJsonResult<List<OrderEntity>>> queryUnFinishOrder();

	/**
	 * 查询未完成的订单
	 */
	@POST("v2/store/queryUnCompleteOrder.json")
	Call<APIJsonResult<List<StoreOrderEntity>>> queryUnCompleteOrder();

	/**
	 * 查询订单历史
	 */
	@POST("order/queryOrderHistory.json")
	Call<APIJsonResult<List<OrderHistoryEntity>>> queryOrderHistory(@Body JsonObject body);

	/**
	 * 删除订单历史
	 */
	@POST("order/delOrderHistory.json")
	Call<APIJsonResult<String>> delOrderHistory(@Body JsonObject body);

	/**
	 * 投诉反馈
	 */
	@POST("v2/customer/addCustomerFeedback.json")
	Call<APIJsonResult<String>> addCustomerFeedback(@Body JsonObject body);

	/**
	 * 查询初级分类
	 */
	@POST("v2/store/queryFirstCategory.json")
	Call<APIJsonResult<List<StoreClassifyEntity>>> queryFirstCategory(@Body JsonObject body);

	/**
	 * 查询分类商品
	 */
	@POST("v2/store/queryGoodsAndSecond.json")
	Call<APIJsonResult<StoreListEntity>> queryGoodsAndSecond(@Body JsonObject body);

	/**
	 * 查询店铺在售商品
	 */
	@POST("v2/store/querySaleGoodsByShopId.json")
	Call<APIJsonResult<List<StoreInfoEntity>>> querySaleGoodsByShopId(@Body JsonObject body);

	/**
	 * 转单
	 */
	@POST("order/generateOrder.json")
	Call<APIJsonResult<String>> generateOrder(@Body JsonObject body);

	/**
	 * 转单--选择优惠券
	 */
	@POST("v2/coupon/generateOrderSelectCoupon.json")
	Call<APIJsonResult<List<CouponEntity>>> generateOrderSelectCoupon(@Body JsonObject body);

	/**
	 * 购买
	 */
	@POST("order/orderPay.json")
	Call<APIJsonResult<String>> orderPay(@Body JsonObject body);

	/**
	 * 扫码支付
	 */
	@POST("v4/scanCodePay/orderPay.json")
	Call<APIJsonResult<String>> scanCodePay(@Body JsonObject body);

	/**
	 * 商城订单退款
	 */
	@POST("v2/store/orderRefund.json")
	Call<APIJsonResult<String>> orderRefund(@Body JsonObject body);

	/**
	 * 订单取消
	 */
	@POST("order/orderCancle.json")
	Call<APIJsonResult<String>> orderCancle(@Body JsonObject body);

	/**
	 * 订单详情
	 */
	@POST("order/queryOrderDetail.json")
	Call<APIJsonResult<OrderDetailEntity>> queryOrderDetail(@Body JsonObject body);

	/**
	 * 获取推荐分类
	 */
	@POST("homePage/findList.json")
	Call<APIJsonResult<List<CategoryEntity>>> findList(@Body JsonObject body);

	/**
	 * 获取推荐分类(八宫格)
	 */
	@POST("v3/homePage/getCategoryByEight.json")
	Call<APIJsonResult<List<CategoryHomeEntity>>> getCategoryByEight(@Body JsonObject body);

	/**
	 * 获取首页banner
	 */
	@POST("homePage/findBannerBycity.json")
	Call<APIJsonResult<List<BannerEntity>>> findBannerBycity(@Body JsonObject body);
	/**
	 * 获取当前app版本信息
	 */
	@POST("v3/homePage/validateVersionConfig.json")
	Call<APIJsonResult<VersionEntity>> validateVersionConfig(@Body JsonObject body);
	/**
	 * 获取首页活动
	 */
	@POST("homePage/findActivityBycity.json")
	Call<APIJsonResult<List<ActivityEntity>>> findActivityBycity(@Body JsonObject body);

	/**
	 * 评价
	 */
	@POST("order/appraiseOrder.json")
	Call<APIJsonResult<String>> appraiseOrder(@Body JsonObject body);

	/**
	 * 二级分类
	 */
	@POST("homePage/getCategorySecond.json")
	Call<APIJsonResult<List<CategoryEntity>>> getCategorySecond(@Body JsonObject body);

	/**
	 * 购物车商品数量加减
	 */
	@POST("v4/shoppingCart/goodsNumberOperation.json")
	Call<APIJsonResult<String>> goodsNumberOperation(@Body JsonObject body);

	/**
	 * 购物车同步
	 */
	@POST("v4/shoppingCart/shoppingCartSync.json")
	Call<APIJsonResult<String>> shoppingCartSync(@Body JsonObject body);

	/**
	 * 清空购物车，或清空店铺商品
	 */
	@POST("v4/shoppingCart/removeCart.json")
	Call<APIJsonResult<String>> removeCart(@Body JsonObject body);

	/**
	 * 设置默认地址
	 */
	@POST("customer/defaultCustomerAddress.json")
	Call<APIJsonResult<String>> defaultCustomerAddress(@Body JsonObject body);

	/**
	 * 启动页
	 */
	@POST("v5/homePage/queryStartupPage.json")
	Call<APIJsonResult<StartupPageEntity>> queryStartupPage(@Body JsonObject body);

	/**
	 * 查询购物车
	 */
	@POST("v5/shoppingCart/queryCart.json")
	Call<APIJsonResult<List<ShopInfoEntity>>> queryCart(@Body JsonObject body);

	/**
	 * 添加收货地址
	 */
	@POST("v5/customerAddress/addCustomerAddress.json")
	Call<APIJsonResult<ShangAddressEntity>> shouhuaddCustomerAddress(@Body JsonObject body);

	/**
	 * 更新收货地址
	 */
	@POST("v5/customerAddress/updateCustomerAddress.json")
	Call<APIJsonResult<ShangAddressEntity>> shouhuupdateCustomerAddress(@Body JsonObject body);

	/**
	 * 删除地址
	 */
	@POST("v5/customerAddress/deleteCustomerAddress.json")
	Call<APIJsonResult<String>> shouhudeleteCustomerAddress(@Body JsonObject body);

	/**
	 * 查询所有地址
	 */
	@POST("v5/customerAddress/queryAllAddress.json")
	Call<APIJsonResult<List<ShangAddressEntity>>> queryAllAddress();

	/**
	 * 查询地址
	 */
	@POST("v5/customerAddress/queryAddress.json")
	Call<APIJsonResult<String>> queryAddress(@Body JsonObject body);

	/**
	 * 查询附近所有店铺
	 */
	@POST("v5/homePage/queryAllNearShop.json")
	Call<APIJsonResult<List<ShopInfoEntity>>> queryAllNearShop(@Body JsonObject body);

	/**
	 * 查询商城订单列表
	 */
	@POST("v2/store/queryOrderHistory.json")
	Call<APIJsonResult<List<StoreOrderEntity>>> storeQueryOrderHistory(@Body JsonObject body);

	/**
	 * 查询商城订单详情
	 */
	@POST("v5/store/queryStoreOrderDetail.json")
	Call<APIJsonResult<StoreOrderEntity>> queryStoreOrderDetail(@Body JsonObject body);

	/**
	 * 商城转单
	 */
	@POST("v5/store/generateStoreOrder.json")
	Call<APIJsonResult<String>> generateStoreOrder(@Body JsonObject body);

	/**
	 * 商城订单支付
	 */
	@POST("store/orderPay.json")
	Call<APIJsonResult<String>> storeOrderPay(@Body JsonObject body);

	/**
	 * 商城订单取消
	 */
	@POST("v2/store/orderCancle.json")
	Call<APIJsonResult<String>> storeOrderCancle(@Body JsonObject body);

	/**
	 * 根据关键字查询店铺的商品
	 */
	@POST("v3/store/searchGoodsByShop.json")
	Call<APIJsonResult<List<StoreInfoEntity>>> searchGoodsByShop(@Body JsonObject body);

	/**
	 * 分享回调
	 */
	@POST("v3/store/shareCallback.json")
	Call<APIJsonResult<ShareEntity>> shareCallback(@Body JsonObject body);

	/**
	 * 幸运购--分享回调
	 */
	@POST("v3/store/luckyShareCallback.json")
	Call<APIJsonResult<String>> luckyShareCallback(@Body JsonObject body);

	/**
	 * 幸运购--订单支付
	 */
	@POST("http://lucky.shop.example/luckyOrder/orderPay.json")
	Call<APIJsonResult<String>> luckyOrderPay(@Body JsonObject body);

	/**
	 * 分享登录
	 */
	@POST("v3/customer/login.json")
	Call<APIJsonResult<UserInfoEntity>> shareLogin(@Body JsonObject body);

	/**
	 * 微信登录查询
	 */
	@POST("v3/customer/wxLoginQuery.json")
	Call<APIJsonResult<UserInfoEntity>> wxLoginQuery(@Body JsonObject body);

	/**
	 * 查询省市
	 */
	@POST("v3/homePage/queryProvinceCity.json")
	Call<APIJsonResult<List<ProvinceEntity>>> queryProvinceCity();

	/**
	 * 查询城市级联筛选条件和内容
	 */
	@POST("v3/cityData/getCityData.json")
	Call<APIJsonResult<List<AddressBaseEntity>>> getCityData(@Body JsonObject body);

	/**
	 * 查询城市区域
	 */
	@POST("homePage/findCityArea.json")
	Call<APIJsonResult<List<DistrictEntity>>> findCityArea(@Body JsonObject body);

	/**
	 * 优惠券兑换
	 */
	@POST("v3/coupon/exchangeCoupon.json")
	Call<APIJsonResult<CouponEntity>> exchangeCoupon(@Body JsonObject body);

	/**
	 * 查询用户优惠券
	 */
	@POST("v3/coupon/queryCustomerCoupon.json")
	Call<APIJsonResult<List<CouponEntity>>> queryCustomerCoupon();

	/**
	 * 搜索区域
	 */
	@POST("v3/homePage/searchDistrict.json")
	Call<APIJsonResult<List<DistrictInfoEntity>>> searchDistrict(@Body JsonObject body);

	/**
	 * 首页上部数据
	 */
	@POST("v5/homePage/queryHomepageUp.json")
	Call<APIJsonResult<String>> queryHomepageUp(@Body JsonObject body);

	/**
	 * 首页下部数据
	 */
	@POST("v5/homePage/queryHomepageDown.json")
	Call<APIJsonResult<String>> queryHomepageDown(@Body JsonObject body);

	/**
	 * 查询最近的地址
	 */
	@POST("v5/customerAddress/queryClosestAddress.json")
	Call<APIJsonResult<ShangAddressEntity>> queryClosestAddress(@Body JsonObject body);

	/**
	 * 查询幸运购热门列表
	 */
	@POST("http://lucky.shop.example/homePage/getBuyAndLuckyHotList.json")
	Call<APIJsonResult<String>> getBuyAndLuckyHotList();

	/**
	 * 个人中心分享
	 */
	@POST("v3/personCenter/share.json")
	Call<APIJsonResult<ShareEntity>> personalCenterShare(@Body JsonObject body);
}
