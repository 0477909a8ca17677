/*
 * Tip dialog with a title, content text and cancel and confirm buttons; subclasses can replace its
 * layout through getLayoutId. Clicks go to a ClickListener, and when click-dismiss is on they also
 * close the dialog. Every dismiss then tells the listener whether a button click caused it, and
 * the flag resets for the next showing. A dim amount set before showing is applied to the window
 * in onStart.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

/**
 * 封装通用的提示弹窗
 */
public class CommonTipDialog extends CommonDialog implements View.OnClickListener {

	private static final String TAG = CommonTipDialog.class.getSimpleName();

	public TextView mContentTv;
	public TextView mTitleTv;

	public TextView mCancelBtn;
	public TextView mConfirmBtn;

	private View mDivider;

	private ClickListener mListener;
	/**
	 * 是否点击了确定或者取消按钮
	 */
	private boolean mClicked;

	/**
	 * -1 means no dim was set. setDim accepts only values in [0,1], so otherwise onStart leaves
	 * the window's dim settings alone.
	 */
	private float mDim = -1;

	/**
	 * When false, button clicks still reach the listener but the dialog stays open.
	 */
	private boolean mClickDismiss = true;

	public CommonTipDialog(Context context) {
		super(context);
	}

	public CommonTipDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * 获取当前视图的Layout的id
	 * @return 当前的layoutId
	 */
	protected int getLayoutId() {
		// A replacement layout must still hold every id that intView looks up, because the buttons
		// are used without null checks.
		return R.layout.common_tip_dialog_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		intView();
	}

	private void intView() {
		mTitleTv = findViewById(R.id.title_tv);
		mContentTv = findViewById(R.id.content_tv);
		mCancelBtn = findViewById(R.id.dialog_cancel_btn);
		mConfirmBtn = findViewById(R.id.dialog_confirm_btn);
		mDivider = findViewById(R.id.dialog_divider);
		mCancelBtn.setText(SrcStringManager.SRC_cancel);
		mConfirmBtn.setText(SrcStringManager.SRC_confirm);

		mCancelBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);

		checkRTL();
	}

	private void checkRTL(){
		// Layout direction 1 is right-to-left. The buttons then exchange backgrounds to match the
		// mirrored order.
		if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
			Drawable background = mCancelBtn.getBackground();
			mCancelBtn.setBackground(mConfirmBtn.getBackground());
			mConfirmBtn.setBackground(background);
		}
	}

	/**
	 * 隐藏取消按钮
	 */
	public void hideCancelBtn() {
		if (mDivider != null) {
			mDivider.setVisibility(View.GONE);
		}
		if (mCancelBtn != null) {
			mCancelBtn.setVisibility(View.GONE);
		}
		if (mConfirmBtn != null) {
			mConfirmBtn.setBackgroundResource(R.drawable.common_selector_corner_15);
		}
	}
	/**
	 * 显示取消按钮
	 */
	public void showCancelBtn() {
		if (mDivider != null) {
			mDivider.setVisibility(View.VISIBLE);
		}
		if (mCancelBtn != null) {
			mCancelBtn.setVisibility(View.VISIBLE);
		}
		if (mConfirmBtn != null) {
			mConfirmBtn.setBackgroundResource(R.drawable.common_selector_corner_15_right);
		}
		if (mCancelBtn != null) {
			mCancelBtn.setBackgroundResource(R.drawable.common_selector_corner_15_left);
		}

		// showCancelBtn has just reassigned the left-to-right backgrounds, so the swap is needed
		// again here.
		checkRTL();
	}

	/**
	 * 设置内容TV的各个方向的margin
	 * @param start margin start
	 * @param top margin top
	 * @param end margin end
	 * @param bottom margin bottom
	 */
	public void setContentMargins(float start, float top, float end, float bottom) {
		if (mContentTv != null) {
			ViewGroup.MarginLayoutParams layoutParams =  (ViewGroup.MarginLayoutParams)  mContentTv.getLayoutParams();
			if (layoutParams != null) {
				// Each side is set on its own, and a negative value keeps that side's margin. For
				// example, (-1, 8, -1, -1) changes only the top. Start and end follow layout
				// direction, while top and bottom do not.
				if (start >= 0) {
					layoutParams.setMarginStart((int) DisplayUtil.dip2px(getContext(), start));
				}

				if (top >= 0) {
					layoutParams.topMargin = (int) DisplayUtil.dip2px(getContext(), top);
				}

				if (end >= 0) {
					layoutParams.setMarginEnd((int) DisplayUtil.dip2px(getContext(), end));
				}

				if (bottom >= 0) {
					layoutParams.bottomMargin = (int) DisplayUtil.dip2px(getContext(), bottom);
				}
				mContentTv.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * 设置标题TV顶部的margin
	 * @param topMarginDp
	 */
	public void setTitleTopMargin(float topMarginDp) {
		if (mTitleTv == null || mTitleTv.getVisibility() == View.GONE) {
			return;
		}

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
		if (layoutParams != null) {
			if (topMarginDp >= 0) {
				layoutParams.topMargin = (int) DisplayUtil.dip2px(getContext(), topMarginDp);
			}

			mTitleTv.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 这是当前弹窗的dim
	 * @param dim dim（比值：[0,1]）
	 */
	public void setDim(float dim) {
		if (dim >= 0 && dim <= 1) {
			mDim = dim;
		}
	}

	public void setClickDismiss(boolean clickDismiss) {
		mClickDismiss = clickDismiss;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The exact comparison works because mDim holds either its initial -1 or a value that
		// setDim accepted.
		if (mDim != -1) {
			Window window = getWindow();
			if (window != null) {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.dimAmount = mDim;
				// With FLAG_DIM_BEHIND set, the window uses dimAmount, from 0 for no darkening to
				// 1 for fully dark.
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				window.setAttributes(layoutParams);
			}
		}
	}

	@Override
	public void dismiss() {
		// The listener hears of the dismissal after the window is gone. Clearing mClicked
		// afterwards makes a later back-press or outside-touch dismissal report false.
		super.dismiss();
		if (mListener != null) {
			mListener.dismiss(mClicked);
		}
		mClicked = false;
	}

	public void setClickListener(ClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// The listener callbacks run before any dismiss, while the dialog is still showing.
			if (v.getId() == NEGATIVE_ID) {
				mListener.cancel(v);
			} else if (v.getId() == POSITIVE_ID) {
				mListener.confirm(v);
			}
		}
		if (mClickDismiss) {
			// The flag is set just before dismiss so that the listener's dismiss callback gets
			// true for a button click.
			mClicked = true;
			dismiss();
		}
	}

	public interface ClickListener {

		void cancel(View v);

		void confirm(View v);

		/**
		 * Receives true only when a button click caused the dismissal.
		 */
		void dismiss(boolean pusheClickEvent);
	}
}
