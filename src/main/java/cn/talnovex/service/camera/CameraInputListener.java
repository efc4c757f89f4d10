/*
 * Routes input from the camera screen to the camera and its panels. Clicks dismiss a dialog
 * (optionally calling the app's exit), flip video mode through toggleSound, take a picture, open
 * the gallery or switch lenses. Long presses start a burst, and touches on the preview either
 * shoot, close an open panel, or focus at the touch point. Shooting and focusing go through the
 * CameraManager singleton, which receives an AutoFocusListener bound to the activity. The shutter
 * click and the settings-menu touch share lastClickTime, so each throttles the other. The
 * no-argument constructor leaves activity null, so only the activity constructor gives a working
 * listener.
 */
package cn.talnovex.service.camera;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.talnovex.VcameraApp;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.service.animation.TakePicManager;
import cn.talnovex.ui.GalleryActivity;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.controller.DialogManager;
import cn.talnovex.ui.controller.ListPanel;
import cn.talnovex.ui.controller.MainPanelController;
import cn.talnovex.ui.controller.PictureSetPopup;
import cn.talnovex.ui.controller.SettingsManager;
import cn.talnovex.ui.controller.TextMenuPanel;
import cn.talnovex.ui.controller.ToolbarPanel;
import cn.talnovex.utils.ResourceUtils;
import cn.talnovex.utils.SettingsStore;

/**
 * 手机摄像头操作监听类 <li> 监听切换摄像头，打开相册，拍照，声控开关操作 <li> 监听触控拍照，触控聚焦及长按连拍操作
 */
public class CameraInputListener
  implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{
  /**
   * Time of the last accepted shutter click or settings-menu touch, in milliseconds. It starts at
   * zero, so the first click always passes the debounce check.
   */
  private long lastClickTime = 0L;
  private TakePicActivity activity;
  private boolean touchFocus;

  public void setTouchFocus(boolean touchFocus)
  {
    this.touchFocus = touchFocus;
  }

  public void handleTouchEvent(MotionEvent event)
  {
    // Only ACTION_DOWN (0) is handled, and moves and releases fall through, so one touch triggers
    // at most one shot or focus.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // Touch-to-shoot takes priority and shoots without first closing any open panel.
      if (SettingsStore.getBoolean("touchpic"))
      {
        // Passing true makes scheduleTakePic set focusOnly to false.
        scheduleTakePic(true);
        StatisticsHelper.reportEvent("main", "s-触控拍照");
      }
      else
      {
        // An open settings panel consumes the touch: it is closed and nothing is focused.
        if (SettingsManager.getInstance().isAttached())
        {
          SettingsManager.getInstance().hide();
          return;
        }
        // The toolbar consumes the touch only when the main panel is not attached. With both
        // attached, the touch goes on to focusing.
        if (ToolbarPanel.getInstance().isAttached())
          if (!MainPanelController.getInstance().isAttached())
          {
            ToolbarPanel.getInstance().hide();
            return;
          }
        if (SettingsStore.getBoolean("touchfocus"))
        {
          // The coordinates are relative to the touched view. Passing false marks the handler as
          // focus-only.
          activity.showFocusAt(event.getX(), event.getY());
          scheduleTakePic(false);
          StatisticsHelper.reportEvent("main", "s-触控聚焦");
        }
      }
      break;
    default:
      break;
    }
  }

  /**
   * Flips the activity between video mode and normal mode, choosing the capture mode from
   * whichever panel is on screen. Panels are checked in a fixed order: text menu, main panel,
   * toolbar, picture-set popup, list, settings, then none; the list and the picture-set popup open
   * beside the main panel and toolbar, so those two are passed over while either is attached. If
   * the chosen useModeN call returns false, the icon and the video flag stay unchanged.
   */
  public void toggleSound(View view)
  {
    if (!SettingsStore.canRecord())
    {
      DialogManager.getInstance().showResMessage(this.activity, 2131034172);
      return;
    }
    ImageView voiceIcon = (ImageView)view;
    // Turning off: the icon is restored and the current TakePicManager work is stopped. The video
    // flag is cleared before resetMode runs.
    if (this.activity.isVideoMode())
    {
      voiceIcon.setBackgroundResource(2130837763);
      TakePicManager.getInstance().stopCurrent();
      this.activity.setVideoMode(false);
      TakePicManager.getInstance().resetMode();
      return;
    }
    if (TextMenuPanel.getInstance().isAttached())
    {
      this.activity.setMode(4);
      if (!TakePicManager.getInstance().useMode4())
        return;
    }
    else
    {
      if (MainPanelController.getInstance().isAttached() && !ListPanel.getInstance().isAttached() && !PictureSetPopup.getInstance().isAttached())
      {
        this.activity.setMode(5);
        if (!TakePicManager.getInstance().useMode5())
          return;
      }
      else
      {
        if (ToolbarPanel.getInstance().isAttached() && !ListPanel.getInstance().isAttached() && !PictureSetPopup.getInstance().isAttached())
        {
          this.activity.setMode(2);
          if (!TakePicManager.getInstance().useMode2())
            return;
        }
        else if (PictureSetPopup.getInstance().isAttached())
        {
          this.activity.setMode(7);
          if (!TakePicManager.getInstance().useMode7())
            return;
        }
        else
        {
          if (ListPanel.getInstance().isAttached())
          {
            this.activity.setMode(6);
            if (!TakePicManager.getInstance().useMode6())
              return;
          }
          else
          {
            if (SettingsManager.getInstance().isAttached())
            {
              this.activity.setMode(3);
              if (!TakePicManager.getInstance().useMode3())
                return;
            }
            else
            {
              this.activity.setMode(1);
              if (!TakePicManager.getInstance().useMode1())
                return;
            }
          }
        }
      }
    }
    // Reached only when the selected useModeN call returned true.
    voiceIcon.setBackgroundResource(2130837764);
    this.activity.setVideoMode(true);
  }

  /**
   * Does nothing when SettingsStore.isAutoFocus() is false, so with it off neither touch shooting
   * nor touch focus happens. Any running focus is cancelled before a fresh handler starts. The
   * argument is inverted into focusOnly: true gives focusOnly false, and false gives focusOnly
   * true.
   */
  public void scheduleTakePic(boolean takePicture)
  {
    if (SettingsStore.isAutoFocus())
    {
      CameraManager.getInstance().cancelAutoFocus();
      AutoFocusListener autoFocusHandler = new AutoFocusListener();
      autoFocusHandler.setContext(activity);
      autoFocusHandler.setFocusOnly(!takePicture);
      CameraManager.getInstance().autoFocus(autoFocusHandler);
    }
  }

  @Override
  public void onClick(View v)
  {
    // Ids are compared as raw resource values, so each case must match the id of a view this
    // listener is attached to.
    switch (v.getId())
    {
      case 2131427503:
        DialogManager.getInstance().dismiss();
        VcameraApp.getAppContext().exit();
        return;
      case 2131427502:
        DialogManager.getInstance().dismiss();
        return;
      case 2131427432:
        toggleSound(v);
        // isVideoMode is read after toggleSound, so the label reflects the new state, or the
        // unchanged one if toggleSound returned early.
        StatisticsHelper.reportEvent("main", (this.activity.isVideoMode() ? "s-打开声控" : "s-关闭声控"));
        return;
      case 2131427431:
        // The shutter fires only if more than 1000 ms have passed since the last accepted click or
        // menu touch and no burst is running (continuous count 0 or less). Otherwise the click is
        // silently dropped; for example, a click 800 ms after a shot is ignored.
        if (System.currentTimeMillis() - lastClickTime > 1000L)
          if (JpegPictureCallback.getContinuousCount() <= 0)
          {
            CameraManager.getInstance().takePicture(this.activity);
            lastClickTime = System.currentTimeMillis();
            StatisticsHelper.reportEvent("main", "s-拍照");
            return;
          }
        return;
      case 2131427429:
        // Disables the view for 1200 ms so a double tap cannot start the gallery twice.
        ResourceUtils.disableClickTemporarily(v, 1200);
        GalleryActivity.start(this.activity);
        StatisticsHelper.reportEvent("main", "s-打开相册");
        return;
      case 2131427427:
        this.activity.toggleCamera();
        StatisticsHelper.reportEvent("main", "s-切换前后镜头");
        return;
      default:
        break;
    }
  }

  @Override
  public boolean onLongClick(View view)
  {
    // Returns false, leaving the long press unconsumed, while a burst is running or auto focus is
    // off.
    if ((JpegPictureCallback.getContinuousCount() > 0) || (!SettingsStore.isAutoFocus()))
      return false;
      // The stored continue_take value becomes the burst length, and zero or negative values are
      // stored as 0.
      int burstCount = SettingsStore.getInt("continue_take");
      if (burstCount > 0)
      {
        JpegPictureCallback.setContinuousCount(burstCount);
      }
      else
      {
        JpegPictureCallback.setContinuousCount(0);
      }
      // Unlike scheduleTakePic, this path never sets focusOnly, so the handler keeps its default.
      CameraManager.getInstance().cancelAutoFocus();
      AutoFocusListener autoFocusHandler = new AutoFocusListener();
      autoFocusHandler.setContext(this.activity);
      CameraManager.getInstance().autoFocus(autoFocusHandler);
    // Returning true consumes the long press, so the view does not also deliver a click.
    return true;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Always returns false, so the touched views still get the event for their own handling.
    switch (v.getId())
    {
    case 2131427445:
      handleTouchEvent(event);
      break;
    case 2131427434:
      // onTouch runs for every event of a touch, and this 1200 ms window keeps one touch from
      // toggling the settings menu more than once. The window also blocks the shutter.
      if (System.currentTimeMillis() - lastClickTime > 1200L)
      {
        SettingsManager.getInstance().toggle();
        lastClickTime = System.currentTimeMillis();
        StatisticsHelper.reportEvent("main", "s-焦点菜单");
      }
      break;
    default:
      break;
    }
    return false;
  }

  public CameraInputListener()
  {
  }

  public CameraInputListener(TakePicActivity activity)
  {
    this.activity = activity;
  }
}
