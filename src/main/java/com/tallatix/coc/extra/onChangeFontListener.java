/*
 * Callback carrying a save tag and language type on a font change; NULL ignores it.
 */
package com.tallatix.coc.extra;

public interface onChangeFontListener {
	void onChangeFontSuess(String saveTag, String lanageType);

	public static onChangeFontListener NULL = new onChangeFontListener() {

		@Override
		public void onChangeFontSuess(String saveTag, String lanageType) {

		}
	};
}
