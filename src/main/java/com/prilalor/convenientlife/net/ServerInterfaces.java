/*
 * Defines the client's view of the shop server API in two parts. String constants build each
 * endpoint URL by appending a path to Host, and abstract methods declare one call per endpoint.
 * Each call returns a JsonResultEntity whose type argument names the payload it carries. The
 * interface does not tie constants to methods; an implementing class chooses the URL for each
 * call, and most pairs share a name. Bodies go in either as a JSONObject or as scalar arguments.
 */
package com.prilalor.convenientlife.net;

import com.prilalor.convenientlife.bean.ActivityEntity;
import com.prilalor.convenientlife.bean.AddressEntity;
import com.prilalor.convenientlife.bean.AppBottomEntity;
import com.prilalor.convenientlife.bean.AppraiseEntity;
import com.prilalor.convenientlife.bean.BannerEntity;
import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.convenientlife.bean.CategoryHomeEntity;
import com.prilalor.convenientlife.bean.ChatWindowOrderEntity;
import com.prilalor.convenientlife.bean.CouponEntity;
import com.prilalor.convenientlife.bean.InformationEntity;
import com.prilalor.convenientlife.bean.OpenCityEntity;
import com.prilalor.convenientlife.bean.OrderDetailEntity;
import com.prilalor.convenientlife.bean.OrderEntity;
import com.prilalor.convenientlife.bean.OrderHistoryEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreClassifyEntity;
import com.prilalor.convenientlife.bean.StoreEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.bean.StoreListEntity;
import com.prilalor.convenientlife.bean.StoreOrderEntity;
import com.prilalor.convenientlife.bean.UserInfoEntity;
import com.prilalor.lib.views.addressview.bean.DistrictEntity;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;

import java.util.List;

import org.json.JSONObject;

public interface ServerInterfaces {

    /**
     * Host is the base of every URL below. Interface fields are implicitly public static final,
     * and each URL is a constant expression, so the compiler copies its value into the classes
     * that read it. Those classes must be recompiled after Host changes.
     */
    String Host = "http://shop.example";

    /**
     * Paths in this first group have no /v2 segment. Several of them have a /v2 counterpart
     * further down.
     */
    String findCity = Host + "/homePage/findCity.json";
    /**
     * 区
     */
    String findCityArea = Host + "/homePage/findCityArea.json";
    String getCategorySecond = Host + "/homePage/getCategorySecond.json";
    /**
     * 消息列表
     */
    String getMessageList = Host + "/message/getMessageList.json";

    /**
     * Its matching method pages results by pageIndex and filters by a numeric category and city.
     */
    String findList = Host + "/homePage/findList.json";

    /**
     * 登陆
     */
    String userLogin = Host + "/v2/customer/login.json";
    /**
     * 生成订单
     */
    String generateOrder = Host + "/order/generateOrder.json";
    /**
     * 注销
     */
    String logout = Host + "/customer/logout.json";
    /**
     * 发送验证码
     */
    String sendValidateCode = Host + "/validateCode/sendValidateCode.json";
    /**
     * 获取Banner
     */
    String findBannerBycity = Host + "/homePage/findBannerBycity.json";
    /**
     * 获取活动
     */
    String findActivityBycity = Host + "/homePage/findActivityBycity.json";
    /**
     * 查询未完成订单
     */
    String queryUnFinishOrder = Host + "/order/queryUnFinishOrder.json";
    /**
     * 更新客户名字
     */
    String updateCustomerName = Host + "/customer/updateCustomerName.json";
    /**
     * 更新客户性别
     */
    String updateCustomerSex = Host + "/customer/updateCustomerSex.json";
    /**
     * 删除客户端地址
     */
    String deleteCustomerAddress = Host + "/customer/deleteCustomerAddress.json";
    /**
     * 添加客户地址
     */
    String addCustomerAddress = Host + "/customer/addCustomerAddress.json";
    /**
     * 修改客户地址
     */
    String updateCustomerAddress = Host + "/customer/updateCustomerAddress.json";
    /**
     * 订单支付
     */
    String orderPay = Host + "/order/orderPay.json";
    /**
     * 设置默认地址
     */
    String defaultCustomerAddress = Host + "/customer/defaultCustomerAddress.json";

    /**
     * Uses the /v2 prefix, although it sits among unversioned paths.
     */
    String addCustomerFeedback = Host + "/v2/customer/addCustomerFeedback.json";

    String getNewMessage = Host + "/message/getNewMessage.json";
    String queryOrderHistory = Host + "/order/queryOrderHistory.json";
    String queryOrderDetail = Host + "/order/queryOrderDetail.json";
    String delOrderHistory = Host + "/order/delOrderHistory.json";
    String delMessage = Host + "/message/delMessage.json";
    String queryAppraise = Host + "/order/queryAppraise.json";
    String appraiseOrder = Host + "/order/appraiseOrder.json";
    /**
     * storeOrderCancle further down ends in the same file name but lives under /v2/store, so the
     * two cancel calls reach different endpoints.
     */
    String orderCancle = Host + "/order/orderCancle.json";
    String queryCustomerAddressList = Host + "/customer/queryCustomerAddressList.json";
    String customerLogoUpload = Host + "/fileUpload/customerLogoUpload.json";
    String queryGoods = Host + "/store/queryGoods.json";
    /**
     * Keeps the same orderPay.json tail as orderPay but under /store, so ordinary and store
     * payments stay separate.
     */
    String storeOrderPay = Host + "/store/orderPay.json";
    String queryAskOrder = Host + "/askOrder/queryAskOrder.json";
    String queryAskOrderDetail = Host + "/askOrder/queryAskOrderDetail.json";

    /**
     * From here every path carries the /v2 prefix.
     */
    String queryProvinceCity = Host + "/v2/homePage/queryProvinceCity.json";
    String queryCustomerCoupon = Host + "/v2/coupon/queryCustomerCoupon.json";
    String queryAreaDistrict = Host + "/v2/homePage/queryAreaDistrict.json";
    String queryUnCompleteOrder = Host + "/v2/store/queryUnCompleteOrder.json";
    /**
     * 发布消息
     */
    String publishMsg = Host + "/v2/customer/publishMsg.json";
    /**
     * 获取token
     */
    String getToken = Host + "/v2/customer/getToken.json";

    String getFlowerAndCaseGoods = Host + "/v2/homePage/getFlowerAndCaseGoods.json";
    String getFlowerAndCaseShop = Host + "/v2/homePage/getFlowerAndCaseShop.json";

    /**
     * 根据店铺Id查询店铺信息
     */
    String queryShopInfo = Host + "/v2/homePage/queryShopInfo.json";
    /**
     * 根据商店id查询商品信息
     */
    String queryGoodsTopSixByShop = Host + "/v2/homePage/queryGoodsTopSixByShop.json";

    String generateOrderSelectCoupon = Host + "/v2/coupon/generateOrderSelectCoupon.json";
    String queryAllOpenDistrict = Host + "/v2/homePage/queryAllOpenDistrict.json";
    String queryAllOpenArea = Host + "/v2/homePage/queryAllOpenArea.json";
    /**
     * The Shangchao constants repeat the address path tails of the older constants but under /v2.
     * The two address families therefore hit different endpoints, each with its own methods.
     */
    String addCustomerShangchaoAddress = Host + "/v2/customer/addCustomerAddress.json";
    String queryCustomerShangchaoAddressList = Host + "/v2/customer/queryCustomerAddressList.json";
    String updateCustomerShangchaoAddress = Host + "/v2/customer/updateCustomerAddress.json";
    String queryFirstCategory = Host + "/v2/store/queryFirstCategory.json";
    String querySaleGoodsByShopId = Host + "/v2/store/querySaleGoodsByShopId.json";
    String queryGoodsAndSecond = Host + "/v2/store/queryGoodsAndSecond.json";
    String generateStoreOrder = Host + "/v2/store/generateStoreOrder.json";
    /**
     * Shares the queryOrderHistory.json file name with the unversioned queryOrderHistory but sits
     * under /v2/store.
     */
    String storeQueryOrderHistory = Host + "/v2/store/queryOrderHistory.json";
    String storeOrderCancle = Host + "/v2/store/orderCancle.json";
    String queryStoreOrderDetail = Host + "/v2/store/queryStoreOrderDetail.json";
    String queryCustomerLastUseAddress = Host + "/v2/store/queryCustomerLastUseAddress.json";
    String getAppBottom = Host + "/v2/homePage/getAppBottom.json";
    String orderRefund = Host + "/v2/store/orderRefund.json";
    /**
     * 获取首页八个分类
     */
    String getCategoryByEight = Host + "/v2/homePage/getCategoryByEight.json";

    /**
     * Methods that take a JSONObject expect the caller to have built the whole request body.
     * Methods declared with a raw JsonResultEntity leave the payload type unchecked by the
     * compiler.
     */
    JsonResultEntity addCustomerAddress(JSONObject param);

    JsonResultEntity addCustomerShangchaoAddress(JSONObject param);

    JsonResultEntity defaultCustomerAddress(JSONObject param);

    JsonResultEntity updateCustomerAddress(JSONObject param);

    JsonResultEntity updateCustomerShangchaoAddress(JSONObject param);

    /**
     * The address id is passed as a String here, while order ids elsewhere are long.
     */
    JsonResultEntity deleteCustomerAddress(String addressId);

    JsonResultEntity<String> delOrderHistory(String orderId);

    /**
     * Pairs with the delMessage constant despite the different spelling, and takes an int id.
     */
    JsonResultEntity<String> deleMessage(int messageId);

    JsonResultEntity<String> generateOrder(JSONObject map);

    JsonResultEntity<String> orderCancle(long orderId);

    JsonResultEntity<String> storeOrderCancle(long orderId);

    /**
     * Overloaded with the int version below. A String argument selects this messageId form and an
     * int selects the messageType form, so the argument's static type decides which request is
     * meant.
     */
    JsonResultEntity<String> getNewMessage(String messageId);

    JsonResultEntity<String> getNewMessage(int messageType);

    /**
     * On success the payload is a UserInfoEntity.
     */
    JsonResultEntity<UserInfoEntity> userLogin(JSONObject map);

    JsonResultEntity<String> generateStoreOrder(JSONObject param);

    JsonResultEntity<List<InformationEntity>> getMessageList(JSONObject param);

    JsonResultEntity updateCustomerSex(String customerSex);

    JsonResultEntity updateCustomerName(String customerName);

    JsonResultEntity<List<StoreEntity>> queryGoods(JSONObject param);

    JsonResultEntity<List<StoreInfoEntity>> querySaleGoodsByShopId(JSONObject param);

    /**
     * Takes the order total as a double and the shop id as an int, and gets back the coupons
     * offered for that order.
     */
    JsonResultEntity<List<CouponEntity>> generateOrderSelectCoupon(double totalorder, int shopId);

    JsonResultEntity<StoreListEntity> queryGoodsAndSecond(JSONObject param);

    /**
     * serverAppraise is an int rating, and appraise and imgurl are passed as plain strings.
     */
    JsonResultEntity<String> appraiseOrder(long orderId, int serverAppraise, String appraise, String imgurl);

    /**
     * Parameter names stand as declared: an int contentMsg and a String contentMsgint.
     */
    JsonResultEntity<String> publishMsg(int contentMsg, String contentMsgint);

    JsonResultEntity<String> storeOrderPay(long orderId, String payMent);

    /**
     * Paged by pageIndex for one customer id given as a long.
     */
    JsonResultEntity<List<StoreOrderEntity>> storeQueryOrderHistory(long customerId, int pageIndex);

    JsonResultEntity<StoreOrderEntity> queryStoreOrderDetail(long orderId);

    JsonResultEntity<String> orderPay(long orderId, String payMent);

    JsonResultEntity<List<OrderEntity>> queryUnFinishOrder();

    JsonResultEntity<List<AppraiseEntity>> queryAppraise();

    JsonResultEntity<OrderDetailEntity> queryOrderDetail(long orderId);

    /**
     * Takes a JSONObject, while its detail call below takes the order id as a String rather than
     * the long used by queryOrderDetail.
     */
    JsonResultEntity<List<ChatWindowOrderEntity>> queryAskOrder(JSONObject json);

    JsonResultEntity<OrderDetailEntity> queryAskOrderDetail(String orderId);


    /**
     * customerId is a String here and in the Shangchao variant, but a long in the history and
     * last-address queries.
     */
    JsonResultEntity<List<AddressEntity>> queryCustomerAddressList(String customerId);

    JsonResultEntity<List<AddressEntity>> queryCustomerShangchaoAddressList(String customerId);

    JsonResultEntity<List<OrderHistoryEntity>> queryOrderHistory(long customerId, int pageIndex);

    JsonResultEntity sendValidateCode(String phone);

    JsonResultEntity<List<BannerEntity>> findBannerBycity();

    JsonResultEntity<List<ActivityEntity>> findActivityBycity();

    JsonResultEntity logout();

    JsonResultEntity<List<OpenCityEntity>> findCity();

    /**
     * Takes a city code and returns DistrictEntity items, whereas queryAreaDistrict with the same
     * argument returns ProvinceEntity items.
     */
    JsonResultEntity<List<DistrictEntity>> findCityArea(String cityCode);

    /**
     * city is a long here, while the flower-and-case queries take city as a String.
     */
    JsonResultEntity<List<CategoryEntity>> findList(long categoryId, int pageIndex, long city);

    JsonResultEntity<List<CategoryEntity>> getCategorySecond(long categoryId);

    /**
     * type is an int that the caller chooses for the feedback category.
     */
    JsonResultEntity<String> addCustomerFeedback(String content, int type);

    JsonResultEntity<List<ProvinceEntity>> queryProvinceCity();

    /**
     * couponState is an int filter on the customer's coupons.
     */
    JsonResultEntity<List<CouponEntity>> queryCustomerCoupon(int couponState);

    JsonResultEntity<List<ProvinceEntity>> queryAreaDistrict(String cityCode);

    /**
     * 获取token
     */
    JsonResultEntity<String> getToken();

    /**
     * Returns goods as StoreInfoEntity items, while the shop variant below returns ShopInfoEntity
     * items for the same city string.
     */
    JsonResultEntity<List<StoreInfoEntity>> getFlowerAndCaseGoods(String city);

    JsonResultEntity<List<ShopInfoEntity>> getFlowerAndCaseShop(String city);

    /**
     * 根据店铺Id查询店铺信息
     */
    JsonResultEntity<ShopInfoEntity> queryShopInfo(long shopId);

    /**
     * 根据商店id查询商品信息(6个)
     */
    JsonResultEntity<List<StoreInfoEntity>> queryGoodsTopSixByShop(int shopId);

    /**
     * 查询最后一个使用过的地址
     */
    JsonResultEntity<AddressEntity> queryCustomerLastUseAddress(long customerId);

    JsonResultEntity<List<AddressEntity>> queryAllOpenDistrict();

    JsonResultEntity<List<AddressEntity>> queryAllOpenArea();

    /**
     * storeType is passed as a String to choose which first-level categories come back.
     */
    JsonResultEntity<List<StoreClassifyEntity>> queryFirstCategory(String storeType);

    JsonResultEntity<List<StoreOrderEntity>> queryUnCompleteOrder();

    /**
     * Payload is a list of AppBottomEntity items.
     */
    JsonResultEntity<List<AppBottomEntity>> getAppBottom();

    /**
     * 订单退款(已付款)
     */
    JsonResultEntity<String> orderRefund(long orderId);

    /**
     * 获取首页八个分类
     */
    JsonResultEntity<List<CategoryHomeEntity>> getCategoryByEight();
}
