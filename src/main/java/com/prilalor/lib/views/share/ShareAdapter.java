/*
 * Grid adapter that shows each share item as an icon and a label, inflating a new cell only when
 * no recycled view is offered.
 */
package com.prilalor.lib.views.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.base.AptBase;

import java.util.List;

/**
 * 平台网格的适配器: 每格一个图标和名称；pageType 1 为登录页 (名称用灰色)
 */
public class ShareAdapter extends AptBase<ShareItem> {

    private int pageType;

    public ShareAdapter(Context context, List<ShareItem> dataLists) {
        super(context, dataLists);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v_share_item, parent, false);
        }
        // Cells are reused, so icon, text and colour are set on every call to overwrite the
        // previous item's values.
        ShareItem item = getByPosition(position);
        ((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(item.getIcon());
        TextView tvLbl = (TextView) convertView.findViewById(R.id.tvLbl);
        tvLbl.setText(item.getLbl());
        // Any pageType other than 1, including the default 0 when setPageType is never called,
        // uses the normal text colour.
        tvLbl.setTextColor(context.getResources().getColor(pageType == 1 ? R.color.views_text_gray : R.color.views_text));
        return convertView;
    }
}
