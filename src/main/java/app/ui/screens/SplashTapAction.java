/*
 * Handles a tap on tube mode in a tube-sorting game, where ref holds the selected tube index or
 * -1. A first tap on a non-empty tube selects it, and tapping the selected tube again deselects
 * it. Tapping another tube tries to move the top colour from the selected tube. A successful move
 * plays a splash and starts a pour animation; a rejected move reselects or clears.
 */
package app.ui.screens;

import app.audio.SoundPlayer;
import app.game.CharMatchAction;
import app.game.PourAnim;
import app.game.PourAnimController;
import app.ui.panels.PaddingModifiers;
import app.ui.util.Composables;
import app.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SplashTapAction implements u4.a_2 {
    public final int mode;
    public final boolean enabled;
    public final PourAnimController view;
    public final F4.G_2 scope;
    public final I.f0_2 selection;
    public final I.f0_2 ref;
    public final I.f0_2 rounds;
    public final I.f0_2 roundsList;
    public final MainViewModel controller;
    public final int tubeIndex;

    /**
     * Parameters map in order to mode (the tapped tube), enabled, view, scope, selection, ref,
     * rounds, roundsList, controller and tubeIndex.
     */
    public SplashTapAction(int a, boolean b, PourAnimController c, K4.e_2 d, I.f0_2 e, I.f0_2 f, I.f0_2 q, I.f0_2 r, MainViewModel s, int t) {
        this.mode = a;
        this.enabled = b;
        this.view = c;
        this.scope = d;
        this.selection = e;
        this.ref = f;
        this.rounds = q;
        this.roundsList = r;
        this.controller = s;
        this.tubeIndex = t;
    }

    @Override
    public final Object invoke() {
        I.f0_2 selection = this.selection;
        // Taps are ignored while PaddingModifiers.isBusy(selection) holds, while enabled is true,
        // or while the view already has a pour animation.
        if(!PaddingModifiers.isBusy(selection)) {
            if(!this.enabled) {
                PourAnimController view = this.view;
                if(view.getPourAnim() == null) {
                    I.f0_2 ref = this.ref;
                    int refIndex = ((Number)ref.getValue()).intValue();
                    int mode = this.mode;
                    I.f0_2 rounds = this.rounds;
                    // -1 means no tube is selected yet.
                    if(refIndex == -1) {
                        if(!((Collection)((List)rounds.getValue()).get(mode)).isEmpty()) {
                            ref.setValue(mode);
                        }
                    }
                    else {
                        int refIndex2 = ((Number)ref.getValue()).intValue();
                        if(refIndex2 == mode) {
                            ref.setValue(-1);
                        }
                        else {
                            List tubes = (List)rounds.getValue();
                            // rounds is not written in this method; the new tube lists are handed
                            // to CharMatchAction along with rounds.
                            ArrayList moved = Composables.moveTopColorBetweenTubes(((Number)ref.getValue()).intValue(), mode, tubes);
                            if(moved != null) {
                                int fromIndex = ((Number)ref.getValue()).intValue();
                                // movedCount is how much the target tube grew, so going from 2 to
                                // 4 entries gives 2; amount comes from i4.m_2.K0 on the source
                                // tube as it was before the move.
                                int movedCount = ((List)moved.get(mode)).size() - ((List)((List)rounds.getValue()).get(mode)).size();
                                int amount = ((Number)i4.m_2.K0(((List)((List)rounds.getValue()).get(fromIndex)))).intValue();
                                boolean isSolved = Composables.isSolved(moved);
                                ref.setValue(-1);
                                SoundPlayer.playSound("splash");
                                PourAnim pour = new PourAnim(fromIndex, mode, amount, movedCount);
                                CharMatchAction onPoured = new CharMatchAction(moved, isSolved, rounds, this.roundsList, this.controller, selection, this.tubeIndex);
                                view.startPour(((K4.e_2)this.scope), pour, onPoured);
                            }
                            else {
                                // When the move is rejected, the tapped tube becomes the selection
                                // if it has entries, otherwise nothing stays selected; with tube 0
                                // selected and tube 2 tapped and holding colours, tube 2 ends up
                                // selected.
                                ref.setValue(!((List)((List)rounds.getValue()).get(mode)).isEmpty() ? mode : -1);
                            }
                        }
                    }
                }
            }
        }
        return h4.p_2.a;
    }
}
