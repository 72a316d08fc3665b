/*
 * Holds a table of grid layouts, and initLayoutByLid points frame_layout at the one chosen by lid.
 * frame_layout stays null until that call, and it is the table's own array rather than a copy.
 */
package com.mimeza.config;

/**
 * 网格布局: frame_layout 从上到下一行一行, 1 是格子, 0 是空.
 */
public class LayoutConfig {

	public static int[][] frame_layout;

	private static final int[][][] layouts = {
			{
					{0, 1, 1, 1, 1, 1, 0},
					{1, 1, 1, 1, 1, 1, 1},
					{1, 1, 1, 1, 1, 1, 1},
					{1, 1, 1, 0, 1, 1, 1},
					{1, 1, 1, 0, 1, 1, 1},
					{1, 1, 1, 1, 1, 1, 1},
					{1, 1, 1, 1, 1, 1, 1},
					{0, 1, 1, 1, 1, 1, 0},
			},
	};

	public static void initLayoutByLid(int lid) {
		frame_layout = layouts[lid];
	}
}
