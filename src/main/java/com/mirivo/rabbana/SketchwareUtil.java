package com.mirivo.rabbana;

import android.content.Context;

public class SketchwareUtil {
	
	public static int getDisplayWidthPixels(Context _context) {
		return _context.getResources().getDisplayMetrics().widthPixels;
	}
}
