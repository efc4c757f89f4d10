/*
 * Builds a share panel of four image buttons and a label on demand, and turns button taps into
 * Message notifications for observers. getInstance creates one shared instance and subscribes the
 * PictureEditor singleton to it. release clears the view and observers and drops the instance, so
 * the next getInstance starts over with whatever context it is given. createView inflates only
 * while contentView is null, so it returns the same view until release or ShareMenuCallback clears
 * it.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.domain.Message;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.controller.PictureEditor;

import java.util.Observable;

public class ShareMenuView extends Observable implements View.OnClickListener {

    private ImageView firstButton, secondButton, thirdButton, fourthButton;
    private TextView actionLabel;

    private Context context;
    View contentView;
    /**
     * The context is fixed by the getInstance call that creates the instance. The arguments of
     * later calls are ignored until release.
     */
    private static ShareMenuView instance;

    private ShareMenuView(Context context) {
        this.context = context;
    }

    public static ShareMenuView getInstance(Context context) {
        if(instance == null) {
            instance = new ShareMenuView(context);
            instance.addObserver(PictureEditor.getInstance());
        }
        return instance;
    }

    public static void release() {
        if(instance != null) {
            instance.setContentView(null);
            instance.deleteObservers();
            instance = null;
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View createView() {
        if(this.contentView == null) {
            this.contentView = LayoutInflater.from(context).inflate(2130903128, null);
            firstButton = (ImageView) this.contentView.findViewById(R.id.img_btn_first);
            secondButton = (ImageView) this.contentView.findViewById(R.id.img_btn_second);
            thirdButton = (ImageView) this.contentView.findViewById(R.id.img_btn_third);
            fourthButton = (ImageView) this.contentView.findViewById(R.id.img_btn_fourth);
            actionLabel = (TextView) this.contentView.findViewById(R.id.txt_action_label);
            firstButton.setOnClickListener(this);
            secondButton.setOnClickListener(this);
            thirdButton.setOnClickListener(this);
            fourthButton.setOnClickListener(this);
            actionLabel.setOnClickListener(this);
            // A new panel starts invisible, so isShowing returns false until some caller makes it
            // visible.
            contentView.setVisibility(View.INVISIBLE);
        }
        return this.contentView;
    }

    public AnimatorCallback createCallback() {
        return new ShareMenuCallback(this);
    }

    public boolean isShowing() {
        return this.contentView != null && this.contentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Stays −1 for the label and for unknown ids, so those taps send no notification.
        int level = -1;
        switch(v.getId()) {
            // The mapping as written is first → 0, second → 2, third → 1, fourth → 3.
            case R.id.img_btn_first:
                level = 0;
                break;
            case R.id.img_btn_second:
                level = 2;
                break;
            case R.id.img_btn_third:
                level = 1;
                break;
            case R.id.img_btn_fourth:
                level = 3;
                break;
            case R.id.txt_action_label:
                // Only a MainActivity host can hide the panel. The callback then clears
                // contentView once the hide animation ends.
                if(context instanceof MainActivity) {
                    ((MainActivity)context).hideViewWithCallback(createView(), createCallback());
                }
                break;
            default:
                break;
        }
        if(level != -1) {
            // java.util.Observable ignores notifyObservers unless setChanged was called first. For
            // example, the third button sends Message(9, 1).
            setChanged();
            notifyObservers(new Message(9, level));
        }
    }

}
