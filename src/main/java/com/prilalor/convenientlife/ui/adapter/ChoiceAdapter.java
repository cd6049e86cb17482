/*
 * Lists ProvinceEntity names in a ListView in two modes. Type 1 uses the province layout and
 * highlights one chosen row; any other type uses the city layout, only forwards clicks and never
 * highlights. The selection is tracked both by index and by name: getView highlights rows whose
 * name equals selectedText. setSelectedPosition repaints the old and new visible rows directly,
 * without notifying the adapter, so setListView must be called before it.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.lib.views.addressview.bean.ProvinceEntity;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {
	private List<ProvinceEntity> mListData;
	private Context context;
	private Drawable selectedDrawble;
	private ListView listView;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPos = -1;
	/**
	 * Highlighting compares names, so two entries with the same name would both be drawn as
	 * selected.
	 */
	private String selectedText ="";
	/**
	 * Only read when a row is inflated, so changing it later leaves recycled rows with the layout
	 * they were inflated with.
	 */
	private int type = 1;
	private OnItemClickListener mOnItemClickListener;
	private float textSize;
	
	private int normalDrawbleId;
    public ChoiceAdapter(Context context, List<ProvinceEntity> listData, int sId) {
    	// The caller's list object is kept, not copied; replaceAll refills that same object.
    	this.mListData = listData;
    	this.context = context;
    	selectedDrawble = context.getResources().getDrawable(sId);
    }
	
	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setSelectedPosition(int pos) {
		// Returns without doing anything for a null list or an index at or past the end.
		if(mListData==null||pos>=mListData.size()){
			return;
		}
		selectedPos = pos;
		selectedText = mListData.get(pos).getName();
		// The visible offset picks the child view; for example, if the first visible row is 10 and
		// pos is 12, child 2 is repainted.
		int visiblePosition = listView.getFirstVisiblePosition();
		if(pos - visiblePosition >= 0) {
			// When the new position equals the highlighted one, nothing is repainted.
			if(pos==upperIndex){
			}else{
				View convertView = listView.getChildAt(pos - visiblePosition);
				// the row may not be laid out when pos is past the visible range
				if(convertView!=null){
					ViewHolder viewHolder = (ViewHolder) convertView.getTag();
					viewHolder.view.setBackgroundDrawable(selectedDrawble);
					viewHolder.tvName.setSelected(true);
				}
				// The old highlight is cleared only if its row still has a child view; rows
				// scrolled out of view get repainted by getView later.
				if(upperIndex - visiblePosition >=0){
					convertView = listView.getChildAt(upperIndex - visiblePosition);
					if(convertView==null){
						
					}else{
						ViewHolder viewHolder1 = (ViewHolder) convertView.getTag();
						viewHolder1.view.setBackgroundResource(R.color.theme_main_bg);
						viewHolder1.tvName.setSelected(false);
					}
				}
			}
		}
		// Updated even when no row was repainted, so the next call clears the right row.
		upperIndex = pos;
	}
	
	/**
	 * Does nothing when the current list is null. Otherwise it refills the same list
	 * object in place and does not notify the view.
	 */
	public void replaceAll(List<ProvinceEntity> list) {
		if(mListData==null){
			return;
		}
		mListData.clear();
		mListData.addAll(list);
	}

	public void setSelectedPositionNoNotify(int pos) {
		// Stored before the range check, so an out-of-range index is kept here while
		// getSelectedPosition reports -1.
		selectedPos = pos;
		if(mListData==null||pos>=mListData.size()){
			return;
		}
		selectedText = mListData.get(pos).getName();
	}


	public int getSelectedPosition() {
		// For example, with selectedPos 7 and 5 items, this returns -1.
		return mListData ==null || selectedPos >= mListData.size() ? -1 : selectedPos;
	}
	
	/**
	 * The index of the row currently drawn as highlighted; it starts at 0 and getView also updates
	 * it whenever it binds the matching row.
	 */
	private int upperIndex = 0;
	@Override
	public Object getItem(int pos) {
		return mListData ==null ? null : mListData.get(pos);
	}
	@Override
	public long getItemId(int pos) {
		return pos;
	}
	@Override
	public int getCount() {
		return mListData != null ?  mListData.size() : 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view is reused whenever it is not null, with no check of which layout it was inflated
		// from.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if(type==1){
				convertView = LayoutInflater.from(context).inflate(R.layout.adp_province_item, null);
				viewHolder.view = convertView.findViewById(R.id.lyMain);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvProvinceName);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.adp_city_item, null);
				viewHolder.view = convertView.findViewById(R.id.lyContent);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvCityName);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ProvinceEntity obj = mListData.get(position);
		viewHolder.tvName.setText(obj.getName());
		// Only type 1 draws and tracks the selection highlight.
		if(type==1){
		if(selectedText!=null&& selectedText.equals(obj.getName())){
			viewHolder.view.setBackgroundDrawable(selectedDrawble);
			viewHolder.tvName.setSelected(true);
			upperIndex = position;
		}else{
			viewHolder.view.setBackgroundResource(R.color.theme_main_bg);
			viewHolder.tvName.setSelected(false);
		}
		viewHolder.view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The highlight is updated first, then the click is forwarded to the listener if
				// one is set.
				setSelectedPosition(position);
				if (mOnItemClickListener!=null) {
					mOnItemClickListener.onItemClick(v , position);
				}
			}
		});
		}else{
			// Clicks are forwarded without changing any selection state.
			viewHolder.view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(v, position);
					}
				}
			});
		}

		return convertView;
	}
	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}
	
	
	class ViewHolder {
		private View view;
		private TextView tvName;
	}
	
	/**
	 * Receives the clicked row's view and its adapter position.
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int pos);
	}
}
