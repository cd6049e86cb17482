/*
 * A centered, cancelable confirmation dialog with a title, a content text and two alternative
 * button rows: llStyleOne holds ok and cancel, and llStyleTwo holds a single center button.
 * Setting the ok or cancel text shows the first row and hides the second, and setCenterTitle does
 * the reverse, so the last setter called decides which row shows. Each button tap reports to the
 * DialogClick given at construction and then dismisses the dialog.
 */
package com.prilalor.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilalor.lib.R;
import com.prilalor.lib.utils.Utils;

public class VCustomDialog extends Dialog implements View.OnClickListener {

	private DialogClick mclick;
	private Context context;
	private View llStyleOne,llStyleTwo;


	public VCustomDialog(Context context, DialogClick dialogClick) {
		super(context,R.style.dialog);
		this.context = context;
		this.mclick = dialogClick;

		setContentView(R.layout.v_dialog);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		TextView title=(TextView) findViewById(R.id.tv_title_dialog);
		// The title starts hidden, and only setCusTitle makes it visible.
		title.setVisibility(View.GONE);
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		// Back press and outside touch close the dialog without going through onClick, so
		// DialogClick hears nothing in those cases.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);

		findViewById(R.id.tv_ok_dialog).setOnClickListener(this);
		findViewById(R.id.tv_cancel_dialog).setOnClickListener(this);
		findViewById(R.id.tv_center_dialog).setOnClickListener(this);

		Utils.materialRippleGray(context, findViewById(R.id.tv_ok_dialog));
		Utils.materialRippleGray(context, findViewById(R.id.tv_cancel_dialog));
		Utils.materialRippleGray(context, findViewById(R.id.tv_center_dialog));

		llStyleOne = findViewById(R.id.llStyleOne);
		llStyleTwo = findViewById(R.id.llStyleTwo);


	}

	public void setCusTitle(String content) {
		TextView title=(TextView) findViewById(R.id.tv_title_dialog);
		title.setText(content);
		title.setVisibility(View.VISIBLE);

	}
	/**
	 * This overload takes a string resource id, not a number to display. The same holds for
	 * setCancelTitle(int) and setOkTitle(int).
	 */
	public void setCusTitle(int content) {
		TextView title=(TextView) findViewById(R.id.tv_title_dialog);
		title.setText(content);
		title.setVisibility(View.VISIBLE);

	}

	public void setCusContent(String content) {
		TextView tv=(TextView) findViewById(R.id.tv_content_dialog);
		tv.setText(content);
	}

	public TextView getCusContent() {
		TextView tv=(TextView) findViewById(R.id.tv_content_dialog);

		return tv;
	}

	public void setCancelTitle(String cancelStr) {
		llStyleOne.setVisibility(View.VISIBLE);
		llStyleTwo.setVisibility(View.GONE);
		TextView tv=(TextView) findViewById(R.id.tv_cancel_dialog);
		tv.setText(cancelStr);
	}

	public void setCancelTitle(int cancelStr) {
		llStyleOne.setVisibility(View.VISIBLE);
		llStyleTwo.setVisibility(View.GONE);
		TextView tv=(TextView) findViewById(R.id.tv_cancel_dialog);
		tv.setText(cancelStr);
	}
	/**
	 * Both color setters take a resolved color value, not a color resource id.
	 */
	public void setCancelTitleColor(int color) {
		TextView tv=(TextView) findViewById(R.id.tv_cancel_dialog);
		tv.setTextColor(color);
	}
	public void setOkTitleColor(int color) {
		TextView tv=(TextView) findViewById(R.id.tv_ok_dialog);
		tv.setTextColor(color);
	}

	public TextView getCancelBtn() {
		TextView tv=(TextView) findViewById(R.id.tv_cancel_dialog);
		return tv;
	}

	public TextView getOkBtn() {
		TextView tv=(TextView) findViewById(R.id.tv_ok_dialog);
		return tv;
	}

	public void setOkTitle(String okStr) {
		llStyleOne.setVisibility(View.VISIBLE);
		llStyleTwo.setVisibility(View.GONE);
		TextView tv=(TextView) findViewById(R.id.tv_ok_dialog);
		tv.setText(okStr);
	}
	public void setOkTitle(int okStr) {
		llStyleOne.setVisibility(View.VISIBLE);
		llStyleTwo.setVisibility(View.GONE);
		TextView tv=(TextView) findViewById(R.id.tv_ok_dialog);
		tv.setText(okStr);
	}

	public void setCenterTitle(String okStr) {

		llStyleOne.setVisibility(View.GONE);
		llStyleTwo.setVisibility(View.VISIBLE);
		TextView tv=(TextView) findViewById(R.id.tv_center_dialog);
		tv.setText(okStr);
	}


	/**
	 * The ok and center buttons both report through onClick, so a listener that must tell them
	 * apart has to check the view's id, while cancel goes to onCancelClick. The callback runs
	 * before dismiss. A null DialogClick given to the constructor fails here on the first tap.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok_dialog) {
			mclick.onClick(v);
			this.dismiss();
		} else if (v.getId() == R.id.tv_cancel_dialog) {
			mclick.onCancelClick(v);
		    this.dismiss();
		} else if (v.getId() == R.id.tv_center_dialog) {
			mclick.onClick(v);
			this.dismiss();
		}
	}


	/**
	 * Callback for the dialog's buttons: onClick for ok or center, and onCancelClick for cancel,
	 * each given the tapped view.
	 */
	public interface DialogClick {
		public void onClick(View v);
		public void onCancelClick(View v);
	}

}
