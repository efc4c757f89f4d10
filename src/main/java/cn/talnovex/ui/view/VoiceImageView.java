/*
 * An ImageView that drops NullPointerExceptions thrown while drawing. When its background resource
 * changes, it shifts its right margin by half the change in background width.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class VoiceImageView extends ImageView {
	
	private Context context;
	public VoiceImageView(Context context) {
		super(context);
		this.context = context;
	}

	public VoiceImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
		} catch (NullPointerException e) {
				
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (NullPointerException e) {

		}		
	}
	
    /**
     * Requires RelativeLayout.LayoutParams; other params throw a ClassCastException, which is not
     * caught. A resid of 0 clears the background, a missing one counts as width 0, and no layout
     * params end in a caught NullPointerException. Example: a background minimum width going from
     * 40 to 60 gives changeWidth 10, so a right margin of 20 becomes 10.
     */
    public void setBackgroundResource(int resid) {
    	RelativeLayout.LayoutParams lp=null;
    	Drawable oldImage=null;
    	Drawable newImage=null;
		try{
			lp=(RelativeLayout.LayoutParams)getLayoutParams();
			int margin=lp.rightMargin;
			oldImage=getBackground();
			if(resid!=0)newImage=context.getResources().getDrawable(resid);
			else newImage=null;
			int changeWidth=((newImage==null?0:newImage.getMinimumWidth())-(oldImage==null?0:oldImage.getMinimumWidth()))/2;
			
			margin=margin-changeWidth;
			lp.setMargins(lp.leftMargin, lp.topMargin, margin, lp.bottomMargin);
			setLayoutParams(lp);
			super.setBackgroundDrawable(newImage);
		}catch(NullPointerException e){
			
		} 
       
    }

}
