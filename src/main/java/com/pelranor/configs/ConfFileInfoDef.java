/*
 * Holds one parsed config file: its name and its sections in file order.
 */
package com.pelranor.configs;

import java.util.List;

class ConfFileInfoDef {
	String strFile;
	List<ConfSecInfoDef> vcConfSecInfoDef;
}
