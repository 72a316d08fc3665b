package com.mimeza.screen.game.icon;


public class MyIcon {

	public float x, y;
}
