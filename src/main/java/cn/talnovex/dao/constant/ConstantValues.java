/*
 * Static tables of string and drawable resource ids that effect and skin pickers read in pairs;
 * the class holds no code, only arrays of four entries each.
 */
package cn.talnovex.dao.constant;

import cn.talnovex.R;

/**
 * 特效的名称与预览图，按类别排列；名称与图片按下标对应。
 * The colour effects are numbered through JANPAN, WARM, LOMO and OLD in this order
 * (BitmapUtils.applyColorEffect); SKIN lists the smooth tool's skin tones.
 */
public class ConstantValues {

	/**
	 * Each category has four entries, so a picker index runs 0 to 3. An entry added to a _TXT
	 * array must go at the same position in its _IV array, or later names will show the wrong
	 * pictures.
	 */
	public static final int[] JANPAN_TXT = { R.string.effect_freshness, R.string.effect_soft, R.string.effect_light,
			R.string.effect_dream };
	public static final int[] JANPAN_IV = { R.drawable.freshness, R.drawable.soft, R.drawable.light, R.drawable.dream };

	public static final int[] WARM_TXT = { R.string.effect_warm_warm, R.string.effect_small_warm, R.string.effect_cold,
			R.string.effect_small_cold };
	public static final int[] WARM_IV = { R.drawable.warm_warm, R.drawable.warm_small_warm, R.drawable.warm_cold,
			R.drawable.warm_small_cold };

	public static final int[] LOMO_TXT = { R.string.effect_cinema, R.string.effect_fashion, R.string.effect_memory,
			R.string.effect_deep_blue };
	public static final int[] LOMO_IV = { R.drawable.lomo_cinema, R.drawable.lomo_fashion, R.drawable.lomo_memory,
			R.drawable.lomo_deep_blue };

	public static final int[] OLD_TXT = { R.string.effect_yellowing, R.string.effect_gold, R.string.effect_forest,
			R.string.effect_night };
	public static final int[] OLD_IV = { R.drawable.old_yellowing, R.drawable.old_gold, R.drawable.old_forest,
			R.drawable.old_night };

	/**
	 * The skin tones are not part of the colour effect order described above. They keep the same
	 * name and picture pairing, four tones long.
	 */
	public static final int[] SKIN_TXT = { R.string.skin_smooth, R.string.skin_nature, R.string.skin_white,
			R.string.skin_warm };
	public static final int[] SKIN_IV = { R.drawable.skin_smooth, R.drawable.skin_nature, R.drawable.skin_white,
			R.drawable.skin_warm };
}
