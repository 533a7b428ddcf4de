package com.renrirex.iplat4m.entities.android;

/**
 * The row layout of an Android grid: a container placed in its grid, not in the view.
 */
public class AOSEFGridCellBase extends AOSContainerControlBase {
}
