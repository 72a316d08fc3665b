/*
 * Screen whose main view is a RedenGroup added to the stage; the back key opens an Exit dialog on
 * top of it.
 */
package com.mimeza.screen.reden;

import com.mimeza.mine.MyScreen;
import com.mimeza.screen.reden.dialogs.Exit;

public class Reden extends MyScreen {
    private RedenGroup rg;

    public Reden() {
    }

    @Override
    public void showMainView() {
        rg = new RedenGroup();
        getStage().addActor(rg);
    }

    @Override
    public void onClickKeyBack() {
        getStage().addActor(new Exit());
    }
}
