/*
 * Parses INI-style text ("[section]" headers, "name=value" entries, "#" comment lines) and answers
 * typed lookups on it. The text comes from app assets when a Context is given, or from a
 * filesystem path when it is null. Every lookup goes through GetConfFileInfo, which returns a
 * cached parse or reads the file once and adds it to the static list. GetValueStrFromConfFileInfo
 * then searches that parse. Entries stay cached until ClearConfInfo removes them. The cache is
 * keyed only by file name, ignoring case, so an asset and a disk file with the same name share one
 * entry.
 */
package com.pelranor.configs;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PokerConf {
	private final static String s_strTag = "xxmjj." + PokerConf.class.getSimpleName();
	
	public static List<ConfFileInfoDef> m_vcConfFileInfoDef = new ArrayList<ConfFileInfoDef>();

	// 读取config方法
	public static int GetValueInt(String strName, String strFile) {
		// A null section means every section is searched.
		return GetValueInt(strName, strFile, null, "0");
	}

	public static int GetValueInt(String strName, String strFile, String strSectionName) {
		return GetValueInt(strName, strFile, strSectionName, "0");
	}

	/**
	 * The default "0" from the shorter overloads gives 0. An empty value also returns 0, while
	 * text such as "abc" or "1.5" makes Integer.parseInt throw NumberFormatException.
	 */
	public static int GetValueInt(String strName, String strFile, String strSectionName, String strDef) {
		String strValue = GetValueStr(strName, strFile, strSectionName, strDef);
		if (strValue.length() == 0) {
			return 0;
		}
		return Integer.parseInt(strValue);
	}

	public static int AssetsGetValueInt(Context pContext, String strName, String strFile) {
		return AssetsGetValueInt(pContext, strName, strFile, null, "0");
	}

	public static int AssetsGetValueInt(Context pContext, String strName, String strFile, String strSectionName) {
		return AssetsGetValueInt(pContext, strName, strFile, strSectionName, "0");
	}

	/**
	 * Same as GetValueInt, but the file is read from assets through pContext.
	 */
	public static int AssetsGetValueInt(Context pContext, String strName, String strFile, String strSectionName, String strDef) {
		String strValue = AssetsGetValueStr(pContext, strName, strFile, strSectionName, strDef);
		if (strValue.length() == 0) {
			return 0;
		}
		return Integer.parseInt(strValue);
	}

	public static float GetValueFloat(String strName, String strFile) {
		return GetValueFloat(strName, strFile, null, "0");
	}

	public static float GetValueFloat(String strName, String strFile, String strSectionName) {
		return GetValueFloat(strName, strFile, strSectionName, "0");
	}

	/**
	 * Empty gives 0.0f; other text must parse as a float or Float.parseFloat throws.
	 */
	public static float GetValueFloat(String strName, String strFile, String strSectionName, String strDef) {
		String strValue = GetValueStr(strName, strFile, strSectionName, strDef);
		if (strValue.length() == 0) {
			return 0.0f;
		}
		return Float.parseFloat(strValue);
	}

	public static float AssetsGetValueFloat(Context pContext, String strName, String strFile) {
		return AssetsGetValueFloat(pContext, strName, strFile, null, "0");
	}

	public static float AssetsGetValueFloat(Context pContext, String strName, String strFile, String strSectionName) {
		return AssetsGetValueFloat(pContext, strName, strFile, strSectionName, "0");
	}

	public static float AssetsGetValueFloat(Context pContext, String strName, String strFile, String strSectionName, String strDef) {
		String strValue = AssetsGetValueStr(pContext, strName, strFile, strSectionName, strDef);
		if (strValue.length() == 0) {
			return 0.0f;
		}
		return Float.parseFloat(strValue);
	}

	public static String GetValueStr(String strName, String strFile) {
		return GetValueStr(strName, strFile, null, "");
	}

	public static String GetValueStr(String strName, String strFile, String strSectionName) {
		return GetValueStr(strName, strFile, strSectionName, "");
	}

	/**
	 * Passing a null Context makes GetConfFileInfo read strFile as a filesystem path.
	 */
	public static String GetValueStr(String strName, String strFile, String strSectionName, String strDef) {
		ConfFileInfoDef pConfFileInfoDef = GetConfFileInfo(strFile, null);
		if (pConfFileInfoDef == null) {
			return strDef;
		}
		return GetValueStrFromConfFileInfo(pConfFileInfoDef, strName, strSectionName, strDef);
	}

	public static String AssetsGetValueStr(Context pContext, String strName, String strFile) {
		return AssetsGetValueStr(pContext, strName, strFile, null, "");
	}

	public static String AssetsGetValueStr(Context pContext, String strName, String strFile, String strSectionName) {
		return AssetsGetValueStr(pContext, strName, strFile, strSectionName, "");
	}

	public static String AssetsGetValueStr(Context pContext, String strName, String strFile, String strSectionName, String strDef) {
		ConfFileInfoDef pConfFileInfoDef = GetConfFileInfo(strFile, pContext);
		if (pConfFileInfoDef == null) {
			return strDef;
		}
		return GetValueStrFromConfFileInfo(pConfFileInfoDef, strName, strSectionName, strDef);
	}

	/**
	 * Returns the value of the first entry whose name matches, ignoring case, scanning sections in
	 * file order. For example, with "[a] x=1" and "[b] x=2", looking up x with no section gives
	 * "1", and with "B" gives "2". Sections with a repeated name are each searched in turn.
	 */
	public static String GetValueStrFromConfFileInfo(ConfFileInfoDef pConfFileInfoDef, String strName, String strSectionName, String strDef) {
		for (int i = 0; i < pConfFileInfoDef.vcConfSecInfoDef.size(); i++) {
			if (strSectionName != null && strSectionName.length() > 0
					&& !(pConfFileInfoDef.vcConfSecInfoDef.get(i).strSection.equalsIgnoreCase(strSectionName))) {
				continue;
			}
			ConfSecInfoDef pConfSecInfoDef = pConfFileInfoDef.vcConfSecInfoDef.get(i);
			for (int j = 0; j < pConfSecInfoDef.vcConfNameInfo.size(); j++) {
				if (pConfSecInfoDef.vcConfNameInfo.get(j).strName.equalsIgnoreCase(strName)) {
					return pConfSecInfoDef.vcConfNameInfo.get(j).strValue;
				}
			}
		}
		return strDef;
	}

	/**
	 * Returns null, and caches nothing, when the disk file is absent, an IOException occurs, or a
	 * non-comment line comes before any section. The next call therefore tries again.
	 */
	public static ConfFileInfoDef GetConfFileInfo(String strFile, Context context) {
		ConfFileInfoDef ret = null;
		for (int i = 0; i < m_vcConfFileInfoDef.size(); i++) {
			if (m_vcConfFileInfoDef.get(i).strFile.equalsIgnoreCase(strFile)) {
				ret = m_vcConfFileInfoDef.get(i);
				break;
			}
		}

		if (ret != null) {
			return ret;
		}

		BufferedReader is = null;
		InputStreamReader is2 = null;
		InputStream is3 = null;
		try {
			if (context != null) {
				// AssetManager.open throws for a missing asset, so that case ends in the
				// IOException handler and returns null.
				is3 = context.getAssets().open(strFile);
				if (is3 == null) {
					Log.i(s_strTag, "PokerConf context readconf from assets return null----" + strFile);
				} else {
					is2 = new InputStreamReader(is3);
					is = new BufferedReader(is2);
					Log.i(s_strTag, "PokerConf context readconf from assets  " + strFile);
				}
			} else {
				File fConfFile = new File(strFile);
				if (fConfFile.exists() == false) {
					Log.i(s_strTag, "PokerConf  readconf context==null file no found  " + strFile);
					return null;
				}
				is = new BufferedReader(new FileReader(fConfFile));
			}

			if (is == null) {
				return null;
			}

			ret = new ConfFileInfoDef();
			ret.strFile = strFile;
			ret.vcConfSecInfoDef = new ArrayList<ConfSecInfoDef>();

			String strLine = null;
			ConfSecInfoDef pConfInfoDef = null;
			int nLineCount = 0;
			char c = 0;
			while (true) {
				strLine = is.readLine();
				if (strLine == null) {
					break;
				}

				strLine = strLine.trim();
				// Strip a UTF-8 byte order mark from the first line
				if (nLineCount == 0 && strLine.length() > 0) {
					c = strLine.substring(0, 1).trim().charAt(0);
					if (c == 65279) {
						strLine = strLine.substring(1);
					}
				}
				// Blank lines are counted too, so only the first physical line is checked for the
				// mark.
				nLineCount++;
				if (strLine.length() == 0) {
					continue;
				}

				// Only a leading '#' marks a comment; a '#' later in a line stays part of the
				// value.
				if (strLine.indexOf("#") == 0) {
					continue;
				}
				// The section name is the text between the first '[' and the first ']', so
				// "[agent_info] x" gives "agent_info". A line such as "[foo" without ']' is
				// handled as an entry instead.
				if (strLine.indexOf("[") == 0 && strLine.indexOf("]") > 0) {
					pConfInfoDef = new ConfSecInfoDef();
					pConfInfoDef.strSection = strLine.substring(
							strLine.indexOf("[") + 1, strLine.indexOf("]"));
					pConfInfoDef.vcConfNameInfo = new ArrayList<ConfNameInfoDef>();
					ret.vcConfSecInfoDef.add(pConfInfoDef);
				} else {
					if (ret.vcConfSecInfoDef.size() == 0) {
						Log.i(s_strTag, "no find section return null-" + strLine);
						return null;
					}

					Log.i(s_strTag, "find section strLine = " + strLine);

					ConfNameInfoDef pNaInfoDef = new ConfNameInfoDef();
					// Each entry line must contain '='. The name is the text before the first '='
					// and the value is the rest, so "a=b=c" gives name "a" and value "b=c".
					int ndivpos = strLine.indexOf("=");
					pNaInfoDef.strName = strLine.substring(0, ndivpos).trim();
					pNaInfoDef.strValue = strLine.substring(ndivpos + 1).trim();
					// Entries always go to the most recently opened section.
					ret.vcConfSecInfoDef.get(
							ret.vcConfSecInfoDef.size() - 1).vcConfNameInfo
							.add(pNaInfoDef);
				}
			}

			// Added only after the whole file parsed, so a failed read leaves no partial entry.
			m_vcConfFileInfoDef.add(ret);

			// Nulling is lets finally skip it, while the asset reader and stream it wraps are
			// still closed there.
			is.close();
			is = null;

		} catch (IOException e) {
			Log.i(s_strTag, "PokerConf  readconf IOException " + e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			// Early returns inside try also pass through here, so the streams are closed on every
			// path; close errors are ignored.
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
			if (is2 != null)
				try {
					is2.close();
				} catch (IOException e) {
				}
			if (is3 != null)
				try {
					is3.close();
				} catch (IOException e) {
				}
		}

		return ret;
	}

	public static void ClearAllConfInfo() {
		ClearConfInfo(null);
	}

	/**
	 * Null clears everything; otherwise the first name match, ignoring case, is removed, and the
	 * next lookup re-reads that file.
	 */
	public static void ClearConfInfo(String strFile) {
		if (strFile == null) {
			m_vcConfFileInfoDef.clear();
			return;
		}

		for (int i = 0; i < m_vcConfFileInfoDef.size(); i++) {
			if (m_vcConfFileInfoDef.get(i).strFile.equalsIgnoreCase(strFile)) {
				m_vcConfFileInfoDef.remove(i);
				break;
			}
		}
	}

	public static List<ConfSecInfoDef> GetAllSectionInfo(String strFile) {
		ConfFileInfoDef pConfFileInfoDef = GetConfFileInfo(strFile, null);
		if (pConfFileInfoDef == null) {
			return null;
		}

		// Returns the cached list itself, so a caller's changes affect later lookups.
		return pConfFileInfoDef.vcConfSecInfoDef;
	}

	public static List<ConfSecInfoDef> AssetsGetAllSectionInfo(Context pContext,
			String strFile) {
		// Asset variant of GetAllSectionInfo; the result is null if the asset cannot be read or
		// parsed.
		ConfFileInfoDef pConfFileInfoDef = GetConfFileInfo(strFile, pContext);
		if (pConfFileInfoDef == null) {
			return null;
		}

		return pConfFileInfoDef.vcConfSecInfoDef;
	}
}
