/*
 * A GridView that reports the full height of all its rows when measured, and whose three
 * constructors only forward to GridView.
 */
package com.eltator.mobile.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TwChoiceMoneyGridView extends GridView{

	public TwChoiceMoneyGridView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TwChoiceMoneyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TwChoiceMoneyGridView(Context context) {
		super(context);
	}
	
    // 高度不受限制，使所有行都完整显示（用于嵌套在滚动布局中）
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
        // fit the bits left for size. AT_MOST with so large a bound lets the grid take the height
        // of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
}
