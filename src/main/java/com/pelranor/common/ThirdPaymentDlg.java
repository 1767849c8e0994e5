/*
 * Shows a payment-choice dialog whose buttons are laid out from a string of digits. The character
 * at position k fills the view "dialog_(k+1)" with the image imageSrc[digit], and tapping that
 * view reports the same digit back. Taps on the payment buttons and on the close button all go
 * through one OnBtnListener, which calls OnBtnPay or OnBtnCancle on the dialog. Those forward to
 * the caller's PayDlgListener and then dismiss. The back key takes the cancel path as well.
 */
package com.pelranor.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pelranor.utils.ResourceUtil;

public class ThirdPaymentDlg extends Dialog {
	private final static String s_strTag = "xxmjj." + ThirdPaymentDlg.class.getSimpleName();
	/**
	 * Indexed by a digit of btnOrder, so each character there must be '0' to '4'.
	 */
	private static String[] imageSrc = {"ddz_czfs_bg", "ddz_czfs_zfb", "ddz_czfs_yhk", "ddz_czfs_wzf", "ddz_czfs_czk"};
	public interface PayDlgListener {
		void OnBtnCancle();
		void OnBtnPay(int nIndex);
	};

	public class OnBtnListener implements View.OnClickListener, android.view.View.OnTouchListener {
		private ThirdPaymentDlg mdlgParent=null;
		public OnBtnListener(ThirdPaymentDlg dlg) { mdlgParent=dlg; }
		@Override
		public void onClick(View v) {
			if (v.getId() == ResourceUtil.GetID("dialog_close")) {
				if (mdlgParent != null) {
					mdlgParent.OnBtnCancle();
				}
				return;
			}
			// Button k (dialog_1 to dialog_6) maps back to character k-1 of mBtnOrder. For
			// example, with order "31", tapping dialog_2 reads '1' and calls OnBtnPay(1). Only six
			// ids are checked, and a button past the end of the order string reports nothing.
			char[] strSrc = mBtnOrder.toCharArray();
			for (int i=0; i<6; ++i) {
				if (v.getId() == ResourceUtil.GetID("dialog_" + (i+1))) {
					if (mdlgParent != null) {
						if (i < strSrc.length) {
							mdlgParent.OnBtnPay(strSrc[i] - '0');
						}
					}
					break;
				}
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch unconsumed, so onClick still fires.
			return false;
		}
	}
	
	private OnBtnListener mBtnListener=null;
	private PayDlgListener mPayDlgListener=null;
	private Context mcontext=null;
	private String mBtnOrder = null;
	private String mStrTitle="";
	public ThirdPaymentDlg(Context context, String btnOrder, String strTitle, PayDlgListener itemsOnClick)  {
		super(context);
		mcontext=context;
		mPayDlgListener=itemsOnClick;
		mStrTitle = strTitle;
        // Must run before setContentView in onCreate, because a window feature cannot be requested
        // after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mBtnOrder = btnOrder;
		// Touching outside cannot close the dialog, so closing goes through the buttons or the
		// back key.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(s_strTag, "ThirdPaymentDlg() onCreate");
		ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(color);
		
		setContentView(ResourceUtil.GetLayout("thirdpaymentv2"));
		
		mBtnListener = new OnBtnListener(this);
		ImageView btnExit = findViewById(ResourceUtil.GetID("dialog_close"));
		btnExit.setScaleX(1);
		btnExit.setScaleY(1);
		btnExit.setOnClickListener(mBtnListener);
		btnExit.setOnTouchListener(mBtnListener);

		// mBtnOrder must be non-null here. One view is wired per character, so the layout needs a
		// dialog_N view for each position.
		char[] strSrc = mBtnOrder.toCharArray();
		int nScaleIndex = 1;
		for (char i : strSrc) {
			ImageView btnSelectChnnel = findViewById(ResourceUtil.GetID("dialog_" + nScaleIndex));
			btnSelectChnnel.setImageResource(ResourceUtil.GetDrawable(imageSrc[i - '0']));
			btnSelectChnnel.setOnClickListener(mBtnListener);
			btnSelectChnnel.setOnTouchListener(mBtnListener);
			btnSelectChnnel.setScaleX(1);
			btnSelectChnnel.setScaleY(1);
			nScaleIndex++;
		}
		Log.i(s_strTag, "ThirdPaymentDlg() onCreate end:" + btnExit);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already cancels the dialog; this call then tells the listener, just
		// as the close button does.
		OnBtnCancle();
	}
	
	public void OnBtnCancle() {
		if (mPayDlgListener != null) {
			mPayDlgListener.OnBtnCancle();
		}
		dismiss();
	}
	
	public void OnBtnPay(int nIndex) {
		if (mPayDlgListener != null) {
			mPayDlgListener.OnBtnPay(nIndex);
		}
		dismiss();
	}
}
