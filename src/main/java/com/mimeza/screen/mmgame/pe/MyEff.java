package com.mimeza.screen.mmgame.pe;

/**
 * The clearing animations of a month-match level: those of a level.
 */
public class MyEff extends com.mimeza.screen.game.pe.MyEff {
}
