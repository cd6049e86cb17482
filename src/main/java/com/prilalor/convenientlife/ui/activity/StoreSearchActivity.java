/*
 * Searches one shop's goods by name and shows the hits in a grid inside the layout that
 * SearchBaseActivity supplies. goStoreSearchActivity passes the shop id as an extra, and
 * getMainView inflates the grid and reads that id. loadData queries the server on a worker thread,
 * keeps the list in storeInfos and posts a code to mHandler. initViewData then wraps storeInfos in
 * a HotGoodsAdapter. Because loadData sends whatever shopId holds, getMainView must have run
 * before it.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.HotGoodsAdapter;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

public class StoreSearchActivity extends SearchBaseActivity {
    private final String Tag = "======== StoreSearchActivity ========";

    /**
     * Extra key that goStoreSearchActivity writes and getMainView reads, so the two must use this
     * same constant.
     */
    private static final String param_shop_id = "param_shop_id";
    private String shopId;
    GridView gvMain;

    private List<StoreInfoEntity> storeInfos;

    // Only the most recent search may store its results and notify mHandler.
    private final Object searchLock = new Object();
    /**
     * Incremented under searchLock on each loadData call, so a worker can compare its own number
     * against it to tell whether a newer search has started since.
     */
    private int searchSeq;

    @Override
    public View getMainView() {
        View mainView = LayoutInflater.from(this).inflate(R.layout.comm_gridview, null);
        gvMain = (GridView) mainView.findViewById(R.id.gvMain);
        gvMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        llMain.setBackgroundColor(res.getColor(R.color.c_eff4f7));
        llMain.setPadding(Utils.dip2px(4f), Utils.dip2px(4f), Utils.dip2px(4f), Utils.dip2px(4f));

        shopId = getIntent().getStringExtra(param_shop_id);
        return mainView;
    }

    public static void goStoreSearchActivity(Activity activity, String shopId) {
        Intent intent = new Intent(activity, StoreSearchActivity.class);
        intent.putExtra(param_shop_id, shopId);
        activity.startActivity(intent);
    }

    @Override
    public void loadData(final String key) {
        final int seq;
        synchronized (searchLock) {
            seq = ++searchSeq;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("shopId", shopId);
                jsonObject.addProperty("goodsName", key);

                Call<APIJsonResult<List<StoreInfoEntity>>> apijr = APIHelper.getInstance().searchGoodsByShop(jsonObject);
                APIUtils<List<StoreInfoEntity>> apiUtils = new APIUtils<>();
                APIJsonResult<List<StoreInfoEntity>> atjr = apiUtils.executeBody(apijr);

                Type listType = new TypeToken<List<StoreInfoEntity>>() {
                }.getType();
                atjr.setKey(listType, "goodsList");

                // Example: searches for "a" and then "ab" get seq 1 and 2; if the reply for "a"
                // arrives last, 1 != 2, so it returns without touching storeInfos. Holding the
                // lock across both the check and the write stops a newer loadData from bumping
                // searchSeq between them.
                synchronized (searchLock) {
                if (seq != searchSeq) {
                    return;
                }
                if (atjr.isSuccess()) {
                    storeInfos = atjr.getDatas();
                    // A successful but empty list posts 2, a non-empty list posts 1, and a failed
                    // request posts 3.
                    if(storeInfos.size() == 0){
                        mHandler.sendEmptyMessage(2);
                    }else{
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    mHandler.sendEmptyMessage(3);
                }
                }
            }
        }).start();
    }

    @Override
    public void initViewData() {
        // Builds a fresh adapter from whatever storeInfos holds at that moment, which is the list
        // from the latest accepted search.
        HotGoodsAdapter hotGoodsAdapter = new HotGoodsAdapter(StoreSearchActivity.this, storeInfos);
        gvMain.setAdapter(hotGoodsAdapter);
    }

    @Override
    public int getNoDataTip() {
        return R.string.search_no_data_store_lbl;
    }

    @Override
    public int getSearchHint() {
        return R.string.search_store_lbl;
    }
}
