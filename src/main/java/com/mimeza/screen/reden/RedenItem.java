/*
 * Pairs a money amount with a date string.
 */
package com.mimeza.screen.reden;

public class RedenItem {
	public float money;
	public String date;
	public RedenItem(float money, String date) {
		this.money = money;
		this.date = date;
	}
}
