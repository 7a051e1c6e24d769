/*
 * Forwards log calls to android.util.Log only when the public static flag for that level is set,
 * and returns 0 without logging otherwise. Debug output is off by default, and because the flags
 * are public and mutable, any code can switch levels at runtime.
 */
package com.minotia.deportes.android.common.util;

public class Log
{
	public static boolean debugEnabled = false;
	public static boolean infoEnabled = true;
	public static boolean errorEnabled = true;
	public static boolean verboseEnabled = true;

	public static int d(String tag, String msg)
	{
		int result = 0;

		// Returns the platform call's result when enabled.
		if ( debugEnabled )
		{
			result = android.util.Log.d(tag, msg);
		}

		return result;
	}

	public static int e(String tag, String msg, Throwable tr)
	{
		int result = 0;

		if ( errorEnabled )
		{
			result = android.util.Log.e(tag, msg, tr);
		}

		return result;
	}

	public static int e(String tag, String msg)
	{
		int result = 0;

		if ( errorEnabled )
		{
			result = android.util.Log.e(tag, msg);
		}

		return result;
	}

	public static int i(String tag, String msg)
	{
		int result = 0;

		if ( infoEnabled )
		{
			result = android.util.Log.i(tag, msg);
		}

		return result;
	}

}
