package com.mimeza.screen.mmgame.pe;

/**
 * The ring on the picked element of a month-match level: that of a level.
 */
public class Zhuan extends com.mimeza.screen.game.pe.Zhuan {
}
