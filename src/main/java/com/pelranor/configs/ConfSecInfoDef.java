/*
 * Holds one bracketed section name and its entries in file order.
 */
package com.pelranor.configs;

import java.util.List;

class ConfSecInfoDef {
	String strSection;
	List<ConfNameInfoDef> vcConfNameInfo;
}
