package com.mimeza.screen.mmgame.pe;

/**
 * A firework of the month match's fireworks: that of a level.
 */
public class FireWorks extends com.mimeza.screen.game.pe.FireWorks {
}
