/*
 * Lists a user's service addresses, with the last position always drawn as an add-new-address row.
 * Row clicks act by mode: when the checkbox is shown the tap moves the single selection in the
 * isSelected map and records that address's id in addressId; otherwise the tap either returns the
 * address to the calling ServiceAddressActivity, when operationPage is set, or opens
 * AddNewAddressActivity to edit it. initDate selects the first address at construction.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.AddressEntity;
import com.prilalor.convenientlife.ui.activity.AddNewAddressActivity;
import com.prilalor.convenientlife.ui.activity.ServiceAddressActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 服务地址
 */
public class ServiceAddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must hold one entity per row, the last one included, since getView draws the last position
     * as the add-new row whatever entity it holds.
     */
    private List<AddressEntity> listInfo = null;

    /* 是否是编辑状态 */
    private boolean isOperationState = true;

    /* 记录默认地址 选中id */
    private String addressId;

    /* 记录是否选中状态 */
    private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    /* 判断是否在商超结算页面进入地址管理页面 */
    private String operationPage = null;

    public String getOperationPage() {
        return operationPage;
    }

    /**
     * Any non-null value makes an address tap return the address and close the screen instead of
     * opening the editor.
     */
    public void setOperationPage(String operationPage) {
        this.operationPage = operationPage;
    }

    public ServiceAddressAdapter(Context context, List<AddressEntity> listInfo) {
        this.context = context;
        this.listInfo = listInfo;
        // Selects the first address right away, so addressId is set before any tap.
        initDate();
    }

    /**
     * Returns the live map, so changes made through it show on the next redraw.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }


    /**
     * Marks position 0 as selected and every other position unselected, and sets addressId to the
     * first item's id, e.g. three items give {0:true, 1:false, 2:false}; a null or empty list
     * leaves map and addressId untouched.
     */
    public void initDate() {
        if (listInfo != null && listInfo.size() > 0) {
            for (int i = 0; i < listInfo.size(); i++) {
                if (i == 0) {
                    setAddressId(String.valueOf(listInfo.get(0).getId()));
                    getIsSelected().put(i, true);
                } else {
                    getIsSelected().put(i, false);
                }
            }
        }
    }

    public boolean isOperationState() {
        return isOperationState;
    }

    public void setIsOperationState(boolean isOperationState) {
        this.isOperationState = isOperationState;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    @Override
    public int getCount() {

        return listInfo == null ? 0 : listInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return listInfo == null ? null : listInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies into the existing list object, and only when there is one; otherwise the call does
     * nothing. The selection map is not rebuilt.
     */
    public void replaceAll(List<AddressEntity> list) {
        if (listInfo != null) {
            listInfo.clear();
            listInfo.addAll(list);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The last position always gets a fresh inflate with no holder tag, so its view is never
        // reused and its entity is not read.
        if (position == (listInfo.size() - 1)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_address_item, null);
            convertView.findViewById(R.id.rl_addnewaddress).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddNewAddressActivity.class);
                    // The extra tells AddNewAddressActivity to create an address; the edit path
                    // below sends Modify.
                    intent.putExtra("operation", "Add");

                    context.startActivity(intent);
                }
            });
        } else {
            final AddressEntity addressEntity = listInfo.get(position);
            ViewHolder viewHolder;
            // The tag check keeps the untagged add-new row view from being reused as an address
            // row.
            if (convertView == null
                    || convertView.getTag() == null
                    || !(convertView.getTag() instanceof ViewHolder)) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adp_service_address_item, null);

                viewHolder.cbCheckInfo = (CheckBox) convertView.findViewById(R.id.cb_check_defaultaddress);
                viewHolder.vNavigation = convertView.findViewById(R.id.iv_navigation);
                viewHolder.rlSelectedAddress = (RelativeLayout) convertView.findViewById(R.id.rl_selected_address);
                viewHolder.tv_address_username = (TextView) convertView.findViewById(R.id.tv_address_username);
                viewHolder.tv_address_number = (TextView) convertView.findViewById(R.id.tv_address_number);
                viewHolder.tv_address_default = (TextView) convertView.findViewById(R.id.tv_address_default);
                viewHolder.tv_address_new = (TextView) convertView.findViewById(R.id.tv_address_new);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows are filled only when the layout has the checkbox.
            if (viewHolder.cbCheckInfo != null) {
                if (isOperationState()) {
                    viewHolder.cbCheckInfo.setVisibility(View.GONE);
                    viewHolder.vNavigation.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.cbCheckInfo.setVisibility(View.VISIBLE);
                    viewHolder.vNavigation.setVisibility(View.GONE);
                    // The map must hold an entry for this position: a missing one unboxes null and
                    // throws.
                    viewHolder.cbCheckInfo.setChecked(getIsSelected().get(position));
                }

                viewHolder.tv_address_username.setText(addressEntity.getReceiveMan());
                viewHolder.tv_address_number.setText(addressEntity.getReceivePhone());

                String defaultFlag = addressEntity.getDefaultFlag();
                // Only a flag that trims to 1 shows the default badge; null, blank or any other
                // value hides it.
                if (defaultFlag != null && !defaultFlag.trim().equals("")) {
                    if (defaultFlag.trim().toString().equals("1")) {
                        viewHolder.tv_address_default.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_address_default.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tv_address_default.setVisibility(View.GONE);
                }
                // Address and detail are joined with no separator, the same text returned to the
                // caller below.
                viewHolder.tv_address_new.setText(addressEntity.getAddress() + addressEntity.getDetailAddress());
                // The holder travels in the tag so the click reads the checkbox state of this view
                // at click time.
                viewHolder.rlSelectedAddress.setTag(viewHolder);
                viewHolder.rlSelectedAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder viewHolder = (ViewHolder) v.getTag();
                        // Resets every position to false before marking the tapped one, so exactly
                        // one stays selected; e.g. tapping position 1 of three gives {0:false,
                        // 1:true, 2:false} and redraws the list.
                        if (viewHolder.cbCheckInfo.getVisibility() == View.VISIBLE) {
                            HashMap<Integer, Boolean> hashMapTmp = getIsSelected();
                            for (int n = 0; n < listInfo.size(); n++) {

                                hashMapTmp.put(n, false);
                            }
                            hashMapTmp.put(position, true);
                            setAddressId(String.valueOf(addressEntity.getId()));
                            setIsSelected(hashMapTmp);
                            notifyDataSetChanged();
                        } else {
                            // context must be a ServiceAddressActivity here, since it is cast to
                            // one to set RESULT_OK with the id and address and then finish.
                            if (operationPage != null) {
                                Intent intent = new Intent();
                                intent.putExtra("addressId", addressEntity.getId());
                                intent.putExtra("addressName", addressEntity.getAddress() + addressEntity.getDetailAddress());
                                ((ServiceAddressActivity) context).setResult(ServiceAddressActivity.RESULT_OK, intent);
                                ((ServiceAddressActivity) context).finish();
                            } else {
                                Intent intentAddressModify = new Intent(context, AddNewAddressActivity.class);
                                intentAddressModify.putExtra("operation", "Modify");

                                // The entity to edit is passed through the shared
                                // AppApplication.objectMap under ModifyAddress, not in the intent.
                                AppApplication.objectMap.put("ModifyAddress", addressEntity);

                                context.startActivity(intentAddressModify);
                            }
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Plain holder filled by findViewById in getView and kept as the row view's tag.
     */
    class ViewHolder {
        private CheckBox cbCheckInfo;
        private View vNavigation;
        private RelativeLayout rlSelectedAddress;
        private TextView tv_address_username;
        private TextView tv_address_number;
        private TextView tv_address_default;
        private TextView tv_address_new;
    }

}
