package com.ixnelor.android.obdetia.nets;

/**
 * The kinds of network material, in the order of the "sourcetype" extra: 0 image, 1 music,
 * 2 template (project archives), 3 effect, 4 font.
 */
public enum NetSourceType {
	IMAGE, MUSIC, TEMPLETE, EFFECT, TTF;

	//未知值按图片处理
	public static NetSourceType getType(int type)
	{
		NetSourceType[] types=values();
		if(type<0||type>=types.length)return IMAGE;
		return types[type];
	}
}
