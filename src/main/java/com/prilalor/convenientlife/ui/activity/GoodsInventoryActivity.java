/*
 * Shows a list of StoreOrderDetailEntity items. onCreate reads a serialized list from the intent
 * extra "storeOrderDetailEntitys" and hands it to an AptGoodsInventory adapter on lvOrder, and the
 * title's left view finishes the activity.
 */
package com.prilalor.convenientlife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreOrderDetailEntity;
import com.prilalor.convenientlife.ui.adapter.AptGoodsInventory;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.views.TitleFourView;

import java.util.List;

public class GoodsInventoryActivity extends BaseActivity {
	@Bind(R.id.titleFour) TitleFourView titleFour;
	@Bind(R.id.lvOrder) ListView lvOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_goodsinventory);
		ButterKnife.bind(this);
		
		// The cast to List<StoreOrderDetailEntity> is unchecked, so the sender must put a
		// serializable list of that type under this key.
		List<StoreOrderDetailEntity> storeOrderDetailEntitys = (List<StoreOrderDetailEntity>) getIntent().getSerializableExtra("storeOrderDetailEntitys");

		titleFour.getTvLeft().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lvOrder.setAdapter(new AptGoodsInventory(this, storeOrderDetailEntitys));
		
	}
}
