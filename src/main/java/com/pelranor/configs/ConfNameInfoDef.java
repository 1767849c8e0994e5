/*
 * Holds one name and value pair from a config section, both trimmed.
 */
package com.pelranor.configs;

class ConfNameInfoDef {
	String strName;
	String strValue;
}
