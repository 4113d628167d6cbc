/*
 * Small floating prompt that shows the pop_prompt layout with caller-supplied explanation text and
 * reports closure through an OnPromptDismissListener. The window and text view are made once in
 * the constructor, so the setExplainText methods can be called before or between shows.
 */
package com.lornebex.client.widget.filter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornebex.client.R;

public class PromptPopup {
	private Context context;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private TextView explainView;
	OnPromptDismissListener callback;

	private View contentView = null;

	public PromptPopup(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_prompt, null);
		explainView = (TextView) contentView.findViewById(R.id.explain_tv);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(new PromptDismissListener(this));
	}
	
	public void dismiss(){
		if (popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	public void setExplainTextRes(int explainTextId) {
		explainView.setText(explainTextId);
	}

	public void show(View anchor, int xoffset) {
		// Skips the call while already showing, so repeated calls do not show it twice.
		if (popupWindow != null && !popupWindow.isShowing()) {
			try {
				// With Gravity.BOTTOM the y offset counts up from the bottom of the window, here
				// by the anchor's height.
				popupWindow.showAtLocation(anchor, Gravity.BOTTOM, xoffset,
						anchor.getHeight());
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setDismissCallback(OnPromptDismissListener callback){
		this.callback = callback;
	}

	public void setExplainText(String text) {
		explainView.setText(text);
	}
}
