/*
 * A FrameLayout inflates an EditText and a clear ImageButton, styles the EditText from attributes
 * and forwards editing calls, listeners, focus and enabled state to it. A text watcher shows the
 * clear button whenever there is text and hides it when the field is empty. Pressing the button
 * empties the field, hides the button and then notifies an optional external listener.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.R;

public class ClearableEditText extends FrameLayout {
	
	EditText editText;
	ImageButton clearButton;
	OnClickListener clearListener;
	
	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.view_clearable_edittext, this);
		editText = (EditText) findViewById(R.id.view_clearable_edittext_edit);
		clearButton = (ImageButton) findViewById(R.id.view_clearable_edittext_clear);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
		try {
			// When attributes are absent, the fallbacks are zero min height and padding, the
			// platform edit_text background, the normal_text_size dimension and the black colour
			// resource.
			editText.setMinHeight((int) typedArray.getDimension(3, 0));
			editText.setBackgroundResource(typedArray.getResourceId(2,
					android.R.drawable.edit_text));
			// This replaces the left drawable with the attribute one and keeps the right drawable
			// the layout set (index 2 of left, top, right, bottom); top and bottom are cleared.
			editText.setCompoundDrawablesWithIntrinsicBounds(
					typedArray.getDrawable(0), null, editText.getCompoundDrawables()[2], null);
			editText.setCompoundDrawablePadding((int) typedArray
					.getDimension(1, 0));
			editText.setHint(typedArray.getString(4));
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(
					5, getResources().getDimensionPixelSize(R.dimen.normal_text_size)));
			editText.setTextColor(typedArray.getColor(6, getResources().getColor(R.color.black)));
		} finally {
			typedArray.recycle();
		}
		
		clearButton.setOnClickListener(new ClearClickListener());
		editText.addTextChangedListener(new ClearTextWatcher());
		
	}
	
	public void unfocus() {
		editText.clearFocus();
	}

	public void addTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public void clearText() {
		editText.getText().clear();
	}

	public int getClearID() {
		return clearButton.getId();
	}

	public Editable getText() {
		return editText.getText();
	}

	/**
	 * Any visibility set here is overridden by the watcher at the next text change.
	 */
	public void setCleanVisibility(int visibility) {
		if (null != clearButton)
			clearButton.setVisibility(visibility);
	}

	public void setClearLinstener(OnClickListener listener) {
		clearListener = listener;
	}

	@Override
	public void setEnabled(boolean enable) {
		// super.setEnabled is not called, so the frame and the clear button keep their own enabled
		// state.
		editText.setEnabled(enable);
	}

	public void setHint(int res) {
		editText.setHint(res);
	}

	public void setHint(CharSequence hint) {
		editText.setHint(hint);
	}

	public void setImeOptions(int imeOptions) {
		if (null != editText)
			editText.setImeOptions(imeOptions);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		editText.setOnEditorActionListener(listener);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		editText.setOnFocusChangeListener(listener);
	}
	
	public void setText(CharSequence text) {
		editText.setText(text);
		// This puts the cursor after the new text and focuses the field.
		editText.setSelection(text.length());
		editText.requestFocus();
	}

	public void setText(int res) {
		editText.setText(res);
		editText.setSelection(editText.getText().length());
		editText.requestFocus();
	}
	
	private class ClearTextWatcher implements TextWatcher {

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// This runs after every change, whether typed, cleared or set through setText.
					if (0 != s.length())
						clearButton.setVisibility(VISIBLE);
					else
						clearButton.setVisibility(GONE);
				}
			}
	
	private class ClearClickListener implements OnClickListener {

				@Override
				public void onClick(View v) {
					// Only the clear button's own id clears the text, but the external listener is
					// called for any view this click listener is attached to.
					if (R.id.view_clearable_edittext_clear == v.getId()) {
						editText.getText().clear();
						clearButton.setVisibility(GONE);
					}
					if (null != clearListener)
						clearListener.onClick(v);
				}
			}
}
