/*
 * A plain View subclass that adds nothing beyond construction from a Context.
 */
package com.peldarex.android.visual;

import android.content.Context;
import android.view.View;

public class Workspace extends View
{
	public Workspace(Context context)
	{
		super(context);
	}
}
