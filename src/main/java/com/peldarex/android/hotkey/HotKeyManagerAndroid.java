/*
 * Android hot-key manager whose implementation hook creates nothing.
 */
package com.peldarex.android.hotkey;

import fw.hotkey.HotKeyManager;

public class HotKeyManagerAndroid extends HotKeyManager {

	@Override
	protected void _createImpl(HotKeyManager hotKeyManager) {
		// Empty impl
	}

}
