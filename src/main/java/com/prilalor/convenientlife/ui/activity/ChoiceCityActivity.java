/*
 * Two-level province and city picker. A worker thread fetches the full province tree, and mHandler
 * fills lvMenu with the provinces and lvContent with the cities of the selected province. Picking
 * a province refills the shared childrenItem list. Picking a city appends its name to addressName,
 * opens ChoiceDistrictActivity with the city and province ids, and closes this screen. With no
 * network or a failed response, the tip view is shown, and its refresh button runs initData again.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.ChoiceAdapter;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.SelectPicView;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 选择城市
 *
 */
public class ChoiceCityActivity extends BaseActivity{

	private SelectPicView selectPicView;
	private VCustomDialog vCustomDialog;
	private RelativeLayout rlModifyUName;
	private ListView lvMenu,lvContent; // lvMenu -> 外切 lvContent 里切
	private ChoiceAdapter choiceAdapter,choiceAdapter1;
	/**
	 * Each province entry carries its cities in getChildList, which feeds the right-hand list.
	 */
	private List<ProvinceEntity> provinceEntityList; // 包含省(自治区)
	private ArrayList<String> groups = new ArrayList<String>();// 组列表
	/**
	 * This same list instance is handed to choiceAdapter1, and it is cleared and refilled in place
	 * when a province is clicked.
	 */
	private List<ProvinceEntity> childrenItem = new ArrayList<ProvinceEntity>(); // 子条目列表
	/**
	 * Index of the province that is preselected on load; 0 picks the first one.
	 */
	private int tEaraPosition = 0; // 默认选中的省份位置
	private int tBlockPosition = 0;
	// UI
    private LoadingLinearLayout llLoading;
    private TipInfoLinearLayout tipInfoLinearLayout;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choicecity);
		getIntent();
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Launcher that adds no extras to the intent.
	 */
	public static void goChoiceCityActivity(Activity mActivity) {
		Intent intent = new Intent(mActivity, ChoiceCityActivity.class);
		mActivity.startActivity(intent);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		TitleFourView titleFourView = (TitleFourView)findViewById(R.id.title_four);
		titleFourView.setmOnClickListener(mOnClickListener);
		lvMenu = (ListView)findViewById(R.id.lvMenu);
		lvContent = (ListView)findViewById(R.id.lvContent);
		llLoading = (LoadingLinearLayout)findViewById(R.id.llLoading);
		tipInfoLinearLayout = (TipInfoLinearLayout)findViewById(R.id.tipInfoLinearLayout);
	}

	/**
	 * 加载省市数据
	 */
	private void initData() {
		if(!Utils.haveInternet()){
			llLoading.hide();
			Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
			tipInfoLinearLayout.show();
		}
		else{
			tipInfoLinearLayout.hide();
			llLoading.show();
			// queryProvinceCity runs synchronously inside executeBody, so it stays off the main
			// thread. The result goes to mHandler as msg.obj under msgType_queryProvinceCity.
			new Thread(new Runnable(){
				@Override
				public void run() {
					Call<APIJsonResult<List<ProvinceEntity>>> call = APIHelper.getInstance().queryProvinceCity();
					APIUtils<List<ProvinceEntity>> apiUtils = new APIUtils<List<ProvinceEntity>>();
					APIJsonResult<List<ProvinceEntity>> jsonResultEntity = apiUtils.executeBody(call);
					// Names the "list" field and its element type so that getDatas can parse the
					// provinces.
					jsonResultEntity.setKey(new TypeToken<List<ProvinceEntity>>() {}.getType(), "list");
					Message msg = Message.obtain();
					msg.what = msgType_queryProvinceCity;
					msg.obj = (Object) jsonResultEntity;
					mHandler.sendMessage(msg);
				}
	    	 }).start();
		}
	}
	
	private final int msgType_queryProvinceCity = 0;
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgType_queryProvinceCity:
				llLoading.hide();
				APIJsonResult<List<ProvinceEntity>> jsonResultEntity = (APIJsonResult<List<ProvinceEntity>>)msg.obj;
				// A null result only hides the loading view, and no tip is shown in that case.
				if(jsonResultEntity!= null){
					if(jsonResultEntity.isSuccess()){
						provinceEntityList = jsonResultEntity.getDatas();
						choiceAdapter = new ChoiceAdapter(ChoiceCityActivity.this,provinceEntityList,R.drawable.daohang);
						choiceAdapter.setType(1);
						// Marks the default province as selected before the adapter is attached to
						// lvMenu.
						choiceAdapter.setSelectedPositionNoNotify(tEaraPosition);
						choiceAdapter.setListView(lvMenu);
						lvMenu.setAdapter(choiceAdapter);

						// Guards the default index against a short list. With an empty list, no
						// province name or id is preset and the city list stays empty.
						if(tEaraPosition < provinceEntityList.size()){
							addressName = provinceEntityList.get(tEaraPosition).getName();
							provinceId = provinceEntityList.get(tEaraPosition).getId();
						}
						choiceAdapter.setOnItemClickListener(new ChoiceAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int position) {
								// A province click records the province's name and id, then swaps
								// the contents of the city list and refreshes the right-hand
								// adapter.
								if(position < provinceEntityList.size()){
									addressName = provinceEntityList.get(position).getName();
									provinceId = provinceEntityList.get(position).getId();
									childrenItem.clear();
									childrenItem.addAll(provinceEntityList.get(position).getChildList());
									choiceAdapter1.notifyDataSetChanged();
								}
							}
						});
						if(tEaraPosition < provinceEntityList.size()){
							childrenItem.addAll(provinceEntityList.get(tEaraPosition).getChildList()); // 默认 
						}
						choiceAdapter1 = new ChoiceAdapter(ChoiceCityActivity.this,childrenItem,R.drawable.daohang);
						choiceAdapter1.setType(2);
						lvContent.setAdapter(choiceAdapter1);
						choiceAdapter1.setOnItemClickListener(new ChoiceAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int position) {
								// addressName becomes the province name directly followed by the
								// city name, with no separator between them.
								addressName += childrenItem.get(position).getName();
								Intent intent = new Intent(ChoiceCityActivity.this, ChoiceDistrictActivity.class);
								intent.putExtra("cityId", childrenItem.get(position).getId());
								intent.putExtra("addressName", addressName);
								intent.putExtra("cityName", childrenItem.get(position).getName());
								intent.putExtra("provinceId",provinceId);
								startActivity(intent);
								// Closes this picker once ChoiceDistrictActivity has been started.
								finish();
							}
						});
						
					}
					else{
						Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
						tipInfoLinearLayout.show();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private String provinceId;
	@Override
	protected void onStart() {
		super.onStart();
		// Only shows a toast here; the loading view and the tip view are handled by initData.
		if(!Utils.haveInternet()){
			ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
			return;
		}
	}
	
	// 添加点击事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.tv_left:
				ChoiceCityActivity.this.finish();
				break;
			case R.id.bt_tip_refresh:
				if(!Utils.haveInternet()){
					ToastUtils.show(R.string.comm_network_toast_tip);
				}
				else{
					initData();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Holds the selected province's name, which is extended with the city name when a city is
	 * picked.
	 */
	private String addressName;
}
