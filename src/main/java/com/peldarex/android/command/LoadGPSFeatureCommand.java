/*
 * Android-package subclass that adds nothing to the inherited GPS feature loading.
 */
package com.peldarex.android.command;

public class LoadGPSFeatureCommand extends fw.command.LoadGPSFeatureCommand {
}
