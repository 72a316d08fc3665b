package com.mimeza.screen.mmgame.pe;

/**
 * The points and praise of a month-match level: those of a level.
 */
public class ScoreRecorder extends com.mimeza.screen.game.pe.ScoreRecorder {
}
