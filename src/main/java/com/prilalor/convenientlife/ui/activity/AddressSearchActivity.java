/*
 * Searches places by typed text and acts on the one the user taps. loadData sends the text to a
 * place-suggestion service, parses the reply into AddressMsgEntity items in msgEntityList and
 * posts a code to mHandler; initViewData shows the list in lvMain and sets the tap listener. With
 * type 1, which AddressSelectActivity passes, a tap saves the location and opens MainActivity, and
 * back reopens AddressSelectActivity; with any other type the tapped item is returned as the
 * activity result. searchSeq numbers each search so that only the newest reply is used.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.AddressMsgEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AddressMsgAdapter;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.views.VCustomListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜地址页
 */
public class AddressSearchActivity extends SearchBaseActivity {
    private final String Tag = "======== AddressSearchActivity ========";

    /**
     * Found in getMainView in the inflated comm_listview layout; initViewData sets its adapter and
     * item listener.
     */
    VCustomListView lvMain;

    /**
     * Read from the intent in getMainView, 0 when the extra is absent; 1 selects the
     * save-and-go-home behaviour.
     */
    private int type;

    private AddressMsgAdapter addressSelectAdapter;
    private List<AddressMsgEntity> msgEntityList;
    // Only the most recent search may store its results and notify mHandler.
    private volatile int searchSeq;


    @Override
    public View getMainView() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.comm_listview, null);
        lvMain = (VCustomListView) convertView.findViewById(R.id.lv_main);
        lvMain.setBackgroundColor(res.getColor(R.color.c_ffffff));
        // The type extra is read here, before the back listener below can ever run.
        this.type = getIntent().getIntExtra("type", 0);
        this.setivfanhuiClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vSearchView.hideKeyboard();
                // Type 1 comes from AddressSelectActivity, which finishes itself when it opens
                // this screen, so back reopens it instead of only closing.
                if (type == 1) {
                    //type：1跳到选择地址页
                    AddressSelectActivity.goAddressSelectActivity(AddressSearchActivity.this);
                    AddressSearchActivity.this.finish();
                } else {
                    AddressSearchActivity.this.finish();
                }
            }
        });
        isHideText(true);

        return convertView;
    }

    /**
     * Starts the search screen with the given type; AddressSelectActivity passes 1.
     */
    public static void goAddressSearchActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, AddressSearchActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }


    /**
     * An empty key clears the list without a request. Otherwise the suggestion reply posts 1 for
     * results, 2 for an empty list, and 3 when the reply is not ok, cannot be read or fails.
     */
    @Override
    public void loadData(final String key) {
        // Every call, including one with an empty key, takes a new number, so replies to earlier
        // keys are dropped. Example: typing a and then ab gives seq 1 and 2; if the reply for a
        // arrives after searchSeq has reached 2, it is ignored.
        final int seq = ++searchSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The outer catch covers the decode and the request setup; a failure there only
                // prints the stack trace and posts nothing.
                try {
                    boolean b = !StringUtils.isEmpty(key);
                    if (b) {
                        // The typed text is sent as it is; the request encodes it.
                        String query = key;
                        String region = URLDecoder.decode("全国", "UTF-8");
                        Call<JsonObject> call = APIHelper.getWInstance().PlaceSuggestion(query, region, "json", "YOUR_BAIDU_AK", "YOUR_BAIDU_MCODE");
                        // enqueue returns at once, so this thread only starts the request;
                        // Retrofit on Android runs the callbacks on the main thread.
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                Log.e("onResponse", "onResponse");
                                // A reply for an older search is discarded before it can overwrite
                                // msgEntityList.
                                if (seq != searchSeq) {
                                    return;
                                }
                                try {
                                    JsonObject mjsonObject = response.body();
                                    Gson gson = new Gson();
                                    // The Gson tree is written back to text so org.json can read
                                    // it. A null body becomes "null", which JSONObject rejects
                                    // with JSONException, and message 3 is posted.
                                    String data = gson.toJson(mjsonObject);
                                    JSONObject jsonObject = new JSONObject(data);

                                    String jsonStr = null;
                                    //判断是否有result字段
                                    boolean hasResult = jsonObject.has("result");
                                    // When result is an array, getString returns its JSON text,
                                    // which Gson then reads into the list; without result the
                                    // whole object's text is used instead.
                                    if (hasResult) {
                                        jsonStr = jsonObject.getString("result");
                                    } else {
                                        jsonStr = jsonObject.toString();
                                    }
                                    String message = jsonObject.getString("message");
                                    int status = jsonObject.getInt("status");
                                    // Both fields are required. If either is missing, getString or
                                    // getInt throws JSONException and message 3 is posted.
                                    if (message.equals("ok") && status == 0) {
                                        msgEntityList = gson.fromJson(jsonStr, new TypeToken<List<AddressMsgEntity>>() {
                                        }.getType());
                                        if (msgEntityList.size() == 0) {
                                            mHandler.sendEmptyMessage(2);
                                        } else {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    } else {
                                        mHandler.sendEmptyMessage(3);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mHandler.sendEmptyMessage(3);
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // A network failure posts 3 only while this is still the newest
                                // search.
                                if (seq == searchSeq) {
                                    mHandler.sendEmptyMessage(3);
                                }
                            }
                        });
                    } else {
                        msgEntityList = new ArrayList<AddressMsgEntity>();
                        mHandler.sendEmptyMessage(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void initViewData() {
        //适配器
        addressSelectAdapter = new AddressMsgAdapter(this, msgEntityList);
        lvMain.setAdapter(addressSelectAdapter);
        lvMain.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public int getNoDataTip() {
        return R.string.search_no_data_community_lbl;
    }

    @Override
    public int getSearchHint() {
        return R.string.search_go_lbl;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Taps are ignored while the adapter is missing or empty.
            if (addressSelectAdapter != null && addressSelectAdapter.getCount() > 0) {
                AddressMsgEntity addressMsgEntity = (AddressMsgEntity) addressSelectAdapter.getByPosition(position);
                if (type == 1) {
                    //type：1保存定位并回到首页
                    AddressUtils.saveLocation(addressMsgEntity.getLocation().getLng(), addressMsgEntity.getLocation().getLat(), addressMsgEntity.getName());
                    MainActivity.goMainActivity(AddressSearchActivity.this);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("addressMsgEntity", addressMsgEntity);
                    //返回所选地址
                    setResult(-1, intent);
                    finish();
                }
            }
        }
    };

}
