/*
 * A crop panel that combines a TouchImageView, a CropMask overlay, and buttons for reset, flip and
 * crop aspect. setImageURI starts an asynchronous load through FanImageLoader. applyBitmap picks a
 * starting aspect type from the bitmap's shape and gives the mask's rectangle to the image view
 * before the bitmap. Each button click reapplies the mask's current rectangle to the image with
 * the current flip state, unless an installed Dismissable reports that it can dismiss.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talnovex.R;

import com.fans.loader.FanImageLoader;

public class ImageCropView extends RelativeLayout implements View.OnClickListener {
	//裁剪类型按钮
	public ImageView resetButton, flipButton, cropTypeButton;
	//原图 蒙版
	public TouchImageView cropImage;
	public CropMask cropMask;
	//默认值为true
	private boolean isFlipped = true;
	private String imageUrl;
	private int screenWidth;
	//截图控制拦截器
	private Dismissable clickInterceptor;
	
	public ImageCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		
		inflate(context, R.layout.crop_content, this);
		//截图原图
		cropImage = (TouchImageView) findViewById(R.id.crop_panel_image);
		//裁剪蒙版
		cropMask = (CropMask) findViewById(R.id.crop_frame);
		//反向裁剪
		flipButton = (ImageView) findViewById(R.id.flip_button);
		//裁剪类型
		cropTypeButton = (ImageView) findViewById(R.id.crop_type_button);
		resetButton = (ImageView) findViewById(R.id.reset_button);

		resetButton.setOnClickListener(this);
		flipButton.setOnClickListener(this);
		cropTypeButton.setOnClickListener(this);
	}

	/**
	 * @Title: applyBitmap
	 * @Description: 显示图片 实现裁剪功能
	 * @param bitmap
	 * @return void 返回类型
	 */
	void applyBitmap(Bitmap bitmap) {
		// Chooses the mask type from width over height. 4000x3000 gives 1.333, above 1.33, so type
		// 2 with the four-three icon. 1080x1920 gives 0.5625, below 0.75, so type 3. Anything in
		// between, including square images, gets type 1.
		float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
		if (ratio > 1.33f) {
			cropMask.setImageType(2);
			cropTypeButton.setImageResource(R.drawable.crop_four_three_icon);
		} else if (ratio < 0.75f) {
			cropMask.setImageType(3);
			cropTypeButton.setImageResource(R.drawable.crop_three_four_icon);
		} else {
			cropMask.setImageType(1);
			cropTypeButton.setImageResource(R.drawable.crop_one_one_icon);
		}
		// The rectangle is set before the bitmap, so the image view already has the crop area when
		// the bitmap arrives.
		cropImage.setCropRectF(cropMask.getCropRectF());
		cropImage.setImageBitmap(bitmap);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) { 
		// Clicks are ignored while the interceptor can dismiss. With no interceptor, they always
		// run.
		if(clickInterceptor == null || !clickInterceptor.canDismiss()) {
			switch (v.getId()) {
			case R.id.reset_button: //截图对象重置
				cropImage.applyCropRect(cropMask.getCropRectF(), isFlipped);
				break;
			case R.id.flip_button:  //翻转裁剪 方向切换
				isFlipped = !isFlipped;
				if(isFlipped) {
					flipButton.setImageResource(R.drawable.crop_flip_icon);
				} else {
					flipButton.setImageResource(R.drawable.crop_flip_icon_press);
				}
				cropImage.applyCropRect(cropMask.getCropRectF(), isFlipped);
				break;
				//裁剪类型切换
			case R.id.crop_type_button: {
				// nextImageType advances the mask's type. The icon maps 1 to one-one, 3 to
				// three-four and any other value to four-three, the same mapping applyBitmap uses.
				int imageType = cropMask.nextImageType();
				cropTypeButton.setImageResource( imageType==1 ? R.drawable.crop_one_one_icon : 3==imageType
						?R.drawable.crop_three_four_icon:R.drawable.crop_four_three_icon);
				cropImage.applyCropRect(cropMask.getCropRectF(), isFlipped);
				break;
			}
			default:
				break;
			}
		}
	}

	public void setImageURI(String fileUrl) {
		// Skips empty paths and a repeat of the current path, so the same image is not loaded
		// again.
		if(TextUtils.isEmpty(fileUrl) || fileUrl.equals(imageUrl)) return;
		imageUrl = fileUrl;
		// Requests the image at screen width in both dimensions and hands the result to a
		// CropImageLoadingListener bound to this view.
		FanImageLoader.create(imageUrl).setShowSize(screenWidth, screenWidth).setImageLoadinglistener(new CropImageLoadingListener(this)).load();
	}
	

	/**
	 * @Title: setOnClickInterceptListener
	 * @Description: 添加截图动作拦截器
	 * @param interceptor
	 * @return void 返回类型
	 */
	public void setOnClickInterceptListener(Dismissable interceptor) {
		this.clickInterceptor = interceptor;
	}
	
}
