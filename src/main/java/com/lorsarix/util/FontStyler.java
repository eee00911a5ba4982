package com.lorsarix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Fonts and text effects for the app's screens. Font number n is the asset "fonts/n.ttf".
 */
public class FontStyler
{
	public static Typeface getFont(Context context, int font)
	{
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + font + ".ttf");
	}

	public static void setShadowText(TextView text, int color)
	{
		text.setShadowLayer(1, 1, 1, color);
	}
}
