package fw.util;

import fw.action.visual.Margins;

/**
 * Grid cell constraints of the generic form layout. Stands where the desktop code used
 * java.awt.GridBagConstraints, with the same fields, values and defaults.
 */
public class Constraints
{
	public int gridx;
	public int gridy;
	public int gridwidth;
	public int gridheight;
	public double weightx;
	public double weighty;
	public int anchor;
	public int fill;
	public Margins margins;
	public int ipadx;
	public int ipady;

	/**
	 * Relative position (-1), one cell, no weight, centred (10), no fill, zero margins.
	 */
	public Constraints()
	{
		this(-1, -1, 1, 1, 0, 0, 10, 0, new Margins(0, 0, 0, 0), 0, 0);
	}

	public Constraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
			double weighty, int anchor, int fill, Margins margins, int ipadx, int ipady)
	{
		this.gridx = gridx;
		this.gridy = gridy;
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
		this.weightx = weightx;
		this.weighty = weighty;
		this.anchor = anchor;
		this.fill = fill;
		this.margins = margins;
		this.ipadx = ipadx;
		this.ipady = ipady;
	}
}
