package com.mimeza.others;


public class MapData {

	public static int[][] conditions;
}
