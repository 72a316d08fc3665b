/*
 * Sends one light spot per selected icon from (328, 770) to that icon. Spot i waits i times
 * timeSpan, fades in over 0.3 s, glides 0.5 s to the icon, then doubles in size and fades out over
 * 0.3 s; 0.2 s into that step it decrements MyMap.condition[0] and calls turnToSE for the icon.
 * The last spot's sequence then removes the group and calls eliminateSE.
 */
package com.mimeza.screen.game.icon;

import com.mimeza.util.WidgetFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mimeza.others.MyMap;
import com.mimeza.utils.Tools;

import java.util.List;

public class LastSteps extends Group {

    private List<MyIcon> selectedIcons;
    private Image[] lightSpots;
    /**
     * This is the stagger between spots; for example, spot 3 starts after 0.6 s.
     */
    float timeSpan = 0.2f;

    public LastSteps(List<MyIcon> selectedIcons) {
        this.selectedIcons = selectedIcons;
        lightSpots = new Image[selectedIcons.size()];
        createSpots();
        setActions();
    }

    private void setActions() {
        for (int i = 0; i < selectedIcons.size(); i++) {

          // Every sequence lasts its delay plus 1.1 s, so the last spot, with the longest delay,
          // ends last and carries the closing action. An empty list builds no spots and no closing
          // action.
          if (i == selectedIcons.size()-1){
              Action finalAct = Actions.run(new Runnable() {
                  @Override
                  public void run() {
                      remove();
                      IconM.iconM.eliminateSE();
                  }
              });
              lightSpots[i].addAction(Actions.sequence(getLightSpotSequenceAction(selectedIcons.get(i),i*timeSpan),finalAct));
          }
          else
            lightSpots[i].addAction(getLightSpotSequenceAction(selectedIcons.get(i), i * timeSpan));
        }
    }

    private Action getLightSpotSequenceAction(final MyIcon icon, float delay) {
        Action fadeIn = Actions.fadeIn(0.3f, Interpolation.linear);
        // The target is 30 units right of and above the icon's x and y, less half a spot's size,
        // so the spot's centre lands there. All spots share one texture, so spot 0's size serves
        // for every spot.
        Action jet = Actions.moveTo(icon.x + 30 - lightSpots[0].getWidth() / 2, icon.y + 30 - lightSpots[0].getHeight() / 2, 0.5f, Interpolation.sine);
        Action scaleTo = Actions.scaleTo(2, 2, 0.3f, Interpolation.linear);
        Action fadeOut = Actions.fadeOut(0.3f, Interpolation.linear);
        RunnableAction run = Actions.run(new Runnable() {
            @Override
            public void run() {
                MyMap.condition[0]--;
                IconM.iconM.turnToSE(icon);
            }
        });
        Action vanish = Actions.parallel(scaleTo, fadeOut, Actions.delay(0.2f, run));
        return Actions.sequence(Actions.delay(delay), fadeIn, jet, vanish);
    }

    private void createSpots() {
        for (int i = 0; i < lightSpots.length; i++) {
            lightSpots[i] = new Image(WidgetFactory.getTexture("imgs/screen/game/light_spot.png"));
            lightSpots[i].setOrigin(lightSpots[i].getWidth() / 2, lightSpots[i].getHeight() / 2);
            // Alpha starts at 0 so each spot stays hidden during its delay and fadeIn has
            // something to raise.
            lightSpots[i].setColor(new Color(1, 1, 1, 0));
           lightSpots[i].setPosition(328,770);

            addActor(lightSpots[i]);
        }
    }


}
