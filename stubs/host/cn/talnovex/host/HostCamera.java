/*
 * Stand-in for the device camera (android.hardware.Camera) on the host, as a Robolectric shadow on
 * top of ShadowCamera: takePicture hands the shutter and JPEG callbacks a real JPEG of the picture
 * size whose left and right halves differ in colour (made by Bitmap.compress, so it needs
 * @GraphicsMode(NATIVE)), autoFocus reports a focus, and the parameters list the sizes, flash,
 * focus, effect, scene, white balance, antibanding, zoom and exposure values that the camera
 * screen reads. Callbacks come on the main looper, as a camera opened on the main thread delivers
 * them.
 */
package cn.talnovex.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class HostCamera extends ShadowCamera {

    @RealObject
    private Camera realCamera;

    /** Colours of the left and right half of every picture, so that a mirrored copy can be told apart. */
    public static final int LEFT_COLOR = 0xFF3080C0;
    public static final int RIGHT_COLOR = 0xFFC08030;

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters p = super.getParameters();
        if (p.get("effect-values") == null) {
            p.set("picture-size-values", "160x120,320x240,640x480");
            p.set("picture-size", "320x240");
            p.set("jpeg-quality", "88");
            p.set("flash-mode-values", "auto,on,off,torch");
            p.set("focus-mode-values", "auto,infinity,macro");
            p.set("effect-values", "none,mono,negative,solarize,sepia,posterize,aqua");
            p.set("effect", "none");
            p.set("scene-mode-values", "auto,night,portrait,landscape");
            p.set("scene-mode", "auto");
            p.set("whitebalance-values", "auto,daylight,cloudy-daylight,fluorescent,incandescent");
            p.set("whitebalance", "auto");
            p.set("antibanding-values", "auto,50hz,60hz,off");
            p.set("antibanding", "auto");
            p.set("zoom-supported", "true");
            p.set("max-zoom", "10");
            p.set("zoom", "0");
            p.set("zoom-ratios", "100,120,140,160,180,200,220,240,260,280,300");
        }
        return p;
    }

    @Implementation
    protected void autoFocus(final Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        post(() -> {
            if (hasRequestedAutoFocus()) {
                invokeAutoFocusCallback(true, realCamera);
            }
        });
    }

    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
            final Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(LEFT_COLOR);
        Paint paint = new Paint();
        paint.setColor(RIGHT_COLOR);
        new Canvas(bitmap).drawRect(size.width / 2, 0, size.width, size.height, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] data = out.toByteArray();
        post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (raw != null) {
                raw.onPictureTaken(null, realCamera);
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(data, realCamera);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
