/*
 * Builds a plain dialog that lists two ways to recover a password, each with a tappable coloured
 * link, plus an acknowledge button. onCreate inflates the content using the layout params from the
 * constructor or from setViewSize, and initWidget turns part of each text into a link. The
 * acknowledge button closes this dialog and shows the login dialog from TwLoginControl.
 */
package com.eltator.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.base.RR;

public class TwForgetPasswordDialog extends Dialog{

	private final static String TAG = "TwForgetPasswordDialog";
	
	private Context mContext;
	
	public TwForgetPasswordDialog(Context context){
		super(context, RR.style.tw_LoginDialog);
		
		mContext = context;
		// By default the width fills the parent and the height wraps the content. setViewSize can
		// replace this only before onCreate runs, since onCreate reads the params once when
		// setting the content.
		mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		instance = this;
	}
	
	private ViewGroup.LayoutParams mLayoutParams;
	private TextView mTextView1;
	private TextView mTextView2;
	private Button mIknowBtn;

	private TwForgetPasswordDialog instance;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(RR.layout.tw_forget_password, null);
		setContentView(layout,mLayoutParams);
		
		mTextView1 = (TextView) layout.findViewById(RR.id.tw_password_method_one);
		mTextView2 = (TextView) layout.findViewById(RR.id.tw_password_method_two);
		mIknowBtn = (Button) layout.findViewById(RR.id.tw_password_i_know);
		
		mIknowBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This dialog is dismissed before the login dialog is shown, so the two are not on
				// screen together.
				instance.dismiss();
				TwLoginControl.getmLoginDialog(mContext).show();
				
				
			}
			
		});
		
		initWidget();
		// Touches outside the dialog do not close it; the button leads back to login.
		setCanceledOnTouchOutside(false);
		

	}
	
	public void initWidget(){
		String text1 = getContext().getString(RR.string.tw_find_password_1);
		String text2 = getContext().getString(RR.string.tw_find_password_2);
		
		SpannableString span1 = new SpannableString(text1);
		SpannableString span2 = new SpannableString(text2);
		
		int start1;
		// The resource text must contain the number string, because its index is the start of both
		// spans. The tel link and the colour span cover exactly that substring.
		start1 = text1.indexOf("4000123456");
		span1.setSpan(new URLSpan("tel:4000123456"),start1,start1+"4000123456".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);			
		span1.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 136)), start1, start1+"4000123456".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView1.setText(span1);
		
		int start2;
		// The second text follows the same pattern: the site string found in it gets an http link
		// and the same colour.
		start2 = text2.indexOf("www.gamesite.example");
		span2.setSpan(new URLSpan("http://www.gamesite.example"),start2,start2+"www.gamesite.example".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);			
		span2.setSpan(new ForegroundColorSpan(Color.rgb(246, 168, 136)), start2, start2+"www.gamesite.example".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView2.setText(span2);
		
		
		// Without LinkMovementMethod the URL spans would only be coloured text; with it, taps on
		// them open the links.
		mTextView1.setMovementMethod(LinkMovementMethod.getInstance());
		mTextView2.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
	
	
	
	public void setViewSize(ViewGroup.LayoutParams layoutParams){
		this.mLayoutParams = layoutParams;
	}
	
	
	
	
	

}
