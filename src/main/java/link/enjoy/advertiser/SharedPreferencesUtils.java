package link.enjoy.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能：读取和保存常用基本类型的数据
 */
public class SharedPreferencesUtils {
  
	/**
	 * 存储基本类型数据<br>
	 * 
	 * @param context
	 * @param key 关键字
	 * @param value 值
	 */
	public static void setParam(Context context,String key, Object value) {
		setParam(context, false, key, value);
	}

	/**
	 * @param isAd true: 广告缓存(enjoy_ad), false: 普通数据(enjoy_data)
	 */
	public static void setParam(Context context, boolean isAd, String key, Object value) {
      String type = value.getClass().getSimpleName();
      SharedPreferences sp = context.getSharedPreferences(isAd ? "enjoy_ad" : "enjoy_data", Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = sp.edit();
      if ("String".equals(type)) {
          edit.putString(key, (String) value);
      } else if ("Integer".equals(type)) {
          edit.putInt(key, (Integer) value);
      } else if ("Boolean".equals(type)) {
          edit.putBoolean(key, (Boolean) value);
      } else if ("Float".equals(type)) {
          edit.putFloat(key, (Float) value);
      } else if ("Long".equals(type)) {
          edit.putLong(key, (Long) value);
      }
      edit.commit();
	}
	
	/**
	 * 读取基本类型数据<br>
	 * 
	 * @param context
	 * @param key 关键字
	 * @param value 当key不存在时使用的默认值
	 * @return
	 */
	public static Object getParam(Context context,String key, Object value) {
		return getParam(context, false, key, value);
	}

	public static Object getParam(Context context, boolean isAd, String key, Object value) {
		Object result = null;
		String type = value.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(isAd ? "enjoy_ad" : "enjoy_data", Context.MODE_PRIVATE);
		if ("String".equals(type)) {
			result = sp.getString(key, (String) value);
		} else if ("Integer".equals(type)) {
			result = sp.getInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			result = sp.getBoolean(key, (Boolean) value);
		} else if ("Float".equals(type)) {
			result = sp.getFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			result = sp.getLong(key, (Long) value);
		}
		return result;
	}

	/**
	 * 清除全部数据
	 *
	 * @param context
	 */
	public static void clearAll(Context context) {
	    SharedPreferences sp = context.getSharedPreferences("enjoy_data", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
    }

	/**
	 * 清除全部广告缓存
	 */
	public static void clearAllAd(Context context) {
		context.getSharedPreferences("enjoy_ad", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void remove(Context context, String key){
		remove(context, false, key);
	}

	public static void remove(Context context, boolean isAd, String key){
		SharedPreferences sp = context.getSharedPreferences(isAd ? "enjoy_ad" : "enjoy_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(key);
		edit.commit();
	}
}
