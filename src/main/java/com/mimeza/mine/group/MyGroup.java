/*
 * A plain scene2d Group with nothing added to it.
 */
package com.mimeza.mine.group;

import com.badlogic.gdx.scenes.scene2d.Group;


public class MyGroup extends Group {
}
