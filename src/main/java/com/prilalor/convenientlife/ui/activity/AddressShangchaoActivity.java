/*
 * Shows the customer's saved delivery addresses for a shop, split into addresses inside and
 * outside the shop's delivery range, and returns a choice to the caller through setResult.
 * onCreate reads isDownOrder, newAddressEntity and shopInfoEntity from the Intent and wires the
 * listeners. onStart then requests the lists each time the screen becomes visible, sending the
 * customer location from AddressUtils along with the shop's coordinates and scope. The response
 * fills two AddressClassifyAdapter instances, which are created on the first load and refilled
 * after that. Leaving by the title's back text or the back key finishes with RESULT_OK and either
 * the matched new address or an addressType code.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AddressClassifyAdapter;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APICallback;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.ObservableScrollView;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VNoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;

/**
 * @说明 收货地址
 */
public class AddressShangchaoActivity extends BaseActivity {


    @Bind(R.id.titleFour)
    TitleFourView titleFour;
    @Bind(R.id.rlAdd)
    RelativeLayout rlAdd;
    @Bind(R.id.addressInscopeList)
    VNoScrollListView addressInscopeListView;
    @Bind(R.id.addressOutOfScopeList)
    VNoScrollListView addressOutOfScopeListView;
    @Bind(R.id.lyAddress)
    ObservableScrollView lyAddress;
    @Bind(R.id.notTipLinearLayout)
    TipInfoLinearLayout notTipLinearLayout;
    @Bind(R.id.tipInfoLinearLayout)
    TipInfoLinearLayout tipInfoLinearLayout;
    @Bind(R.id.llLoading)
    LoadingLinearLayout llLoading;
    @Bind(R.id.tv_outof_range)
    TextView tvOutofRange;

    /**
     * Created only inside initAddressInscope when a non-null in-range list arrives, so it can stay
     * null. Every reader checks for null first.
     */
    private AddressClassifyAdapter inscopeAdapter;// 配送范围内适配器
    /**
     * Created only inside initAddressOutOf when a non-null out-of-range list arrives, so it can
     * stay null even after a successful load.
     */
    private AddressClassifyAdapter outOfScopeAdapter; // 配送范围外适配器
    private Resources res;
    /**
     * Only forwarded to the add-address screen, with false when the extra is absent.
     */
    private boolean isDownOrder;
    /**
     * Given to inscopeAdapter after each in-range load and used on exit to look up an entry
     * through getAddressEntity.
     */
    private ShangAddressEntity newAddressEntity; //新增 地址对象
    /**
     * getAddressDate reads its coordinates and scope without a null check, so the launching Intent
     * must carry this extra.
     */
    private ShopInfoEntity shopInfoEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_shangchao);
        ButterKnife.bind(this);
        res = getResources();
        isDownOrder = getIntent().getBooleanExtra("isDownOrder", false);
        newAddressEntity = (ShangAddressEntity)getIntent().getSerializableExtra("newAddressEntity");
        shopInfoEntity = (ShopInfoEntity)getIntent().getSerializableExtra("shopInfoEntity");
        //返回
        titleFour.getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This exit logic is repeated in onBackPressed. Both copies must stay the same, or
                // the result will depend on how the user leaves.
                if (inscopeAdapter != null && newAddressEntity != null && inscopeAdapter.getAddressEntity(newAddressEntity) != null) {
                    Intent intent = new Intent();
                    intent.putExtra("addressEntity", inscopeAdapter.getAddressEntity(newAddressEntity));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    // addressType is set only when both adapters exist. For example, 0 in-range
                    // and 3 out-of-range rows give 1, while 2 in-range and 0 out-of-range rows
                    // give 2. If either adapter is null, the result Intent carries no addressType.
                    if (inscopeAdapter != null && outOfScopeAdapter != null) {
                        if (inscopeAdapter.getCount() == 0 && outOfScopeAdapter.getCount() > 0) {
                            intent.putExtra("addressType", 1);
                        } else {
                            intent.putExtra("addressType", 2);
                        }
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        Utils.materialRippleGray(this, rlAdd);


        //配送范围内点击事件
        addressInscopeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count check keeps getItem from running on an empty adapter.
                if (inscopeAdapter != null && inscopeAdapter.getCount() > 0) {
                    ShangAddressEntity addressEntity = inscopeAdapter.getItem(position);
                        Intent intent = new Intent();
                        intent.putExtra("addressEntity", addressEntity);
                        setResult(Activity.RESULT_OK, intent);

                        finish();
                }
            }
        });
    }

    /**
     * When offline, shows the tip view with a refresh button handled by mOnClickListener and a
     * toast. When online, shows the loader, hides both tip views and the out-of-range label, then
     * sends the request.
     */
    private void getAddressDate() {
        if (!Utils.haveInternet()) {
            tipInfoLinearLayout.setBackgroundColor(getResources().getColor(R.color.c_f0f0f0));
            tipInfoLinearLayout.show();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
        } else {
            llLoading.show();
            notTipLinearLayout.hide();
            tipInfoLinearLayout.hide();
            tvOutofRange.setVisibility(View.GONE);

            JsonObject jsonObject = new JsonObject();

            jsonObject.addProperty("customerLng", Double.valueOf(AddressUtils.getLocation().getLng()));
            jsonObject.addProperty("customerLat", Double.valueOf(AddressUtils.getLocation().getLat()));
            jsonObject.addProperty("shopLng", Double.valueOf(shopInfoEntity.getLongitude()));
            jsonObject.addProperty("shopLat", Double.valueOf(shopInfoEntity.getLatitude()));
            // scope is sent together with both coordinate pairs, and the server returns the split
            // into in-range and out-of-range lists.
            jsonObject.addProperty("scope", Double.valueOf(shopInfoEntity.getScope()));

            Call<APIJsonResult<String>> call = APIHelper.getInstance().queryAddress(jsonObject);

            call.enqueue(new APICallback<String>() {
                @Override
                public void onResult(APIJsonResult<String> result) {
                    // A failed result only hides the loader and shows the server message; the
                    // lists keep what they already showed.
                    if (result.isSuccess()) {
                        initData(result);
                    } else {
                        llLoading.hide();
                        ToastUtils.show(result.getMessage());
                    }
                }

                private void initData(APIJsonResult<String> result) {
                    Gson gson = new Gson();
                    List<ShangAddressEntity> addressInscopeList = null;
                    List<ShangAddressEntity> addressOutOfScopeList = null;
                    // A missing key gives null, so each list may independently be null after
                    // parsing.
                    JSONArray inscopeListJSONArray = result.getDatasJSONArray("addressInScopeList");
                    if (inscopeListJSONArray != null) {
                        addressInscopeList = gson.fromJson(inscopeListJSONArray.toString(), new TypeToken<List<ShangAddressEntity>>() {
                        }.getType());
                    }

                    JSONArray outOfScopeListJSONArray = result.getDatasJSONArray("addressOutOfScopeList");
                    if (outOfScopeListJSONArray != null) {
                        addressOutOfScopeList = gson.fromJson(outOfScopeListJSONArray.toString(), new TypeToken<List<ShangAddressEntity>>() {
                        }.getType());
                    }
                    // If at least one list has rows, both init methods run, and each ignores a
                    // null list. For example, two in-range rows with no out-of-range key leave any
                    // earlier out-of-range rows in place.
                    if ((addressInscopeList != null && addressInscopeList.size() > 0 )|| (addressOutOfScopeList !=null && addressOutOfScopeList.size() > 0)) {
                        initAddressOutOf(addressOutOfScopeList);
                        initAddressInscope(addressInscopeList);
                    } else {
                        // When both lists are empty or missing, existing adapters are cleared so
                        // rows from an earlier load in onStart are not shown under the empty-state
                        // tip.
                        if (inscopeAdapter != null) {
                            inscopeAdapter.replaceAll(new ArrayList<ShangAddressEntity>());
                            inscopeAdapter.notifyDataSetChanged();
                        }
                        if (outOfScopeAdapter != null) {
                            outOfScopeAdapter.replaceAll(new ArrayList<ShangAddressEntity>());
                            outOfScopeAdapter.notifyDataSetChanged();
                        }
                        tipInfoLinearLayout.hide();
                        llLoading.hide();
                        // reInitView runs before the image, text and colors are set, so the
                        // empty-state tip is rebuilt in the same way on every empty load.
                        notTipLinearLayout.reInitView();
                        notTipLinearLayout.show();
                        notTipLinearLayout.setTipImage(R.drawable.shouhuodizhi);
                        notTipLinearLayout.setTipRemark(R.string.address_no_data);
                        notTipLinearLayout.setBackgroundColor(getResources().getColor(R.color.c_f0f0f0));
                        notTipLinearLayout.getTipRemarkTextView().setTextColor(getResources().getColor(R.color.c_8e8e93));
                        // setPadding takes pixels, so the 56 top offset is not scaled by screen
                        // density.
                        notTipLinearLayout.getTipRemarkTextView().setPadding(0, 56, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * 配送范围外
     *
     * @param addressOutOfScopeList
     */
    private void initAddressOutOf(List<ShangAddressEntity> addressOutOfScopeList) {
        // A null list returns without touching any view. In that case the loader is hidden only if
        // the in-range call runs.
        if (addressOutOfScopeList != null ) {
            // The out-of-range label shows only when at least one out-of-range row exists.
            if( addressOutOfScopeList.size() > 0){
                tvOutofRange.setVisibility(View.VISIBLE);
            }else{
                tvOutofRange.setVisibility(View.GONE);
            }
            tipInfoLinearLayout.hide();
            llLoading.hide();
            if (outOfScopeAdapter == null) {
                outOfScopeAdapter = new AddressClassifyAdapter(this, addressOutOfScopeList);
                // Type 2 marks this adapter as the out-of-range one, and type 1 marks the in-range
                // one. The type is set again on refill as well.
                outOfScopeAdapter.setType(2);
                addressOutOfScopeListView.setAdapter(outOfScopeAdapter);
            } else {
                outOfScopeAdapter.replaceAll(addressOutOfScopeList);
                outOfScopeAdapter.setType(2);
            }

            outOfScopeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 配送范围内
     *
     * @param addressInscopeList
     */
    private void initAddressInscope(List<ShangAddressEntity> addressInscopeList) {
        if (addressInscopeList != null) {
            tipInfoLinearLayout.hide();
            llLoading.hide();

            if (inscopeAdapter == null) {
                // Only the in-range adapter gets the extra true flag and the shop info, and the
                // shop info is set only when the adapter is created.
                inscopeAdapter = new AddressClassifyAdapter(this, addressInscopeList,true);
                inscopeAdapter.setType(1);
                inscopeAdapter.setShopInfoEntity(shopInfoEntity);
                addressInscopeListView.setAdapter(inscopeAdapter);
            } else {
                inscopeAdapter.setType(1);
                inscopeAdapter.replaceAll(addressInscopeList);
            }
            // newAddressEntity is applied again after every refill because replaceAll swaps the
            // adapter's data.
            if (newAddressEntity != null) {
                inscopeAdapter.setAddressEntity(newAddressEntity);
            }
            inscopeAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Handles the refresh button on the offline tip. It checks connectivity again and retries only
     * when online.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.bt_tip_refresh:
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                    } else {
                        getAddressDate();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // onStart has already run getAddressDate, which toasts when offline, so an offline user
        // sees this toast a second time.
        if (!Utils.haveInternet()) {

            ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here refreshes the lists each time the screen returns to view, including after
        // the add-address screen closes, so a newly added address appears.
        getAddressDate();

    }

    @Override
    public void onBackPressed() {
        // This mirrors the title back-text handler; see the rules described there.
        if (inscopeAdapter != null && newAddressEntity != null && inscopeAdapter.getAddressEntity(newAddressEntity) != null) {
            Intent intent = new Intent();
            intent.putExtra("addressEntity", inscopeAdapter.getAddressEntity(newAddressEntity));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            if (inscopeAdapter != null && outOfScopeAdapter != null) {
                if (inscopeAdapter.getCount() == 0 && outOfScopeAdapter.getCount() > 0) {
                    intent.putExtra("addressType", 1);
                } else {
                    intent.putExtra("addressType", 2);
                }
            }

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.rlAdd)
    public void onClick() {
        // Opened with startActivity rather than for a result, so the refresh in onStart is what
        // shows the new address once the user comes back.
        Intent intent = new Intent(this, AddressAddModifyActivity.class);
            intent.putExtra("operation", "add");
            intent.putExtra("isDownOrder", isDownOrder);
            intent.putExtra("shopInfoEntity", shopInfoEntity);
            startActivity(intent);
    }
}
