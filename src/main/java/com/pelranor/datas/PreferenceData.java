/*
 * Static helpers that read and write int and string values in the app's default SharedPreferences.
 * The preferences object is fetched from the first context passed and cached in one static field
 * that every method shares, so later calls reuse it whichever context they pass. Getters fall back
 * to 0 or "" when the key is absent or the read throws. Setters write synchronously and only print
 * any exception.
 */
package com.pelranor.datas;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData
{
    /**
     * Null until the first call to any method, which fills it; it is never reset afterwards.
     */
    private static SharedPreferences s_pSharedPreferences = null;

    public static boolean Contains(final Context context, final String strKey)
    {
        if (s_pSharedPreferences == null) s_pSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return s_pSharedPreferences.contains(strKey);
    }
    public static int GetSharedPreferencesInt(final Context context, final String strKey)
    {
        try {
            if (s_pSharedPreferences == null) s_pSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key gives 0. A key stored as another type makes getInt throw, so the catch
            // also gives 0; callers can't tell these from a stored 0.
            return s_pSharedPreferences.getInt(strKey,0);
        }catch(Exception ex){
            ex.printStackTrace();
            return 0;
        }
    }

    public static void SetSharedPreferencesInt(final Context context, final String strKey, final int nValue)
    {
        try {
            if (s_pSharedPreferences == null) s_pSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefEditor = s_pSharedPreferences.edit();
            prefEditor.putInt(strKey, nValue);
            // commit() writes to disk on the calling thread before returning, so a Get made right
            // after this sees the new value.
            prefEditor.commit();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static String GetSharedPreferencesString(final Context context, final String strKey)
    {
        try {
            if (s_pSharedPreferences == null) s_pSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key and a failing read both give the empty string, the same as a stored
            // "".
            return s_pSharedPreferences.getString(strKey,"");
        }catch(Exception ex){
            ex.printStackTrace();
            return "";
        }
    }

    public static void SetSharedPreferencesString(final Context context, final String strKey, final String strValue)
    {
        try {
            if (s_pSharedPreferences == null) s_pSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefEditor = s_pSharedPreferences.edit();
            prefEditor.putString(strKey, strValue);
            prefEditor.commit();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
