/*
 * Shows the sub-categories of one parent category as swipeable tabs, lets the user set quantities
 * on the current tab, and sends the chosen items to DownOrderActivity. onCreate reads the parent
 * id and the item to open first, then wires a pager that starts empty. loadData fetches the list
 * on a worker thread and hands off to mHandler, which sizes TITLE and mFBases and selects the
 * starting tab. The pager adapter fills mFBases as pages are created, and onPageSelected shows or
 * hides pages from that array. Quantity changes come back through categoryNumberChangedListener,
 * which recomputes the total and the order list from the current tab; onActivityResult writes
 * returned quantities back the same way.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.CategoryEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AptCategory;
import com.prilalor.convenientlife.ui.fragment.CategoryFragment;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.viewpagerindicator.TabPageIndicatorHomeTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 分类管理
 *
 */
public class CategoryActivity extends BaseActivity{

	private final int msg_type_ref  = 0;//获取数据
	private final int reqcode_down = 1;
	private Resources res;
	
	private String title = "";
	private long id;
    private long itemId;
	private ViewPager pager;
	private TextView tvOrderSum;
	private TabPageIndicatorHomeTitle indicator;
	public String[] TITLE = new String[]{};
	private FBase[] mFBases = new FBase[]{};
	/**
	 * Rebuilt from scratch on each categoryNumberChanged call and replaced by the list returned
	 * from DownOrderActivity; while it is null or empty the order button only shows a toast.
	 */
	private List<CategoryEntity> downOrderCategoryEntity = null;//下单的数据（需要发送到下个页面的）
	/**
	 * Sum of number times price over every item on the current tab; items with a zero quantity add
	 * nothing.
	 */
	private double sum = 0.0D;
	
    // UI
    private LoadingLinearLayout llLoading;
    private TipInfoLinearLayout tipInfoLinearLayout;
    /**
     * Written by the worker thread in loadData and read on the main thread after the handler
     * message arrives. The adapter also indexes into it, so pages can only be built once it holds
     * data.
     */
    private APIJsonResult<List<CategoryEntity>> categoryEntitys;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category);
        res = this.getResources();
        title = this.getIntent().getStringExtra("title");
        id = this.getIntent().getLongExtra("id", 0L);
        itemId = this.getIntent().getLongExtra("item_id",0L);
        TitleFourView titleFourView = (TitleFourView)this.findViewById(R.id.title_four);
        titleFourView.getTvCenter().setText(title);
        titleFourView.setmOnClickListener(mOnClickListener);
        this.findViewById(R.id.tvDownOrder).setOnClickListener(mOnClickListener);
        pager = (ViewPager)this.findViewById(R.id.vpMain);
		indicator = (TabPageIndicatorHomeTitle)this.findViewById(R.id.indicator);
		tvOrderSum = (TextView)this.findViewById(R.id.tvOrderSum);
        
        
        // TITLE is still empty here, so getCount returns 0 and no page is built until the handler
        // resizes TITLE and notifies the adapter.
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(onPageChangeListener);
        llLoading = (LoadingLinearLayout)this.findViewById(R.id.llLoading);
        tipInfoLinearLayout = (TipInfoLinearLayout)this.findViewById(R.id.tipInfoLinearLayout);
        
        loadData();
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
     * 数据加载
     */
    private void loadData(){
    	if(!Utils.haveInternet()){
    		llLoading.hide();
    		tipInfoLinearLayout.show();
    		Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
    	}
    	else{
    		llLoading.show();
    		// The network call runs synchronously through executeBody, so it is kept off the main
    		// thread; the result reaches the UI only through mHandler.
    		new Thread(new Runnable(){
				@Override
				public void run() {
					JsonObject jsonObject = new JsonObject();
			        jsonObject.addProperty("cityId",GlobalVariable.currCityId);
			        jsonObject.addProperty("id",id);
					Call<APIJsonResult<List<CategoryEntity>>> call = APIHelper.getInstance().getCategorySecond(jsonObject);
					APIUtils<List<CategoryEntity>> apiUtils = new APIUtils<List<CategoryEntity>>();
					categoryEntitys = apiUtils.executeBody(call);
					// Tells the result which JSON field holds the list and which element type to
					// parse it as, before getDatas is read in the handler.
					categoryEntitys.setKey(new TypeToken<List<CategoryEntity>>(){}.getType(), "categoryList");
					mHandler.sendEmptyMessage(0);
				}
	    	 }).start(); 
    	}
    }
    /**
     * 处理消息
     */
    private Handler mHandler  = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
    		llLoading.hide();
    		// Runs on the main thread. The message's what value is not checked, so every message
    		// is treated as the load result.
    		if(categoryEntitys.isSuccess()
    				&& categoryEntitys.getDatas() != null && categoryEntitys.getDatas().size() > 0){//成功
    			int len = categoryEntitys.getDatas().size();
    			// The start tab is the one whose id equals the item_id extra. With ids 10, 42, 7
    			// and item_id 42 the loop stops at index 1; when nothing matches, index stays 0.
    			int index = 0;
    			for (int i = 0; i < len; i++) {
    			    CategoryEntity categoryEntity = categoryEntitys.getDatas().get(i);
    			    if (categoryEntity.getId() == itemId) {
    		            index = i;
    		            break;
                    }
                }
    			TITLE = new String[len];
    			// mFBases is recreated empty at the same length as TITLE, and the adapter fills
    			// each slot as its page is instantiated.
    			mFBases = new FBase[len];
    			for (int i = 0; i < len; i++) {
    				TITLE[i] = categoryEntitys.getDatas().get(i).getName();
				}
    			pager.getAdapter().notifyDataSetChanged();
    			indicator.notifyDataSetChanged();
    			tipInfoLinearLayout.hide();
    			//初始化各个页面
    			pager.setOffscreenPageLimit(len);
    			pager.setCurrentItem(index);
    			// Relies on setCurrentItem having created or restored the page at index through instantiateItem.
    			mFBases[index].show();
    		}
    		else{
    			tipInfoLinearLayout.show();
       			Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
    		}
    	};
    };
	
    //表格点击切换
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int arg0) {
			// Shows the selected page's fragment and hides the rest. The loop stops at the first
			// slot that is still null, so pages after it are left untouched.
			int size = mFBases.length;
			for(int i = 0; i < size; i++){
				FBase fBase = mFBases[i];
				if(fBase == null){//未加载完成
					break;
				}
				else if(i == arg0){
					fBase.show();
				}
				else{
					fBase.hide();
				}
			}
		}
	};
	
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
	    public TabPageIndicatorAdapter(FragmentManager fm) {
	        super(fm);
	    }
	    @Override
	    public Fragment getItem(int position) {
	    	CategoryFragment fragment = new CategoryFragment();
	    	// The fragment gets the shared quantity listener and the id of the category at this
	    	// position. It also registers itself in mFBases so the activity can reach it later.
	    	fragment.setCategoryFragment(categoryNumberChangedListener, categoryEntitys.getDatas().get(position).getId());
	        Bundle args = new Bundle();
	        args.putString("arg", TITLE[position]);
	        fragment.setArguments(args);
	        fragment.index = position;
	        mFBases[position] = fragment;
	    	return fragment;
	    }
	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	    	// super returns either a fragment newly built by getItem or an existing one held by
	    	// the fragment manager. Only slots that getItem has not already filled are set here.
	    	Object obj = super.instantiateItem(container, position);
	    	// A fragment restored by the fragment manager does not pass through getItem.
	    	if (mFBases[position] == null) {
	    		CategoryFragment fragment = (CategoryFragment) obj;
	    		fragment.setCategoryFragment(categoryNumberChangedListener, categoryEntitys.getDatas().get(position).getId());
	    		fragment.index = position;
	    		mFBases[position] = fragment;
	    	}
	    	return obj;
	    }
	    @Override
	    public CharSequence getPageTitle(int position) {
	    	// The modulo keeps the index inside TITLE's bounds.
	    	return TITLE[(position % TITLE.length)];
	    }
	    
	    @Override
	    public int getCount() {
	      return TITLE.length;
	    }
	}
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.tv_left:
				CategoryActivity.this.finish();
				break;
			case R.id.bt_tip_refresh:
				if(!Utils.haveInternet()){
					ToastUtils.show(R.string.comm_network_toast_tip);
				}
				else{
					loadData();
				}
				break;
			case R.id.tvDownOrder:
				// Ordering needs at least one item with a positive quantity, as collected by
				// categoryNumberChanged.
				if(downOrderCategoryEntity == null || downOrderCategoryEntity.size() == 0){
					ToastUtils.show(R.string.order_downorder_no_data_tip);
				}
				else{
					// Users who are not logged in are sent to LoginActivity without a result
					// request, so nothing resumes here afterwards.
					boolean loginState = LocalSharedPreferences.isLoginState();
					if(loginState){
						intent = new Intent(CategoryActivity.this,DownOrderActivity.class);
						// The category id and the title are both taken from the tab that is
						// currently shown.
						intent.putExtra("id", categoryEntitys.getDatas().get(pager.getCurrentItem()).getId());
						// The total is passed after rounding by get2Double, and the list is cast
						// to Serializable so it can travel in the intent extras.
						intent.putExtra("orderSum", Utils.get2Double(sum));
						intent.putExtra("title", TITLE[pager.getCurrentItem()]);
						intent.putExtra("downOrderCategoryEntity", (Serializable)downOrderCategoryEntity);
						// Launched with reqcode_down so that onActivityResult can copy any edited
						// quantities back.
						CategoryActivity.this.startActivityForResult(intent, reqcode_down);
					}
					else{
						Intent intent = new Intent(CategoryActivity.this, LoginActivity.class);
						CategoryActivity.this.startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
			
		}
	};
	private Intent intent = null;
	
	/**
	 * CategoryFragment receives this callback through setCategoryFragment, and the activity's
	 * implementation recomputes the order total.
	 */
	public interface CategoryNumberChangedListener{
		public void categoryNumberChanged();
	}
	private CategoryNumberChangedListener categoryNumberChangedListener = new CategoryNumberChangedListener(){
		@Override
		public void categoryNumberChanged() {
			
			
			// Only the current tab's adapter is read, so the total and the list reflect that tab
			// alone.
			CategoryFragment categoryFragment = (CategoryFragment)mFBases[pager.getCurrentItem()];
			AptCategory aptCategory = categoryFragment.getAptCategory();
			
			int len = aptCategory.getDataCount();
			sum = 0.0D;
			downOrderCategoryEntity = new ArrayList<CategoryEntity>();
			for (int i = 0; i < len; i++) {
				CategoryEntity categoryEntity = aptCategory.getByPosition(i);
				// An entry with a child list contributes its children instead of itself. For
				// example, children A (2 at 3.5) and B (0 at 10) add 7.0 to sum and put only A in
				// the list.
				if(categoryEntity.getChildList() != null && categoryEntity.getChildList().size()>0){
					int size = categoryEntity.getChildList().size();
					for(int j = 0; j < size; j++){
						if(categoryEntity.getChildList().get(j).getNumber() > 0){
							downOrderCategoryEntity.add(categoryEntity.getChildList().get(j));
						}
						sum += (categoryEntity.getChildList().get(j).getNumber() * categoryEntity.getChildList().get(j).getPrice());
					}
					continue;
				}
				else{
					if(categoryEntity.getNumber() > 0){
						downOrderCategoryEntity.add(categoryEntity);
					}
					sum += categoryEntity.getNumber() * categoryEntity.getPrice();
				}
			}
			// Shown as a two-decimal string followed by the order_unit_lbl string.
			tvOrderSum.setText(Utils.get2DoubleStr(sum) + res.getString(R.string.order_unit_lbl));
		}
		
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the order screen is handled; any other result leaves the
		// quantities as they were.
		if(requestCode == reqcode_down && resultCode == Activity.RESULT_OK){
			// The returned list replaces the local one and is the source that setCategoryEntity
			// reads below.
			downOrderCategoryEntity = (List<CategoryEntity>)data.getSerializableExtra("downOrderCategoryEntity");
			CategoryFragment categoryFragment = (CategoryFragment)mFBases[pager.getCurrentItem()];
			AptCategory aptCategory = categoryFragment.getAptCategory();
			int len = aptCategory.getDataCount();
			for (int i = 0; i < len; i++) {
				CategoryEntity categoryEntity = aptCategory.getByPosition(i);
				if(categoryEntity.getChildList() != null && categoryEntity.getChildList().size()>0){
					int size = categoryEntity.getChildList().size();
					for(int j = 0; j < size; j++){
						setCategoryEntity(categoryEntity.getChildList().get(j));
					}
					continue;
				}
				else{
					setCategoryEntity(categoryEntity);
				}
			}
			// Refreshes the list views first, then recomputes the total and the selection from the
			// updated quantities.
			aptCategory.notifyDataSetChanged();
			categoryNumberChangedListener.categoryNumberChanged();
			
		}
	}
	private void setCategoryEntity(CategoryEntity categoryEntity){
		// Resets the quantity to zero first, so items absent from the returned list end with none.
		// When ids repeat, the last match wins. For example, a returned list holding only id 5
		// with quantity 3 sets item 5 to 3 and every other item to 0.
		categoryEntity.setNumber(0);
		int size = downOrderCategoryEntity.size();
		for(int i =0 ; i < size; i++){
			CategoryEntity localCategoryEntity = downOrderCategoryEntity.get(i);
			System.out.println("case in  localCategoryEntity.getId():"+localCategoryEntity.getId()+"      categoryEntity.getId():"+categoryEntity.getId());
			if(localCategoryEntity.getId() == categoryEntity.getId()){
				System.out.println("case in  localCategoryEntity.getId():success ");
				categoryEntity.setNumber(localCategoryEntity.getNumber());
			}
		}
	}
}
