/*
 * Wraps the customer-side HTTP endpoints, one method per endpoint. Each method builds a JSON
 * request body, posts it to a fixed URL and returns a JsonResultEntity carrying the server's code,
 * message and, for some calls, typed data. Simple reads hand the post and the parsing to
 * ServerUtils.getServerList or getServerObject. The rest call ServerUtils.doPost and open the raw
 * body's "datas" object themselves, converting it with Gson only when the returned code is
 * "000000". Several requests read the shared GlobalVariable.currCityId, and userLogin also reads
 * and rewrites the stored session ID and may set a push alias. Failures are logged rather than
 * thrown, so callers must check the returned code and expect data to be null.
 */
package com.prilalor.convenientlife.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilalor.convenientlife.AppApplication;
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
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.views.addressview.bean.DistrictEntity;
import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.common.PushSet;
import com.prilalor.lib.net.ServerUtils;
import com.prilalor.lib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach this class through the ServerInterfaces returned by getInstance. Its only fields
 * are that shared instance and the log tag, so every method builds its own request body and result
 * object on each call.
 */
public 	 class ServerHelper implements ServerInterfaces
{

	// 当前静态方法返回实例对象
	private static ServerInterfaces instance = null;
	
	// 返回实例对象
	public static ServerInterfaces getInstance()
	{
		// The instance is created on the first call and reused after that, so every caller of
		// getInstance shares the same ServerHelper.
		if (instance == null)
			instance = new ServerHelper();
		return instance;
	}

    // 添加日志打印tag标签
	private final String tag = "---- case in ServerHelper ----";
	
	// 通过城市id查询banner列表
	@Override
	public JsonResultEntity<List<BannerEntity>> findBannerBycity()
	{
		// A fresh body is built on every call. The city comes from the shared
		// GlobalVariable.currCityId at call time, so the current city must be set before banners
		// are asked for.
		JSONObject jsonParam = new JSONObject();
		try {
			// put throws JSONException only for values the JSON library rejects, such as a
			// non-finite number. The catch below just prints the stack trace, and the request
			// still goes out with whatever keys were added before the failure.
			jsonParam.put("cityId", GlobalVariable.currCityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://customer.service.example/homePage/findBannerBycity.json";
		// The empty BannerEntity tells getServerList which element type to build. Its result is
		// returned unchanged, so code, message and list all come straight from ServerUtils.
		return ServerUtils.getServerList(new BannerEntity(), url, jsonParam);
	}

    /**
     * Asks for one shop's information by district. Unlike the city-based calls around it, this
     * method reads no global state, and the single object is built by getServerObject from a fresh
     * ShopInfoEntity template.
     */
    @Override
    public JsonResultEntity<ShopInfoEntity> queryShopInfo(long districtId) {
        JSONObject jsonParam = new JSONObject();
        try {
            // districtId is a long, so it is stored in the body as a JSON number, not as a string.
            jsonParam.put("districtId", districtId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://customer.service.example/v2/homePage/queryShopInfo.json";
        return ServerUtils.getServerObject(new ShopInfoEntity(), url, jsonParam);
    }

    // 通过城市id查询活动列表
	@Override
	public JsonResultEntity<List<ActivityEntity>> findActivityBycity()
	{
		JSONObject jsonParam = new JSONObject();
		try {
			// The body is the same as in findBannerBycity: only the current city, read when the
			// method runs, so switching cities between two calls changes what comes back.
			jsonParam.put("cityId", GlobalVariable.currCityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://customer.service.example/homePage/findActivityBycity.json";
		return ServerUtils.getServerList(new ActivityEntity(), url, jsonParam);
	}

    // 获取app底部信息列表
    @Override
    public JsonResultEntity<List<AppBottomEntity>> getAppBottom()
    {
        // Nothing is sent for this endpoint: the body argument is null rather than an empty
        // JSONObject.
        String url = "http://customer.service.example/v2/homePage/getAppBottom.json";
        return ServerUtils.getServerList(new AppBottomEntity(), url, null);
    }

	// 查询分类第一级数据
	@Override
	public JsonResultEntity<List<CategoryHomeEntity>> getCategoryByEight()
	{
		JSONObject jsonParam = new JSONObject();
		try {
			// The body holds only the current city, like the banner and activity calls, but it is
			// posted to the v2 home-page path and the items are built as CategoryHomeEntity.
			jsonParam.put("cityId", GlobalVariable.currCityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://customer.service.example/v2/homePage/getCategoryByEight.json";
		return ServerUtils.getServerList(new CategoryHomeEntity(), url, jsonParam);
	}

    /**
     * Fetches goods for one shop. The fourth argument "hotGoodsList" is handed to getServerList
     * along with the StoreInfoEntity template; the three-argument overload is used where no such
     * name is given.
     */
    @Override
    public JsonResultEntity<List<StoreInfoEntity>> queryGoodsTopSixByShop(int shopId) {
        JSONObject jsonParam = new JSONObject();
        try {
            // shopId is an int here, so JSONObject stores it as a number. queryFirstCategory and
            // getFlowerAndCaseGoods take shopId as a String, so there it goes out as a JSON
            // string.
            jsonParam.put("shopId", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://customer.service.example/v2/homePage/queryGoodsTopSixByShop.json";
        return ServerUtils.getServerList(new StoreInfoEntity(), url, jsonParam,"hotGoodsList");
    }

    // 获取主页里的花店等店铺数据
    @Override
    public JsonResultEntity<List<ShopInfoEntity>> getFlowerAndCaseShop(String areaId)
    {
        JSONObject jsonParam = new JSONObject();
        try {
            // areaId is put as given. With org.json, putting a null value removes the key, so a
            // null areaId sends an empty body.
            jsonParam.put("areaId", areaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://customer.service.example/v2/homePage/getFlowerAndCaseShop.json";
        // Shops come back as a list of ShopInfoEntity. The name "shopList" is passed to
        // getServerList in the same way queryGoodsTopSixByShop passes "hotGoodsList".
        return ServerUtils.getServerList(new ShopInfoEntity(), url, jsonParam, "shopList");
    }

	// 查询客户的优惠券
	@Override
	public JsonResultEntity<List<CouponEntity>> queryCustomerCoupon(int type)
	{
		JSONObject jsonParam = new JSONObject();
		try {
			// Any int is passed through unchecked as a JSON number; this method does no range
			// check on type.
			jsonParam.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://customer.service.example/v2/coupon/queryCustomerCoupon.json";
		return ServerUtils.getServerList(new CouponEntity(), url, jsonParam);
	}

	// 生成订单时筛选优惠券
	@Override
	public JsonResultEntity<List<CouponEntity>> generateOrderSelectCoupon(double amount, int shopType)
	{
		JSONObject jsonParam = new JSONObject();
		try {
			// amount is a double. A NaN or infinite amount makes put throw before the next line
			// runs, so the request then carries neither amount nor shopType. The catch prints the
			// error and the post still happens.
			jsonParam.put("amount", amount);
            jsonParam.put("shopType", shopType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://customer.service.example/v2/coupon/generateOrderSelectCoupon.json";
		return ServerUtils.getServerList(new CouponEntity(), url, jsonParam);
	}

    /**
     * Returns a single AddressEntity for the given district. It passes "lastUseAddress" to
     * getServerObject, the way queryStoreOrderDetail passes "orderDetail".
     */
    @Override
    public JsonResultEntity<AddressEntity> queryCustomerLastUseAddress(long districtId) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("districtId", districtId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://customer.service.example/v2/store/queryCustomerLastUseAddress.json";
        return ServerUtils.getServerObject(new AddressEntity(), url, jsonParam,"lastUseAddress");
    }

    // 城市列表
	@Override
	public JsonResultEntity<List<OpenCityEntity>> findCity()
	{
		// The city list reads neither parameters nor GlobalVariable.currCityId, and posts a null
		// body.
		String url = "http://customer.service.example/homePage/findCity.json";
		return ServerUtils.getServerList(new OpenCityEntity(), url, null);
	}
	
	// 查询当前客户的进行中的订单
	@Override
	public JsonResultEntity<List<OrderEntity>> queryUnFinishOrder()
	{
		// No parameters are put in the body; the null argument is passed straight to
		// getServerList.
		String url = "http://customer.service.example/order/queryUnFinishOrder.json";
		return ServerUtils.getServerList(new OrderEntity(), url, null);
	}
	
	// 查询当前客户的历史订单
	@Override
	public JsonResultEntity<List<OrderHistoryEntity>> queryOrderHistory(long newId, int pageSize)
	{
		JSONObject jsonParam = new JSONObject();
		try {
			// newId and pageSize are passed through unchecked as JSON numbers. The same pair is
			// sent by storeQueryOrderHistory, and findList sends it together with a category id.
			jsonParam.put("newId", newId);
			jsonParam.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://customer.service.example/order/queryOrderHistory.json";
		// This older order path yields OrderHistoryEntity items. storeQueryOrderHistory below
		// posts the same two keys to a v2 path and yields StoreOrderEntity instead.
		return ServerUtils.getServerList(new OrderHistoryEntity(), url, jsonParam);
	}

    // 查询当前客户的历史订单(销售版)
    @Override
    public JsonResultEntity<List<StoreOrderEntity>> storeQueryOrderHistory(long newId, int pageSize)
    {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("newId", newId);
            jsonParam.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://customer.service.example/v2/store/queryOrderHistory.json";
        // The same paging keys as queryOrderHistory, but the items are built as StoreOrderEntity,
        // the type also used by queryUnCompleteOrder and queryStoreOrderDetail.
        return ServerUtils.getServerList(new StoreOrderEntity(), url, jsonParam);
    }

    // 查询当前客户的进行中的订单(销售版)
    @Override
    public JsonResultEntity<List<StoreOrderEntity>> queryUnCompleteOrder()
    {
        String url = "http://customer.service.example/v2/store/queryUnCompleteOrder.json";
        // The body is null, like queryUnFinishOrder, but the v2 store path is posted and
        // StoreOrderEntity is used as the element template.
        return ServerUtils.getServerList(new StoreOrderEntity(), url, null);
    }

    // 查询订单详情
	@Override
	public JsonResultEntity<OrderDetailEntity> queryOrderDetail(long orderId)
	{
		JSONObject jsonParam = new JSONObject();
		try {
			// orderId is a long here, so it goes out as a JSON number. queryAskOrderDetail takes
			// its order ID as a String.
			jsonParam.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://customer.service.example/order/queryOrderDetail.json";
		// The single OrderDetailEntity comes from getServerObject with no key name, unlike
		// queryStoreOrderDetail, which names "orderDetail".
		return ServerUtils.getServerObject(new OrderDetailEntity(), url, jsonParam);
	}
	
	 // 查询分类第二级数据
	@Override
	public JsonResultEntity<List<CategoryEntity>> getCategorySecond(long id)
	{
		JSONObject jsonParam = new JSONObject();
		try {
			// Both keys are put inside one try, so if the city put throws, id is never added and
			// the request goes out with neither key.
			jsonParam.put("cityId", GlobalVariable.currCityId);
			jsonParam.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://customer.service.example/homePage/getCategorySecond.json";
		return ServerUtils.getServerList(new CategoryEntity(), url, jsonParam);
	}
	
	 // 查询分类商品列表
	@Override
	public JsonResultEntity<List<CategoryEntity>> findList(long id, int pageSize, long newId)
	{
		JSONObject jsonParam = new JSONObject();
		try {
			// All four keys are put in one try in a fixed order. If any put throws, every key
			// after it is missing from the request, though the post still runs.
			jsonParam.put("cityId", GlobalVariable.currCityId);
			jsonParam.put("id", id);
            jsonParam.put("pageSize", pageSize);
			jsonParam.put("newId", newId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "http://customer.service.example/homePage/findList.json";
		return ServerUtils.getServerList(new CategoryEntity(), url, jsonParam);
	}
	
	// 生成订单
	@Override
	public JsonResultEntity<String> generateOrder(JSONObject jsonParam)
	{
		// The result starts empty and is filled step by step. On an exception the caller gets
		// whatever was set before it: nothing if doPost itself failed, or code and message if only
		// the order-ID parsing failed.
		JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
		try {
			String url = "http://customer.service.example/order/generateOrder.json";
			// doPost's getData holds the raw response text. Code and message are copied across
			// before any parsing, so they survive a later parse failure.
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
			// The order ID is extracted only when the code is "000000". For any other code, data
			// stays null and only code and message are returned.
			if("000000".equals(jsonResultEntity.getCode())){
				// Reads datas.orderId as a string. On Android, getString coerces a numeric value,
				// so 12345 becomes "12345". A missing datas or orderId throws, landing in the
				// catch with data still null.
				jsonResultEntity.setData(new JSONObject(JsonResultStr.getData()).getJSONObject("datas").getString("orderId"));
			}
		} catch(Exception e) {
			// Errors are logged through LogUtils under this class's tag instead of being rethrown,
			// so the method still returns the entity to the caller.
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    // 生成订单（销售版）
    @Override
    public JsonResultEntity<String> generateStoreOrder(JSONObject jsonParam)
    {
        JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
        try {
            String url = "http://customer.service.example/v2/store/generateStoreOrder.json";
            // The caller-built body is posted exactly as given, so which order fields it carries
            // is entirely up to the caller. The flow is otherwise identical to generateOrder,
            // against the v2 store path.
            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
            if("000000".equals(jsonResultEntity.getCode())){
                // The same extraction as generateOrder: datas.orderId is read as a string only
                // when the code is "000000".
                jsonResultEntity.setData(new JSONObject(JsonResultStr.getData()).getJSONObject("datas").getString("orderId"));
            }
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }
	
	// 订单支付（获取支付的charge对象）
	@Override
	public JsonResultEntity<String> orderPay(long id, String channel)
	{
		JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
		try {
			String url = "http://customer.service.example/order/orderPay.json";
			JSONObject jsonParam = new JSONObject();
			// Unlike the read methods above, the puts share the try with the post. A put failure
			// here therefore skips the request entirely and is logged through LogUtils.
			jsonParam.put("id", id);
			jsonParam.put("channel", channel);
			
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
			if("000000".equals(jsonResultEntity.getCode())){
				// datas and datas.charge must both be JSON objects. If charge is missing or null,
				// getJSONObject throws and the result keeps code and message but no data.
				JSONObject chargeJSONObject = new JSONObject(JsonResultStr.getData()).getJSONObject("datas").getJSONObject("charge");
				// The charge is returned as JSON text via toString rather than as a JSONObject, so
				// the caller receives a string it must parse or pass on.
				jsonResultEntity.setData(chargeJSONObject.toString());
			}
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    // 订单支付（获取支付的charge对象）(销售版)
    @Override
    public JsonResultEntity<String> storeOrderPay(long id, String channel)
    {
        JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
        try {
            // Apart from this URL, the method matches orderPay step for step, including the
            // datas.charge extraction.
            String url = "http://customer.service.example/store/orderPay.json";
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("id", id);
            jsonParam.put("channel", channel);

            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
            if("000000".equals(jsonResultEntity.getCode())){
                JSONObject chargeJSONObject = new JSONObject(JsonResultStr.getData()).getJSONObject("datas").getJSONObject("charge");
                jsonResultEntity.setData(chargeJSONObject.toString());
            }
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

	// 客户取消订单
	@Override
	public JsonResultEntity<String> orderCancle(long orderId)
	{
		JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
		try {
			String url = "http://customer.service.example/order/orderCancle.json";
			JSONObject jsonParam = new JSONObject();
			// Only code and message come back; nothing is parsed, so the caller judges the outcome
			// from the code alone.
			jsonParam.put("orderId", orderId);
			
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
			
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    // 客户申请退款(销售版)
    @Override
    public JsonResultEntity<String> orderRefund(long orderId)
    {
        JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
        try {
            String url = "http://customer.service.example/v2/store/orderRefund.json";
            JSONObject jsonParam = new JSONObject();
            // Like orderCancle, the body carries just orderId and the response body is not parsed,
            // but the request goes to the v2 store refund path.
            jsonParam.put("orderId", orderId);

            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());

        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    // 客户取消订单(销售版)
    @Override
    public JsonResultEntity<String> storeOrderCancle(long orderId)
    {
        JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
        try {
            String url = "http://customer.service.example/v2/store/orderCancle.json";
            JSONObject jsonParam = new JSONObject();
            // The same single-key body as orderCancle, posted to the v2 store path, with only code
            // and message copied back.
            jsonParam.put("orderId", orderId);

            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());

        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }
	
	// 删除客户历史订单
	@Override
	public JsonResultEntity<String> delOrderHistory(String orderIds)
	{
		JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
		try {
			String url = "http://customer.service.example/order/delOrderHistory.json";
			JSONObject jsonParam = new JSONObject();
			// orderIds is one String sent as is. The method neither splits nor validates it, so
			// any list format is set by the caller.
			jsonParam.put("orderIds", orderIds);
			
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
			
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}
	
	// 查询订单评价项目列表
	@Override
	public JsonResultEntity<List<AppraiseEntity>> queryAppraise()
	{
		String url = "http://customer.service.example/order/queryAppraise.json";
		// Appraisal items need no input; the null body and the AppraiseEntity template go straight
		// to getServerList.
		return ServerUtils.getServerList(new AppraiseEntity(), url, null);
	}
	
	// 给订单评价
	@Override
	public JsonResultEntity<String> appraiseOrder(long orderId, int rank, String selfComment, String sysComment)
	{
		JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
		try {
			String url = "http://customer.service.example/order/appraiseOrder.json";
			JSONObject jsonParam = new JSONObject();
			// All four values go into one body. A null selfComment or sysComment makes put drop
			// that key rather than send a JSON null.
			jsonParam.put("orderId", orderId);
			jsonParam.put("rank", rank);
			jsonParam.put("selfComment", selfComment);
			jsonParam.put("sysComment", sysComment);
			
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
			
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    // 查询订单详情（销售版）
    @Override
    public JsonResultEntity<StoreOrderEntity> queryStoreOrderDetail(long orderId)
    {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://customer.service.example/v2/store/queryStoreOrderDetail.json";
        // The single StoreOrderEntity is requested from getServerObject under the name
        // "orderDetail"; the JSONException handling matches the other read methods.
        return ServerUtils.getServerObject(new StoreOrderEntity(), url, jsonParam,"orderDetail");
    }
	
	 // 发送验证码
	@Override
	public JsonResultEntity sendValidateCode(String phone)
	{
		// The result is declared with the raw JsonResultEntity type, so its data is untyped. Only
		// code and message are copied back.
		JsonResultEntity jsonResultEntity = new JsonResultEntity();
		try {
			String url = "http://customer.service.example/validateCode/sendValidateCode.json";
			JSONObject json = new JSONObject();
			// phone is sent with no format check. A null phone removes the key, so the request
			// body would be empty.
			json.put("phone", phone);
			
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,json);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}
	
	 // 用户登陆
	@Override
	public JsonResultEntity<UserInfoEntity> userLogin(JSONObject json)
	{
		JsonResultEntity<UserInfoEntity> jsonResultEntity = new JsonResultEntity<UserInfoEntity>();
		// The current session ID is read before anything changes, so that each failure path below
		// can write it back.
		String sessionId = LocalSharedPreferences.getSessionID(AppApplication.application);
		try {
			String url = "http://customer.service.example/v2/customer/login.json";

			// 在此清空用户sesionID信息，登陆失败时再恢复原来的sesionID
			LocalSharedPreferences.setPreferenStr(AppApplication.application, "sessionID", "");

			// The login body, built by the caller, is posted only after the stored sessionID has
			// been set to the empty string.
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,json);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
			
			// When the code is "000000", the stored sessionID is left empty here; the new ID
			// returns to the caller through setJsessionID rather than being written to preferences
			// by this method.
			if("000000".equals(jsonResultEntity.getCode())) {
				JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
				// If datas.user is null or absent, the code still reads "000000", but the caller
				// gets no session ID and no user data, and the stored sessionID stays empty.
				if(jsonDatas.isNull("user") == false) {
					JSONObject jsonUser = jsonDatas.getJSONObject("user");
					
					// 提交sessionid
					jsonResultEntity.setJsessionID(jsonDatas.getString("sessionId"));
					
					// sessionId is read before customerExpand is checked, so a user without
					// customerExpand yields a session ID but null data. A missing sessionId
					// throws, and the catch restores the old ID.
					if(jsonUser.isNull("customerExpand") == false) {
						JSONObject jsonCustomer = jsonUser.getJSONObject("customerExpand");
						UserInfoEntity userInfoEntity = new UserInfoEntity();
						Gson gson = new Gson();
						// Gson maps the customerExpand object onto UserInfoEntity by field name,
						// replacing the empty instance created on the line above.
						userInfoEntity = gson.fromJson(jsonCustomer.toString(),  UserInfoEntity.class);
						// The attachment path from the server is made into a full one by putting
						// ServerUtils.imgPrefix in front of it.
						userInfoEntity.setAttachmentPath(ServerUtils.imgPrefix+userInfoEntity.getAttachmentPath());
						
						// 自动设置推送别名
						String alias = LocalSharedPreferences.getPreferenStr(BaseApplication.application, userInfoEntity.getPhone());// 获取缓存中是否有别名
						// The preference is looked up with the phone number itself as the key,
						// through BaseApplication's context, and this method only reads it. The
						// alias is set only when that entry is blank or absent and the phone is
						// non-null and non-empty.
						if((alias==null || alias.trim().equals("")) && userInfoEntity.getPhone()!=null && !userInfoEntity.getPhone().equals("")){
							PushSet.setAlias(userInfoEntity.getPhone());// 手机号码
						}
						
						jsonResultEntity.setData(userInfoEntity);
					}
				}
			} else {
				// Any other code writes back the session ID saved at the start, so a rejected
				// login leaves the previous session stored.
				LocalSharedPreferences.setPreferenStr(AppApplication.application, "sessionID", sessionId);
			}
		} catch(Exception e) {
			// Exceptions from the post or from parsing also restore the saved ID. A "000000" code
			// whose body then fails to parse undoes the clearing done above.
			LocalSharedPreferences.setPreferenStr(AppApplication.application, "sessionID", sessionId);
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}
	
	 // 修改用户名称
	@Override
	public JsonResultEntity updateCustomerName(String name)
	{
		JsonResultEntity jsonResultEntity = new JsonResultEntity();
		try {
			String url = "http://customer.service.example/customer/updateCustomerName.json";
			JSONObject json = new JSONObject();
			// name is sent as given, with no trimming or length check; only code and message come
			// back.
			json.put("name", name);
			
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,json);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}
	
	 // 修改用户性别
	@Override
	public JsonResultEntity updateCustomerSex(String sex)
	{
		JsonResultEntity jsonResultEntity = new JsonResultEntity();
		try {
			String url = "http://customer.service.example/customer/updateCustomerSex.json";
			JSONObject json = new JSONObject();
			// sex is a String sent as given. This method does not check which values are accepted.
			json.put("sex", sex);
			
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,json);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}
	
	 // 查询客户地址列表
	@Override
	public JsonResultEntity<List<AddressEntity>> queryCustomerAddressList(String cityId)
	{
		// Besides code and message, this method also copies jsessionID from the raw result, as do
		// queryCustomerShangchaoAddressList, queryAllOpenArea and queryAllOpenDistrict.
		JsonResultEntity<List<AddressEntity>> jsonResultEntity = new JsonResultEntity<List<AddressEntity>>();
		try {
			String url = "http://customer.service.example/customer/queryCustomerAddressList.json";
			JSONObject json = new JSONObject();
			// The city is taken from the argument here, not from GlobalVariable.currCityId, so the
			// caller chooses which city's addresses to list.
			json.put("cityId", cityId);
			
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,json);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
			jsonResultEntity.setJsessionID(JsonResultStr.getJsessionID());
			
			if("000000".equals(jsonResultEntity.getCode())) {
				JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
				// A null or missing addressList leaves data null while the code still reads
				// "000000", so callers must handle both an empty list and null.
				if(jsonDatas.isNull("addressList") == false) {
					JSONArray jsonAddress = jsonDatas.getJSONArray("addressList");
					List<AddressEntity> addressEntityList = new ArrayList<AddressEntity>();
					Gson gson = new Gson();
					// A Gson TypeToken is used because List<AddressEntity> loses its element type
					// at run time; without it, Gson could not build AddressEntity items.
					addressEntityList = gson.fromJson(jsonAddress.toString(), new TypeToken<List<AddressEntity>>(){}.getType());
					
					jsonResultEntity.setData(addressEntityList);
				}
			}
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    // 查询客户地址列表
    @Override
    public JsonResultEntity<List<AddressEntity>> queryCustomerShangchaoAddressList(String districtId)
    {
        JsonResultEntity<List<AddressEntity>> jsonResultEntity = new JsonResultEntity<List<AddressEntity>>();
        try {
            String url = "http://customer.service.example/v2/customer/queryCustomerAddressList.json";
            JSONObject json = new JSONObject();
            // The parsing matches queryCustomerAddressList, including the addressList key and the
            // copied jsessionID, but the body carries a districtId string and goes to the v2
            // customer path.
            json.put("districtId", districtId);

            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,json);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
            jsonResultEntity.setJsessionID(JsonResultStr.getJsessionID());

            if("000000".equals(jsonResultEntity.getCode())) {
                JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
                if(jsonDatas.isNull("addressList") == false) {
                    JSONArray jsonAddress = jsonDatas.getJSONArray("addressList");
                    List<AddressEntity> addressEntityList = new ArrayList<AddressEntity>();
                    Gson gson = new Gson();
                    addressEntityList = gson.fromJson(jsonAddress.toString(), new TypeToken<List<AddressEntity>>(){}.getType());

                    jsonResultEntity.setData(addressEntityList);
                }
            }
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }
	
	 // 添加顾客地址
	@Override
	public JsonResultEntity addCustomerAddress(JSONObject jsonParam)
	{
		JsonResultEntity jsonResultEntity = new JsonResultEntity();
		try {
			String url = "http://customer.service.example/customer/addCustomerAddress.json";
			// The whole body comes from the caller and is posted unchanged; only code and message
			// are returned.
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    // 添加顾客地址
    @Override
    public JsonResultEntity addCustomerShangchaoAddress(JSONObject jsonParam)
    {
        JsonResultEntity jsonResultEntity = new JsonResultEntity();
        try {
            String url = "http://customer.service.example/v2/customer/addCustomerAddress.json";
            // The same pass-through as addCustomerAddress, sent to the v2 customer path.
            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }
	
	 // 修改顾客地址
	@Override
	public JsonResultEntity updateCustomerAddress(JSONObject jsonParam)
	{
		JsonResultEntity jsonResultEntity = new JsonResultEntity();
		try {
			String url = "http://customer.service.example/customer/updateCustomerAddress.json";
			// The caller's body is posted unchanged, so it must identify the address being edited;
			// this method adds no keys.
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    // 修改顾客地址
    @Override
    public JsonResultEntity updateCustomerShangchaoAddress(JSONObject jsonParam)
    {
        JsonResultEntity jsonResultEntity = new JsonResultEntity();
        try {
            String url = "http://customer.service.example/v2/customer/updateCustomerAddress.json";
            // The same pass-through as updateCustomerAddress, sent to the v2 customer path.
            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }
	
	// 开通区域列表
	@Override
	public JsonResultEntity<List<AddressEntity>> queryAllOpenArea()
	{
		JsonResultEntity<List<AddressEntity>> jsonResultEntity = new JsonResultEntity<List<AddressEntity>>();
		try {
			String url = "http://customer.service.example/v2/homePage/queryAllOpenArea.json";
			// The body is null. The list is read from datas.areaList as AddressEntity items, the
			// same type used for customer addresses.
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,null);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
			jsonResultEntity.setJsessionID(JsonResultStr.getJsessionID());
			
			if("000000".equals(jsonResultEntity.getCode())) {
				JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
				if(jsonDatas.isNull("areaList") == false) {
					JSONArray jsonAddress = jsonDatas.getJSONArray("areaList");
					List<AddressEntity> addressEntityList = new ArrayList<AddressEntity>();
					Gson gson = new Gson();
					addressEntityList = gson.fromJson(jsonAddress.toString(), new TypeToken<List<AddressEntity>>(){}.getType());
					jsonResultEntity.setData(addressEntityList);
				}
			}
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    // 开通商超小区列表
    @Override
    public JsonResultEntity<List<AddressEntity>> queryAllOpenDistrict()
    {
        JsonResultEntity<List<AddressEntity>> jsonResultEntity = new JsonResultEntity<List<AddressEntity>>();
        try {
            String url = "http://customer.service.example/v2/homePage/queryAllOpenDistrict.json";
            // The same flow as queryAllOpenArea, with the list read from datas.districtList
            // instead.
            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,null);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
            jsonResultEntity.setJsessionID(JsonResultStr.getJsessionID());

            if("000000".equals(jsonResultEntity.getCode())) {
                JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
                if(jsonDatas.isNull("districtList") == false) {
                    JSONArray jsonAddress = jsonDatas.getJSONArray("districtList");
                    List<AddressEntity> addressEntityList = new ArrayList<AddressEntity>();
                    Gson gson = new Gson();
                    addressEntityList = gson.fromJson(jsonAddress.toString(), new TypeToken<List<AddressEntity>>(){}.getType());
                    jsonResultEntity.setData(addressEntityList);
                }
            }
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }
	
	 // 删除顾客地址
	@Override
	public JsonResultEntity deleteCustomerAddress(String addressId)
	{
		JsonResultEntity jsonResultEntity = new JsonResultEntity();
		try {
			String url = "http://customer.service.example/customer/deleteCustomerAddress.json";
			JSONObject json = new JSONObject();
			// addressId is sent as a string, not converted to a number.
			json.put("addressId", addressId);
			
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,json);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}
	
	 // 默认顾客地址设置
	@Override
	public JsonResultEntity defaultCustomerAddress(JSONObject jsonParam)
	{
		JsonResultEntity jsonResultEntity = new JsonResultEntity();
		try {
			String url = "http://customer.service.example/customer/defaultCustomerAddress.json";
			// The caller's body is posted unchanged, and no data is parsed from the reply.
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url,jsonParam);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}
	
	 // 用户退出登录
	@Override
	public JsonResultEntity logout()
	{
		// Posts a null body and reports only code and message. Unlike userLogin, it does not read
		// or change the stored session ID.
		JsonResultEntity jsonResultEntity = new JsonResultEntity();
		try {
			String url = "http://customer.service.example/customer/logout.json";
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, null);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    /**
     * Posts the caller's body unchanged and, for code "000000", reads datas.messageList into
     * InformationEntity items. A null list gives that code with null data.
     */
    @Override
    public JsonResultEntity<List<InformationEntity>> getMessageList(JSONObject json) {
        JsonResultEntity<List<InformationEntity>> jsonResultEntity = new JsonResultEntity<List<InformationEntity>>();
        try {
            String url = "http://customer.service.example/message/getMessageList.json";
            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
            if("000000".equals(jsonResultEntity.getCode())) {
                JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
                if(jsonDatas.isNull("messageList") == false) {
                    JSONArray jsonMessage = jsonDatas.getJSONArray("messageList");
                    Gson gson = new Gson();
                    List<InformationEntity> informationEntityList = gson.fromJson(jsonMessage.toString(), new TypeToken<List<InformationEntity>>(){}.getType());
                    jsonResultEntity.setData(informationEntityList);
                }
            }
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    /**
     * Posts the caller's body and reads datas.askOrderList into ChatWindowOrderEntity items,
     * following the same null-list rule as getMessageList.
     */
    @Override
    public JsonResultEntity<List<ChatWindowOrderEntity>> queryAskOrder(JSONObject json) {
        JsonResultEntity<List<ChatWindowOrderEntity>> jsonResultEntity = new JsonResultEntity<List<ChatWindowOrderEntity>>();
        try {
            String url = "http://customer.service.example/askOrder/queryAskOrder.json";
            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
            if("000000".equals(jsonResultEntity.getCode())) {
                JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
                if(jsonDatas.isNull("askOrderList") == false) {
                    JSONArray jsonMessage = jsonDatas.getJSONArray("askOrderList");
                    Gson gson = new Gson();
                    List<ChatWindowOrderEntity> chatWindowOrderEntityList = gson.fromJson(jsonMessage.toString(), new TypeToken<List<ChatWindowOrderEntity>>(){}.getType());
                    jsonResultEntity.setData(chatWindowOrderEntityList);
                }
            }
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    /**
     * The detail is a single order, yet datas.askOrderDetail is read as an array and only element
     * 0 is converted. An empty array makes getJSONObject(0) throw, which is logged, leaving code
     * and message set but data null.
     */
    @Override
    public JsonResultEntity<OrderDetailEntity> queryAskOrderDetail(String orderId)
    {
        JsonResultEntity<OrderDetailEntity> jsonResultEntity = new JsonResultEntity<OrderDetailEntity>();
        try {
            String url = "http://customer.service.example/askOrder/queryAskOrderDetail.json";
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
            if("000000".equals(jsonResultEntity.getCode())) {
                JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
                if(jsonDatas.isNull("askOrderDetail") == false) {
                    JSONArray jsonMessage = jsonDatas.getJSONArray("askOrderDetail");
                    Gson gson = new Gson();
                    // Any elements after the first are ignored; only index 0 becomes the returned
                    // OrderDetailEntity.
                    OrderDetailEntity orderDetailEntityList = gson.fromJson(jsonMessage.getJSONObject(0).toString(), OrderDetailEntity.class);
                    jsonResultEntity.setData(orderDetailEntityList);
                }
            }
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

    /**
     * Overload of getNewMessage(int) that sends the ID under "id" as a JSON string. It checks the
     * code first and returns only datas.newMessage, read with getString, instead of the whole
     * datas value.
     */
    @Override
    public JsonResultEntity<String> getNewMessage(String orderId) {
        JsonResultEntity<String> jsonResultEntity = new JsonResultEntity<String>();
        try {
            String url = "http://customer.service.example/message/getNewMessage.json";
            JSONObject json = new JSONObject();
            json.put("id", orderId);
            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
            if("000000".equals(jsonResultEntity.getCode())) {
                JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
                if(jsonDatas.isNull("newMessage") == false) {
                    String jsonMessage = jsonDatas.getString("newMessage");
                    Gson gson = new Gson();
                    jsonResultEntity.setData(jsonMessage);
                }
            }
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    } 

/**
 * Posts a null body and reads datas.list into ProvinceEntity items from the address-view library,
 * using the usual code check and null-list rule.
 */
@Override
public JsonResultEntity<List<ProvinceEntity>> queryProvinceCity()
{
    JsonResultEntity<List<ProvinceEntity>> jsonResultEntity = new JsonResultEntity<List<ProvinceEntity>>();
    try {
        String url = "http://customer.service.example/v2/homePage/queryProvinceCity.json";
        JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, null);
        jsonResultEntity.setCode(JsonResultStr.getCode());
        jsonResultEntity.setMessage(JsonResultStr.getMessage());
        if("000000".equals(jsonResultEntity.getCode())) {
            JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
            if(jsonDatas.isNull("list") == false) {
                JSONArray jsonMessage = jsonDatas.getJSONArray("list");
                Gson gson = new Gson();
                List<ProvinceEntity> provinceEntityList = gson.fromJson(jsonMessage.toString(), new TypeToken<List<ProvinceEntity>>(){}.getType());
                jsonResultEntity.setData(provinceEntityList);
            }
        }
    } catch(Exception e) {
        LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
    }
    return jsonResultEntity;
}

/**
 * Uses the same "list" key and ProvinceEntity element type as queryProvinceCity, but posts a
 * cityId string to limit the results.
 */
@Override
public JsonResultEntity<List<ProvinceEntity>> queryAreaDistrict(String cityId)
{
    JsonResultEntity<List<ProvinceEntity>> jsonResultEntity = new JsonResultEntity<List<ProvinceEntity>>();
    try {
        String url = "http://customer.service.example/v2/homePage/queryAreaDistrict.json";
        JSONObject json = new JSONObject();
        json.put("cityId", cityId);
        JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
        jsonResultEntity.setCode(JsonResultStr.getCode());
        jsonResultEntity.setMessage(JsonResultStr.getMessage());
        if("000000".equals(jsonResultEntity.getCode())) {
            JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
            if(jsonDatas.isNull("list") == false) {
                JSONArray jsonMessage = jsonDatas.getJSONArray("list");
                Gson gson = new Gson();
                List<ProvinceEntity> provinceEntityList = gson.fromJson(jsonMessage.toString(), new TypeToken<List<ProvinceEntity>>(){}.getType());
                jsonResultEntity.setData(provinceEntityList);
            }
        }
    } catch(Exception e) {
        LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
    }
    return jsonResultEntity;
}
/**
 * Posts the caller's body to the store goods path and reads datas.goodsList as StoreEntity items.
 * getFlowerAndCaseGoods reads a key of the same name as StoreInfoEntity.
 */
@Override
public JsonResultEntity<List<StoreEntity>> queryGoods(JSONObject json)
{
    JsonResultEntity<List<StoreEntity>> jsonResultEntity = new JsonResultEntity<List<StoreEntity>>();
    try {
        String url = "http://customer.service.example/store/queryGoods.json";
        JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
        jsonResultEntity.setCode(JsonResultStr.getCode());
        jsonResultEntity.setMessage(JsonResultStr.getMessage());
        if("000000".equals(jsonResultEntity.getCode())) {
            JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
            if(jsonDatas.isNull("goodsList") == false) {
                JSONArray jsonMessage = jsonDatas.getJSONArray("goodsList");
                Gson gson = new Gson();
                List<StoreEntity> provinceEntityList = gson.fromJson(jsonMessage.toString(), new TypeToken<List<StoreEntity>>(){}.getType());
                jsonResultEntity.setData(provinceEntityList);
            }
        }
    } catch(Exception e) {
        LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
    }
    return jsonResultEntity;
}

	/**
	 * The list is read from the capitalised key "AreaList". isNull is true for an absent key, so a
	 * reply using any other spelling gives code "000000" with null data.
	 */
	@Override
	public JsonResultEntity<List<DistrictEntity>> findCityArea(String cityId)
	{
		JsonResultEntity<List<DistrictEntity>> jsonResultEntity = new JsonResultEntity<List<DistrictEntity>>();
		try {
			String url = "http://customer.service.example/homePage/findCityArea.json";
			JSONObject json = new JSONObject();
			json.put("cityId", cityId);
			JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
			jsonResultEntity.setCode(JsonResultStr.getCode());
			jsonResultEntity.setMessage(JsonResultStr.getMessage());
			if("000000".equals(jsonResultEntity.getCode())) {
				JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
				if(jsonDatas.isNull("AreaList") == false) {
					JSONArray jsonMessage = jsonDatas.getJSONArray("AreaList");
					Gson gson = new Gson();
					List<DistrictEntity> districtEntityList = gson.fromJson(jsonMessage.toString(), new TypeToken<List<DistrictEntity>>(){}.getType());
					jsonResultEntity.setData(districtEntityList);
				}
			}
		} catch(Exception e) {
			LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
		}
		return jsonResultEntity;
	}

    // 获取服务令牌token
    @Override
    public JsonResultEntity<String> getToken()
    {
        // Unlike the other methods, datas is parsed without checking the code, and datas.token
        // replaces the server message, so callers read the token with getMessage. Data is never
        // set. If datas or token is missing, the exception is logged and the message keeps the
        // server's text.
        JsonResultEntity<String> resultEntity = new JsonResultEntity<String>();
        try {
            String url = "http://customer.service.example/v2/customer/getToken.json";
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, null);
            resultEntity.setCode(jsonResultStr.getCode());
            resultEntity.setMessage(jsonResultStr.getMessage());
            JSONObject datas = new JSONObject(jsonResultStr.getData()).getJSONObject("datas");
            resultEntity.setMessage(datas.getString("token"));
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return resultEntity;
    }

    // 发布频道消息
    @Override
    public JsonResultEntity<String> publishMsg(int districtId,String districtName)
    {
        JsonResultEntity<String> resultEntity = new JsonResultEntity<String>();
        try {
            String url = "http://customer.service.example/v2/customer/publishMsg.json";
            // districtId is an int and districtName a String. Both go into one body, and only code
            // and message are copied back.
            JSONObject json = new JSONObject();
            json.put("districtId",districtId);
            json.put("districtName",districtName);
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, json);
            resultEntity.setCode(jsonResultStr.getCode());
            resultEntity.setMessage(jsonResultStr.getMessage());
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return resultEntity;
    }

    // 删除消息
    @Override
    public JsonResultEntity<String> deleMessage(int newsId)
    {
        // Code and message are read from the raw body with getString, not taken from doPost's
        // getCode and getMessage. A missing code or message key throws before either setter runs,
        // so the entity returns with nothing set.
        JsonResultEntity<String> resultEntity = new JsonResultEntity<String>();
        try {
            String url = "http://customer.service.example/message/delMessage.json";
            JSONObject json = new JSONObject();
            json.put("id",newsId);
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, json);
            JSONObject dataObject = new JSONObject(jsonResultStr.getData());// 获取解析结果
            String Code  = dataObject.getString("code");// 代码
            String message  = dataObject.getString("message");// 消息
            resultEntity.setCode(Code);
            resultEntity.setMessage(message);
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return resultEntity;
    }

    // 添加客户反馈
    @Override
    public JsonResultEntity<String> addCustomerFeedback(String comment,int source)
    {
        // Follows the same raw-body pattern as deleMessage. source is an int sent unchecked next
        // to the comment text, and a null comment drops that key from the body.
        JsonResultEntity<String> resultEntity = new JsonResultEntity<String>();
        try {
            String url = "http://customer.service.example/v2/customer/addCustomerFeedback.json";
            JSONObject json = new JSONObject();
            json.put("comment",comment);
            json.put("source", source);// 反馈的请求来源
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, json);
            JSONObject dataObject = new JSONObject(jsonResultStr.getData());// 获取解析结果
            String Code  = dataObject.getString("code");// 代码
            String message  = dataObject.getString("message");// 消息
            resultEntity.setCode(Code);
            resultEntity.setMessage(message);
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return resultEntity;
    }

    // 判断是否有新消息
    @Override
    public JsonResultEntity<String> getNewMessage(int newsId)
    {
        // Posts to the same endpoint as getNewMessage(String), with the ID as a number. There is
        // no code check: code, message and the whole datas value are read with getString, so an
        // object comes back as its JSON text. If any of the three is missing, the entity returns
        // empty.
        JsonResultEntity<String> resultEntity = new JsonResultEntity<String>();
        try {
            String url = "http://customer.service.example/message/getNewMessage.json";
            JSONObject json = new JSONObject();
            json.put("id",newsId);
            JsonResultEntity<String> jsonResultStr = ServerUtils.doPost(url, json);
            JSONObject dataObject = new JSONObject(jsonResultStr.getData());// 获取解析结果
            String Code  = dataObject.getString("code");// 代码
            String message  = dataObject.getString("message");// 消息
            String data  = dataObject.getString("datas");// 数据
            // The datas text is also written to standard output on every call, in addition to
            // being stored as the result's data.
            System.out.println("datas"+data);
            resultEntity.setCode(Code);
            resultEntity.setData(data);
            resultEntity.setMessage(message);
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return resultEntity;
    }

/**
 * shopId is sent as a string, and datas.firstCategoryList is converted into StoreClassifyEntity
 * items under the usual code check.
 */
@Override
public JsonResultEntity<List<StoreClassifyEntity>> queryFirstCategory(String shopId)
{
    JsonResultEntity<List<StoreClassifyEntity>> jsonResultEntity = new JsonResultEntity<List<StoreClassifyEntity>>();
    try {
        String url = "http://customer.service.example/v2/store/queryFirstCategory.json";
        JSONObject json = new JSONObject();
        json.put("shopId", shopId);
        JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
        jsonResultEntity.setCode(JsonResultStr.getCode());
        jsonResultEntity.setMessage(JsonResultStr.getMessage());
        if("000000".equals(jsonResultEntity.getCode())) {
            JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
            if(jsonDatas.isNull("firstCategoryList") == false) {
                JSONArray jsonMessage = jsonDatas.getJSONArray("firstCategoryList");
                Gson gson = new Gson();
                List<StoreClassifyEntity> storeClassifyEntityList = gson.fromJson(jsonMessage.toString(), new TypeToken<List<StoreClassifyEntity>>(){}.getType());
                jsonResultEntity.setData(storeClassifyEntityList);
            }
        }
    } catch(Exception e) {
        LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
    }
    return jsonResultEntity;
}

/**
 * The whole datas object is mapped onto StoreListEntity, not one key inside it. Gson fills
 * whichever fields match datas' keys and ignores the rest, so data is set even when no field
 * matches.
 */
@Override
public JsonResultEntity<StoreListEntity> queryGoodsAndSecond(JSONObject json)
{
    JsonResultEntity<StoreListEntity> jsonResultEntity = new JsonResultEntity<StoreListEntity>();
    try {
        String url = "http://customer.service.example/v2/store/queryGoodsAndSecond.json";
        JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
        jsonResultEntity.setCode(JsonResultStr.getCode());
        jsonResultEntity.setMessage(JsonResultStr.getMessage());
        if("000000".equals(jsonResultEntity.getCode())) {
            JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
            Gson gson = new Gson();
            StoreListEntity storeListEntity = gson.fromJson(jsonDatas.toString(), StoreListEntity.class);
            jsonResultEntity.setData(storeListEntity);
        }
    } catch(Exception e) {
        LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
    }
    return jsonResultEntity;
}

/**
 * Posts the caller's body and reads datas.saleGoodsList as StoreInfoEntity items. A null or
 * missing list leaves data null.
 */
@Override
public JsonResultEntity<List<StoreInfoEntity>> querySaleGoodsByShopId(JSONObject json)
{
    JsonResultEntity<List<StoreInfoEntity>> jsonResultEntity = new JsonResultEntity<List<StoreInfoEntity>>();
    try {
        String url = "http://customer.service.example/v2/store/querySaleGoodsByShopId.json";
        JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
        jsonResultEntity.setCode(JsonResultStr.getCode());
        jsonResultEntity.setMessage(JsonResultStr.getMessage());
        if("000000".equals(jsonResultEntity.getCode())) {
            JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
            if(jsonDatas.isNull("saleGoodsList") == false) {
                JSONArray jsonMessage = jsonDatas.getJSONArray("saleGoodsList");
                Gson gson = new Gson();
                List<StoreInfoEntity> storeInfoEntityList = gson.fromJson(jsonMessage.toString(), new TypeToken<List<StoreInfoEntity>>(){}.getType());
                jsonResultEntity.setData(storeInfoEntityList);
            }
        }
    } catch(Exception e) {
        LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
    }
    return jsonResultEntity;
}

    /**
     * shopId goes out as a string under "shopId", and datas.goodsList is read as StoreInfoEntity
     * items. queryGoods reads the same key into StoreEntity.
     */
    @Override
    public JsonResultEntity<List<StoreInfoEntity>> getFlowerAndCaseGoods(String shopId)
    {
        JsonResultEntity<List<StoreInfoEntity>> jsonResultEntity = new JsonResultEntity<List<StoreInfoEntity>>();
        try {
            String url = "http://customer.service.example/v2/homePage/getFlowerAndCaseGoods.json";
            JSONObject json = new JSONObject();
            json.put("shopId",shopId);
            JsonResultEntity<String> JsonResultStr = ServerUtils.doPost(url, json);
            jsonResultEntity.setCode(JsonResultStr.getCode());
            jsonResultEntity.setMessage(JsonResultStr.getMessage());
            if("000000".equals(jsonResultEntity.getCode())) {
                JSONObject jsonDatas = new JSONObject(JsonResultStr.getData()).getJSONObject("datas");
                if(jsonDatas.isNull("goodsList") == false) {
                    JSONArray jsonMessage = jsonDatas.getJSONArray("goodsList");
                    Gson gson = new Gson();
                    List<StoreInfoEntity> storeInfoEntityList = gson.fromJson(jsonMessage.toString(), new TypeToken<List<StoreInfoEntity>>(){}.getType());
                    jsonResultEntity.setData(storeInfoEntityList);
                }
            }
        } catch(Exception e) {
            LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
        }
        return jsonResultEntity;
    }

}
