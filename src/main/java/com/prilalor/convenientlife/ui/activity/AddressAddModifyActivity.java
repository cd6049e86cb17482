/*
 * A screen that adds a delivery address or edits or deletes an existing one; the "operation" extra
 * ("add" or "modify") picks the mode. The middle part of the address is picked in
 * AddressSearchActivity and comes back through onActivityResult as an AddressMsgEntity. Save
 * checks the form with isReady, then a background thread sends the JSON request and posts the
 * result to mHandler. Delete takes the same path after a confirm dialog. On the main thread,
 * mHandler closes the loading dialog, then finishes on success or shows the server message.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.AddressMsgEntity;
import com.prilalor.convenientlife.bean.LocationEntity;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.CheckUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * 新增或修改地址
 * 
 */
public class AddressAddModifyActivity extends BaseActivity {
	@Bind(R.id.titleFour)
	TitleFourView titleFour;// 顶部标题控件

	@Bind(R.id.rl_out_of)
	RelativeLayout rlOutOf;// 超出商圈提示

	@Bind(R.id.rl_address_middle)
	RelativeLayout rlAddressMiddle;// 地址中 布局

	@Bind(R.id.et_contact)
	EditText etContact;

	@Bind(R.id.et_phone)
	EditText etPhone;

	@Bind(R.id.tv_go_middle)
	TextView tvGoMiddle;

	@Bind(R.id.et_suffix)
	EditText etSuffix;

	@Bind(R.id.tv_save)
	TextView tvSave;

	/**
	 * Holds "add" or "modify". It sets the title, the delete button, what is prefilled and which
	 * request save sends.
	 */
	private String operationPage;// 当前操作界面

	/**
	 * Set only in modify mode. Its id is sent with the update and delete requests.
	 */
	private ShangAddressEntity newAddressEntity;// 被修改的地址实体

	/**
	 * When true, shopInfoEntity is read from the intent and each picked location is checked
	 * against the shop's range.
	 */
	private boolean isDownOrder;// 是否为下单页面跳转至此
	private ShopInfoEntity shopInfoEntity;

	private Resources res;

	private VCustomDialog vCustomDialog;
	/**
	 * The picked address. In add mode it stays null until a location is chosen, and isReady
	 * refuses to save before then.
	 */
	private AddressMsgEntity addressMsgEntity;

	/**
	 * Shown before each request and closed by mHandler when any result arrives.
	 */
	private VCustomLoadingDialog loadingDialog;

	/**
	 * Message codes that tell mHandler which request a result belongs to.
	 */
	private static final int msgType_deleteCustomerAddress = 0;
	private static final int msgType_addCustomerShangchaoAddress = 1;
	private static final int msgType_updateCustomerShangchaoAddress = 2;

	/**
	 * Matches the result coming back from AddressSearchActivity.
	 */
	private final int requestCode_Address = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addressaddmodify);
		ButterKnife.bind(this);
		res = getResources();

		Intent intent = getIntent();
		operationPage = intent.getStringExtra("operation");
		isDownOrder = intent.getBooleanExtra("isDownOrder", false);

		// The right title button is hidden by default and shown again only in modify mode, as the
		// delete button.
		titleFour.getTvRight().setVisibility(View.GONE);
		titleFour.getTvLeft().setPadding((int) getResources().getDimension(R.dimen.d_20), 0, (int) getResources().getDimension(R.dimen.d_20), 0);

		Utils.materialRippleGray(this, titleFour.getTvLeft());
		Utils.materialRippleGray(this, titleFour.getTvRight());

		if (isDownOrder) {
			shopInfoEntity = (ShopInfoEntity) getIntent().getSerializableExtra("shopInfoEntity");
		}

		if (operationPage.equals("modify")) {
			newAddressEntity = (ShangAddressEntity) intent.getSerializableExtra("newAddressEntity");

			titleFour.getTvCenter().setText(getResources().getString(R.string.modifyaddress_title));

			titleFour.getTvRight().setText(getResources().getString(R.string.info_delete));
			titleFour.getTvRight().setVisibility(View.VISIBLE);
			titleFour.getTvRight().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the confirm callback deletes; cancel does nothing.
					vCustomDialog = new VCustomDialog(AddressAddModifyActivity.this, new VCustomDialog.DialogClick() {
						@Override
						public void onClick(View v) {
							loadingDialog = new VCustomLoadingDialog(AddressAddModifyActivity.this);
							loadingDialog.show();

							// The network call runs off the main thread, and its result goes back
							// through mHandler as msgType_deleteCustomerAddress.
							new Thread(new Runnable() {

								@Override
								public void run() {
									JsonObject jsonObject = new JsonObject();
									jsonObject.addProperty("id", newAddressEntity.getId() + "");

									Call<APIJsonResult<String>> call = APIHelper.getInstance().shouhudeleteCustomerAddress(jsonObject);
									APIUtils<String> apiUtils = new APIUtils<String>();
									APIJsonResult<String> apiJsonResult = apiUtils.executeBody(call);

									Message msg = Message.obtain();
									msg.what = msgType_deleteCustomerAddress;
									msg.obj = apiJsonResult;
									mHandler.sendMessage(msg);
								}
							}).start();

							// The confirm dialog closes as soon as the thread starts, without
							// waiting for the result.
							vCustomDialog.dismiss();
						}

						@Override
						public void onCancelClick(View v) { }
						
					});

					ColorStateList whiteColor = getResources().getColorStateList(R.color.theme_main_text);
					vCustomDialog.getCusContent().setTextColor(whiteColor);
					vCustomDialog.setCusContent("确定删除地址？");
					vCustomDialog.show();
				}
			});

			// Rebuilds the picked address from the stored one. Saving without a new pick then
			// resends the same middle address and coordinates. The old prefix goes into city and
			// district is left blank, so city + district in the request gives back the old prefix
			// unchanged.
			addressMsgEntity = new AddressMsgEntity();
			addressMsgEntity.setName(newAddressEntity.getAddressMiddle());
			addressMsgEntity.setCity(newAddressEntity.getAddressPrefix());
			addressMsgEntity.setDistrict("");
			addressMsgEntity.setLocation(new LocationEntity(newAddressEntity.getLat(), newAddressEntity.getLng()));

			etContact.setText(newAddressEntity.getReceiveMan());
			// Puts the cursor after the prefilled name.
			etContact.setSelection(newAddressEntity.getReceiveMan().length());
			etPhone.setText(newAddressEntity.getReceivePhone());
			tvGoMiddle.setText(newAddressEntity.getAddressMiddle());
			etSuffix.setText(newAddressEntity.getAddressSuffix());

		}

		// Back hides the keyboard for the focused view before finishing.
		titleFour.getTvLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager itnputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				itnputManager.hideSoftInputFromWindow(AddressAddModifyActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});

		if (operationPage.equals("add")) {
			// In add mode the phone field is prefilled from the saved "comment_phone" preference.
			etPhone.setText(LocalSharedPreferences.getPreferenStr(this, "comment_phone"));

			// Asks for the keyboard on the contact field 200 ms after onCreate, on the timer's
			// thread. The task cancels its timer, so the timer runs only once.
			final Timer timer = new Timer();
	        timer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	            	InputMethodManager inputManager = (InputMethodManager) etContact.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	                inputManager.showSoftInput(etContact, 0);
	                timer.cancel();
	            }
	        }, 200);
		}

		Utils.materialRippleGray(this, rlAddressMiddle);
		Utils.materialRippleGray(this, tvSave);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only warns when there is no connection. Save checks the connection again before sending.
		if (!Utils.haveInternet()) {
			ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Builds the request from the form fields and addressMsgEntity, so addressMsgEntity must be
	 * non-null; isReady makes sure of this before save calls here. The result is posted as
	 * msgType_addCustomerShangchaoAddress.
	 */
	private void addShangchaoAddress() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("receiveMan", etContact.getText().toString().trim());
				jsonObject.addProperty("receivePhone", etPhone.getText().toString().trim());
				// The prefix is city and district joined with nothing between them, e.g. "A" + "B"
				// gives "AB".
				jsonObject.addProperty("addressPrefix", addressMsgEntity.getCity() + addressMsgEntity.getDistrict());
				jsonObject.addProperty("addressMiddle", addressMsgEntity.getName());
				jsonObject.addProperty("addressSuffix", etSuffix.getText().toString().trim());
				jsonObject.addProperty("lng", addressMsgEntity.getLocation().getLng());
				jsonObject.addProperty("lat", addressMsgEntity.getLocation().getLat());

				Call<APIJsonResult<ShangAddressEntity>> call = APIHelper.getInstance().shouhuaddCustomerAddress(jsonObject);
				APIUtils<ShangAddressEntity> apiUtils = new APIUtils<ShangAddressEntity>();
				APIJsonResult<ShangAddressEntity> apiJsonResult = apiUtils.executeBody(call);

				Message msg = Message.obtain();
				msg.what = msgType_addCustomerShangchaoAddress;
				msg.obj = apiJsonResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Same request as add plus the "id" of the edited address. It is called only in modify mode,
	 * where newAddressEntity is set.
	 */
	private void updateShangchaoAddress() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("id", newAddressEntity.getId());
				jsonObject.addProperty("receiveMan", etContact.getText().toString().trim());
				jsonObject.addProperty("receivePhone", etPhone.getText().toString().trim());
				jsonObject.addProperty("addressPrefix", addressMsgEntity.getCity() + addressMsgEntity.getDistrict());
				jsonObject.addProperty("addressMiddle", addressMsgEntity.getName());
				jsonObject.addProperty("addressSuffix", etSuffix.getText().toString().trim());
				jsonObject.addProperty("lng", addressMsgEntity.getLocation().getLng());
				jsonObject.addProperty("lat", addressMsgEntity.getLocation().getLat());

				Call<APIJsonResult<ShangAddressEntity>> call = APIHelper.getInstance().shouhuupdateCustomerAddress(jsonObject);
				APIUtils<ShangAddressEntity> apiUtils = new APIUtils<ShangAddressEntity>();
				APIJsonResult<ShangAddressEntity> apiJsonResult = apiUtils.executeBody(call);

				Message msg = Message.obtain();
				msg.what = msgType_updateCustomerShangchaoAddress;
				msg.obj = apiJsonResult;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	@OnClick({ R.id.rl_address_middle, R.id.tv_save })
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens the search screen with type 2 and waits for its result under requestCode_Address.
		case R.id.rl_address_middle:
			Intent intent = new Intent(this, AddressSearchActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, requestCode_Address);
			break;

		case R.id.tv_save:
			// Nothing is sent until every field passes isReady and there is a connection. The
			// loading dialog is shown before the thread starts.
			if (isReady()) {
				if (Utils.haveInternet()) {
					loadingDialog = new VCustomLoadingDialog(this);
					loadingDialog.show();

					// Any value other than "modify" goes to the add request.
					if (operationPage.equals("modify")) {
						updateShangchaoAddress();
					} else {
						addShangchaoAddress();
					}
				} else {
					ToastUtils.show(getResources().getString(R.string.comm_network_toast_tip));
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a search result returned with RESULT_OK is used. A cancelled search keeps the
		// previous address.
		if (requestCode == requestCode_Address & resultCode == RESULT_OK) {
			addressMsgEntity = (AddressMsgEntity) data.getSerializableExtra("addressMsgEntity");
			if (addressMsgEntity != null)
				tvGoMiddle.setText(addressMsgEntity.getName());

			if (isDownOrder) {
				// Compares the distance from the shop to the picked location with the shop's
				// scope. The notice is hidden when the distance is at or below the scope, e.g.
				// scope 3000 and distance 3000 counts as inside.
				double distance = AddressUtils.getDistance(shopInfoEntity.getLatitude(), shopInfoEntity.getLongitude(), addressMsgEntity.getLocation().getLat(), addressMsgEntity.getLocation().getLng());
				if (distance <= shopInfoEntity.getScope()) {
					rlOutOf.setVisibility(View.GONE);
				} else {
					rlOutOf.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Created on the main thread when the activity is built, so handleMessage runs there and may
	 * touch views and dialogs.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The loading dialog is closed for every result, success or failure, before the
			// message type is checked.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			switch (msg.what) {
			case msgType_deleteCustomerAddress:
				APIJsonResult<String> resultJson = (APIJsonResult<String>) msg.obj;
				if (resultJson.isSuccess()) {
					// A successful delete also closes the confirm dialog before finishing.
					vCustomDialog.dismiss();
					finish();
				} else {
					ToastUtils.show(resultJson.getMessage());
				}
				break;

			case msgType_addCustomerShangchaoAddress:
				APIJsonResult<ShangAddressEntity> resultJson1 = (APIJsonResult<ShangAddressEntity>) msg.obj;
				if (resultJson1.isSuccess()) {
					finish();
				} else {
					ToastUtils.show(resultJson1.getMessage());
				}
				break;

			case msgType_updateCustomerShangchaoAddress:
				APIJsonResult<ShangAddressEntity> resultJson2 = (APIJsonResult<ShangAddressEntity>) msg.obj;
				if (resultJson2.isSuccess()) {
					finish();
				} else {
					ToastUtils.show(resultJson2.getMessage());
				}
				break;
			}
		}
	};

	/**
	 * Checks in order that the contact is not empty, the phone is not empty and well formed, an
	 * address was picked and the suffix is not empty. It shows a toast for the first failure and
	 * returns false; it returns true only when all checks pass. Text is trimmed, so a field with
	 * only spaces counts as empty.
	 */
	public boolean isReady() {
		boolean isReady = false;
		if (StringUtils.isEmpty(etContact.getText().toString().trim())) {
			ToastUtils.show(R.string.addModify_no_contact);
		} else if (StringUtils.isEmpty(etPhone.getText().toString().trim())) {
			ToastUtils.show(R.string.addModify_no_phone);
		} else if (!CheckUtils.isPhoneNumberValid(etPhone.getText().toString().trim())) {
			ToastUtils.show(R.string.login_number_format);
		} else if (addressMsgEntity == null) {
			ToastUtils.show(R.string.addModify_no_middle);
		} else if (StringUtils.isEmpty(etSuffix.getText().toString().trim())) {
			ToastUtils.show(R.string.addModify_no_suffix);
		} else {
			isReady = true;
		}

		return isReady;
	}

}
