/*
 * Sets the Android FrameworkImpl as the framework implementation, then creates a
 * MultiSplitPanelComponentAdjuster.
 */
package com.peldarex.android.action;

import com.peldarex.android.visual.util.MultiSplitPanelComponentAdjuster;

import fw.action.Framework;

public class FrameworkAndroid extends Framework {

	public FrameworkAndroid() {
        setFrameworkImpl(new FrameworkImpl());

        new MultiSplitPanelComponentAdjuster();
	}

}
