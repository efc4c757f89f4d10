/*
 * Exposes fixed integer identifiers as public static constants, one per named integer resource,
 * which other code reads directly; nothing here computes values or holds changing state.
 */
package cn.solnolia.camera;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131296257;
    public static final int abc_config_activityShortDur = 2131296258;
    /**
     * The identifiers are distinct but not in declaration order, since this one is the lowest, so
     * callers should refer to them by name.
     */
    public static final int abc_max_action_buttons = 2131296256;
    public static final int anim_duration = 2131296259;
    public static final int cancel_button_image_alpha = 2131296260;
    public static final int default_circle_indicator_orientation = 2131296261;
    public static final int default_title_indicator_footer_indicator_style = 2131296262;
    public static final int default_title_indicator_line_position = 2131296263;
    public static final int default_underline_indicator_fade_delay = 2131296264;
    public static final int default_underline_indicator_fade_length = 2131296265;
    public static final int status_bar_notification_info_maxnum = 2131296266;

    public R$integer() {
    }
}
